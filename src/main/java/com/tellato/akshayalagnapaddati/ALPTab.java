/*
 * Shows an astrology chart screen for a birth moment and a transit moment, with a tab strip and a
 * pager of chart fragments. onCreate reads the birth fields from the launching intent's extras,
 * sets the transit to the current moment shifted by the timezone, picks the tab set from purchase
 * checks, and calls updateChart. The date and time buttons hold the working values as text;
 * updateChart parses that text back into birth and transit, recomputes alpLongitude and builds a
 * new pager adapter, whose getItem passes every fragment a fresh bundle from createArguments. The
 * step buttons, the pickers, Now and the place search all rewrite that state and then call
 * updateChart.
 */
package com.tellato.akshayalagnapaddati;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

public class ALPTab extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Pager position saved by onClick before any action runs; updateChart restores it after
	 * building the new adapter, so the user stays on the same page.
	 */
	public int currentTab = 0;
	/**
	 * Birth data: filled from the intent extras in onCreate, then re-parsed from the birth buttons
	 * by updateChart and showPastAlp.
	 */
	public ALPTab.ChartInput birth;
	/**
	 * Transit data: starts with the birth location and the current moment; onActivityResult
	 * replaces its location, and the transit buttons set its date and time.
	 */
	public ALPTab.ChartInput transit;
	
	public Button placeButton;
	public Button birthDateButton;
	public Button birthTimeButton;
	public Button transitDateButton;
	public Button transitTimeButton;
	/**
	 * Degrees, wrapped by wrapValue to 360 in updateChart; stepAlp and stepAlpStar read it to work
	 * out how far the transit must move.
	 */
	public double alpLongitude;
	/**
	 * Julian day of the transit moment, set by updateChart; it is the starting point for both step
	 * methods.
	 */
	public double referenceJulianDay;
	public String name;
	/**
	 * Compared with verifyPurchase results to choose which views are hidden and which tabs are
	 * added.
	 */
	public String renewKey;
	
	public TabLayout toptabLayout;
	public ViewPager viewPager;
	/**
	 * Size of the fragments array; getItem writes slots 0 to 14, so the array only has to be
	 * larger than 14.
	 */
	public static final int NUM_PAGES = 17;
	/**
	 * Filled by getItem at the index of the case it builds, not at the pager position; the
	 * screenshot action reads it with the same index mapping.
	 */
	public Fragment[] fragments;
	/**
	 * Slot that getItem's default branch fills with the Kundali fragment.
	 */
	public static final int defaultTab = 0;
	public AstroUtils calculator;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alp_template);
		
		// Created before the preference reads below, which all go through it.
		calculator = new AstroUtils(this);
		
		// Keeps the display awake while this screen is shown only when the screenON preference is
		// set; otherwise the flag is cleared.
		if (calculator.getBooleanPreference("screenON")){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		renewKey = "com.tellato.akshayalagnapaddati." + calculator.getSecretPreference("basic_renew");

		((Button)findViewById(R.id.now)).setOnClickListener(this);
		findViewById(R.id.prevalp).setOnClickListener(this);
		findViewById(R.id.prevalpstar).setOnClickListener(this);
		findViewById(R.id.nxtalp).setOnClickListener(this);
		findViewById(R.id.nxtalpstar).setOnClickListener(this);

		Intent intent = getIntent();
		// Numeric fields fall back to 0 when a key is absent; age 0 means the birth moment is used
		// as given rather than as a fixed age.
		Bundle inputBundle = intent.getExtras();
		birth = new ALPTab.ChartInput();
		birth.day = inputBundle.getInt("day", 0);
		birth.month = inputBundle.getInt("month", 0);
		birth.year = inputBundle.getInt("year", 0);
		birth.hour = inputBundle.getInt("hour", 0);
		birth.minute = inputBundle.getInt("minute", 0);
		birth.second = inputBundle.getInt("second", 0);
		birth.longitude = inputBundle.getDouble("longitude", 0);
		birth.latitude = inputBundle.getDouble("latitude", 0);
		birth.timezone = inputBundle.getDouble("timezone",0.0);
		birth.dst = inputBundle.getDouble("dst",0.0);
		birth.age = inputBundle.getInt("age", 0);
		birth.fileName = inputBundle.getString("filename", "");
		// Shows the place name passed in by the caller; after a place search it shows the chosen
		// place, whose coordinates go only to transit.
		placeButton = ((Button) findViewById(R.id.pob));
		placeButton.setOnClickListener(this);
		placeButton.setText(inputBundle.getString("placeofbirth"));
		name = inputBundle.getString("name");

		// When the ALPBasics check matches, the birth, place, transit and rotation sections are
		// hidden, and the tab block below then adds nothing beyond the first tab.
		if(calculator.verifyPurchase("ALPBasics","","basic_renew").equals(renewKey)){
			findViewById(R.id.bd).setVisibility(View.GONE);
			findViewById(R.id.layoutPOB).setVisibility(View.GONE);
			findViewById(R.id.transit).setVisibility(View.GONE);
			findViewById(R.id.rotation).setVisibility(View.GONE);
		}
		
		//Initialize transit chart info
		SweDate inputJD = new SweDate();
		transit = new ALPTab.ChartInput();
		transit.longitude = inputBundle.getDouble("longitude", 0);
		transit.latitude = inputBundle.getDouble("latitude", 0);
		transit.timezone = inputBundle.getDouble("timezone", 0.0);
		// Transit starts from the no-argument SweDate moved by timezone/24 days (5.5 hours =
		// 0.229 days). The Now button repeats this step.
		inputJD.setJulDay(inputJD.getJulDay() - transit.timezone / 24.0);
		transit.day = inputJD.getDay();
		transit.month = inputJD.getMonth();
		transit.year = inputJD.getYear();
		transit.dst = inputBundle.getDouble("dst", 0.0);
		// Splits decimal hours into whole units by truncation: 14.7525 h gives hour 14, minute 45
		// (0.7525 × 60 = 45.15) and second 9 (0.15 × 60).
		transit.hour = (int) (inputJD.getHour());
		transit.minute = (int) ((inputJD.getHour() - transit.hour) * 60);
		transit.second = (int) (((inputJD.getHour() - transit.hour) * 60 - transit.minute) * 60);
		birthDateButton = (Button) findViewById(R.id.birthdate);
		birthTimeButton = (Button) findViewById(R.id.birthtime);
		// Birth pickers are attached only when no age was passed; with an age the birth buttons
		// show the values but do nothing when tapped.
		if(birth.age == 0) {
			birthDateButton.setOnClickListener(this);
			birthTimeButton.setOnClickListener(this);
		}
		// updateChart and onClick split this text on "-" and ":" and read parts 0 to 2, so the
		// text must stay in day-month-year and hour-minute-second order.
		birthDateButton.setText(AstroUtils.formatDate(birth.day,birth.month,birth.year));
		birthTimeButton.setText(AstroUtils.formatTime(birth.hour,birth.minute,birth.second));
		transitDateButton = (Button) findViewById(R.id.transitdate);
		transitTimeButton = (Button) findViewById(R.id.transittime);
		transitDateButton.setOnClickListener(this);
		transitTimeButton.setOnClickListener(this);
		transitDateButton.setText(AstroUtils.formatDate(transit.day,transit.month,transit.year));
		transitTimeButton.setText(AstroUtils.formatTime(transit.hour,transit.minute,transit.second));
		
		//Check for Premium User
		String purchased = calculator.getSecretPreference("EMAIL");
		// purchased becomes the Result secret only when the stored EMAIL secret contains the saved
		// emailID preference; otherwise it becomes the FAIL secret.
		purchased = purchased.contains(calculator.getStringPreference("emailID")) ? calculator.getSecretPreference("Result") : calculator.getSecretPreference("FAIL");
		// The past-ALP button is shown and wired only for a matching Result and a chart not named
		// Prashna.
		if(purchased.equals(calculator.getSecretPreference("Result"))&&!name.equals("Prashna")){
			findViewById(R.id.pastalp).setVisibility(View.VISIBLE);
			findViewById(R.id.pastalp).setOnClickListener(this);
		}
		toptabLayout = (TabLayout) findViewById(R.id.tab_options);
		toptabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		toptabLayout.setTabTextColors(Color.BLACK, Color.WHITE);
		
		// The Kundali tab is always first, so position 0 maps to the default case of getItem in
		// every tab set.
		toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.kundali)));
		
		// Tab sets: neither check matches gives 15 tabs (14 for Prashna, which has no ALP Table);
		// ALPAdvanced alone gives Kundali plus the last 8; ALPBasics gives Kundali only. getItem's
		// offsets rely on this order.
		if(!(calculator.verifyPurchase("ALPBasics","","basic_renew").equals(renewKey))){
			if(!calculator.verifyPurchase("ALPAdvanced","","basic_renew").equals(renewKey)) {
				toptabLayout.addTab(toptabLayout.newTab().setText("ALP Bhava"));
				toptabLayout.addTab(toptabLayout.newTab().setText("ALP BPR"));
				toptabLayout.addTab(toptabLayout.newTab().setText("ALP Result"));
				toptabLayout.addTab(toptabLayout.newTab().setText("Impact Chart"));
				toptabLayout.addTab(toptabLayout.newTab().setText("Numerology"));
				if(!name.equals("Prashna")) {
					toptabLayout.addTab(toptabLayout.newTab().setText("ALP Table"));
				}
			}
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.panchanga)));
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.AB)));
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.ARP)));
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.dasha)));
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.transit)));
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.bhava)));
			toptabLayout.addTab(toptabLayout.newTab().setText(getResources().getString(R.string.sps)));
			toptabLayout.addTab(toptabLayout.newTab().setText("Notes"));
		}

		// Allocated before the adapter, since getItem writes into it.
		fragments = new Fragment[NUM_PAGES];

		viewPager = (ViewPager) findViewById(R.id.pager);
		// The page count is fixed to the number of tabs added above.
		ChartPagerAdapter adapter = new ChartPagerAdapter(getSupportFragmentManager(), toptabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		// This listener and the tab listener below keep the pager and the tab strip selecting the
		// same position in both directions.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toptabLayout));
		toptabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Parses the button text set above and builds the first chart and the first set of
		// fragments.
		updateChart();
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * Recomputes the chart from the button text; every control that changes a date, time or place
	 * ends by calling it.
	 */
	public final void updateChart() {
		try {
			// Initialize Birth Chart info
			birth.day = Integer.parseInt((birthDateButton.getText().toString().split("-"))[0]);
			birth.month = Integer.parseInt((birthDateButton.getText().toString().split("-"))[1]);
			birth.year = Integer.parseInt((birthDateButton.getText().toString().split("-"))[2]);
			birth.hour = Integer.parseInt((birthTimeButton.getText().toString().split(":"))[0]);
			birth.minute = Integer.parseInt((birthTimeButton.getText().toString().split(":"))[1]);
			birth.second = Integer.parseInt((birthTimeButton.getText().toString().split(":"))[2]);
			transit.day = Integer.parseInt((transitDateButton.getText().toString().split("-"))[0]);
			transit.month = Integer.parseInt((transitDateButton.getText().toString().split("-"))[1]);
			transit.year = Integer.parseInt((transitDateButton.getText().toString().split("-"))[2]);
			transit.hour = Integer.parseInt((transitTimeButton.getText().toString().split(":"))[0]);
			transit.minute = Integer.parseInt((transitTimeButton.getText().toString().split(":"))[1]);
			transit.second = Integer.parseInt((transitTimeButton.getText().toString().split(":"))[2]);
		} catch(NumberFormatException e) {
			Toast.makeText(this, "Something went wrong with date and time, verify if its correct and retry", Toast.LENGTH_LONG).show();
		}

		// Calculate Julian Day
		double birthTimeInDecimalHours = birth.hour + birth.minute / 60.0 + birth.second / 3600.0;
		double transitTimeInDecimalHours = transit.hour + transit.minute / 60.0 + transit.second / 3600.0;
		SweDate birthJD = new SweDate(birth.year, birth.month, birth.day, birthTimeInDecimalHours);
		referenceJulianDay = (new SweDate(transit.year, transit.month, transit.day, transitTimeInDecimalHours)).getJulDay();
		// Elapsed years, counting 365.2462 days per year: 3652.462 days gives 10 years.
		double yearsSinceBirth = (referenceJulianDay - birthJD.getJulDay()) / 365.2462;

		// With a given age, progress from that age instead
		boolean ageModified = false;
		if (birth.age > 0) {
			// With a set age, each minute of transit time after birth adds 1/12 of a year: age 30
			// and a transit half a day after birth gives 30 + 720 / 12 = 90.
			yearsSinceBirth = birth.age + (referenceJulianDay - birthJD.getJulDay()) * 24.0 * 60.0 / 12.0;
			ageModified = true;
		}

		// Calculate Planetary Positions
		ChartCalculator chartCalculator = new ChartCalculator(this, birth.day, birth.month, birth.year, birth.hour, birth.minute, birth.second,
							birth.longitude, birth.latitude, birth.timezone, birth.dst);
		chartCalculator.computePlanets();
		// Adds 3° per year to the birth ascendant, less one year on the age path: 10 years and
		// ascendant 100° give 130°; the age example of 90 years gives 3 × 89 = 267° plus
		// ascendant.
		alpLongitude = 3.0 * (yearsSinceBirth - (ageModified ? 1 : 0)) + chartCalculator.result.ascendant;
		alpLongitude = calculator.wrapValue(alpLongitude, 360);

		TextView rashiText = (TextView) findViewById(R.id.alprashi);
		TextView starText = (TextView) findViewById(R.id.alprashistar);
		// Sign index is the whole number of 30° spans: 130° gives index 4. Star and subdivision
		// indices come from the calculator's toNakshatra and toSubdivision.
		rashiText.setText(getResources().getStringArray(R.array.sign)[(int) (alpLongitude / 30)]);
		starText.setText(getResources().getStringArray(R.array.stars)[calculator.toNakshatra(alpLongitude)]+","+
				getResources().getStringArray(R.array.padas)[calculator.toSubdivision(alpLongitude)]);

		// A new adapter makes the pager create every fragment again, so each one gets a bundle
		// built from the updated birth and transit fields.
		ChartPagerAdapter adapter = new ChartPagerAdapter(getSupportFragmentManager(),toptabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentTab);
	}

	
	
	/**
	 * Moves the transit to the start of the previous or the next 30° sign of alpLongitude. At 3°
	 * per year a sign lasts 10 × daysInYear days, and alpInSign / 30 of that has passed since the
	 * current sign began.
	 */
	public final void stepAlp(boolean prev) {
		SweDate inputJD = new SweDate();
		double alpInSign = calculator.wrapValue(alpLongitude, 30);
		// With alpInSign 12° and daysInYear 365.25, the current sign began 1461 days before
		// referenceJulianDay; prev subtracts a further 3652.5 days, next adds 3652.5 days plus 10
		// seconds so the result lies just inside the new sign.
		double newJD = prev ? (referenceJulianDay - calculator.getFloatPreference("daysInYear") * 10.0F * alpInSign / 30.0 - calculator.getFloatPreference("daysInYear") * 10.0F) :
					(referenceJulianDay - calculator.getFloatPreference("daysInYear") * 10.0F * alpInSign / 30.0 + calculator.getFloatPreference("daysInYear") * 10.0F + 10.0 / (24 * 60 * 60));
		// On the age path 1° takes 4 minutes, matching updateChart's minutes / 12 rule, so a 30°
		// sign lasts 2 hours (5/60 of a day); one extra second is then added in both directions.
		if (birth.age > 0) {
			newJD = prev ? (referenceJulianDay - alpInSign * 4.0 / 1440 - 5.0 / 60) :
					(referenceJulianDay - alpInSign * 4.0 / 1440 + 5.0 / 60);
			newJD += 1.0 / (24 * 60 * 60);
		}
		// The result is written back as button text in the same formats that updateChart parses
		// next.
		inputJD.setJulDay(newJD);
		transitDateButton.setText(String.format(Locale.US, "%02d", inputJD.getDay()) + "-"
				+ String.format(Locale.US, "%02d", inputJD.getMonth()) + "-" + inputJD.getYear());
		int transitHour = (int) (inputJD.getHour());
		int transitMinute = (int) ((inputJD.getHour() - transitHour) * 60);
		int transitSecond = (int) (((inputJD.getHour() - transitHour) * 60 - transitMinute) * 60);
		transitTimeButton.setText(String.format(Locale.US, "%02d", transitHour) + ":" + String.format(Locale.US, "%02d", transitMinute) + ":" + String.format(Locale.US, "%02d", transitSecond));
		updateChart();
	}

	/**
	 * Moves the transit to the start of the previous or the next of 108 steps of 200 arcminutes
	 * around the circle, at 3° per daysInYear days.
	 */
	public final void stepAlpStar(boolean prev) {
		SweDate inputJD = new SweDate();
		// ALP Star length is 3 deg 20 minutes = 200 minutes
		double newJD;
		if (prev) {
			// Step index of the current longitude, minus one: 10° is 600 arcminutes, index 3, so
			// the target is step 2, starting at 6.667°.
			int targetStar = (int) (alpLongitude * 60 / 200) - 1;
			targetStar = calculator.wrapIndex(targetStar, 108);
			double targetLongitude = targetStar * 200 / 60.0;
			// When the wrap takes step 0 back to step 107, the target lies above the current
			// value, so 360° is taken off to keep the distance positive and below one step.
			if (targetLongitude > alpLongitude) {
				targetLongitude -= 360;
			}
			// Degrees to go divided by degrees per day: 3.333° at daysInYear 365.25 gives about
			// 405.8 days.
			double daysToSubtract = (alpLongitude - targetLongitude) / (3.0 / calculator.getFloatPreference("daysInYear"));
			newJD = referenceJulianDay - daysToSubtract;
			if (birth.age > 0) {
				// Age path: wrapValue gives the arcminutes into the current step, at 4 minutes of
				// time per degree; the step start plus one second, less 800 seconds (200
				// arcminutes at 4 s each) lands in the previous step.
				newJD = referenceJulianDay - calculator.wrapValue(alpLongitude * 60, 200) / 60.0 * 4.0 / 1440 + 1.0/(24*60*60) - 800.0 / (24*60*60);
			}
		} else {
			// Next step: from 10° (index 3) the target is step 4, starting at 13.333°; from step
			// 107 the wrap gives step 0 and 360° is added below.
			int targetStar = (int) (alpLongitude * 60 / 200) + 1;
			targetStar = calculator.wrapIndex(targetStar, 108);
			double targetLongitude = targetStar * 200 / 60.0;
			if (targetLongitude < alpLongitude) {
				targetLongitude += 360;
			}
			// One arcsecond is added to the distance so the new moment lies just past the step
			// boundary.
			double daysToAdd = (targetLongitude - alpLongitude + 1.0 / 3600) / (3.0 / calculator.getFloatPreference("daysInYear"));
			newJD = daysToAdd + referenceJulianDay;
			if (birth.age > 0) {
				// Same as the age path above, but 800 seconds forward into the next step.
				newJD = referenceJulianDay - calculator.wrapValue(alpLongitude * 60, 200) / 60.0 * 4.0 / 1440 + 1.0/(24*60*60) + 800.0 / (24*60*60);
			}
		}

		inputJD.setJulDay(newJD);
		transitDateButton.setText(String.format(Locale.US, "%02d", inputJD.getDay()) + "-"
				+ String.format(Locale.US, "%02d", inputJD.getMonth()) + "-" + inputJD.getYear());
		int transitHour = (int) (inputJD.getHour());
		int transitMinute = (int) ((inputJD.getHour() - transitHour) * 60);
		int transitSecond = (int) (((inputJD.getHour() - transitHour) * 60 - transitMinute) * 60);
		transitTimeButton.setText(String.format(Locale.US, "%02d", transitHour) + ":" + String.format(Locale.US, "%02d", transitMinute) + ":" + String.format(Locale.US, "%02d", transitSecond));
		updateChart();
	}

	
	// Moves the transit date back by the distance of the sun from the selected cusp
	public final void showPastAlp() {
		// The purple background marks the transit as set by this action; Now and the transit
		// pickers set it back to black.
		transitDateButton.setBackgroundColor(getColor(R.color.DARKPURPLE));
		transitTimeButton.setBackgroundColor(getColor(R.color.DARKPURPLE));
		// No try here: a parse failure propagates to onClick's catch, which only prints it, so the
		// transit is left unchanged.
		birth.day = Integer.parseInt((birthDateButton.getText().toString().split("-"))[0]);
		birth.month = Integer.parseInt((birthDateButton.getText().toString().split("-"))[1]);
		birth.year = Integer.parseInt((birthDateButton.getText().toString().split("-"))[2]);
		birth.hour = Integer.parseInt((birthTimeButton.getText().toString().split(":"))[0]);
		birth.minute = Integer.parseInt((birthTimeButton.getText().toString().split(":"))[1]);
		birth.second = Integer.parseInt((birthTimeButton.getText().toString().split(":"))[2]);
		ChartCalculator mod = new ChartCalculator(this,
				birth.day,birth.month,birth.year,
				birth.hour,birth.minute,birth.second,
				birth.longitude,birth.latitude,birth.timezone,birth.dst);
		mod.computePlanets();

		// A star index of the birth ascendant, wrapped over 9 and looked up in
		// ChartStyleConfig.nakshatraOrder, selects which cusp of the birth chart is used.
		int sunRasi = calculator.toNakshatra(mod.result.ascendant);
		ChartStyleConfig config = new ChartStyleConfig(this);
		int dhanurRasi = config.nakshatraOrder[calculator.wrapIndex(sunRasi, 9)];
		double dhanurStart = mod.result.cusps[dhanurRasi];
		// Degrees from that cusp up to the ascendant, wrapped to 360 so that a cusp above the
		// ascendant still gives a positive distance.
		double delta = mod.result.ascendant - dhanurStart;
		delta = calculator.wrapValue(delta, 360);
		double timeInDecimalHours = birth.hour + birth.minute / 60.0 + birth.second / 3600.0;
		SweDate birthJD = new SweDate(birth.year, birth.month, birth.day, timeInDecimalHours);
		// At 3° per year the transit goes delta × 365.246 / 3 days before birth: a delta of 15°
		// gives about 1826.23 days earlier.
		double daysFromBirthToALPAsDhanur = birthJD.getJulDay() - delta * 365.246 / 3;
		birthJD.setJulDay(daysFromBirthToALPAsDhanur);
		transitDateButton.setText(String.format(Locale.US, "%02d", birthJD.getDay()) + "-"
				+ String.format(Locale.US, "%02d", birthJD.getMonth()) + "-" + birthJD.getYear());
		int transitHour = (int) (birthJD.getHour());
		int transitMinute = (int) ((birthJD.getHour() - transitHour) * 60);
		int transitSecond = (int) (((birthJD.getHour() - transitHour) * 60 - transitMinute) * 60);
		transitTimeButton.setText(String.format(Locale.US, "%02d", (int) (birthJD.getHour())) + ":" + String.format(Locale.US, "%02d", transitMinute) + ":" + String.format(Locale.US, "%02d", transitSecond));
		updateChart();
	}

	/**
	 * Plain holder for one chart moment and place; age and fileName are only set for birth.
	 */
	public final class ChartInput {
		public int month;
		public int year;
		public int day;
		public int hour;
		public int minute;
		public int second;
		public double longitude;
		public double latitude;
		public double timezone;
		public double dst;
		public int age;
		public String fileName;
	}

	@Override
	public void onClick(View clickedView) {
		try {
			// Saved before any branch, because each branch can end in updateChart, which restores
			// this page.
			currentTab = viewPager.getCurrentItem();
			int transitYear = Integer.parseInt(((transitDateButton.getText().toString().split("-")))[2]);
			int transitMonth = Integer.parseInt(((transitDateButton.getText().toString().split("-")))[1]);
			int transitDay = Integer.parseInt(((transitDateButton.getText().toString().split("-")))[0]);
			int transitHour = Integer.parseInt(((transitTimeButton.getText().toString().split(":")))[0]);
			int transitMinute = Integer.parseInt(((transitTimeButton.getText().toString().split(":")))[1]);
			int transitSecond = Integer.parseInt(((transitTimeButton.getText().toString().split(":")))[2]);
			int birthYear = Integer.parseInt(((birthDateButton.getText().toString().split("-")))[2]);
			int birthMonth = Integer.parseInt(((birthDateButton.getText().toString().split("-")))[1]);
			int birthDay = Integer.parseInt(((birthDateButton.getText().toString().split("-")))[0]);
			int birthHour = Integer.parseInt(((birthTimeButton.getText().toString().split(":")))[0]);
			int birthMinute = Integer.parseInt(((birthTimeButton.getText().toString().split(":")))[1]);
			int birthSecond = Integer.parseInt(((birthTimeButton.getText().toString().split(":")))[2]);
			Dialog pickerDialog = null;
			switch (clickedView.getId()) {
				// Resets the transit to the current moment, the same way onCreate sets it.
				case R.id.now:
					Button transitDate = ((Button) findViewById(R.id.transitdate));
					Button transitTime = ((Button) findViewById(R.id.transittime));
					transitDate.setBackgroundColor(getColor(R.color.BLACK));
					transitTime.setBackgroundColor(getColor(R.color.BLACK));
					SweDate inputJD = new SweDate();
					inputJD.setJulDay(inputJD.getJulDay() - transit.timezone / 24.0);
					transitDateButton.setText(String.format(Locale.US, "%02d", inputJD.getDay()) + "-"
							+ String.format(Locale.US, "%02d", inputJD.getMonth()) + "-" + inputJD.getYear());
					int hour = (int) (inputJD.getHour());
					int minute = (int) ((inputJD.getHour() - hour) * 60);
					int second = (int) (((inputJD.getHour() - hour) * 60 - minute) * 60);
					transitTimeButton.setText(String.format(Locale.US, "%02d", hour) + ":" + String.format(Locale.US, "%02d", minute) + ":" + String.format(Locale.US, "%02d", second));
					updateChart();
					break;
				case R.id.prevalp:
					stepAlp(true);
					break;
				case R.id.prevalpstar:
					stepAlpStar(true);
					break;
				case R.id.pastalp:
					showPastAlp();
					break;
				case R.id.nxtalp:
					stepAlp(false);
					break;
				case R.id.nxtalpstar:
					stepAlpStar(false);
					break;
				case R.id.birthdate:
					// DatePickerDialog months run from 0, hence pickerMonth + 1 when writing the
					// text and birthMonth - 1 when opening it.
					pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public final void onDateSet(DatePicker pickerDate, int pickerYear, int pickerMonth, int pickerDay) {
							((Button) findViewById(R.id.birthdate)).setText(String.format(Locale.US, "%02d", pickerDay) + "-" + String.format(Locale.US, "%02d", pickerMonth + 1) + "-" + pickerYear);
							updateChart();
						}
					}, birthYear, birthMonth - 1, birthDay);
					pickerDialog.show();
					break;
				case R.id.birthtime:
					pickerDialog = new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(int hours, int minutes, int seconds) {
							birthTimeButton.setBackgroundColor(getColor(R.color.DARKPURPLE));
							birthDateButton.setBackgroundColor(getColor(R.color.DARKPURPLE));
							birthTimeButton.setText(String.format(Locale.US, "%02d", hours) + ":" + String.format(Locale.US, "%02d", minutes) + ":" + String.format(Locale.US, "%02d", seconds));
							updateChart();
						}

					}, birthHour, birthMinute, birthSecond);
					pickerDialog.show();
					break;
				case R.id.transitdate:
					pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public final void onDateSet(DatePicker pickerDate, int pickerYear, int pickerMonth, int pickerDay) {
							transitDateButton.setBackgroundColor(getColor(R.color.BLACK));
							transitTimeButton.setBackgroundColor(getColor(R.color.BLACK));
							transitDateButton.setText(String.format(Locale.US, "%02d", pickerDay) + "-" + String.format(Locale.US, "%02d", pickerMonth + 1) + "-" + pickerYear);
							updateChart();
						}
					}, transitYear, transitMonth - 1, transitDay);
					pickerDialog.show();
					break;
				case R.id.transittime:
					pickerDialog = new MyTimePickerDialog(this, new MyTimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(int hours, int minutes, int seconds) {
							transitTimeButton.setBackgroundColor(getColor(R.color.BLACK));
							transitDateButton.setBackgroundColor(getColor(R.color.BLACK));
							transitTimeButton.setText(String.format(Locale.US, "%02d", hours) + ":" + String.format(Locale.US, "%02d", minutes) + ":" + String.format(Locale.US, "%02d", seconds));
							updateChart();
						}

					}, transitHour, transitMinute, transitSecond);
					pickerDialog.show();
					break;
				case R.id.pob:
					// The chosen place returns through onActivityResult; request code 0 is not
					// checked there.
					startActivityForResult(new Intent(this, searchPlace.class), 0);
					break;
			}
		} catch(NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply changes anything; the place's coordinates, timezone and dst go to
		// transit, not to birth.
		if(resultCode == RESULT_OK) {
			String place = data.getStringExtra("place");
			placeButton.setText(place);
			transit.longitude = data.getDoubleExtra("longitude", 0);
			transit.latitude = data.getDoubleExtra("latitude", 0);
			// The gmt extra is stored with its sign reversed: a gmt of 5.5 becomes timezone -5.5,
			// which later sets the Now button's offset and transit_timezone.
			transit.timezone = -1.0 * data.getDoubleExtra("gmt", 0);
			transit.dst = data.getDoubleExtra("dst",0);
			updateChart();
		}
	}


	  //ToolBar
    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
    	MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.back,menu);
		return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
    	// Turns the pager position into the fragments index with the same offsets as getItem: with
    	// ALPAdvanced, position 3 becomes 9; for Prashna, position 6 becomes 7.
    	int page = viewPager.getCurrentItem();
    	if (calculator.verifyPurchase("ALPAdvanced","","basic_renew").equals(renewKey) && page != 0) page += 6;
    	else if (name.equals("Prashna") && page >= 6) page += 1;
    	
    	switch(item.getItemId()){
    	case R.id.action_back:
    		onBackPressed();
    		break;
    		
    	case R.id.screenShot:
    		// Uses the fragment that getItem last stored at this index, when its view exists.
    		View targetView = fragments[page] == null ? null : fragments[page].getView();

    		// On page 6, or when the pager was restored without filling fragments, the view of the
    		// fragment the pager currently holds is captured. A null view ends the action without sharing.
    		if(page==6 || targetView == null) {
    			targetView = ((Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).getView();
    		}

    		if(targetView == null) return false;
    		// Measuring with 0, 0 (unspecified) gives the view its full size before the screenshot
    		// is taken.
    		targetView.measure(0,0);
    		Drawable background = getWindow().getDecorView().getBackground();
    		AstroUtils temp = new AstroUtils(this);
    		temp.shareViewScreenshot(targetView,background,this);
    		break;
		}
    	// The method returns false for every item, including after sharing.
    	return false;
    }
	
	/**
	 * Builds each page's fragment on demand, with a page count fixed when it is made; updateChart
	 * replaces the whole adapter instead of refreshing pages.
	 */
	public final class ChartPagerAdapter extends FragmentStatePagerAdapter {
		public final int pageCount;
		
		public ChartPagerAdapter(FragmentManager fragmentManager, int count) {
			super(fragmentManager);
			pageCount = count;
		}

		@Override
		public final int getCount() {
			return pageCount;
		}

		@Override
		public final Fragment getItem(int pageNumber) {
			Fragment returnFragment = null;
			// Positions become case numbers: with ALPAdvanced every page but 0 moves up by 6
			// (positions 1 to 8 become cases 7 to 14); for Prashna, positions from 6 move up by 1
			// to skip the ALP Table case.
			if(calculator.verifyPurchase("ALPAdvanced","","basic_renew").equals(renewKey)&&pageNumber != 0){
				pageNumber += 6;
			} else if (name.equals("Prashna") && pageNumber >= 6){
				pageNumber += 1;
			}
			switch(pageNumber) {
				// Case 0, and any number above 14, gives the Kundali fragment.
				default:
					returnFragment = new KundaliChartFragment();
					returnFragment.setArguments(createArguments());
					fragments[defaultTab] = returnFragment;
					break;
				case 1:
					returnFragment = new AlpChartFragment2();
					returnFragment.setArguments(createArguments());
					fragments[1] = returnFragment;
					break;
				case 2:
					returnFragment = new ChartTableFragment3();
					returnFragment.setArguments(createArguments());
					fragments[2] = returnFragment;
					break;
				case 3:
					returnFragment = new ChartFragment();
					returnFragment.setArguments(createArguments());
					fragments[3] = returnFragment;
					break;
				case 4:
					returnFragment = new AlpChartFragment3();
					returnFragment.setArguments(createArguments());
					fragments[4] = returnFragment;
					break;
				case 5:
					returnFragment = new NumerologyNameFragment();
					returnFragment.setArguments(createArguments());
					fragments[5] = returnFragment;
					break;
				case 6:
					returnFragment = new ChartTableFragment4();
					returnFragment.setArguments(createArguments());
					fragments[6] = returnFragment;
					break;
				case 7:
					returnFragment = new ChartFragment5();
					returnFragment.setArguments(createArguments());
					fragments[7] = returnFragment;
					break;
				case  8:
					returnFragment = new ChartFragment7();
					returnFragment.setArguments(createArguments());
					fragments[8] = returnFragment;
					break;
				case 9:
					returnFragment = new AlpChartFragment();
					returnFragment.setArguments(createArguments());
					fragments[9] = returnFragment;
					break;
				case 10:
					returnFragment = new PlanetChartFragment();
					returnFragment.setArguments(createArguments());
					fragments[10] = returnFragment;
					break;
				case 11:
					returnFragment = new DashaChartFragment();
					returnFragment.setArguments(createArguments());
					fragments[11] = returnFragment;
					break;
				case  12:
					returnFragment = new ChartFragment2();
					returnFragment.setArguments(createArguments());
					fragments[12] = returnFragment;
					break;
				case 13:
					returnFragment = new ChartFragment3();
					returnFragment.setArguments(createArguments());
					fragments[13] = returnFragment;
					break;
				case 14:
					returnFragment = new NotepadFragment();
					returnFragment.setArguments(createArguments());
					fragments[14] = returnFragment;
			}
			return returnFragment;
		}

		/**
		 * Builds one bundle with birth fields under plain keys and transit fields under transit_
		 * keys; every fragment gets its own copy.
		 */
		public final Bundle createArguments(){
			Bundle inputBundle = new Bundle();
			inputBundle.putInt("day", birth.day);
			inputBundle.putInt("month", birth.month);
			inputBundle.putInt("year", birth.year);
			inputBundle.putInt("hour", birth.hour);
			inputBundle.putInt("minute", birth.minute);
			inputBundle.putInt("second", birth.second);
			inputBundle.putDouble("placeLongitude", birth.longitude);
			inputBundle.putDouble("placeLatitude", birth.latitude);
			inputBundle.putDouble("timezone", birth.timezone);
			inputBundle.putDouble("dst", birth.dst);
			inputBundle.putInt("age", birth.age);
			// Fragments receive the name trimmed and upper-cased, not as passed in the intent.
			inputBundle.putString("name", name.trim().toUpperCase());
			inputBundle.putString("filename", birth.fileName);
			inputBundle.putString("placeofbirth", placeButton.getText().toString());
			// NotepadFragment saves these back with the note, so they come from the chart file.
			ContentValues chartFile = calculator.loadChartFromFile(birth.fileName);
			// When the chart file cannot be loaded, the notes, events and gender keys are left out
			// of the bundle.
			if (chartFile != null) {
				inputBundle.putString("notes", chartFile.getAsString("notes"));
				inputBundle.putString("events", chartFile.getAsString("events"));
				inputBundle.putString("gender", chartFile.getAsString("gender"));
			}

			inputBundle.putInt("transit_day", transit.day);
			inputBundle.putInt("transit_month", transit.month);
			inputBundle.putInt("transit_year", transit.year);
			inputBundle.putInt("transit_hour", transit.hour);
			inputBundle.putInt("transit_minute", transit.minute);
			inputBundle.putInt("transit_second", transit.second);
			inputBundle.putDouble("transit_placeLongitude", transit.longitude);
			inputBundle.putDouble("transit_placeLatitude", transit.latitude);
			inputBundle.putDouble("transit_timezone", transit.timezone);
			inputBundle.putDouble("transit_dst", transit.dst);

			return inputBundle;
		}

	}
}
