/*
 * Builds a table of 27 star rows by four pada columns, starting from the star that holds the
 * computed ascendant. Birth data from the arguments feeds a ChartCalculator, and its Julian day
 * seeds a chain of cells. Each cell runs from the previous cell's end to a new end from
 * computeLongitude. The field startLongitude is shared state: each step stores the last end there
 * before computeLongitude reads it, so cells must be filled in order. AstroUtils renders the
 * filled ChartThemePalette into the holder layout that is returned.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class ChartTableFragment4 extends Fragment {

    /**
     * Running base read by computeLongitude; first set to the Julian day, then to each cell's end
     * value.
     */
    public double startLongitude;
    public AstroUtils calculator;

    public ChartTableFragment4() {
    }

    public ChartInput chartInput;

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle icicle) {
        calculator = new AstroUtils(getContext());

        chartInput = new ChartInput();
        chartInput.day = getArguments().getInt("day");
        chartInput.month = getArguments().getInt("month");
        chartInput.year = getArguments().getInt("year");
        chartInput.hour = getArguments().getInt("hour");
        chartInput.minute = getArguments().getInt("minute");
        chartInput.second = getArguments().getInt("second");
        chartInput.placeLongitude = getArguments().getDouble("placeLongitude");
        chartInput.placeLatitude = getArguments().getDouble("placeLatitude");
        chartInput.timezone = getArguments().getDouble("timezone");
        chartInput.dst = getArguments().getDouble("dst");

        ChartCalculator c = new ChartCalculator(
                getContext(),
                chartInput.day,
                chartInput.month,
                chartInput.year,
                chartInput.hour,
                chartInput.minute,
                chartInput.second,
                chartInput.placeLongitude,
                chartInput.placeLatitude,
                chartInput.timezone,
                chartInput.dst);
        c.computePlanets();
        c.computeLagna();
        chartInput.startLongitude = c.result.dateTime.getJulDay();

        View table_holder = inf.inflate(R.layout.alp_chart_table_holder, null);
        LinearLayout l = (LinearLayout) table_holder.findViewById(R.id.chart);
        l.removeAllViews();

        ChartThemePalette returnValue = new ChartThemePalette(getContext());

        View v = getLayoutInflater().inflate(R.layout.chart_table_holder, null);

        double d = c.result.ascendant;

        returnValue.labelGrid = new String[28][1];
        returnValue.labelGrid[0][0] = getResources().getString(R.string.name);

        int num = AstroUtils.toNakshatra(d);
        for (int i = 1; i < 28; i++) {
            String[] p = getResources().getStringArray(R.array.stars);
            // Row i uses star index num + i - 1 passed through wrapIndex with 27, so the list
            // starts from the ascendant's star num and runs on through the 27-entry array.
            returnValue.labelGrid[i][0] = i + ". " + p[calculator.wrapIndex(num + i - 1, 27)];
        }

        returnValue.textGrid = new String[28][4];
        returnValue.textGrid[0][0] = getResources().getString(R.string.onlypada) + " 1";
        returnValue.textGrid[0][1] = getResources().getString(R.string.onlypada) + " 2";
        returnValue.textGrid[0][2] = getResources().getString(R.string.onlypada) + " 3";
        returnValue.textGrid[0][3] = getResources().getString(R.string.onlypada) + " 4";

        int x = AstroUtils.toSubdivision(d);
        double from = chartInput.startLongitude;
        startLongitude = from;

        // tm counts whole 200/60-degree parts in d; e.g. d = 100 gives (int) 30.0 = 30. The first
        // loop wraps it at 108, the number of such parts in 360 degrees.
        int tm = (int) (d * 60.0 / 200.0);
        double lon = computeLongitude(d);

        for (int i = 0; i < 4; i++) {
            // Padas before the ascendant's subdivision x get a dash; only the later padas of row 1
            // get ranges.
            if(i<x)
                returnValue.textGrid[1][i] = "-";
            else {
                StringBuilder builder = new StringBuilder();
                NotificationTypes.appendValue(calculator, from, builder, " to\n");
                returnValue.textGrid[1][i] = builder.append(calculator.formatDateWithMonthName(lon)).toString();

                tm = calculator.wrapIndex(tm + 1, 108);
                // startLongitude must hold the current end before computeLongitude runs, because
                // the next end is measured from it.
                startLongitude = lon;
                // The 1E-10 nudge keeps floating-point rounding of tm * 200 / 60.0 * 60 from
                // falling just below a multiple of 200 before wrapping.
                double next = computeLongitude(tm * 200 / 60.0 + 1E-10);
                from = lon;
                lon = next;
            }
        }

        for (int i = 2; i < 28; i++) {
            for (int j = 0; j < 4; j++) {
                // Here the end is computed before tm advances, so when row 1 filled any cell the
                // first pass repeats the value held in lon and row 2 starts where row 1 ended.
                double next = computeLongitude(tm * 200 / 60.0 + 1E-10);

                StringBuilder builder = new StringBuilder();
                NotificationTypes.appendValue(calculator, from, builder, " to\n");
                returnValue.textGrid[i][j] = builder.append(calculator.formatDateWithMonthName(next)).toString();
                tm = calculator.wrapIndex(tm + 1, 180);
                startLongitude = next;
                from = next;
            }
        }

        // getDimension returns pixels as a float, truncated by the cast; the secondary stroke
        // array holds one width per pada column.
        returnValue.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp140)};
        returnValue.primaryFill = new int[]{(int) getResources().getDimension(R.dimen.dp50)};
        returnValue.secondaryFill = new int[]{(int) getResources().getDimension(R.dimen.dp50)};
        returnValue.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp160), (int) getResources().getDimension(R.dimen.dp160), (int) getResources().getDimension(R.dimen.dp160), (int) getResources().getDimension(R.dimen.dp160)};
        returnValue.selectedColumn = R.id.table;
        returnValue.selectedRow = R.id.freeze;

        v = calculator.renderChartTable(v, returnValue);

        l.addView(v);
        return table_holder;
    }

    /**
     * Wraps a*60 with 200, scales that by 3652.462/1800 and subtracts it from the current
     * startLongitude plus a fixed 405.829... offset, so the result depends on the field's value at
     * call time.
     */
    public double computeLongitude(double a)
    {
        double b = AstroUtils.wrapValue(a * 60.0, 200) * 3652.462 / 1800.0;
        return  startLongitude - b + 405.8291111111111 ;
    }

    /**
     * Non-static inner holder for the argument values; its startLongitude receives the chart's
     * Julian day.
     */
    public final class ChartInput {
        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        public double placeLongitude;
        public double placeLatitude;
        public double timezone;
        public double dst;
        public double startLongitude;
    }

}
