/*
 * Builds and shows a table that splits the time from sunrise to the next sunrise into 16 equal
 * periods, each with a label from the gunatatva string array and its start and end clock times.
 * onCreateView reads "day", "month", "year" and "hour" from the fragment arguments, so those keys
 * must be set before the fragment is shown. It joins them with the default place's longitude,
 * latitude, gmt and dst to build an AscendantCalculator and fills a string grid from that
 * calculator's sunrise times. It then passes the grid, fixed column widths and a style to a
 * ChartView2 placed in the layout's table container.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class ChartTableFragment2 extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arg = getArguments();
        int day = arg.getInt("day");
        int month = arg.getInt("month");
        int year = arg.getInt("year");
        double hour = arg.getDouble("hour");
        Context context = getContext();
        AstroUtils settings = new AstroUtils(context);
        ContentValues placeData = settings.loadDefaultPlaceData();
        SweDate _julianDay = new SweDate(year, month, day, hour);
        // The stored gmt value is passed with its sign flipped, while dst is passed as stored.
        AscendantCalculator lagnaCalculator = new AscendantCalculator(context, _julianDay, placeData.getAsDouble("longitude"), placeData.getAsDouble("latitude"), -1 * placeData.getAsDouble("gmt"), placeData.getAsDouble("dst"));

        View view = inflater.inflate(R.layout.chart_table_holder, null);
        // Row 0 holds the four column headers and rows 1 to 16 hold one period each;
        // Array.newInstance with this dimension array yields a String[17][4].
        int[] size = {17, 4};

        String[][] cellarray = (String[][]) Array.newInstance(String.class, size);
        cellarray[0][0] = getResources().getString(R.string.slno);
        cellarray[0][1] = getResources().getString(R.string.tatvaguna);
        cellarray[0][2] = getResources().getString(R.string.startTime);
        cellarray[0][3] = getResources().getString(R.string.time);

        // divide the day into 16 equal periods
        int startIndex = lagnaCalculator.getDayPartIndex();
        // The 24 assumes the next sunrise is a clock time on the following day. For example,
        // sunrise 6.0 and next sunrise 6.1 give (24 + 6.1 - 6.0) / 16 = 1.50625 hours per period.
        double duration = (24 + lagnaCalculator.getNextSunrise() - lagnaCalculator.getSunrise()) / 16d;
        double currentTime = lagnaCalculator.getSunrise();
        double endtime = currentTime + duration;
        for (int i = 1; i < 17; i++) {
            cellarray[i][0] = String.valueOf(i);
            String[] tatvas = getResources().getStringArray(R.array.gunatatva);
            // Row i uses index startIndex + i - 1, so row 1 starts at the calculator's day-part
            // index and each later row steps by one, wrapped by wrapIndex with 3.
            cellarray[i][1] = tatvas[AstroUtils.wrapIndex(startIndex + i - 1, 3)];
            // Start and end sums pass 24 after midnight, so each time goes through wrapValue with
            // 24 before it is formatted.
            cellarray[i][2] = AstroUtils.formatTimeOfDay(AstroUtils.wrapValue(currentTime, 24));
            cellarray[i][3] = AstroUtils.formatTimeOfDay(AstroUtils.wrapValue(endtime, 24));
            currentTime = currentTime + duration;
            // The end is recomputed from the advanced start, so each row's end time equals the
            // next row's start time.
            endtime = currentTime + duration;
        }

        // Widths are pixel sizes from dimension resources, in column order; their sum sets the
        // table view's width.
        int[] columnWidthArray = {(int) getResources().getDimension(R.dimen.dp80),
                (int) getResources().getDimension(R.dimen.dp110),
                (int) getResources().getDimension(R.dimen.dp80),
                (int) getResources().getDimension(R.dimen.dp80)};
        int[] rowHeightArray = {(int) getResources().getDimension(R.dimen.dp30)};
        boolean[] shouldScaleArray = {true};

        int tableWidth = columnWidthArray[0] + columnWidthArray[1] + columnWidthArray[2] + columnWidthArray[3];

        ChartStyleConfig styleConfig = new ChartStyleConfig(getContext());
        ChartView2 table = new ChartView2(getContext());
        table.setTableData(columnWidthArray, rowHeightArray, shouldScaleArray, cellarray);
        table.applyStyle(Color.BLACK, styleConfig.dp2Size, new int[]{styleConfig.orangeColor}, new int[]{0}, new int[]{styleConfig.blackColor}, new int[]{styleConfig.sp12Size}, new int[]{0});
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        table.draw(canvas);
        LinearLayout mainLayout = view.findViewById(R.id.table);
        mainLayout.removeAllViews();
        // The height reserves the single row height 17 times for the grid's rows, plus one more
        // row height.
        mainLayout.addView(table, tableWidth, rowHeightArray[0] * size[0] + rowHeightArray[0]);
        return view;
    }
}
