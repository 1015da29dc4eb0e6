package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteRecords act;

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // Each row's check state is read from a freshly built row view, so it must come from the
        // adapter's getView. Position i must match act.records.
        DeleteRecords.RecordAdapter dAdapter = ((DeleteRecords.RecordAdapter) act.listView.getAdapter());
        for (int i = dAdapter.getCount() - 1; i >= 0; i --) {
            View view = dAdapter.getView(i, null, null);
            View b = view.findViewById(R.id.cb);
            CheckBox cb = (CheckBox) b;
            if (cb.isChecked()) {
                act.helper.deleteRecord(act.records.get(i).id, false);
            }
        }
        // Re-create the parent activity
        act.recreate();
    }

    public ConfirmDeleteListener(DeleteRecords aDeleteRecords) {
        act = aDeleteRecords;
    }
}
