/*
 * Builds a view showing a natal chart with two derived points, ALP and AB, moved forward to a
 * transit moment, then a longitude table and a second chart for division 5. onCreateView reads the
 * birth and transit fields from the arguments into two BirthDetails and runs a ChartCalculator on
 * the birth data. It then turns the Julian-day gap into elapsed units, and derives the ALP and AB
 * longitudes from those units. Both charts share the same label, sizing and getDagdhaRashi steps.
 * getDagdhaRashi needs birthDetails and chartSettings to be set, and onCreateView sets them before
 * it calls getDagdhaRashi.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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

@SuppressWarnings("FieldCanBeLocal")
public class ChartFragment7 extends Fragment {
    public AstroUtils astroUtils;
    public BirthDetails birthDetails;
    public BirthDetails transitDetails;
    public View rootView;
    /**
     * Time from birth to transit in the units that drive the ALP, at three degrees per unit;
     * onCreateView sets it either from the age argument or from the Julian-day gap.
     */
    public double elapsedYears;
    public ChartStyleConfig chartSettings;
    /**
     * Julian day of the transit moment; it also anchors the AB date range shown in the first text
     * view.
     */
    public double transitJulianDay;


    /**
     * Returns the dagdhaTable row selected by the thithi index at birth. The birth time is
     * converted to decimal hours first.
     */
    public final int[] getDagdhaRashi() {
        // Example: 14:30:36 gives 14 + 0.5 + 0.01 = 14.51 decimal hours.
        double time = birthDetails.hour + (birthDetails.minute / 60.0) + (birthDetails.second / 3600.0);
        SweDate julianDay = new SweDate(birthDetails.year, birthDetails.month, birthDetails.day, time);
        AscendantCalculator calculator = new AscendantCalculator(getContext(), julianDay, birthDetails.longitude, birthDetails.latitude, birthDetails.timezone, birthDetails.dst);
        // The thithi index is used directly as the dagdhaTable row, so the table needs a row for
        // every value getThithi can return.
        int startLord = calculator.getThithi();
        return chartSettings.dagdhaTable[startLord];

    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bitmap b;
        Canvas canvas;
        LinearLayout layout;
        ChartView chartView;
        DivisionalChartCalculator divisionalChartCalculator;
        ChartLabelBuilder houseTextBuilder;
        astroUtils = new AstroUtils(getContext());
        chartSettings = new ChartStyleConfig(getContext());
        birthDetails = new BirthDetails();
        // getArguments() is read without a null check, so the fragment must be created with a
        // bundle; a missing int or double key reads as 0.
        birthDetails.day = getArguments().getInt("day");
        birthDetails.month = getArguments().getInt("month");
        birthDetails.year = getArguments().getInt("year");
        birthDetails.hour = getArguments().getInt("hour");
        birthDetails.minute = getArguments().getInt("minute");
        birthDetails.second = getArguments().getInt("second");
        birthDetails.longitude = getArguments().getDouble("placeLongitude");
        birthDetails.latitude = getArguments().getDouble("placeLatitude");
        birthDetails.timezone = getArguments().getDouble("timezone");
        birthDetails.dst = getArguments().getDouble("dst");
        // Transit fields mirror the birth keys, with a transit_ prefix.
        transitDetails = new BirthDetails();
        transitDetails.day = getArguments().getInt("transit_day");
        transitDetails.month = getArguments().getInt("transit_month");
        transitDetails.year = getArguments().getInt("transit_year");
        transitDetails.hour = getArguments().getInt("transit_hour");
        transitDetails.minute = getArguments().getInt("transit_minute");
        transitDetails.second = getArguments().getInt("transit_second");
        transitDetails.longitude = getArguments().getDouble("transit_placeLongitude");
        transitDetails.latitude = getArguments().getDouble("transit_placeLatitude");
        transitDetails.timezone = getArguments().getDouble("transit_timezone");
        transitDetails.dst = getArguments().getDouble("transit_dst");
        ChartCalculator calculator = new ChartCalculator(getContext(), birthDetails.day, birthDetails.month, birthDetails.year, birthDetails.hour, birthDetails.minute, birthDetails.second, birthDetails.longitude, birthDetails.latitude, birthDetails.timezone, birthDetails.dst);
        // Both compute calls run before any result field is read below.
        calculator.computePlanets();
        calculator.computeLagna();
        rootView = inflater.inflate(R.layout.alp_chart_table_holder, null);
        // Same decimal-hour conversion as getDagdhaRashi, applied to birth and transit.
        double birthTimeOfDay = birthDetails.hour + birthDetails.minute / 60.0 + birthDetails.second / 3600.0;
        double transitTimeOfDay = transitDetails.hour + transitDetails.minute / 60.0 + transitDetails.second / 3600.0;
        SweDate day = new SweDate(birthDetails.year, birthDetails.month, birthDetails.day, birthTimeOfDay);
        SweDate tday = new SweDate(transitDetails.year, transitDetails.month, transitDetails.day, transitTimeOfDay);
        transitJulianDay = tday.getJulDay();
        double birthFraction = day.getJulDay();
        // An age argument of zero or less, or no age argument, takes the calendar path, which
        // divides the gap in days by 365.2462; for example, 3652.462 days give 10 units.
        if (getArguments().getInt("age") > 0) {

            // With an age, each day since birth adds 1440 / 12 = 120 units on top of that age less
            // one, as in ALPTab.
            int startAge = getArguments().getInt("age");
            // Example: age 30 and half a day since birth give 29 + 0.5 * 120 = 89 units.
            elapsedYears = startAge - 1 + (transitJulianDay - birthFraction) * 24.0 * 60.0 / 12.0;
        } else
            elapsedYears = (transitJulianDay - birthFraction) / 365.2462;
        // ALP longitude: three degrees per elapsed unit, counted from the sun's longitude
        double alpDegrees = astroUtils.wrapValue(elapsedYears * 3 + calculator.result.ascendant, 360);
        // Sixty times the ALP is reduced modulo 200 and rescaled to degrees, taking wrapValue as
        // reducing into 0..n; for ALP 131, 7860 mod 200 = 60, and 60 * 360 / 200 = 108.
        double abOffset = astroUtils.wrapValue(60 * alpDegrees, 200) * 360 / 200;
        // Truncation gives the sign 0..11, so ALP 131 falls in sign 4.
        int alpSign = (int) (alpDegrees / 30);
        // AB longitude, placed within the sign of the ALP
        double elapsedDegrees = astroUtils.wrapValue(abOffset + alpSign * 30, 360);
        // Table layout: slot 0 holds the ascendant, slots 1.. hold the cusps, and slot 10 holds
        // result.lagna. cusps longer than 10 entries makes arraycopy throw.
        double[] starTableData = new double[11];
        starTableData[0] = calculator.result.ascendant;
        double[] cusps = calculator.result.cusps;
        double[] tableCusps = starTableData;
        System.arraycopy(cusps, 0, tableCusps, 1, cusps.length);
        calculator.computeLagna();
        tableCusps[10] = calculator.result.lagna;
        final LinearLayout linearAfter = rootView.findViewById(R.id.chart);
        linearAfter.removeAllViews();
        // Each chart is drawn once onto a 10x10 bitmap before it is added to the layout; that
        // bitmap is not attached to any view.
        b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(b);
        divisionalChartCalculator = new DivisionalChartCalculator(getContext());
        houseTextBuilder = new ChartLabelBuilder(getContext());
        chartView = new ChartView(getContext());
        // Division 0 labels, one per sign, built from the lagna in slot 10 and the cusps; the AB
        // and ALP tags are appended to these labels below.
        String[] houseLabels = houseTextBuilder.buildDivisionalLabels(0, calculator.result.retrograde, calculator.result.combustion, tableCusps[10], calculator.result.cusps);
        int c = (int) (elapsedDegrees / 30);
        TextView firstTv = rootView.findViewById(R.id.firstTV);
        firstTv.setVisibility(View.VISIBLE);
        firstTv.setGravity(Gravity.CENTER_HORIZONTAL);
        // Days already spent in the current AB sign, at 33.8191 days per 30 degrees: AB 228 is 18
        // degrees into its sign, so 18 * 33.8191 / 30 ≈ 20.29 days.
        double start = astroUtils.wrapValue(elapsedDegrees, 30) * 33.8191 / 30;
        // The range shown runs from this start to start + 33.8191, one full sign span that
        // contains the transit day.
        start = transitJulianDay - start;
        StringBuilder firstTvBuilder = new StringBuilder("AB is ").append(getResources().getStringArray(R.array.sign)[c]).append(",\n");
        NotificationTypes.appendValue(astroUtils, start, firstTvBuilder, " to ");
        firstTv.setText(firstTvBuilder.append(astroUtils.formatDateWithMonthName(start + 33.8191)).toString());
        Button levelsBtn = rootView.findViewById(R.id.ALPLevels);
        levelsBtn.setVisibility(View.GONE);
        // When AB and ALP share a sign, both tags land on the same label; trim drops the leading
        // space if the label was empty.
        houseLabels[(int) (elapsedDegrees / 30)] = (houseLabels[(int) (elapsedDegrees / 30)] + " " + getResources().getString(R.string.AB)).trim();
        houseLabels[alpSign] = (houseLabels[alpSign] + " " + getResources().getString(R.string.ALP)).trim();
        String[] dashaLabels = getResources().getStringArray(R.array.divisions);
        // The ascendant's sign in division 0 marks the first house; getDagdhaRashi recomputes the
        // birth thithi on each call, both here and for the second chart.
        chartView.setChartData(houseLabels, (int) (divisionalChartCalculator.divisionalLongitude(calculator.result.ascendant, 0) / 30), getDagdhaRashi(), 0, dashaLabels[0]);
        chartView.draw(canvas);
        int chartStyle = astroUtils.getIntPreference("CHART_STYLE");
        int i;
        // Chart styles 1 and 2 add dp20Size of extra height to the square chart, whose side is the
        // screen width.
        if (chartStyle == 1 || chartStyle == 2)
            i = chartSettings.dp20Size;
        else i = 0;
        int dpToPx = astroUtils.getScreenWidth();
        linearAfter.addView(chartView, dpToPx, dpToPx + i);
        LinearLayout tableHolder = rootView.findViewById(R.id.holder);
        tableHolder.removeAllViews();
        ChartThemePalette chartThemePalette = new ChartThemePalette(getContext());
        View view = getLayoutInflater().inflate(R.layout.chart_table_holder, null);
        // Fourteen rows: a header, ALP, AB, the lagna, nine planets, then Mandi. Rows 3..13
        // line up with tableCusps 0..10.
        chartThemePalette.labelGrid = new String[14][1];
        // Column 0 of each row holds the row name; labelGrid and textGrid share row indices.
        chartThemePalette.labelGrid[0][0] = getResources().getString(R.string.name);
        chartThemePalette.labelGrid[1][0] = getResources().getString(R.string.ALP);
        chartThemePalette.labelGrid[2][0] = getResources().getString(R.string.AB);
        chartThemePalette.labelGrid[3][0] = getResources().getStringArray(R.array.planetTable)[1];
        // Rows 4..12 take the nine planet names in array order.
        for (int j = 0; j < 9; j++) {
            chartThemePalette.labelGrid[j + 4][0] = getResources().getStringArray(R.array.planets)[j];
        }
        chartThemePalette.labelGrid[13][0] = getResources().getStringArray(R.array.planetTable)[11];
        // One width, for the single labelGrid column.
        chartThemePalette.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp80)};
        // Three data columns, longitude, star and pada, with row 0 holding the headers.
        chartThemePalette.textGrid = new String[14][3];
        chartThemePalette.textGrid[0][0] = getResources().getString(R.string.Longitude);
        chartThemePalette.textGrid[0][1] = getResources().getString(R.string.star);
        chartThemePalette.textGrid[0][2] = getResources().getString(R.string.onlypada);
        chartThemePalette.textGrid[1][0] = astroUtils.formatSignDegrees(alpDegrees);
        // The toNakshatra and toSubdivision results index the stars and padas arrays directly, so
        // their ranges must fit those arrays.
        chartThemePalette.textGrid[1][1] = getResources().getStringArray(R.array.stars)[astroUtils.toNakshatra(alpDegrees)];
        chartThemePalette.textGrid[1][2] = getResources().getStringArray(R.array.padas)[astroUtils.toSubdivision(alpDegrees)];
        chartThemePalette.textGrid[2][0] = astroUtils.formatSignDegrees(elapsedDegrees);
        chartThemePalette.textGrid[2][1] = getResources().getStringArray(R.array.stars)[astroUtils.toNakshatra(elapsedDegrees)];
        chartThemePalette.textGrid[2][2] = getResources().getStringArray(R.array.padas)[astroUtils.toSubdivision(elapsedDegrees)];
        // Rows 3..13 are filled from tableCusps in slot order, so they follow the slot layout
        // described above.
        for (int j = 0; j < 11; j++) {
            chartThemePalette.textGrid[j + 3][0] = astroUtils.formatSignDegrees(tableCusps[j]);
            chartThemePalette.textGrid[j + 3][1] = getResources().getStringArray(R.array.stars)[astroUtils.toNakshatra(tableCusps[j])];
            chartThemePalette.textGrid[j + 3][2] = getResources().getStringArray(R.array.padas)[astroUtils.toSubdivision(tableCusps[j])];
        }
        // One width for each of textGrid's three columns.
        chartThemePalette.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp50)};
        chartThemePalette.selectedColumn = R.id.table;
        chartThemePalette.selectedRow = R.id.freeze;
        tableHolder.addView(astroUtils.renderChartTable(view, chartThemePalette));
        final LinearLayout linear = rootView.findViewById(R.id.chartAfterTable);
        linear.removeAllViews();
        // The second chart repeats the first chart's steps for division 5, placing AB and ALP by
        // their division 5 longitudes rather than their plain signs.
        b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(b);
        divisionalChartCalculator = new DivisionalChartCalculator(getContext());
        houseTextBuilder = new ChartLabelBuilder(getContext());
        chartView = new ChartView(getContext());
        houseLabels = houseTextBuilder.buildDivisionalLabels(5, calculator.result.retrograde, calculator.result.combustion, tableCusps[10], calculator.result.cusps);
        houseLabels[(int) (divisionalChartCalculator.divisionalLongitude(elapsedDegrees, 5) / 30)] = (houseLabels[(int) (divisionalChartCalculator.divisionalLongitude(elapsedDegrees, 5) / 30)] + " " + getResources().getString(R.string.AB)).trim();
        houseLabels[(int) (divisionalChartCalculator.divisionalLongitude(alpDegrees, 5) / 30)] = (houseLabels[(int) (divisionalChartCalculator.divisionalLongitude(alpDegrees, 5) / 30)] + " " + getResources().getString(R.string.ALP)).trim();
        dashaLabels = getResources().getStringArray(R.array.divisions);
        chartView.setChartData(houseLabels, (int) (divisionalChartCalculator.divisionalLongitude(calculator.result.ascendant, 5) / 30), getDagdhaRashi(), 0, dashaLabels[5]);
        chartView.draw(canvas);
        chartStyle = astroUtils.getIntPreference("CHART_STYLE");
        if (chartStyle == 1 || chartStyle == 2)
            i = chartSettings.dp20Size;
        else i = 0;
        dpToPx = astroUtils.getScreenWidth();
        linear.addView(chartView, dpToPx, dpToPx + i);
        return rootView;
    }

    /**
     * Plain holder for one moment and place; callers combine hour, minute and second into decimal
     * hours, and pass timezone and dst to the calculators unchanged.
     */
    public final class BirthDetails {
        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        public double longitude;
        public double latitude;
        public double timezone;
        public double dst;
    }
}
