/*
 * Five String fields, also the element type of RecordListLookList.
 */
package com.solrolor.devices.model;

public class HouseDetailsKfjlInfo {
	
	public String dk_date;
	public String emplname;
	public String emplID;
	public String deptname;
	public String phone;
}
