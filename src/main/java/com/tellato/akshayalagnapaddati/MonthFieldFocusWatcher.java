/*
 * Moves typing from the month field of MMHoroGetDetails to its year field once the month is
 * complete: either two characters, or a single value above 1, since only 10 to 12 need a second
 * digit.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class MonthFieldFocusWatcher implements TextWatcher {
    public final MMHoroGetDetails owner;

    public MonthFieldFocusWatcher(MMHoroGetDetails owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The empty check keeps readInt off blank text; "1" waits for a second digit, while "2"
        // moves on, and selectAll lets the next keystrokes replace the year.
        if (DigitCounter.readLength(owner.monthField) == 2 || (!FieldEmptyCheck.isEmpty(owner.monthField) && CharCounter.readInt(owner.monthField) > 1)) {
            owner.monthField.clearFocus();
            owner.yearField.requestFocus();
            owner.yearField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
