/*
 * Builds a table of 80 consecutive periods that starts at sunrise on the date given in the
 * arguments, computed for the default stored place. Each row's start time is the previous row's
 * end time. The next period is found by moving the SweDate 15 seconds past that end and asking
 * AscendantCalculator for fresh boundaries. The rows feed a ChartView2 table that is sized from
 * fixed column widths and added to the layout.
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

public class ChartTableFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int year;
		int month;
		int day;
		double hour;
		day = getArguments().getInt("day");
		month = getArguments().getInt("month");
		year = getArguments().getInt("year");

		// The hour is read as a decimal double, unlike the int fields used by the chart fragments.
		hour = getArguments().getDouble("hour");
		AstroUtils generalUtils = new AstroUtils(getContext());

		ContentValues defaultLocation = generalUtils.loadDefaultPlaceData();
		SweDate jD = new SweDate(year, month, day, hour);
		generalUtils.createEphemeris(jD);
		// The stored "gmt" value is negated before it is passed as the timezone.
		AscendantCalculator jPanchang = new AscendantCalculator(getContext(), jD, defaultLocation.getAsDouble("longitude"), defaultLocation.getAsDouble("latitude"), defaultLocation.getAsDouble("gmt") * -1, defaultLocation.getAsDouble("dst"));

                View listView = inflater.inflate(R.layout.chart_table_holder, null);

        // Row 0 is the header and rows 1 to 80 are periods.
        final int PERIOD_SIZE = 81;
        String[][] data = new String[PERIOD_SIZE][4];
        data[0][0] = getResources().getString(R.string.slno);
        data[0][1] = getResources().getString(R.string.ptatva);
        data[0][2] = getResources().getString(R.string.startTime);
        data[0][3] = getResources().getString(R.string.time);

        // The first period starts at sunrise.
        double startTime = jPanchang.getSunrise();
        for (int i = 1; i < PERIOD_SIZE; i++){
            // The first pass asks from sunrise; later passes ask from jD's hour, which the
            // previous pass left 15 seconds past that period's end. boundaries[0] picks the tatva
            // name through its absolute value, and boundaries[1] is the end as a Julian day.
            double[] boundaries = jPanchang.getPeriodBoundaries(i == 1 ? startTime : jD.getHour());
            data[i][0] = String.valueOf(i);
            data[i][1] = getResources().getStringArray(R.array.tatva)[Math.abs((int) boundaries[0])];
            data[i][2] = AstroUtils.formatTimeOfDay(startTime);
            // The end time shown here also becomes the next row's start.
            jD.setJulDay(boundaries[1]);
            startTime = jD.getHour();
            data[i][3] = AstroUtils.formatTimeOfDay(startTime);
            // Step 15 seconds past the end of the period
            jD.setJulDay(boundaries[1] += (double) 15 / 86400);
        }



        final int INTERNAL_WIDTH = (int) getResources().getDimension(R.dimen.dp10);
        int tableColumnWidth[] = new int[]{
                (int) getResources().getDimension(R.dimen.dp80),
                (int) getResources().getDimension(R.dimen.dp70),
                (int) getResources().getDimension(R.dimen.dp80),
                (int) getResources().getDimension(R.dimen.dp80)};
        int tableRowHeight[] = new int[]{(int) getResources().getDimension(R.dimen.dp30)};
        boolean firstRowHeading[] = new boolean[]{
                true,
        };
        // Total width is the sum of the columns plus the inner margin, e.g. 80 + 70 + 80 + 80 + 10
        // = 320 dp, converted to pixels.
        int width = 0;
        for (int i: tableColumnWidth){
            width += i;
        }
        width += INTERNAL_WIDTH;

        ChartStyleConfig consts = new ChartStyleConfig(getContext());
        ChartView2 tableLayout = new ChartView2(getContext());
        tableLayout.setTableData(tableColumnWidth,
                tableRowHeight,
                firstRowHeading,
                data);
        int lineColor = Color.BLACK;
        int textColorFirstRow = consts.orangeColor;
        int textColorColumns = consts.blackColor;
        // The header row is drawn in orange and the other cells in black at sp12.
        tableLayout.applyStyle(lineColor, consts.dp2Size, new int[]{textColorFirstRow}, new int[]{0}, new int[]{textColorColumns}, new int[]{consts.sp12Size}, new int[]{0});

        Bitmap bg = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas chartCanvas = new Canvas(bg);
        tableLayout.draw(chartCanvas);
        LinearLayout containerLayout = listView.findViewById(R.id.table);
        containerLayout.removeAllViews();
        // Height allows 82 rows of dp30, one more than the 81 data rows.
        containerLayout.addView(tableLayout, width, tableRowHeight[0] * (PERIOD_SIZE + 1));


		return listView;
	}
}
