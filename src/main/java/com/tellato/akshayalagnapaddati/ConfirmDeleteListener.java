package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteRecords act;

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // Each row's check state is kept in its Record. Position i must match act.records.
        DeleteRecords.RecordAdapter dAdapter = ((DeleteRecords.RecordAdapter) act.listView.getAdapter());
        for (int i = dAdapter.getCount() - 1; i >= 0; i --) {
            if (dAdapter.getItem(i).checked) {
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
