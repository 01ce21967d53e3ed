package com.calvotro.ro.reflect;

import com.calvotro.odyssey.core.template.util.ReflectionUtils;
import com.calvotro.ro.log.Logger;

/**
 * Helper class for reading static fields by reflection
 * 
 */
public final class StaticFieldAccess {

	/**
	 * Get the value of the field with name <em>fieldName</em> from class type
	 * <em>cls</em>, or null if it cannot be read
	 */
	public static final Object getStaticFieldValue(String fieldName, Class<?> cls) {
		// Stays null when the read fails, so callers cannot tell a failed read from a field whose
		// value is null.
		Object fieldValue = null;
		try {
			fieldValue = ReflectionUtils.getStaticField(fieldName, cls);
		} catch (Exception ex) {
			Logger.errorWithThrowable(StaticFieldAccess.class, "Failed to access reflected field [" + fieldName + "]", ex);
		}
		return fieldValue;
	}

	/**
	 * Get the name of the field whose value equals <em>obj</em> in class type
	 * <em>cls</em>, or null if it cannot be read
	 */
	public static final String getStaticFieldName(Object obj, Class<?> cls) {
		String fieldName = null;
		try {
			// Any exception is logged and swallowed; callers only ever see a name or null.
			fieldName = ReflectionUtils.getStaticFieldName(obj, cls);
		} catch (Exception ex) {
			Logger.errorWithThrowable(StaticFieldAccess.class, "Failed to access reflected field", ex);
		}
		return fieldName;
	}
}
