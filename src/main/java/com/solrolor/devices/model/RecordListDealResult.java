/*
 * Extends ApiResult with data holding one RecordListDealList page.
 */
package com.solrolor.devices.model;

public class RecordListDealResult extends ApiResult{

	public RecordListDealList data;
}
