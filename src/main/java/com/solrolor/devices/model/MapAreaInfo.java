/*
 * Record of five public String fields, each null until assigned.
 */
package com.solrolor.devices.model;

public class MapAreaInfo {

	public String id;
	
	public String px;
	
	public String py;
	
	public String t1;
	
	public String t2;
}
