/*
 * Extends ApiResult with data holding one LoginMsg.
 */
package com.solrolor.devices.model;

public class LoginResult extends ApiResult{

	public LoginMsg data;
}
