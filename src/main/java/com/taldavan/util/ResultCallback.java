/*
 * Single-method callback reporting a boolean outcome together with a string parameter named
 * reserved.
 */
package com.taldavan.util;

public interface ResultCallback {
	/**
	 * 回调
	 */
	public void onResult(boolean result,String reserved);
}
