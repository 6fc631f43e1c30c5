/*
 * Validates user names by rejecting any string that contains a whitespace character.
 */
package com.solrolor.devices.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputCheckUtil {
	/*------------------------
	 * 含有空格
	 */
	public static boolean checkUserName(String username){
        String regxStrib="\\s";
        Pattern patternStrip=Pattern.compile(regxStrib);
        if(username==null){
            return false;
        }else{
            Matcher matcherStrib=patternStrip.matcher(username);
            return !matcherStrib.find();
        }
    }


}
