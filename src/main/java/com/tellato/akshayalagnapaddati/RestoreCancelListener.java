/*
 * Cancels the restore dialog and shows a short toast on the UserList activity saying the restore
 * was cancelled.
 */
package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;
import android.widget.Toast;

public final class RestoreCancelListener implements DialogInterface.OnClickListener {

    public final UserList userList;

    public RestoreCancelListener(UserList userList) {
        this.userList = userList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        Toast.makeText(this.userList, "Restore action cancelled", Toast.LENGTH_SHORT).show();
    }
}
