/*
 * Extends ApiResult with data holding one RecordListLookList page.
 */
package com.solrolor.devices.model;

public class RecordListLookResult extends ApiResult{

	public RecordListLookList data;
}
