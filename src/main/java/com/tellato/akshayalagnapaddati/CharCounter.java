/*
 * Parses an EditText's text as an int; empty or non-numeric text throws NumberFormatException.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.EditText;

public final class CharCounter {
    public static int readInt(EditText editText) {
        return Integer.parseInt(editText.getText().toString());
    }
}
