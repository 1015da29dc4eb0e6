/*
 * Holds the state one or more DriveTask runs share: context, storage helper, credential, account
 * name, retry budget, target file name, collected articles and progress dialog. runTask starts a
 * fresh task for each call.
 */
package com.tellato.akshayalagnapaddati;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.ArrayList;

public final class DriveUploader {
    public final Context context;
    public final AstroUtils storage;
    public GoogleAccountCredential credential = null;
    public String accountName = "";
    /**
     * Shared auth retry budget that DriveTask.authorize decrements and never resets.
     */
    public int retries = 2;
    public DriveTask task;
    public ArrayList<String> articles;
    public ProgressDialog progressDialog;
    public String fileName;
    public void runTask(Account account, int taskType){
        task = new DriveTask(this,taskType);
        task.execute(new Account[]{account});
    }
    public DriveUploader(Context context1, String name1) {
        storage = new AstroUtils(context1);
        accountName = name1;
        Log.d("ALP", "CHOOSE_ACCOUNT");
        context = context1;
    }
}
