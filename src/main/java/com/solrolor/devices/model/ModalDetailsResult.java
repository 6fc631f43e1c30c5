/*
 * Extends ApiResult with data holding one ModalDetailsInfo.
 */
package com.solrolor.devices.model;

public class ModalDetailsResult extends ApiResult {

	public ModalDetailsInfo data;
}
