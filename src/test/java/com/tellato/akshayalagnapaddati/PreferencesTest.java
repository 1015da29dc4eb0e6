/*
 * Drives the preferences screen: radio buttons choose the ayanamsa and language, the default place
 * button starts searchPlace for a result, and save stores the choices and finishes with RESULT_OK.
 * The stored values are then read back through AstroUtils, and ChartCalculator and getNodePosition
 * are checked to compute with the saved ayanamsa. The default locale is captured and restored
 * after each test, so a locale set during one test does not carry into the next.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Asserts the button launched searchPlace, then returns only "place" and "placeExtra", the two
     * values the assertions below read back.
     */
    private static void pickPlace(preferences screen, String place, String label) {
        screen.findViewById(R.id.DefaultPOB).performClick();
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(searchPlace.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("place", place).putExtra("placeExtra", label));
    }

    @Test
    public void savedSettingsAreReadBackAndUsed() {
        preferences screen = Robolectric.buildActivity(preferences.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rRaman)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rKan)).setChecked(true);
        pickPlace(screen, "Chennai", "Chennai, Chennai, Tamil Nadu, India");
        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        AstroUtils utils = new AstroUtils(RuntimeEnvironment.getApplication());
        // The Raman button is stored as ayanamsa code 3 and the rKan button as LANGUAGE 1.
        assertEquals(3, utils.getIntPreference("ayanamsa"));
        assertEquals(1, utils.getIntPreference("LANGUAGE"));
        assertEquals("Chennai", utils.loadDefaultPlaceData().getAsString("place"));
        // a chart computed afterwards uses Raman's ayanamsa: swetest -sid3 gives the Sun 31.8410
        ChartCalculator chart = new ChartCalculator(RuntimeEnvironment.getApplication(), 15, 5, 1990, 10, 30, 0,
                77.5946, 12.9716, -5.5, 0);
        chart.computePlanets();
        // cusps[0] is checked to within 0.001°.
        assertEquals(31.8410, chart.result.cusps[0], 0.001);
    }

    // Fagan/Bradley is stored as code 0 and reaches the searches that take createEphemeris: the
    // Moon at 92° is swetest -b19.3.2024 -ut13:46:58 -p1 -sid0 -true (Lahiri's is 1.7 h earlier).
    @Test
    public void faganReachesTheMoonSearch() {
        preferences screen = Robolectric.buildActivity(preferences.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rFagan)).setChecked(true);
        screen.findViewById(R.id.save).performClick();
        AstroUtils utils = new AstroUtils(RuntimeEnvironment.getApplication());
        assertEquals(0, utils.getIntPreference("ayanamsa"));
        // getNodePosition returns a Julian day: 2460389.074280 is 0.57428 day after 19-3-2024 0h
        // UT (JD 2460388.5), 13.783 h or 13:46:58; the 1e-4 day tolerance is about 8.6 s.
        assertEquals(2460389.074280, utils.getNodePosition(92, new SweDate(2024, 3, 19, 0).getJulDay(), false), 1e-4);
    }

    // A custom offset of just "." is not a number and saves as 0.
    @Test
    public void customOffsetOfADotSavesZero() {
        preferences screen = Robolectric.buildActivity(preferences.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rCustom)).setChecked(true);
        ((EditText) screen.findViewById(R.id.customValue)).setText(".");
        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        // The unparseable value is stored as 0 and save still finishes.
        assertEquals(0, new AstroUtils(RuntimeEnvironment.getApplication()).getFloatPreference("customAyanaValue"), 0);
    }

    @Test
    public void savingAgainKeepsThePickedPlace() {
        preferences screen = Robolectric.buildActivity(preferences.class).setup().get();
        pickPlace(screen, "Mysuru", "Mysuru, Mysuru, Karnataka, India");
        screen.findViewById(R.id.save).performClick();
        // A second screen saved without a new pick must keep the place chosen on the first one.
        Robolectric.buildActivity(preferences.class).setup().get().findViewById(R.id.save).performClick();
        AstroUtils utils = new AstroUtils(RuntimeEnvironment.getApplication());
        assertEquals("Mysuru, Mysuru, Karnataka, India", utils.getStringPreference("placeExtra"));
    }
}
