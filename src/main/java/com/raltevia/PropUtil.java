package com.raltevia;

import java.util.Properties;

/**
 * A util class for properties
 */
public class PropUtil {

	private PropUtil() {
	}

	/**
	 * Gets a property.
	 * 
	 * @return the property
	 */
	public static int getIntProperty(final Properties props, final String key,
			final int defaultValue) {
		final Object o = PropUtil.getProp(props, key);
		return getInt(o, defaultValue);
	}

	public static boolean getBooleanProperty(final Properties props,
			final String key, final boolean defaultValue) {
		final Object o = PropUtil.getProp(props, key);
		return getBoolean(o, defaultValue);
	}

	public static boolean getBooleanSystemProperty(final String key,
			final boolean defaultValue) {
		try {
			// try to access the system properties (more inclusive)
			final Object o = PropUtil.getProp(System.getProperties(), key);
			return getBoolean(o, defaultValue);
		} catch (final SecurityException e) {
			try {
				// try to get the individual properties
				final String s = System.getProperty(key);
				if (s == null) {
					return defaultValue;
				}
				// anything not equal to the opposite of the default gives the default
				return defaultValue ? !s.equalsIgnoreCase("false") : s
						.equalsIgnoreCase("true");
			} catch (final SecurityException ex) {
				return defaultValue;
			}
		}
	}

	/**
	 * The property.
	 * 
	 * @param key
	 *            the key to lookup
	 * @return the property value if exists; or null if not
	 */
	private static Object getProp(final Properties p, final String key) {
		final Object o = p.get(key);
		if (o != null) {
			return o;
		}
		// fall back to getProperty, which also consults the defaults
		return p.getProperty(key);
	}

	private static int getInt(final Object o, final int defaultValue) {
		if (o == null) {
			return defaultValue;
		}
		// if the object is a string then just parse the string and return
		// the integer value
		// return the defaultValue if the string is not a valid number
		// according to NumberFormatException
		if (o instanceof String) {
			try {
				return Integer.parseInt((String) o);
			} catch (final NumberFormatException e) {
				// ignore
			}
		}
		// if this not a string, then return the defaultValue if this is not an
		// Integer
		if (o instanceof Integer) {
			return (Integer) o;
		}
		// otherwise return the default value
		return defaultValue;
	}

	private static boolean getBoolean(final Object o, final boolean def) {
		if (o == null) {
			return def;
		}
		// if the object is a string then just parse the string and return
		// the boolean value
		if (o instanceof String) {
			if (def) {
				// if the default value is true, everything not false is true
				return !((String) o).equalsIgnoreCase("false");
			} else {
				// default isn't true so only the value "true" is true
				return ((String) o).equalsIgnoreCase("true");
			}
		}
		// if this is a boolean just return this
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		// return the default value
		return def;
	}
}
