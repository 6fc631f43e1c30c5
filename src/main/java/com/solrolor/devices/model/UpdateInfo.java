/*
 * Four Strings, an int isforce and a long size; both numbers default to 0.
 */
package com.solrolor.devices.model;

public class UpdateInfo {

	public String aversion;

	public String url;

	public int isforce;

	public String memo;

	public String name;

	public long size;

	
}
