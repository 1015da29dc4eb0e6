/*
 * Moves focus from the year field to the hour field of an MMHoroGetDetails form once the year
 * holds four characters, and selects the hour text.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class HoroFieldFocusWatcher implements TextWatcher{

    public final MMHoroGetDetails owner;

    public HoroFieldFocusWatcher(MMHoroGetDetails owner) {
        this.owner = owner;
    }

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

}
