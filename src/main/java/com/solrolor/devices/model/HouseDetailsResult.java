/*
 * Extends ApiResult with data holding one HouseDetailsInfo.
 */
package com.solrolor.devices.model;

public class HouseDetailsResult extends ApiResult {
	
	public HouseDetailsInfo data;

}
