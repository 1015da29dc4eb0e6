/*
 * Advances focus from the hour field to the minute field of updateUserDetails and selects the
 * minute text so the next entry replaces it.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class UpdateDetailsDayWatcher implements TextWatcher {

    public final updateUserDetails details;

    public UpdateDetailsDayWatcher(updateUserDetails details) {
        this.details = details;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // check hour
        if (DigitCounter.readLength(details.hourField) == 2) {

            details.hourField.clearFocus();
            details.minuteField.requestFocus();
            details.minuteField.selectAll();
        }

        else if (!FieldEmptyCheck.isEmpty(details.hourField) && CharCounter.readInt(details.hourField) > 2) {

            details.hourField.clearFocus();
            details.minuteField.requestFocus();
            details.minuteField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) { }
}
