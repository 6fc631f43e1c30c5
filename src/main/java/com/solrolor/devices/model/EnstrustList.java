/*
 * Page wrapper with int pageNo and total and EnstrustInfo entries.
 */
package com.solrolor.devices.model;

import java.util.List;

public class EnstrustList {

	public int pageNo;
	
	public int total;
	
	public List<EnstrustInfo> list;
}
