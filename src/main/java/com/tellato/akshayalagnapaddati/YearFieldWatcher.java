/*
 * On every text change of the watched field, moves focus from the day field to the month field and
 * selects the month text, once the day field holds two digits or a value above 3.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class YearFieldWatcher implements TextWatcher {

    public final GetDetails details;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is to change field conditionally
        if (DigitCounter.readLength(details.dayField) == 2 ||
                (!FieldEmptyCheck.isEmpty(details.dayField) && CharCounter.readInt(details.dayField) > 3)){
            // For example, "3" keeps focus because 30 or 31 may follow, while "4" moves on at
            // once.
            details.dayField.clearFocus();
            details.monthField.requestFocus();
            details.monthField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    public YearFieldWatcher(GetDetails details) {
        this.details = details;
    }
}
