/*
 * Drives the searchPlace activity against the place database: text typed into its search field
 * fills resultList, a row picked and then the go button finish the activity with the place's name,
 * label, coordinates and zone as its result. Go with no pick shows a toast and stays open, and new
 * typing after a pick clears that pick. A place entered through AddNewLocation is found by a later
 * search. The PlaceDatabase constructor, given a database path it can neither open nor fill,
 * leaves its static handle null.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Before
    public void freshDatabase() {
        // The handle is static, so without this reset a test would reuse the database opened under
        // an earlier test's folder.
        PlaceDatabase.database = null; // each test has its own app data folder
    }

    /**
     * Setting the text is enough to run the search: callers read resultList right after this
     * returns, with no further step.
     */
    static searchPlace search(String text) {
        searchPlace activity = Robolectric.buildActivity(searchPlace.class, new Intent()).setup().get();
        activity.searchField.setText(text);
        return activity;
    }

    @Test
    public void searchAndPickReturnsThePlace() {
        searchPlace activity = search("Beng");
        ListView list = activity.resultList;
        // Result rows read "place, district, state, country".
        assertEquals("Bengaluru, Bengaluru Urban, Karnataka, India", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.searchgo).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // "place" carries only the first part of the row, while "placeExtra" carries the whole row
        // text.
        assertEquals("Bengaluru", result.getStringExtra("place"));
        assertEquals("Bengaluru, Bengaluru Urban, Karnataka, India", result.getStringExtra("placeExtra"));
        assertEquals(77.5946, result.getDoubleExtra("longitude", 0), 0.0003);
        assertEquals(12.9716, result.getDoubleExtra("latitude", 0), 0.0003);
        assertEquals(5.5, result.getDoubleExtra("gmt", 0), 0.0003);
        // The default of 9 makes this check fail if the extra is missing, so it proves dst is
        // present and 0.
        assertEquals(0, result.getDoubleExtra("dst", 9), 0);
    }

    // After a pick, new typing searches again and drops the earlier pick.
    @Test
    public void newSearchAfterAPickListsAndReturnsTheNewPlace() {
        searchPlace activity = search("MYSU");
        shadowOf(activity.resultList).performItemClick(0);
        activity.searchField.setText("");
        // Clearing and typing a new name must drop the Mysuru pick: go pressed next does not
        // finish, and only after picking the new first row does it return Mumbai.
        activity.searchField.setText("MUMB");
        assertEquals("Mumbai, Mumbai City, Maharashtra, India", activity.resultList.getItemAtPosition(0));
        activity.findViewById(R.id.searchgo).performClick();
        assertFalse(activity.isFinishing());
        shadowOf(activity.resultList).performItemClick(0);
        activity.findViewById(R.id.searchgo).performClick();
        assertEquals("Mumbai", shadowOf(activity).getResultIntent().getStringExtra("place"));
    }

    @Test
    public void goWithoutPickingAsksForAPlace() {
        searchPlace activity = search("Beng");
        activity.findViewById(R.id.searchgo).performClick();
        // Unpicked, go keeps the activity open and shows R.string.noMatch instead.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.noMatch), ShadowToast.getTextOfLatestToast());
    }

    // A directory where the database file should be: opening and copying the asset both fail,
    // and the constructor gives up instead of retrying until the stack overflows.
    @Test
    public void unopenableDatabaseLeavesNoHandle() {
        Context app = RuntimeEnvironment.getApplication();
        File blocker = app.getDatabasePath("Individual.db");
        // mkdirs makes a directory at the exact path of the database file, so opening it as a
        // database and copying the bundled asset there both fail.
        assertTrue(blocker.mkdirs());
        new PlaceDatabase(app);
        // The failed constructor must return normally and leave the static handle unset.
        assertNull(PlaceDatabase.database);
        // delete only removes an empty directory, so this also shows nothing was written inside
        // it.
        assertTrue(blocker.delete());
    }

    @Test
    public void addedPlaceCanBeFound() {
        searchPlace searchScreen = search("");
        // The add button starts AddNewLocation; that started Intent is what the new activity is
        // built from.
        searchScreen.findViewById(R.id.addNew).performClick();
        Intent add = shadowOf(searchScreen).getNextStartedActivity();
        AddNewLocation activity = Robolectric.buildActivity(AddNewLocation.class, add).setup().get();
        activity.placeField.requestFocus();
        activity.placeField.setText("Kemmangundi");
        activity.districtField.setText("Chikkamagaluru");
        activity.stateField.setText("Karnataka");
        activity.countryField.setText("India");
        activity.latitudeField.setText("13.5467");
        activity.longitudeField.setText("75.7525");
        activity.gmtField.setText("5.5");
        // onKey receives the key code with a null key-code array; the form then saves the place
        // and finishes.
        new KeyboardActionHandler(activity).onKey(-3, null); // the keyboard's DONE key
        assertTrue(activity.isFinishing());

        // A fresh search screen finds the new row through the same database, with the coordinates
        // just typed.
        searchPlace found = search("Kemm");
        assertEquals("Kemmangundi, Chikkamagaluru, Karnataka, India", found.resultList.getItemAtPosition(0));
        shadowOf(found.resultList).performItemClick(0);
        found.findViewById(R.id.searchgo).performClick();
        assertEquals(13.5467, shadowOf(found).getResultIntent().getDoubleExtra("latitude", 0), 0.0003);
    }
}
