package com.ikovac.timepickerwithseconds;

// Stands in for the time picker dialog with seconds of the library
// com.ikovac.timepickerwithseconds (not served from any repository here): a dialog with hour,
// minute and second pickers that hands the chosen time to its listener on OK. Only what ALPTab
// calls is here.

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class MyTimePickerDialog extends AlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute, int seconds);
    }

    public final NumberPicker hourPicker, minutePicker, secondPicker;

    public MyTimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute, int seconds) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        hourPicker = picker(context, row, 23, hourOfDay);
        minutePicker = picker(context, row, 59, minute);
        secondPicker = picker(context, row, 59, seconds);
        setView(row);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onTimeSet(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    private static NumberPicker picker(Context context, LinearLayout row, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker);
        return picker;
    }
}
