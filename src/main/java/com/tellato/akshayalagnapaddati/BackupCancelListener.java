/*
 * Dismisses the dialog on a button press and shows a short toast saying the backup was cancelled,
 * using the stored UserList as the toast's Context.
 */
package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;
import android.widget.Toast;

public final class BackupCancelListener implements DialogInterface.OnClickListener {

    public final UserList userList;

    public BackupCancelListener(UserList userList) {
        this.userList = userList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        Toast.makeText(userList,"Backup action cancelled",Toast.LENGTH_SHORT).show();
    }
}
