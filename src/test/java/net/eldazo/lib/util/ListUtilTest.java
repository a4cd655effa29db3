/*
 * Checks that ListUtil.isEmpty counts null and an empty list as empty, and a one-element list as
 * not empty.
 */
package net.eldazo.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

public class ListUtilTest {
    @Test
    public void nullAndEmptyAreEmpty() {
        assertTrue(ListUtil.isEmpty(null));
        assertTrue(ListUtil.isEmpty(new ArrayList<>()));
        assertFalse(ListUtil.isEmpty(Collections.singletonList(0)));
    }
}
