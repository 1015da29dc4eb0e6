/*
 * Compares up to three birth charts, chosen from a user list, with a transit chart for a chosen
 * date, time and place, and draws a timeline of their dasha periods. onCreate loads the default
 * place, sets the transit moment to the current time shifted by the zone, binds the cell arrays
 * and listeners, then calls refresh. buildChart fills one slot of charts (0 to 2 for users, 3 for
 * the transit) and progresses its birth ascendant by 3 degrees per 365.2462 days up to the transit
 * moment. showChart turns each progressed degree into six planet names and dasha labels, colours
 * cells against chart 0 and redraws the wheel views. The plot button builds the timeline from
 * getTransitList, whose helpers share planetIndices as a counter over five dasha levels, so it is
 * reset before each chart is walked.
 */
package com.tellato.akshayalagnapaddati;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * One onClick serves every button, so each click first parses the transit date and time from the
 * button labels before dispatching on the view id.
 */
public class SharesRelation extends AppCompatActivity implements View.OnClickListener {
    /**
     * Written into TimelineView's minSum, maxSum and lastX before a timeline is built.
     */
    public static final int ZERO_VALUE = 0;

    /**
     * One row per chart slot (0 to 3), six columns filled from planetsAtDegree for that slot's
     * progressed degree plus its spinner offset.
     */
    public TextView[][] chartCells;
    /**
     * Twelve rows for chart 0 only, one per house, starting at its progressed degree and stepping
     * 30 degrees per row; highlightAspects colours them.
     */
    public TextView[][] houseCells;
    /**
     * The selected transit moment as a Julian day; set by onCreate, the date and time pickers and
     * Now, and read by refresh, buildChart and onActivityResult to progress each chart.
     */
    public double julianDay;
    public AstroUtils calculator;
    public ChartStyleConfig chartSettings;

    /**
     * Holds the negated "gmt" value, so subtracting timezoneOffset / 24 from a Julian day moves it
     * forward by gmt hours.
     */
    public double timezoneOffset;
    /**
     * Truncated to whole arc minutes in onCreate but stored as received from the place search in
     * onActivityResult.
     */
    public double latitude;
    public double longitude;
    /**
     * The labels on these two buttons are the state onClick parses on every click, so they must
     * keep the dd-mm-yyyy and hh:mm forms.
     */
    public Button transitDateButton;
    public Button transitTimeButton;
    /**
     * Runs the 10-minute Now refresh posted by refresh; both refresh and onDestroy drop pending
     * callbacks.
     */
    public final Handler handler = new Handler();

    /**
     * Entries 1 to 5 hold the child index chosen at each of five dasha levels; fillDashaLevels
     * sets them, collectTransits reads them and advanceCounter steps them, and entry 0 changes
     * only when level 1 rolls over.
     */
    public final int[] planetIndices = new int[6];

    /**
     * Slots 0, 1 and 2 match the UserList request codes; slot 3 is the transit chart, rebuilt by
     * every refresh. Unchosen slots stay null.
     */
    public SharesRelation.ChartData[] charts;
    /**
     * Despite the name, holds day, month, year, hour and minute of the transit moment shown on the
     * buttons; refresh rebuilds chart 3 from it and buildDashaPeriods and getTransitList use its
     * date as the reference day.
     */
    public int[] birthFields;

    /**
     * Per-chart state written by buildChart and onActivityResult; a julianDay of -1 marks a slot
     * that is not built, and showChart, refresh and colorChartRow skip it.
     */
    public final class ChartData {
        public String name;
        public String date, time;

        public String placeOfBirth;
        // Birth parameters for ChartCalculator
        public int[] birthFields;  // day, month, year, hour, minute, second
        public double longitude;  // degree advanced to the selected transit day

        /**
         * showChart copies this array before appending the ALP marker, so the stored labels stay
         * unmarked across redraws.
         */
        public String[] signNames;
        public int[] houseSigns;
        /**
         * Replaced by the birth Julian day in buildChart; refresh measures progression from it.
         */
        public double julianDay = -1;
        public double baseLongitude;  // for transit degree adjustment
        public double baseJulianDay;  // for transit Dasha

        // Location and zone parameters passed to ChartCalculator
        public double placeLongitude;
        public double placeLatitude;
        public double placeTimezone;
        public double placeDst;
    }

    /**
     * Order matters: calculator and chartSettings must exist before preferences are read, and
     * birthFields, charts and both cell arrays must be filled before refresh, which builds chart 3
     * and writes into the cells.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shares);

        calculator = new AstroUtils(this);
        chartSettings = new ChartStyleConfig(this);

        // The screenON preference decides whether the screen stays lit while this screen is shown.
        if (calculator.getBooleanPreference("screenON")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        birthFields = new int[5];
        // Supplies the "place", "longitude", "latitude" and "gmt" keys read below.
        ContentValues values = calculator.loadDefaultPlaceData();

        Button pob = (Button) findViewById(R.id.pob);
        pob.setText(values.getAsString("place").toUpperCase());
        // truncate to whole arc minutes
        longitude = values.getAsDouble("longitude");
        // The fractional part becomes minutes and is cut toward zero. Example: 12.975 gives 0.975
        // × 60 = 58.5, cut to 58, so 12 + 58/60 = 12.9667; -12.975 gives -12.9667 the same way.
        longitude = (int)(longitude) + ((int)((longitude % 1) * 60)) / 60.0;

        latitude = values.getAsDouble("latitude");
        latitude = (int)(latitude) + ((int)((latitude % 1) * 60)) / 60.0;

        timezoneOffset = values.getAsDouble("gmt") * -1.0;

        // Every button below routes its click to onClick, which switches on the view id.
        transitDateButton = (Button) findViewById(R.id.transitdate);
        transitTimeButton = (Button) findViewById(R.id.transittime);
        (findViewById(R.id.plot_graph)).setOnClickListener(this);
        (findViewById(R.id.transittime)).setOnClickListener(this);
        (findViewById(R.id.transitdate)).setOnClickListener(this);
        (findViewById(R.id.now)).setOnClickListener(this);
        (findViewById(R.id.pob)).setOnClickListener(this);

        (findViewById(R.id.open_main)).setOnClickListener(this);
        (findViewById(R.id.open_l2)).setOnClickListener(this);
        (findViewById(R.id.open_l3)).setOnClickListener(this);
        (findViewById(R.id.pob)).setOnClickListener(this);

        // Slots 0 to 2 hold users picked from UserList, slot 3 the transit chart.
        charts = new SharesRelation.ChartData[4];

        // The shifted Julian day becomes julianDay and also seeds the button labels and
        // birthFields, so all three agree at start.
        SweDate date = new SweDate();
        date.setJulDay(date.getJulDay() - timezoneOffset / 24.0);
        julianDay = date.getJulDay();
        int day = date.getDay();
        int month = date.getMonth();
        int year = date.getYear();
        double time_h = date.getHour();
        // The hour fraction becomes whole minutes with truncation. Example: 14.755 gives h = 14
        // and 0.755 × 60 = 45.3, so m = 45.
        int h = (int) time_h;
        int m = (int) ((time_h - h) * 60);
        transitDateButton.setText(calculator.formatDate(day,month,year));
        transitTimeButton.setText(calculator.formatTime(h,m, -1));

        // Kept in step with the button labels; refresh rebuilds the transit chart from these
        // fields.
        birthFields[0] = day;
        birthFields[1] = month;
        birthFields[2] = year;
        birthFields[3] = h;
        birthFields[4] = m;

        // Each of the twelve checkboxes gets its own listener object bound to the matching main_bN
        // row and its main_bN_v partner.
        CheckBox c1 = (CheckBox) findViewById(R.id.b1);
        CheckBox c2 = (CheckBox) findViewById(R.id.b2);
        CheckBox c3 = (CheckBox) findViewById(R.id.b3);
        CheckBox c4 = (CheckBox) findViewById(R.id.b4);
        CheckBox c5 = (CheckBox) findViewById(R.id.b5);
        CheckBox c6 = (CheckBox) findViewById(R.id.b6);
        CheckBox c7 = (CheckBox) findViewById(R.id.b7);
        CheckBox c8 = (CheckBox) findViewById(R.id.b8);
        CheckBox c9 = (CheckBox) findViewById(R.id.b9);
        CheckBox c10 = (CheckBox) findViewById(R.id.b10);
        CheckBox c11 = (CheckBox) findViewById(R.id.b11);
        CheckBox c12 = (CheckBox) findViewById(R.id.b12);

        TableRow tr1 = (TableRow) findViewById(R.id.main_b1);
        TableRow tr1v = (TableRow) findViewById(R.id.main_b1_v);

        TableRow tr2 = (TableRow) findViewById(R.id.main_b2);
        TableRow tr2v = (TableRow) findViewById(R.id.main_b2_v);

        TableRow tr3 = (TableRow) findViewById(R.id.main_b3);
        TableRow tr3v = (TableRow) findViewById(R.id.main_b3_v);

        TableRow tr4 = (TableRow) findViewById(R.id.main_b4);
        TableRow tr4v = (TableRow) findViewById(R.id.main_b4_v);

        TableRow tr5 = (TableRow) findViewById(R.id.main_b5);
        TableRow tr5v = (TableRow) findViewById(R.id.main_b5_v);

        TableRow tr6 = (TableRow) findViewById(R.id.main_b6);
        TableRow tr6v = (TableRow) findViewById(R.id.main_b6_v);

        TableRow tr7 = (TableRow) findViewById(R.id.main_b7);
        TableRow tr7v = (TableRow) findViewById(R.id.main_b7_v);

        TableRow tr8 = (TableRow) findViewById(R.id.main_b8);
        TableRow tr8v = (TableRow) findViewById(R.id.main_b8_v);

        TableRow tr9 = (TableRow) findViewById(R.id.main_b9);
        TableRow tr9v = (TableRow) findViewById(R.id.main_b9_v);

        TableRow tr10 = (TableRow) findViewById(R.id.main_b10);
        TableRow tr10v = (TableRow) findViewById(R.id.main_b10_v);

        TableRow tr11 = (TableRow) findViewById(R.id.main_b11);
        TableRow tr11v = (TableRow) findViewById(R.id.main_b11_v);

        TableRow tr12 = (TableRow) findViewById(R.id.main_b12);
        TableRow tr12v = (TableRow) findViewById(R.id.main_b12_v);

        c1.setOnCheckedChangeListener(new RowVisibilityListener3(tr1, tr1v));
        c2.setOnCheckedChangeListener(new RowVisibilityListener4(tr2, tr2v));

        c3.setOnCheckedChangeListener(new RowVisibilityToggle(tr3, tr3v));
        c4.setOnCheckedChangeListener(new RowVisibilityListener5(tr4, tr4v));
        c5.setOnCheckedChangeListener(new TableRowVisibilityListener(tr5, tr5v));
        c6.setOnCheckedChangeListener(new TableRowVisibilityListenerAlt(tr6, tr6v));
        c7.setOnCheckedChangeListener(new RowVisibilityListener(tr7, tr7v));
        c8.setOnCheckedChangeListener(new RowVisibilityListener2(tr8, tr8v));
        c9.setOnCheckedChangeListener(new RowVisibilityListenerAlt(tr9, tr9v));
        c10.setOnCheckedChangeListener(new ChartRowToggleListener(tr10, tr10v));
        c11.setOnCheckedChangeListener(new PadaRowToggleListener(tr11, tr11v));
        c12.setOnCheckedChangeListener(new TableRowVisibilityListener2(tr12, tr12v));


        // Both arrays must be fully filled before refresh, since showChart writes into every cell
        // without null checks.
        houseCells = new TextView[12][6];

        chartCells = new TextView[4][6];

        // Bhava view — houseCells[12][6]
        houseCells[0][0] = (TextView)findViewById(R.id.mb1l1);
        houseCells[0][1] = (TextView)findViewById(R.id.mb1l2);
        houseCells[0][2] = (TextView)findViewById(R.id.mb1l3);
        houseCells[0][3] = (TextView)findViewById(R.id.mb1l4);
        houseCells[0][4] = (TextView)findViewById(R.id.mb1l5);
        houseCells[0][5] = (TextView)findViewById(R.id.mb1l6);

        houseCells[1][0] = (TextView)findViewById(R.id.mb2l1);
        houseCells[1][1] = (TextView)findViewById(R.id.mb2l2);
        houseCells[1][2] = (TextView)findViewById(R.id.mb2l3);
        houseCells[1][3] = (TextView)findViewById(R.id.mb2l4);
        houseCells[1][4] = (TextView)findViewById(R.id.mb2l5);
        houseCells[1][5] = (TextView)findViewById(R.id.mb2l6);

        houseCells[2][0] = (TextView)findViewById(R.id.mb3l1);
        houseCells[2][1] = (TextView)findViewById(R.id.mb3l2);
        houseCells[2][2] = (TextView)findViewById(R.id.mb3l3);
        houseCells[2][3] = (TextView)findViewById(R.id.mb3l4);
        houseCells[2][4] = (TextView)findViewById(R.id.mb3l5);
        houseCells[2][5] = (TextView)findViewById(R.id.mb3l6);

        houseCells[3][0] = (TextView)findViewById(R.id.mb4l1);
        houseCells[3][1] = (TextView)findViewById(R.id.mb4l2);
        houseCells[3][2] = (TextView)findViewById(R.id.mb4l3);
        houseCells[3][3] = (TextView)findViewById(R.id.mb4l4);
        houseCells[3][4] = (TextView)findViewById(R.id.mb4l5);
        houseCells[3][5] = (TextView)findViewById(R.id.mb4l6);

        houseCells[4][0] = (TextView)findViewById(R.id.mb5l1);
        houseCells[4][1] = (TextView)findViewById(R.id.mb5l2);
        houseCells[4][2] = (TextView)findViewById(R.id.mb5l3);
        houseCells[4][3] = (TextView)findViewById(R.id.mb5l4);
        houseCells[4][4] = (TextView)findViewById(R.id.mb5l5);
        houseCells[4][5] = (TextView)findViewById(R.id.mb5l6);

        houseCells[5][0] = (TextView)findViewById(R.id.mb6l1);
        houseCells[5][1] = (TextView)findViewById(R.id.mb6l2);
        houseCells[5][2] = (TextView)findViewById(R.id.mb6l3);
        houseCells[5][3] = (TextView)findViewById(R.id.mb6l4);
        houseCells[5][4] = (TextView)findViewById(R.id.mb6l5);
        houseCells[5][5] = (TextView)findViewById(R.id.mb6l6);

        houseCells[6][0] = (TextView)findViewById(R.id.mb7l1);
        houseCells[6][1] = (TextView)findViewById(R.id.mb7l2);
        houseCells[6][2] = (TextView)findViewById(R.id.mb7l3);
        houseCells[6][3] = (TextView)findViewById(R.id.mb7l4);
        houseCells[6][4] = (TextView)findViewById(R.id.mb7l5);
        houseCells[6][5] = (TextView)findViewById(R.id.mb7l6);

        houseCells[7][0] = (TextView)findViewById(R.id.mb8l1);
        houseCells[7][1] = (TextView)findViewById(R.id.mb8l2);
        houseCells[7][2] = (TextView)findViewById(R.id.mb8l3);
        houseCells[7][3] = (TextView)findViewById(R.id.mb8l4);
        houseCells[7][4] = (TextView)findViewById(R.id.mb8l5);
        houseCells[7][5] = (TextView)findViewById(R.id.mb8l6);

        houseCells[8][0] = (TextView)findViewById(R.id.mb9l1);
        houseCells[8][1] = (TextView)findViewById(R.id.mb9l2);
        houseCells[8][2] = (TextView)findViewById(R.id.mb9l3);
        houseCells[8][3] = (TextView)findViewById(R.id.mb9l4);
        houseCells[8][4] = (TextView)findViewById(R.id.mb9l5);
        houseCells[8][5] = (TextView)findViewById(R.id.mb9l6);

        houseCells[9][0] = (TextView)findViewById(R.id.mb10l1);
        houseCells[9][1] = (TextView)findViewById(R.id.mb10l2);
        houseCells[9][2] = (TextView)findViewById(R.id.mb10l3);
        houseCells[9][3] = (TextView)findViewById(R.id.mb10l4);
        houseCells[9][4] = (TextView)findViewById(R.id.mb10l5);
        houseCells[9][5] = (TextView)findViewById(R.id.mb10l6);

        houseCells[10][0] = (TextView)findViewById(R.id.mb11l1);
        houseCells[10][1] = (TextView)findViewById(R.id.mb11l2);
        houseCells[10][2] = (TextView)findViewById(R.id.mb11l3);
        houseCells[10][3] = (TextView)findViewById(R.id.mb11l4);
        houseCells[10][4] = (TextView)findViewById(R.id.mb11l5);
        houseCells[10][5] = (TextView)findViewById(R.id.mb11l6);

        houseCells[11][0] = (TextView)findViewById(R.id.mb12l1);
        houseCells[11][1] = (TextView)findViewById(R.id.mb12l2);
        houseCells[11][2] = (TextView)findViewById(R.id.mb12l3);
        houseCells[11][3] = (TextView)findViewById(R.id.mb12l4);
        houseCells[11][4] = (TextView)findViewById(R.id.mb12l5);
        houseCells[11][5] = (TextView)findViewById(R.id.mb12l6);

        // Chart views (4 rows)
        chartCells[0][0] = (TextView)findViewById(R.id.l1_1);
        chartCells[0][1] = (TextView)findViewById(R.id.l1_2);
        chartCells[0][2] = (TextView)findViewById(R.id.l1_3);
        chartCells[0][3] = (TextView)findViewById(R.id.l1_4);
        chartCells[0][4] = (TextView)findViewById(R.id.l1_5);
        chartCells[0][5] = (TextView)findViewById(R.id.l1_6);

        chartCells[1][0] = (TextView)findViewById(R.id.l2_1);
        chartCells[1][1] = (TextView)findViewById(R.id.l2_2);
        chartCells[1][2] = (TextView)findViewById(R.id.l2_3);
        chartCells[1][3] = (TextView)findViewById(R.id.l2_4);
        chartCells[1][4] = (TextView)findViewById(R.id.l2_5);
        chartCells[1][5] = (TextView)findViewById(R.id.l2_6);

        chartCells[2][0] = (TextView)findViewById(R.id.l3_1);
        chartCells[2][1] = (TextView)findViewById(R.id.l3_2);
        chartCells[2][2] = (TextView)findViewById(R.id.l3_3);
        chartCells[2][3] = (TextView)findViewById(R.id.l3_4);
        chartCells[2][4] = (TextView)findViewById(R.id.l3_5);
        chartCells[2][5] = (TextView)findViewById(R.id.l3_6);

        chartCells[3][0] = (TextView)findViewById(R.id.l4_1);
        chartCells[3][1] = (TextView)findViewById(R.id.l4_2);
        chartCells[3][2] = (TextView)findViewById(R.id.l4_3);
        chartCells[3][3] = (TextView)findViewById(R.id.l4_4);
        chartCells[3][4] = (TextView)findViewById(R.id.l4_5);
        chartCells[3][5] = (TextView)findViewById(R.id.l4_6);

        ((Spinner)findViewById(R.id.main_l1)).setOnItemSelectedListener(new SpinnerSelectionListener(this));
        ((Spinner)findViewById(R.id.bhava_l1)).setOnItemSelectedListener(new SharesSpinnerFirstListener(this));
        ((Spinner)findViewById(R.id.bhava_l2)).setOnItemSelectedListener(new SharesSpinnerSecondListener(this));
        ((Spinner)findViewById(R.id.bhava_l3)).setOnItemSelectedListener(new SharesSpinnerThirdListener(this));
        ((Spinner)findViewById(R.id.bhava_l4)).setOnItemSelectedListener(new RelationSpinnerListener(this));

        // At this point only slot 3 exists, so showChart draws the transit row, colorChartRow
        // returns early and no wheel is drawn because chart 0 is null.
        refresh();
    }

    /**
     * Callers must first put a fresh ChartData in charts[idx], since every field is written
     * through it. jd is the transit moment used only for the progressed longitude; the birth
     * moment comes from day to s. The calculator runs computePlanets and then computeLagna before
     * calc.result is read.
     */
    public final void buildChart(int idx, double jd, int day, int month, int year, int h, int m, int s, double longi, double lat, double tz, double dst) {
        ChartCalculator calc = new ChartCalculator(this, day, month, year, h, m, s, longi, lat, tz, dst);
        calc.computePlanets();
        calc.computeLagna();
        ChartLabelBuilder labels = new ChartLabelBuilder(this);
        ChartCalculator.ChartResult pos = calc.result;

        // For slot 3 the stored birthFields use hour 9, minute 9 and second 0, and the place comes
        // from the activity fields rather than the arguments; buildDashaPeriods(3) later reads
        // these stored values. Symbol labels are built instead of divisional ones.
        if (idx == 3) {
            // idx 3 is always transit — keep all params for refresh
            charts[idx].birthFields = new int[6];
            charts[idx].birthFields[0]=day;
            charts[idx].birthFields[1]=month;
            charts[idx].birthFields[2]=year;
            charts[idx].birthFields[3]=9;
            charts[idx].birthFields[4]=9;
            charts[idx].birthFields[5]=0;
            charts[idx].placeLongitude=longitude;
            charts[idx].placeLatitude=latitude;
            charts[idx].placeTimezone=timezoneOffset;
            charts[idx].placeDst=0;
            charts[idx].signNames = labels.buildSymbolLabels(0,pos.retrograde,pos.combustion,pos.cusps);
        }
        else {
            charts[idx].birthFields = new int[6];
            charts[idx].birthFields[0]=day;
            charts[idx].birthFields[1]=month;
            charts[idx].birthFields[2]=year;
            charts[idx].birthFields[3]=h;
            charts[idx].birthFields[4]=m;
            charts[idx].birthFields[5]=s;
            charts[idx].placeLongitude=longi;
            charts[idx].placeLatitude=lat;
            charts[idx].placeTimezone=tz;
            charts[idx].placeDst=dst;
            charts[idx].signNames = labels.buildDivisionalLabels(0,
                pos.retrograde, pos.combustion, pos.lagna, pos.cusps);
        }

        // houseSigns — the dagdha signs, looked up by the tithi index
        ChartData cd = charts[idx];
        {
            // Example: 10:30:36 gives 10 + 0.5 + 0.01 = 10.51 hours.
            double localHour = h + m / 60.0 + s / 3600.0;
            SweDate birthDate = new SweDate(year, month, day, localHour);
            // The returned tithi index selects the dagdhaTable row, so it must lie within that
            // table's row range.
            int thithi = new AscendantCalculator(this, birthDate, longi, lat, tz, dst).getThithi();
            // This is the table's row array itself, not a copy: changing houseSigns changes
            // chartSettings.dagdhaTable.
            cd.houseSigns = chartSettings.dagdhaTable[thithi];
        }

        // The birth ascendant, the zero point of the progression below and of refresh.
        cd.baseLongitude = pos.ascendant; // store at birth
        // cusps[1] is kept here and later passed as the first time value to computeDashas in
        // showChart.
        cd.baseJulianDay = pos.cusps[1];

        // Same birth moment as birthDate above, taken as a Julian day so the difference from jd is
        // in days.
        SweDate birthJd = new SweDate(year, month, day, h + m / 60.0 + s / 3600.0);
        double birthDay = birthJd.getJulDay();
        // Progresses 3 degrees per 365.2462 days from the birth ascendant. Example: 3652.462
        // days after birth adds 30 degrees, so 350 becomes 380 before wrapValue.
        cd.longitude = calculator.wrapValue((jd - birthDay) / 365.2462 * 3.0 + cd.baseLongitude, 360);
        // Storing a real Julian day clears the -1 marker, so showChart and refresh start treating
        // this slot as built.
        cd.julianDay = birthDay;
    }

    /**
     * Returns six indices into R.array.planets: slot 0 from the nine-way position of deg and slots
     * 1 to 5 from the period chain that buildPeriodChain returns as slash-separated indices. The
     * chain must have at most five parts or the array overflows.
     */
    public final int[] planetsAtDegree(double deg) {
        // Maps positions 0 to 8 to indices in R.array.planets in the same order as planetNames in
        // buildDashaPeriods: 8, 5, 0, 1, 2, 7, 4, 6, 3.
        String[] dasha = {"8","5","0","1","2","7","4","6","3"};
        // getSignAt with 9 must return 0 to 8, since it indexes dasha directly.
        int sign = HoroUtils.getSignAt(calculator,deg,9);
        int[] planets = new int[6];
        planets[0] = Integer.parseInt(dasha[sign]);
        // The degree in arc minutes, wrapped by 200. Example: 3.5 degrees is 210 arc minutes,
        // which wraps to 10.
        double arcMinutes = calculator.wrapValue(deg*60, 200);
        String[] arr = calculator.buildPeriodChain(5, sign,200,arcMinutes,dasha).split("/");
        // Slot 0 already holds the position's own planet, so the chain fills slots 1 to 5.
        int i = 1;
        for(String s : arr) {
            planets[i] = Integer.parseInt(s);
            i++;
        }
        return planets;
    }

    /**
     * Builds ten top-level ChartNode periods for chart idx: the chart's ascendant, progressed to
     * the reference day, picks the starting position and how far into it the progression already
     * is. The reference day is the date in the activity's birthFields at hour 9.15, while the
     * chart itself is rebuilt from its own stored birthFields.
     */
    public final ChartNode[] buildDashaPeriods(int idx) {
        // Names in the same order as the dasha array in planetsAtDegree; planetIndex later matches
        // node names against R.array.planets, so these strings must match that array exactly.
        String[] planetNames = new String[9];
        planetNames[0] = getResources().getStringArray(R.array.planets)[8];
        planetNames[1] = getResources().getStringArray(R.array.planets)[5];
        planetNames[2] = getResources().getStringArray(R.array.planets)[0];
        planetNames[3] = getResources().getStringArray(R.array.planets)[1];
        planetNames[4] = getResources().getStringArray(R.array.planets)[2];
        planetNames[5] = getResources().getStringArray(R.array.planets)[7];
        planetNames[6] = getResources().getStringArray(R.array.planets)[4];
        planetNames[7] = getResources().getStringArray(R.array.planets)[6];
        planetNames[8] = getResources().getStringArray(R.array.planets)[3];

        SharesRelation.ChartData cd = charts[idx];
        SweDate birthJd = new SweDate(birthFields[2], birthFields[1], birthFields[0], 9.15);
        double birthDay = birthJd.getJulDay();
        ChartCalculator cc = new ChartCalculator(this, cd.birthFields[0], cd.birthFields[1], cd.birthFields[2], cd.birthFields[3], cd.birthFields[4], cd.birthFields[5], cd.placeLongitude, cd.placeLatitude, cd.placeTimezone, cd.placeDst);
        cc.computePlanets();
        // jd holds the chart's ascendant in degrees, not a Julian day.
        double jd = cc.result.ascendant;
        // Degrees progressed between the chart's birth and the reference day at 3 degrees per
        // 365.2462 days. Example: 3652.462 days gives 30 degrees.
        double tick = (birthDay - new SweDate(cd.birthFields[2], cd.birthFields[1], cd.birthFields[0], cd.birthFields[3] + cd.birthFields[4] / 60.0 + cd.birthFields[5] / 3600.0).getJulDay()) / 365.2462 * 3.0;

        // Days for the progression to cover 30 degrees (1800 arc minutes), ten times 365.2462.
        double day = 3652.462;
        jd = calculator.wrapValue(jd+tick, 360);

        double k = (calculator.wrapValue(jd*60, 200));
        // Days the progression needed to cover k arc minutes, so start is when the ascendant
        // entered its current 200-arc-minute span. Example: k = 90 gives 3652.462 × 90 / 1800 =
        // 182.6231 days before birthDay.
        double ss = day * k/1800d;
        double start = birthDay - ss;
        int sign1 = HoroUtils.getSignAt(calculator,jd,9);
        // The prefix ends in "/", and collectTransits later splits top-level names on "/" and
        // reads parts 0 and 1.
        String dp1str = planetNames[sign1]+"/";
        ChartNode[] dashaPeriods = calculator.buildSubdivisionTable(5,sign1,start,200,calculator.wrapValue(jd*60, 200),405.8291111111111,dp1str,planetNames);

        // next dasha lord
        int sign2 = calculator.wrapIndex(sign1 + 1, 9);
        double start2 = 0;

        // Start, in degrees, of the next of 27 spans of 800 arc minutes. Example: toNakshatra 4
        // gives 5 × 800 / 60 = 66.667; 26 wraps to 0 and gives 0. deg2 × 60 is a multiple of 800
        // and so of 200.
        double deg2 = calculator.wrapIndex(calculator.toNakshatra(jd) + 1, 27) * 800 / 60d;
        dp1str = planetNames[sign2]+"/";
        ChartNode[] dashaPeriods2 = calculator.buildSubdivisionTable(5,sign2,start2,200,calculator.wrapValue(deg2*60, 200),405.8291111111111,dp1str,planetNames);

        // nine periods of the first table followed by the first period of the next one
        ChartNode[] dashaPeriods3 = new ChartNode[10];
        System.arraycopy(dashaPeriods, 0, dashaPeriods3, 0, 9);
        System.arraycopy(dashaPeriods2, 0, dashaPeriods3, 9, 1);
        return dashaPeriods3;
    }

    /**
     * Gathers the level-5 periods of charts idx1, idx2 and the transit chart 3 that fall within a
     * day of the reference date, tags each with its slot, and returns them in one list sorted by
     * ByValueComparator.
     */
    public final ArrayList getTransitList(int idx1, int idx2) {
        // Adds timezoneOffset / 24 to the 9.15 hour argument. Example: an offset of -5.5 gives
        // 9.15 - 0.229 = 8.921 hours.
        SweDate selfJulianDate = new SweDate(birthFields[2],birthFields[1],birthFields[0],9.15+timezoneOffset/24.0);
        // The scan end: collectTransits stops once a period's span reaches one day past the
        // reference day.
        double ed = selfJulianDate.getJulDay() + 1; // 1 day ahead for transit scanning
        
        ArrayList ar = new ArrayList();

        ChartNode[] dashaPeriods;
        int d1 = 1;

        // fillDashaLevels and advanceCounter change planetIndices in place, so each chart starts
        // from a zeroed counter; without this a chart would resume where the previous one stopped.
        System.arraycopy(new int[]{0, 0, 0, 0, 0, 0}, 0, planetIndices, 0, 6);
        dashaPeriods = buildDashaPeriods(idx1);
        // Starting at level 1, locates the path of periods containing the reference day and writes
        // it to planetIndices[1..5].
        fillDashaLevels(d1,selfJulianDate.getJulDay(),dashaPeriods);
        ArrayList<IndexedValues> ar1 = new ArrayList<IndexedValues>();
        collectTransits(idx1,ed,dashaPeriods,ar1);
        ar.addAll(ar1);

        System.arraycopy(new int[]{0, 0, 0, 0, 0, 0}, 0, planetIndices, 0, 6);
        dashaPeriods = buildDashaPeriods(idx2);
        fillDashaLevels(d1,selfJulianDate.getJulDay(),dashaPeriods);
        ArrayList<IndexedValues> ar2 = new ArrayList<IndexedValues>();
        collectTransits(idx2,ed,dashaPeriods,ar2);
        ar.addAll(ar2);

        System.arraycopy(new int[]{0, 0, 0, 0, 0, 0}, 0, planetIndices, 0, 6);
        dashaPeriods = buildDashaPeriods(3);
        fillDashaLevels(d1,selfJulianDate.getJulDay(),dashaPeriods);
        ArrayList<IndexedValues> ar3 = new ArrayList<IndexedValues>();
        collectTransits(3,ed,dashaPeriods,ar3);
        ar.addAll(ar3);
        Collections.sort(ar,new ByValueComparator());
        return ar;
    }

    /**
     * Walks the level-5 periods under the current planetIndices path, adding one IndexedValues per
     * period until a period's span reaches ed; after each one advanceCounter moves to the next
     * period, rolling into the next parent when a level passes 8.
     */
    public final void collectTransits(int idx, double ed, ChartNode[] dashaPeriods, ArrayList<IndexedValues> ar) {
        int p1 = planetIndices[1];
        int p2 = planetIndices[2];
        int p3 = planetIndices[3];
        int p4 = planetIndices[4];
        int p5 = planetIndices[5];
        // Each level is read by index, so each node in the path must have at least nine children
        // for the counter's 0 to 8 range.
        ChartNode[] selfAntar = dashaPeriods[p1].children[p2].children[p3].children[p4].children;

        SweDate selfJulianDate2 = new SweDate();
        // once past midnight, all later times belong to the next day
        int o = 0;
        while (selfAntar[p5].span < ed) {
            IndexedValues iv = new IndexedValues();
            iv.values = new int[6];
            selfJulianDate2.setJulDay(selfAntar[p5].offset);
            double hr = selfJulianDate2.getHour();
            if (0 <= hr && hr < 1) {
                o = 24;
            }
            // Minutes since midnight of the period's start. Example: hour 0.5 after the wrap gives
            // 60 × 24.5 = 1470.
            iv.second = (int) (60d * (o + hr));
            iv.first = idx;
            // Top-level names have the form "A/B" from the prefix given to buildSubdivisionTable,
            // giving two planet indices; the four levels below add one each.
            iv.values[0] = planetIndex(dashaPeriods[p1].name.split("/")[0]);
            iv.values[1] = planetIndex(dashaPeriods[p1].name.split("/")[1]);
            iv.values[2] = planetIndex(dashaPeriods[p1].children[p2].name);
            iv.values[3] = planetIndex(dashaPeriods[p1].children[p2].children[p3].name);
            iv.values[4] = planetIndex(dashaPeriods[p1].children[p2].children[p3].children[p4].name);
            iv.values[5] = planetIndex(selfAntar[p5].name);
            ar.add(iv);
            // Steps level 5; when it passes 8 the higher levels roll forward like an odometer.
            advanceCounter(p5,5);
            // The advance may have changed any level, so the whole path and the child array are
            // read again.
            p1 = planetIndices[1];
            p2 = planetIndices[2];
            p3 = planetIndices[3];
            p4 = planetIndices[4];
            p5 = planetIndices[5];
            selfAntar = dashaPeriods[p1].children[p2].children[p3].children[p4].children;
        }
    }

    /**
     * Request 10 returns from the place search; requests 0, 1 and 2 return a user chosen for chart
     * slots 0, 1 and 2. Other results are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && (requestCode == 10)) {
            Button pob = (Button) findViewById(R.id.pob);
            // The place extras use the same keys as loadDefaultPlaceData, and gmt is negated the
            // same way as in onCreate.
            pob.setText(data.getStringExtra("place").toUpperCase());
            longitude = data.getDoubleExtra("longitude", 0);
            latitude = data.getDoubleExtra("latitude", 0);
            timezoneOffset = data.getDoubleExtra("gmt", 0) * -1.0;

            // Build new transit chart at the currently selected time
            SweDate transitDate = new SweDate();
            transitDate.setJulDay(julianDay);
            double time_h = transitDate.getHour();
            int h = (int) time_h;
            int min = (int) ((time_h - h) * 60);
            int sec = (int) (((time_h - h) * 60 - min) * 60);

            // buildChart writes into this slot, so it must be replaced first.
            charts[3] = new SharesRelation.ChartData();
            buildChart(3, julianDay, transitDate.getDay(), transitDate.getMonth(),
                transitDate.getYear(), h, min, sec, longitude, latitude, timezoneOffset, 0);

            // refresh builds slot 3 again from birthFields with the new place, replacing the chart
            // built just above.
            refresh();
        }
        else if ((resultCode == RESULT_OK) && (requestCode == 0 || requestCode == 1 || requestCode == 2)) {
            // Missing extras fall back to 0.
            int day = data.getIntExtra("day",0);
            int month = data.getIntExtra("month",0);
            int year =  data.getIntExtra("year",0);
            int h = data.getIntExtra("hour",0);
            int m = data.getIntExtra("minute",0);
            int s = data.getIntExtra("second",0);
            double longi = data.getDoubleExtra("longitude",0);
            double lat = data.getDoubleExtra("latitude",0);
            double tz = data.getDoubleExtra("timezone",0);
            double dst = data.getDoubleExtra("dst",0);

            // A new pick replaces whatever chart held this slot.
            charts[requestCode] = new SharesRelation.ChartData();
            charts[requestCode].name = data.getStringExtra("name");
            // Date and time text are not zero-padded. Example: 5-3-1990 and 7:5:0.
            charts[requestCode].date = day+"-"+month+"-"+year;
            charts[requestCode].time = h+":"+m+":"+s;
            charts[requestCode].placeOfBirth = data.getStringExtra("placeofbirth");

            buildChart(requestCode,julianDay,day,month,year,h,m,s,longi,lat,tz,dst);
            // Only this slot is drawn; its progression was already computed by buildChart against
            // the current julianDay.
            showChart(requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click parses both buttons first, whichever button was pressed. transitDateButton must
        // read day-month-year joined by "-", and transitTimeButton hour:minute joined by ":". Any other text throws
        // NumberFormatException.
        int year = Integer.parseInt(transitDateButton.getText().toString().split("-")[2]);
        int month = Integer.parseInt(transitDateButton.getText().toString().split("-")[1]);
        int day = Integer.parseInt(transitDateButton.getText().toString().split("-")[0]);
        int h = Integer.parseInt(transitTimeButton.getText().toString().split(":")[0]);
        int m = Integer.parseInt(transitTimeButton.getText().toString().split(":")[1]);

        switch (v.getId()) {
            case R.id.open_main:
                // Request codes 0, 1 and 2 become chart slots in onActivityResult.
                Intent i = new Intent(this, UserList.class);
                startActivityForResult(i, 0);
                break;

            case R.id.open_l2:
                Intent i2 = new Intent(this, UserList.class);
                startActivityForResult(i2, 1);
                break;

            case R.id.open_l3:
                Intent i3 = new Intent(this, UserList.class);
                startActivityForResult(i3, 2);
                break;

            case R.id.plot_graph:
                // A timeline needs at least charts 0 and 1; slot 2 is optional.
                if (charts[0] == null || charts[1] == null) {
                    break;
                }

                // The timeline's counters, calculator and style table are set by hand before
                // buildSegments and computeExtremes use them.
                TimelineView tv = new TimelineView(this);
                tv.minSum = ZERO_VALUE;
                tv.maxSum = ZERO_VALUE;
                tv.lastX = ZERO_VALUE;
                tv.calc = new AstroUtils(this);
                tv.table = new ChartStyleConfig(this);

                RadioGroup radgrpSelection = (RadioGroup) findViewById(R.id.selection);
                int selectedPeriod = radgrpSelection.getCheckedRadioButtonId();
                // Picks the level passed to buildSegments from the radio group: d405 → 0, d45 → 1,
                // d5 → 2, h13 → 3, m90 → 4, and 5 when no listed button is checked.
                int l = 5;
                switch (selectedPeriod) {
                    case R.id.d45:
                        l = 1;
                        break;
                    case R.id.d405:
                        l = 0;
                        break;
                    case R.id.d5:
                        l = 2;
                        break;
                    case R.id.h13:
                        l = 3;
                        break;
                    case R.id.m90:
                        l = 4;
                        break;
                }

                // With two charts, one list (slots 0, 1 and transit) fills the primary segments;
                // labels[2] stays null for the missing third chart.
                if (charts[2] == null) {
                    // Build timeline with TWO charts
                    ArrayList ar1 = getTransitList(0, 1);
                    tv.buildSegments(ar1, l, 0);
                    tv.computeExtremes(tv.primarySegments);
                    String name1 = charts[0].name;
                    String name2 = charts[1].name;
                    tv.labels = new String[4];
                    tv.labels[0] = name1;
                    tv.labels[1] = name2;
                    tv.labels[2] = null;
                    tv.labels[3] = "Transit";
                }
                else {
                    // Build timeline with THREE charts
                    ArrayList ar1 = getTransitList(0, 1);
                    ArrayList ar2 = getTransitList(1, 2);
                    tv.buildSegments(ar1, l, 0);
                    tv.computeExtremes(tv.primarySegments);
                    tv.buildSegments(ar2, l, 1);
                    tv.computeExtremes(tv.secondarySegments);
                    String name1 = charts[0].name;
                    String name2 = charts[1].name;
                    String name3 = charts[2].name;
                    tv.labels = new String[4];
                    tv.labels[0] = name1;
                    tv.labels[1] = name2;
                    tv.labels[2] = name3;
                    tv.labels[3] = "Transit";
                }

                // Size comes from the extremes found above. Example: lastX 500, maxSum 60 and
                // minSum 20 give 540 by (40 × 5 + 150) = 350 pixels.
                int width = tv.lastX + 40;
                int length = (tv.maxSum - tv.minSum) * 5 + 150;
                Bitmap bm = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);

                // The view is drawn once onto an off-screen bitmap, and the same view is then
                // added to the graph layout at that size.
                Canvas c = new Canvas(bm);
                tv.draw(c);

                LinearLayout lt = (LinearLayout) findViewById(R.id.graph);
                lt.removeAllViews();
                lt.addView(tv, tv.lastX + 40, (tv.maxSum - tv.minSum) * 5 + 150);

                break;

            case R.id.pob:
                // Request code 10 is handled in onActivityResult as a new transit place.
                Intent i4 = new Intent(this, searchPlace.class);
                startActivityForResult(i4, 10);
                break;

            case R.id.transitdate: {
                // DatePicker months are zero-based, so m + 1 is stored and month - 1 is passed in
                // as the starting value.
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // Written as dd-mm-yyyy so the next click can parse it back.
                        transitDateButton.setText(String.format(Locale.US, "%02d", d) + "-" + String.format(Locale.US, "%02d", m + 1) + "-" + y);

                        birthFields[0] = d;
                        birthFields[1] = m + 1;
                        birthFields[2] = y;

                        String s = transitTimeButton.getText().toString();
                        String subString = s.trim();
                        String[] time = subString.split(":");

                        // The picked date and the time already on transitTimeButton are used as shown on the
                        // buttons, with no timezoneOffset shift.
                        double time_h = Integer.parseInt(time[0]) + ((double) Integer.parseInt(time[1])) / 60.0;
                        // The transit time is parsed from its button here, so it must still read
                        // hh:mm.
                        SweDate currentJulianDate2 = new SweDate(y, m + 1, d, time_h);
                        currentJulianDate2.setJulDay(currentJulianDate2.getJulDay());

                        julianDay = currentJulianDate2.getJulDay();
                        refresh();
                    }
                }, year, month - 1, day);

                dialog.show();
                break;
            }

            case R.id.transittime: {
                // The time dialog opens at the parsed h and m in 12-hour mode.
                TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int h, int m) {
                        transitTimeButton.setText(String.format(Locale.US, "%02d", h) + ":" + String.format(Locale.US, "%02d", m));
                        birthFields[3] = h;
                        birthFields[4] = m;

                        // Keeps the date of the current julianDay and replaces only its hour.
                        // Example: 18:45 sets the hour to 18.75.
                        SweDate currentJulianDate2 = new SweDate();
                        currentJulianDate2.setJulDay(julianDay);
                        currentJulianDate2.setHour(m / 60.0 + h);

                        julianDay = currentJulianDate2.getJulDay();
                        refresh();
                    }
                }, h, m, false);

                dialog.show();
                break;
            }

            case R.id.now: {
                // Same zone shift as onCreate, so Now and the first screen show the same clock
                // time.
                SweDate now = new SweDate();
                now.setJulDay(now.getJulDay() - timezoneOffset / 24.0);
                transitDateButton.setText(String.format(Locale.US, "%02d", now.getDay()) + "-" + String.format(Locale.US, "%02d", now.getMonth()) + "-" + now.getYear());
                double time_h = now.getHour();
                int hour = (int) time_h;

                // Minutes are truncated the same way as in onCreate.
                transitTimeButton.setText(String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", (int) ((time_h - hour) * 60)));

                birthFields[0] = now.getDay();
                birthFields[1] = now.getMonth();
                birthFields[2] = now.getYear();
                birthFields[3] = hour;
                birthFields[4] = (int) ((time_h - hour) * 60);
                julianDay = now.getJulDay();
                refresh();
                break;
            }
        }
    }

    /**
     * Recursive search from level idx to level 5 writing each chosen index into planetIndices. At
     * each level it picks the last period starting before julianDay, or index 0 if none does.
     * Example: starts 100, 200, 300 and julianDay 250 give index 1. Returns -1 when julianDay lies
     * past the span of the last period.
     */
    public final int fillDashaLevels(int idx, double julianDay, ChartNode[] dashaPeriods) {
        int i = 0;
        while (dashaPeriods[i].offset < julianDay) {
            if (dashaPeriods.length > i + 1) {
                i++;
            } else {
                if (julianDay > dashaPeriods[i].span) {
                    return -1;
                }
                i++;
                break;
            }
        }

        if (i != 0) {
            planetIndices[idx] = i - 1;
        } else {
            planetIndices[idx] = i;
        }

        // If the day is past every child of the chosen period, the following sibling (index i) is
        // chosen instead and searched again.
        if (idx < 5) {
            if (fillDashaLevels(idx + 1,julianDay,dashaPeriods[planetIndices[idx]].children) == -1) {
                planetIndices[idx] = i;
                fillDashaLevels(idx+1,julianDay,dashaPeriods[i].children);
            }
        }
        return 0;
    }

    /**
     * Returns the position of p in R.array.planets, or -1 when no name matches exactly; callers
     * trim cell text first so padding does not cause a miss.
     */
    public final int planetIndex(String p) {
        String[] par = new String[9];
        par[0] = getResources().getStringArray(R.array.planets)[0];
        par[1] = getResources().getStringArray(R.array.planets)[1];
        par[2] = getResources().getStringArray(R.array.planets)[2];
        par[3] = getResources().getStringArray(R.array.planets)[3];
        par[4] = getResources().getStringArray(R.array.planets)[4];
        par[5] = getResources().getStringArray(R.array.planets)[5];
        par[6] = getResources().getStringArray(R.array.planets)[6];
        par[7] = getResources().getStringArray(R.array.planets)[7];
        par[8] = getResources().getStringArray(R.array.planets)[8];

        for (int loop = 0; loop < 9; loop++) {
            if (par[loop].equals(p)) {
                return loop;
            }
        }

        return -1;
    }

    /**
     * Re-progresses charts 0 to 2 to the current julianDay, rebuilds transit chart 3 from
     * birthFields with seconds 0 and the current place, redraws every built chart and reschedules
     * the 10-minute Now refresh.
     */
    public final void refresh() {
        for (int i = 0; i < 3 ; i++)
            if (charts[i] != null && charts[i].julianDay != -1) {
                // Same rate as buildChart. Example: 730.4924 days after birth adds 6 degrees, so a
                // base of 358 becomes 364 and wraps to 4.
                charts[i].longitude = calculator.wrapValue((julianDay - charts[i].julianDay) / 365.2462 * 3.0 + charts[i].baseLongitude,360);
            }
        // A fresh slot is needed because buildChart writes into charts[3].
        charts[3] = new SharesRelation.ChartData();
        buildChart(3,julianDay,birthFields[0],birthFields[1],birthFields[2],birthFields[3],birthFields[4],0,longitude,latitude,timezoneOffset,0);
        for(int i = 0; i<4 ; i++ ) if (charts[i] != null) if (charts[i].julianDay!=-1)
            showChart(i);

        // move the transit to the current time every 10 minutes, as Now does; the pending move
        // is dropped first, so one runs, and onDestroy drops it
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through onClick, so the button labels are parsed first and must still be
                // valid.
                onClick(findViewById(R.id.now));
            }
        }, 600000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Increments planetIndices[level] in base 9. At 8 it resets that level to 0 and increments the
     * level above. Example: level 5 at 8 and level 4 at 3 become 0 and 4.
     */
    public final void advanceCounter(int index, int level) {
        if (index < 8) {
            planetIndices[level] = index+1;
            return;
        }

        planetIndices[level] = 0;
        index = level - 1;
        advanceCounter(planetIndices[index], index);
    }

    /**
     * For chart 0's house rows, the row chosen in main_l1 is cleared to colour 0; every other cell
     * is compared with the same column of that row: the same planet is green, otherwise
     * aspectTableA[i1][i2] + 1 picks red, sky blue or green, so table values must be -1, 0 or 1.
     */
    public final void highlightAspects() {
        if (charts[0] != null && charts[0].julianDay != -1) {
            Spinner s2 = (Spinner) findViewById(R.id.main_l1);
            int[] colors = {getResources().getColor(R.color.RED), getResources().getColor(R.color.SkyBlue), getResources().getColor(R.color.GREEN)};
            int p = s2.getSelectedItemPosition();
            for (int row = 0; row < 12; row++) {
                if (p == row){
                    houseCells[row][0].setBackgroundColor(0);
                    houseCells[row][1].setBackgroundColor(0);
                    houseCells[row][2].setBackgroundColor(0);
                    houseCells[row][3].setBackgroundColor(0);
                    houseCells[row][4].setBackgroundColor(0);
                    houseCells[row][5].setBackgroundColor(0);
                }
                else {
                    for (int col=0;col<6;col++) {
                        int i2 = planetIndex(houseCells[row][col].getText().toString().trim());
                        int i1 = planetIndex(houseCells[p][col].getText().toString().trim());
                        if (i2 == i1)
                            houseCells[row][col].setBackgroundColor(colors[2]);
                        else
                            houseCells[row][col].setBackgroundColor(colors[chartSettings.aspectTableA[i1][i2]+1]);
                    }
                }
            }
        }

    }

    /**
     * Fills cell row idx from the slot's progressed degree plus its bhava spinner offset, and for
     * slots 0 to 2 also the header text and the dasha label at julianDay. Slot 0 also fills the
     * twelve house rows. Then, for any idx, it redraws the chart-0 wheel with the transit overlay
     * and, when slots 1 and 2 are both built, a second wheel for them.
     */
    public final void showChart(int idx) {
        if (charts[idx] != null && charts[idx].julianDay != -1) {

            DashaCalculator pc = new DashaCalculator(this);

            if (idx == 0) {
                Spinner s2 = (Spinner) findViewById(R.id.bhava_l1);

                TextView routine = (TextView) findViewById(R.id.main);
                routine.setText(charts[0].name + ", " + charts[0].date + ", " + charts[0].time + ", " + charts[0].placeOfBirth);

                // Each house row starts 30 degrees after the previous one. Example: 350 gives rows
                // at 350, 20, 50 and so on.
                double degree = charts[0].longitude;
                for (int i = 0; i < 12; i++) {
                    int[] planets = planetsAtDegree(degree);

                    houseCells[i][0].setText(getResources().getStringArray(R.array.planets)[planets[0]]);
                    houseCells[i][1].setText(getResources().getStringArray(R.array.planets)[planets[1]]);
                    houseCells[i][2].setText(getResources().getStringArray(R.array.planets)[planets[2]]);
                    houseCells[i][3].setText(getResources().getStringArray(R.array.planets)[planets[3]]);
                    houseCells[i][4].setText(getResources().getStringArray(R.array.planets)[planets[4]]);
                    houseCells[i][5].setText(getResources().getStringArray(R.array.planets)[planets[5]]);
                    degree = calculator.wrapValue(degree+30,360);
                }

                highlightAspects();


                // Example: spinner position 2 and longitude 350 give 410, which wraps to 50.
                degree = s2.getSelectedItemPosition() * 30 + charts[idx].longitude;
                degree = calculator.wrapValue(degree, 360);

                int[] planets = planetsAtDegree(degree);

                TextView t4 = (TextView) findViewById(R.id.l1);
                t4.setText(charts[idx].name + ", " + charts[idx].date + ", " + charts[idx].time + ", " + charts[idx].placeOfBirth);

                TextView t2 = (TextView) findViewById(R.id.n1b);
                t2.setText(charts[idx].name + "\n" + getResources().getStringArray(R.array.bhavaDetails)[s2.getSelectedItemPosition()]);

                for (int col=0;col<6;col++) chartCells[idx][col].setText(getResources().getStringArray(R.array.planets)[planets[col]]);

                ChartNode[] pp1 = pc.computeDashas(5, 365.2462F, charts[idx].baseJulianDay, charts[idx].julianDay,
                        getResources().getStringArray(R.array.planets));
                TextView t3 = (TextView) findViewById(R.id.l1dasha);
                t3.setText(DashaCalculator.findPeriodLabel(julianDay, pp1));

                // Rows 1 to 3 are compared against row 0, which just changed, so all three are
                // recoloured.
                for (int i = 1; i < 4; i++) colorChartRow(i);

            }
            else if (idx == 1) {
                Spinner s2 = (Spinner) findViewById(R.id.bhava_l2);

                double degree = s2.getSelectedItemPosition() * 30 + charts[idx].longitude;
                degree = calculator.wrapValue(degree, 360);
                int[] planets = planetsAtDegree(degree);

                TextView t4 = (TextView) findViewById(R.id.l2);
                t4.setText(charts[idx].name + ", " + charts[idx].date + ", " + charts[idx].time + ", " + charts[idx].placeOfBirth);

                TextView t2 = (TextView) findViewById(R.id.n2b);
                t2.setText(charts[idx].name + "\n" + getResources().getStringArray(R.array.bhavaDetails)[s2.getSelectedItemPosition()]);

                for (int col=0;col<6;col++) chartCells[idx][col].setText(getResources().getStringArray(R.array.planets)[planets[col]]);

                ChartNode[] pp1 = pc.computeDashas(5, 365.2462F, charts[idx].baseJulianDay, charts[idx].julianDay,
                        getResources().getStringArray(R.array.planets));
                TextView t3 = (TextView) findViewById(R.id.l2dasha);
                t3.setText(DashaCalculator.findPeriodLabel(julianDay, pp1));

                colorChartRow(idx);

            }
            else if (idx == 2) {
                Spinner s2 = (Spinner) findViewById(R.id.bhava_l3);

                double degree = s2.getSelectedItemPosition() * 30 + charts[idx].longitude;
                degree = calculator.wrapValue(degree, 360);
                int[] planets = planetsAtDegree(degree);

                TextView t4 = (TextView) findViewById(R.id.l3);
                t4.setText(charts[idx].name + ", " + charts[idx].date + ", " + charts[idx].time + ", " + charts[idx].placeOfBirth);

                TextView t2 = (TextView) findViewById(R.id.n3b);
                t2.setText(charts[idx].name + "\n" + getResources().getStringArray(R.array.bhavaDetails)[s2.getSelectedItemPosition()]);

                for (int col=0;col<6;col++) chartCells[idx][col].setText(getResources().getStringArray(R.array.planets)[planets[col]]);

                ChartNode[] pp1 = pc.computeDashas(5, 365.2462F, charts[idx].baseJulianDay, charts[idx].julianDay,
                        getResources().getStringArray(R.array.planets));
                TextView t3 = (TextView) findViewById(R.id.l3dasha);
                t3.setText(DashaCalculator.findPeriodLabel(julianDay, pp1));

                colorChartRow(idx);

            }
            else if (idx == 3) {
                // The transit row has no header line and no dasha label.
                Spinner s2 = (Spinner) findViewById(R.id.bhava_l4);

                double degree = s2.getSelectedItemPosition() * 30 + charts[idx].longitude;
                degree = calculator.wrapValue(degree, 360);
                int[] planets = planetsAtDegree(degree);

                TextView t2 = (TextView) findViewById(R.id.n4b);
                t2.setText("Transit"+"\n"+getResources().getStringArray(R.array.bhavaDetails)[s2.getSelectedItemPosition()]);

                for (int col=0;col<6;col++) chartCells[idx][col].setText(getResources().getStringArray(R.array.planets)[planets[col]]);

                colorChartRow(idx);

            }

            // Both wheels need chart 0 built, even when idx is another slot.
            ChartData cd = charts[0];
            if (cd == null || cd.julianDay == -1) return;

            LinearLayout l = ((LinearLayout) findViewById(R.id.charts));
            l.removeAllViews();
            // The small bitmap only gives draw a target; what the user sees is the view added to
            // the layout.
            Bitmap mBitmap = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);

            Canvas  canvas = new Canvas(mBitmap);
            ChartView view;

            view = new ChartView(this);

            cd = charts[0];
            // Sign of the progressed degree, 0 to 11 for degrees below 360. Example: 95 gives 3.
            // The ALP marker is added to that sign in a copy, and trim removes the leading space
            // when the stored label is empty.
            int chart1SignIndex = (int) (cd.longitude / 30);
            String[] sn1 = new String[cd.signNames.length];
            System.arraycopy(cd.signNames, 0, sn1, 0, cd.signNames.length);
            sn1[chart1SignIndex] = sn1[chart1SignIndex] + " " + getResources().getString(R.string.ALP);
            sn1[chart1SignIndex] = sn1[chart1SignIndex].trim();
            // The house start sign comes from the birth ascendant, not the progressed one,
            // together with the dagdha row from buildChart.
            view.setChartData(sn1, (int)(charts[0].baseLongitude/30), charts[0].houseSigns, 0, getResources().getStringArray(R.array.divisions)[0]+"\n"+charts[0].name+"\nTransit");
            // The transit labels overlay chart 0 unmarked, with size 0 and no typeface.
            view.setSecondaryChartData(charts[3].signNames,(int)(charts[3].baseLongitude/30),0,null);

            view.draw(canvas);

            // Chart styles 1 and 2 add dp20Size to the view's height below its square.
            int cs2 = calculator.getIntPreference("CHART_STYLE");
            int paddingPx = 0;
            if (cs2 == 1 || cs2 == 2) {
                paddingPx = chartSettings.dp20Size;
            }

            l.addView(view, 0, new LinearLayout.LayoutParams(calculator.getScreenWidth(),
                    calculator.getScreenWidth() + paddingPx));

            // The second wheel is drawn only when slots 1 and 2 are both built.
            if (charts[1] == null || charts[1].julianDay == -1 || charts[2] == null || charts[2].julianDay == -1)
                return;

            l = ((LinearLayout) findViewById(R.id.charts2));
            l.removeAllViews();
            mBitmap = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);

            canvas = new Canvas(mBitmap);
            view = new ChartView(this);

            int chart2SignIndex = (int) (charts[1].longitude / 30);
            sn1 = new String[charts[1].signNames.length];
            System.arraycopy(charts[1].signNames, 0, sn1, 0, charts[1].signNames.length);
            sn1[chart2SignIndex] = sn1[chart2SignIndex] + " " + getResources().getString(R.string.ALP);
            sn1[chart2SignIndex] = sn1[chart2SignIndex].trim();

            int chart3SignIndex = (int) (charts[2].longitude / 30);
            String[] sn2 = new String[charts[2].signNames.length];
            System.arraycopy(charts[2].signNames, 0, sn2, 0, charts[2].signNames.length);
            sn2[chart3SignIndex] = sn2[chart3SignIndex] + " " + getResources().getString(R.string.ALP);
            sn2[chart3SignIndex] = sn2[chart3SignIndex].trim();

            view.setChartData(sn1, (int)(charts[1].baseLongitude/30), charts[1].houseSigns, 0, getResources().getStringArray(R.array.divisions)[0]+"\n"+charts[1].name+"\n"+charts[2].name);
            // The overlay text is 1.3 × sp10Size. Example: 20 gives 26.
            view.setSecondaryChartData(sn2,(int)(charts[2].baseLongitude/30), (int)(1.3f*chartSettings.sp10Size) , Typeface.DEFAULT);
            view.draw(canvas);

            int cs3 = calculator.getIntPreference("CHART_STYLE");
            int paddingPx2 = 0;
            if (cs3 == 1 || cs3 == 2) {
                paddingPx2 = chartSettings.dp20Size;
            }

            l.addView(view, 0, new LinearLayout.LayoutParams(calculator.getScreenWidth(),
                    calculator.getScreenWidth() + paddingPx2));

        }

    }

    /**
     * Colours row idx against row 0 with the same rule as highlightAspects; it returns at once
     * when either chart is missing or not built.
     */
    public final void colorChartRow(int idx) {
        if (charts[idx] == null || charts[idx].julianDay == -1 || charts[0] == null || charts[0].julianDay == -1)
            return;

        int[] colors = { getResources().getColor(R.color.RED), getResources().getColor(R.color.SkyBlue), getResources().getColor(R.color.GREEN)};

        for (int col=0;col<6;col++) {
            int i2 = planetIndex(chartCells[idx][col].getText().toString().trim());
            int i1 = planetIndex(chartCells[0][col].getText().toString().trim());
            if (i2 == i1)
                chartCells[idx][col].setBackgroundColor(colors[2]);
            else
                chartCells[idx][col].setBackgroundColor(colors[chartSettings.aspectTableA[i1][i2]+1]);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi =getMenuInflater();
        mi.inflate(R.menu.back, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem mi) {
        // Back goes through onBackPressed; the screenshot action passes the parent layout and
        // window background to shareLayoutScreenshot.
        if (mi.getItemId() == R.id.action_back) {
            onBackPressed();
        }
        else if(mi.getItemId() == R.id.screenShot) {
            LinearLayout  rl2 = (LinearLayout)findViewById(R.id.parent);
            Drawable drawable = getWindow().getDecorView().getBackground();
            calculator.shareLayoutScreenshot(rl2, drawable,this);
        }
        // Returns true for every item, so no menu selection reaches the superclass.
        return true;
    }
}
