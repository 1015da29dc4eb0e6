/*
 * Follows a check box on a ThithiFragment that controls the chandrabala spinner: checked enables
 * and fills it and clears the star box, unchecked disables it and removes its list.
 */
package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class SignToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment thithiFragment;

    public SignToggleListener(ThithiFragment fragment) {
        thithiFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            thithiFragment.chandrabalaSpinner.setEnabled(true);
            // The list depends on the tarabala box when this is checked: getSignNames if checked,
            // otherwise R.array.sign. Picking a star or unchecking tarabala refills it later.
            if (thithiFragment.tarabalaCheckBox.isChecked()) {
                thithiFragment.chandrabalaSpinner.setAdapter(thithiFragment.createSpinnerAdapter(thithiFragment.getSignNames()));
            } else {
                Resources res = thithiFragment.getResources();
                String signsarray[] = res.getStringArray(R.array.sign);
                thithiFragment.chandrabalaSpinner.setAdapter(thithiFragment.createSpinnerAdapter(signsarray));
            }

            // Runs after either list is set; the star box's listener is notified only if that box
            // was checked, so chandrabala and the star choice never stay checked together.
            thithiFragment.starCheckBox.setChecked(false);
        } else {
            thithiFragment.chandrabalaSpinner.setEnabled(false);
            // With no adapter, getSelectedItem on this spinner returns null.
            thithiFragment.chandrabalaSpinner.setAdapter(null);
        }
    }
}
