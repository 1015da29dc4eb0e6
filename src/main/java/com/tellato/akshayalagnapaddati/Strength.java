/*
 * Shows, for a birth chart and a chosen transit moment, the ALP longitude (the birth ascendant
 * moved on by age), six nested date ranges around that moment, a six-row strength table for the
 * house picked in the spinner, and a ladder of levels between two typed numbers. onCreate reads
 * birth data from intent extras, sets the transit moment to the current time, draws the chart,
 * binds the views, then calls recalculate and refresh. recalculate rebuilds chart from birth and
 * sets the birth ascendant. refresh must run updateNakshatraTimes before updateStrengthTable,
 * because the first sets birth.alp_longitude and the second reads it. The now button and the date
 * and time pickers change day or birth and rerun this path.
 */
package com.tellato.akshayalagnapaddati;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that one onClick serves the place, now, transit and birth
 * buttons, while the spinner and the two number inputs use their own listeners.
 */
public class Strength extends AppCompatActivity implements View.OnClickListener {

    /**
     * Four rows of six cells filled by updateStrengthTable, with one column per planet in the
     * period chain.
     */
    public TextView[][] txt;
    /**
     * Inputs for the top and bottom values that fillDegreeLabels reads; their text must parse as a
     * float.
     */
    public EditText high, low;
    /**
     * Zero, used as the default for every intent extra and as division index 0 for the chart
     * labels.
     */
    private static final int k = 0;
    public Button b_dob, b_tob, b_date, b_time;
    public AstroUtils utils;
    public Spinner spinner;
    public ChartStyleConfig chartTables;
    /**
     * Julian day of the transit moment that findPeriodIndex and both update methods measure
     * against; it stays 0 until onCreate sets it to the current time.
     */
    public double day = 0;
    /**
     * Set by recalculate from birth; getStrengthPoints and updateStrengthTable read its cusps, so
     * recalculate must run before the first refresh.
     */
    public ChartCalculator chart;

    /**
     * birth holds the data the birth pickers edit; tsrc holds the transit place and clock fields,
     * and its gmt is used by the now button.
     */
    public BirthDetails tsrc, birth;
    /**
     * Thirteen labels, from index 0 for the high value down to index 12 for the low one.
     */
    public TextView[] ratioLabels;
    /**
     * Posts the ten-minute self-call of refresh; onDestroy clears it.
     */
    public final Handler refreshHandler = new Handler();

    public final class BirthDetails {
        public int day, month, year, hours, minutes, seconds;
        /**
         * birth_longitude is the ascendant that recalculate copies from the chart, and
         * alp_longitude is that value moved on by the age at day. gmt is in hours, since it is
         * divided by 24 to give days.
         */
        public double longitude, latitude, gmt, dst, alp_longitude, birth_longitude;
    }

    // Fills the intermediate levels between the high and the low value
    public static void fillDegreeLabels(Strength context) {
        // Float.valueOf ignores the locale and throws NumberFormatException on empty or
        // non-numeric text, so an empty box stops the update here.
        float hi = Float.valueOf(context.high.getText().toString());
        float lo = Float.valueOf(context.low.getText().toString());
        context.ratioLabels[0].setText(String.format("%.2f", hi));
        // The ratios pair up around 0.5 (0.882/0.118, 0.764/0.236, 0.691/0.309, 0.618/0.382,
        // 0.559/0.441), and ratioLabels[0..12] run from hi down to lo. For example, hi 200 and lo 100
        // put 161.80 in ratioLabels[4]. The decimal separator follows the default locale.
        context.ratioLabels[1].setText(String.format("%.2f", 0.882 * (hi - lo) + lo));
        context.ratioLabels[2].setText(String.format("%.2f", 0.764 * (hi - lo) + lo));
        context.ratioLabels[3].setText(String.format("%.2f", 0.691 * (hi - lo) + lo));
        context.ratioLabels[4].setText(String.format("%.2f", 0.618 * (hi - lo) + lo));
        context.ratioLabels[5].setText(String.format("%.2f", 0.559 * (hi - lo) + lo));
        context.ratioLabels[6].setText(String.format("%.2f", 0.5 * (hi - lo) + lo));
        context.ratioLabels[7].setText(String.format("%.2f", 0.441 * (hi - lo) + lo));
        context.ratioLabels[8].setText(String.format("%.2f", 0.382 * (hi - lo) + lo));
        context.ratioLabels[9].setText(String.format("%.2f", 0.309 * (hi - lo) + lo));
        context.ratioLabels[10].setText(String.format("%.2f", 0.236 * (hi - lo) + lo));
        context.ratioLabels[11].setText(String.format("%.2f", 0.118 * (hi - lo) + lo));
        context.ratioLabels[12].setText(String.format("%.2f", lo));
    }

    /**
     * Sets alp_longitude from birth_longitude, so recalculate must have set birth_longitude first.
     * It then finds where day falls in a tree of periods rooted at the ALP and shows the range at
     * six levels.
     */
    public final void updateNakshatraTimes() {
        double jdm = (double) birth.hours + (double) birth.minutes / 60 + (double) birth.seconds / 3600;
        SweDate ad_day_n = new SweDate(birth.year, birth.month, birth.day, jdm);
        double tdiff = day - ad_day_n.getJulDay();
        // Age in years
        tdiff = tdiff / 365.2462;
        // The birth longitude advances 3 degrees per year of age
        birth.alp_longitude = utils.wrapValue(birth.birth_longitude + 3 * tdiff, 360);
        Context ctx = utils.context;
        // Planet names taken at the planets array indices 8, 5, 0, 1, 2, 7, 4, 6, 3;
        // updateStrengthTable uses the same index order as strings, so the two lists must change
        // together.
        String[] pp = {
                ctx.getResources().getStringArray(R.array.planets)[8],
                ctx.getResources().getStringArray(R.array.planets)[5],
                ctx.getResources().getStringArray(R.array.planets)[0],
                ctx.getResources().getStringArray(R.array.planets)[1],
                ctx.getResources().getStringArray(R.array.planets)[2],
                ctx.getResources().getStringArray(R.array.planets)[7],
                ctx.getResources().getStringArray(R.array.planets)[4],
                ctx.getResources().getStringArray(R.array.planets)[6],
                ctx.getResources().getStringArray(R.array.planets)[3]
        };
        // The ALP in arc minutes, passed through wrapValue with 200, is scaled by 3652.462/1800
        // into days and subtracted from day. For example, 2.5 degrees gives 150 minutes, and 150 ×
        // 3652.462 / 1800 = 304.37, so d1 falls about 304 days before day.
        double isd = birth.alp_longitude * 60;
        isd = utils.wrapValue(isd, 200);
        isd = isd * 3652.462;
        isd = isd / 1800;
        double d1 = day - isd;
        // getSignAt with 9 picks the starting entry in pp. Its name and a slash form the
        // first-level label passed to buildSubdivisionTable, together with d1, the wrapped
        // arc-minute value and 405.8291111111111.
        int j1 = HoroUtils.getSignAt(utils, birth.alp_longitude, 9);
        String lev_1_name = pp[j1] + "/";
        ChartNode[] ninths = utils.buildSubdivisionTable(5, j1, d1, 200, utils.wrapValue(birth.alp_longitude * 60, 200), 405.8291111111111, lev_1_name, pp);
        // Each level keeps only the child whose range from offset up to span holds day, so span is
        // compared as an end day. Every children array must have at least nine entries for
        // findPeriodIndex.
        ChartNode hexa_div = ninths[findPeriodIndex(ninths)];
        TextView txt1 = findViewById(R.id.mb1time);
        TextView txt2 = findViewById(R.id.mb1time2);
        TextView txt3 = findViewById(R.id.mb1time3);
        TextView txt4 = findViewById(R.id.mb1time4);
        TextView txt5 = findViewById(R.id.mb1time5);
        TextView txt6 = findViewById(R.id.mb1time6);
        isd = birth.alp_longitude * 60;
        isd = utils.wrapValue(isd, 200);
        isd = isd * 3652.462;
        isd = isd / 1800;
        d1 = day - isd;
        // The top line runs from d1 to d1 + 405.83 days; the five lines below show the chosen
        // period at each deeper level, from offset to span.
        txt1.setText(utils.formatDateWithMonthName(d1) + " to " + utils.formatDateWithMonthName(d1 + 405.8291111111111));
        StringBuilder builder = new StringBuilder();
        builder.append(utils.formatDateWithMonthName(hexa_div.offset)).append(" to ");
        builder.append(utils.formatDateWithMonthName(hexa_div.span));
        txt2.setText(builder.toString());
        int lev2 = findPeriodIndex(hexa_div.children);
        builder = new StringBuilder();
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].offset)).append(" to ");
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].span));
        txt3.setText(builder.toString());
        int lev3 = findPeriodIndex(hexa_div.children[lev2].children);
        builder = new StringBuilder();
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].children[lev3].offset)).append(" to ");
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].children[lev3].span));
        txt4.setText(builder.toString());
        int lev4 = findPeriodIndex(hexa_div.children[lev2].children[lev3].children);
        builder = new StringBuilder();
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].children[lev3].children[lev4].offset)).append(" to ");
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].children[lev3].children[lev4].span));
        txt5.setText(builder.toString());
        int lev5 = findPeriodIndex(hexa_div.children[lev2].children[lev3].children[lev4].children);
        builder = new StringBuilder();
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].children[lev3].children[lev4].children[lev5].offset)).append(" to ");
        builder.append(utils.formatDateWithMonthName(hexa_div.children[lev2].children[lev3].children[lev4].children[lev5].span));
        txt6.setText(builder.toString());
    }

    /**
     * computePlanets runs before computeLagna, and the ascendant is copied into birth_longitude
     * before updateNakshatraTimes derives the ALP from it. Only the birth pickers and onCreate
     * call this; a change of day calls refresh alone.
     */
    public final void recalculate() {
        this.chart = new ChartCalculator(this, birth.day, birth.month, birth.year, birth.hours, birth.minutes, birth.seconds, birth.longitude, birth.latitude, birth.gmt, birth.dst);
        this.chart.computePlanets();
        this.chart.computeLagna();
        birth.birth_longitude = chart.result.ascendant;
        updateNakshatraTimes();
    }

    /**
     * Scores planet j by the sign distance from the sign of st1 to the sign of cusps[j], wrapped
     * by wrapIndex with 12. Distances 0, 4 and 8 score 100; 1, 5 and 9 score 25; 2, 6 and 10 score
     * 75; any other scores 50. With spinner item 7 these become 25, 100, 50 and 75. Example: a
     * cusp at 95° is sign 3 and st1 at 35° is sign 1, so the distance 2 scores 75, or 50 with item
     * 7.
     */
    public final int getStrengthPoints(double st1, int j) {
        int k1 = (int) chart.result.cusps[j];
        k1 = k1 / 30;
        int k2 = (int) (st1 / 30);
        int k3 = k1 - k2;
        k3 = utils.wrapIndex(k3, 12);
        int result = spinner.getSelectedItemPosition() == 7 ? 75 : 50;
        if (k3 == 0 || k3 == 4 || k3 == 8) {
            result = 100;
            if (spinner.getSelectedItemPosition() == 7) result = 25;
        } else if (k3 == 1 || k3 == 5 || k3 == 9) {
            result = 25;
            if (spinner.getSelectedItemPosition() == 7) result = 100;
        } else if (k3 == 2 || k3 == 6 || k3 == 10) {
            result = 75;
            if (spinner.getSelectedItemPosition() == 7) result = 50;
        }
        return result;
    }

    // Index of the sub-period that contains the current day, the last one if none does
    public final int findPeriodIndex(ChartNode[] periods) {
        // The loop reads exactly nine entries, so a shorter array throws; the first matching range
        // wins, and a day outside all of them falls back to index 8.
        for (int i = 0; i < 9; i++) {
            ChartNode period = periods[i];
            if (period.offset <= day && period.span > day) {
                return i;
            }
        }
        return 8;
    }

    /**
     * Scores the six planets of a period chain against the selected house. The house longitude is
     * alp_longitude plus 30° per spinner position: an ALP of 40° at position 2 gives 100°, which
     * is sign 3. dd1 is then the cusp at signDivisions[3].
     */
    public final void updateStrengthTable() {
        double dd = birth.alp_longitude;
        int k1 = spinner.getSelectedItemPosition();
        k1 = k1 * 30;
        dd = dd + k1; // Degrees to be Added
        dd = utils.wrapValue(dd, 360);
        // Sign of the selected house
        k1 = (int) (dd / 30);
        double dd1 = chart.result.cusps[this.chartTables.signDivisions[k1]];
        String[] pp = {"8", "5", "0", "1", "2", "7", "4", "6", "3"};
        // Follows the same pattern as updateNakshatraTimes with strings of indexes. The start
        // entry gives plns[0], and the slash-separated result of buildPeriodChain fills
        // plns[1..5], so it must yield at most five parts.
        k1 = HoroUtils.getSignAt(utils, dd, 9);
        int[] plns = new int[6];
        plns[0] = Integer.parseInt(pp[k1]);
        double sb = dd;
        sb = sb * 60;
        sb = utils.wrapValue(sb, 200);
        String lev_1_seq = utils.buildPeriodChain(5, k1, 200, sb, pp);
        int i = 1;
        for (String p : lev_1_seq.split("/")) {
            plns[i++] = Integer.parseInt(p);
        }
        // The columns are cumulative: st1 and st2 keep adding each planet's points, and stp is
        // their sum as a percent of the 200 points per row so far, using integer division.
        // Example: a first row of 100 and 75 gives 17500 / 200 = 87, shown as 87%, since the half
        // is dropped before formatting.
        int st1 = 0, st2 = 0, stp;
        for (int j3 = 0; j3 < 6; j3++) {
            txt[0][j3].setText(getResources().getStringArray(R.array.planets)[plns[j3]]);
            st1 = st1 + getStrengthPoints(dd, plns[j3]);
            txt[1][j3].setText(String.valueOf(st1));
            st2 = st2 + getStrengthPoints(dd1, plns[j3]);
            stp = (st1 + st2) * 100;
            stp = stp / ((j3 + 1) * 200);
            txt[2][j3].setText(String.valueOf(st2));
            txt[3][j3].setText(String.format("%.0f", (double) stp) + "%");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the place search started from onClick. The result must carry a place string,
        // or toUpperCase fails on null. The coordinates and the sign-flipped gmt go to tsrc, so
        // later presses of now use the new offset.
        if (resultCode == RESULT_OK && requestCode == 10) {
            Button b = findViewById(R.id.pob);
            b.setText(data.getStringExtra("place").toUpperCase());
            tsrc.longitude = data.getDoubleExtra("longitude", 0);
            tsrc.latitude = data.getDoubleExtra("latitude", 0);
            tsrc.gmt = data.getDoubleExtra("gmt", 0) * (-1);
            SweDate astd = new SweDate();
            astd.setJulDay(this.day);
            refresh();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. The screenshot option shares the parent layout drawn over
        // the window background.
        if (item.getItemId() == R.id.action_back) {
            onBackPressed();
        } else if (item.getItemId() == R.id.screenShot) {
            LinearLayout container = findViewById(R.id.parent);
            Drawable bgDrawable = getWindow().getDecorView().getBackground();
            utils.shareLayoutScreenshot(container, bgDrawable, this);
        }
        return true;
    }

    public final void refresh() {
        // Update Nakshatra Section
        updateNakshatraTimes();
        // Update Strength Table
        updateStrengthTable();
        // The delayed callback calls refresh again every 600000 ms (10 minutes). Each call drops
        // the pending one first, so one repeat runs, and onDestroy drops it.
        refreshHandler.removeCallbacksAndMessages(null);
        final int interval = 60000 * 10;
        refreshHandler.postDelayed(new Runnable() { // Initialize the Runnable
            @Override
            public void run() {
                refresh();
            }
        }, interval);
    }

    @Override
    protected void onDestroy() {
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.strength);
        utils = new AstroUtils(this);
        chartTables = new ChartStyleConfig(this);
        // The screenON preference decides whether the window keeps the screen on while this screen
        // is open.
        if (utils.getBooleanPreference("screenON")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        spinner = findViewById(R.id.bhava);
        // Each pick reruns only updateStrengthTable, which reads chart, txt and
        // birth.alp_longitude; onCreate sets these only at its end.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateStrengthTable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        Button b_search = findViewById(R.id.now);
        b_search.setOnClickListener(this);
        // The intent must carry extras, or the calls below fail on null; each missing key reads as
        // 0 through k.
        Bundle extras = getIntent().getExtras();
        birth = new BirthDetails();
        birth.day = extras.getInt("day", k);
        birth.month = extras.getInt("month", k);
        birth.year = extras.getInt("year", k);
        birth.hours = extras.getInt("hour", k);
        birth.minutes = extras.getInt("minute", k);
        birth.seconds = extras.getInt("second", k);
        birth.longitude = extras.getDouble("longitude", k);
        birth.latitude = extras.getDouble("latitude", k);
        birth.gmt = extras.getDouble("timezone", k);
        birth.dst = extras.getDouble("dst", k);
        extras.getInt("age", k);
        Button b1 = findViewById(R.id.pob);
        b1.setText(extras.getString("placeofbirth"));
        findViewById(R.id.pob).setOnClickListener(this);
        // The transit moment starts from a new SweDate, as the now button does, and is moved back
        // by gmt/24 days; a gmt of 5.5 subtracts 0.229 days. tsrc's date and clock are read from
        // that shifted date, and day takes its Julian day.
        SweDate astd = new SweDate();
        tsrc = new BirthDetails();
        tsrc.longitude = extras.getDouble("longitude", k);
        tsrc.latitude = extras.getDouble("latitude", k);
        tsrc.gmt = extras.getDouble("timezone", k);
        astd.setJulDay(astd.getJulDay() - tsrc.gmt / 24);
        tsrc.day = astd.getDay();
        tsrc.month = astd.getMonth();
        tsrc.year = astd.getYear();
        day = astd.getJulDay();
        tsrc.dst = extras.getDouble("dst", k);
        double hour = astd.getHour();
        tsrc.hours = (int) hour;
        // Minutes come from the fraction of the hour: 14.75 gives 14 hours and 0.75 × 60 = 45
        // minutes, and seconds are set to 0.
        hour = (hour - (double) tsrc.hours) * 60;
        tsrc.minutes = (int) hour;
        tsrc.seconds = 0;
        b_dob = findViewById(R.id.birthdate);
        b_tob = findViewById(R.id.birthtime);
        b_dob.setOnClickListener(this);
        b_tob.setOnClickListener(this);
        b_dob.setText(utils.formatDate(birth.day, birth.month, birth.year));
        b_tob.setText(utils.formatTime(birth.hours, birth.minutes, -1));
        b_date = findViewById(R.id.transitdate);
        b_time = findViewById(R.id.transittime);
        b_date.setOnClickListener(this);
        b_time.setOnClickListener(this);
        b_date.setText(utils.formatDate(tsrc.day, tsrc.month, tsrc.year));
        b_time.setText(utils.formatTime(tsrc.hours, tsrc.minutes, -1));
        // This local chart shadows the field and is used only to draw the chart here; the field
        // gets its own chart in recalculate.
        ChartCalculator chart = new ChartCalculator(this, birth.day, birth.month, birth.year, birth.hours, birth.minutes, birth.seconds, birth.longitude, birth.latitude, birth.gmt, birth.dst);
        chart.computePlanets();
        chart.computeLagna();
        // Compute Age
        double jdm = (double) birth.hours + (double) birth.minutes / 60 + (double) birth.seconds / 3600;
        SweDate ad_day_n = new SweDate(birth.year, birth.month, birth.day, jdm);
        jdm = (double) tsrc.hours + (double) tsrc.minutes / 60 + (double) tsrc.seconds / 3600;
        SweDate td_day_n = new SweDate(tsrc.year, tsrc.month, tsrc.day, jdm);
        // Age in years between birth and the transit moment, using the same year length as
        // updateNakshatraTimes.
        double age = (td_day_n.getJulDay() - ad_day_n.getJulDay()) / 365.2462;
        TextView details = findViewById(R.id.details);
        // Lists the star of each of cusps 0 to 8, joined by "; "; trim drops only the last space,
        // so the text ends with a semicolon.
        int nak = utils.toNakshatra(chart.result.cusps[0]);
        String starDetails = getResources().getStringArray(R.array.planets)[0] + " in " +
                getResources().getStringArray(R.array.stars)[nak] + "; ";
        int x;
        for (x = 1; x < 9; x++) {
            nak = utils.toNakshatra(chart.result.cusps[x]);
            starDetails = starDetails + getResources().getStringArray(R.array.planets)[x] + " in " +
                    getResources().getStringArray(R.array.stars)[nak] + "; ";
        }
        details.setText(starDetails.trim());
        // rs holds the ascendant at 0 and the cusps from 1. After a second computeLagna, the lagna
        // goes at 10 and is passed to the labels.
        double[] rs = new double[11];
        rs[0] = chart.result.ascendant;
        System.arraycopy(chart.result.cusps, 0, rs, 1, chart.result.cusps.length);
        chart.computeLagna();
        rs[10] = chart.result.lagna;
        LinearLayout row = findViewById(R.id.chart);
        row.removeAllViews();
        Bitmap dummyBm = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas dummyCanvas = new Canvas(dummyBm);
        DivisionalChartCalculator dcc_1 = new DivisionalChartCalculator(this);
        ChartLabelBuilder htext = new ChartLabelBuilder(this);
        ChartView chartView_ = new ChartView(this);
        String[] s = htext.buildDivisionalLabels(k, chart.result.retrograde, chart.result.combustion, rs[10], chart.result.cusps);
        // Uses the same rule as the ALP in updateNakshatraTimes, taken from age here: age 20 and
        // an ascendant of 100° give 160°, so the ALP tag joins label 5.
        double alp_long = utils.wrapValue(age * 3 + rs[0], 360);
        x = (int) (alp_long / 30);
        s[x] = (s[x] + " " + getResources().getString(R.string.ALP)).trim();
        // x becomes the sign of the ascendant in division 0, and the result of getThithi indexes
        // dagdhaTable for the chart data.
        x = (int) (dcc_1.divisionalLongitude(chart.result.ascendant, k) / 30);
        jdm = (double) birth.hours + (double) birth.minutes / 60 + (double) birth.seconds / 3600;
        ad_day_n = new SweDate(birth.year, birth.month, birth.day, jdm);
        AscendantCalculator masa = new AscendantCalculator(this, ad_day_n, birth.longitude, birth.latitude, birth.gmt, birth.dst);
        int rashi = masa.getThithi();
        chartView_.setChartData(s, x, chartTables.dagdhaTable[rashi], 0, getResources().getStringArray(R.array.divisions)[0]);
        if (!utils.verifyPurchase("ALPAdvanced", "", "basic_renew").
                equals("com.tellato.akshayalagnapaddati." + utils.getSecretPreference("basic_renew"))) {
            chartView_.setALPNavamshaSign((int) (dcc_1.divisionalLongitude(alp_long, 5) / 30));
        }
        chartView_.draw(dummyCanvas);
        final int padding;
        // Chart styles 1 and 2 get dp20Size of extra height; the view is as wide as the screen.
        int style = utils.getIntPreference("CHART_STYLE");
        if (style == 1 || style == 2) {
            padding = chartTables.dp20Size;
        } else {
            padding = 0;
        }
        x = utils.getScreenWidth();
        row.addView(chartView_, x, x + padding);
        // Table Texview Initialization
        txt = (TextView[][]) Array.newInstance(TextView.class, 4, 6);
        // txt and ratioLabels must be filled before refresh and the watchers fire, since both write
        // into them.
        txt[0][0] = findViewById(R.id.mb1l1);
        txt[0][1] = findViewById(R.id.mb1l2);
        txt[0][2] = findViewById(R.id.mb1l3);
        txt[0][3] = findViewById(R.id.mb1l4);
        txt[0][4] = findViewById(R.id.mb1l5);
        txt[0][5] = findViewById(R.id.mb1l6);
        txt[1][0] = findViewById(R.id.mb1s1);
        txt[1][1] = findViewById(R.id.mb1s2);
        txt[1][2] = findViewById(R.id.mb1s3);
        txt[1][3] = findViewById(R.id.mb1s4);
        txt[1][4] = findViewById(R.id.mb1s5);
        txt[1][5] = findViewById(R.id.mb1s6);
        txt[2][0] = findViewById(R.id.mb1rs1);
        txt[2][1] = findViewById(R.id.mb1rs2);
        txt[2][2] = findViewById(R.id.mb1rs3);
        txt[2][3] = findViewById(R.id.mb1rs4);
        txt[2][4] = findViewById(R.id.mb1rs5);
        txt[2][5] = findViewById(R.id.mb1rs6);
        txt[3][0] = findViewById(R.id.mb1t1);
        txt[3][1] = findViewById(R.id.mb1t2);
        txt[3][2] = findViewById(R.id.mb1t3);
        txt[3][3] = findViewById(R.id.mb1t4);
        txt[3][4] = findViewById(R.id.mb1t5);
        txt[3][5] = findViewById(R.id.mb1t6);
        // The index order matches fillDegreeLabels, from r100 at the top to r0.
        ratioLabels = new TextView[13];
        ratioLabels[0] = findViewById(R.id.r100);
        ratioLabels[1] = findViewById(R.id.r88);
        ratioLabels[2] = findViewById(R.id.r76);
        ratioLabels[3] = findViewById(R.id.r69);
        ratioLabels[4] = findViewById(R.id.r61);
        ratioLabels[5] = findViewById(R.id.r55);
        ratioLabels[6] = findViewById(R.id.r50);
        ratioLabels[7] = findViewById(R.id.r44);
        ratioLabels[8] = findViewById(R.id.r38);
        ratioLabels[9] = findViewById(R.id.r30);
        ratioLabels[10] = findViewById(R.id.r23);
        ratioLabels[11] = findViewById(R.id.r11);
        ratioLabels[12] = findViewById(R.id.r0);
        high = findViewById(R.id.high);
        low = findViewById(R.id.low);
        final TextWatcher textWatcher_1 = new PrimaryStrengthWatcher(this);
        final TextWatcher textWatcher_2 = new SecondaryStrengthWatcher(this);
        high.addTextChangedListener(textWatcher_1);
        low.addTextChangedListener(textWatcher_2);
        // recalculate sets chart and birth_longitude before refresh fills both sections and starts
        // the ten-minute timer.
        recalculate();
        refresh();
    }

    @Override
    public void onClick(View v) {
        Dialog d = null;
        // Every click first parses all four date and time buttons, so each must hold dd-MM-yyyy or
        // HH:mm text as the handlers write it, or parseInt throws before the switch. The parsed
        // values seed the pickers.
        int sj = Integer.parseInt(b_date.getText().toString().split("-")[2]);
        int sm = Integer.parseInt(b_date.getText().toString().split("-")[1]);
        int sd = Integer.parseInt(b_date.getText().toString().split("-")[0]);
        int sjm = Integer.parseInt(b_time.getText().toString().split(":")[0]);
        int sjs = Integer.parseInt(b_time.getText().toString().split(":")[1]);
        int bj = Integer.parseInt(b_dob.getText().toString().split("-")[2]);
        int bm = Integer.parseInt(b_dob.getText().toString().split("-")[1]);
        int bd = Integer.parseInt(b_dob.getText().toString().split("-")[0]);
        int bdm = Integer.parseInt(b_tob.getText().toString().split(":")[0]);
        int bdm_s = Integer.parseInt(b_tob.getText().toString().split(":")[1]);
        switch (v.getId()) {
            case R.id.now: { // Got the time now
                SweDate now = new SweDate();
                now.setJulDay(now.getJulDay() - tsrc.gmt / 24);
                b_date.setText(String.format(Locale.US, "%02d", now.getDay()).
                        concat("-").concat(String.format(Locale.US, "%02d", now.getMonth())).
                        concat("-").concat(String.valueOf(now.getYear())));
                // This local day holds the hour and then the minute, shadowing the field, so
                // this.day is needed below. Example: hour 9.5 shows as 09:30.
                int day = (int) now.getHour();
                String m_s = String.format(Locale.US, "%02d", day);
                day = (int) ((now.getHour() - day) * 60);
                b_time.setText(m_s.concat(":").concat(String.format(Locale.US, "%02d", day)));
                this.day = now.getJulDay();
                refresh();
                break;
            }
            case R.id.pob: // Clicked on the Pob Button
                // The result returns in onActivityResult under request code 10.
                Intent i = new Intent(this, searchPlace.class);
                startActivityForResult(i, 10);
                break;
            case R.id.transitdate:
                // DatePicker months count from 0, so sm - 1 seeds the picker and m + 1 is stored.
                d = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int y, int m, int d) {
                        Button b = findViewById(R.id.transitdate);
                        b.setText(String.format(Locale.US, "%02d", d).concat("-").
                                concat(String.format(Locale.US, "%02d", m + 1)).concat("-").
                                concat(String.valueOf(y)));
                        tsrc.day = d;
                        tsrc.month = (m + 1);
                        tsrc.year = y;
                        String m_s = Strength.this.b_time.getText().toString().trim();
                        int sjm = Integer.parseInt(m_s.split(":")[0]);
                        int sjs = Integer.parseInt(m_s.split(":")[1]);
                        // The new date is joined to the time already shown on the transit time
                        // button.
                        double jdm = (double) sjm + (double) sjs / 60;
                        SweDate astd = new SweDate(y, m + 1, d, jdm);
                        astd.setJulDay(astd.getJulDay());
                        day = astd.getJulDay();
                        refresh();
                    }
                }, sj, sm - 1, sd);
                d.show();
                break;
            case R.id.transittime:
                // Keeps the date of day and replaces its hour with hour + min/60 through setHour;
                // the false argument gives a 12-hour picker.
                d = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int min) {
                        Button b = findViewById(R.id.transittime);
                        b.setText(String.format(Locale.US, "%02d", hour).concat(":").
                                concat(String.format(Locale.US, "%02d", min)));
                        tsrc.hours = hour;
                        tsrc.minutes = min;
                        tsrc.seconds = 0;
                        double jdm = hour + (double) min / 60;
                        SweDate astd = new SweDate();
                        astd.setJulDay(day);
                        astd.setHour(jdm);
                        day = astd.getJulDay();
                        refresh();
                    }
                }, sjm, sjs, false);
                d.show();
                break;
            case R.id.birthdate:
                d = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker v, int y, int m, int d) {
                        Button b = findViewById(R.id.birthdate);
                        b.setText(String.format(Locale.US, "%02d", d).concat("-").concat(
                                String.format(Locale.US, "%02d", m + 1)).concat("-").
                                concat(String.valueOf(y)));
                        birth.day = d;
                        birth.month = (m + 1);
                        birth.year = y;
                        // A new birth date changes the chart and the birth ascendant, so
                        // recalculate must run before refresh.
                        recalculate();
                        refresh();
                    }
                }, bj, bm - 1, bd);
                d.show();
                break;
            case R.id.birthtime:
                d = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int h, int m) {
                        Button b = findViewById(R.id.birthtime);
                        b.setText(String.format(Locale.US, "%02d", h).concat(":").concat(
                                String.format(Locale.US, "%02d", m)));
                        birth.hours = h;
                        birth.minutes = m;
                        birth.seconds = 0;
                        recalculate();
                        refresh();
                    }
                }, bdm, bdm_s, false);
                d.show();
                break;
        }
    }
}
