/*
 * After each edit, refills the Strength degree labels through Strength.fillDegreeLabels once both
 * the low and high fields hold text, the same check PrimaryStrengthWatcher uses.
 */
package com.tellato.akshayalagnapaddati;

import android.text.Editable;
import android.text.TextWatcher;

public final class SecondaryStrengthWatcher implements TextWatcher {

    public final Strength strength;

    public SecondaryStrengthWatcher(Strength strength){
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
        // If either field is empty, the labels are left as they were.
        if (!strength.low.getText().toString().isEmpty() && !strength.high.getText().toString().isEmpty())
            Strength.fillDegreeLabels(strength);
    }
}
