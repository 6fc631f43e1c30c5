package com.solrolor.devices.utils;

/**
 * checkUserName under the name ForgetPassActivity calls it by; the check is InputCheckUtil's.
 */
public class CheckName extends InputCheckUtil {
}
