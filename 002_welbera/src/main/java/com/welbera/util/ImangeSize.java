/*
 * Holds the two size labels "BIG" and "SMALL" as constants.
 */
package com.welbera.util;

/**
 * Jpeg Image Size
 * 
 *
 */
public class ImangeSize {
	public static final String big = "BIG";
	public static final String small = "SMALL";
}
