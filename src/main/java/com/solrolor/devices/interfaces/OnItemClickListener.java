/*
 * One-method callback that gets a dialog, as Object, and an int result.
 */
package com.solrolor.devices.interfaces;

public interface OnItemClickListener {
	void onItemClick(Object dialog, int result);
}
