/*
 * Extends ApiResult with data holding a single NewsHeadInfo, not a list.
 */
package com.solrolor.devices.model;

public class NewsHeadResult extends ApiResult{

	public NewsHeadInfo data;
}
