package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Strength and Special started with the Intent GetDetails sends: born 15-05-1990 10:30:00 IST at
 * 77°35'E 12°58'N (GetDetails adds 1" to each and negates the zone); transit set through the
 * pickers to 10-08-2024 10:00. swetest -b15.5.1990 -ut5:00 -sid1 -house77.58361,12.96694,O gives
 * the ascendant 94.377771; 12505.9375 days later ALP = 94.377771 + 3 × 12505.9375 / 365.2462 =
 * 197.0974 (Swati, lord Rahu). Its 200' pada cut into ninths from the star lord, five times over
 * (Vimshottari order), gives Rahu/Jupiter/Saturn/Sun/Moon/Ketu at fractions .16 .47 .19 .72 .50.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Strength draws its chart on a 10x10 bitmap
public class StrengthSpecialTest {
    private static final String[] ALP_ROW = {"Rahu", "Jupiter", "Saturn", "Sun", "Moon", "Ketu"};

    /** The Intent GetDetails (opened with "name" = screen) sends for the birth typed into it. */
    private static Intent fromGetDetails(String screen, String birthHour) {
        PlaceDatabase.database = null;
        GetDetails form = Robolectric.buildActivity(GetDetails.class, new Intent().putExtra("name", screen)).setup().get();
        BirthDetailsTest.enter(form, "15", "5", "1990", birthHour, "30");
        form.longHourField.setText("77");
        form.longMinField.setText("35");
        form.latHourField.setText("12");
        form.latMinField.setText("58");
        form.tzHourField.setText("5");
        form.tzMinField.setText("30");
        form.findViewById(R.id.getdetails_submit).performClick();
        Intent sent = shadowOf(form).getNextStartedActivity();
        assertEquals(screen, sent.getComponent().getShortClassName().substring(1).toLowerCase());
        return sent;
    }

    private static void pickTime(AppCompatActivity a, int button, int h, int m) {
        a.findViewById(button).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.onClick(d, DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickTransit(AppCompatActivity a) {
        pickTime(a, R.id.transittime, 10, 0);
        a.findViewById(R.id.transitdate).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(2024, 7, 10);
        d.onClick(d, DialogInterface.BUTTON_POSITIVE);
    }

    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void strengthShowsAlpPeriodsAndStrengthOfTheBirth() throws ParseException {
        Strength s = Robolectric.buildActivity(Strength.class, fromGetDetails("strength", "10")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        pickTransit(s);
        // Sun 30.3947 (swetest) is in Krittika
        assertTrue(text(s, R.id.details).startsWith("Sun in Krittika;"));
        int[] lords = {R.id.mb1l1, R.id.mb1l2, R.id.mb1l3, R.id.mb1l4, R.id.mb1l5, R.id.mb1l6};
        for (int j = 0; j < 6; j++) assertEquals(ALP_ROW[j], text(s, lords[j]));
        // Birth signs Ra 9, Ju 2, Sa 9, Su 1, Mo 8, Ke 3 against Libra (ALP) and Pisces (Venus,
        // Libra's lord): 50+100+50+50+75+25 = 350, 75+50+75+75+25+100 = 400, 750/1200 = 62%.
        assertEquals("350", text(s, R.id.mb1s6));
        assertEquals("400", text(s, R.id.mb1rs6));
        assertEquals("62%", text(s, R.id.mb1t6));
        // The pada began 25.84' × 3652.462/1800 = 52.44 days before the transit
        assertTrue(text(s, R.id.mb1time).startsWith("18-Jun-2024  23:32"));
        // Levels 2 to 6 are the ninth, of the ninth, ... that holds the transit
        SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy  HH:mm:ss", Locale.US);
        shown.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int level : new int[]{R.id.mb1time2, R.id.mb1time3, R.id.mb1time4, R.id.mb1time5, R.id.mb1time6}) {
            String[] period = text(s, level).split(" to ");
            assertTrue(text(s, level), julianDay(shown, period[0]) <= s.day && s.day < julianDay(shown, period[1]));
        }
        // Only the refresh posted last (at 1 min) stays: nothing runs at 10 min, it runs at 11
        ((TextView) s.findViewById(R.id.mb1t6)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(570));
        assertEquals("", text(s, R.id.mb1t6));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("62%", text(s, R.id.mb1t6));
    }

    private static double julianDay(SimpleDateFormat format, String text) throws ParseException {
        return format.parse(text).getTime() / 86400000.0 + 2440587.5;
    }

    @Test
    public void strengthRatiosWaitForBothFields() {
        Strength s = Robolectric.buildActivity(Strength.class, fromGetDetails("strength", "10")).setup().get();
        s.high.setText("200");
        assertEquals("", text(s, R.id.r61));
        s.low.setText("100");
        assertEquals("161.80", text(s, R.id.r61));
        s.high.setText(""); // clearing the field being edited leaves the levels as they were
        assertEquals("161.80", text(s, R.id.r61));
    }

    @Test
    public void specialShowsAlpSubLordsForThePickedBirthTime() {
        ActivityController<Special> c = Robolectric.buildActivity(Special.class, fromGetDetails("special", "8")).setup();
        Special s = c.get();
        pickTime(s, R.id.birthtime, 10, 30);
        pickTransit(s);
        for (int j = 0; j < 6; j++) assertTrue(s.planetTable[0][j].getText().toString().startsWith(ALP_ROW[j]));
        // Column 3 pairs Saturn with Sun: elements 5 and 3 give "+", relation 60
        assertEquals("Sun\n+  60", s.planetTable[0][3].getText().toString());
        // 10-08-2024 is a Saturday: the first hora is Saturn's
        assertTrue(s.houseTable[0][0].getText().toString().endsWith("\nSaturn"));
        // Bengaluru's sunrise, then Delhi's once searchPlace returns it (swetest: 00:36:56 and 00:17:53 UT)
        assertTrue(s.houseTable[0][0].getText().toString().startsWith("06:06:"));
        s.findViewById(R.id.pob).performClick();
        Intent search = shadowOf(s).getNextStartedActivity();
        searchPlace place = PlaceSearchTest.search("Delh");
        shadowOf(place.resultList).performItemClick(0);
        place.findViewById(R.id.searchgo).performClick();
        shadowOf(s).receiveResult(search, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        assertTrue(s.houseTable[0][0].getText().toString(), s.houseTable[0][0].getText().toString().startsWith("05:47:"));
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals("10-08-2024", s.transitDateButton.getText().toString());
    }
}
