/*
 * Follows a check box on a ThithiFragment that controls the star spinner: checked enables it with
 * the R.array.stars list, unchecked disables it and removes the list.
 */
package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class FirstStarsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment thithiFragment;

    public FirstStarsToggleListener(ThithiFragment fragment) {
        thithiFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            thithiFragment.starSpinner.setEnabled(true);
            Resources res = thithiFragment.getResources();
            String starslist[] = res.getStringArray(R.array.stars);
            thithiFragment.starSpinner.setAdapter(thithiFragment.createSpinnerAdapter(starslist));
            // Checking the star box clears tarabala and chandrabala so neither stays checked
            // beside it; each setChecked call notifies listeners only when the state really
            // changes.
            thithiFragment.tarabalaCheckBox.setChecked(false);
            thithiFragment.chandrabalaCheckBox.setChecked(false);
        } else {
            thithiFragment.starSpinner.setEnabled(false);
            thithiFragment.starSpinner.setAdapter(null);
        }
    }
}
