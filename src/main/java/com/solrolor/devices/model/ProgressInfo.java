/*
 * Five public String fields, ContID among them, all null until assigned.
 */
package com.solrolor.devices.model;

public class ProgressInfo {
	public String ContID;
	public String BuildName;
	public String dzname;
	public String dyname;
	public String fhname;
}
