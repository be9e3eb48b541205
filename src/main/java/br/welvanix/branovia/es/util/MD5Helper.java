/*
 * Hashes a byte array with MD5 and returns it as 32 uppercase hex digits, or an empty string if
 * hashing fails, e.g. for a null array.
 */
package br.welvanix.branovia.es.util;

import java.security.MessageDigest;

public class MD5Helper {
    public static String getHashMD5(byte[] foto) {
        return getMd5OfFile(foto);
    }

    public static String getMd5OfFile(byte[] foto) {

        String returnVal = "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(foto);
            byte[] resumo = md5.digest();
            for (int i = 0; i < resumo.length; i++) {
                // Adding 0x100 keeps leading zeros: byte 0x0A gives "10a", cut to "0a".
                returnVal += Integer.toString((resumo[i] & 0xff) + 0x100, 16).substring(1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return returnVal.toUpperCase();
    }
}
