package com.tellato.akshayalagnapaddati;

import android.content.res.Resources;
import android.widget.CompoundButton;

public final class DayToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ThithiFragment at;

    public DayToggleListener(ThithiFragment aSpecialEventsFragment) {
        at = aSpecialEventsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking fills the day spinner from R.array.day. Unchecking disables it and removes its
        // list. Other boxes are not touched.
        if (isChecked) {
            at.daySpinner.setEnabled(true);
            Resources res = at.getResources();
            String days[] = res.getStringArray(R.array.day);
            at.daySpinner.setAdapter(at.createSpinnerAdapter(days));
        } else {
            at.daySpinner.setEnabled(false);
            at.daySpinner.setAdapter(null);
        }
    }

}
