package com.tellato.akshayalagnapaddati;

import android.widget.EditText;

public final class FieldEmptyCheck {
    /**
     * True when the field holds no text; the focus watchers check it before CharCounter.readInt.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }
}
