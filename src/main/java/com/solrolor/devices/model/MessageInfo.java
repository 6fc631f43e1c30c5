/*
 * Record of four String fields plus int MessageLook, which defaults to 0.
 */
package com.solrolor.devices.model;

public class MessageInfo {

	public String MessageTime;
	
	public String MessageContent;
	
	public int MessageLook;
	
	public String MessageType;
	
	public String MessageTypeIndex;
}
