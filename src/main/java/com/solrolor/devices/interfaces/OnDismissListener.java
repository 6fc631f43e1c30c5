/*
 * One-method callback that gets the dismissed dialog as a plain Object.
 */
package com.solrolor.devices.interfaces;

public interface OnDismissListener {
	void onDismiss(Object dialog);
}
