/*
 * Callback with one no-argument method; since it passes no data, implementers must hold whatever
 * they need themselves.
 */
package com.free.shishi.dialog;

public interface DialogListener {
	
	
	void handleMessage();
}
