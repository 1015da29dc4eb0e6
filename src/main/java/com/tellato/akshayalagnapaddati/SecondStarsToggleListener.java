/*
 * Follows a check box on a ThithiFragment that controls the tarabala spinner, and keeps the star
 * and chandrabala controls in step with it.
 */
package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class SecondStarsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment thithiFragment;

    public SecondStarsToggleListener(ThithiFragment fragment) {
        thithiFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            thithiFragment.tarabalaSpinner.setEnabled(true);
            Resources res = thithiFragment.getResources();
            String starslist[] = res.getStringArray(R.array.stars);
            // Filled from R.array.stars, the same list the star spinner uses.
            thithiFragment.tarabalaSpinner.setAdapter(thithiFragment.createSpinnerAdapter(starslist));
            // Checking tarabala clears the star box, so the two are not left checked together; the
            // star box's listener runs only if it was checked.
            thithiFragment.starCheckBox.setChecked(false);
        } else {
            // Unchecking disables the spinner and removes its list; a checked chandrabala gets all
            // twelve signs back.
            thithiFragment.tarabalaSpinner.setEnabled(false);
            thithiFragment.tarabalaSpinner.setAdapter(null);
            if (thithiFragment.chandrabalaCheckBox.isChecked()) {
                // While tarabala was checked, SignToggleListener may have filled chandrabala from
                // getSignNames; this puts the R.array.sign list back.
                thithiFragment.chandrabalaSpinner.setAdapter(thithiFragment.createSpinnerAdapter(thithiFragment.getResources().getStringArray(R.array.sign)));
            }
        }
    }
}
