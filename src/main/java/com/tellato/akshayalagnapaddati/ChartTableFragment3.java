/*
 * Builds a 12-column, 8-row table of sign counts for a chart progressed from the birth moment to a
 * transit moment. onCreateView reads both moments from the fragment arguments, has ChartCalculator
 * work out the natal ascendant and cusps, and measures the Julian-day gap between the two moments
 * as elapsed years. It moves the ascendant forward by that many years, then walks 12 longitudes 30
 * degrees apart. For each column it turns the longitude into cusp indices and writes, into every
 * row, the 1-based count from a reference sign to the sign of a cusp. Counts of 6, 8, 10 and 12
 * are drawn on a red box.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * All state lives in public fields that are filled during onCreateView, so they are null or zero
 * until the view has been created.
 */
public class ChartTableFragment3 extends Fragment {
    /**
     * Inflated layout that holds every table cell and is what onCreateView returns.
     */
    public View chartView;
    public TextView[] rowThirdCells;
    public TextView[] rowAscendantCells;
    public TextView[] rowFirstCells;
    public TextView[] rowSecondCells;
    public TextView[] rowFourthCells;
    public TextView[] rowFifthCells;
    public TextView[] rowSixthCells;
    public TextView[] rowSeventhCells;
    /**
     * Supplies wrapValue, wrapIndex and buildPeriodChain, and is passed to HoroUtils.getSignAt for
     * each column.
     */
    public AstroUtils mathHelper;
    public BirthData birthData;
    public BirthData transitData;

    /**
     * Only its nakshatraOrder array is read, to pick the cusp index for the ascendant row.
     */
    public ChartStyleConfig tables;
    /**
     * Progressed longitude in degrees, equal to offsetLongitude once onCreateView has run.
     */
    public double lagnaDegree;
    /**
     * Time between birth and transit, measured by one of two formulas depending on the "age"
     * argument.
     */
    public double elapsedYears;
    /**
     * Julian day of the transit moment, taken from the transit date and local clock time.
     */
    public double transitJulianDay;

    /**
     * Holds one moment and place as read from the arguments: a calendar date, a clock time,
     * longitude, latitude, timezone and dst.
     */
    public final class BirthData {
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
    }

    /**
     * Returns the 1-based count from sign pos to the sign holding cusps[idx], where a sign is the
     * cusp longitude divided by 30 and truncated. For example, a cusp at 95 degrees gives sign 3;
     * with pos 1 the difference 2 goes to wrapIndex with 12, and one is added to the result. idx
     * must be a valid index into cusps, or the call throws.
     */
    public final int signOf(double[] cusps, int pos, int idx) {
        return mathHelper.wrapIndex((int) (cusps[idx] / 30.0) - pos, 12) + 1;
    }

    /**
     * Needs non-null arguments; any missing key reads as 0. The table is filled entirely during
     * this call, so nothing is recalculated later.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mathHelper = new AstroUtils(getContext());
        tables = new ChartStyleConfig(getContext());

        // Birth values without a prefix go to ChartCalculator and to the birth Julian day.
        birthData = new BirthData();
        birthData.day = getArguments().getInt("day");
        birthData.month = getArguments().getInt("month");
        birthData.year = getArguments().getInt("year");
        birthData.hour = getArguments().getInt("hour");
        birthData.minute = getArguments().getInt("minute");
        birthData.second = getArguments().getInt("second");
        birthData.placeLongitude = getArguments().getDouble("placeLongitude");
        birthData.placeLatitude = getArguments().getDouble("placeLatitude");
        birthData.timezone = getArguments().getDouble("timezone");
        birthData.dst = getArguments().getDouble("dst");

        // Transit values use the same keys with a "transit_" prefix. In this method only their
        // date and time feed the result, through transitJd.
        transitData = new BirthData();
        transitData.day = getArguments().getInt("transit_day");
        transitData.month = getArguments().getInt("transit_month");
        transitData.year = getArguments().getInt("transit_year");
        transitData.hour = getArguments().getInt("transit_hour");
        transitData.minute = getArguments().getInt("transit_minute");
        transitData.second = getArguments().getInt("transit_second");
        transitData.placeLongitude = getArguments().getDouble("transit_placeLongitude");
        transitData.placeLatitude = getArguments().getDouble("transit_placeLatitude");
        transitData.timezone = getArguments().getDouble("transit_timezone");
        transitData.dst = getArguments().getDouble("transit_dst");

        // The calculator is built from the birth moment only, so the cusps and ascendant are natal
        // values.
        ChartCalculator calculator = new ChartCalculator(
                getContext(),
                birthData.day, birthData.month, birthData.year,
                birthData.hour, birthData.minute, birthData.second,
                birthData.placeLongitude, birthData.placeLatitude,
                birthData.timezone, birthData.dst);
        // The loop below reads result.ascendant and result.cusps, so both calls come before it.
        calculator.computePlanets();
        calculator.computeLagna();
        // The chart view must exist before the lookups below.
        chartView = inflater.inflate(R.layout.alp_chart_table_holder, null);
        // Shows the bhavapostions section of the shared holder layout.
        chartView.findViewById(R.id.bhavapostions).setVisibility(View.VISIBLE);

        // Clock time as decimal hours, for example 10:30:00 gives 10.5.
        double hours2 = (double)birthData.hour
                + (birthData.minute / 60.0)
                + (birthData.second / 3600.0);
        double transitHours = (double)transitData.hour
                + (transitData.minute / 60.0)
                + (transitData.second / 3600.0);

        // Both moments are turned into Julian days from local date and decimal hours.
        SweDate birthJd = new SweDate(
                birthData.year, birthData.month, birthData.day, hours2);
        SweDate transitJd = new SweDate(
                transitData.year, transitData.month, transitData.day, transitHours);


        // Each row has one cell for each of the 12 columns. Index i in every row array is column i
        // + 1 of the loop.
        rowAscendantCells = new TextView[12];
        rowFirstCells = new TextView[12];
        rowSecondCells = new TextView[12];
        rowThirdCells = new TextView[12];
        rowFourthCells = new TextView[12];
        rowFifthCells = new TextView[12];
        rowSixthCells = new TextView[12];
        rowSeventhCells = new TextView[12];

        rowAscendantCells[0] = chartView.findViewById(R.id.a1);
        rowAscendantCells[1] = chartView.findViewById(R.id.a2);
        rowAscendantCells[2] = chartView.findViewById(R.id.a3);
        rowAscendantCells[3] = chartView.findViewById(R.id.a4);
        rowAscendantCells[4] = chartView.findViewById(R.id.a5);
        rowAscendantCells[5] = chartView.findViewById(R.id.a6);
        rowAscendantCells[6] = chartView.findViewById(R.id.a7);
        rowAscendantCells[7] = chartView.findViewById(R.id.a8);
        rowAscendantCells[8] = chartView.findViewById(R.id.a9);
        rowAscendantCells[9] = chartView.findViewById(R.id.a10);
        rowAscendantCells[10] = chartView.findViewById(R.id.a11);
        rowAscendantCells[11] = chartView.findViewById(R.id.a12);

        rowFirstCells[0] = chartView.findViewById(R.id.b1);
        rowFirstCells[1] = chartView.findViewById(R.id.b2);
        rowFirstCells[2] = chartView.findViewById(R.id.b3);
        rowFirstCells[3] = chartView.findViewById(R.id.b4);
        rowFirstCells[4] = chartView.findViewById(R.id.b5);
        rowFirstCells[5] = chartView.findViewById(R.id.b6);
        rowFirstCells[6] = chartView.findViewById(R.id.b7);
        rowFirstCells[7] = chartView.findViewById(R.id.b8);
        rowFirstCells[8] = chartView.findViewById(R.id.b9);
        rowFirstCells[9] = chartView.findViewById(R.id.b10);
        rowFirstCells[10] = chartView.findViewById(R.id.b11);
        rowFirstCells[11] = chartView.findViewById(R.id.b12);

        rowSecondCells[0] = chartView.findViewById(R.id.a21);
        rowSecondCells[1] = chartView.findViewById(R.id.a22);
        rowSecondCells[2] = chartView.findViewById(R.id.a23);
        rowSecondCells[3] = chartView.findViewById(R.id.a24);
        rowSecondCells[4] = chartView.findViewById(R.id.a25);
        rowSecondCells[5] = chartView.findViewById(R.id.a26);
        rowSecondCells[6] = chartView.findViewById(R.id.a27);
        rowSecondCells[7] = chartView.findViewById(R.id.a28);
        rowSecondCells[8] = chartView.findViewById(R.id.a29);
        rowSecondCells[9] = chartView.findViewById(R.id.a210);
        rowSecondCells[10] = chartView.findViewById(R.id.a211);
        rowSecondCells[11] = chartView.findViewById(R.id.a212);

        rowThirdCells[0] = chartView.findViewById(R.id.c1);
        rowThirdCells[1] = chartView.findViewById(R.id.c2);
        rowThirdCells[2] = chartView.findViewById(R.id.c3);
        rowThirdCells[3] = chartView.findViewById(R.id.c4);
        rowThirdCells[4] = chartView.findViewById(R.id.c5);
        rowThirdCells[5] = chartView.findViewById(R.id.c6);
        rowThirdCells[6] = chartView.findViewById(R.id.c7);
        rowThirdCells[7] = chartView.findViewById(R.id.c8);
        rowThirdCells[8] = chartView.findViewById(R.id.c9);
        rowThirdCells[9] = chartView.findViewById(R.id.c10);
        rowThirdCells[10] = chartView.findViewById(R.id.c11);
        rowThirdCells[11] = chartView.findViewById(R.id.c12);

        rowFourthCells[0] = chartView.findViewById(R.id.a31);
        rowFourthCells[1] = chartView.findViewById(R.id.a32);
        rowFourthCells[2] = chartView.findViewById(R.id.a33);
        rowFourthCells[3] = chartView.findViewById(R.id.a34);
        rowFourthCells[4] = chartView.findViewById(R.id.a35);
        rowFourthCells[5] = chartView.findViewById(R.id.a36);
        rowFourthCells[6] = chartView.findViewById(R.id.a37);
        rowFourthCells[7] = chartView.findViewById(R.id.a38);
        rowFourthCells[8] = chartView.findViewById(R.id.a39);
        rowFourthCells[9] = chartView.findViewById(R.id.a310);
        rowFourthCells[10] = chartView.findViewById(R.id.a311);
        rowFourthCells[11] = chartView.findViewById(R.id.a312);

        rowFifthCells[0] = chartView.findViewById(R.id.d1);
        rowFifthCells[1] = chartView.findViewById(R.id.d2);
        rowFifthCells[2] = chartView.findViewById(R.id.d3);
        rowFifthCells[3] = chartView.findViewById(R.id.d4);
        rowFifthCells[4] = chartView.findViewById(R.id.d5);
        rowFifthCells[5] = chartView.findViewById(R.id.d6);
        rowFifthCells[6] = chartView.findViewById(R.id.d7);
        rowFifthCells[7] = chartView.findViewById(R.id.d8);
        rowFifthCells[8] = chartView.findViewById(R.id.d9);
        rowFifthCells[9] = chartView.findViewById(R.id.d10);
        rowFifthCells[10] = chartView.findViewById(R.id.d11);
        rowFifthCells[11] = chartView.findViewById(R.id.d12);

        rowSixthCells[0] = chartView.findViewById(R.id.a41);
        rowSixthCells[1] = chartView.findViewById(R.id.a42);
        rowSixthCells[2] = chartView.findViewById(R.id.a43);
        rowSixthCells[3] = chartView.findViewById(R.id.a44);
        rowSixthCells[4] = chartView.findViewById(R.id.a45);
        rowSixthCells[5] = chartView.findViewById(R.id.a46);
        rowSixthCells[6] = chartView.findViewById(R.id.a47);
        rowSixthCells[7] = chartView.findViewById(R.id.a48);
        rowSixthCells[8] = chartView.findViewById(R.id.a49);
        rowSixthCells[9] = chartView.findViewById(R.id.a410);
        rowSixthCells[10] = chartView.findViewById(R.id.a411);
        rowSixthCells[11] = chartView.findViewById(R.id.a412);

        rowSeventhCells[0] = chartView.findViewById(R.id.e1);
        rowSeventhCells[1] = chartView.findViewById(R.id.e2);
        rowSeventhCells[2] = chartView.findViewById(R.id.e3);
        rowSeventhCells[3] = chartView.findViewById(R.id.e4);
        rowSeventhCells[4] = chartView.findViewById(R.id.e5);
        rowSeventhCells[5] = chartView.findViewById(R.id.e6);
        rowSeventhCells[6] = chartView.findViewById(R.id.e7);
        rowSeventhCells[7] = chartView.findViewById(R.id.e8);
        rowSeventhCells[8] = chartView.findViewById(R.id.e9);
        rowSeventhCells[9] = chartView.findViewById(R.id.e10);
        rowSeventhCells[10] = chartView.findViewById(R.id.e11);
        rowSeventhCells[11] = chartView.findViewById(R.id.e12);

        // The difference transitJulianDay - jd is in days and drives both formulas below.
        transitJulianDay = transitJd.getJulDay();
        double jd = birthJd.getJulDay();

        // A positive age selects the minute-based formula; zero, a negative value or a missing key
        // uses the day-based one.
        if (getArguments().getInt("age") > 0) {
            double userAge = getArguments().getInt("age");
            // With a positive age, the day difference is turned into minutes and divided by 12,
            // then added to the age less one, as in ALPTab. One day gives 1440 / 12 = 120.
            elapsedYears = userAge - 1 + (transitJulianDay - jd) * 24.0 * 60.0 / 12.0;
        } else {
            // Days are divided by 365.2462, so a gap of 730.4924 days gives 2.0.
            elapsedYears = (transitJulianDay - jd) / 365.2462;
        }

        // Three degrees are added per elapsed year. With an ascendant of 100 and elapsedYears
        // of 5, the sum before wrapping is 115.
        double offsetLongitude = mathHelper.wrapValue((3.0 * elapsedYears) + calculator.result.ascendant, 360);
        // Stored so the ascendant row can take its reference sign from this longitude.
        lagnaDegree = offsetLongitude;

        // One column per 30-degree step, starting from the progressed longitude
        double currentLongitude = offsetLongitude;

        // The column loop runs once per column, 12 times, each pass 30 degrees further on than the
        // last.
        for (int houseIdx = 1; houseIdx <= 12; houseIdx++) {
            // A nine-entry table of cusp indices, chosen by signIdx. The same array is also handed
            // to buildPeriodChain.
            String[] mapping = {"8","5","0","1","2","7","4","6","3"};
            // signIdx is used to index the nine-entry mapping, so getSignAt must return a value
            // from 0 to 8 here.
            int signIdx = HoroUtils.getSignAt(mathHelper, currentLongitude, 9);

            // Index 0 from the mapping, indices 1..3 from the "/"-separated period chain
            int[] planetSigns = new int[4];

            // The first cusp index comes straight from the mapping, for example signIdx 0 gives 8.
            planetSigns[0] = Integer.parseInt(mapping[signIdx]);

            // The longitude is scaled by 60 and wrapped by 200. A longitude of 115 gives 6900
            // before wrapping.
            double fractional = mathHelper.wrapValue(currentLongitude * 60.0, 200);
            // Builds a three-level chain from signIdx and the wrapped value, returned as numbers
            // joined by "/".
            String positionStr = mathHelper.buildPeriodChain(3, signIdx, 200.0, fractional, mapping);
            // The parts fill planetSigns[1..3]. More than three parts would throw, and fewer would
            // leave the remaining slots at 0.
            String[] positions = positionStr.split("/");

            int idx = 1;
            for (String pos : positions) {
                planetSigns[idx] = Integer.parseInt(pos);
                idx++;
            }

            // Sign of this column's longitude, for example 145 degrees gives 4. It is the
            // reference for the first, third, fifth and seventh rows.
            int pos = (int)(currentLongitude / 30.0);
            int col = houseIdx - 1;

            // Counted from the current column's sign
            int sign = signOf(calculator.result.cusps, pos, planetSigns[0]);
            // Rows first, third, fifth and seventh show planetSigns[0] to [3], each counted from
            // the column's own sign.
            rowFirstCells[col].setText(String.valueOf(sign));
            // Only counts 6, 8, 10 and 12 get the red style. Both branches set background and text
            // colour, so each cell's look depends only on its own count.
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowFirstCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowFirstCells[col].setTextColor(Color.WHITE);
            }
            else {
                rowFirstCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowFirstCells[col].setTextColor(Color.BLACK);
            }

            sign = signOf(calculator.result.cusps, pos, planetSigns[1]);
            rowThirdCells[col].setText(String.valueOf(sign));
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowThirdCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowThirdCells[col].setTextColor(Color.WHITE);
            }
            else {
                rowThirdCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowThirdCells[col].setTextColor(Color.BLACK);
            }

            sign = signOf(calculator.result.cusps, pos, planetSigns[2]);
            rowFifthCells[col].setText(String.valueOf(sign));
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowFifthCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowFifthCells[col].setTextColor(Color.WHITE);
            } else {
                rowFifthCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowFifthCells[col].setTextColor(Color.BLACK);
            }

            sign = signOf(calculator.result.cusps, pos, planetSigns[3]);
            rowSeventhCells[col].setText(String.valueOf(sign));
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowSeventhCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowSeventhCells[col].setTextColor(Color.WHITE);
            } else {
                rowSeventhCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowSeventhCells[col].setTextColor(Color.BLACK);
            }

            // lagnaDegree equals offsetLongitude, so this matches lagnaPos2 below and stays the
            // same in every column.
            int lagnaPos = (int)(lagnaDegree / 30.0);

            // Recomputes the same sign index as signIdx and maps it through nakshatraOrder instead
            // of the local mapping, then counts from the starting sign.
            int sign_ascendant = signOf(calculator.result.cusps, lagnaPos,tables.nakshatraOrder[HoroUtils.getSignAt(mathHelper, currentLongitude, 9)]);
            rowAscendantCells[col].setText(String.valueOf(sign_ascendant));
            if (sign_ascendant == 6 || sign_ascendant == 8 || sign_ascendant == 10 || sign_ascendant == 12) {
                rowAscendantCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowAscendantCells[col].setTextColor(Color.WHITE);
            } else {
                rowAscendantCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowAscendantCells[col].setTextColor(Color.BLACK);
            }

            int lagnaPos2 = (int)(offsetLongitude / 30.0); // sign of the starting longitude
            // Counted from the starting sign
            sign = signOf(calculator.result.cusps, lagnaPos2, planetSigns[1]);
            rowSecondCells[col].setText(String.valueOf(sign));
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowSecondCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowSecondCells[col].setTextColor(Color.WHITE);
            } else {
                rowSecondCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowSecondCells[col].setTextColor(Color.BLACK);
            }

            // Second chain index, counted from the starting sign, for the fourth row.
            sign = signOf(calculator.result.cusps, lagnaPos2, planetSigns[2]);

            rowFourthCells[col].setText(String.valueOf(sign));
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowFourthCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowFourthCells[col].setTextColor(Color.WHITE);
            } else {
                rowFourthCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowFourthCells[col].setTextColor(Color.BLACK);
            }

            // Third chain index, counted from the starting sign, for the sixth row.
            sign = signOf(calculator.result.cusps, lagnaPos2, planetSigns[3]);

            rowSixthCells[col].setText(String.valueOf(sign));
            if (sign == 6 || sign == 8 || sign == 10 || sign == 12) {
                rowSixthCells[col].setBackground(getContext().getDrawable(R.drawable.redbox));
                rowSixthCells[col].setTextColor(Color.WHITE);
            } else {
                rowSixthCells[col].setBackground(getContext().getDrawable(R.drawable.table_border));
                rowSixthCells[col].setTextColor(Color.BLACK);
            }

            // Moves to the next column. The value is wrapped by 360, so 350 plus 30 leads to a
            // longitude past a full circle being brought back into range.
            currentLongitude = mathHelper.wrapValue(currentLongitude + 30.0, 360);
        }

        // Every row's 12 cells have been given text, background and colour by this point.
        return chartView;
    }
}
