/*
 * Checks the two question (prashna) forms, GetDetailsPrashna and GetDetails in prashna mode, and
 * the ALPTab chart they open. Both take the phone's clock, so the default zone is set to
 * Asia/Kolkata before each test and put back after. formAtChennai opens the number form and feeds
 * it Chennai as if searchPlace had returned it; the tests then fill the number and zone fields,
 * submit, and read the Intent that starts ALPTab. ascendant recomputes the ascendant from such a
 * bundle with ChartCalculator, and assertNow checks a sent date and time against the current
 * clock.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

// A question asked now at Chennai on a phone set to Indian time (both forms take the phone's clock).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrashnaTest {
    TimeZone zone = TimeZone.getDefault();

    @Before
    public void indianPhone() {
        PlaceDatabase.database = null;
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The place button starts an activity; receiveResult hands back a place result (zone as
     * positive gmt 5.5) as if that activity had finished with it.
     */
    static GetDetailsPrashna formAtChennai() {
        GetDetailsPrashna form = Robolectric.buildActivity(GetDetailsPrashna.class).setup().get();
        form.placeButton.performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", "Chennai")
                .putExtra("longitude", 80.2707).putExtra("latitude", 13.0827).putExtra("gmt", 5.5).putExtra("dst", 0.0));
        return form;
    }

    /**
     * Passes the bundle's date, time, coordinates and timezone to ChartCalculator and returns
     * result.ascendant in degrees, which the callers reduce with % 30 and % 360.
     */
    static double ascendant(Bundle b) {
        ChartCalculator c = new ChartCalculator(RuntimeEnvironment.getApplication(), b.getInt("day"), b.getInt("month"), b.getInt("year"),
                b.getInt("hour"), b.getInt("minute"), b.getInt("second"), b.getDouble("longitude"), b.getDouble("latitude"), b.getDouble("timezone"), 0);
        c.computePlanets();
        return c.result.ascendant;
    }

    static void assertNow(int day, int month, int year, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, second);
        assertEquals(System.currentTimeMillis(), c.getTimeInMillis(), 5000);
    }

    // ALP in age mode (ALPTab): ascendant (ChartCalculator, checked against swetest in
    // ChartCalculatorTest) + 3° × (number − 1) + 1° per 4 minutes after the question. The number
    // puts the ALP in the last 3° of its sign, where the tabs' old rule (no −1, 10 years per 800 s)
    // put it one sign further.
    @Test
    public void numberAndPlaceOpenTheChartOfTheMoment() {
        GetDetailsPrashna form = formAtChennai();
        // The same fields the form sends for the moment of the question, built first so the number
        // can be chosen from the current ascendant.
        Bundle here = new Bundle();
        Calendar now = Calendar.getInstance();
        here.putInt("day", now.get(Calendar.DAY_OF_MONTH));
        here.putInt("month", now.get(Calendar.MONTH) + 1);
        here.putInt("year", now.get(Calendar.YEAR));
        here.putInt("hour", now.get(Calendar.HOUR_OF_DAY));
        here.putInt("minute", now.get(Calendar.MINUTE));
        here.putInt("second", now.get(Calendar.SECOND));
        here.putDouble("longitude", 80.2707);
        here.putDouble("latitude", 13.0827);
        here.putDouble("timezone", -5.5);
        // 41 - 1 = 40 steps of 3° is 120°, four whole signs, so the sign offset becomes a + 3k
        // with a = ascendant % 30; k = ceil((27 - a) / 3) lifts it into 27° to 30°: a = 10 gives k
        // = 6, number 47, offset 28°; a at 27 or above gives k = 0.
        int number = 41 + (int) Math.max(0, Math.ceil((27 - ascendant(here) % 30) / 3));
        form.numberField.setText(String.valueOf(number));
        form.findViewById(R.id.getdetails_submit).performClick();

        Intent chart = shadowOf(form).getNextStartedActivity();
        assertEquals(ALPTab.class.getName(), chart.getComponent().getClassName());
        Bundle b = chart.getExtras();
        assertEquals("Prashna", b.getString("name"));
        assertEquals(number, b.getInt("age"));
        assertEquals(0, b.getDouble("dst"), 0);
        assertEquals("CHENNAI", b.getString("placeofbirth"));
        // The coordinates arrive rebuilt from whole degrees, minutes and seconds, so they are
        // compared to that value rather than to 80.2707.
        assertEquals(80 + 16 / 60.0 + 1 / 3600.0, b.getDouble("longitude"), 1e-9);
        assertEquals(13 + 4 / 60.0 + 1 / 3600.0, b.getDouble("latitude"), 1e-9);
        // The received gmt 5.5 is sent negated as the timezone.
        assertEquals(-5.5, b.getDouble("timezone"), 0);
        // An empty filename means this chart was not taken from a saved file.
        assertEquals("", b.getString("filename"));
        assertNow(b.getInt("day"), b.getInt("month"), b.getInt("year"), b.getInt("hour"), b.getInt("minute"), b.getInt("second"));

        ALPTab tab = Robolectric.buildActivity(ALPTab.class, chart).setup().get();
        double asked = new SweDate(b.getInt("year"), b.getInt("month"), b.getInt("day"), b.getInt("hour") + b.getInt("minute") / 60.0 + b.getInt("second") / 3600.0).getJulDay();
        // The reference day minus the asked day, times 1440, is minutes elapsed; each 4 minutes
        // adds 1°, so 8 minutes add 2°.
        double alp = (ascendant(b) + 3 * (number - 1) + (tab.referenceJulianDay - asked) * 1440 / 4) % 360;
        assertEquals(alp, tab.alpLongitude, 1e-6);
        // alp / 30 indexes the sign: 95° gives index 3.
        String sign = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.sign)[(int) (alp / 30)];
        assertEquals(sign, ALPTabTest.text(tab, R.id.alprashi));
        // The same sign is shown on the tab layout's page 5.
        assertEquals(sign, ((TextView) ALPTabTest.page(tab, 5).findViewById(R.id.sign1)).getText().toString());
    }

    // West of Greenwich the minutes take the hour's sign (-3:30), and an hour of just "-" counts
    // as -0; the form sends the zone negated.
    @Test
    public void westernZoneMinutesTakeTheHoursSign() {
        // Each row is hour text, minute text and the expected timezone extra: -3 and 30 read as
        // -3.5 hours and are sent as 3.5; "-" and 30 read as -0.5 and are sent as 0.5.
        String[][] zones = {{"-3", "30", "3.5"}, {"-", "30", "0.5"}};
        for (String[] zone : zones) {
            // A fresh form in each pass, so getNextStartedActivity returns the Intent of this pass
            // alone.
            GetDetailsPrashna form = formAtChennai();
            form.tzHourField.setText(zone[0]);
            form.tzMinField.setText(zone[1]);
            // 10 lies in the accepted 1 to 120, so submit goes ahead.
            form.numberField.setText("10");
            form.findViewById(R.id.getdetails_submit).performClick();
            assertEquals(Double.parseDouble(zone[2]), shadowOf(form).getNextStartedActivity().getDoubleExtra("timezone", 0), 1e-9);
        }
    }

    @Test
    public void emptyNumberOpensNothing() {
        GetDetailsPrashna form = formAtChennai();
        form.findViewById(R.id.getdetails_submit).performClick();
        // An empty number is refused with the range message and starts no activity.
        assertEquals("Enter Number between 1 to 120 only", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void getDetailsPrashnaModeFillsNowAndSubmitsABirth() {
        // The "prashna" extra switches the birth form to question mode: its labels are replaced
        // and the open button is hidden.
        GetDetails form = Robolectric.buildActivity(GetDetails.class, new Intent().putExtra("prashna", true)).setup().get();
        assertEquals(form.getString(R.string.prashna_details), form.nameField.getText().toString());
        assertEquals(form.getString(R.string.getdetails_prashna_dob), form.dobView.getText().toString());
        assertEquals(form.getString(R.string.getdetails_prashna_tob), form.tobView.getText().toString());
        assertEquals(form.getString(R.string.getdetails_prashna_pob), form.pobView.getText().toString());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.getdetails_open).getVisibility());
        // Submitted untouched, the form sends the present moment as the birth.
        form.findViewById(R.id.getdetails_submit).performClick();
        Intent chart = shadowOf(form).getNextStartedActivity();
        assertEquals(ALPTab.class.getName(), chart.getComponent().getClassName());
        Bundle b = chart.getExtras();
        assertNow(b.getInt("day"), b.getInt("month"), b.getInt("year"), b.getInt("hour"), b.getInt("minute"), b.getInt("second"));
        assertEquals("Prashna", b.getString("name"));
        assertEquals(14, Robolectric.buildActivity(ALPTab.class, chart).setup().get().toptabLayout.getTabCount());
    }
}
