package com.taldavan.util.crypto;

import java.security.MessageDigest;

/**
 * 类描述：MD5 摘要，返回 32 位小写十六进制
 */
public class Md5Util {
    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
