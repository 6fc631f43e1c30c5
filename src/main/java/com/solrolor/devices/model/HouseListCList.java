/*
 * Page wrapper with int pageNo and total and HouseListCInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class HouseListCList {

	public int pageNo;
	
	public int total;
	
	public List<HouseListCInfo> list;
}
