/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal text.
 */
package com.dy.gt.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {


    public static String MD5(String src){
        MessageDigest messageDigest=null;
        try {
            messageDigest=MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            // If no MD5 provider is available, an empty string is returned instead of an exception
            // being thrown.
            return "";
        }
        byte[] byteArr=src.getBytes(StandardCharsets.UTF_8);
        byte[] resultArr=messageDigest.digest(byteArr);

        StringBuffer hexString=new StringBuffer();
        for(int i=0;i<resultArr.length;i++){
            // Masking with 0xff maps a signed byte such as -1 to 255. Values below 0x10 get a
            // leading zero, so 0x0a becomes "0a" rather than "a", and the result is always 32
            // characters.
            int temp=resultArr[i]&0xff;
            if(temp<0x10){
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(temp));
        }
        return hexString.toString();
    }


}
