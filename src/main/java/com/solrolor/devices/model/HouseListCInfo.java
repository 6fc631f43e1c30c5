/*
 * Eighteen public String fields. Sixteen names start with a capital while fang and ting do not, so
 * match spelling exactly.
 */
package com.solrolor.devices.model;

public class HouseListCInfo {
	public String HouseID;
	public String ImageUrl;
	public String Title;
	public String MainTitle;
	public String Housezx;
	public String fang;
	public String ting;
	public String InnerArea;
	public String BuiltArea;
	public String DistrictName;
	public String Price;
	public String DetailMsg;
	public String InnerAvgPrice;
	public String BuiltAvgPrice;
	public String Statu;
	public String Phone;
	public String PushTime;
	public String DKTime;
	
}
