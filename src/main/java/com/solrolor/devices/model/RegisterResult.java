package com.solrolor.devices.model;

/**
 * Reply of User/SendYZM (send a verification code): the envelope plus one RegisterMsg, whose
 * sessionId ties the code to the later request; null until assigned.
 */
public class RegisterResult extends ApiResult {

	public RegisterMsg data;
}
