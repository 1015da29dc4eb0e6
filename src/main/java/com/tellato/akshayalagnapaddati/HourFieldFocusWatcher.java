/*
 * Moves focus from the hour field to the minute field of MMHoroGetDetails once the hour is
 * complete, selecting the minute text so the next key replaces it; only onTextChanged acts.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class HourFieldFocusWatcher implements TextWatcher {
    public final MMHoroGetDetails act;

    public HourFieldFocusWatcher(MMHoroGetDetails aMatchHoroGetDetails) {
        act = aMatchHoroGetDetails;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // A two-character hour, e.g. "09", is complete.
        if (DigitCounter.readLength(act.hourField)==2)
        {
            act.hourField.clearFocus();
            act.minuteField.requestFocus();
            act.minuteField.selectAll();
        }
        else if (!FieldEmptyCheck.isEmpty(act.hourField) && CharCounter.readInt(act.hourField) > 2) {
            act.hourField.clearFocus();
            act.minuteField.requestFocus();
            act.minuteField.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
