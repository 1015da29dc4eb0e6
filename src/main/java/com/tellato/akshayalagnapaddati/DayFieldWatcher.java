/*
 * On every text change of the watched field, moves focus from the month field to the year field
 * and selects the year text, once the month field holds two digits or a value above 1.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class DayFieldWatcher implements TextWatcher {

    public final GetDetails details;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is to change field conditionally
        if (DigitCounter.readLength(details.monthField) == 2 ||
                (!FieldEmptyCheck.isEmpty(details.monthField) && CharCounter.readInt(details.monthField) > 1)){
            details.monthField.clearFocus();
            details.yearField.requestFocus();
            details.yearField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    public DayFieldWatcher(GetDetails details) {
        this.details = details;
    }
}
