package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// Two saved charts at Bengaluru/Chennai (IST, stored negated), transit 15-03-2024 10:30 at the
// default place (Bengaluru). Ascendant of Asha, swetest -b15.5.1990 -ut4:30 -p0
// -house77.5946,12.9716,O -sid1 -true: 87.5684424. Progressed 3 degrees per 365.2462 days over the
// 12358.0208 days to the transit: 189.0727 (Swati, pada position 144.36 of 200 arc minutes).
// Row 1: star lord Rahu, then the ninths of the pada from it: Sun/Jupiter/Venus/Sun/Venus.
// Row 2 (+30 = 219.0727, Anuradha): Saturn, Mars/Mercury/Moon/Mars/Moon.
// Asha's Moon (swetest -p1) 269.5864322, Uttara Ashadha: Vimshottari of 365.2462-day years gives
// Rahu/Venus/Sun/Mercury/Ketu at the transit.
// Bala: swetest -b1.1.1985 -ut1:00 -house80.2707,13.0827,O: ascendant 255.7375017, progressed over
// 14318.1667 days to 13.3417 (Bharani): Venus, Venus/Venus/Sun/Ketu/Mars.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharesRelationTest {
    ActivityController<SharesRelation> controller;
    SharesRelation screen;

    @Before
    public void start() {
        PlaceDatabase.database = null; // the file of an earlier test is gone
        controller = Robolectric.buildActivity(SharesRelation.class,
                new Intent(RuntimeEnvironment.getApplication(), SharesRelation.class)).setup();
        screen = controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pickDate(int year, int month0, int day) {
        screen.findViewById(R.id.transitdate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void pickTime(int hour, int minute) {
        screen.findViewById(R.id.transittime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void save(String name, int d, int m, int y, int h, int min, String place, double lon, double lat) {
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putInt("day", d);
        b.putInt("month", m);
        b.putInt("year", y);
        b.putInt("hour", h);
        b.putInt("minute", min);
        b.putInt("second", 0);
        b.putString("placeofbirth", place);
        b.putDouble("longitude", lon);
        b.putDouble("latitude", lat);
        b.putDouble("timezone", -5.5);
        b.putDouble("dst", 0);
        b.putString("gender", "female");
        b.putString("events", "");
        b.putString("notes", "");
        new AstroUtils(RuntimeEnvironment.getApplication()).saveChartFiles(null, b);
    }

    // Opens the saved chart at list position `item` through the button's UserList.
    void open(int button, int item) {
        screen.findViewById(button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(UserList.class.getName(), started.getComponent().getClassName());
        UserList list = Robolectric.buildActivity(UserList.class, started).setup().get();
        shadowOf(list.listView).performItemClick(item);
        shadowOf(screen).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
    }

    String[] row(TextView[] cells) {
        String[] s = new String[6];
        for (int i = 0; i < 6; i++) s[i] = cells[i].getText().toString();
        return s;
    }

    @Test
    public void twoSavedChartsShowTheirRowsAndPlotTheTimeline() {
        save("Asha", 15, 5, 1990, 10, 0, "Bengaluru", 77.5946, 12.9716);
        save("Bala", 1, 1, 1985, 6, 30, "Chennai", 80.2707, 13.0827);
        pickDate(2024, 2, 15);
        pickTime(10, 30);
        assertEquals("15-03-2024", screen.transitDateButton.getText().toString());
        assertEquals("10:30", screen.transitTimeButton.getText().toString());

        open(R.id.open_main, 0);
        open(R.id.open_l2, 1);
        assertEquals("Asha, 15-5-1990, 10:0:0, Bengaluru", text(R.id.main));
        assertEquals(189.0727, screen.charts[0].longitude, 0.0001);
        assertEquals("[Rahu, Sun, Jupiter, Venus, Sun, Venus]", Arrays.toString(row(screen.houseCells[0])));
        assertEquals("[Saturn, Mars, Mercury, Moon, Mars, Moon]", Arrays.toString(row(screen.houseCells[1])));
        // bhava_l1 is on the first house, so chart 0's own row repeats house row 1
        assertEquals("[Rahu, Sun, Jupiter, Venus, Sun, Venus]", Arrays.toString(row(screen.chartCells[0])));
        assertEquals("Rahu/Venus/Sun/Mercury/Ketu", text(R.id.l1dasha));
        assertEquals("Bala, 1-1-1985, 6:30:0, Chennai", text(R.id.l2));
        assertEquals("[Venus, Venus, Venus, Sun, Ketu, Mars]", Arrays.toString(row(screen.chartCells[1])));
        // coloured against chart 0 by aspectTableA[chart 0's lord][this lord]: Rahu-Venus 1,
        // Sun-Venus -1, Venus-Mars 0
        assertEquals(color(R.color.GREEN), background(screen.chartCells[1][0]));
        assertEquals(color(R.color.RED), background(screen.chartCells[1][1]));
        assertEquals(color(R.color.SkyBlue), background(screen.chartCells[1][5]));
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.charts)).getChildCount());

        // house 2 as the reference row: its cells are cleared, house 1's Jupiter against its
        // Mercury is 0
        ((Spinner) screen.findViewById(R.id.main_l1)).setSelection(1);
        idle();
        assertEquals(0, background(screen.houseCells[1][2]));
        assertEquals(color(R.color.SkyBlue), background(screen.houseCells[0][2]));

        ((RadioButton) screen.findViewById(R.id.m90)).setChecked(true);
        screen.findViewById(R.id.plot_graph).performClick();
        LinearLayout graph = screen.findViewById(R.id.graph);
        assertEquals(1, graph.getChildCount());
        TimelineView timeline = (TimelineView) graph.getChildAt(0);
        // one entry per level-5 period (405.8291 / 9^5 days = 9.9 minutes) over one day, for
        // each of the two charts and the transit
        int n = timeline.primarySegments.size();
        assertTrue(String.valueOf(n), n > 420 && n <= 3 * 146);
        assertTrue(timeline.lastX > 0);
        assertEquals(timeline.lastX + 40, timeline.getLayoutParams().width);
        assertEquals((timeline.maxSum - timeline.minSum) * 5 + 150, timeline.getLayoutParams().height);
        assertEquals("[Asha, Bala, null, Transit]", Arrays.toString(timeline.labels));

        // with a third chart (Asha again) the second view draws Bala and Asha with Bala's house
        // signs, dagdhaTable[tithi index]: swetest -p01, Bala (1:00 UT) Moon 30.1971 - Sun 280.5589
        // = 109.64 gives 9, {4, 7}; not Asha's (4:30 UT) 293.3120 - 54.0948 = 239.22, 19, {2, 5}
        open(R.id.open_l3, 0);
        ChartView second = (ChartView) ((LinearLayout) screen.findViewById(R.id.charts2)).getChildAt(0);
        assertEquals("[4, 7]", Arrays.toString(second.state.primaryChart.signs));
    }

    // searchPlace gives Chennai as 80.2708333, 13.0827778, gmt 5.5002778 (whole arc seconds), so
    // 10:30 is 04:59:59 UT: swetest -b15.3.2024 -ut4:59:59 -house80.2708333,13.0827778,O -sid1
    // -true: ascendant 41.4572647 (Rohini, lord Moon), ninths Jupiter/Rahu/Mercury/Rahu/Mercury.
    @Test
    public void transitPlaceFromSearchMovesTheTransitRow() {
        pickDate(2024, 2, 15);
        pickTime(10, 30);
        screen.findViewById(R.id.pob).performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        searchPlace search = Robolectric.buildActivity(searchPlace.class, started).setup().get();
        search.searchField.setText("Chen");
        shadowOf(search.resultList).performItemClick(0);
        search.findViewById(R.id.searchgo).performClick();
        shadowOf(screen).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();

        assertEquals("CHENNAI", text(R.id.pob));
        assertEquals(41.4572647, screen.charts[3].baseLongitude, 0.000001);
        assertEquals("[Moon, Jupiter, Rahu, Mercury, Rahu, Mercury]", Arrays.toString(row(screen.chartCells[3])));
    }

    // Now moves the transit chart to the moment the buttons show, at the transit place.
    @Test
    public void nowMovesTheTransitChart() {
        pickDate(2025, 7, 20);
        pickTime(15, 10);
        screen.findViewById(R.id.now).performClick();
        idle();
        String[] d = screen.transitDateButton.getText().toString().split("-"), t = screen.transitTimeButton.getText().toString().split(":");
        ChartCalculator now = new ChartCalculator(screen, Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                Integer.parseInt(t[0]), Integer.parseInt(t[1]), 0, screen.longitude, screen.latitude, screen.timezoneOffset, 0);
        now.computePlanets();
        now.computeLagna();
        assertEquals(now.result.ascendant, screen.charts[3].baseLongitude, 1e-9);
    }

    @Test
    public void checkboxesHideAndShowTheirRowPairs() {
        CheckBox box = screen.findViewById(R.id.b12);
        box.setChecked(false);
        assertEquals(View.GONE, screen.findViewById(R.id.main_b12).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.main_b12_v).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_b11_v).getVisibility());
        box.setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_b12).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_b12_v).getVisibility());
    }

    // The transit moves to the current time 10 minutes after the last refresh, once, and not
    // after the screen is closed.
    @Test
    public void oneTenMinuteRefreshRunsAndStopsWithTheScreen() {
        idleFor(5);
        pickDate(2000, 0, 1); // refreshes: the next move is due 10 minutes from here
        idleFor(7);
        assertEquals("01-01-2000", screen.transitDateButton.getText().toString());
        idleFor(4);
        assertNotEquals("01-01-2000", screen.transitDateButton.getText().toString());
        assertNotEquals(2000, screen.charts[3].birthFields[2]); // the transit chart moved with it
        pickDate(2000, 0, 1);
        controller.pause().stop().destroy();
        idleFor(11);
        assertEquals("01-01-2000", screen.transitDateButton.getText().toString());
    }

    // The timeline needs two charts: with one, plot_graph draws nothing.
    @Test
    public void plotWithOneChartDrawsNothing() {
        save("Asha", 15, 5, 1990, 10, 0, "Bengaluru", 77.5946, 12.9716);
        open(R.id.open_main, 0);
        screen.findViewById(R.id.plot_graph).performClick();
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.graph)).getChildCount());
    }

    static void idleFor(int minutes) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    int color(int id) {
        return screen.getResources().getColor(id);
    }

    static int background(TextView cell) {
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
