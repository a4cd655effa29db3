/*
 * Checks that flexjson turns a decimal number into a Double and a whole number into a Long. Boxed
 * equals also compares the type, so an Integer 7 would fail.
 */
package flexjson.factories;

import static org.junit.Assert.assertEquals;

import flexjson.JSONDeserializer;

import java.util.Map;

import org.junit.Test;

public class JsonNumberObjectFactoryTest {
    @Test
    public void decimalsBecomeDoublesOthersLongs() {
        Map<String, Object> m = new JSONDeserializer<Map<String, Object>>().deserialize("{\"d\":1.5,\"n\":7}");
        assertEquals(1.5, m.get("d"));
        assertEquals(7L, m.get("n"));
    }
}
