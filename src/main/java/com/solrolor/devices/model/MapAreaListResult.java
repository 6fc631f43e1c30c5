/*
 * Extends ApiResult with data holding one MapAreaList.
 */
package com.solrolor.devices.model;

public class MapAreaListResult extends ApiResult{

	public MapAreaList data;
}
