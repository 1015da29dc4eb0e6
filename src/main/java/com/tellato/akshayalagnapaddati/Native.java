/*
 * Loads the ALP native library at class initialization and declares two native string methods.
 */
package com.tellato.akshayalagnapaddati;

public class Native {

    static {
        System.loadLibrary("ALP");
    }

    public native String getInformation(AESEnDecryption xe, String b);
    public native String extractInformation(AESEnDecryption xe, String b, boolean replaceNS, String newString);
}
