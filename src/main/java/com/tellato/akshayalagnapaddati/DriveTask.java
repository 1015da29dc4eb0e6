/*
 * Runs a single Google Drive operation on a background thread, chosen by taskType: 0 uploads every
 * file AstroUtils lists, 2 uploads uploader.fileName, 1 downloads every file in the app folder, 3
 * deletes uploader.fileName, and 6 collects file entries from a fixed folder into
 * uploader.articles. doInBackground first requests an OAuth token for the account. For types 0 to
 * 3 it then looks up the ".ALPAppData" folder, creating it when uploading finds none. State is
 * shared with DriveUploader: the credential, the account name, the retry budget, the file name,
 * the article list and the progress dialog. The dialog is shown in onPreExecute, updated through
 * publishProgress with a count and `total`, and dismissed in onPostExecute.
 */
package com.tellato.akshayalagnapaddati;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Raw AsyncTask: callers pass an Account[] as params, and progress values are Integer[] built by
 * publishProgress.
 */
public final class DriveTask extends AsyncTask {
    public final DriveUploader uploader;
    public final int taskType;
    /**
     * Denominator of the progress message; set to the file count of the current upload batch or
     * the current listing page.
     */
    public int total = 0;
    /**
     * Filled from the chosen account in doInBackground and shown in the progress message.
     */
    public String accountName = "";
    /**
     * Word placed after "File " in the progress message, e.g. "uploaded" or "downloaded".
     */
    public String status = "";
    public DriveTask(DriveUploader uploader1, int taskType1) {
        super();
        uploader = uploader1;
        taskType = taskType1;
    }
    /**
     * Creates a folder in Google Drive.
     */
    public String createFolder() {
        // The folder is created without parents, so Drive places it in the root; the result is an
        // empty string on any failure.
        File metadata = new File();
        metadata.setName(".ALPAppData");
        metadata.setMimeType("application/vnd.google-apps.folder");

        Drive service = createDriveService();
        String FID = "";
        try {
            // setFields("id") limits the response to the new folder's ID.
            File googleFile = service.files().create(metadata).setFields("id").execute();
            FID = googleFile.getId();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ALP", "Creation of folder failed");
        }
        return FID;
    }

    //App Authentication on the device to upload in google drive
    public void authorize(Account acc) {
        try {
            GoogleAuthUtil.getToken(uploader.context,acc, "oauth2:https://www.googleapis.com/auth/drive.file");
        }catch (UserRecoverableAuthIOException UAE) {
            Log.d("ALP", "Came Here for UserRecoverableAuthIOException");
            //To request permission from user
            Intent mRecAuthException = UAE.getIntent();
            // NEW_TASK is required because uploader.context may not be an Activity, and Android
            // refuses startActivity from a non-Activity context without it.
            mRecAuthException.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uploader.context.startActivity(mRecAuthException);

            //Try authenticating again
            if (uploader.retries-- > 0) {
                authorize(acc);
            }else{
                // Toasts must be shown on a looper thread, so the message is posted to the main
                // thread from this worker thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(uploader.context,"Exceeded the attempts, please restart the app and then try",Toast.LENGTH_LONG).show());
            }
        } catch (UserRecoverableAuthException e) {
            Log.d("ALP", "Request for the permission");
            Intent mRecAuthException = e.getIntent();
            mRecAuthException.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uploader.context.startActivity(mRecAuthException);

            //Try only for once after getting permission from user
            e.printStackTrace();
            // One more token request follows the consent launch; any failure of it is only logged.
            try {
                GoogleAuthUtil.getToken(uploader.context,acc, "oauth2:https://www.googleapis.com/auth/drive.file");
            }catch (IOException ex) {
                Log.d("ALP", "ReIOException");
                ex.printStackTrace();
            } catch (GoogleAuthException ex) {
                Log.d("ALP", "ReGoogleAuthException");
                ex.printStackTrace();
            }

        } catch (GoogleAuthException ex) {
            ex.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(uploader.context,"Could not sign in to Google Drive, please try again",Toast.LENGTH_LONG).show());

        } catch (IOException ex) {
            ex.printStackTrace();
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(uploader.context,"Could not sign in to Google Drive, please try again",Toast.LENGTH_LONG).show());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new Google Drive client.
     */
    public Drive createDriveService() {
        // Use the GoogleAccountCredential.
        uploader.credential =
                GoogleAccountCredential.usingOAuth2(uploader.context, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        uploader.credential.setSelectedAccountName(uploader.accountName);
        return new Drive.Builder( new NetHttpTransport(), new GsonFactory(), uploader.credential)
                .setApplicationName(uploader.context.getResources().getString(R.string.app_name))
                .setRootUrl(uploader.context.getString(R.string.drive_root_url))
                .build();
    }

//Drive related main functions:----------------
    /**
     * @param fname, file name
     * @param parent, folder to search in; for a folder search, null searches all folders in the drive
     * @param isFolder, to tell whether we have to find folder
     * @return the file ID, empty if not found, null on error
     */
    public String findFileId(String fname, String parent, boolean isFolder) {
        Drive.Files.List request;
        FileList mList;
        String fid="";
        Drive drive = createDriveService();
        try {
            if(isFolder&&parent!=null){
                    request =  drive.files().list().setQ("mimeType=\"application/vnd.google-apps.folder\" and '"
                            +parent+"' in parents and trashed = false");
            }else if(isFolder&&parent==null){
                request= drive.files().list().setQ("mimeType=\"application/vnd.google-apps.folder\" and trashed = false");
                request.setSpaces("drive");
            }else{
                request = drive.files().list().setQ("'"
                        +parent+"' in parents and trashed = false");
            }

        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }

        do {
            try {
                Log.d("ALP", request.toString());
                // The account name is set again before every page request.
                uploader.credential.setSelectedAccountName(uploader.accountName);
                mList = request.execute();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ALP", "Exception while getting files list: " + e);
                return null;
            }
            ArrayList<File> gfiles = (ArrayList<File>) mList.getFiles();
            for (File gfile : gfiles) {
                // On duplicate names the first match on the earliest page wins.
                if (gfile.getName().equals(fname)) {
                    fid = gfile.getId();
                    break;
                }
            }
            if(!fid.isEmpty()) return fid;
            // A null next-page token from the last page ends the loop.
            request.setPageToken(mList.getNextPageToken());
        } while (request.getPageToken() != null && request.getPageToken().length() >= 0);
        return fid;
    }

    /**
     * Uploads a file from the app's documents folder, replacing a copy with the same name.
     */
    public void uploadFile(String fname, String folderID) {
        Drive service = createDriveService();
        status= "uploaded";
        // File's metadata.
        File body = new File();
        Log.d("ALP", "FUNCTION uploadDF()");
        body.setName(fname);

        body.setParents(Collections.singletonList(folderID));

        String fid = findFileId(fname, folderID,false);
        java.io.File file;

        File mFile;
        java.io.File fnameorig = uploader.storage.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        file = new java.io.File(new java.io.File(fnameorig, "ALP").getAbsolutePath() + "/" + fname);
        FileContent fileContent = new FileContent("text/plain", file);
        if (fid == null) {
            Log.d("ALP", "File existence check Exception occured and so cannot continue ");
        } else if (!fid.isEmpty()) {
            //File Already present in the directory
            try {
                uploader.credential.setSelectedAccountName(uploader.accountName);
                service.files().delete(fid).execute();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("ALP", "File Removal for Update Exception: " + e);
                return;
            }
        }
        try {
            uploader.credential.setSelectedAccountName(uploader.accountName);
            // Only the new file's ID is requested back, and it is used just for the log line.
            mFile = service.files().create(body, fileContent).setFields("id").execute();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("ALP", "File Upload Exception: " + e);
            return;
        }
        Log.d("ALP", "File Created, File ID: " + mFile.getId());
    }

    @Override
    public Object doInBackground(Object[] accounts) {
        if (((Account[])accounts)[0] == null) return null; // no account chosen
        authorize(((Account[])accounts)[0]);
        accountName = ((Account[])accounts)[0].name;
        String dirID = findFileId(".ALPAppData", null, true);
        Log.d("ALP", "Folder ID = " + dirID);
        if (taskType==0) {//upload all
            if (dirID == null) return null; // folder lookup failed
            if (dirID.isEmpty()) {
                //Drive does not have the folder
                dirID = createFolder();
            }
            // `total` is the list size, and progress is published after each upload, e.g. three
            // files give 1/3, 2/3, 3/3.
            ArrayList<String> databases = uploader.storage.syncAndListFiles();
            total=0;
            if(databases!=null) {
                total = databases.size();
                int count = 0;
                for (String database : databases) {
                    uploadFile(database, dirID);
                    count++;
                    publishProgress(new Integer[]{count});
                }
            }
        }else if (taskType==2) {
            //Upload
            if (dirID == null) return null; // folder lookup failed
            if (dirID.isEmpty()) {
                //Drive does not have the folder
                dirID = createFolder();
            }
            // Single upload of the name the caller stored in uploader.fileName before runTask.
            uploadFile(uploader.fileName, dirID);
        }else if(taskType==1){//download
            if (dirID != null && !dirID.isEmpty()) {
                //listing all files in the folder
                Drive drive = createDriveService();
                FileList mList;
                String url = "";
                status= "downloaded";
                Log.d("ALP", "FUNCTION downloadDF()");

                //Looping on files list
                Drive.Files.List request;
                try {
                    request = drive.files().list().setQ("'"
                            +dirID+"' in parents and trashed = false");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("ALP", "Exception occurred while request"+e);
                    return null;
                }
                do {
                    try {
                        Log.d("ALP", request.toString());
                        Log.d("ALP", "Account of " + uploader.accountName);
                        uploader.credential.setSelectedAccountName(uploader.accountName);
                        mList = request.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("ALP", "Exception occurred while execute "+e );
                        break;
                    }

                    ArrayList<File> gfiles = (ArrayList<File>) mList.getFiles();
                    Log.d("ALP", "Files found: " + mList.getFiles().size());

                    // `total` and `count` restart on every page. `count` rises only for saved
                    // files but is published after every file, so a page of five with one skipped
                    // name ends at 4/5.
                    total = gfiles.size();
                    int count = 0;

                    for (File file : gfiles) {
                        url = file.getId();
                        String nameoffile = file.getName();
                        ByteArrayOutputStream content = new ByteArrayOutputStream();
                        Drive service1 = createDriveService();
                        try {
                            // Only names that are a single plain path element are written to local
                            // storage; others are logged and skipped.
                            if (isPlainFileName(nameoffile)) {
                                service1.files().get(url).executeMediaAndDownloadTo(content);
                                uploader.storage.saveToStorage(content,nameoffile);
                                count++;
                            } else {
                                Log.d("ALP", "Skipped file with invalid name: " + nameoffile);
                            }
                            content.close();
                        }catch(Exception e){
                            Log.d("ALP","Exception occured while Downloading"+e );
                        }
                        publishProgress(new Integer[]{count});
                    }
                    request.setPageToken(mList.getNextPageToken());
                }while (request.getPageToken() != null && request.getPageToken().length() >= 0);
            }
        }else if(taskType==3){
            //remove
            if (dirID != null && !dirID.isEmpty()) {
                String message;
                Drive service = createDriveService();
                Log.d("ALP", "FUNCTION removeFileDF()");
                // Searches for uploader.fileName directly inside the app folder only.
                String fileId = findFileId(uploader.fileName,dirID,false);
                // null means the lookup failed, "" means the file is absent and the task returns
                // quietly, and anything else is the ID to delete.
                if (fileId == null) {
                    message = "File Remove Exception occurred and so cannot continue ";
                } else if (fileId.isEmpty()) {
                    //file does not exists in drive folder
                    return null;
                }else {
                    try {
                        service.files().delete(fileId).execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("ALP", "File Remove Exception: " + e);
                    }
                    message = "File Removed, File ID: " + fileId;
                }
                Log.d("ALP", message);
            }
        }else if (taskType==6){
            Drive drive = createDriveService();
            FileList mList;
            // This mode does not use dirID; it lists a fixed folder given by its ID in the query
            // below.
            status = "Articles collected";

            // The list is replaced on each run, so entries from an earlier run are dropped.
            uploader.articles = new ArrayList<String>();
            String folder = uploader.accountName;
            //Looping on files list
            Log.d("ALP", "FUNCTION get_files_list()");

            Drive.Files.List request;
            try {
                request = drive.files().list().setQ("'"
                        + "1SV7-oIYXShsV1JV_Uap4o3Q1O52yKkuE" + "' in parents and trashed = false");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("ALP", "Exception occurred while request" + e);
                return null;
            }
            do {
                try {
                    Log.d("ALP", request.toString());
                    Log.d("ALP", "Account of " + folder);
                    uploader.credential.setSelectedAccountName(folder);
                    // createdTime must be in the requested fields, or getCreatedTime below would
                    // have nothing to return.
                    mList = request.setFields("nextPageToken,files(createdTime,modifiedTime,id,name)").execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("ALP", "Exception occurred while execute " + e);
                    break;
                }

                ArrayList<File> gfiles = (ArrayList<File>) mList.getFiles();
                Log.d("ALP", "Files found: " + mList.getFiles().size());

                total = gfiles.size();
                int count = 0;
                for (File file : gfiles) {
                    // Each entry is "id:-:name:-:createdTime", with the time as
                    // DateTime.getValue's milliseconds since the epoch.
                    uploader.articles.add(file.getId()+":-:"+file.getName()+":-:"+file.getCreatedTime().getValue());
                    count++;
                    publishProgress(new Integer[]{count});
                }
                request.setPageToken(mList.getNextPageToken());

            }while (request.getPageToken() != null && request.getPageToken().length() >= 0) ;
        }
        return null;
    }

    /**
     * Accepts a name only if it is non-empty, is not "." or "..", and contains no '/', '\\' or
     * NUL. For example "chart.db" passes and "a/b" is rejected.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    @Override
    public void onPostExecute(Object o) {
        // The dialog stays on the uploader after dismissal so a later task can show it again.
        if(uploader.progressDialog != null) uploader.progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        // Remove tasks run without a dialog, and so does any task whose context is not an
        // Activity; the dialog is created once and reused.
        if(taskType!=3 && uploader.context instanceof Activity) { // a ProgressDialog needs an Activity
            if (uploader.progressDialog == null) {
                uploader.progressDialog = new ProgressDialog(uploader.context, 0);
                uploader.progressDialog.setMessage("Loading. Please wait...");
                uploader.progressDialog.setIndeterminate(false);
                uploader.progressDialog.setCancelable(false);
            }
            uploader.progressDialog.show();
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // No dialog exists for remove tasks or non-Activity contexts, so progress is dropped then.
        if (uploader.progressDialog == null) return;
        // Produces text such as "User: name\nPlease wait...\nFile uploaded:2/5".
        uploader.progressDialog.setMessage("User: "+accountName+"\nPlease wait...\nFile "+status+ ":" + ((Integer[]) values)[0] + "/" + total);
        uploader.progressDialog.setProgress(((Integer[]) values)[0]);
    }
}
