package com.solrolor.devices.model;

import java.util.List;

/**
 * Page wrapper with int pageNo and total and HouseDetailsKfjlInfo entries.
 */
public class RecordListLookList {

	public int pageNo;
	
	public int total;
	
	public List<HouseDetailsKfjlInfo>list;
}
