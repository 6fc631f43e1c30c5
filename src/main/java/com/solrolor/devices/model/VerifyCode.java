/*
 * Two String fields named in snake_case: verify_code and session_id.
 */
package com.solrolor.devices.model;

public class VerifyCode {
	public String verify_code;
	public String session_id;
}
