package com.solrolor.devices.interfaces;

/**
 * 密码类型
 * 
 * 
 */
public enum PasswordType {
	/** 数字 */
	NUMBER,
	/** 文字 */
	TEXT,
	/** 文字显示 */
	TEXTVISIBLE,
	/** 网址 */
	TEXTWEB
}
