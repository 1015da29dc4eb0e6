/*
 * Builds a two-table view of ten time slots for one day at the default place. The day, month, year
 * and hour arguments become a SweDate, which together with the place's coordinates and offsets
 * drives an AscendantCalculator. Five slots divide sunrise to sunset and five divide sunset to the
 * next sunrise. For each slot the calculator's getDashaLordAt picks an activity name for each of
 * five columns. Slot numbers and times go into a narrow ChartView2 in the freeze container, and
 * activity names into a wider one in the table container.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class ChartFragment8 extends Fragment {

    /**
     * getArguments() must be non-null here; a missing key yields 0 from the Bundle getters.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        //assigning all data from arguments passed
        int day = getArguments().getInt("day");
        int month = getArguments().getInt("month");
        int year = getArguments().getInt("year");
        double hours = getArguments().getDouble("hour");

        AstroUtils astroUtils = new AstroUtils(getContext());
        ContentValues place = astroUtils.loadDefaultPlaceData();

        SweDate julianDate = new SweDate(year, month, day, hours);
        //get the sunrise and sunset data for passed day
        double longitude = place.getAsDouble("longitude");
        double latitude = place.getAsDouble("latitude");
        // The stored gmt value is sign-flipped before it is passed as rawOffset.
        double rawOffset = place.getAsDouble("gmt") * -1;
        double dstOffset = place.getAsDouble("dst");
        AscendantCalculator ascendantCalculator = new AscendantCalculator(getContext(), julianDate, longitude, latitude, rawOffset, dstOffset);

        View createdView = layoutInflater.inflate(R.layout.chart_table_holder, null);

        // Row 0 holds column titles and rows 1 to 10 hold one slot each; headers have two columns
        // and values five.
        String[][] headerStrings = new String[11][2];
        String[][] valueStrings = new String[11][5];
        //day pakshi for charts
        headerStrings[0][0] = getResources().getString(R.string.slno);
        headerStrings[0][1] = getResources().getString(R.string.time);
        // The first five entries of the pakshi array become the value table's column titles, so
        // that array needs at least five entries.
        valueStrings[0][0] = getResources().getStringArray(R.array.pakshi)[0];
        valueStrings[0][1] = getResources().getStringArray(R.array.pakshi)[1];
        valueStrings[0][2] = getResources().getStringArray(R.array.pakshi)[2];
        valueStrings[0][3] = getResources().getStringArray(R.array.pakshi)[3];
        valueStrings[0][4] = getResources().getStringArray(R.array.pakshi)[4];

        double dayDuration = (ascendantCalculator.getSunset() - ascendantCalculator.getSunrise());
        double dayPakshiIntervalDay = dayDuration / 5.0d;
        // Adding 24 to the next sunrise keeps the night span positive; sunset 18.5 and next
        // sunrise 6.2 give (30.2 − 18.5)/5 = 2.34 hours.
        double dayPakshiIntervalNight = ((ascendantCalculator.getNextSunrise() + 24d) - ascendantCalculator.getSunset()) / 5d;
        // b starts one interval after sunrise, so each row shows the end time of its slot. With
        // sunrise 6 and sunset 18, row 1 shows 8.4, row 5 shows sunset and row 10 shows the next
        // sunrise.
        double b = ascendantCalculator.getSunrise() + dayPakshiIntervalDay;
        for (int i = 1; i < 11; i++) {
            headerStrings[i][0] = String.valueOf(i);
            // b can pass 24 during the night slots, so it goes through wrapValue(b, 24) before
            // formatting.
            headerStrings[i][1] = AstroUtils.formatTimeOfDay(AstroUtils.wrapValue(b, 24));
            // Each lookup uses one hour before the slot's end time, with column index 0–4. The
            // returned index must lie within the activity array.
            valueStrings[i][0] = getResources().getStringArray(R.array.activity)[ascendantCalculator.getDashaLordAt(AstroUtils.wrapValue(b - 1, 24), 0)];
            valueStrings[i][1] = getResources().getStringArray(R.array.activity)[ascendantCalculator.getDashaLordAt(AstroUtils.wrapValue(b - 1, 24), 1)];
            valueStrings[i][2] = getResources().getStringArray(R.array.activity)[ascendantCalculator.getDashaLordAt(AstroUtils.wrapValue(b - 1, 24), 2)];
            valueStrings[i][3] = getResources().getStringArray(R.array.activity)[ascendantCalculator.getDashaLordAt(AstroUtils.wrapValue(b - 1, 24), 3)];
            valueStrings[i][4] = getResources().getStringArray(R.array.activity)[ascendantCalculator.getDashaLordAt(AstroUtils.wrapValue(b - 1, 24), 4)];
            // day intervals until the fifth slot, night intervals after it
            if (i < 5) {
                // For i of 1 to 4 the day interval is added, so the value for row 5 equals sunset;
                // from i = 5 on, night intervals are added.
                b = b + dayPakshiIntervalDay;
            } else {
                b = b + dayPakshiIntervalNight;
            }
        }


        // One-element arrays: each table receives a single header color, text color and text size.
        int[] textSizes2 = new int[1];
        int[] textColors2 = new int[1];
        int[] headerColors2 = new int[1];
        int[] textSizes = new int[1];
        int[] textColors = new int[1];
        int[] headerColors = new int[1];
        //chart table

        ChartStyleConfig tableStyle = new ChartStyleConfig(getContext());

        int[] rowHeight2 = new int[1];
        rowHeight2[0] = (int) getResources().getDimension(R.dimen.dp30);
        // Width fits the two dp80 columns plus a dp5 margin.
        int tableWidth2 = (int) getResources().getDimension(R.dimen.dp80) * 2 + (int) getResources().getDimension(R.dimen.dp5);
        // Height is twelve row heights of dp30.
        int tableHeight2 = 12 * rowHeight2[0];
        ChartView2 chartView2 = new ChartView2(getContext());
        chartView2.setTableData(new int[]{(int) (getResources().getDimension(R.dimen.dp80)), (int) (getResources().getDimension(R.dimen.dp80))}, rowHeight2, new boolean[]{true}, headerStrings);


        // Both tables get the same style: black border of dp2 width, orange header, black sp12
        // text and transparent fills.
        headerColors[0] = tableStyle.orangeColor;
        textColors[0] = tableStyle.blackColor;
        textSizes[0] = tableStyle.sp12Size;
        chartView2.applyStyle(Color.BLACK, tableStyle.dp2Size, headerColors, new int[]{Color.TRANSPARENT}, textColors, textSizes, new int[]{Color.TRANSPARENT});
        Bitmap bitmap2 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap2);
        chartView2.draw(canvas2);
        ((LinearLayout) createdView.findViewById(R.id.freeze)).removeAllViews();
        ((LinearLayout) createdView.findViewById(R.id.freeze)).addView(chartView2, tableWidth2, tableHeight2);

        //table for values

        int tableWidth = (int) getResources().getDimension(R.dimen.dp70) * 4 + (int) getResources().getDimension(R.dimen.planetDetailsWidth);
        int tableHeight = 12 * rowHeight2[0];
        ChartView2 chartView = new ChartView2(getContext());
        // The five value columns reuse the header table's row height so the rows line up side by
        // side.
        chartView.setTableData(new int[]{(int) (getResources().getDimension(R.dimen.dp70)), (int) (getResources().getDimension(R.dimen.dp70)), (int) (getResources().getDimension(R.dimen.dp70)), (int) (getResources().getDimension(R.dimen.dp70)), (int) (getResources().getDimension(R.dimen.dp80))}, new int[]{rowHeight2[0]}, new boolean[]{true}, valueStrings);


        headerColors2[0] = tableStyle.orangeColor;
        textColors2[0] = tableStyle.blackColor;
        textSizes2[0] = tableStyle.sp12Size;
        chartView.applyStyle(Color.BLACK, tableStyle.dp2Size, headerColors2, new int[]{Color.TRANSPARENT}, textColors2, textSizes2, new int[]{Color.TRANSPARENT});
        Bitmap temp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        chartView.draw(canvas);
        ((LinearLayout) createdView.findViewById(R.id.table)).removeAllViews();

        ((LinearLayout) createdView.findViewById(R.id.table)).addView(chartView, tableWidth, tableHeight);


        return createdView;
    }
}
