/*
 * Handles the restore dialog's button. On API 29 and later, it opens a folder-tree picker on
 * primary storage; the result goes to the owner's onActivityResult with request code 5. On older
 * versions, it copies every name returned by listDownloadedHoroscopes from the public Downloads
 * "ALP Horoscopes" folder into the app's Documents "ALP" folder. Both branches then recreate the
 * owner activity.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public final class RestoreDialogClickListener implements DialogInterface.OnClickListener {
    public final UserList owner;

    public RestoreDialogClickListener(UserList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        StorageManager smgr = (StorageManager) owner.getSystemService(Context.STORAGE_SERVICE);
        if (Build.VERSION.SDK_INT >= 29) {
            StorageVolume volume = smgr.getPrimaryStorageVolume();
            Intent volumeIntent = volume.createOpenDocumentTreeIntent();
            // These grants let the picked tree be read and written, keep that access across
            // restarts, and extend it to every document below the tree.
            volumeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            owner.startActivityForResult(volumeIntent, 5);
        } else {
            ArrayList<String> alp;
            File alpDir = new File(owner.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
            File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ALP Horoscopes");
            // If the target folder is missing and cannot be made, the method returns here: nothing
            // is copied, no toast appears and the activity is not recreated.
            if (!alpDir.exists() && !alpDir.mkdirs()) {
                Log.d("alp", "Copy Directory Not Created");
                return;
            }
            if ((alp = owner.utils.listDownloadedHoroscopes()) != null && alp.size() > 0) {
                for (String s : alp) {
                    // Each file keeps its name and moves from the Downloads folder into the ALP
                    // folder.
                    owner.utils.copyStreamToFiles(downloadsDir + File.separator + s, alpDir + File.separator + s, null);

                }
            }
            // Shown whenever the folder exists, even when the list was null or empty and nothing
            // was copied.
            Toast.makeText(owner, "Restored all horoscopes", Toast.LENGTH_SHORT).show();
        }
        // Reached on both branches, except after the early return above.
        owner.recreate();
    }
}
