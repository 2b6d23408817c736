// Stand-in for com.dotools.dtcommon.encryption.EncryptionUtil, the vendor's request-signing helper,
// which no public registry serves. Its signature is this stand-in's own choice (MD5, see getSign).
package com.dotools.dtcommon.encryption;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs requests to the order server and names the device.
 */
public class EncryptionUtil {

    public EncryptionUtil() {
    }

    /**
     * Lower-case hex MD5 of appId + time + secret (time in decimal milliseconds, no separators).
     */
    public String getSign(long time, String secret, String appId) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((appId + time + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Settings.Secure.ANDROID_ID, or "" when the device reports none (a null would be refused as
     * a request field).
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
