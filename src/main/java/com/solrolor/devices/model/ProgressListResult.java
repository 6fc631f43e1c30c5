/*
 * Extends ApiResult with data holding one ProgressList.
 */
package com.solrolor.devices.model;

public class ProgressListResult extends ApiResult{
	public ProgressList data;
}
