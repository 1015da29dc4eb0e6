package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class SecondStarsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment at;

    public SecondStarsToggleListener(ThithiFragment aSpecialEventsFragment) {
        at = aSpecialEventsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking fills the tarabala spinner with star names and clears the star box. The first
        // stars toggle clears tarabala in turn.
        if (isChecked) {
            at.tarabalaSpinner.setEnabled(true);
            Resources res = at.getResources();
            String starslist[] = res.getStringArray(R.array.stars);
            at.tarabalaSpinner.setAdapter(at.createSpinnerAdapter(starslist));
            at.starCheckBox.setChecked(false);
        } else {
            // Unchecking disables the spinner and removes its list; a checked chandrabala gets all
            // twelve signs back.
            at.tarabalaSpinner.setEnabled(false);
            at.tarabalaSpinner.setAdapter(null);
            if (at.chandrabalaCheckBox.isChecked()) {
                at.chandrabalaSpinner.setAdapter(at.createSpinnerAdapter(at.getResources().getStringArray(R.array.sign)));
            }
        }
    }
}
