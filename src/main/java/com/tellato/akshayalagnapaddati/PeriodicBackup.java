package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.ArrayList;

/**
 * The daily backup that the home menu schedules: copies the saved charts into Downloads/ALP
 * Horoscopes, as the backup entry of the saved-charts list does, without any screen.
 */
public class PeriodicBackup extends Worker {

    public PeriodicBackup(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        AstroUtils astroUtils = new AstroUtils(getApplicationContext());
        ArrayList<String> charts = astroUtils.syncAndListFiles();
        File from = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        File to = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ALP Horoscopes");
        if (!to.exists() && !to.mkdirs())
            return Result.retry();
        if (charts != null) {
            for (String chart : charts)
                AstroUtils.copyStreamToFiles(from + File.separator + chart, to + File.separator + chart, null);
        }
        return Result.success();
    }
}
