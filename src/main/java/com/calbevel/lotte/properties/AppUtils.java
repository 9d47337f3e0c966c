/*
 * Static helpers that hex-encode message digests of UTF-8 text, build random identifier strings
 * from Math.random, and look up text in a properties asset. Both hashing methods share the path of
 * digest, then toHexString. localizedString loads the asset on the first call that finds the
 * static cache null and reuses that cache afterwards.
 */
package com.calbevel.lotte.properties;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

public class AppUtils {
	/**
	 * Cache shared by every caller of localizedString; null until the asset is first loaded.
	 */
	private static Properties properties;

	public static String hashPassword(String password) throws Exception {
		MessageDigest mDigest = MessageDigest.getInstance("MD5");
		mDigest.update(password.getBytes("UTF8"));
		byte[] digest = mDigest.digest();
		String hash = AppUtils.toHexString(digest);
		return hash;
	}

	public static String hashNow(String password, String Method)
			throws Exception {
		MessageDigest mDigest = MessageDigest.getInstance(Method);
		mDigest.update(password.getBytes("UTF8"));
		byte[] digest = mDigest.digest();
		String hash = AppUtils.toHexString(digest);
		return hash;
	}

	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
			// byte gives exactly two digits: 0x0a becomes "10a", then "0a".
			sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16)
					.substring(1));
		}
		return sb.toString();
	}

	public static String generateTerminal(String merchantName) {
		// Takes the first three characters upper-cased, a zero-padded 0-9999 number and a trailing
		// 'a': "shop" with 42 gives "SHO0042a"; names shorter than three characters throw
		// StringIndexOutOfBoundsException.
		return String.format("%s%04da", merchantName.substring(0, 3)
				.toUpperCase(), (int) (Math.random() * 10000));
	}

	public static String generateReffCode(int limit) {
		StringBuilder sb = new StringBuilder(limit);
		for (int i = 0; i < limit; i++) {
			// Each appended character is one decimal digit 0-9; a limit of 0 gives an empty
			// string.
			sb.append((int) (Math.random() * 10));
		}
		return sb.toString();
	}

	public static String localizedString(Resources res, String propertiesKey) {
		String localizedString = null;
		try {
			if (properties == null) {
				InputStream is = res
						.getAssets()
						.open("properties/list-rc-fc.properties");
				properties = new Properties();
				properties.load(is);
				is.close();
			}
			// Returns null when the key is absent.
			localizedString = properties.getProperty(propertiesKey);
		} catch (IOException e) {
			// missing asset: fall through and return null
		}
		return localizedString;
	}
}
