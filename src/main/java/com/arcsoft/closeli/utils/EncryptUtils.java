/*
 * Turns strings into AES ciphertext and back through InsecureSHA1PRNGKeyDerivator, always from the
 * same built-in password, so every call derives the same key. encrypt and decrypt use the
 * PBKDF2-derived key with Base64 text, while decryptWithInsecureKey reads hex text under the key
 * produced by the derivator's own generator. initSharedPreferencesWithSecureKey rewrites every
 * stored preference from the second form into the first.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;

public class EncryptUtils {
    /**
     * Masking with 0x0f drops the sign bits that >> copies in, so byte -1 gives "FF".
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f))
                .append("0123456789ABCDEF".charAt(b & 0x0f));
    }

    public static String decrypt(String data) {
        return data == null ? null : decryptWithSecureKey(data);
    }

    public static String decryptWithInsecureKey(String strContent) {
        if (strContent == null) {
            return null;
        }
        // Passing false makes runAesCipher parse the text as hex with toByte, not Base64.
        return new String(
                InsecureSHA1PRNGKeyDerivator.decryptData(
                        strContent,
                        InsecureSHA1PRNGKeyDerivator.deriveKeyInsecurely(
                                "MASTER_PASSWORD_PLACEHOLDER",
                                16),
                        false));
    }

    public static String decryptWithSecureKey(String strContent) {
        SecretKey skeySpec = InsecureSHA1PRNGKeyDerivator.deriveKeySecurely(
                "MASTER_PASSWORD_PLACEHOLDER",
                16);
        if (strContent == null)
            return null;
        return new String(InsecureSHA1PRNGKeyDerivator.decryptData(strContent, skeySpec, true));
    }

    public static String encrypt(String content) {
        return content == null ? null : encryptWithSecureKey(content);
    }

    public static String encryptWithSecureKey(String strContent) {
        SecretKey skeySpec = InsecureSHA1PRNGKeyDerivator.deriveKeySecurely(
                "MASTER_PASSWORD_PLACEHOLDER",
                16);
        if (strContent == null)
            return null;
        // The key and IV never change, so equal input always yields equal Base64 output.
        return Base64
                .encodeToString(
                        InsecureSHA1PRNGKeyDerivator.encryptData(strContent, skeySpec, true),
                        Base64.DEFAULT);
    }
    
    public static String fromHex(String s) {
        return new String(toByte(s));
    }
    public static byte[] getMacBytes(String mac) {
        // The regex must match the whole string, so only exactly 12 hex digits give bytes;
        // anything else returns null.
        if (mac == null || mac.length() < 12) {
            return null;
        }
        byte[] bytes = null;
        boolean matched = Pattern.matches("[a-f0-9A-F]{12}", mac);
        if (matched) {
            bytes = new byte[6];
            
            int i = 0, index = 0;
            String str;
            // Two digits per byte: "a1b2c3d4e5f6" gives 0xA1, 0xB2, 0xC3, 0xD4, 0xE5, 0xF6.
            while (i < mac.length()) {
                str = mac.substring(i, i + 2);
                bytes[index++] = (byte) (Integer.valueOf(str, 16).intValue());
                i += 2;
            }
        }
        return bytes;
    }
    public static List<String> getSharedPreferencesNames(String packageName) {
        List<String> list = new ArrayList<>();
        String spPath = "/data/data/" + packageName + "/shared_prefs";
        try {
            File file = new File(spPath);
            if (file.exists() && file.isDirectory()){
                File[] childFiles = file.listFiles();
                for (File f : childFiles) {
                    // Cuts the last four characters, the ".xml" suffix, so "settings.xml" gives
                    // "settings".
                    String name = f.getName().substring(0, f.getName().length() - 4);
                    list.add(name);
                }
            } else {
                Log.d("EncryptUtils", "the shared_prefs is empty, don't need initing SharedPreferences");
                // null tells initSharedPreferencesWithSecureKey there is nothing to migrate; an
                // exception instead returns the names collected so far.
                list = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void initSharedPreferencesWithSecureKey (Context context) {
        List<String> list = getSharedPreferencesNames(context.getPackageName());
        if (null != list) {
            for (String name : list) {
                SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                Set<String> keys = sp.getAll().keySet();
                for (String key : keys) {
                    // Each key and its string value are decrypted from hex with the older key, the
                    // old entry is removed, and the pair is stored again Base64-encrypted with the
                    // PBKDF2 key.
                    String insecureKey = decryptWithInsecureKey(key);
                    String securedValue = decryptWithInsecureKey(sp.getString(key, ""));
                    editor.remove(key);
                    editor.putString(encrypt(insecureKey), encrypt(securedValue)).apply();
                }
            }
        }
    }

    
    
    public static byte[] toByte(String hexString) {
        // An odd trailing character is ignored: "4142F" gives {0x41, 0x42}.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();
        return result;
    }
    public static String toHex(String s) {
        return toHex(s.getBytes());
    }
    
    public static String toHex(byte[] buf) {
        if (buf != null) {
            StringBuffer result = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; i++) {
                appendHexByte(result, buf[i]);
            }
            return result.toString();
        }
        return "";
    }
}
