/*
 * Flat record of twenty-one public String fields. Every value stays text, so numeric use needs
 * parsing by the caller, which must cope with null.
 */
package com.solrolor.devices.model;

public class AgentZsInfo {
	public String houseid;
	public String housezx;
	public String ting;
	public String fang;
	public String zzsaleprice;
	public String saletotal;
	public String buildid;
	public String maintitle;
	public String builtarea;
	public String pic;
	public String rentcount;
	public String saleprice;
	public String zutotal;
	public String wei;
	public String districtname;
	public String areaname;
	public String housetitle;
	public String buildname;
	public String distance;
	public String salecount;
	public String updown;
}
