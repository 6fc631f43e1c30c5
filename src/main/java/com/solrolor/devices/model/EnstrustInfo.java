/*
 * Eight public String fields whose names keep capitalized spelling, such as BuildName.
 */
package com.solrolor.devices.model;

public class EnstrustInfo {
	public String BuildName;
	public String HouseArea;
	public String NowStep;
	public String Phone;
	public String HopeTime;
	public String CreateTime;
	public String SalePrice;
	public String Dot;
}
