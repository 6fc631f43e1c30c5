/*
 * Extends ApiResult with data holding one EnstrustList page.
 */
package com.solrolor.devices.model;

public class EnstrustResult extends ApiResult{
	public EnstrustList data;
}
