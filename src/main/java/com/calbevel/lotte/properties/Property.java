package com.calbevel.lotte.properties;

/**
 * One key/value pair of a properties asset. Spinners show toString(), the value.
 */
public class Property {

	private String key;
	private String value;

	public Property(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
