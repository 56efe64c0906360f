package com.vd.runtime.tools;

/**
 * Utilitaire de cast de types primitifs Java en leur types les plus proches non primitifs.
 * <br><br><b>{byte.class &#8594; Byte.class, int.class &#8594; Integer.class, double.class &#8594; Double.class, boolean.class &#8594; Boolean.class...}</b>
 *
 */
public class EJavaPrimitives {

	/**
	 * Converir les types primitifs en type non primitifs : byte.class &#8594; java.lang.Byte.class, boolean.class &#8594; java.lang.Boolean.class...
	 * */
	public static Class<?> toNotPrimitiveType(Class<?> type) {

		// Null and non-primitive types are returned unchanged. void.class is primitive but has no
		// mapping here, so it is returned as is.
		if (type != null && type.isPrimitive()) {

			// For primitive classes isAssignableFrom is true only for the same class, so each test
			// amounts to an equality check.
			if (byte.class.isAssignableFrom(type)) return Byte.class; 
			if (short.class.isAssignableFrom(type)) return Short.class;
			if (int.class.isAssignableFrom(type)) return Integer.class;
			if (long.class.isAssignableFrom(type)) return Long.class;
			if (float.class.isAssignableFrom(type)) return Float.class;
			if (double.class.isAssignableFrom(type)) return Double.class;

			if (boolean.class.isAssignableFrom(type)) return Boolean.class;
			if (char.class.isAssignableFrom(type)) return Character.class;

		}

		return type;

	}

	/**
	 * Converir les types non primitifs en types primitifs : java.lang.Byte.class &#8594; byte.class, java.lang.Boolean.class &#8594; boolean.class...
	 * */
	public static Class<?> toPrimitiveType(Class<?> type) {
		
		// Null, primitive and non-wrapper types (e.g. String.class) are returned unchanged. The
		// wrapper classes are final, so each test only matches the wrapper itself.
		if (type != null && !type.isPrimitive()) {
			
			if (Byte.class.isAssignableFrom(type)) return byte.class; 
			if (Short.class.isAssignableFrom(type)) return short.class;
			if (Integer.class.isAssignableFrom(type)) return int.class;
			if (Long.class.isAssignableFrom(type)) return long.class;
			if (Float.class.isAssignableFrom(type)) return float.class;
			if (Double.class.isAssignableFrom(type)) return double.class;
			
			if (Boolean.class.isAssignableFrom(type)) return boolean.class;
			if (Character.class.isAssignableFrom(type)) return char.class;
			
		}
		
		return type;
		
	}
	
	private EJavaPrimitives(){}
}
