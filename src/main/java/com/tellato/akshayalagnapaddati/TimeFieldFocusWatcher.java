/*
 * Once the year field of an updateUserDetails form holds four characters, focus moves to its hour
 * field and the hour text is selected so typing replaces it.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class TimeFieldFocusWatcher implements TextWatcher{

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the owner's year field directly rather than the changed text s.
        if(DigitCounter.readLength(owner.yearField)==4){
            owner.yearField.clearFocus();
            owner.hourField.requestFocus();
            owner.hourField.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public final updateUserDetails owner;

    public TimeFieldFocusWatcher(updateUserDetails owner) {
        this.owner = owner;
    }
}
