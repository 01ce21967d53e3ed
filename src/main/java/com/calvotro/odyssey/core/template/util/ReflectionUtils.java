package com.calvotro.odyssey.core.template.util;

import java.lang.reflect.Field;

public final class ReflectionUtils {
	
	/**
	 * Gets a static field on the specified class, if present
	 * @param name - The name of the field
	 * @param clazz - The class to get the field for
	 * @return An object containing the static field
	 */
	public static final Object getStaticField(final String name, Class clazz) {
		Object staticField = null;
		
		try {
		    final Field staticFieldObj = clazz.getField(name);
		    if (staticFieldObj != null) {
			    staticField = staticFieldObj.get(null);
		    }
		    
		} catch (Exception e) {
			throw rethrow(e);
		}
		
		return staticField;
	}
	
	/**
	 * Returns true if the given static field exists on the given class
	 * @param name - The name of the field
	 * @param clazz - The class to check for the static field
	 * @return True if it's present on the given class, false otherwise
	 */
	public static final boolean hasStaticField(final String name, Class clazz) {
		//Does it EXIST?
		boolean retval=false;
		// Matches any public field with this name, inherited or not, without checking the static
		// modifier.
		for (Field field:clazz.getFields()) {
			if (field.getName().equals(name)) {
			    retval=true;
				break;
			}
		}
		
		return retval;
	}
	
	/**
	 * Gets the name of a static field with the given value
	 * @param value - The value to seek the name associated with 
	 * @param clazz - The class to search
	 * @return The name of the static field
	 * @throws IllegalAccessException
	 */
	public static final String getStaticFieldName(Object value, Class clazz) throws IllegalAccessException {
		String fieldName = null;
		// The first public field in getFields order whose value equals the argument wins. A null
		// argument never matches, and no match returns null.
		for (Field field:clazz.getFields()) {
			Object staticFieldObj = field.get(null);
			if (staticFieldObj != null) {
				if (staticFieldObj.equals(value)) {
					fieldName = field.getName(); 
					break;
				}
			}
		}
		return fieldName;
	}
	
	//Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler lets a checked
		// throwable through; callers write "throw rethrow(e)" to end the flow.
		throw (T) thrown;
	}
	
}
