/*
 * Builds the dasha screen from two moments in the fragment arguments: a birth time and a transit
 * time, each with a place, timezone and DST. Both are turned into Julian days and an elapsed
 * value, and both charts are computed with ChartCalculator. From these it fills a seven-row
 * comparison table, a natal chart with a transit overlay, a longitude table, and a division-5
 * chart with its own overlay. A point named ALP moves three degrees per elapsed unit past the
 * natal ascendant and is marked on both charts and on a button. All of this runs once in
 * onCreateView, and the fields keep the inputs and results of that call.
 */
package com.tellato.akshayalagnapaddati;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * Every public field is assigned only inside onCreateView, so reading one before the view is
 * created gives null or zero.
 */
public class DashaChartFragment extends Fragment {
    public AstroUtils calculator;
    public ChartStyleConfig constants;
    public View rootView;
    public ChartInput birthData, transitData;
    /**
     * transitValue is the Julian day of the transit moment; dashaYears is the elapsed value
     * derived from it and the birth Julian day, by one of two formulas chosen by the age argument.
     */
    public double transitValue, dashaYears;
    public TextView dashaBhuktiView;

    /**
     * getArguments() must be non-null, and absent int or double keys read as zero. The layout is
     * inflated with no parent, and renderChartTable returns the view used afterwards, so rootView
     * is reassigned after each table and that last value is returned.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup ignored, Bundle data) {
        @SuppressLint("InflateParams")
        View dashaBhuktiTableView = inflater.inflate(R.layout.alp_chart_table_holder, null);
        rootView = dashaBhuktiTableView;
        calculator = new AstroUtils(getContext());
        constants = new ChartStyleConfig(getContext());
        this.birthData = new ChartInput();
        this.birthData.day = getArguments().getInt("day");
        this.birthData.month = getArguments().getInt("month");
        this.birthData.year = getArguments().getInt("year");
        this.birthData.hour = getArguments().getInt("hour");
        this.birthData.minute = getArguments().getInt("minute");
        this.birthData.second = getArguments().getInt("second");
        this.birthData.longitude = getArguments().getDouble("placeLongitude");
        this.birthData.latitude = getArguments().getDouble("placeLatitude");
        this.birthData.timezone = getArguments().getDouble("timezone");
        this.birthData.dst = getArguments().getDouble("dst");

        this.transitData = new ChartInput();
        this.transitData.day = getArguments().getInt("transit_day");
        this.transitData.month = getArguments().getInt("transit_month");
        this.transitData.year = getArguments().getInt("transit_year");
        this.transitData.hour = getArguments().getInt("transit_hour");
        this.transitData.minute = getArguments().getInt("transit_minute");
        this.transitData.second = getArguments().getInt("transit_second");
        this.transitData.longitude = getArguments().getDouble("transit_placeLongitude");
        this.transitData.latitude = getArguments().getDouble("transit_placeLatitude");
        this.transitData.timezone = getArguments().getDouble("transit_timezone");
        this.transitData.dst = getArguments().getDouble("transit_dst");

        double birthHour = this.birthData.hour;
        // Clock time becomes decimal hours for SweDate: 14:30:36 gives 14 + 0.5 + 0.01 = 14.51.
        double birthTime = birthHour + (this.birthData.minute / 60.0d) + (this.birthData.second / 3600.0d);
        double transitHour = this.transitData.hour;
        double transitTime = transitHour + (this.transitData.minute / 60.0d) + (this.transitData.second / 3600.0d);
        // Both Julian days use only the date and the clock time as given; timezone and DST are not
        // applied to them.
        double birthJulianDay = new SweDate(this.birthData.year, this.birthData.month, this.birthData.day, birthTime).getJulDay();
        this.transitValue = new SweDate(this.transitData.year, this.transitData.month, this.transitData.day, transitTime).getJulDay();
        double s = birthJulianDay;
        // Only an age argument above zero selects the first formula; a missing age reads as 0 and
        // takes the second.
        if (getArguments().getInt("age") > 0) {
            double ageInDH = getArguments().getInt("age");
            // The day difference times 1440 / 12 is days × 120, and then age − 1 is added: 2 days
            // with age 3 gives 240 + 2 = 242.
            this.dashaYears = (this.transitValue - s) * 24.0d * 60.0d / 12.0d + ageInDH - 1;
        } else {
            // Otherwise the day difference is divided by a year of 365.2462 days: 3652.462 days
            // gives 10.0.
            this.dashaYears = (this.transitValue - s) / 365.2462d;
        }
        dashaBhuktiView = rootView.findViewById(R.id.dashaBhukti);
        dashaBhuktiView.setVisibility(View.VISIBLE);

        ChartCalculator chartCalculator = new ChartCalculator(getContext(), birthData.day,
                birthData.month, birthData.year, birthData.hour, birthData.minute, birthData.second, birthData.longitude, birthData.latitude, birthData.timezone, birthData.dst);
        // Each calculator runs computePlanets and then computeLagna before any of its result
        // fields is read below.
        chartCalculator.computePlanets();
        chartCalculator.computeLagna();
        ChartCalculator chartCalculator2 = new ChartCalculator(getContext(), transitData.day,
                transitData.month, transitData.year, transitData.hour, transitData.minute, transitData.second, transitData.longitude, transitData.latitude, transitData.timezone, transitData.dst);
        chartCalculator2.computePlanets();
        chartCalculator2.computeLagna();
        String planetLabelsB[] = calculator.getPlanetLabelsB();
        dashaBhuktiView.setText(getResources().getString(R.string.dasha) + ":\n" + calculator.buildFormattedChart(365.2462f,
                chartCalculator.result.cusps[1], s, this.transitValue, planetLabelsB));
        // cusps holds eleven natal values: the ascendant at index 0, result.cusps copied from
        // index 1, and the lagna at index 10. A result.cusps longer than ten entries would
        // overflow the copy. The natal rows of the longitude table read all eleven in order.
        double[] cusps = new double[11];
        cusps[0] = chartCalculator.result.ascendant;
        System.arraycopy(chartCalculator.result.cusps, 0, cusps, 1, chartCalculator.result.cusps.length);
        chartCalculator.computeLagna();
        cusps[10] = chartCalculator.result.lagna;
        ChartThemePalette chartThemePalette = new ChartThemePalette(getContext());
        // One label per row, taken from the first seven entries of the veda array, matching the
        // seven rows of textGrid filled below.
        chartThemePalette.labelGrid = new String[7][1];
        for (int i4 = 0; i4 < chartThemePalette.labelGrid.length; i4++)
            chartThemePalette.labelGrid[i4][0] = getResources().getStringArray(R.array.veda)[i4];
        // The label column width is two dimension resources added together, in pixels.
        chartThemePalette.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp120) + (int) getResources().getDimension(R.dimen.dp10)};


        double[] doubleArrayExtra = chartCalculator.getHouseCusps();
        Context context = getContext();
        new AstroUtils(context);
        new ChartStyleConfig(context);
        // The loop reads transit index i against natal index 1. Nine columns are filled, so
        // transitPT and its sign array need at least nine entries.
        double[] birPT = chartCalculator.result.cusps;
        double[] transitPT = chartCalculator2.result.cusps;
        double[] birthHouses = new double[birPT.length];
        double[] transitHouses = new double[transitPT.length];
        double[] ascendants = new double[doubleArrayExtra.length];
        System.arraycopy(birPT, 0, birthHouses, 0, birPT.length);
        System.arraycopy(transitPT, 0, transitHouses, 0, transitPT.length);
        System.arraycopy(doubleArrayExtra, 0, ascendants, 0, doubleArrayExtra.length);
        // toSigns turns each value into a sign index; every distance below counts signs from natal
        // index 1.
        int[] signsForBirth = AstroUtils.toSigns(birPT);
        int[] signsForTransit = AstroUtils.toSigns(transitPT);
        // Seven rows by nine columns, one column per planet, with the transit planet name as the
        // header in row 0.
        chartThemePalette.textGrid = new String[7][9];
        for (int i = 0; i < chartThemePalette.textGrid[0].length; i++) {
            chartThemePalette.textGrid[0][i] = this.getResources().getString(R.string.transit) + ' ' + this.getResources().getStringArray(R.array.planets)[i];
            // star index of a longitude: each star spans 800 arc-minutes
            chartThemePalette.textGrid[1][i] = (AstroUtils.wrapIndex(((int) (transitHouses[i] * 60.0d / 800.0d)) - ((int) (birthHouses[1] * 60.0d / 800.0d)), 27) + 1) + " " + getResources().getString(R.string.star);
            // The star difference used in row 1 is reduced by 9 instead of 27 to pick a tara name.
            // Transit star 20 against natal star 5 gives 15, shown as star 16 in row 1 and tara
            // index 6 here. A longitude of 100 degrees is 6000 / 800 = star 7.
            chartThemePalette.textGrid[2][i] = this.getResources().getStringArray(R.array.tara)[AstroUtils.wrapIndex(((int) (transitHouses[i] * 60.0d / 800.0d)) - ((int) (birthHouses[1] * 60.0d / 800.0d)), 9)];
            // j10 is the sign distance of transit planet i from natal index 1, counted from 0.
            int j10 = AstroUtils.wrapIndex(signsForTransit[i] - signsForBirth[1], 12);
            // Distances 0, 5 and 10 pick murthy entry 0; 1, 4 and 8 pick entry 1; 2, 6 and 9 pick
            // entry 2; 3, 7 and 11 pick entry 3. Example: transit sign 7 over natal sign 3 gives
            // 4, so entry 1.
            chartThemePalette.textGrid[3][i] = this.getResources().getStringArray(R.array.murthy)[(j10 == 0 || j10 == 5 || j10 == 10) ? 0 : (j10 == 1 || j10 == 4 || j10 == 8) ? 1 : (j10 == 2 || j10 == 6 || j10 == 9) ? 2 : 3];
            String planetsConj = "-";
            // Rows 4 and 5 are computed only for the first seven columns; columns 7 and 8 keep
            // "-".
            if (i <= 6) {
                String planets[] = context.getResources().getStringArray(R.array.planets);
                int planetNum = 0;
                // houses and planetPoss are parallel: row i of each has the same length, and
                // position p in one pairs with position p in the other. No row repeats a value, so
                // at most one position matches.
                int houses[][] = {{3, 6, 10, 11}, {1, 3, 6, 7, 10, 11}, {3, 6, 11}, {2, 4, 6, 8, 10, 11}, {2, 5, 7, 9, 11}, {1, 2, 3, 4, 5, 8, 9, 11, 12}, {3, 6, 11}};
                int planetPoss[][] = {{9, 12, 4, 5}, {5, 9, 12, 2, 4, 8}, {12, 4, 5}, {5, 3, 9, 1, 8, 12},
                        {12, 4, 3, 10, 8}, {8, 7, 1, 10, 9, 5, 11, 3, 6}, {12, 5, 9}};
                // distance runs from 1 to 12. planetNum becomes the 1-based position of that
                // distance in houses[i], or stays 0, which skips the scan below.
                int distance = AstroUtils.wrapIndex((signsForTransit[i] - signsForBirth[1]), 12) + 1;
                for (int j = 0; j < houses[i].length; j++) {
                    if (houses[i][j] == distance)
                        planetNum = j + 1;
                }
                // every planet that is not excluded is checked
                for (int i4 = 0; i4 < 9 && planetNum != 0; i4++) {
                    // The same distance is recomputed for each of the nine planets.
                    distance = AstroUtils.wrapIndex((signsForTransit[i4] - signsForBirth[1]), 12) + 1;
                    // A planet is never paired with itself, and four fixed pairs are excluded: 0
                    // with 6, 1 with 3, 2 with 0 and 3 with 1.
                    if (i4 != i && !(i == 0 && i4 == 6) && !(i == 1 && i4 == 3) && !(i == 2 && i4 == 0) && !(i == 3 && i4 == 1)) {
                        // Only the first planet found at the paired distance is kept; later
                        // matches are ignored even though the loop runs on. Example: column 0 at
                        // distance 3 is position 1 of houses[0], so the first other planet at
                        // distance planetPoss[0][0] = 9 is named.
                        if (distance == planetPoss[i][planetNum - 1]) {
                            if (planetsConj.equals("-"))
                                planetsConj = planets[i4];
                        }
                    }
                }
            }
            chartThemePalette.textGrid[4][i] = planetsConj;
            // Reset here so row 5 does not start from row 4's result.
            planetsConj = "-";
            if (i <= 6) {
                String planets[] = context.getResources().getStringArray(R.array.planets);
                int planetNum = 0;
                int houses1[][] = {{3, 6, 10, 11}, {1, 3, 6, 7, 10, 11}, {3, 6, 11}, {2, 4, 6, 8, 10, 11}, {2, 5, 7, 9, 11}, {1, 2, 3, 4, 5, 8, 9, 11, 12}, {3, 6, 11}};
                int planetPosss[][] = {{9, 12, 4, 5}, {5, 9, 12, 2, 4, 8}, {12, 4, 5}, {5, 3, 9, 1, 8, 12},
                        {12, 4, 3, 10, 8}, {8, 7, 1, 10, 9, 5, 11, 3, 6}, {12, 5, 9}};
                int distance = AstroUtils.wrapIndex((signsForTransit[i] - signsForBirth[1]), 12) + 1;
                // Row 5 reverses the lookup: the distance is located in planetPosss, and planets
                // are sought at the paired houses1 distance.
                for (int j = 0; j < planetPosss[i].length; j++) {
                    if (planetPosss[i][j] == distance)
                        planetNum = j + 1;
                }
                for (int i4 = 0; i4 < 9 && planetNum != 0; i4++) {
                    distance = AstroUtils.wrapIndex((signsForTransit[i4] - signsForBirth[1]), 12) + 1;
                    if (i4 != i && !(i == 0 && i4 == 6) && !(i == 1 && i4 == 3) && !(i == 2 && i4 == 0) && !(i == 3 && i4 == 1)) {
                        // Every matching planet is listed, joined by spaces. Example: column 0 at
                        // distance 9 is position 1, so all other planets at distance 3 are named.
                        if (distance == houses1[i][planetNum - 1]) {
                            if (planetsConj.equals("-"))
                                planetsConj = planets[i4];
                            else
                                planetsConj = planetsConj + " " + planets[i4];
                        }
                    }
                }
            }
            chartThemePalette.textGrid[5][i] = planetsConj;
            // j11 is a star offset for each column. Row 6 reads yes when the natal star at index 1
            // equals the transit star plus that offset, wrapped by 27. Example: column 0 with
            // transit star 10 needs natal star 21.
            int j11 = new int[]{11, -21, 2, -6, 5, -4, 7, -8, -8}[i];
            chartThemePalette.textGrid[6][i] = (int) (birthHouses[1] * 60.0d / 800.0d) == AstroUtils.wrapIndex(((int) (transitHouses[i] * 60.0d / 800.0d)) + j11, 27) ? this.getResources().getString(R.string.yes) : this.getResources().getString(R.string.no);
        }
        chartThemePalette.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp110)};
        chartThemePalette.selectedColumn = R.id.pretable;
        chartThemePalette.selectedRow = R.id.prefreeze;
        // rootView is replaced with the returned view before the chart container is looked up in
        // it.
        rootView = calculator.renderChartTable(rootView, chartThemePalette);
        LinearLayout chart = rootView.findViewById(R.id.chart);
        // Clearing first keeps only the chart added below in the container.
        chart.removeAllViews();
        // The chart is drawn once onto a 10 by 10 bitmap that is not read afterwards; what appears
        // on screen comes from adding the view to the layout.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        DivisionalChartCalculator divisionalChartCalculator = new DivisionalChartCalculator(getContext());
        ChartLabelBuilder houseTextBuilder = new ChartLabelBuilder(getContext());
        ChartView chartView = new ChartView(getContext());
        // The transit ascendant followed by the first nine transit values, ten in all, read in
        // order by the transit rows of the longitude table.
        double birPDivA9Alp[] = new double[10];
        birPDivA9Alp[0] = chartCalculator2.result.ascendant;
        System.arraycopy(chartCalculator2.result.cusps, 0, birPDivA9Alp, 1, 9);
        // Natal labels for division 0 use the retrograde and combustion flags and the lagna stored
        // at cusps index 10.
        String labelsAto9ALP[] = houseTextBuilder.buildDivisionalLabels(0,
                chartCalculator.result.retrograde, chartCalculator.result.combustion, cusps[10], chartCalculator.result.cusps);
        // ALP advances three degrees per unit of dashaYears past the natal ascendant, wrapped by
        // 360. Ten units over an ascendant of 100 gives 130 degrees, which is sign index 4 on the
        // next line.
        double alp = calculator.wrapValue(dashaYears * 3 + cusps[0], 360);
        int alpHouseA = (int) (alp / 30.0d);
        // alpHouseB, from getSignAt with 9, picks the first label in the button text and is also
        // passed to buildPeriodChain.
        int alpHouseB = HoroUtils.getSignAt(calculator, alp, 9);
        String[] planetLabelsA = calculator.getPlanetLabelsA();
        String planetNameB = planetLabelsA[alpHouseB];
        // The position inside a 200 arc-minute span is passed on: 131 degrees is 7860 minutes,
        // leaving 60.
        String k1text = AstroUtils.buildPeriodChain(5, alpHouseB, 200.0,
                AstroUtils.wrapValue(alp * 60.0d, 200), planetLabelsA);
        String alplevels = "ALP:\n" + planetNameB + "/" + k1text;
        Button alplevelsbtn = rootView.findViewById(R.id.ALPLevels);
        alplevelsbtn.setVisibility(View.VISIBLE);
        alplevelsbtn.setGravity(Gravity.CENTER_HORIZONTAL);
        alplevelsbtn.setText(alplevels);
        alplevelsbtn.setOnClickListener(new PadaInfoClickListener(this, alp, planetLabelsA));
        // ALP is appended to the label of its sign, and trim drops the leading space when that
        // cell was empty.
        labelsAto9ALP[alpHouseA] = (labelsAto9ALP[alpHouseA] + ' ' + getResources().getString(R.string.ALP)).trim();
        int j12 = (int) (divisionalChartCalculator.divisionalLongitude(chartCalculator.result.ascendant, 0) / 30.0d);
        int ayanamsaSquareMask[] = new int[4];
        // The four marked signs lie 5, 7, 9 and 11 signs past the ALP sign: ALP sign 4 gives 9,
        // 11, 1 and 3.
        ayanamsaSquareMask[0] = calculator.wrapIndex(alpHouseA + 5, 12);
        ayanamsaSquareMask[1] = calculator.wrapIndex(alpHouseA + 7, 12);
        ayanamsaSquareMask[2] = calculator.wrapIndex(alpHouseA + 9, 12);
        ayanamsaSquareMask[3] = calculator.wrapIndex(alpHouseA + 11, 12);
        chartView.setChartData(labelsAto9ALP, j12, ayanamsaSquareMask, 0, getResources().getStringArray(R.array.divisions)[0]);

        // Transit labels for division 0 are overlaid on the natal chart at 1.3 times the sp10 text
        // size.
        String[] labelsAto9Transit = houseTextBuilder.buildDivisionalLabels(0,
                chartCalculator2.result.retrograde, chartCalculator2.result.combustion, chartCalculator2.result.lagna, chartCalculator2.result.cusps);
        int transitStartAyanamsaSign = (int) (divisionalChartCalculator.divisionalLongitude(chartCalculator2.result.ascendant, 0) / 30);
        chartView.setSecondaryChartData(labelsAto9Transit, transitStartAyanamsaSign,
                (int) (constants.sp10Size * 1.3f), Typeface.DEFAULT);
        chartView.draw(c);
        int ayanamsaSquareSizeDp1 = 0;
        int chartStyle = calculator.getIntPreference("CHART_STYLE");
        // Chart styles 1 and 2 add dp20 of height; other styles give a square the width of the
        // screen.
        if (chartStyle == 1 || chartStyle == 2) {
            ayanamsaSquareSizeDp1 = constants.dp20Size;
        }
        chart.addView(chartView, calculator.getScreenWidth(), calculator.getScreenWidth() + ayanamsaSquareSizeDp1);

        ChartThemePalette chartThemePalette2 = new ChartThemePalette(getContext());
        // Thirteen labels: a name header, ALP, planetTable entry 1, the nine planets in rows 3 to
        // 11, and planetTable entry 11 last.
        chartThemePalette2.labelGrid = new String[13][1];
        chartThemePalette2.labelGrid[0][0] = this.getResources().getString(R.string.name);
        chartThemePalette2.labelGrid[1][0] = this.getResources().getString(R.string.ALP);
        chartThemePalette2.labelGrid[2][0] = this.getResources().getStringArray(R.array.planetTable)[1];
        for (int w = 0; w < chartThemePalette2.labelGrid.length - 4; w++) {
            chartThemePalette2.labelGrid[w + 3][0] = this.getResources().getStringArray(R.array.planets)[w];
        }
        chartThemePalette2.labelGrid[chartThemePalette2.labelGrid.length - 1][0] = this.getResources().getStringArray(R.array.planetTable)[11];
        chartThemePalette2.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp80)};
        // The header and ALP rows are single height and the other eleven are double, because each
        // of those spans one natal and one transit text line.
        chartThemePalette2.primaryFill = new int[]{constants.dp30Size, constants.dp30Size, constants.dp30Size*2, constants.dp30Size * 2,constants.dp30Size * 2,
                constants.dp30Size * 2,constants.dp30Size * 2,constants.dp30Size * 2,
                constants.dp30Size * 2,constants.dp30Size * 2,constants.dp30Size * 2,constants.dp30Size * 2
                , constants.dp30Size * 2};
        // Text row 0 is the column header and row 1 the ALP line. From row 2, natal and transit
        // lines alternate, so row 2k is natal value k−1 and row 2k+1 is transit value k−1. Row 23
        // is a blank transit line after the last natal row.
        chartThemePalette2.primaryMarker = new int[24];
        chartThemePalette2.textGrid = new String[24][4];
        chartThemePalette2.textGrid[0][2] = this.getResources().getString(R.string.star);
        chartThemePalette2.textGrid[0][3] = this.getResources().getString(R.string.onlypada);
        // Every transit line is highlighted, while natal lines get marker 0.
        chartThemePalette2.primaryMarker[23] = constants.highlightColor;
        chartThemePalette2.textGrid[23][0] = this.getResources().getString(R.string.transit);
        chartThemePalette2.textGrid[23][1] = " ";
        chartThemePalette2.textGrid[23][2] = " ";
        chartThemePalette2.textGrid[23][3] = " ";
        chartThemePalette2.textGrid[0][0] = " ";
        chartThemePalette2.textGrid[0][1] = this.getResources().getString(R.string.Longitude);
        DivisionalChartCalculator divisionalChartCalculator2 = new DivisionalChartCalculator(this.getContext());

        // The ALP row shows its formatted longitude and its star and pada, looked up by array
        // index.
        chartThemePalette2.textGrid[1][1] = calculator.formatSignDegrees
                (alp);
        chartThemePalette2.textGrid[1][0] = "";
        chartThemePalette2.textGrid[1][2] = this.getResources().getStringArray(R.array.stars)[calculator.toNakshatra(alp)];
        chartThemePalette2.textGrid[1][3] = this.getResources().getStringArray(R.array.padas)[calculator.toSubdivision(alp)];
        int k = 0;
        // Eleven natal rows, 2 to 22, read cusps 0 to 10 in division 0.
        for (int w = 2; w < chartThemePalette2.textGrid.length; w = w + 2) {
            chartThemePalette2.primaryMarker[w] = 0;
            double natalPlanets = divisionalChartCalculator2.divisionalLongitude(cusps[k], 0);
            chartThemePalette2.textGrid[w][1] = calculator.formatSignDegrees
                    (natalPlanets);
            chartThemePalette2.textGrid[w][0] = this.getResources().getString(R.string.natal);
            chartThemePalette2.textGrid[w][2] = this.getResources().getStringArray(R.array.stars)[calculator.toNakshatra(natalPlanets)];
            chartThemePalette2.textGrid[w][3] = this.getResources().getStringArray(R.array.padas)[calculator.toSubdivision(natalPlanets)];

            k++;
        }
        k = 0;
        // Ten transit rows, 3 to 21, read birPDivA9Alp 0 to 9. Row 23, which pairs with the natal
        // lagna row, is set to blanks above.
        for (int w = 2; w < chartThemePalette2.textGrid.length - 2; w = w + 2) {
            chartThemePalette2.primaryMarker[w + 1] = constants.highlightColor;
            double transitPlanets = divisionalChartCalculator2.
                    divisionalLongitude(birPDivA9Alp[k], 0);
            chartThemePalette2.textGrid[w + 1][1] = calculator.formatSignDegrees
                    (transitPlanets);
            chartThemePalette2.textGrid[w + 1][0] = this.getResources().getString(R.string.transit);
            chartThemePalette2.textGrid[w + 1][2] = this.getResources().getStringArray(R.array.stars)[calculator.toNakshatra(transitPlanets)];
            chartThemePalette2.textGrid[w + 1][3] = this.getResources().getStringArray(R.array.padas)[calculator.toSubdivision(transitPlanets)];

            k++;
        }
        // These are the widths of the four text columns.
        chartThemePalette2.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp70),
                (int) getResources().getDimension(R.dimen.dp120) + (int) getResources().getDimension(R.dimen.dp10)
                , (int) getResources().getDimension(R.dimen.dp120) + (int) getResources().getDimension(R.dimen.dp20)
                , (int) getResources().getDimension(R.dimen.dp60)};
        chartThemePalette2.selectedColumn = R.id.table;
        chartThemePalette2.selectedRow = R.id.freeze;

        rootView = calculator.renderChartTable(rootView, chartThemePalette2);
        Bitmap bitmap2 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap2);
        int markedSigns[] = new int[4];
        DivisionalChartCalculator divisionalCalculator = new DivisionalChartCalculator(getContext());
        // ALP's longitude in division 5 sets the sign that gets the ALP label and, with the same
        // offsets as the first chart, the four marked signs.
        double alpNavamsaLongitude = divisionalCalculator.divisionalLongitude(alp, 5);
        ChartLabelBuilder labelBuilder = new ChartLabelBuilder(getContext());
        ChartView navamsaChart = new ChartView(getContext());
        String navamsaLabels[] = labelBuilder.buildDivisionalLabels(5,
                chartCalculator.result.retrograde, chartCalculator.result.combustion, 0, chartCalculator.result.cusps);
        int alpNavamsaSign = (int) (alpNavamsaLongitude / 30.0d);
        String labelsAlp = navamsaLabels[alpNavamsaSign] + ' ' + getResources().getString(R.string.ALP);
        navamsaLabels[alpNavamsaSign] = labelsAlp.trim();
        int navamsaLagnaSign = (int) (divisionalCalculator.divisionalLongitude(chartCalculator.result.ascendant, 5) / 30);
        markedSigns[0] = calculator.wrapIndex(alpNavamsaSign + 5, 12);
        markedSigns[1] = calculator.wrapIndex(alpNavamsaSign + 7, 12);
        markedSigns[2] = calculator.wrapIndex(alpNavamsaSign + 9, 12);
        markedSigns[3] = calculator.wrapIndex(alpNavamsaSign + 11, 12);
        navamsaChart.setChartData(navamsaLabels, navamsaLagnaSign, markedSigns,
                0, getResources().getStringArray(R.array.divisions)[5]);

        String[] transitNavamsaLabels = labelBuilder.buildDivisionalLabels(5,
                chartCalculator2.result.retrograde, chartCalculator2.result.combustion, -1, chartCalculator2.result.cusps);
        int transitNavamsaLagnaSign = (int) (divisionalCalculator.divisionalLongitude(chartCalculator2.result.ascendant, 5) / 30);
        navamsaChart.setSecondaryChartData(transitNavamsaLabels, transitNavamsaLagnaSign,
                (int) (constants.sp10Size * 1.3f), Typeface.DEFAULT);
        navamsaChart.draw(canvas);

        // The same height rule as the first chart applies.
        int offsetDp = 0;
        int chartStyle2 = calculator.getIntPreference("CHART_STYLE");
        if (chartStyle2 == 1 || chartStyle2 == 2) {
            offsetDp = constants.dp20Size;
        }

        LinearLayout chartAfterTable = rootView.findViewById(R.id.chartAfterTable);
        chartAfterTable.removeAllViews();
        // The second chart goes into its own container, which is cleared first like the first one.
        chartAfterTable.addView(navamsaChart, calculator.getScreenWidth(), calculator.getScreenWidth() + offsetDp);

        return rootView;
    }

    /**
     * Holds one moment's date, clock time and place. It is an inner, non-static class, so each
     * instance keeps a reference to its fragment.
     */
    public final class ChartInput {
        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        /**
         * Longitude, latitude, timezone and DST go to ChartCalculator unchanged.
         */
        public double longitude;
        public double latitude;
        public double timezone;
        public double dst;
    }
}
