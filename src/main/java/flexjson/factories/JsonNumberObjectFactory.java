package flexjson.factories;

import flexjson.JsonNumber;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;

import java.lang.reflect.Type;

/**
 * Implementation of the ObjectFactory to convert {@link JsonNumber} into the correct
 * type.
 */
public class JsonNumberObjectFactory implements ObjectFactory {

	/**
	 * Converts the {@link JsonNumber} into a {@link Double} or a {@link Long}
	 */
	@Override
	public Object instantiate(ObjectBinder context, Object value, Type targetType, Class targetClass) {
		// Assumes the value is a JsonNumber; anything else throws ClassCastException. Decimals
		// become Double, all others Long.
		JsonNumber number = (JsonNumber)value;
		// the Object cast keeps the ternary from unboxing both branches to double
		return number.isDecimal() ? (Object) Double.valueOf(number.doubleValue()) : Long.valueOf(number.longValue());
	}

}
