/*
 * Dismisses the dialog it is attached to and shows a short toast saying nothing was deleted, with
 * the DeleteRecords activity as the toast's context.
 */
package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;
import android.widget.Toast;

public final class CancelDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteRecords act;

    public CancelDeleteListener(DeleteRecords aDeleteRecords) {
        act = aDeleteRecords;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        Toast.makeText(act, "you choose not to delete", Toast.LENGTH_SHORT).show();
    }
}
