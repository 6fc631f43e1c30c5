/*
 * Extends ApiResult with data holding one MarketInfo.
 */
package com.solrolor.devices.model;

public class MarketResult extends ApiResult{

	public MarketInfo data;
}
