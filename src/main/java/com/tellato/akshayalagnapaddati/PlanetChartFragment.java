package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class PlanetChartFragment extends Fragment {
	public BirthInfo birth;

	public AstroUtils panchang;
	public ChartStyleConfig constants;


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		panchang = new AstroUtils(getContext());
		constants = new ChartStyleConfig(getContext());
		// Load the person details
		birth = new BirthInfo();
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

		// Load the chart data
		ChartCalculator chartData = new ChartCalculator(getContext(),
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

				chartData.computePlanets();
				chartData.computeLagna();

		double hrsBirth1 = birth.hour + (((double) birth.minute)/60.00) + (((double) birth.second)/3600.00);
		birth.julianDay = new SweDate(birth.year, birth.month, birth.day, hrsBirth1);

		DashaCalculator pc11 = new DashaCalculator(getContext());
		String[] planetLabels = panchang.getPlanetLabelsB();
		ChartNode[] dashas = pc11.computeDashas(5, 365.2462F, chartData.result.cusps[1],
				birth.julianDay.getJulDay(), planetLabels

				);
		return new ChartDialogView(getContext()).buildView(null, dashas);
	}

	//Data structure to store date / time of the person
		public final class BirthInfo {
		/**The integer day of the month*/
			public int day;
		/**The integer month of the year between 1 and 12*/
			public int month;
		/**The integer year*/
			public int year;
		/**The integer hour of person's birth*/
			public int hour;
		/**The integer minute of person's birth*/
			public int minute;
		/**The integer second of person's birth*/
			public int second;
		/**The longitude of the place where person was born*/
			public double placeLongitude;
		/**The latitude of the place where person was born*/
			public double placeLatitude;
		/**The timezone based on the place where the person was born*/
			public double timezone;
		/**The daylight savings time adjustment for the place where the person was born*/
			public double dst;
		/**Julian day corresponding to birth details*/
			public SweDate julianDay;
	}
}
