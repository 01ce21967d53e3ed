package com.calvotro.odyssey.core.template;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * A Definition instance holds string properties by key, with
 * typed convenience accessors.
 *
 */
public class Definition implements Serializable {

	/**
	 * Fixed so that serialized instances still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = -453309420585416593L;

	//Each Definition instance has its own property map.
	private TreeMap properties = new TreeMap();

	/**
	 * Retrieve the value of a property given its
	 * key.
	 *
	 * @param key
	 * 			The property key.
	 * @return
	 * 			The property value or null if not found
	 */
	public String getProperty(String key){
		// A null key throws NullPointerException from the TreeMap. A key set to null reads back as
		// null, just like a missing key.
		return (String)properties.get(key);
	}

	/**
	 * Add a property to the Definition
	 *
	 * @param key
	 * 			The key to attach the property value to.
	 * @param value
	 * 			Any String value.
	 */
	public void setProperty(String key, String value){
		// Replaces any earlier value for the key.
		properties.put(key, value);
	}

	/**
	 * Some properties have a comma-separated list of values.
	 * This splits the value into a string array, or returns
	 * null if the property is not found.
	 *
	 * @param key
	 * 			The key to retrieve the list
	 */
	public String[] getProperties(String key){
		String values[] = null;
		String property = (String)properties.get(key);
		if(property != null){
			// Whitespace around each comma is dropped, so "a , b,c" gives {"a", "b", "c"}.
			// Whitespace before the first or after the last value is kept. Trailing empty entries
			// are removed, so "a,b," gives {"a", "b"}.
			values = property.split("\\s*,\\s*");
		}
		return values;
	}

	/**
	 * @see #getIntProperty(String, int)
	 */
	public int getIntProperty(String key) {
		return getIntProperty(key, 0);
	}

	/**
	 * @see #getBooleanProperty(String, boolean)
	 */
	public boolean getBooleanProperty(String key) {
		return getBooleanProperty(key, false);
	}

	/**
	 * @see #getFloatProperty(String, float)
	 */
	public float getFloatProperty(String key) {
		return getFloatProperty(key, 0f);
	}

	/**
	 * Convenience method for obtaining int values from properties
	 * that are stored as strings.
	 */
	public int getIntProperty(String key, int defaultValue) {
		String value = getProperty(key);
		// The default covers only a missing key. A present value that is not a plain integer, such
		// as "2.5" or " 3", throws NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	/**
	 * Convenience method for getting booleans that may
	 * be stored as strings.
	 *
	 * @param key
	 * 			The key pointing to the value
	 * @param defaultValue
	 * 			The value to use if not found
	 * @return
	 * 			The boolean value
	 */
	public boolean getBooleanProperty(String key, boolean defaultValue) {
		String value = getProperty(key);
		// Only "true", in any letter case, gives true. Any other present value gives false, even
		// when defaultValue is true.
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * Convenience method for getting floats that may
	 * be stored as strings.
	 *
	 * @param key
	 * 			The key pointing to the value
	 * @param defaultValue
	 * 			The value to use if not found
	 * @return
	 * 			The float value.
	 */
	public float getFloatProperty(String key, float defaultValue) {
		String value = getProperty(key);
		// Float.parseFloat ignores surrounding whitespace and accepts forms like "1e3". Other text
		// throws NumberFormatException.
		return value == null ? defaultValue : Float.parseFloat(value);
	}
}
