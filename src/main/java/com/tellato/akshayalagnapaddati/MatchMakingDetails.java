/*
 * Builds a compatibility screen for two people from birth data carried in the launching Intent.
 * onCreate reads both records into BirthDetails and builds a ChartCalculator for each. It then
 * derives each person's age, sunrise data and ALP longitude, and fills text views with koota
 * scores, ayushya, runa, dosha, sustana, dasha lists and the ALP match group, adding chart views
 * to three layouts. drawCharts is the only code that sets a person's alpLongitude, so it must run
 * for both people before onCreate reads that value.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.Arrays;
import java.util.Locale;

public class MatchMakingDetails extends AppCompatActivity {
	
	/**
	 * Filled from Intent extras in onCreate; which suffix ("1" or "2") feeds groom depends on the
	 * gender1 extra, not on a fixed suffix.
	 */
	public BirthDetails groom, bride;
	public ChartCalculator groomChart, brideChart;
	public ChartStyleConfig settings;
	public AstroUtils utils;
	
	/**
	 * Copies extras whose keys are a field name plus the suffix, e.g. gender "2" reads "day2" and
	 * "longitude2". Missing int and double extras fall back to 0; a missing name leaves out.name
	 * null, and the later toUpperCase call in onCreate would then throw NullPointerException.
	 */
	public static void readBirthDetails(String gender, BirthDetails out, Intent i) {
		out.name = i.getStringExtra("name" + gender);
		i.getStringExtra("gender" + gender);
		i.getStringExtra("placeofbirth" + gender);
		out.day = i.getIntExtra("day" + gender,0);
		out.month = i.getIntExtra("month" + gender,0);
		out.year = i.getIntExtra("year" + gender,0);
		out.hour = i.getIntExtra("hour" + gender,0);
		out.minute = i.getIntExtra("minute" + gender,0);
		out.second = i.getIntExtra("second" + gender,0);
		out.longitude = i.getDoubleExtra("longitude" + gender,0);
		out.latitude = i.getDoubleExtra("latitude" + gender,0);
		out.timezone = i.getDoubleExtra("timezone" + gender,0);
		out.dst = i.getDoubleExtra("dst" + gender,0);
	}
	
	/**
	 * Non-static inner class, so each instance is tied to this activity. The date, time and place
	 * fields come from the Intent; lagnaIndex, sunriseSun and horaLagna are set by
	 * computeBirthData, age by onCreate, and alpLongitude by drawCharts.
	 */
	public final class BirthDetails {
		public int day, month, year, hour, minute, second, lagnaIndex;
		public double longitude, latitude, timezone, dst, sunriseSun, horaLagna, age, alpLongitude;
		public String name;
	}

	/**
	 * Clears the layout and adds three ChartView children: the rashi chart with the ALP sign
	 * marked, a bhava chart, and the division-5 chart with the ALP sign marked. It also stores the
	 * ALP longitude in birthDetails, which later code in onCreate reads.
	 */
	public final void drawCharts(int layoutId, BirthDetails birthDetails, ChartCalculator chart) {
		// Slot 0 holds the ascendant, the cusps follow from slot 1, and the last slot holds the
		// lagna; only the last slot is read afterwards, as the label argument for both divisional
		// charts.
		double[] longitudes = new double[9+2];
		longitudes[0] = chart.result.ascendant;
		System.arraycopy(chart.result.cusps, 0, longitudes, 1, chart.result.cusps.length);
		// lagna is read only after this call.
		chart.computeLagna();
		longitudes[longitudes.length - 1] = chart.result.lagna;
		//pass orientation
		int orientation = 0;
		// Chart styles 1 and 2 get a taller view: dp20Size is added to the screen-width height
		// passed to addView.
		int chartStyle = utils.getIntPreference("CHART_STYLE");
		if (chartStyle == 1 || chartStyle == 2)
			orientation = settings.dp20Size;
		
		//chart layout
		LinearLayout layout = (LinearLayout)findViewById(layoutId);
		// Removing old children first means a second call for the same layout replaces the charts
		// instead of stacking more below them.
		layout.removeAllViews();
		
		//ALP longitude
		DivisionalChartCalculator division = new DivisionalChartCalculator(this);
		ChartCalculator.ChartResult o = chart.result;
		// Sign index (0 to 11 when the divisional longitude is in 0 to 360) of the ascendant in
		// division 0; the rashi view uses it as its first-sign argument.
		int mlagna = (int)(division.divisionalLongitude(o.ascendant,0)/30);
		// Age in years times 3 plus the ascendant, passed to wrapValue with 360. For age 30 and
		// ascendant 100 the sum is 190, giving sign index j = 6.
		double alp = utils.wrapValue(birthDetails.age * 3 + o.ascendant, 360);
		int j = (int)(alp/30);
		birthDetails.alpLongitude = alp;
		// The canvas only gives draw a 10×10 target; what appears on screen is the view added to
		// the layout.
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		//Rashi chart
		ChartLabelBuilder builder = new ChartLabelBuilder(this);
		ChartView rashiView = new ChartView(this);
		String[] labels = builder.buildDivisionalLabels(0, o.retrograde, o.combustion, longitudes[longitudes.length - 1], o.cusps);
		// Appends the ALP resource text to the label of sign j. When that sign had an empty label,
		// the result starts with a space, and trim removes it so the label is only the ALP text.
		labels[j] += " " + getResources().getString(R.string.ALP);
		labels[j] = labels[j].trim();
		// dagdhaTable is indexed by lagnaIndex, which computeBirthData sets, so computeBirthData
		// must run for this person before drawCharts.
		rashiView.setChartData(labels, mlagna, settings.dagdhaTable[birthDetails.lagnaIndex], 0, getResources().getStringArray(R.array.divisions)[0]);
		rashiView.draw(canvas);
		layout.addView(rashiView, utils.getScreenWidth(), utils.getScreenWidth() + orientation);

		//Bhava chart
		int[] bhava = new int[9];
		Arrays.fill(bhava, -1);
		// For each of the nine planets, the house found from its longitude is shifted by the
		// ascendant's sign and passed through wrapIndex with 12. For example, house 5 with an
		// ascendant of 250 degrees (sign 8) gives 13 before wrapping.
		for (int i = 0; i < 9; i++) {
			bhava[i] = chart.findBhavaIndex(o.cusps[i]);
			bhava[i] += (int)(o.ascendant/30);
			bhava[i] = utils.wrapIndex(bhava[i],12);
		}
		bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		ChartView view1 = new ChartView(this);
		view1.setChartData(builder.buildPlanetLabels(o.retrograde, o.combustion, bhava, o.cusps), (int)(o.ascendant/30), settings.dagdhaTable[birthDetails.lagnaIndex], 0, getResources().getString(R.string.bhavaChart));
		view1.draw(canvas);
		layout.addView(view1, utils.getScreenWidth(), utils.getScreenWidth() + orientation);
		
		//divisional chart
		bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		ChartView dchartView = new ChartView(this);
		labels = builder.buildDivisionalLabels(5, o.retrograde, o.combustion, longitudes[longitudes.length - 1], o.cusps);
		// ALP is marked again, this time at its sign in division 5 rather than the rashi sign used
		// above.
		j = (int)(division.divisionalLongitude(alp,5)/30);
		labels[j] += " " + getResources().getString(R.string.ALP);
		labels[j] = labels[j].trim();
		dchartView.setChartData(labels, (int)(division.divisionalLongitude(o.ascendant,5)/30), settings.dagdhaTable[birthDetails.lagnaIndex], 0, getResources().getStringArray(R.array.divisions)[5]);
		dchartView.draw(canvas);
		layout.addView(dchartView, utils.getScreenWidth(), utils.getScreenWidth() + orientation);
	}

	/**
	 * Returns nine "name\ndate" strings from the dasha list. onCreate passes index 1 of the
	 * planets as the first argument, and birth time goes to SweDate as decimal hours.
	 */
	public final String[] dashaLabels(double lahiri, BirthDetails birthDetails) {
		DashaCalculator dashaCalc = new DashaCalculator(this);
		// Clock time as decimal hours: 14:30:36 gives 14 + 0.5 + 0.01 = 14.51.
		double birthInHours = birthDetails.hour + birthDetails.minute / 60.0 + birthDetails.second/3600.0;
		SweDate birthJulianDay = new SweDate(birthDetails.year, birthDetails.month, birthDetails.day, birthInHours);
		// The year length comes from the daysInYear preference. The loop below reads nine nodes,
		// so the returned array must have at least nine entries.
		ChartNode[] dashas = dashaCalc.computeDashas(1, utils.getFloatPreference("daysInYear"), lahiri, birthJulianDay.getJulDay(), getResources().getStringArray(R.array.planets));
		String[] dashaNames = new String[9];
		for (int i = 0; i < 9; i++) {
			dashaNames[i] = dashas[i].name + "\n" + utils.formatDateWithMonth(dashas[i].offset);
		}
		return dashaNames;
	}

	public final void setDashaText(TextView view, SweDate dashaStart, ChartCalculator chart, double ed) {
		String dashaTitle = getResources().getString(R.string.dasha);
		// The text is built from the longitude in cusps[1], the birth Julian day, the end day ed
		// (onCreate passes the timezone-shifted current day) and a fixed 365.2462-day year.
		view.setText(dashaTitle + ": " + utils.buildFormattedChart(365.2462f, chart.result.cusps[1], dashaStart.getJulDay(), ed, getResources().getStringArray(R.array.planets)));
		// Tapping the text hands this chart and start date to PlanetListClickListener.
		view.setOnClickListener(new PlanetListClickListener(this, chart, dashaStart));
	}
	
	public final void computeBirthData(BirthDetails it) {
		// Birth time in decimal hours, the same conversion that onCreate and dashaLabels use.
		double h = it.hour + it.minute / 60.0 + it.second / 3600.0;
		AscendantCalculator itLagnaCalc = new AscendantCalculator(MatchMakingDetails.this, new SweDate(it.year, it.month, it.day, h), 
				it.longitude, it.latitude, it.timezone, it.dst);
		// The stored index later selects this person's row of settings.dagdhaTable in drawCharts.
		it.lagnaIndex = itLagnaCalc.getThithi();
		it.horaLagna = itLagnaCalc.getHoraLagna();
		double astroData = itLagnaCalc.getSunrise();
		// Splits the sunrise value in decimal hours into hour, minute and second and builds a
		// second chart at that time. For 6.755, the hour is 6, 6.755 minus 6 is 0.755, which times
		// 60 gives 45.3, so the minute is 45, and 0.3 times 60 gives about 18 seconds. The int
		// casts truncate rather than round.
		ChartCalculator itChartCalc = new ChartCalculator(MatchMakingDetails.this, it.day, it.month, it.year, (int)astroData, (int)((astroData-(int)astroData)*60), (int)(((((astroData-(int)astroData)*60)-(int)((astroData-(int)astroData)*60))*60)), it.longitude, it.latitude, it.timezone, it.dst);
		itChartCalc.computePlanets();
		// Longitude from slot 0 of the sunrise chart; onCreate feeds it to ayushya with horaLagna.
		it.sunriseSun = itChartCalc.result.cusps[0];
	}

	public final int getMatchGroup(double longitude) {
		DivisionalChartCalculator unit = new DivisionalChartCalculator(this);
		// Sign of the longitude in division 5, compared with its own rashi sign below.
		int rashi = (int)(unit.divisionalLongitude(longitude, 5)/30);
		// The sign difference goes through wrapIndex with 12 and then with 3. The result indexes
		// the three-entry groups array in onCreate, so it has to land in 0 to 2.
		return utils.wrapIndex(utils.wrapIndex(rashi - (int)(longitude/30), 12), 3);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matchmaking);

		//config
		utils = new AstroUtils(this);
		settings = new ChartStyleConfig(this);
		//Screen Wake
	    if (utils.getBooleanPreference("screenON"))
	      getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
	    else
	      getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	  //get bride and groom data
		groom = new BirthDetails();
		bride = new BirthDetails();
		Intent i = getIntent();
		// Requires a gender1 extra: getStringExtra returns null when it is absent, and equals
		// would then throw. Any value other than "male" sends suffix "2" to the groom.
		if (i.getStringExtra("gender1").equals("male")) {
			readBirthDetails("1", groom, i);
			readBirthDetails("2", bride, i);
		} else {
			readBirthDetails("2", groom, i);
			readBirthDetails("1", bride, i);
		}
		// computePlanets must run before any code reads result from either chart.
		brideChart = new ChartCalculator(MatchMakingDetails.this, bride.day, bride.month, bride.year, bride.hour, bride.minute, bride.second, bride.longitude, bride.latitude, bride.timezone, bride.dst);
		brideChart.computePlanets();
		groomChart = new ChartCalculator(MatchMakingDetails.this, groom.day, groom.month, groom.year, groom.hour, groom.minute, groom.second, groom.longitude, groom.latitude, groom.timezone, groom.dst);
		groomChart.computePlanets();
		
		double brideTime = bride.hour + bride.minute / 60.0 + bride.second / 3600.0;
		double groomTime = groom.hour + groom.minute / 60.0 + groom.second / 3600.0;
		SweDate brideJulianDay = new SweDate(bride.year, bride.month, bride.day, brideTime);
		SweDate groomJulianDay = new SweDate(groom.year, groom.month, groom.day, groomTime);
		
		//years elapsed since birth
		SweDate brideNow = new SweDate();
		// Current Julian day moved back by the timezone converted from hours to days; a timezone
		// of 5.5 shifts it by about 0.229 days.
		brideNow.setJulDay(brideNow.getJulDay() - bride.timezone / 24.0);
		// Days since birth divided by 365.2462, so 3652.462 days gives an age of 10.0. drawCharts
		// uses this age for ALP.
		bride.age = (brideNow.getJulDay() - brideJulianDay.getJulDay()) / 365.2462;
		SweDate groomNow = new SweDate();
		groomNow.setJulDay(groomNow.getJulDay() - groom.timezone / 24.0);
		groom.age = (groomNow.getJulDay() - groomJulianDay.getJulDay()) / 365.2462;
		// Both calls must run before drawCharts, which reads lagnaIndex, and before the ayushya
		// arrays, which read sunriseSun and horaLagna.
		computeBirthData(bride);
		computeBirthData(groom);
		
		//update UI
		//avakhadha
		TextView tvbridename = (TextView)findViewById(R.id.bridename);
		TextView tvbridestarname = (TextView)findViewById(R.id.bridestarname);
		TextView tvkshetra = (TextView)findViewById(R.id.kshetra);
		TextView tvgroomname = (TextView)findViewById(R.id.bridegroomname);
		TextView tvgroomstarname = (TextView)findViewById(R.id.bridegroomstarname);
		TextView tvbheeja = (TextView)findViewById(R.id.bheeja);

		tvbridename.setText(bride.name.toUpperCase());
		// toSubdivision is zero-based, so adding 1 shows the pada as 1 to 4.
		int bridePada = utils.toSubdivision(brideChart.result.cusps[1])+1;
		tvbridestarname.setText(getResources().getStringArray(R.array.stars)[utils.toNakshatra(brideChart.result.cusps[1])] + ", " + bridePada);
		tvgroomname.setText(groom.name.toUpperCase());
		int groomPada = utils.toSubdivision(groomChart.result.cusps[1])+1;
		tvgroomstarname.setText(getResources().getStringArray(R.array.stars)[utils.toNakshatra(groomChart.result.cusps[1])] + ", " + groomPada);
		
		//bheeja
		new AstroUtils(this);
		new ChartStyleConfig(this);
		// Sum of groom cusps 4, 5 and 0, passed through wrapValue with 360; e.g. 100 + 200 + 150 =
		// 450 exceeds 360 before wrapping.
		double bheeja = utils.wrapValue(groomChart.result.cusps[4] + groomChart.result.cusps[5] + groomChart.result.cusps[0], 360);
		tvbheeja.setText(utils.formatSignDegrees(bheeja));
		
		//kshetra
		double kshetra = utils.wrapValue(brideChart.result.cusps[4] + brideChart.result.cusps[2] + brideChart.result.cusps[1], 360);
		tvkshetra.setText(utils.formatSignDegrees(kshetra));
		
		//ayushya
		TextView tvbll = (TextView)findViewById(R.id.bll);
		TextView tvbmoon = (TextView)findViewById(R.id.bmoon);
		TextView tvbhl = (TextView)findViewById(R.id.bhl);
		// Twelve values: cusps 0 to 9, then sunriseSun and horaLagna in the last two slots. The
		// arraycopy needs cusps to hold at least ten entries.
		double[] brideBirth = new double[10 + 2];
		System.arraycopy(brideChart.result.cusps, 0, brideBirth, 0, 10);
		brideBirth[brideBirth.length - 2] = bride.sunriseSun;
		brideBirth[brideBirth.length - 1] = bride.horaLagna;
		int[] arr = new GunaMilanCalculator(this).ayushya(brideBirth);
		// The three ints returned by ayushya index the ayushya string array for the three bride
		// rows.
		tvbll.setText(getResources().getStringArray(R.array.ayushya)[arr[0]]);
		tvbmoon.setText(getResources().getStringArray(R.array.ayushya)[arr[1]]);
		tvbhl.setText(getResources().getStringArray(R.array.ayushya)[arr[2]]);

		TextView tvgll = (TextView)findViewById(R.id.gll);
		TextView tvgmoon = (TextView)findViewById(R.id.gmoon);
		TextView tvghl = (TextView)findViewById(R.id.ghl);
		double[] groomBirth = new double[10 + 2];
		System.arraycopy(groomChart.result.cusps, 0, groomBirth, 0, 10);
		groomBirth[groomBirth.length - 2] = groom.sunriseSun;
		groomBirth[groomBirth.length - 1] = groom.horaLagna;
		arr = new GunaMilanCalculator(this).ayushya(groomBirth);
		tvgll.setText(getResources().getStringArray(R.array.ayushya)[arr[0]]);
		tvgmoon.setText(getResources().getStringArray(R.array.ayushya)[arr[1]]);
		tvghl.setText(getResources().getStringArray(R.array.ayushya)[arr[2]]);
		
		//guna milan
		KootaScoreCard out = new GunaMilanCalculator(this).computeKoota(brideChart.result.cusps[1], groomChart.result.cusps[1]);
		TextView btvjathi = (TextView)findViewById(R.id.bjathi);
		TextView gtvjathi = (TextView)findViewById(R.id.gjathi);
		TextView tvjathi = (TextView)findViewById(R.id.jathi);
		TextView btvvashya = (TextView)findViewById(R.id.bvashya);
		TextView gtvvashya = (TextView)findViewById(R.id.gvashya);
		TextView tvvashya = (TextView)findViewById(R.id.vashya);
		TextView btvdina = (TextView)findViewById(R.id.bdina);
		TextView gtvdina = (TextView)findViewById(R.id.gdina);
		TextView tvdina = (TextView)findViewById(R.id.dina);
		TextView btvyoni = (TextView)findViewById(R.id.byoni);
		TextView gtvyoni = (TextView)findViewById(R.id.gyoni);
		TextView tvyoni = (TextView)findViewById(R.id.yoni);
		TextView btvgm = (TextView)findViewById(R.id.bgm);
		TextView gtvgm = (TextView)findViewById(R.id.ggm);
		TextView tvgm = (TextView)findViewById(R.id.gm);
		TextView btvgana = (TextView)findViewById(R.id.bgana);
		TextView gtvgana = (TextView)findViewById(R.id.ggana);
		TextView tvgana = (TextView)findViewById(R.id.gana);
		TextView btvrashi = (TextView)findViewById(R.id.brashi);
		TextView gtvrashi = (TextView)findViewById(R.id.grashi);
		TextView tvrashi = (TextView)findViewById(R.id.rashi);
		TextView btvnadi = (TextView)findViewById(R.id.bnadi);
		TextView gtvnadi = (TextView)findViewById(R.id.gnadi);
		TextView tvnadi = (TextView)findViewById(R.id.nadi);
		
		TextView tvmahendra = (TextView)findViewById(R.id.mahendraValue);
		TextView tvsthri = (TextView)findViewById(R.id.sthriValue);
		TextView tvveda = (TextView)findViewById(R.id.vedhe);
		TextView btvrajju = (TextView)findViewById(R.id.brajju);
		TextView gtvrajju = (TextView)findViewById(R.id.grajju);
		TextView tvrajju = (TextView)findViewById(R.id.rajju);
		TextView tvtotalsavali = (TextView)findViewById(R.id.totalsalavali);
		TextView tvverdict = (TextView)findViewById(R.id.verdict);
		
		// Each koota array holds the groom's text at index 0, the bride's at index 1 and the score
		// at index 2.
		tvveda.setText(out.vedha);
		btvjathi.setText(out.jathi[1]);
		gtvjathi.setText(out.jathi[0]);
		tvjathi.setText(out.jathi[2]);
		btvvashya.setText(out.vashya[1]);
		gtvvashya.setText(out.vashya[0]);
		tvvashya.setText(out.vashya[2]);
		btvdina.setText(out.dina[1]);
		gtvdina.setText(out.dina[0]);
		tvdina.setText(out.dina[2]);
		btvyoni.setText(out.yoni[1]);
		gtvyoni.setText(out.yoni[0]);
		tvyoni.setText(out.yoni[2]);
		btvgm.setText(out.grahaMaitri[1]);
		gtvgm.setText(out.grahaMaitri[0]);
		tvgm.setText(out.grahaMaitri[2]);
		btvgana.setText(out.gana[1]);
		gtvgana.setText(out.gana[0]);
		tvgana.setText(out.gana[2]);
		btvrashi.setText(out.rashi[1]);
		gtvrashi.setText(out.rashi[0]);
		tvrashi.setText(out.rashi[2]);
		btvnadi.setText(out.nadi[1]);
		gtvnadi.setText(out.nadi[0]);
		tvnadi.setText(out.nadi[2]);
		
		tvmahendra.setText(out.mahendra);
		tvsthri.setText(out.sthri);
		btvrajju.setText(out.rajju[1]);
		gtvrajju.setText(out.rajju[0]);
		tvrajju.setText(out.rajju[2]);
		// Parses the eight score strings at index 2; a non-numeric score makes Float.valueOf throw
		// NumberFormatException. Mahendra, sthri, rajju and vedha are shown but not added to the
		// total.
		float totalScore = 0;
		totalScore += Float.valueOf(out.jathi[2]);
		totalScore += Float.valueOf(out.vashya[2]);
		totalScore += Float.valueOf(out.dina[2]);
		totalScore += Float.valueOf(out.yoni[2]);
		totalScore += Float.valueOf(out.grahaMaitri[2]);
		totalScore += Float.valueOf(out.gana[2]);
		totalScore += Float.valueOf(out.rashi[2]);
		totalScore += Float.valueOf(out.nadi[2]);
		tvtotalsavali.setText(String.valueOf(totalScore));
		// A verdict of 0 shows the match text; any other value shows the no-match text.
		if(out.verdict==0){
			tvverdict.setText(getResources().getString(R.string.v_match));
		}
		else{
			tvverdict.setText(getResources().getString(R.string.v_no_match));
		}
		
		//runa
		GunaMilanCalculator unit1 = new GunaMilanCalculator(this);
		// Runa is computed in both directions, with the first argument's chart as subject, and
		// shown out of 10.
		int brighu = unit1.computeRuna(brideChart.result.cusps, groomChart.result.cusps);
		int ggrighu = unit1.computeRuna(groomChart.result.cusps, brideChart.result.cusps);
		TextView tvbruna = (TextView)findViewById(R.id.bruna);
		TextView tvgruna = (TextView)findViewById(R.id.gruna);
		tvbruna.setText(brighu + "/10");
		tvgruna.setText(ggrighu + "/10");
		
		//dosha
		TextView tvbdoshal = (TextView)findViewById(R.id.bdoshal);
		TextView tvbdosham = (TextView)findViewById(R.id.bdosham);
		TextView tvbdoshav = (TextView)findViewById(R.id.bdoshav);
		// Three values per person, shown in the l, m and v rows in that order.
		float sum[] = new GunaMilanCalculator(this).computeDosha(brideChart.result.cusps);
		
		tvbdoshal.setText(String.valueOf(sum[0]));
		tvbdosham.setText(String.valueOf(sum[1]));
		tvbdoshav.setText(String.valueOf(sum[2]));
		
		TextView tvgdoshal = (TextView)findViewById(R.id.gdoshal);
		TextView tvgdosham = (TextView)findViewById(R.id.gdosham);
		TextView tvgdoshav = (TextView)findViewById(R.id.gdoshav);
		sum = new GunaMilanCalculator(this).computeDosha(groomChart.result.cusps);
		tvgdoshal.setText(String.valueOf(sum[0]));
		tvgdosham.setText(String.valueOf(sum[1]));
		tvgdoshav.setText(String.valueOf(sum[2]));
		
		//sustana: count planets of each chart at the checked offsets from the other chart's sign at index 9
		GunaMilanCalculator unit = new GunaMilanCalculator(this);
		int[] groomSigns = GunaMilanCalculator.toSigns(groomChart.result.cusps);
		int[] brideSigns = GunaMilanCalculator.toSigns(brideChart.result.cusps);
		int groomAnchor = groomSigns[9];
		int matches = 0;
		// Counts bride planets 0 to 8 whose sign sits 5, 7 or 11 places past the groom's sign at
		// index 9.
		for (int i2 = 0; i2 < 9; i2++) {
			if (brideSigns[i2] == unit.utils.wrapIndex(groomAnchor + 5, 12)
					|| brideSigns[i2] == AstroUtils.wrapIndex(groomAnchor + 7, 12)
					|| brideSigns[i2] == AstroUtils.wrapIndex(groomAnchor + 11, 12))
				matches++;
		}
		// The mirrored count adds at most nine more, so matches ranges from 0 to 18. The
		// percentage is (18 - matches) * 100 / 18 in float; 3 matches gives 15 * 100 / 18 =
		// 83.33%.
		int brideAnchor = brideSigns[9];
		for (int i2 = 0; i2 < 9; i2++) {
			if (groomSigns[i2] == unit.utils.wrapIndex(brideAnchor + 5, 12)
					|| groomSigns[i2] == AstroUtils.wrapIndex(brideAnchor + 7, 12)
					|| groomSigns[i2] == AstroUtils.wrapIndex(brideAnchor + 11, 12))
				matches++;
		}
		((TextView)findViewById(R.id.sustana)).setText(String.format(Locale.US, "%2.2f", ((18 - matches) * 100 / 18f)) + "%");
		
		//update chart
		drawCharts(R.id.bridechart, bride, brideChart);
		// Both drawCharts calls set alpLongitude, which the ALP, period and match-group rows below
		// read.
		drawCharts(R.id.bridegroomchart, groom, groomChart);

		//Overlap chart
		ChartCalculator bchartCalc = brideChart;
		ChartCalculator gchartCalc = groomChart;
		double[] bLongs = new double[9 + 2];
		double[] gLongs = new double[9 + 1];
		bLongs[0] = bchartCalc.result.ascendant;
		gLongs[0] = gchartCalc.result.ascendant;
		System.arraycopy(bchartCalc.result.cusps, 0, bLongs, 1, bchartCalc.result.cusps.length);
		// computeLagna runs before the lagna is read into bLongs.
		bchartCalc.computeLagna();
		bLongs[bLongs.length - 1] = bchartCalc.result.lagna;
		System.arraycopy(gchartCalc.result.cusps, 0, gLongs, 1, 9);
		ChartCalculator.ChartResult bResult = bchartCalc.result;
		ChartCalculator.ChartResult gResult = gchartCalc.result;
		
		LinearLayout layout = (LinearLayout)findViewById(R.id.overlapChart);
		layout.removeAllViews();
		DivisionalChartCalculator divider = new DivisionalChartCalculator(this);
		
		int alignmentType = utils.getIntPreference("CHART_STYLE");
		int metaOrientation = 0;
		if (alignmentType == 1 || alignmentType == 2)
			metaOrientation = settings.dp20Size;
		
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		ChartLabelBuilder builder1 = new ChartLabelBuilder(this);
		ChartView bview = new ChartView(this);
		String[] labels = builder1.buildDivisionalLabels(0, bResult.retrograde, bResult.combustion, 0, bResult.cusps);
		// The bride's chart is primary; {-1,-1} is passed as the dagdha argument rather than a
		// dagdhaTable row.
		bview.setChartData(labels, (int)(divider.divisionalLongitude(bResult.ascendant,0)/30), new int[]{-1,-1}, 0, getResources().getStringArray(R.array.divisions)[0]);
		labels = builder1.buildDivisionalLabels(0, gResult.retrograde, gResult.combustion, 0, gResult.cusps);
		// The groom's labels overlay the same view at 1.3 times sp10Size, cast to int, so sp10Size
		// 20 gives 26.
		bview.setSecondaryChartData(labels, (int)(divider.divisionalLongitude(gResult.ascendant,0)/30), (int)(settings.sp10Size*1.3f), Typeface.DEFAULT);
		bview.draw(canvas); 
		layout.addView(bview, utils.getScreenWidth(), utils.getScreenWidth() + metaOrientation);
		
		bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		
		builder1 = new ChartLabelBuilder(this);
		bview = new ChartView(this);
		// Same overlay for division 5, built with a fresh view and label builder.
		labels = builder1.buildDivisionalLabels(5, bResult.retrograde, bResult.combustion, 0, bResult.cusps);
		bview.setChartData(labels, (int)(divider.divisionalLongitude(bResult.ascendant,5)/30), new int[]{-1,-1}, 0, getResources().getStringArray(R.array.divisions)[5]);
		labels = builder1.buildDivisionalLabels(5, gResult.retrograde, gResult.combustion, 0, gResult.cusps);
		bview.setSecondaryChartData(labels, (int)(divider.divisionalLongitude(gResult.ascendant,5)/30), (int)(settings.sp10Size*1.3f), Typeface.DEFAULT);
		bview.draw(canvas); 
		layout.addView(bview, utils.getScreenWidth(), utils.getScreenWidth() + metaOrientation);
		
		//dasha
		TextView tvbdasha1 = (TextView)findViewById(R.id.bdasha1);
		TextView tvbdasha2 = (TextView)findViewById(R.id.bdasha2);
		TextView tvbdasha3 = (TextView)findViewById(R.id.bdasha3);
		TextView tvbdasha4 = (TextView)findViewById(R.id.bdasha4);
		TextView tvbdasha5 = (TextView)findViewById(R.id.bdasha5);
		TextView tvbdasha6 = (TextView)findViewById(R.id.bdasha6);
		TextView tvbdasha7 = (TextView)findViewById(R.id.bdasha7);
		TextView tvbdasha8 = (TextView)findViewById(R.id.bdasha8);
		TextView tvbdasha9 = (TextView)findViewById(R.id.bdasha9);

		TextView tvgdasha1 = (TextView)findViewById(R.id.gdasha1);
		TextView tvgdasha2 = (TextView)findViewById(R.id.gdasha2);
		TextView tvgdasha3 = (TextView)findViewById(R.id.gdasha3);
		TextView tvgdasha4 = (TextView)findViewById(R.id.gdasha4);
		TextView tvgdasha5 = (TextView)findViewById(R.id.gdasha5);
		TextView tvgdasha6 = (TextView)findViewById(R.id.gdasha6);
		TextView tvgdasha7 = (TextView)findViewById(R.id.gdasha7);
		TextView tvgdasha8 = (TextView)findViewById(R.id.gdasha8);
		TextView tvgdasha9 = (TextView)findViewById(R.id.gdasha9);
		// cusps[1] is passed as the dasha longitude for each person, as the dashaLabels javadoc
		// notes.
		String[] bdasha = dashaLabels(brideChart.result.cusps[1], bride);
		String[] gdasha = dashaLabels(groomChart.result.cusps[1], groom);
		
		tvbdasha1.setText(bdasha[0]);
		tvbdasha2.setText(bdasha[1]);
		tvbdasha3.setText(bdasha[2]);
		tvbdasha4.setText(bdasha[3]);
		tvbdasha5.setText(bdasha[4]);
		tvbdasha6.setText(bdasha[5]);
		tvbdasha7.setText(bdasha[6]);
		tvbdasha8.setText(bdasha[7]);
		tvbdasha9.setText(bdasha[8]);

		tvgdasha1.setText(gdasha[0]);
		tvgdasha2.setText(gdasha[1]);
		tvgdasha3.setText(gdasha[2]);
		tvgdasha4.setText(gdasha[3]);
		tvgdasha5.setText(gdasha[4]);
		tvgdasha6.setText(gdasha[5]);
		tvgdasha7.setText(gdasha[6]);
		tvgdasha8.setText(gdasha[7]);
		tvgdasha9.setText(gdasha[8]);

		//alp
		TextView tvbalp = (TextView)findViewById(R.id.balp);
		TextView tvgalp = (TextView)findViewById(R.id.galp);
		TextView tvbalprem = (TextView)findViewById(R.id.balprem);
		TextView tvgalprem = (TextView)findViewById(R.id.galprem);
		
		// Star and pada of the ALP longitude, which drawCharts stored.
		String starName = getResources().getStringArray(R.array.stars)[utils.toNakshatra(bride.alpLongitude)];
		int pada = utils.toSubdivision(bride.alpLongitude) + 1;
		tvbalp.setText(starName + ", " + (pada));

		starName = getResources().getStringArray(R.array.stars)[utils.toNakshatra(groom.alpLongitude)];
		pada = utils.toSubdivision(groom.alpLongitude)+1;
		tvgalp.setText(starName + ", " + (pada));
		
		// Each period range ends relative to that person's timezone-shifted current day.
		tvbalprem.setText(formatPeriodEnd(bride.alpLongitude, brideNow.getJulDay()));
		tvgalprem.setText(formatPeriodEnd(groom.alpLongitude, groomNow.getJulDay()));

		TextView tvbalpseq = (TextView)findViewById(R.id.bdashaseq);
		setDashaText(tvbalpseq, brideJulianDay, brideChart, brideNow.getJulDay());
		TextView tvgalpseq = (TextView)findViewById(R.id.gdashaseq);
		setDashaText(tvgalpseq, groomJulianDay, groomChart, groomNow.getJulDay());

		//alpm
		TextView tvbalpm = (TextView)findViewById(R.id.balpm);
		TextView tvgalpm = (TextView)findViewById(R.id.galpm);
		TextView tvalpm = (TextView)findViewById(R.id.alpm);
		// Row labels for the three match groups; getMatchGroup returns the index.
		String[] groups = new String[] { "1,4,7,10", "2,5,8,11", "3,6,9,12"};
		int brideMatchGroup = getMatchGroup(bride.alpLongitude);
		int groomMatchGroup = getMatchGroup(groom.alpLongitude);
		tvbalpm.setText(groups[brideMatchGroup]);
		tvgalpm.setText(groups[groomMatchGroup]);
		// Both in group 0 gives 100%, both in group 1 gives 50%, any other pair where neither is
		// group 2 gives 75%, and anything involving group 2 (including both in group 2) gives No
		// Match. For example, bride 0 and groom 1 gives 75%.
		tvalpm.setText(brideMatchGroup == groomMatchGroup && brideMatchGroup == 0 ? "100%" : brideMatchGroup == groomMatchGroup && brideMatchGroup == 1 ? "50%" : brideMatchGroup != 2 && groomMatchGroup != 2 ? "75%" : "No Match");
	}
	
	public final String formatPeriodEnd(double moon, double end) {
		// Returns an empty string when the purchase check result equals the package prefix plus
		// the stored basic_renew preference; only otherwise is the date range built.
		if (utils.verifyPurchase("ALPBasics","","basic_renew").equals("com.tellato.akshayalagnapaddati." + utils.getSecretPreference("basic_renew"))) return "";
		// moon times 60 is passed through wrapValue with 200. The result, scaled by 3652.462 /
		// 1800 days per unit, moves the end day back to the start of the range.
		double elapsed = utils.wrapValue(moon * 60.0, 200);
		end -= elapsed * 3652.462 / 1800.0;
		StringBuilder builder = new StringBuilder();
		builder.append(utils.formatDateWithMonth(end)).append(" to ");
		// The range is shown as the start date "to" that date plus a fixed 405.829... days.
		return builder.append(utils.formatDateWithMonth(405.8291111111111 + end)).toString();
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.back, menu);
		// Adds the back menu; its action_back item is handled in onOptionsItemSelected.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true, so no selection is passed on to the superclass.
		if (item.getItemId() == R.id.action_back)
			onBackPressed();
		return true;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		finish();
	}
}
