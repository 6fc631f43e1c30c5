package com.solrolor.devices.utils;

/**
 * The new-password check ForgetPassActivity calls: letters and digits only, as the other password screens check it.
 */
public class CheckName {
    public static boolean checkUserName(String username) {
        return AppUtil.checkUserPass(username);
    }
}
