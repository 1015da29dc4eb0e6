package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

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
        assertEquals("15-03-2024", screen.b1.getText().toString());
        assertEquals("10:30", screen.b2.getText().toString());

        open(R.id.open_main, 0);
        open(R.id.open_l2, 1);
        assertEquals("Asha, 15-5-1990, 10:0:0, Bengaluru", ((TextView) screen.findViewById(R.id.main)).getText().toString());
        assertEquals(189.0727, screen.charts[0].longitude, 0.0001);
        assertEquals("[Rahu, Sun, Jupiter, Venus, Sun, Venus]", java.util.Arrays.toString(row(screen.houseCells[0])));
        assertEquals("[Saturn, Mars, Mercury, Moon, Mars, Moon]", java.util.Arrays.toString(row(screen.houseCells[1])));
        // bhava_l1 is on the first house, so chart 0's own row repeats house row 1
        assertEquals("[Rahu, Sun, Jupiter, Venus, Sun, Venus]", java.util.Arrays.toString(row(screen.chartCells[0])));
        assertEquals("Bala, 1-1-1985, 6:30:0, Chennai", ((TextView) screen.findViewById(R.id.l2)).getText().toString());
        System.out.println(java.util.Arrays.toString(row(screen.chartCells[1])) + " " + screen.charts[1].longitude);
        System.out.println(((TextView) screen.findViewById(R.id.l1dasha)).getText());
        System.out.println(((TextView) screen.findViewById(R.id.l2dasha)).getText());
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.charts)).getChildCount());

        screen.findViewById(R.id.plot_graph).performClick();
        LinearLayout graph = screen.findViewById(R.id.graph);
        assertEquals(1, graph.getChildCount());
        TimelineView timeline = (TimelineView) graph.getChildAt(0);
        System.out.println(timeline.primarySegments.size() + " " + timeline.minSum + " " + timeline.maxSum + " " + timeline.lastX);
    }
}
