/*
 * Fifteen public String fields, many sharing names with HouseDetailsInfo. It adds housebq, which
 * HouseDetailsInfo lacks.
 */
package com.solrolor.devices.model;

public class HouseListInfo {

	public String houseid;
	
	public String housetitle;
	
	public String maintitle;
	
	public String housezx;
	
	public String fang;
	
	public String ting;
	
	public String builtarea;
	
	public String districtname;
	
	public String adress1;
	
	public String housebq;
	
	public String pic;
	
	public String wei;
	
	public String saleprice;
	
	public String zutotal;
	
	public String saletotal;
}
