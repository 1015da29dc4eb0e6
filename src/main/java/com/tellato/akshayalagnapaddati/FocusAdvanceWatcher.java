/*
 * Watches the hour field of a GetDetails form. After each text change, once the hour entry is
 * judged complete, it moves focus to the minute field and selects that field's text.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class FocusAdvanceWatcher implements TextWatcher {
    public final GetDetails details;

    public FocusAdvanceWatcher(GetDetails details) {
        this.details = details;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // moves on to the minute field once the hour field is complete
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Advances on a two-character entry, or on a single value above 2 such as 7. The emptiness
        // check runs first, so readInt is never reached on an empty field.
        if (DigitCounter.readLength(details.hourField) == 2
                || (!FieldEmptyCheck.isEmpty(details.hourField)
                && CharCounter.readInt(details.hourField) > 2)) {
            details.hourField.clearFocus();
            details.minuteField.requestFocus();
            // Selecting all lets the next typed digits replace any minutes already entered.
            details.minuteField.selectAll();
        }
    }
}
