package com.tellato.akshayalagnapaddati;

/**
 * Stand-in for the app's licence decryption, which is not part of this source. It decrypts
 * nothing: every licence string is refused, so the licence check stays in force.
 */
public final class AESEnDecryption {

    public String decryptStrAndFromBase64(String key, String productKey, String base64) throws Exception {
        throw new Exception("licence refused");
    }
}
