package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

// The charts draw past their 10x10 scratch bitmaps, which only the native canvas allows.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MuhurthaTest {

    private MuhurthaTab tab;

    @Before
    public void openAtTheDefaultPlace() {
        PlaceDatabase.database = null; // each test has its own app data folder
        tab = Robolectric.buildActivity(MuhurthaTab.class, new Intent()).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ThithiFragment searchPage() {
        tab.pager.setCurrentItem(1);
        idle();
        for (Fragment f : tab.getSupportFragmentManager().getFragments())
            if (f instanceof ThithiFragment) return (ThithiFragment) f;
        throw new AssertionError("no search page");
    }

    // 05-02-2025 07:00 at Tokyo (gmt 9) is 04-02-2025 22:00 UT. swetest -sid1 -true gives Sun
    // 292.1425 and Moon 16.6717: elongation 84.53°, tithi 8 (index 7), star index 1 (Bharani).
    @Test
    public void showsTheThithiAndStarOfTheChosenMomentAndPlace() {
        tab.findViewById(R.id.pob).performClick();
        Intent place = new Intent().putExtra("place", "Tokyo").putExtra("longitude", 139.6917)
                .putExtra("latitude", 35.6895).putExtra("gmt", 9.0).putExtra("dst", 0.0);
        shadowOf(tab).receiveResult(shadowOf(tab).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
        tab.findViewById(R.id.transitdate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 1, 4);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // dialog buttons post their clicks
        tab.findViewById(R.id.transittime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(7, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tab.choiceSpinner.setSelection(2); // step by a day
        tab.findViewById(R.id.nxt).performClick();
        idle();

        assertEquals("05-02-2025", text(tab, R.id.transitdate));
        assertEquals(tab.getResources().getStringArray(R.array.thithi)[7], text(tab, R.id.PDthithi));
        assertEquals(tab.getResources().getStringArray(R.array.stars)[1], text(tab, R.id.PDstar));
        // Position table, Moon row: "ss  dd°  mm'  ss\""
        ChartView2 table = (ChartView2) ((LinearLayout) tab.findViewById(R.id.table)).getChildAt(0);
        String[] moon = table.data.labels[3][0].split("\\D+");
        double lon = Integer.parseInt(moon[0]) * 30 + Integer.parseInt(moon[1]) + Integer.parseInt(moon[2]) / 60.0;
        assertEquals(16.6717, lon, 0.02);
        // A Wednesday: gulika is the day's fourth eighth and yamaganda its second.
        assertTrue(text(tab, R.id.gulikakaala).startsWith("10:36"));
        assertTrue(text(tab, R.id.yamagandakaala).startsWith("07:57"));
    }

    // Shukla Ekadashi (index 10) after 05-02-2025 12:00 IST: swetest puts Moon - Sun at 120°0'1"
    // at 07-02-2025 21:27:24 IST and next at 09-03-2025 07:46:25 IST. At the first, the
    // sidereal Moon is 54.93°: star index 4 (Mrigashira).
    @Test
    public void searchFindsTheChosenThithiAndOpensAResult() {
        ThithiFragment search = searchPage();
        search.thithiCheckBox.performClick();
        search.thithiSpinner.setSelection(10);
        // "next" carries on from where the last search ended ("searchMuhurtha" starts today)
        search.startTime = new SweDate(2025, 2, 5, 12).getJulDay();
        search.rootView.findViewById(R.id.next).performClick();

        assertEquals(2460714.394028, julianDay(text(tab, R.id.row11)), 0.0003);
        assertEquals(2460743.823897, julianDay(text(tab, R.id.row12)), 0.0003);

        tab.findViewById(R.id.row11).performClick();
        Intent opened = shadowOf(tab).getNextStartedActivity();
        assertEquals(SearchedMuhurtha.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("day", 0));
        assertEquals(21, opened.getIntExtra("hour", 0));
        // The star, not the tithi: the start is 1" (2 s) inside it and the moment is cut to seconds
        Activity result = Robolectric.buildActivity(SearchedMuhurtha.class, opened).setup().get();
        assertEquals(tab.getResources().getStringArray(R.array.stars)[4], text(result, R.id.PDstar));
    }

    // Pushya (sidereal Moon 93°20' to 106°40', swetest -sid1) runs from Wednesday 14-04-2027 10:52
    // to Thursday 09:34 IST; Thursday's sunrise at Bengaluru is 06:07 IST (swetest: 00:37:27 UT).
    // With Thursday the result starts at that sunrise; with Wednesday the period ends there.
    @Test
    public void starAndWeekdayKeepThePartOnThatWeekday() {
        ThithiFragment search = searchPage();
        search.starCheckBox.performClick();
        search.starSpinner.setSelection(7);
        search.dayCheckBox.performClick();
        search.daySpinner.setSelection(4);
        search.startTime = new SweDate(2027, 4, 10, 12).getJulDay();
        search.rootView.findViewById(R.id.next).performClick();
        String start = text(tab, R.id.row11);
        assertTrue(start, start.startsWith("15-04-2027  06:07:"));

        ThithiFragment.Period wednesday = new ThithiFragment.Period();
        wednesday.start = julianDay("14-04-2027 10:52:00");
        wednesday.end = julianDay("15-04-2027 09:33:00");
        search.daySpinner.setSelection(3);
        assertEquals(julianDay(start), search.filterByWeekday(wednesday).end, 2 / 86400.0);
    }

    // Tarabala Hasta (12) with chandrabala Kanya, its only sign (position 0). From the Moon's star
    // 0 ("next" keeps it) the first target is 30°, Vrishabha, 9th from Kanya, where bala-2 Rohini
    // counts from the sign's start; swetest -sid1 -true puts the Moon at 30° at 05-02-2025
    // 20:46:05 UT, 02:16:05 IST. Reading position 0 as Mesha and Ashwini targets 13.333° instead,
    // reached at 03-03-2025 22:59:46 UT.
    @Test
    public void tarabalaAndChandrabalaSearchFromTheChosenStarAndSignEveryTime() {
        ThithiFragment search = searchPage();
        search.tarabalaCheckBox.performClick();
        search.tarabalaSpinner.setSelection(12);
        search.chandrabalaCheckBox.performClick();
        search.startTime = new SweDate(2025, 2, 5, 12).getJulDay();
        search.rootView.findViewById(R.id.next).performClick();
        String start = text(tab, R.id.row11);
        assertTrue(start, start.startsWith("06-02-2025  02:16:"));
        // a new search starts over from today's Moon: twice the same first result
        search.rootView.findViewById(R.id.searchMuhurtha).performClick();
        start = text(tab, R.id.row11);
        search.rootView.findViewById(R.id.searchMuhurtha).performClick();
        assertEquals(start, text(tab, R.id.row11));
    }

    private static double julianDay(String dateTime) {
        String[] f = dateTime.split("-|\\s+|:");
        return new SweDate(Integer.parseInt(f[2]), Integer.parseInt(f[1]), Integer.parseInt(f[0]),
                Integer.parseInt(f[3]) + Integer.parseInt(f[4]) / 60.0 + Integer.parseInt(f[5]) / 3600.0).getJulDay();
    }

    // From 18:30 to 24:00 UT the local date is a day ahead of the UT date.
    @Test
    public void opensAtTheLocalDateAndTimeOfTheDefaultPlace() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30")); // Bengaluru
        assertEquals(AstroUtils.formatDate(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.YEAR)), text(tab, R.id.transitdate));
        String[] hm = text(tab, R.id.transittime).split(":");
        int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
        assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), minutes, 1);
    }

    @Test
    public void screenshotIsShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, Pictures/ lies inside the external storage root the FileProvider maps.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // the screenshot takes the shown page 0, not page 1 that the pager made beside it
        assertTrue(String.valueOf(tab.currentFragment), tab.currentFragment instanceof ChartFragment4);
        shadowOf(tab).clickMenuItem(R.id.screenShot);
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void searchWithNoFilterTickedDoesNothing() {
        ThithiFragment search = searchPage();
        search.rootView.findViewById(R.id.searchMuhurtha).performClick();
        assertEquals("", text(tab, R.id.period));
        assertEquals("", text(tab, R.id.row11));
        tab.findViewById(R.id.row11).performClick();
        assertEquals(null, shadowOf(tab).getNextStartedActivity());
    }
}
