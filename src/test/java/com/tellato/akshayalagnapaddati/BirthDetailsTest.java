/*
 * Robolectric tests of the GetDetails form. form() opens it in birth mode, and enter() fills the
 * name, date and time. The tests send the form on to ALPTab, picking the place through searchPlace
 * and opening a saved chart through UserList; each of those screens is run with the intent the
 * form started and its result is fed back. They also check how western time zones are read and
 * that an empty day stops the submit.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BirthDetailsTest {

    @Before
    public void freshDatabase() {
        // PlaceDatabase keeps its database in a static field; clearing it makes each test open the
        // database again in its own application.
        PlaceDatabase.database = null;
    }

    static GetDetails form() {
        // "prashna" false selects the birth form and not the Prashna one.
        return Robolectric.buildActivity(GetDetails.class, new Intent().putExtra("prashna", false)).setup().get();
    }

    static void enter(GetDetails form, String day, String month, String year, String hour, String minute) {
        form.nameField.setText("Ravi");
        form.dayField.setText(day);
        form.monthField.setText(month);
        form.yearField.setText(year);
        form.hourField.setText(hour);
        form.minuteField.setText(minute);
        // The second is always 0, so every test gives a time to the whole minute.
        form.secondField.setText("0");
    }

    // 15-5-1990 3:30 PM at Mysuru (picked in searchPlace), saved
    @Test
    public void submitSendsDateTimePlaceAndTimezone() {
        GetDetails form = form();
        assertEquals("BENGALURU", form.placeButton.getText().toString()); // the default place
        form.placeButton.performClick();
        // The test runs searchPlace itself with the intent the form started, then hands its result
        // back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        searchPlace search = Robolectric.buildActivity(searchPlace.class, pick.intent).setup().get();
        search.searchField.setText("Mysu");
        // Selects the first match for "Mysu"; the form then shows MYSURU.
        shadowOf(search.resultList).performItemClick(0);
        search.findViewById(R.id.searchgo).performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("MYSURU", form.placeButton.getText().toString());

        enter(form, "15", "5", "1990", "3", "30");
        // Spinner position 2 is PM, so the entered 3:30 is sent as hour 15.
        form.timeDivSpinner.setSelection(2); // PM
        // Ticking save makes submit write the chart file, whose name is read back further down.
        form.saveCheckBox.setChecked(true);
        form.findViewById(R.id.getdetails_submit).performClick();

        Intent chart = shadowOf(form).getNextStartedActivity();
        assertEquals(ALPTab.class.getName(), chart.getComponent().getClassName());
        Bundle extras = chart.getExtras();
        assertEquals("Ravi", extras.getString("name"));
        assertEquals(15, extras.getInt("day"));
        assertEquals(5, extras.getInt("month"));
        assertEquals(1990, extras.getInt("year"));
        assertEquals(15, extras.getInt("hour"));
        assertEquals(30, extras.getInt("minute"));
        assertEquals("MYSURU", extras.getString("placeofbirth"));
        // 76°38' E, 12°17' N, plus the arc second the form adds
        assertEquals(76 + 38 / 60.0 + 1 / 3600.0, extras.getDouble("longitude"), 1e-9);
        assertEquals(12 + 17 / 60.0 + 1 / 3600.0, extras.getDouble("latitude"), 1e-9);
        // The default zone, +5:30, is sent negated.
        assertEquals(-5.5, extras.getDouble("timezone"), 1e-9);
        assertEquals(0, extras.getDouble("dst"), 0);
        assertEquals("male", extras.getString("gender"));
        String file = extras.getString("filename");
        assertEquals("Ravi", new AstroUtils(RuntimeEnvironment.getApplication()).loadChartFromFile(file).getAsString("name"));

        // The intent the form sent is enough for ALPTab to show the place.
        ALPTab tab = Robolectric.buildActivity(ALPTab.class, chart).setup().get();
        assertEquals("MYSURU", tab.placeButton.getText().toString());
    }

    // West of Greenwich the minutes take the hour's sign (St. John's, -3:30), a "-0" hour too,
    // and an hour of just "-" counts as -0; the form sends the zone negated.
    @Test
    public void westernZoneMinutesTakeTheHoursSign() {
        // Each row holds the hour text, the minute text and the zone that should be sent. -3:30 is
        // -3.5 and is sent as 3.5; "-0" and "-" both read as -0:30 and are sent as 0.5.
        String[][] zones = {{"-3", "30", "3.5"}, {"-0", "30", "0.5"}, {"-", "30", "0.5"}};
        for (String[] zone : zones) {
            GetDetails form = form();
            enter(form, "15", "5", "1990", "10", "30");
            form.tzHourField.setText(zone[0]);
            form.tzMinField.setText(zone[1]);
            form.findViewById(R.id.getdetails_submit).performClick();
            assertEquals(Double.parseDouble(zone[2]), shadowOf(form).getNextStartedActivity().getDoubleExtra("timezone", 0), 1e-9);
        }
    }

    @Test
    public void openedChartGoesStraightToTheChartScreen() {
        // A chart named Asha is stored first, so it is the first row in UserList.
        SavedChartsTest.save("Asha");
        GetDetails form = form();
        form.findViewById(R.id.getdetails_open).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        // Opening a saved chart uses request code 1.
        assertEquals(1, open.requestCode);
        UserList list = Robolectric.buildActivity(UserList.class, open.intent).setup().get();
        shadowOf(list.listView).performItemClick(0);
        shadowOf(form).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        // The opened chart refills the place and zone fields; the hour field shows 5 for +5:30.
        assertEquals("BENGALURU", form.placeButton.getText().toString());
        assertEquals("5", form.tzHourField.getText().toString());
        // The chart screen starts straight from the result, with no submit click.
        Intent chart = shadowOf(form).getNextStartedActivity();
        assertEquals(ALPTab.class.getName(), chart.getComponent().getClassName());
        assertEquals("Asha", chart.getStringExtra("name"));
        assertEquals(-5.5, chart.getDoubleExtra("timezone", 0), 1e-9);
        // An opened chart is sent with age 0.
        assertEquals(0, chart.getIntExtra("age", -1));
    }

    @Test
    public void emptyDayShowsTheErrorAndOpensNothing() {
        GetDetails form = form();
        enter(form, "", "5", "1990", "10", "30");
        form.findViewById(R.id.getdetails_submit).performClick();
        // The latest dialog is the error alert; the test then checks that no activity was started.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertTrue(alert.isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
