/*
 * Extends ApiResult with data holding one ProgressDetail.
 */
package com.solrolor.devices.model;

public class ProgressDetailResult extends ApiResult{

	public ProgressDetail data;
}
