/*
 * Copies each file name returned by astroUtils.syncAndListFiles from the ALP folder under the
 * app's external Documents directory into an ALP Horoscopes folder in the public Downloads
 * directory. It then shows a toast and dismisses the dialog.
 */
package com.tellato.akshayalagnapaddati;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public final class BackupClickListener implements DialogInterface.OnClickListener {

    public final UserList userList;

    public BackupClickListener(UserList userList) {
        this.userList = userList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        ArrayList<String> fileNames = userList.astroUtils.syncAndListFiles();
        File file = new File(userList.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        File file2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ALP Horoscopes");

        // If the target folder is missing and cannot be created, the method returns before copying
        // anything and before dismissing the dialog.
        if (!file2.exists()) {
            if (!file2.mkdirs()) {
                Log.d("ALP", "Copy Directory Not Created");
                return;
            }
        }

        // A null list skips both the copying and the toast, but the dialog is still dismissed
        // below.
        if (fileNames != null) {
            for (String hold : fileNames) {
                userList.astroUtils.copyStreamToFiles(file.toString() + File.separator + hold, file2 + File.separator + hold, null);
            }
            Toast.makeText(userList, "Backup Complete", Toast.LENGTH_SHORT).show();
        }

        dialogInterface.dismiss();
    }
}
