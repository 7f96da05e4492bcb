package com.seltavio;

/**
 * STAND-IN: the app's string cipher is not part of this project and decodes nothing here.
 * decrypt returns the system property named by the cipher text, or null when none is set; that is
 * the setting through which a run points the request URL at a server (see stubs/server.properties).
 */
public class StringCipher {

    public static StringCipher create(String key, String salt, byte[] iv) {
        return new StringCipher();
    }

    public String decrypt(String cipherText) {
        return System.getProperty(cipherText);
    }
}
