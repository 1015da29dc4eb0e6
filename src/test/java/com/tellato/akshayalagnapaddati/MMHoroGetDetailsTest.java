/*
 * Tests the two-person birth-details form that feeds match making. One submit of valid details
 * takes in the first person and clears the fields; a second submit starts MatchMakingDetails, with
 * each person's details sent as extras whose names end in 1 or 2. A blank day brings up the
 * detailerror dialog and keeps the form on the first person.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MMHoroGetDetailsTest {

    /**
     * dateTime must hold six strings in the order day, month, year, hour, minute, second; with
     * fewer, the array access throws.
     */
    static void type(MMHoroGetDetails a, String name, boolean female, String... dateTime) {
        a.nameField.setText(name);
        (female ? a.femaleRadio : a.maleRadio).setChecked(true);
        a.dayField.setText(dateTime[0]);
        a.monthField.setText(dateTime[1]);
        a.yearField.setText(dateTime[2]);
        a.hourField.setText(dateTime[3]);
        a.minuteField.setText(dateTime[4]);
        a.secondField.setText(dateTime[5]);
    }

    @Test
    public void twoPeopleOpenMatchMaking() {
        MMHoroGetDetails a = Robolectric.buildActivity(MMHoroGetDetails.class, new Intent()).setup().get();
        // Read before any place is picked: the first person keeps this default place, and
        // longitude1 is later compared with it exactly.
        double defaultLongitude = a.longitude;
        type(a, "Asha", true, "15", "5", "1990", "10", "30", "0");
        a.submitButton.performClick();
        // An empty day field after the first submit shows the details were accepted and the form
        // cleared for the second person.
        assertEquals("", a.dayField.getText().toString());
        // The second person is born at a place picked from the place search.
        a.placeButton.performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(searchPlace.class.getName(), search.getComponent().getClassName());
        // The result mimics what the place search returns; its gmt of 5.5 is checked further down
        // as timezone2.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", "Chennai")
                .putExtra("longitude", 80.2707).putExtra("latitude", 13.0827).putExtra("gmt", 5.5).putExtra("dst", 0.0));
        type(a, "Ravi", false, "3", "8", "1987", "18", "45", "7");
        a.submitButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MatchMakingDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha", next.getStringExtra("name1"));
        assertEquals("female", next.getStringExtra("gender1"));
        assertEquals(1990, next.getIntExtra("year1", 0));
        assertEquals(30, next.getIntExtra("minute1", -1));
        assertEquals(defaultLongitude, next.getDoubleExtra("longitude1", 0), 0);
        assertEquals("Ravi", next.getStringExtra("name2"));
        assertEquals("male", next.getStringExtra("gender2"));
        // The place name arrives upper-cased, though it was returned as "Chennai".
        assertEquals("CHENNAI", next.getStringExtra("placeofbirth2"));
        assertEquals(3, next.getIntExtra("day2", 0));
        assertEquals(8, next.getIntExtra("month2", 0));
        assertEquals(18, next.getIntExtra("hour2", 0));
        assertEquals(7, next.getIntExtra("second2", 0));
        assertEquals(80.2707, next.getDoubleExtra("longitude2", 0), 0);
        assertEquals(13.0827, next.getDoubleExtra("latitude2", 0), 0);
        // The gmt of 5.5 from the place search is sent with its sign reversed, so the time zone
        // reaches the next screen as -5.5.
        assertEquals(-5.5, next.getDoubleExtra("timezone2", 0), 0);
    }

    @Test
    public void blankDayIsRefused() {
        MMHoroGetDetails a = Robolectric.buildActivity(MMHoroGetDetails.class, new Intent()).setup().get();
        type(a, "Asha", true, "", "5", "1990", "10", "30", "0");
        a.submitButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.detailerror), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // After the refusal the form still expects the first person.
        assertEquals(1, a.person);
    }
}
