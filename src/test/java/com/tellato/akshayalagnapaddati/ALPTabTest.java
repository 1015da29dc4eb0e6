/*
 * Robolectric tests of ALPTab for one fixed birth and transit. open() builds the birth extras,
 * saves the chart file, starts the activity and picks the transit date and time through its
 * dialogs. The helpers then read the screen: page() switches the pager, dump() flattens a page
 * into its texts, periodAt() finds a dasha node by Julian day, and find() looks up a TextView by
 * its text. The tests check the header, every tab's content, the dasha tree, saving notes,
 * changing the transit place, the ALP level dialogs and a Prashna screenshot.
 */
package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

// Birth 20-08-1985 06:15:00 IST at Chennai, sent as GetDetails sends it (time zone negated).
// swetest -sid1 -true, houses 'O': ascendant 126.76802 (4s 06°46'05"), Moon 171.34165 (Hasta,
// Moon dasha with 85.06% run). Transit 10-06-2021 12:00:00 (JD 2459376.0): 35.8045 years, so
// ALP = 126.768 + 3 x 35.8045 = 234.188 = Vrischika, Jyeshtha pada 3; AB (ALP's place in its
// 200' part spread over 360° from the sign start) 302.3 = Kumbha; ARP 207.76 = Vishakha pada 3;
// Vimshottari: Jupiter 2455974.51-2461818.45, Venus bhukti 2458847.78-2459821.77; transit Sun
// 55.4642 (1s 25°27').
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ALPTabTest {

    /**
     * Returns a set-up ALPTab whose transit is 10-06-2021 12:00:00; every test except the Prashna
     * one starts from this state.
     */
    static ALPTab open() {
        Bundle extras = new Bundle();
        extras.putString("name", "Test Native");
        extras.putInt("day", 20);
        extras.putInt("month", 8);
        extras.putInt("year", 1985);
        extras.putInt("hour", 6);
        extras.putInt("minute", 15);
        extras.putInt("second", 0);
        extras.putString("placeofbirth", "CHENNAI");
        extras.putDouble("longitude", 80.2707);
        extras.putDouble("latitude", 13.0827);
        // IST is +5:30, but the zone is sent negated, as GetDetails sends it.
        extras.putDouble("timezone", -5.5);
        extras.putDouble("dst", 0);
        extras.putString("gender", "male");
        extras.putString("age", "");
        // The chart file is saved first so the "filename" extra names a real file, which
        // noteIsSavedIntoTheChartFile later reads back.
        extras.putString("filename", new AstroUtils(RuntimeEnvironment.getApplication()).saveChartFiles(null, extras));
        // setup() takes the activity through create, start and resume, so its views and pager
        // exist before any clicks.
        ALPTab tab = Robolectric.buildActivity(ALPTab.class, new Intent().putExtras(extras)).setup().get();
        tab.findViewById(R.id.transitdate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 here is June, giving 10-06-2021.
        date.updateDate(2021, 5, 10);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted to the main looper before the time dialog is
        // opened.
        idle();
        tab.findViewById(R.id.transittime).performClick();
        MyTimePickerDialog time = (MyTimePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's hour, minute and second pickers are set directly to 12:00:00.
        time.hourPicker.setValue(12);
        time.minutePicker.setValue(0);
        time.secondPicker.setValue(0);
        time.getButton(MyTimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        return tab;
    }

    /**
     * Robolectric's main looper does not run posted tasks on its own, so every click that posts
     * work is followed by this call.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(ALPTab tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    // With every tab shown, tab positions are page numbers.
    static View page(ALPTab tab, int position) {
        ((ViewPager) tab.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager finish its fragment work, so the view returned on the next line
        // exists.
        idle();
        // The page index doubles as the index into fragments, which the comment above holds only
        // when every tab is shown.
        return tab.fragments[position].getView();
    }

    // The texts of a page: its TextViews and the cells of its drawn tables.
    static String dump(View v) {
        // Brackets mark where each text starts and ends, so an expected string such as "[Moon-2]"
        // matches a whole TextView and not just part of one.
        if (v instanceof TextView) return "[" + ((TextView) v).getText() + "]";
        // ChartView2 is tested before ChartView, so a drawn table contributes its label cells
        // instead of just "<chart>".
        if (v instanceof ChartView2) return Arrays.deepToString(((ChartView2) v).data.labels);
        if (v instanceof ChartView) return "<chart>";
        StringBuilder sb = new StringBuilder();
        // Children are visited depth first in layout order; a view that is neither a text, a chart
        // nor a group adds nothing.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Root and sub lists use different adapter classes, so nodes are taken from whichever one the
     * list holds.
     */
    static ChartNode periodAt(ExpandableListView list, double jd) {
        ChartNode[] nodes = list.getExpandableListAdapter() instanceof ChartDialogView.RootAdapter
                ? ((ChartDialogView.RootAdapter) list.getExpandableListAdapter()).nodes
                : ((ChartDialogView.SubAdapter) list.getExpandableListAdapter()).nodes;
        // offset and span are a period's start and end Julian days. The range is half-open, so a
        // day exactly on a boundary belongs to the later period; null means no period covers the
        // day.
        for (ChartNode n : nodes) if (n.offset <= jd && jd < n.span) return n;
        return null;
    }

    @Test
    public void headerShowsAlpAndNextAlpMovesOneSign() {
        ALPTab tab = open();
        assertEquals("10-06-2021", text(tab, R.id.transitdate));
        assertEquals("12:00:00", text(tab, R.id.transittime));
        assertEquals("Vrischika", text(tab, R.id.alprashi));
        assertEquals("Jyeshtha,3", text(tab, R.id.alprashistar));
        // 126.768 + 3 x 35.8045 = 234.188, the ALP at the transit, checked to within 0.005.
        assertEquals(234.188, tab.alpLongitude, 0.005);
        // Moving to the next ALP goes to the next sign's start: 240° = 8 x 30°, the start of
        // Dhanu.
        tab.findViewById(R.id.nxtalp).performClick();
        idle();
        assertEquals("Dhanu", text(tab, R.id.alprashi));
        assertEquals(240.0, tab.alpLongitude, 0.001);
    }

    @Test
    public void everyTabShowsTheBirthsValues() {
        ALPTab tab = open();
        // A birth chart has 15 tabs; the Prashna test below expects 14.
        assertEquals(15, tab.toptabLayout.getTabCount());
        String[][] expected = {
                {"TEST NATIVE, 20-8-1985 6:15:0, CHENNAI", "Jupiter-1/Venus-2/", "04s  06°  46'  0"},
                {"[Jyeshtha, 3, 1=", "Bhava positions"},
                {"Bhava positions"},
                {"[ALP Bhava 12]", "%, Self"},
                {"[ALP]<chart>", "]<chart><chart>"},
                {"[Signs][Vrischika][Dhanu]"},
                {"9. Jyeshtha", "26-Feb-2021  10:51:52 to\n08-Apr-2022"},
                {"[Tuesday]", "[Star][Hasta]"},
                {"AB is Kumbha"},
                {"ARP in Vishakha star, 3 pada", "Jupiter-1/Venus-2/"},
                {"[Moon-2]"},
                // Vedha row: transit Mars 95.06 (Karka) is 11th from the natal Moon's Kanya, so its
                // vedha place is the 5th, Makara, holding transit Saturn 289.11 (swetest -b10.6.2021
                // -ut6:30 -p46 -sid1 -true); the transit Moon, checked first, is in Vrishabha
                {"Jupiter-1/Venus-2/", "[Transit, 01s  25°  27'", "[-, -, Saturn, -, -, -, -, -, -]"},
                {"<chart>", "[Cusp, Star, Pada], [04s  06°  46'  0"},
                {"Jyeshtha star, 3 pada", "<chart>"},
                {"[Save]"}};
        // The dumps are kept so that tab 2 can be compared with tab 1 once the loop has finished.
        String[] dumps = new String[15];
        for (int i = 0; i < 15; i++) {
            View page = page(tab, i);
            dumps[i] = dump(page);
            // The failure message names the tab and the missing text.
            for (String s : expected[i]) assertTrue("tab " + i + ": " + s, dumps[i].contains(s));
            // The Bhava tab's chart is in its layout, not only drawn.
            if (i == 12) assertTrue(((LinearLayout) page.findViewById(R.id.chart)).getChildAt(0) instanceof ChartView);
        }
        // ALP BPR is the grid half of ALP Bhava.
        java.util.regex.Matcher grid = java.util.regex.Pattern.compile("\\[Bhava positions](\\[\\d+])+").matcher(dumps[1]);
        // The pattern takes "[Bhava positions]" followed by a run of bracketed numbers. A length
        // over 200 characters rules out a match on just a few cells, and tab 2 must hold the same
        // run.
        assertTrue(grid.find() && grid.group().length() > 200 && dumps[2].contains(grid.group()));
    }

    @Test
    public void dashaTreeHoldsTheVimshottariPeriodOfTheTransit() {
        ALPTab tab = open();
        // Tab 10 holds the Vimshottari tree.
        ExpandableListView tree = page(tab, 10).findViewById(R.id.expandableListView);
        ChartNode dasha = periodAt(tree, tab.referenceJulianDay);
        assertEquals("Jupiter-1", dasha.name);
        // Julian days are compared to within half a day, since the expected periods are rounded to
        // two decimals.
        assertEquals(2455974.51, dasha.offset, 0.5);
        assertEquals(2461818.45, dasha.span, 0.5);
        // The group index of the Jupiter dasha is needed to ask the adapter for that group's child
        // view.
        int group = Arrays.asList(((ChartDialogView.RootAdapter) tree.getExpandableListAdapter()).nodes).indexOf(dasha);
        // The root adapter's child view is itself an ExpandableListView of the bhuktis; passing
        // null as convertView builds a new one.
        ExpandableListView bhuktis = (ExpandableListView) ((ChartDialogView.RootAdapter) tree.getExpandableListAdapter())
                .getChildView(group, 0, true, null, tree);
        ChartNode bhukti = periodAt(bhuktis, tab.referenceJulianDay);
        assertEquals("Venus-2", bhukti.name);
        assertEquals(2458847.78, bhukti.offset, 0.5);
        assertEquals(2459821.77, bhukti.span, 0.5);
    }

    @Test
    public void noteIsSavedIntoTheChartFile() {
        ALPTab tab = open();
        // Tab 14 is Notes.
        View notes = page(tab, 14);
        ((EditText) notes.findViewById(R.id.notepad)).setText("Saturn return");
        notes.findViewById(R.id.save).performClick();
        ContentValues saved = tab.calculator.loadChartFromFile(tab.birth.fileName);
        // The saved notes end with "ALP:--:" and the typed text; endsWith allows anything stored
        // before that.
        assertTrue(saved.getAsString("notes").endsWith("ALP:--:Saturn return"));
        // The rest of the chart survives the save: gender is unchanged and the name is stored in
        // upper case.
        assertEquals("male", saved.getAsString("gender"));
        assertEquals("TEST NATIVE", saved.getAsString("name"));
    }

    @Test
    public void placeButtonSetsTheTransitPlace() {
        ALPTab tab = open();
        tab.findViewById(R.id.pob).performClick();
        // The place button starts searchPlace for a result; the test answers it instead of running
        // that screen.
        Intent search = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals(searchPlace.class.getName(), search.getComponent().getClassName());
        // The reply uses the extras searchPlace sends, with the zone under "gmt" as +5.5.
        shadowOf(tab).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", "DELHI")
                .putExtra("longitude", 77.2090).putExtra("latitude", 28.6139).putExtra("gmt", 5.5).putExtra("dst", 0.0));
        idle();
        assertEquals("DELHI", text(tab, R.id.pob));
        // The picked zone is stored negated, like the birth zone.
        assertEquals(-5.5, tab.transit.timezone, 0);
        // The first fragment's arguments carry the new transit longitude.
        assertEquals(77.2090, tab.fragments[0].getArguments().getDouble("transit_placeLongitude"), 0);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null if there is none.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    // The ALP pada Jyeshtha 3 (lord Mercury) began 0.8546° = 104.047 days before the transit:
    // 26-02-2021 10:51:53 to 08-04-2022 06:45:48; the transit falls in its Venus part.
    @Test
    public void alpLevelDialogsShowTheAlpPadaPeriod() {
        // Tabs 0, 11 and 13 each have an ALPLevels button that opens the same dialog.
        ALPTab tab = open();
        for (int i : new int[]{0, 11, 13}) {
            page(tab, i).findViewById(R.id.ALPLevels).performClick();
            idle();
            // The dialog's whole view is reached through the root of one of its known views.
            View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.dashaNote).getRootView();
            // The seconds are left off because the pada starts at 10:51:53 by the figures above,
            // while the tab shows 10:51:52.
            assertTrue("tab " + i, dump(dialog).startsWith(
                    "[Mercury star Jyeshtha, 3 pada from \n26-Feb-2021  10:51:5"));
            assertTrue("tab " + i, dump(dialog).contains(" to 08-Apr-2022  06:45:4"));
            // White marks the sub-period the transit falls in, Venus; blue marks another one, the
            // Sun.
            assertEquals("tab " + i, Color.WHITE, find(dialog, "Mercury-4/Venus-2").getCurrentTextColor());
            assertEquals("tab " + i, Color.BLUE, find(dialog, "Mercury-4/Sun-3").getCurrentTextColor());
        }
        // The dashaBhukti button on tab 0 opens the birth's dasha tree; the Jupiter dasha starts
        // at JD 2455974.51, 17-Feb-2012.
        page(tab, 0).findViewById(R.id.dashaBhukti).performClick();
        idle();
        assertTrue(dump(ShadowDialog.getLatestDialog().findViewById(R.id.expandableListView)).contains("[Jupiter-1][17-Feb-2012"));
    }

    // A Prashna chart (GetDetailsPrashna's extras) has no ALP Table tab, so tab 13 is page 14,
    // Notes; the screenshot shares that page.
    @Test
    public void prashnaScreenshotSharesTheShownPage() throws Exception {
        // These extras have no minute, second, dst or gender, give the age as an int and leave the
        // file name empty.
        Bundle extras = new Bundle();
        extras.putString("name", "Prashna");
        extras.putInt("day", 10);
        extras.putInt("month", 6);
        extras.putInt("year", 2021);
        extras.putInt("hour", 12);
        extras.putString("placeofbirth", "CHENNAI");
        extras.putDouble("longitude", 80.2707);
        extras.putDouble("latitude", 13.0827);
        extras.putDouble("timezone", -5.5);
        extras.putInt("age", 30);
        extras.putString("filename", "");
        ALPTab tab = Robolectric.buildActivity(ALPTab.class, new Intent().putExtras(extras)).setup().get();
        // There is one tab fewer than for a birth chart.
        assertEquals(14, tab.toptabLayout.getTabCount());
        // Without the ALP Table tab, tab 13 shows fragment 14, the Notes page.
        page(tab, 13);
        View notes = tab.fragments[14].getView();
        assertTrue(tab.fragments[14] instanceof NotepadFragment);
        // The permission is granted so that the screenshot can be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Robolectric keeps public Pictures apart from the external storage root the FileProvider maps.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("Pictures").getParentFile().toPath());
        // The cache is cleared before the click so that no root cached by an earlier test,
        // pointing to a deleted folder, is reused.
        forgetFileProviderRoots();
        // Fires the options menu item as if the user had tapped it.
        shadowOf(tab).clickMenuItem(R.id.screenShot);
        // The started activity is a chooser that wraps the share intent in EXTRA_INTENT.
        Intent share = shadowOf(tab).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeStream(tab.getContentResolver().openInputStream(uri));
        // Clearing the cache again keeps this test's roots from reaching later tests.
        forgetFileProviderRoots();
        // The notes fit the page, so the shot is the page's height plus the watermark band.
        assertEquals(notes.getHeight() + tab.calculator.padding, shot.getHeight());
    }

    // FileProvider keeps the roots it resolved in a static cache, which outlives a test's
    // temporary folders.
    static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection; clearing it makes
        // FileProvider resolve its roots again.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }
}
