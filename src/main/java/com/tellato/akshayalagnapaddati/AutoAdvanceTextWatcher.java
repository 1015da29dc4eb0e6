/*
 * Moves the cursor from the owner's input field to its nextInput field, with nextInput's text
 * selected, as soon as the typed text meets either condition checked in onTextChanged.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class AutoAdvanceTextWatcher implements TextWatcher {
    public final MMHoroGetDetails owner;

    public AutoAdvanceTextWatcher(MMHoroGetDetails owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Either test is enough; the emptiness check comes before readInt, so readInt is only
        // asked about a non-empty field.
        if (DigitCounter.readLength(owner.input) == 2 || (!FieldEmptyCheck.isEmpty(owner.input) && CharCounter.readInt(owner.input) > 3)) {
            owner.input.clearFocus();
            owner.nextInput.requestFocus();
            owner.nextInput.selectAll();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
