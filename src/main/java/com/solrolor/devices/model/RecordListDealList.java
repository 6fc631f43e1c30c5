/*
 * Page wrapper with int pageNo and total and HouseDetailsCjjlInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class RecordListDealList {

	public int pageNo;
	
	public int total;
	
	public List<HouseDetailsCjjlInfo>list;
}
