/*
 * Page wrapper with int pageNo and total and HouseListInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class HouseListList {

	public int pageNo;
	
	public int total;
	
	public List<HouseListInfo> list;
}
