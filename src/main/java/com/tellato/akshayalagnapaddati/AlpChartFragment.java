/*
 * Builds the chart screen from fragment arguments that hold a birth moment and place plus a
 * transit moment. onCreateView computes the natal chart with ChartCalculator and writes the hora
 * and dasha text. It derives an age, then asks DashaCalculator.getLongitudeAt for a longitude at
 * the transit Julian day and draws two ChartView charts, for divisions 0 and 5, with the ARP label
 * added to the sign holding that longitude. getDagdhaRashi reads the birth and constants fields,
 * so it only works after onCreateView has filled them.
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

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class AlpChartFragment extends Fragment {
	public View rootView;
	public BirthDetails birth;
	public BirthDetails transit;
	/**
	 * Julian day of the transit moment, set in onCreateView from the "transit_" arguments.
	 */
	public double transitJulianDay;
	/**
	 * Longitude returned by getLongitudeAt for the transit Julian day; divided by 30 it gives the
	 * label index that gets the ARP mark.
	 */
	public double moonLongitude;
	/**
	 * Either a plain count of years between the two moments, or the "age" argument plus a scaled
	 * day offset; see the branch below.
	 */
	public double age;
	public AstroUtils panchang;
	public ChartStyleConfig constants;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int width, offset;
		panchang = new AstroUtils(getContext());
		constants = new ChartStyleConfig(getContext());
		birth = new BirthDetails();
		// getArguments() must be non-null here; any missing key makes Bundle return 0.
		birth.day = getArguments().getInt("day");
		birth.month = getArguments().getInt("month");
		birth.year = getArguments().getInt("year");
		birth.hour = getArguments().getInt("hour");
		birth.minute = getArguments().getInt("minute");
		birth.second = getArguments().getInt("second");
		birth.placeLongitude = getArguments().getDouble("placeLongitude");
		birth.placeLatitude = getArguments().getDouble("placeLatitude");
		birth.timezone = getArguments().getDouble("timezone");
		birth.dst = getArguments().getDouble("dst");


		// The transit moment uses the same fields as the birth moment, under keys prefixed with
		// "transit_".
		transit = new BirthDetails();
		transit.day = getArguments().getInt("transit_day");
		transit.month = getArguments().getInt("transit_month");
		transit.year = getArguments().getInt("transit_year");
		transit.hour = getArguments().getInt("transit_hour");
		transit.minute = getArguments().getInt("transit_minute");
		transit.second = getArguments().getInt("transit_second");
		transit.placeLongitude = getArguments().getDouble("transit_placeLongitude");
		transit.placeLatitude = getArguments().getDouble("transit_placeLatitude");
		transit.timezone = getArguments().getDouble("transit_timezone");
		transit.dst = getArguments().getDouble("transit_dst");

		ChartCalculator chartData = null;

			chartData = new ChartCalculator(getContext(),
					birth.day,
					birth.month,
					birth.year,
					birth.hour,
					birth.minute,
					birth.second,
					birth.placeLongitude,
					birth.placeLatitude,
					birth.timezone,
					birth.dst);
				// The result fields read later (ascendant, cusps, retrograde, combustion, lagna)
				// come from these two calls.
				chartData.computePlanets();
				chartData.computeLagna();

		rootView = inflater.inflate(R.layout.alp_chart_table_holder, null);
		TextView tv;

		// Decimal hours, e.g. 10:30:36 gives 10 + 0.5 + 0.01 = 10.51.
		double birthHours = birth.hour + (birth.minute/60.0) + (birth.second/3600.0);
		double tranHours = transit.hour + (transit.minute/60.0) + (transit.second/3600.0);
		SweDate j = new SweDate(birth.year, birth.month, birth.day, birthHours);
		SweDate jT = new SweDate(transit.year, transit.month, transit.day, tranHours);
		transitJulianDay = jT.getJulDay();
		double birthJulianDay = j.getJulDay();

		// With a positive "age" argument, the day difference is multiplied by 1440/12 = 120 and
		// added, e.g. age 30 and 2 days gives 270. Otherwise the day difference becomes years,
		// e.g. 730.5 / 365.2462 ≈ 2.0.
		if (getArguments().getInt("age") > 0){
			age = getArguments().getInt("age") + (transitJulianDay - birthJulianDay)*24*60/12;
		}
		else {
			age = (transitJulianDay - birthJulianDay) / 365.2462;
		}

			tv = (TextView) (rootView.findViewById(R.id.dashaBhukti));
			tv.setVisibility(View.VISIBLE);

		String dashaOptions[] = panchang.getPlanetLabelsB();
		AscendantCalculator jP = new AscendantCalculator(getContext(), j, birth.placeLongitude, birth.placeLatitude, birth.timezone, birth.dst);
		// The hora line names the planet at getVaraIndex in the planets array.
		String text = getResources().getString(R.string.hora) + ": " + getResources().getStringArray(R.array.planets)[jP.getVaraIndex()] + System.lineSeparator() + System.lineSeparator();
		text += getResources().getString(R.string.dasha) + ":" + System.lineSeparator();
		// The dasha listing is built from a 365.2462-day year, cusps[1] and both Julian days.
		text += panchang.buildFormattedChart(365.2462F, chartData.result.cusps[1], birthJulianDay, transitJulianDay, dashaOptions);
		tv.setText(text);
		// Slot 0 holds the ascendant, slots 1 onward hold the cusps and slot 10 holds the lagna,
		// so arraycopy only fits when cusps has at most 10 entries.
		double[] longitudes = new double[11];
		longitudes[0] = chartData.result.ascendant;
		System.arraycopy(chartData.result.cusps, 0, longitudes, 1, chartData.result.cusps.length);
		chartData.computeLagna();
		longitudes[10] = chartData.result.lagna;


		LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.chart);
		ll.removeAllViews();

		// The chart is drawn once onto this 10x10 off-screen bitmap before the view is added to
		// the layout.
		Bitmap bg = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bg);

		DivisionalChartCalculator divChart = new DivisionalChartCalculator(getContext());
		ChartLabelBuilder contents = new ChartLabelBuilder(getContext());
		ChartView chart = new ChartView(getContext());
		String[] summaryLabels = contents.buildDivisionalLabels(0, chartData.result.retrograde, chartData.result.combustion,
				 longitudes[10], chartData.result.cusps);
		// A second calculator with the same birth inputs; its cusps[1] is the start value passed
		// to computeDashas.
		ChartCalculator dashaChartData = new ChartCalculator(getContext(),
				birth.day,
				birth.month,
				birth.year,
				birth.hour,
				birth.minute,
				birth.second,
				birth.placeLongitude,
				birth.placeLatitude,
				birth.timezone,
				birth.dst);
		dashaChartData.computePlanets();
		dashaChartData.computeLagna();


		double hrsBirth = birth.hour + (birth.minute/60.00) + (birth.second/3600.00);
		SweDate jD = new SweDate(birth.year, birth.month, birth.day, hrsBirth);

		DashaCalculator pc11 = new DashaCalculator(getContext());
		// Level 5 dasha nodes from the birth Julian day; getLongitudeAt reads these nodes at the
		// transit day.
		ChartNode[] dashas = pc11.computeDashas(5, 365.2462F, dashaChartData.result.cusps[1],
				jD.getJulDay(), getResources().getStringArray(R.array.planets));

		double hrsTransit = transit.hour + (transit.minute/60.00) + (transit.second/3600.00);
		SweDate jDT = new SweDate(transit.year, transit.month, transit.day, hrsTransit);

		moonLongitude = pc11.getLongitudeAt(jDT.getJulDay(), dashas);
		// Sign index from the longitude, e.g. 95.4 / 30 truncates to 3.
		int userADVIndex = (int) (moonLongitude /30);
		TextView textView = (TextView) rootView.findViewById(R.id.firstTV);
		textView.setVisibility(View.VISIBLE);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);

		double moon = moonLongitude;
		// The pada from toSubdivision is shown 1-based.
		String val = "Age: " + panchang.formatYearsMonthsDays(age) + ",\n" + "ARP in " + getResources().getStringArray(R.array.stars)[panchang.toNakshatra(moon)] + " star, " + (panchang.toSubdivision(moon) + 1) + " pada";
		textView.setText(val);
		((Button) (rootView.findViewById(R.id.ALPLevels))).setVisibility(View.GONE);


					// trim removes the leading space when the label was empty, leaving just the
					// ARP text.
					summaryLabels[userADVIndex] = summaryLabels[userADVIndex] + " " + getResources().getString(R.string.ARP);
					summaryLabels[userADVIndex] = summaryLabels[userADVIndex].trim();

		// The sign index of the ascendant in division 0 is passed as the chart's ascendant sign.
		int ascendant = (int) (divChart.divisionalLongitude(chartData.result.ascendant, 0)/30);

		chart.setChartData(summaryLabels, ascendant, getDagdhaRashi(), 0, getResources().getStringArray(R.array.divisions)[0]);
		chart.draw(cv);
		int chartStyle = panchang.getIntPreference("CHART_STYLE");
		// Styles 1 and 2 get an extra dp20 of height on top of the square width.
		if(chartStyle == 1 || chartStyle == 2){
			offset = constants.dp20Size;
		}
		else {
			offset = 0;
		}


					width = panchang.getScreenWidth();

		// Height is the width plus the style offset.
		ll.addView(chart, width, width + offset);
		((LinearLayout) (rootView.findViewById(R.id.holder))).removeAllViews();





		// The second chart repeats the steps for division 5, reusing the division-0 longitudes and
		// natal results.
		LinearLayout mL = rootView.findViewById(R.id.chartAfterTable);
		mL.removeAllViews();


		double mD = moon;
		Bitmap bL = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas c5 = new Canvas(bL);
		DivisionalChartCalculator d = new DivisionalChartCalculator(getContext());
		ChartLabelBuilder ch = new ChartLabelBuilder(getContext());
		ChartView c = new ChartView(getContext());
		// Division-5 sign of the same ARP longitude, which selects the label to mark.
		int moonP = (int) (d.divisionalLongitude(mD, 5)/30);
		String[] labels = ch.buildDivisionalLabels(5, chartData.result.retrograde, chartData.result.combustion,
				longitudes[10], chartData.result.cusps);
		labels[moonP] = labels[moonP] + " " + getResources().getString(R.string.ARP);
		labels[moonP] = labels[moonP].trim();
		// Despite its name, sunPos holds the division-5 sign of the ascendant, which serves as the
		// chart's ascendant sign.
		int sunPos = (int)((d.divisionalLongitude(chartData.result.ascendant, 5))/30);
		int[] pos = getDagdhaRashi();
		c.setChartData(labels, sunPos, pos, 0,
				getResources().getStringArray(R.array.divisions)[5]);
		c.draw(c5);
		chartStyle = panchang.getIntPreference("CHART_STYLE");
		if(chartStyle == 1 || chartStyle == 2){
			offset = constants.dp20Size;
		}
		else {
			offset = 0;
		}
		width = panchang.getScreenWidth();

		mL.addView(c, width, width + offset);
		return rootView;
	}

	/**
	 * Rebuilds the birth Julian day and uses the tithi index from AscendantCalculator as the row
	 * of constants.dagdhaTable to return; an index outside the table throws.
	 */
	public final int[] getDagdhaRashi(){
		int result;
		double birthHours = birth.hour + (birth.minute/60.0) + (birth.second/3600.0);
		SweDate j = new SweDate(birth.year, birth.month, birth.day, birthHours);
		AscendantCalculator jDayPanchang = new AscendantCalculator(getContext(), j, birth.placeLongitude, birth.placeLatitude, birth.timezone, birth.dst);
		result = jDayPanchang.getThithi();
		return constants.dagdhaTable[result];
	}

	/**Data structure to store the date, time and place details*/
	public final class BirthDetails {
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
}
