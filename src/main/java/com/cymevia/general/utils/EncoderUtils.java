/*
 * Hashes strings with SHA-1 or MD5 and renders the digests as hexadecimal text. SHA-1 encodes the
 * text as UTF-8 and yields 40 uppercase hex characters through toHexString. The two MD5 methods
 * hash the platform-default bytes and yield 32 lowercase characters through BigInteger. Failures
 * are logged and reported as a null return.
 */
package com.cymevia.general.utils;

import com.ironsource.adapters.ironsource.IronSourceLogger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncoderUtils {


    public static final String TAG = "EncoderUtils";
    private static final int BYTE_MSK = 0x000000FF;
    private static final int HEX_DIGIT_MASK = 0x0000000F;
    private static final int HEX_DIGIT_BITS = 4;
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    public static String SHA1(String text) {
        try {

            // A null text throws here; the catch logs it and the method returns null.
            byte[] byteArray = text.getBytes("UTF-8");

            return computeSha1OfByteArray(byteArray);
        } catch (Exception ex) {

            IronSourceLogger.logError(ex, new StringBuilder("Error when trying to convert string to SHA1: "), TAG);
        }

        return null;

    }

    /**
     * Returns the 20-byte digest as 40 uppercase hex characters.
     */
    private static String computeSha1OfByteArray(byte[] byteArray) {

        try {


            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.update(byteArray);
            return toHexString(mDigest.digest());

        } catch (NoSuchAlgorithmException e) {

            //cant happen
            throw new UnsupportedOperationException(e);
        }
    }

    public static String encryptWithMD5(String text) {
        String newPass = null;
        if (text != null)
            try {

                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.reset();
                mDigest.update(text.getBytes());
                byte[] resultByte = mDigest.digest();
                // Signum 1 makes the 16 digest bytes read as a non-negative number, so no minus
                // sign appears. toString(16) drops leading zeros, hence the padding below.
                // Example: a digest starting with 0x0F yields 31 characters and gets one "0".
                BigInteger bigInt = new BigInteger(1, resultByte);
                newPass = bigInt.toString(16);
                // Now we need to zero pad it if you actually want the full 32 chars.
                while (newPass.length() < 32) {
                    newPass = "0" + newPass;
                }

            } catch (final Exception ex) {
                KPLogger.e("Can't create MD5: " + ex.getMessage());
            }
        return newPass;
    }

    private static String toHexString(byte[] b) {
        int len = b.length;
        StringBuilder buf = new StringBuilder(len * 2);
        for (int i = 0; i < len; ++i) {
            // Masking with 0xFF undoes sign extension before the shift. For byte 0xA5 (-91), 165
            // >>> 4 is 10, giving 'A', and 165 & 0xF is 5, giving '5'.
            buf.append(HEX_DIGITS.charAt((b[i] & BYTE_MSK) >>> HEX_DIGIT_BITS));
            buf.append(HEX_DIGITS.charAt(b[i] & HEX_DIGIT_MASK));
        }
        return buf.toString();
    }

    /**
     * Same digest and padding as encryptWithMD5, differing only in how a failure is logged; null
     * input returns null.
     */
    public static String toMD5(String text) {
        String newPass = null;
        if (text != null)
            try {

                MessageDigest mDigest = MessageDigest.getInstance("MD5");
                mDigest.reset();

                byte[] byteArray = text.getBytes();

                // Update digest
                mDigest.update(byteArray);

                // hashing
                byte[] resultByte = mDigest.digest();
                BigInteger bigInt = new BigInteger(1, resultByte);
                newPass = bigInt.toString(16);
                // Now we need to zero pad it if you actually want the full 32 chars.
                while (newPass.length() < 32) {
                    newPass = "0" + newPass;
                }
            } catch (final Exception ex) {
                IronSourceLogger.logError(ex, new StringBuilder("Can't create MD5: "), TAG);
            }


        return newPass;
    }
}
