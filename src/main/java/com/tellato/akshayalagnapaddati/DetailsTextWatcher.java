/*
 * Watches edits on a GetDetails form and, once DigitCounter reports four characters in the year
 * field, moves focus to the hour field and selects its text so new typing replaces it.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class DetailsTextWatcher implements TextWatcher {
    /**
     * The form's yearField and hourField must already be set when the first text change arrives,
     * because onTextChanged reads both.
     */
    public final GetDetails weakReference;

    public DetailsTextWatcher(GetDetails details) {
        super();
        weakReference = details;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        GetDetails details = weakReference;
        // jump to the hour field once four year digits are entered
        if (DigitCounter.readLength(details.yearField) == 4) {
            details.yearField.clearFocus();
            details.hourField.requestFocus();
            // The check runs on every change, so each edit that leaves the year at four characters
            // repeats the jump.
            details.hourField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
