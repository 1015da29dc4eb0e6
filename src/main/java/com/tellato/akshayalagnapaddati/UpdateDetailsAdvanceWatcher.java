/*
 * Advances focus from the minute field to the second field of updateUserDetails, selecting its
 * contents so the next entry replaces them.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class UpdateDetailsAdvanceWatcher implements TextWatcher {

    public final updateUserDetails details;

    public UpdateDetailsAdvanceWatcher(updateUserDetails details) {
        this.details = details;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // check minute
        if (DigitCounter.readLength(details.minuteField) == 2) {

            details.minuteField.clearFocus();
            details.secondField.requestFocus();
            details.secondField.selectAll();
        }

        else if (!FieldEmptyCheck.isEmpty(details.minuteField) && CharCounter.readInt(details.minuteField) > 5) {

            details.minuteField.clearFocus();
            details.secondField.requestFocus();
            details.secondField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) { }
}
