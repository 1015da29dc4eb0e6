/*
 * After each edit, refills the Strength degree labels through Strength.fillDegreeLabels, but only
 * when both the high and low fields hold text.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class PrimaryStrengthWatcher implements TextWatcher {

    public final Strength strength;

    public PrimaryStrengthWatcher(Strength strength){
        this.strength = strength;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Empty fields skip the refill, so the labels keep their last values until both fields are
        // filled.
        if (!strength.high.getText().toString().isEmpty() && !strength.low.getText().toString().isEmpty())
            Strength.fillDegreeLabels(strength);
    }
}
