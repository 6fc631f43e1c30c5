/*
 * Seven public String fields; ProceName also appears on the containing ProgressDetail.
 */
package com.solrolor.devices.model;

public class ProgressDetailInfo {
	public String ProceName;
	public String EndTime;
	public String EmplName;
	public String Phone;
	public String PositionName;
	public String CName;
	public String WhichKind;
}
