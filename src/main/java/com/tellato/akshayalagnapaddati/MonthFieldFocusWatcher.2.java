/*
 * Moves focus from the month field to the year field of MMHoroGetDetails once the month is
 * complete, selecting the year text so the next key replaces it; only onTextChanged acts.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class MonthFieldFocusWatcher implements TextWatcher {
    public final MMHoroGetDetails act;

    public MonthFieldFocusWatcher(MMHoroGetDetails aMatchHoroGetDetails) {
        act = aMatchHoroGetDetails;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // A two-character month, e.g. "07", is complete.
        if (TextLengthReader.readLength(act.monthField)==2)
        {
            act.monthField.clearFocus();
            act.yearField.requestFocus();
            act.yearField.selectAll();
        }
        else if (!FieldEmptyCheck.isEmpty(act.monthField) && InputParser.readInt(act.monthField) > 1) {
            act.monthField.clearFocus();
            act.yearField.requestFocus();
            act.yearField.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
