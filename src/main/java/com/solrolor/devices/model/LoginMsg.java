/*
 * Six String fields and an int id that defaults to 0.
 */
package com.solrolor.devices.model;

public class LoginMsg {
	public String pwd;

	public String username;

	public String phone;
	
	public String alias;
	
	public String head;

	public String token;

	public int id;

}
