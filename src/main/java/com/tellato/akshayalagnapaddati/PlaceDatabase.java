/*
 * Keeps a SQLite file copied from the app's assets open in one static handle shared by the static
 * query and insert helpers, so a PlaceDatabase must be constructed before they are used. The
 * constructor sets up only while that handle is null. It probes the existing file read-only,
 * migrates it when its stored version is below 6, copies the asset when the probe opens nothing,
 * then opens the file read-write. Migration reads the old user and preference rows, swaps in a
 * fresh asset copy and writes the data back.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PlaceDatabase extends SQLiteOpenHelper {

    public final Context context;
    /**
     * Shared by every instance and the static helpers; null until a constructor or migration opens
     * a file.
     */
    public static SQLiteDatabase database=null;

    public PlaceDatabase(Context context) {
        // Version 6 matches what migrateLegacyData stamps, so a migrated file is not migrated
        // again.
        super(context, "Individual.db", null, 6);
        this.context = context;

        //if database is not already created, open or create it
        if(database==null) {

            //check if the database is valid or not & if not copy the same
            SQLiteDatabase db_Check = null;
            try {
                db_Check = SQLiteDatabase.openDatabase(context.getDatabasePath("Individual.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                if(db_Check != null){
                    if(db_Check.getVersion() < 6){
                        migrateLegacyData(db_Check);
                    }
                    // migrateLegacyData closes this handle, hence the isOpen check; it also closes
                    // the static handle, which openDatabase below reopens.
                    if (db_Check.isOpen()) {
                        db_Check.close();
                    }
                }
            }
            catch (Exception e) {
            e.printStackTrace();
            }

            // db_Check stays null only when the read-only open threw, e.g. because no file exists
            // yet.
            if (db_Check == null) {
                copyDatabaseFromAssets();
            }

        openDatabase();
    }
    }

    public void copyDatabaseFromAssets() {
        try {
            // mkdir creates only the last directory level, relying on the data directory to exist.
            File dir = new File(context.getApplicationInfo().dataDir + "/databases");
            if (!dir.exists()) {
                dir.mkdir();
            }

            InputStream databases_in = context.getAssets().open("Individual.db");
            OutputStream databases_out = null;
            try {
                // The asset overwrites any file at this path; reading stops once read returns -1
                // at end of stream.
                databases_out = new FileOutputStream(context.getDatabasePath("Individual.db").getPath());
                byte[] buffer = new byte[4096];
                int length;
                while ((length = databases_in.read(buffer)) > 0) {
                    databases_out.write(buffer, 0, length);
                }
                databases_out.flush();
            } finally {
                if (databases_out != null) {
                    databases_out.close();
                }
                databases_in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void openDatabase() {
        String path = context.getDatabasePath("Individual.db").getPath();
        // NO_LOCALIZED_COLLATORS alone keeps read-write mode, and without CREATE_IF_NECESSARY the
        // file must already exist.
        try {
            // A failed open copies the asset again and retries the open once.
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            try {
                copyDatabaseFromAssets();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }

    public void migrateLegacyData(SQLiteDatabase dbv4) {
        // Pointing the static handle at the old file lets queryCursor read from it.
        database = dbv4;
        Cursor userCursor = PlaceDatabase.queryCursor("userdata", new String[]{
                "name", "placeofbirth", "longitude", "latitude", "timezone", "dst", "gender",
                "date", "month", "year", "hour", "minute", "second"
        }, null, null);
        Cursor settingsCursor = PlaceDatabase.queryCursor("preferences", new String[]{
                "ayanamsa", "lmt", "bhava", "calculation", "drekkana", "chartStyle",
                "jaimuniKaraka", "aspect", "language", "location", "screen",
                "mandi", "hora", "customayanamsa",
                "reserved1", "reserved2", "reserved3", "reserved4", "reserved5"
        }, null, null);
        // Both cursors are filled first; then the old file is closed, deleted and replaced by a
        // fresh asset copy, and openDatabase points the static handle at the new file before any
        // data is written back.
        dbv4.close();
        context.deleteDatabase("Individual.db");
        copyDatabaseFromAssets();
        openDatabase();
        AstroUtils calculator = new AstroUtils(context);
        // The cursor already sits on its first row from queryCursor, so the do-while visits every
        // row and an empty table skips the loop.
        if (userCursor.getCount() > 0) {
            do {
                Bundle v6Bundle = new Bundle();
                v6Bundle.putString("name", userCursor.getString(0));
                v6Bundle.putString("placeofbirth", userCursor.getString(1));
                v6Bundle.putDouble("longitude", userCursor.getDouble(2));
                v6Bundle.putDouble("latitude", userCursor.getDouble(3));

                v6Bundle.putDouble("timezone", userCursor.getDouble(4));
                v6Bundle.putDouble("dst", userCursor.getDouble(5));
                v6Bundle.putString("gender", userCursor.getString(6));
                // The old date column becomes the day key; events starts empty for each migrated
                // user.
                v6Bundle.putInt("day", userCursor.getInt(7));
                v6Bundle.putInt("month", userCursor.getInt(8));
                v6Bundle.putInt("year", userCursor.getInt(9));
                v6Bundle.putInt("hour", userCursor.getInt(10));
                v6Bundle.putInt("minute", userCursor.getInt(11));
                v6Bundle.putInt("second", userCursor.getInt(12));
                v6Bundle.putString("events", "");
                calculator.saveChartFiles(null, v6Bundle);
            } while (userCursor.moveToNext());
        }
        ContentValues settingsData = new ContentValues();
        // Only the first preferences row is read, so the old table needs at least one row.
        settingsData.put("ayanamsa", settingsCursor.getString(0));
        settingsData.put("lmt", settingsCursor.getString(1));
        settingsData.put("bhava", settingsCursor.getString(2));
        settingsData.put("calculation", settingsCursor.getString(3));
        settingsData.put("drekkana", settingsCursor.getString(4));
        settingsData.put("chartStyle", settingsCursor.getString(5));
        settingsData.put("jaimuniKaraka", settingsCursor.getString(6));
        settingsData.put("aspect", settingsCursor.getString(7));
        settingsData.put("language", settingsCursor.getString(8));
        settingsData.put("location", settingsCursor.getString(9));
        settingsData.put("screen", settingsCursor.getString(10));
        // Columns from mandi onward are put only when non-null, leaving the fresh file's values
        // for them.
        if (settingsCursor.getString(11) != null)
            settingsData.put("mandi", settingsCursor.getString(11));
        if (settingsCursor.getString(12) != null)
            settingsData.put("hora", settingsCursor.getString(12));
        if (settingsCursor.getString(13) != null)
            settingsData.put("customayanamsa", settingsCursor.getString(13));
        if (settingsCursor.getString(14) != null)
            settingsData.put("reserved1", settingsCursor.getString(14));
        if (settingsCursor.getString(15) != null)
            settingsData.put("reserved2", settingsCursor.getString(15));
        if (settingsCursor.getString(16) != null)
            settingsData.put("reserved3", settingsCursor.getString(16));
        if (settingsCursor.getString(17) != null)
            settingsData.put("reserved4", settingsCursor.getString(17));
        if (settingsCursor.getString(18) != null)
            settingsData.put("reserved5", settingsCursor.getString(18));
        // Updates the row with id 0 and stamps version 6 so later constructor calls skip
        // migration.
        database.update("preferences", settingsData, "id=?", new String[]{"0"});
        database.setVersion(6);
        userCursor.close();
        settingsCursor.close();
        database.close();
    }

    public static Cursor queryCursor(String table, String[] columns, String selection, String selectionArgs) {
        Cursor c;
        // With null selectionArgs the whole table is returned and selection is ignored; otherwise
        // it is a prefix match, e.g. column name with "Ra" becomes name like 'Ra%'.
        if (selectionArgs == null) {
            c = PlaceDatabase.database.query(table, columns, null, null, null, null, null);
        } else {
            c = PlaceDatabase.database.query(table, columns, selection + " like ?",
                    new String[]{selectionArgs.concat("%")}, null, null, null);
        }
        // The cursor is returned on its first row, and the caller must close it.
        c.moveToFirst();
        return c;
    }

    public static Cursor queryGlobalPlaces(String[] columns, String[] conditions, String[] args) {
        StringBuilder selection = new StringBuilder();
        for (String condition : conditions) selection.append(condition).append(" ");
        // Example: {place, country} becomes "place like ? AND country like ?"; args are used as
        // given, so wildcards come from the caller, one arg is needed per condition, and at least
        // one condition is required.
        selection = new StringBuilder(selection.toString().trim().replace(" ", " like ? AND ") + " like ?");
        Cursor c = database.query("globalplaces", columns, selection.toString(), args, null, null, null);
        c.moveToFirst();
        return c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // When SQLiteOpenHelper creates the database, the asset copy is written to the file path.
        copyDatabaseFromAssets();
    }

    /**
     * Version changes are handled from the constructor through migrateLegacyData instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void insertGlobalPlace(ContentValues contentValues) {
        String insertQuery = "INSERT INTO globalplaces(place,latitude,longitude,country,state," +
                "district,gmt,dst) VALUES(?, ?, ?, ?, ?, ?, ?, ?);";
        // String.valueOf turns a missing key into the text "null", and the Float getters keep only
        // about seven significant digits of each number.
        PlaceDatabase.database.execSQL(insertQuery, new String[]{
                String.valueOf(contentValues.getAsString("place")),
                String.valueOf(contentValues.getAsFloat("latitude")),
                String.valueOf(contentValues.getAsFloat("longitude")),
                String.valueOf(contentValues.getAsString("country")),
                String.valueOf(contentValues.getAsString("state")),
                String.valueOf(contentValues.getAsString("district")),
                String.valueOf(contentValues.getAsFloat("gmt")),
                String.valueOf(contentValues.getAsFloat("dst"))});
    }
}
