/*
 * Follows a check box on a ThithiFragment: checked enables the day spinner and fills it from
 * R.array.day, unchecked disables it and takes its list away.
 */
package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class DayToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment thithiFragment;

    public DayToggleListener(ThithiFragment fragment) {
        thithiFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            thithiFragment.daySpinner.setEnabled(true);
            Resources res = thithiFragment.getResources();
            String days[] = res.getStringArray(R.array.day);
            thithiFragment.daySpinner.setAdapter(thithiFragment.createSpinnerAdapter(days));
        } else {
            thithiFragment.daySpinner.setEnabled(false);
            // With no adapter, the spinner's getSelectedItem returns null, so code reading the day
            // must allow for that.
            thithiFragment.daySpinner.setAdapter(null);
        }
    }

}
