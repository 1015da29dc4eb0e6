/*
 * Moves typing from the day field of updateUserDetails to its month field once two characters are
 * typed, or once a single value above 3 is typed, since no two-digit day starts with such a digit.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class UserDetailsFocusWatcher implements TextWatcher {
    public final updateUserDetails owner;

    public UserDetailsFocusWatcher(updateUserDetails owner) {
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The empty check keeps readInt off blank text; "2" waits, while "5" or "25" moves on, and
        // selectAll lets the next keystrokes replace the month.
        if (DigitCounter.readLength(owner.dayField) == 2 || (!FieldEmptyCheck.isEmpty(owner.dayField) && CharCounter.readInt(owner.dayField) > 3)) {
            owner.dayField.clearFocus();
            owner.monthField.requestFocus();
            owner.monthField.selectAll();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
