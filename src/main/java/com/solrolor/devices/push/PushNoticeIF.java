/*
 * Declares a callback through which an implementer receives newly arrived data as a single string.
 */
package com.solrolor.devices.push;

public interface PushNoticeIF {
	
	abstract void NewDataArrival(String parse);

}
