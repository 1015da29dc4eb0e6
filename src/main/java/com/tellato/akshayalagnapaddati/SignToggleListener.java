package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class SignToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment at;

    public SignToggleListener(ThithiFragment aSpecialEventsFragment) {
        at = aSpecialEventsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            at.chandrabalaSpinner.setEnabled(true);
            // The list depends on the tarabala box when this is checked: getSignNames if checked,
            // otherwise R.array.sign. Picking a star or unchecking tarabala refills it later.
            if (at.tarabalaCheckBox.isChecked()) {
                at.chandrabalaSpinner.setAdapter(at.createSpinnerAdapter(at.getSignNames()));
            } else {
                Resources res = at.getResources();
                String signsarray[] = res.getStringArray(R.array.sign);
                at.chandrabalaSpinner.setAdapter(at.createSpinnerAdapter(signsarray));
            }

            // Checking this also clears the star box.
            at.starCheckBox.setChecked(false);
        } else {
            at.chandrabalaSpinner.setEnabled(false);
            at.chandrabalaSpinner.setAdapter(null);
        }
    }
}
