/*
 * Encrypts and decrypts strings with RSA, using keys built from Base64 constants. encrypt and
 * decrypt each call generateKeys first, which rebuilds both keys into shared static fields. They
 * then run an RSA/ECB/PKCS1 padding cipher, with ciphertext passed as Base64 text. The listed
 * failures print a stack trace and yield null.
 */
package br.welvanix.branovia.es.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.iharder.Base64;

public class EncryptionUtil {
    private static final String Modulus = "s6lpjspk+3o2GOK5TM7JySARhhxE5gB96e9XLSSRuWY2W9F951MfistKRzVtg0cjJTdSk5mnWAVHLfKOEqp8PszpJx9z4IaRCwQ937KJmn2/2VyjcUsCsor+fdbIHOiJpaxBlsuI9N++4MgF/jb0tOVudiUutDqqDut7rhrB/oc=";
    private static final String Exponent = "AQAB";
    public static final String ALGORITHM = "RSA";
    private static final String DPString = "YOUR_RSA_DP_BASE64";
    private static final String DQString = "YOUR_RSA_DQ_BASE64";
    private static final String DString = "YOUR_RSA_PRIVATE_EXPONENT_BASE64";
    private static final String inverseQString = "YOUR_RSA_INVERSE_Q_BASE64";
    private static final String PString = "YOUR_RSA_PRIME_P_BASE64";
    private static final String QString = "YOUR_RSA_PRIME_Q_BASE64";
    /**
     * Public static fields that every generateKeys call overwrites; they are null until it first
     * succeeds.
     */
    public static RSAPrivateKey PRIVATE_KEY;
    public static RSAPublicKey PUBLIC_KEY;

    /**
     * Reads each decoded component as an unsigned big-endian magnitude. The private CRT spec
     * reuses P (the decoded Modulus) and E as its modulus and public exponent. Any failure is only
     * printed, so PUBLIC_KEY may already be set while PRIVATE_KEY keeps its earlier value.
     */
    public static void generateKeys() {
        try {

            BigInteger P = new BigInteger(1, base64Decode(Modulus));
            BigInteger E = new BigInteger(1, base64Decode(Exponent));
            RSAPublicKeySpec pub = new RSAPublicKeySpec(P, E);
            KeyFactory fact = KeyFactory.getInstance("RSA");
            PUBLIC_KEY = (RSAPublicKey) fact.generatePublic(pub);

            // These also read the decoded bytes as unsigned magnitudes, like the modulus and exponent above.
            BigInteger p = new BigInteger(1, Base64.decode(PString));
            BigInteger Q = new BigInteger(1, Base64.decode(QString));
            BigInteger DP = new BigInteger(1, Base64.decode(DPString));
            BigInteger DQ = new BigInteger(1, Base64.decode(DQString));
            BigInteger InverseQ = new BigInteger(1, Base64.decode(inverseQString));
            BigInteger D = new BigInteger(1, Base64.decode(DString));
            RSAPrivateCrtKeySpec priv = new RSAPrivateCrtKeySpec(P, E, D, p, Q, DP, DQ, InverseQ);
            PRIVATE_KEY = (RSAPrivateKey)fact.generatePrivate(priv);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PKCS#1 v1.5 padding uses 11 bytes, so the UTF-8 input can be at most the modulus length
     * minus 11; a 128-byte modulus allows 117 bytes. Longer input raises
     * IllegalBlockSizeException, which returns null. The output is Base64 of one modulus-length
     * block.
     */
    public static String encrypt(String value) {
        try {
            generateKeys();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, PUBLIC_KEY);
            return Base64.encodeBytes(cipher.doFinal(value.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encrypt: Base64 text to bytes, decryption with the private key, then UTF-8 text.
     * Malformed Base64 raises IOException, which is also caught and returns null.
     */
    public static String decrypt(String value) {
        try {
            generateKeys();
            Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/" + "PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, PRIVATE_KEY);
            byte[] res = cipher.doFinal(Base64.decode(value));

            String file = new String(res, "UTF-8");

            return file;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
 
    /**
     * Uses the platform default charset for the string's bytes. Returns null on a decode error,
     * which then makes the BigInteger constructor in generateKeys throw; that exception is caught
     * there.
     */
    public static byte[] base64Decode(String property) {
        try {
            return Base64.decode(property.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
