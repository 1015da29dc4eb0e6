/*
 * Covers the saved-chart list: save writes a chart file through AstroUtils.saveChartFiles and
 * returns its name, and UserList lists the saved files. A click returns the chart as the list's
 * result; a long click starts updateUserDetails for a result, and passing that form's result back
 * to the list rewrites the file. The delete button leads to DeleteRecords, backup copies files to
 * Download/ALP Horoscopes, and restore reads them back through a document tree served by the
 * BackupFolder provider. clickPositive confirms whichever AlertDialog is showing and lets its
 * posted work run.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class SavedChartsTest {

    /**
     * A new AstroUtils on the application context each call; tests read the saved files through
     * it.
     */
    static AstroUtils utils() {
        return new AstroUtils(RuntimeEnvironment.getApplication());
    }

    /** A chart as GetDetails saves it: 15-5-1990 10:30:00 IST at Bengaluru. */
    static String save(String name) {
        Bundle chart = new Bundle();
        chart.putString("name", name);
        chart.putInt("day", 15);
        chart.putInt("month", 5);
        chart.putInt("year", 1990);
        chart.putInt("hour", 10);
        chart.putInt("minute", 30);
        chart.putString("placeofbirth", "BENGALURU");
        chart.putDouble("longitude", 77.5946);
        chart.putDouble("latitude", 12.9716);
        chart.putDouble("timezone", -5.5);
        chart.putString("gender", "female");
        chart.putString("events", "");
        chart.putString("notes", "first notes");
        // The returned name is the key later tests use to load, find or delete this chart.
        return utils().saveChartFiles(null, chart);
    }

    static UserList userList() {
        return Robolectric.buildActivity(UserList.class, new Intent()).setup().get();
    }

    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are posted, so the looper must run before results can be checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openReturnsTheSavedChart() {
        String file = save("Asha");
        UserList list = userList();
        // Row 0 is the only chart saved in this test.
        shadowOf(list.listView).performItemClick(0);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent chart = shadowOf(list).getResultIntent();
        assertEquals("Asha", chart.getStringExtra("name"));
        assertEquals(15, chart.getIntExtra("day", 0));
        assertEquals(1990, chart.getIntExtra("year", 0));
        assertEquals(30, chart.getIntExtra("minute", 0));
        assertEquals("BENGALURU", chart.getStringExtra("placeofbirth"));
        assertEquals(77.5946, chart.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(-5.5, chart.getDoubleExtra("timezone", 0), 1e-9);
        assertEquals("female", chart.getStringExtra("gender"));
        // The result also names the file, so the chart can be matched to what was saved.
        assertEquals(file, chart.getStringExtra("filename"));
    }

    @Test
    public void editSavesTheChangedChart() {
        String file = save("Asha");
        UserList list = userList();
        // The listener is called directly with a null view, position 0 and id 0.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        updateUserDetails form = Robolectric.buildActivity(updateUserDetails.class, edit.intent).setup().get();
        assertEquals("BENGALURU", form.placeButton.getText().toString());
        // A stored -5.5 shows as hour "5" and minute "30", with no sign for a zone east of
        // Greenwich.
        assertEquals("5", form.tzHourField.getText().toString());
        assertEquals("30", form.tzMinuteField.getText().toString());
        assertTrue(form.femaleRadio.isChecked());

        form.nameField.setText("Asha R");
        form.dayField.setText("16");
        // no minute starts with 6, so a lone 6 moves on to the seconds at once
        form.minuteField.requestFocus();
        form.minuteField.setText("6");
        assertTrue(form.secondField.hasFocus());
        // With the latitude's degrees still 12, 30 minutes make 12 + 30 / 60 = 12.5, the value
        // asserted after saving.
        form.latMinuteField.setText("30");
        form.findViewById(R.id.getdetails_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The list writes the file only once it receives the form's result.
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());

        ContentValues saved = utils().loadChartFromFile(file);
        assertEquals("Asha R", saved.getAsString("name"));
        assertEquals("16", saved.getAsString("day"));
        assertEquals("-5.5", saved.getAsString("gmt"));
        assertEquals("12.5", saved.getAsString("latitude"));
        assertEquals("77.5946", saved.getAsString("longitude")); // untouched, so not cut to whole minutes
        // Notes are not on the form and survive the edit.
        assertEquals("first notes", saved.getAsString("notes"));
    }

    @Test
    public void editKeepsTheSignOfAZoneLessThanAnHourWest() {
        Bundle chart = new Bundle();
        chart.putString("name", "Musu");
        chart.putInt("day", 3);
        chart.putInt("month", 3);
        chart.putInt("year", 1960);
        chart.putString("placeofbirth", "MONROVIA");
        chart.putDouble("timezone", 0.7416667); // Monrovia was 44' 30" behind GMT
        chart.putString("gender", "female");
        String file = utils().saveChartFiles(null, chart);
        UserList list = userList();
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        updateUserDetails form = Robolectric.buildActivity(updateUserDetails.class, edit.intent).setup().get();
        // 0.7416667 h is under one hour, so the hour field is "-0"; the minus marks the zone as
        // west.
        assertEquals("-0", form.tzHourField.getText().toString());
        form.tzMinuteField.setText("45");
        form.findViewById(R.id.getdetails_submit).performClick();
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // "-0" with 45 minutes is -0.75 hours, stored negated as 0.75.
        assertEquals("0.75", utils().loadChartFromFile(file).getAsString("gmt"));
    }

    @Test
    public void editKeepsTheDateWhenAPlaceIsPicked() {
        save("Asha");
        UserList list = userList();
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
        updateUserDetails form = Robolectric.buildActivity(updateUserDetails.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Changed before the place pick to show that the pick does not reload the saved chart.
        form.maleRadio.setChecked(true); // the saved chart is female
        form.placeButton.performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("place", "Kathmandu").putExtra("longitude", 85.324).putExtra("latitude", 27.7172)
                        .putExtra("gmt", 5.75).putExtra("dst", 0.0));
        assertEquals("KATHMANDU", form.placeButton.getText().toString());
        assertEquals("15", form.dayField.getText().toString());
        assertEquals("1990", form.yearField.getText().toString());
        assertEquals("Asha", form.nameField.getText().toString());
        // Kathmandu's gmt 5.75 fills the minute field with 0.75 × 60 = 45.
        assertEquals("45", form.tzMinuteField.getText().toString());
        assertTrue(form.maleRadio.isChecked());
    }

    @Test
    public void editRefusesAnImpossibleDate() {
        save("Asha");
        UserList list = userList();
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 0, 0);
        updateUserDetails form = Robolectric.buildActivity(updateUserDetails.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        form.dayField.setText("31");
        form.monthField.setText("2");
        form.findViewById(R.id.getdetails_submit).performClick();
        // 31-2 is refused: no result is set, so the code stays RESULT_CANCELED, and
        // R.string.detailerror is shown.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        assertEquals(form.getString(R.string.detailerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesOnlyTheCheckedChart() {
        String keep = save("Asha");
        String gone = save("Bala");
        UserList list = userList();
        list.findViewById(R.id.userlist_delete).performClick();
        Intent delete = shadowOf(list).getNextStartedActivity();
        // Rows follow save order, so Asha is row 0 and Bala row 1.
        DeleteRecords records = Robolectric.buildActivity(DeleteRecords.class, delete).setup().get();
        ((CheckBox) records.listView.getChildAt(1).findViewById(R.id.cb)).performClick(); // Bala
        records.findViewById(R.id.del).performClick();
        // Confirms the delete dialog.
        clickPositive();

        // Charts live in the app's external Documents folder, under ALP.
        File dir = new File(records.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ALP");
        assertTrue(new File(dir, keep).exists());
        assertFalse(new File(dir, gone).exists());
    }

    /** The document tree a user picks on restore: Download/ALP Horoscopes. */
    public static class BackupFolder extends ContentProvider {
        /**
         * The folder backup writes to and the one this provider lists.
         */
        static final File DIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ALP Horoscopes");
        @Override public boolean onCreate() { return true; }
        /**
         * Rows hold one value each, so this serves queries that project a single column: a
         * "/children" URI lists every file name in DIR, any other URI returns its own document id.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().endsWith("/children")) {
                for (String name : DIR.list()) cursor.addRow(new Object[] {name});
            } else {
                cursor.addRow(new Object[] {DocumentsContract.getDocumentId(uri)});
            }
            return cursor;
        }
        /**
         * Type, insert, delete and update return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void backupAndRestore() throws FileNotFoundException {
        String file = save("Asha");
        UserList list = userList();
        list.findViewById(R.id.userlist_backup).performClick();
        // Confirms the backup dialog, which copies the chart into BackupFolder.DIR.
        clickPositive();
        File backup = new File(BackupFolder.DIR, file);
        assertTrue(backup.exists());
        utils().deleteRecord(file, false);
        // With the record gone, loading must give null, so only the restore can bring it back.
        assertNull(utils().loadChartFromFile(file));

        // Gives the StorageManager a mounted primary volume at the external storage root before
        // restore is pressed.
        shadowOf(list.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Phone", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        list.findViewById(R.id.userlist_restore).performClick();
        clickPositive();
        ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        // Confirming restore starts a picker with request code 5.
        assertEquals(5, picker.requestCode);

        // The provider answers under authority "alp.test.backup"; the tree's root document id is
        // "ALP Horoscopes".
        Robolectric.setupContentProvider(BackupFolder.class, "alp.test.backup");
        Uri tree = DocumentsContract.buildTreeDocumentUri("alp.test.backup", "ALP Horoscopes");
        ShadowContentResolver resolver = shadowOf(list.getContentResolver());
        // Opening the document URI of the backed-up file under that tree yields the bytes of the
        // backup copy.
        resolver.registerInputStream(DocumentsContract.buildDocumentUriUsingTree(tree, file), new FileInputStream(backup));
        // Handing the tree back as the picker's result is what runs the restore.
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));

        // The restored file loads again under its old name.
        assertEquals("Asha", utils().loadChartFromFile(file).getAsString("name"));
    }
}
