/*
 * Enables the thithi spinner of ThithiFragment and fills it when the button is checked, and
 * disables and empties it when unchecked.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.CompoundButton;

public final class ThithiToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ThithiFragment thithiFragment;

    public ThithiToggleListener(ThithiFragment fragment) {
        this.thithiFragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isSuklaPaksha) {
        if (isSuklaPaksha) {
            thithiFragment.thithiSpinner.setEnabled(true);
            // A fresh adapter built from R.array.thithi is set on every check, while setting null
            // on uncheck leaves the spinner with no items.
            thithiFragment.thithiSpinner.setAdapter(thithiFragment.createSpinnerAdapter(thithiFragment.getResources().getStringArray(R.array.thithi)));
        }
        else {
            thithiFragment.thithiSpinner.setEnabled(false);
            thithiFragment.thithiSpinner.setAdapter(null);
        }
    }
}
