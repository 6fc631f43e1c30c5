/*
 * Static helpers that convert between int or short values and byte arrays in either byte order,
 * between byte arrays or hex strings and numbers, and from an int to Chinese digit characters. The
 * methods share no state except the constant hex-digit table used by the two hex formatters, and
 * each can be called on its own.
 */
package com.solrolor.devices.utils;

import java.util.Locale;

/**
 * JAVA数值,字符串类型转换类
 */
public class ValueConverter {

	/**
	 * 十六进制转换字符串
	 */
	private static final byte[] CONV_ARRAY = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * byte[]数组转换为16进制的字符串(高位在前，低位在后)
	 * 
	 * @param data
	 *            要转换的数组
	 * @return 转换后的字符串
	 */
	public static String byte2HexStrHH(byte[] data) {
		// Walks the array from index 0 and emits two uppercase characters per byte, high nibble
		// first; for example {0x1A, (byte)0xF0} gives "1AF0", and an empty array gives "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			// 取出高四位，转成16进制字符
			sb.append((char) CONV_ARRAY[(data[i] >>> 4) & 0x0F]);
			// 取出底四位，转成16进制字符
			sb.append((char) CONV_ARRAY[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * byte[]数组转换成16进制的字符串(低位在前，高位在后)
	 * 
	 * @param data
	 *            要转换的数组
	 * @return 转换后的字符串
	 */
	public static String byte2HexStrLH(byte[] data) {
		StringBuilder sb = new StringBuilder();
		// Same per-byte formatting, but the bytes are visited from the last index down; for
		// example {0x1A, (byte)0xF0} gives "F01A".
		for (int i = data.length - 1; i >= 0; i--) {
			// 取出高四位，转成16进制字符
			sb.append((char) CONV_ARRAY[(data[i] >>> 4) & 0x0F]);
			// 取出底四位，转成16进制字符
			sb.append((char) CONV_ARRAY[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 16进制表示的字符串转换为int
	 * 
	 * @param data
	 *            要转换的字符串
	 * @return 转换后的数值
	 */
	public static int hexStr2Int(String data) {
		// A "0x" or "0X" prefix is removed because the lowercased check matches both.
		if (data.toLowerCase(Locale.getDefault()).startsWith("0x")) {
			data = data.substring(2);
		}
		// Only the first eight hex digits are parsed, so "123456789" reads as 0x12345678. Parsing
		// into a long lets "FFFFFFFF" succeed, and the int cast then wraps it to -1. An empty
		// string throws NumberFormatException.
		long value = Long.parseLong(data.length() > 8 ? data.substring(0, 8)
				: data, 16);
		return (int) (value & 0xFFFFFFFF);
	}

	/**
	 * int转byte[],高字节在前
	 * 
	 * @param data
	 *            要转换的整型数值
	 * @return 返回的数组，高字节在前（index值较小）
	 */
	public static byte[] int2ByteHH(int data) {
		// Big-endian output: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
		byte[] value = new byte[4];
		value[3] = (byte) (data & 0x000000FF);
		value[2] = (byte) ((data >>> 8) & 0x000000FF);
		value[1] = (byte) ((data >>> 16) & 0x000000FF);
		value[0] = (byte) ((data >>> 24) & 0x000000FF);

		return value;
	}

	/**
	 * int转byte[],低字节在前，
	 * 
	 * @param data
	 *            要转换的整型数值
	 * @return 返回的数组，低字节在前（index值较小）
	 */
	public static byte[] int2ByteLH(int data) {
		// Little-endian output: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. This is the inverse
		// of byte2IntHH.
		byte[] value = new byte[4];
		value[0] = (byte) (data & 0x000000FF);
		value[1] = (byte) ((data >>> 8) & 0x000000FF);
		value[2] = (byte) ((data >>> 16) & 0x000000FF);
		value[3] = (byte) ((data >>> 24) & 0x000000FF);
		return value;
	}

	/**
	 * byte[]转int，数组低字节在前，高字节在后
	 * 
	 * @param data
	 *            要转换的数组，最多四个字节，多余的也不会使用
	 * @return byte[]转换为int
	 */
	public static int byte2IntHH(byte[] data) {
		// Reads little-endian, with tmp[0] as the lowest byte. A shorter array is copied into a
		// zero-filled four-byte buffer, so {0x01, 0x02} gives 0x0201 = 513. Bytes past index 3 are
		// ignored.
		int value = 0;
		byte[] tmp = data;
		if (data.length < 4) {
			tmp = new byte[4];
			for (int i = 0; i < data.length; i++) {
				tmp[i] = data[i];
			}
		}
		// Each mask drops the sign extension that a negative byte gets when it is promoted to int.
		value = value | (tmp[0] & 0x000000FF);
		value = value | ((tmp[1] << 8) & 0x0000FF00);
		value = value | ((tmp[2] << 16) & 0x00FF0000);
		value = value | ((tmp[3] << 24) & 0xFF000000);

		return value;
	}

	/**
	 * byte[]转int，数组高字节在前，低字节在后
	 * 
	 * @param data
	 *            要转换的数组，最多四个字节，多余的也不会使用
	 * @return byte[]转换为int
	 */
	public static int byte2IntLH(byte[] data) {
		// Reads big-endian, with tmp[0] as the highest byte. Padding goes after the given bytes,
		// so {0x01, 0x02} becomes {01, 02, 00, 00} and gives 0x01020000. This is the inverse of
		// int2ByteHH.
		int value = 0;
		byte[] tmp = data;
		if (data.length < 4) {
			tmp = new byte[4];
			for (int i = 0; i < data.length; i++) {
				tmp[i] = data[i];
			}
		}
		value = value | (tmp[3] & 0x000000FF);
		value = value | ((tmp[2] << 8) & 0x0000FF00);
		value = value | ((tmp[1] << 16) & 0x00FF0000);
		value = value | ((tmp[0] << 24) & 0xFF000000);

		return value;
	}

	/**
	 * short转byte[],高字节在前
	 * 
	 * @param data
	 *            要转换的短整型数值
	 * @return 返回的数组，高字节在前（index值较小）
	 */
	public static byte[] short2ByteHH(short data) {
		// The short is sign-extended to int before the shift, but the mask keeps only the high
		// byte: (short)0xABCD gives {0xAB, 0xCD}.
		byte[] value = new byte[2];
		value[1] = (byte) (data & 0x000000FF);
		value[0] = (byte) ((data >>> 8) & 0x000000FF);

		return value;
	}

	/**
	 * short转byte[],低字节在前
	 * 
	 * @param data
	 *            要转换的短整型数值
	 * @return 返回的数组，低字节在前（index值较小）
	 */
	public static byte[] short2ByteLH(short data) {
		byte[] value = new byte[2];
		value[0] = (byte) (data & 0x000000FF);
		value[1] = (byte) ((data >>> 8) & 0x000000FF);

		return value;
	}

	/**
	 * byte[]转short，数组低字节在前，高字节在后
	 * 
	 * @param data
	 *            要转换的数组，最多两个字节，多余的也不会使用
	 * @return byte[]转换为short
	 */
	public static short byte2ShortHH(byte[] data) {
		// Little-endian: {(byte)0xCD, (byte)0xAB} gives (short)0xABCD. A one-byte array has its
		// high byte set to zero.
		short value = 0;
		byte[] tmp = data;
		if (data.length < 2) {
			tmp = new byte[2];
			for (int i = 0; i < data.length; i++) {
				tmp[i] = data[i];
			}
		}
		value = (short) (value | (tmp[0] & 0x000000FF));
		value = (short) (value | ((tmp[1] << 8) & 0x0000FF00));
		return value;
	}

	/**
	 * byte[]转short，数组高字节在前，低字节在后
	 * 
	 * @param data
	 *            要转换的数组，最多两个字节，多余的也不会使用
	 * @return byte[]转换为short
	 */
	public static short byte2ShortLH(byte[] data) {
		// Big-endian with trailing zero padding, so the single byte {0x01} gives 0x0100 = 256.
		short value = 0;
		byte[] tmp = data;
		if (data.length < 2) {
			tmp = new byte[2];
			for (int i = 0; i < data.length; i++) {
				tmp[i] = data[i];
			}
		}
		value = (short) (value | (tmp[1] & 0x000000FF));
		value = (short) (value | ((tmp[0] << 8) & 0x0000FF00));
		return value;
	}

	/**
	 * 阿拉伯数字转中文数字
	 */
	public static String numToUpper(int num) {
		// Each decimal character of the number is used as an index into this table, so 305 gives
		// "三〇五". For a negative number, the leading '-' makes Integer.parseInt throw
		// NumberFormatException.
		String u[] = { "〇", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		char[] str = String.valueOf(num).toCharArray();
		String rstr = "";
		for (int i = 0; i < str.length; i++) {
			rstr = rstr + u[Integer.parseInt("" + str[i])];
		}
		return rstr;
	}
}
