/*
 * Moves focus from the month field to the year field of an updateUserDetails form once the month
 * looks complete, and selects the year text so typing replaces it.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class DateFieldFocusWatcher implements TextWatcher{

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Complete means two characters, or a non-empty value above 1, such as 3, that a second
        // digit could not turn into a valid month.
        if(DigitCounter.readLength(owner.monthField)==2 || (!FieldEmptyCheck.isEmpty(owner.monthField) && CharCounter.readInt(owner.monthField)>1)) {
            owner.monthField.clearFocus();
            owner.yearField.requestFocus();
            owner.yearField.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public final updateUserDetails owner;

    public DateFieldFocusWatcher(updateUserDetails owner) {
        this.owner = owner;
    }
}
