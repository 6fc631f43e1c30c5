/*
 * Extends ApiResult with data holding one HouseListCList page.
 */
package com.solrolor.devices.model;

public class HouseListCResult extends ApiResult{
	
	public HouseListCList data;

}
