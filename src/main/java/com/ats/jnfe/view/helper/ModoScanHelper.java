/*
 * Exposes a single flag, isModoScan, for code that depends on it.
 */
package com.ats.jnfe.view.helper;

public interface ModoScanHelper {

	boolean isModoScan();
	
}
