package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class FirstStarsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment at;

    public FirstStarsToggleListener(ThithiFragment aSpecialEventsFragment) {
        at = aSpecialEventsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking fills the star spinner and clears the tarabala and chandrabala boxes.
        // Unchecking disables the spinner and removes its list.
        if (isChecked) {
            at.starSpinner.setEnabled(true);
            Resources res = at.getResources();
            String starslist[] = res.getStringArray(R.array.stars);
            at.starSpinner.setAdapter(at.createSpinnerAdapter(starslist));
            // Unchecking these boxes fires their own change listeners if they were checked.
            at.tarabalaCheckBox.setChecked(false);
            at.chandrabalaCheckBox.setChecked(false);
        } else {
            at.starSpinner.setEnabled(false);
            at.starSpinner.setAdapter(null);
        }
    }
}
