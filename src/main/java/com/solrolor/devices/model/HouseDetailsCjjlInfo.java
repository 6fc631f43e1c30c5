/*
 * Six String fields, also the element type of RecordListDealList.
 */
package com.solrolor.devices.model;

public class HouseDetailsCjjlInfo {

	public String dealdate;
	public String price;
	public String emplID;
	public String emplname;
	public String builtarea;
	public String tradetype;
}
