/*
 * Returns the number of characters in an EditText's current text.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.EditText;

public final class DigitCounter {
    public static int readLength(EditText editText) {
        return editText.getText().toString().length();
    }
}
