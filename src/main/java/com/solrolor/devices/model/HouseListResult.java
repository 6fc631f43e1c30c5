/*
 * Extends ApiResult with data holding one HouseListList page.
 */
package com.solrolor.devices.model;

public class HouseListResult extends ApiResult{

	public HouseListList data;
}
