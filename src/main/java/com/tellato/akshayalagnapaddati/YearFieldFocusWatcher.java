/*
 * Moves focus from the year field to the hour field of MMHoroGetDetails once the year reaches four
 * characters, e.g. "1987", selecting the hour text for overwrite.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class YearFieldFocusWatcher implements TextWatcher {
    public final MMHoroGetDetails act;

    public YearFieldFocusWatcher(MMHoroGetDetails aMatchHoroGetDetails) {
        act = aMatchHoroGetDetails;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Checked on every change, so deleting a fifth character back to four moves focus again.
        if (DigitCounter.readLength(act.yearField) == 4) {
            act.yearField.clearFocus();
            act.hourField.requestFocus();
            act.hourField.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
