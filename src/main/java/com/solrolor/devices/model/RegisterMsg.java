/*
 * Two String fields, yzm and sessionId, both null until assigned.
 */
package com.solrolor.devices.model;

public class RegisterMsg {
	public String yzm;

	public String sessionId;
}
