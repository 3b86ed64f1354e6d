/*
 * Returns a random UUID's 36-character string form in upper case.
 */
package com.welbera.util;

import java.util.UUID;

/**
 * 随机GUID
 */
public class RandomGUID {

	/**
	 * 形如 XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX 的大写随机GUID
	 */
	public static String getGUIDStr() {
		return UUID.randomUUID().toString().toUpperCase();
	}
}
