/*
 * Enables the owner fragment's yogaSpinner and fills it from the dailyyoga string array when the
 * watched button is checked; unchecking disables the spinner and removes its adapter, so no stale
 * choices stay shown.
 */
package com.tellato.akshayalagnapaddati;

import android.widget.CompoundButton;

public final class AdapterToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment owner;

    public AdapterToggleListener(ThithiFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            owner.yogaSpinner.setEnabled(true);
            owner.yogaSpinner.setAdapter(owner.createSpinnerAdapter(owner.getResources().getStringArray(R.array.dailyyoga)));
        } else {
            owner.yogaSpinner.setEnabled(false);
            owner.yogaSpinner.setAdapter(null);
        }
    }
}
