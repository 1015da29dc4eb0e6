/*
 * Moves focus from the hour field to the minute field of an MMHoroGetDetails form and selects the
 * minute text once the hour entry looks complete.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class HoroAltFieldFocusWatcher implements TextWatcher{

    public final MMHoroGetDetails owner;

    public HoroAltFieldFocusWatcher(MMHoroGetDetails owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Two characters, or one value above 2 such as 5, end the hour; a lone 1 or 2 waits for a
        // second digit.
        if(DigitCounter.readLength(owner.hourField)==2 || (!FieldEmptyCheck.isEmpty(owner.hourField) && CharCounter.readInt(owner.hourField)>2)){
            owner.hourField.clearFocus();
            owner.minuteField.requestFocus();
            owner.minuteField.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
