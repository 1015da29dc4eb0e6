/*
 * Builds a 25-row table of the 24 horas from one sunrise to the next and shows it in a ChartView2.
 * The date comes from the fragment arguments and the place from the default saved place data.
 * These feed an AscendantCalculator, whose weekday picks the starting position in a seven-planet
 * sequence and whose sunrise times give each hora's start and end. The rows fill a string grid
 * that is passed to the chart with setTableData and styled with applyStyle, and the chart then
 * replaces any views already in the layout's table container.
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

public class HoraFragment extends Fragment {
	// planet shown for each position in the hora sequence
	private static final int[] planetIndex = { 0, 5, 3, 1, 6, 4, 2 };

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The arguments must hold day, month, year and hour.
		final int dayofmonth = getArguments().getInt("day");
		final int month = getArguments().getInt("month");
		final int year = getArguments().getInt("year");
		final double stdHour = getArguments().getDouble("hour");

		final AstroUtils u = new AstroUtils(getContext());
		final ContentValues loc = u.loadDefaultPlaceData();
		final SweDate mDate = new SweDate(year, month, dayofmonth, stdHour);
		final double longitude = loc.getAsDouble("longitude");
		final double latitude = loc.getAsDouble("latitude");
		final double gmt = loc.getAsDouble("gmt");
		final double dst = loc.getAsDouble("dst");
		// The place's GMT offset is passed negated.
		final AscendantCalculator calculator = new AscendantCalculator(getContext(), mDate, longitude, latitude, -1 * gmt, dst);

		final View view = inflater.inflate(R.layout.chart_table_holder, null);
		final LinearLayout table = view.findViewById(R.id.table);
		final String[][] t = new String[25][4];

		// the first hora of the day starts at the weekday's position in the sequence
		final int startIndex = new int[] { 0, 3, 6, 2, 5, 1, 4 }[calculator.getWeekday()];

		t[0][0] = getResources().getString(R.string.slno);
		t[0][1] = getResources().getString(R.string.name);
		t[0][2] = getResources().getString(R.string.startTime);
		t[0][3] = getResources().getString(R.string.time);

		// each hora lasts a 24th of the time from sunrise to the next sunrise
		final double nextSunrise = calculator.getNextSunrise() + 24;
		final double currentSunrise = calculator.getSunrise();
		final double duration = nextSunrise - currentSunrise;
		final double horaLength = duration / 24;
		final String[] planetNames = getResources().getStringArray(R.array.planets);
		double time = calculator.getSunrise();
		// Each hora ends horaLength after it starts, and that end becomes the next row's start;
		// both times pass through wrapValue with 24 before formatting.
		for (int i = 1; i < 25; i++) {
			t[i][0] = String.valueOf(i);
			final int position = AstroUtils.wrapIndex(startIndex + i - 1, 7);
			t[i][1] = planetNames[planetIndex[position]];
			t[i][2] = AstroUtils.formatTimeOfDay(AstroUtils.wrapValue(time, 24));
			time += horaLength;
			t[i][3] = AstroUtils.formatTimeOfDay(AstroUtils.wrapValue(time, 24));
		}

		final int[] heights = new int[] { (int) getResources().getDimension(R.dimen.dp30) };

		final int width = (int) getResources().getDimension(R.dimen.dp110) + (int) getResources().getDimension(R.dimen.dp110) + (int) getResources().getDimension(R.dimen.dp110);
		final ChartStyleConfig s = new ChartStyleConfig(getContext());
		final ChartView2 chartView = new ChartView2(getContext());
		final int[] widths = new int[] { (int) getResources().getDimension(R.dimen.dp80), (int) getResources().getDimension(R.dimen.dp80), (int) getResources().getDimension(R.dimen.dp80), (int) getResources().getDimension(R.dimen.dp80) };
		// Only row 0, the header, is bold and so gets the orange background; the fill color 0
		// below means no row fill.
		final boolean[] isBold = new boolean[] { true };
		chartView.setTableData(widths, heights, isBold, t);

		chartView.applyStyle(Color.BLACK, s.dp2Size, new int[] { s.orangeColor }, new int[] { 0 }, new int[] { s.blackColor }, new int[] { s.sp12Size }, new int[] { 0 });
		final Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		chartView.draw(canvas);
		table.removeAllViews();
		// The height is 26 row heights for the 25 rows, and the width is three dp110 units.
		table.addView(chartView, width, heights[0] * 26);
		return view;
	}
}
