/*
 * Holds one fixed hex string as a public static constant.
 */
package com.telvovex.na.test;

public class InnerSDKMd5 {
	public static final String md5 = "8b01cb13c1873286624566c97bb9d2fd";
}
