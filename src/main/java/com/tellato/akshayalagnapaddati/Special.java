/*
 * Shows an Android screen that pairs a birth moment with a transit moment and fills two grids of
 * TextViews with planet names, relation symbols, strengths and coloured borders. onCreate reads
 * the birth data from intent extras, takes the transit moment from a fresh SweDate shifted back by
 * the timezone, binds the grids, computes the birth ascendant and fills both tables. The 12-row
 * grid starts from the ascendant advanced three degrees per year elapsed between birth and
 * transitJulianDay, and each further row steps 30 more; the 24-row grid cuts the span between
 * sunrises of the transit date into 24 rows of seven slots. The date and time buttons, the place
 * picker and the now button edit the shared birth and transit fields and transitJulianDay, then
 * refill the tables that read what changed. A Handler queues a RefreshTask ten minutes after each
 * planet-table fill and clears it in onDestroy.
 */
package com.tellato.akshayalagnapaddati;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * Acts as its own click listener for the now, place, date and time buttons, so every click is
 * routed through onClick and told apart by view id.
 */
public class Special extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Default for every missing intent extra in onCreate and for a missing double in
	 * onActivityResult, so an absent value reads as 0 or 0.0.
	 */
	public static final int NO_VALUE = 0;

	/**
	 * birth drives the ascendant and the 12-row table; transit's date and location drive the
	 * 24-row table, while its time travels in transitJulianDay.
	 */
	public BirthData birth, transit;
	/**
	 * Set in onCreate and by the now, transit date and transit time handlers; updateMoonLongitude
	 * reads this value rather than the transit date fields.
	 */
	public double transitJulianDay = 0;

	/**
	 * Filled by bindTableViews; column 0 holds the row's own planet and columns 1 to 5 the chain
	 * parsed in fillPlanetTable.
	 */
	public TextView[][] planetTable; // r=12, c=6
	/**
	 * Rows are the 24 time rows of fillHouseTable; column 0 is the row label and columns 1 to 7
	 * are its seven slots.
	 */
	public TextView[][] houseTable; // r=24, c=8
	/**
	 * Created in onCreate before anything reads it; supplies the wrapping, formatting, symbol and
	 * strength helpers and the Context used for colours.
	 */
	public AstroUtils utils;

	/**
	 * Their texts are parsed back by onClick to seed the dialogs, so the date buttons must keep
	 * '-' separated day-month-year and the time buttons ':' separated hour-minute.
	 */
	public Button pobButton, transitTimeButton, birthTimeButton, transitDateButton, birthDateButton;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * queued RefreshTasks run on that thread.
	 */
	public final Handler refreshHandler = new Handler();

	/**
	 * Builds birth.moonLongitude from birth.ascendantLongitude, so computeAscendant must have
	 * stored an ascendant first. The birth moment becomes a SweDate with fractional hours, e.g.
	 * 14:30:36 gives 14 + 0.5 + 0.01 = 14.51.
	 */
	public final void updateMoonLongitude() {
		SweDate friendJd = new SweDate(
				birth.year, birth.month, birth.day,
				birth.hour
						+ birth.minute / 60.0
						+ birth.second / 3600.0
		);

		// Day difference turned into years at 365.2462 days each; 3652.462 days apart gives 10.0
		// years, and a transit before birth gives a negative value.
		double elapsedYears =
				(transitJulianDay - friendJd.getJulDay()) / 365.2462;

		// Three degrees per elapsed year, so 10 years gives an arc of 30 and a negative span gives
		// a negative arc.
		double arc =
				elapsedYears * 3.0;

		// The arc is added to the ascendant itself and the sum handed to wrapValue with 360; e.g.
		// ascendant 100 and arc 30 give 130.
		birth.moonLongitude = utils.wrapValue(
				birth.ascendantLongitude + arc,
				360
		);
	}

	/**
	 * Rebuilds the chart from every birth field and keeps only the ascendant, so it must run again
	 * whenever birth date or time changes; the transit location plays no part.
	 */
	public final void computeAscendant() {
		ChartCalculator calc = new ChartCalculator(this, birth.day, birth.month, birth.year,
				birth.hour, birth.minute, birth.second, birth.longitude, birth.latitude, birth.timezone, birth.dst);

		// computePlanets runs before computeLagna, and only result.ascendant is read afterwards.
		calc.computePlanets();
		calc.computeLagna();

		// Stored before the call below, because updateMoonLongitude builds on this value.
		birth.ascendantLongitude = calc.result.ascendant;

		// Compute Moon
		updateMoonLongitude();
	}

	// Border drawable for the relation between two planets
	public final Drawable getCellBackground(int p1, int p2) {
		// Picks a border for the ordered pair (p1, p2); both must lie in 0 to 8 since the matrix
		// is 9 by 9, otherwise an ArrayIndexOutOfBoundsException is thrown.
		Context context = utils.context;
		int orange = ContextCompat.getColor(context, R.color.ORANGE);
		int green = ContextCompat.getColor(context, R.color.DarkGreen);
		int blue = ContextCompat.getColor(context, R.color.BLUE);
		int darkBlue = ContextCompat.getColor(context, R.color.DARKBLUE);
		int red = ContextCompat.getColor(context, R.color.BloodRed);
		int pink = ContextCompat.getColor(context, R.color.DARKPINK);
		// Row p1, column p2; the diagonal is pink and the matrix is not symmetric, e.g. aa[0][1]
		// is blue but aa[1][0] is darkBlue, so swapping the arguments can change the border.
		int[][] aa = {
				{pink, blue, darkBlue, green, orange, red, blue, blue, orange},
				{darkBlue, pink, red, orange, green, darkBlue, blue, blue, orange},
				{darkBlue, orange, pink, green, red, darkBlue, blue, blue, green},
				{blue, red, blue, pink, orange, red, green, green, darkBlue},
				{orange, green, orange, red, pink, green, blue, darkBlue, darkBlue},
				{red, green, darkBlue, orange, darkBlue, pink, green, blue, orange},
				{blue, orange, blue, green, orange, darkBlue, pink, darkBlue, green},
				{blue, darkBlue, blue, green, orange, darkBlue, darkBlue, pink, green},
				{blue, red, blue, darkBlue, orange, orange, green, green, pink}
		};
		int c = aa[p1][p2];

		Drawable w = null;
		// Maps the colour back to a drawable by comparing against the same colour resources in
		// order; if two resources resolve to one value the earlier branch wins, and pink or any
		// unmatched value falls through to the pink border.
		if (c == ContextCompat.getColor(this, R.color.ORANGE)) {
			w = getResources().getDrawable(R.drawable.table_border_orange);
		} else if (c == ContextCompat.getColor(this, R.color.DarkGreen)) {
			w = getResources().getDrawable(R.drawable.table_border_green);
		} else if (c == ContextCompat.getColor(this, R.color.BLUE)) {
			w = getResources().getDrawable(R.drawable.table_border_blue);
		} else if (c == ContextCompat.getColor(this, R.color.DARKBLUE)) {
			w = getResources().getDrawable(R.drawable.table_border_darkblue);
		} else if (c == ContextCompat.getColor(this, R.color.BloodRed)) {
			w = getResources().getDrawable(R.drawable.table_border_red);
		} else {
			w = getResources().getDrawable(R.drawable.table_border_pink);
		}
		return w;
	}

	/**
	 * Binds the view grids by id and must run after setContentView and before either fill method,
	 * which write into every cell. planetTable[r][c] maps to id mb(r+1)l(c+1), e.g. [2][4] is
	 * mb3l5; houseTable[r][0] maps to h(r+1) and houseTable[r][c] for c from 1 to 7 maps to
	 * h(r+1)_c.
	 */
	public final void bindTableViews() {
		planetTable = new TextView[12][6];
		houseTable = new TextView[24][8];

		planetTable[0][0] = (TextView) findViewById(R.id.mb1l1);
		planetTable[0][1] = (TextView) findViewById(R.id.mb1l2);
		planetTable[0][2] = (TextView) findViewById(R.id.mb1l3);
		planetTable[0][3] = (TextView) findViewById(R.id.mb1l4);
		planetTable[0][4] = (TextView) findViewById(R.id.mb1l5);
		planetTable[0][5] = (TextView) findViewById(R.id.mb1l6);

		planetTable[1][0] = (TextView) findViewById(R.id.mb2l1);
		planetTable[1][1] = (TextView) findViewById(R.id.mb2l2);
		planetTable[1][2] = (TextView) findViewById(R.id.mb2l3);
		planetTable[1][3] = (TextView) findViewById(R.id.mb2l4);
		planetTable[1][4] = (TextView) findViewById(R.id.mb2l5);
		planetTable[1][5] = (TextView) findViewById(R.id.mb2l6);

		planetTable[2][0] = (TextView) findViewById(R.id.mb3l1);
		planetTable[2][1] = (TextView) findViewById(R.id.mb3l2);
		planetTable[2][2] = (TextView) findViewById(R.id.mb3l3);
		planetTable[2][3] = (TextView) findViewById(R.id.mb3l4);
		planetTable[2][4] = (TextView) findViewById(R.id.mb3l5);
		planetTable[2][5] = (TextView) findViewById(R.id.mb3l6);

		planetTable[3][0] = (TextView) findViewById(R.id.mb4l1);
		planetTable[3][1] = (TextView) findViewById(R.id.mb4l2);
		planetTable[3][2] = (TextView) findViewById(R.id.mb4l3);
		planetTable[3][3] = (TextView) findViewById(R.id.mb4l4);
		planetTable[3][4] = (TextView) findViewById(R.id.mb4l5);
		planetTable[3][5] = (TextView) findViewById(R.id.mb4l6);

		planetTable[4][0] = (TextView) findViewById(R.id.mb5l1);
		planetTable[4][1] = (TextView) findViewById(R.id.mb5l2);
		planetTable[4][2] = (TextView) findViewById(R.id.mb5l3);
		planetTable[4][3] = (TextView) findViewById(R.id.mb5l4);
		planetTable[4][4] = (TextView) findViewById(R.id.mb5l5);
		planetTable[4][5] = (TextView) findViewById(R.id.mb5l6);

		planetTable[5][0] = (TextView) findViewById(R.id.mb6l1);
		planetTable[5][1] = (TextView) findViewById(R.id.mb6l2);
		planetTable[5][2] = (TextView) findViewById(R.id.mb6l3);
		planetTable[5][3] = (TextView) findViewById(R.id.mb6l4);
		planetTable[5][4] = (TextView) findViewById(R.id.mb6l5);
		planetTable[5][5] = (TextView) findViewById(R.id.mb6l6);

		planetTable[6][0] = (TextView) findViewById(R.id.mb7l1);
		planetTable[6][1] = (TextView) findViewById(R.id.mb7l2);
		planetTable[6][2] = (TextView) findViewById(R.id.mb7l3);
		planetTable[6][3] = (TextView) findViewById(R.id.mb7l4);
		planetTable[6][4] = (TextView) findViewById(R.id.mb7l5);
		planetTable[6][5] = (TextView) findViewById(R.id.mb7l6);

		planetTable[7][0] = (TextView) findViewById(R.id.mb8l1);
		planetTable[7][1] = (TextView) findViewById(R.id.mb8l2);
		planetTable[7][2] = (TextView) findViewById(R.id.mb8l3);
		planetTable[7][3] = (TextView) findViewById(R.id.mb8l4);
		planetTable[7][4] = (TextView) findViewById(R.id.mb8l5);
		planetTable[7][5] = (TextView) findViewById(R.id.mb8l6);

		planetTable[8][0] = (TextView) findViewById(R.id.mb9l1);
		planetTable[8][1] = (TextView) findViewById(R.id.mb9l2);
		planetTable[8][2] = (TextView) findViewById(R.id.mb9l3);
		planetTable[8][3] = (TextView) findViewById(R.id.mb9l4);
		planetTable[8][4] = (TextView) findViewById(R.id.mb9l5);
		planetTable[8][5] = (TextView) findViewById(R.id.mb9l6);

		planetTable[9][0] = (TextView) findViewById(R.id.mb10l1);
		planetTable[9][1] = (TextView) findViewById(R.id.mb10l2);
		planetTable[9][2] = (TextView) findViewById(R.id.mb10l3);
		planetTable[9][3] = (TextView) findViewById(R.id.mb10l4);
		planetTable[9][4] = (TextView) findViewById(R.id.mb10l5);
		planetTable[9][5] = (TextView) findViewById(R.id.mb10l6);

		planetTable[10][0] = (TextView) findViewById(R.id.mb11l1);
		planetTable[10][1] = (TextView) findViewById(R.id.mb11l2);
		planetTable[10][2] = (TextView) findViewById(R.id.mb11l3);
		planetTable[10][3] = (TextView) findViewById(R.id.mb11l4);
		planetTable[10][4] = (TextView) findViewById(R.id.mb11l5);
		planetTable[10][5] = (TextView) findViewById(R.id.mb11l6);

		planetTable[11][0] = (TextView) findViewById(R.id.mb12l1);
		planetTable[11][1] = (TextView) findViewById(R.id.mb12l2);
		planetTable[11][2] = (TextView) findViewById(R.id.mb12l3);
		planetTable[11][3] = (TextView) findViewById(R.id.mb12l4);
		planetTable[11][4] = (TextView) findViewById(R.id.mb12l5);
		planetTable[11][5] = (TextView) findViewById(R.id.mb12l6);

		// ----------------------------------------------------------------
		// Special table
		// ----------------------------------------------------------------

		houseTable[0][0] = (TextView) findViewById(R.id.h1);
		houseTable[0][1] = (TextView) findViewById(R.id.h1_1);
		houseTable[0][2] = (TextView) findViewById(R.id.h1_2);
		houseTable[0][3] = (TextView) findViewById(R.id.h1_3);
		houseTable[0][4] = (TextView) findViewById(R.id.h1_4);
		houseTable[0][5] = (TextView) findViewById(R.id.h1_5);
		houseTable[0][6] = (TextView) findViewById(R.id.h1_6);
		houseTable[0][7] = (TextView) findViewById(R.id.h1_7);

		houseTable[1][0] = (TextView) findViewById(R.id.h2);
		houseTable[1][1] = (TextView) findViewById(R.id.h2_1);
		houseTable[1][2] = (TextView) findViewById(R.id.h2_2);
		houseTable[1][3] = (TextView) findViewById(R.id.h2_3);
		houseTable[1][4] = (TextView) findViewById(R.id.h2_4);
		houseTable[1][5] = (TextView) findViewById(R.id.h2_5);
		houseTable[1][6] = (TextView) findViewById(R.id.h2_6);
		houseTable[1][7] = (TextView) findViewById(R.id.h2_7);

		houseTable[2][0] = (TextView) findViewById(R.id.h3);
		houseTable[2][1] = (TextView) findViewById(R.id.h3_1);
		houseTable[2][2] = (TextView) findViewById(R.id.h3_2);
		houseTable[2][3] = (TextView) findViewById(R.id.h3_3);
		houseTable[2][4] = (TextView) findViewById(R.id.h3_4);
		houseTable[2][5] = (TextView) findViewById(R.id.h3_5);
		houseTable[2][6] = (TextView) findViewById(R.id.h3_6);
		houseTable[2][7] = (TextView) findViewById(R.id.h3_7);

		houseTable[3][0] = (TextView) findViewById(R.id.h4);
		houseTable[3][1] = (TextView) findViewById(R.id.h4_1);
		houseTable[3][2] = (TextView) findViewById(R.id.h4_2);
		houseTable[3][3] = (TextView) findViewById(R.id.h4_3);
		houseTable[3][4] = (TextView) findViewById(R.id.h4_4);
		houseTable[3][5] = (TextView) findViewById(R.id.h4_5);
		houseTable[3][6] = (TextView) findViewById(R.id.h4_6);
		houseTable[3][7] = (TextView) findViewById(R.id.h4_7);

		houseTable[4][0] = (TextView) findViewById(R.id.h5);
		houseTable[4][1] = (TextView) findViewById(R.id.h5_1);
		houseTable[4][2] = (TextView) findViewById(R.id.h5_2);
		houseTable[4][3] = (TextView) findViewById(R.id.h5_3);
		houseTable[4][4] = (TextView) findViewById(R.id.h5_4);
		houseTable[4][5] = (TextView) findViewById(R.id.h5_5);
		houseTable[4][6] = (TextView) findViewById(R.id.h5_6);
		houseTable[4][7] = (TextView) findViewById(R.id.h5_7);

		houseTable[5][0] = (TextView) findViewById(R.id.h6);
		houseTable[5][1] = (TextView) findViewById(R.id.h6_1);
		houseTable[5][2] = (TextView) findViewById(R.id.h6_2);
		houseTable[5][3] = (TextView) findViewById(R.id.h6_3);
		houseTable[5][4] = (TextView) findViewById(R.id.h6_4);
		houseTable[5][5] = (TextView) findViewById(R.id.h6_5);
		houseTable[5][6] = (TextView) findViewById(R.id.h6_6);
		houseTable[5][7] = (TextView) findViewById(R.id.h6_7);

		houseTable[6][0] = (TextView) findViewById(R.id.h7);
		houseTable[6][1] = (TextView) findViewById(R.id.h7_1);
		houseTable[6][2] = (TextView) findViewById(R.id.h7_2);
		houseTable[6][3] = (TextView) findViewById(R.id.h7_3);
		houseTable[6][4] = (TextView) findViewById(R.id.h7_4);
		houseTable[6][5] = (TextView) findViewById(R.id.h7_5);
		houseTable[6][6] = (TextView) findViewById(R.id.h7_6);
		houseTable[6][7] = (TextView) findViewById(R.id.h7_7);

		houseTable[7][0] = (TextView) findViewById(R.id.h8);
		houseTable[7][1] = (TextView) findViewById(R.id.h8_1);
		houseTable[7][2] = (TextView) findViewById(R.id.h8_2);
		houseTable[7][3] = (TextView) findViewById(R.id.h8_3);
		houseTable[7][4] = (TextView) findViewById(R.id.h8_4);
		houseTable[7][5] = (TextView) findViewById(R.id.h8_5);
		houseTable[7][6] = (TextView) findViewById(R.id.h8_6);
		houseTable[7][7] = (TextView) findViewById(R.id.h8_7);

		houseTable[8][0] = (TextView) findViewById(R.id.h9);
		houseTable[8][1] = (TextView) findViewById(R.id.h9_1);
		houseTable[8][2] = (TextView) findViewById(R.id.h9_2);
		houseTable[8][3] = (TextView) findViewById(R.id.h9_3);
		houseTable[8][4] = (TextView) findViewById(R.id.h9_4);
		houseTable[8][5] = (TextView) findViewById(R.id.h9_5);
		houseTable[8][6] = (TextView) findViewById(R.id.h9_6);
		houseTable[8][7] = (TextView) findViewById(R.id.h9_7);

		houseTable[9][0] = (TextView) findViewById(R.id.h10);
		houseTable[9][1] = (TextView) findViewById(R.id.h10_1);
		houseTable[9][2] = (TextView) findViewById(R.id.h10_2);
		houseTable[9][3] = (TextView) findViewById(R.id.h10_3);
		houseTable[9][4] = (TextView) findViewById(R.id.h10_4);
		houseTable[9][5] = (TextView) findViewById(R.id.h10_5);
		houseTable[9][6] = (TextView) findViewById(R.id.h10_6);
		houseTable[9][7] = (TextView) findViewById(R.id.h10_7);

		houseTable[10][0] = (TextView) findViewById(R.id.h11);
		houseTable[10][1] = (TextView) findViewById(R.id.h11_1);
		houseTable[10][2] = (TextView) findViewById(R.id.h11_2);
		houseTable[10][3] = (TextView) findViewById(R.id.h11_3);
		houseTable[10][4] = (TextView) findViewById(R.id.h11_4);
		houseTable[10][5] = (TextView) findViewById(R.id.h11_5);
		houseTable[10][6] = (TextView) findViewById(R.id.h11_6);
		houseTable[10][7] = (TextView) findViewById(R.id.h11_7);

		houseTable[11][0] = (TextView) findViewById(R.id.h12);
		houseTable[11][1] = (TextView) findViewById(R.id.h12_1);
		houseTable[11][2] = (TextView) findViewById(R.id.h12_2);
		houseTable[11][3] = (TextView) findViewById(R.id.h12_3);
		houseTable[11][4] = (TextView) findViewById(R.id.h12_4);
		houseTable[11][5] = (TextView) findViewById(R.id.h12_5);
		houseTable[11][6] = (TextView) findViewById(R.id.h12_6);
		houseTable[11][7] = (TextView) findViewById(R.id.h12_7);

		houseTable[12][0] = (TextView) findViewById(R.id.h13);
		houseTable[12][1] = (TextView) findViewById(R.id.h13_1);
		houseTable[12][2] = (TextView) findViewById(R.id.h13_2);
		houseTable[12][3] = (TextView) findViewById(R.id.h13_3);
		houseTable[12][4] = (TextView) findViewById(R.id.h13_4);
		houseTable[12][5] = (TextView) findViewById(R.id.h13_5);
		houseTable[12][6] = (TextView) findViewById(R.id.h13_6);
		houseTable[12][7] = (TextView) findViewById(R.id.h13_7);

		houseTable[13][0] = (TextView) findViewById(R.id.h14);
		houseTable[13][1] = (TextView) findViewById(R.id.h14_1);
		houseTable[13][2] = (TextView) findViewById(R.id.h14_2);
		houseTable[13][3] = (TextView) findViewById(R.id.h14_3);
		houseTable[13][4] = (TextView) findViewById(R.id.h14_4);
		houseTable[13][5] = (TextView) findViewById(R.id.h14_5);
		houseTable[13][6] = (TextView) findViewById(R.id.h14_6);
		houseTable[13][7] = (TextView) findViewById(R.id.h14_7);

		houseTable[14][0] = (TextView) findViewById(R.id.h15);
		houseTable[14][1] = (TextView) findViewById(R.id.h15_1);
		houseTable[14][2] = (TextView) findViewById(R.id.h15_2);
		houseTable[14][3] = (TextView) findViewById(R.id.h15_3);
		houseTable[14][4] = (TextView) findViewById(R.id.h15_4);
		houseTable[14][5] = (TextView) findViewById(R.id.h15_5);
		houseTable[14][6] = (TextView) findViewById(R.id.h15_6);
		houseTable[14][7] = (TextView) findViewById(R.id.h15_7);

		houseTable[15][0] = (TextView) findViewById(R.id.h16);
		houseTable[15][1] = (TextView) findViewById(R.id.h16_1);
		houseTable[15][2] = (TextView) findViewById(R.id.h16_2);
		houseTable[15][3] = (TextView) findViewById(R.id.h16_3);
		houseTable[15][4] = (TextView) findViewById(R.id.h16_4);
		houseTable[15][5] = (TextView) findViewById(R.id.h16_5);
		houseTable[15][6] = (TextView) findViewById(R.id.h16_6);
		houseTable[15][7] = (TextView) findViewById(R.id.h16_7);

		houseTable[16][0] = (TextView) findViewById(R.id.h17);
		houseTable[16][1] = (TextView) findViewById(R.id.h17_1);
		houseTable[16][2] = (TextView) findViewById(R.id.h17_2);
		houseTable[16][3] = (TextView) findViewById(R.id.h17_3);
		houseTable[16][4] = (TextView) findViewById(R.id.h17_4);
		houseTable[16][5] = (TextView) findViewById(R.id.h17_5);
		houseTable[16][6] = (TextView) findViewById(R.id.h17_6);
		houseTable[16][7] = (TextView) findViewById(R.id.h17_7);

		houseTable[17][0] = (TextView) findViewById(R.id.h18);
		houseTable[17][1] = (TextView) findViewById(R.id.h18_1);
		houseTable[17][2] = (TextView) findViewById(R.id.h18_2);
		houseTable[17][3] = (TextView) findViewById(R.id.h18_3);
		houseTable[17][4] = (TextView) findViewById(R.id.h18_4);
		houseTable[17][5] = (TextView) findViewById(R.id.h18_5);
		houseTable[17][6] = (TextView) findViewById(R.id.h18_6);
		houseTable[17][7] = (TextView) findViewById(R.id.h18_7);

		houseTable[18][0] = (TextView) findViewById(R.id.h19);
		houseTable[18][1] = (TextView) findViewById(R.id.h19_1);
		houseTable[18][2] = (TextView) findViewById(R.id.h19_2);
		houseTable[18][3] = (TextView) findViewById(R.id.h19_3);
		houseTable[18][4] = (TextView) findViewById(R.id.h19_4);
		houseTable[18][5] = (TextView) findViewById(R.id.h19_5);
		houseTable[18][6] = (TextView) findViewById(R.id.h19_6);
		houseTable[18][7] = (TextView) findViewById(R.id.h19_7);

		houseTable[19][0] = (TextView) findViewById(R.id.h20);
		houseTable[19][1] = (TextView) findViewById(R.id.h20_1);
		houseTable[19][2] = (TextView) findViewById(R.id.h20_2);
		houseTable[19][3] = (TextView) findViewById(R.id.h20_3);
		houseTable[19][4] = (TextView) findViewById(R.id.h20_4);
		houseTable[19][5] = (TextView) findViewById(R.id.h20_5);
		houseTable[19][6] = (TextView) findViewById(R.id.h20_6);
		houseTable[19][7] = (TextView) findViewById(R.id.h20_7);

		houseTable[20][0] = (TextView) findViewById(R.id.h21);
		houseTable[20][1] = (TextView) findViewById(R.id.h21_1);
		houseTable[20][2] = (TextView) findViewById(R.id.h21_2);
		houseTable[20][3] = (TextView) findViewById(R.id.h21_3);
		houseTable[20][4] = (TextView) findViewById(R.id.h21_4);
		houseTable[20][5] = (TextView) findViewById(R.id.h21_5);
		houseTable[20][6] = (TextView) findViewById(R.id.h21_6);
		houseTable[20][7] = (TextView) findViewById(R.id.h21_7);

		houseTable[21][0] = (TextView) findViewById(R.id.h22);
		houseTable[21][1] = (TextView) findViewById(R.id.h22_1);
		houseTable[21][2] = (TextView) findViewById(R.id.h22_2);
		houseTable[21][3] = (TextView) findViewById(R.id.h22_3);
		houseTable[21][4] = (TextView) findViewById(R.id.h22_4);
		houseTable[21][5] = (TextView) findViewById(R.id.h22_5);
		houseTable[21][6] = (TextView) findViewById(R.id.h22_6);
		houseTable[21][7] = (TextView) findViewById(R.id.h22_7);

		houseTable[22][0] = (TextView) findViewById(R.id.h23);
		houseTable[22][1] = (TextView) findViewById(R.id.h23_1);
		houseTable[22][2] = (TextView) findViewById(R.id.h23_2);
		houseTable[22][3] = (TextView) findViewById(R.id.h23_3);
		houseTable[22][4] = (TextView) findViewById(R.id.h23_4);
		houseTable[22][5] = (TextView) findViewById(R.id.h23_5);
		houseTable[22][6] = (TextView) findViewById(R.id.h23_6);
		houseTable[22][7] = (TextView) findViewById(R.id.h23_7);

		houseTable[23][0] = (TextView) findViewById(R.id.h24);
		houseTable[23][1] = (TextView) findViewById(R.id.h24_1);
		houseTable[23][2] = (TextView) findViewById(R.id.h24_2);
		houseTable[23][3] = (TextView) findViewById(R.id.h24_3);
		houseTable[23][4] = (TextView) findViewById(R.id.h24_4);
		houseTable[23][5] = (TextView) findViewById(R.id.h24_5);
		houseTable[23][6] = (TextView) findViewById(R.id.h24_6);
		houseTable[23][7] = (TextView) findViewById(R.id.h24_7);
	}

	/**
	 * Fills the 12 rows starting from birth.moonLongitude and stepping 30 per row through
	 * wrapValue with 360, e.g. a start of 10 gives rows at 10, 40, 70 and so on. Each row pairs
	 * the planet for that longitude with a five-link chain from buildPeriodChain and shows how
	 * each link relates to the one before it.
	 */
	public final void fillPlanetTable() {
		// Recomputed here because transitJulianDay may have changed since computeAscendant last
		// ran.
		updateMoonLongitude();
		double longitude = birth.moonLongitude;

		for (int x = 0; x < 12; x++) {
			// Maps the index from getSignAt to a planet index, e.g. pla 2 gives planet 0 and pla 0
			// gives planet 8; pla must lie in 0 to 8 to index this nine-entry table.
			String[] seq = {"8", "5", "0", "1", "2", "7", "4", "6", "3"};
			int pla = HoroUtils.getSignAt(utils, longitude, 9);
			int[] planets = new int[6];
			planets[0] = Integer.parseInt(seq[pla]);
			int len = 5;
			// The longitude is scaled by 60 and passed to wrapValue with 200, the same 200 handed
			// to buildPeriodChain.
			double d = utils.wrapValue(longitude * 60, 200);
			// Returns '/'-separated planet indexes; planets has room for five after planets[0], so
			// more than five parts would overflow the array and fewer leave trailing zeros read as
			// planet 0.
			String p = utils.buildPeriodChain(len, pla, 200.0, d, seq);

			String[] ss = p.split("/");
			int i = 1;
			for (String s : ss) {
				planets[i] = Integer.parseInt(s);
				i++;
			}
			// Column 0 shows the row planet alone; columns 1 to 5 each show planets[c] with the
			// symbol and strength of the pair (planets[c-1], planets[c]) and that pair's border,
			// in white text.
			planetTable[x][0].setText(getResources().getStringArray(R.array.planets)[planets[0]]);

			planetTable[x][1].setText(getResources().getStringArray(R.array.planets)[planets[1]] + "\n" + utils.getCompatibilitySymbol(planets[0], planets[1])+"  "+ utils.getRelationStrength(planets[0], planets[1]));
			planetTable[x][1].setBackground(getCellBackground(planets[0], planets[1]));
			planetTable[x][1].setTextColor(Color.WHITE);

			planetTable[x][2].setText(getResources().getStringArray(R.array.planets)[planets[2]] + "\n" + utils.getCompatibilitySymbol(planets[1], planets[2])+"  "+ utils.getRelationStrength(planets[1], planets[2]));
			planetTable[x][2].setBackground(getCellBackground(planets[1], planets[2]));
			planetTable[x][2].setTextColor(Color.WHITE);

			planetTable[x][3].setText(getResources().getStringArray(R.array.planets)[planets[3]] + "\n" + utils.getCompatibilitySymbol(planets[2], planets[3])+"  "+ utils.getRelationStrength(planets[2], planets[3]));
			planetTable[x][3].setBackground(getCellBackground(planets[2], planets[3]));
			planetTable[x][3].setTextColor(Color.WHITE);

			planetTable[x][4].setText(getResources().getStringArray(R.array.planets)[planets[4]] + "\n" + utils.getCompatibilitySymbol(planets[3], planets[4])+"  "+ utils.getRelationStrength(planets[3], planets[4]));
			planetTable[x][4].setBackground(getCellBackground(planets[3], planets[4]));
			planetTable[x][4].setTextColor(Color.WHITE);

			planetTable[x][5].setText(getResources().getStringArray(R.array.planets)[planets[5]] + "\n" + utils.getCompatibilitySymbol(planets[4], planets[5])+"  "+ utils.getRelationStrength(planets[4], planets[5]));
			planetTable[x][5].setBackground(getCellBackground(planets[4], planets[5]));
			planetTable[x][5].setTextColor(Color.WHITE);

			// The next row is 30 further along; sign and chain are derived afresh for each row.
			longitude = utils.wrapValue(longitude + 30, 360);
		}
		// Refresh every ten minutes: one pending refresh at a time, dropped in onDestroy
		refreshHandler.removeCallbacksAndMessages(null);
		// 10 * 60 * 1000 is 600000 ms; the task is built with this activity, so it holds a
		// reference to it while queued.
		refreshHandler.postDelayed(new RefreshTask(this), 10 * 60 * 1000);
	}

	/**
	 * Every click first parses all four date and time buttons, even for the place and now buttons,
	 * so a text missing its separator throws before the switch is reached.
	 */
	@Override
	public void onClick(View v) {
		// Date texts split on '-' into day, month and year pieces 0, 1 and 2; times split on ':'
		// so '09:05' gives hour 9 and minute 5. These values only seed the dialogs.
		int tYr = Integer.parseInt(transitDateButton.getText().toString().split("-")[2]);
		int tMn = Integer.parseInt(transitDateButton.getText().toString().split("-")[1]);
		int tDt = Integer.parseInt(transitDateButton.getText().toString().split("-")[0]);
		int tHr = Integer.parseInt(transitTimeButton.getText().toString().split(":")[0]);
		int tMin = Integer.parseInt(transitTimeButton.getText().toString().split(":")[1]);

		int bYr = Integer.parseInt(birthDateButton.getText().toString().split("-")[2]);
		int bMn = Integer.parseInt(birthDateButton.getText().toString().split("-")[1]);
		int bDt = Integer.parseInt(birthDateButton.getText().toString().split("-")[0]);
		int bHr = Integer.parseInt(birthTimeButton.getText().toString().split(":")[0]);
		int bMin = Integer.parseInt(birthTimeButton.getText().toString().split(":")[1]);

		switch (v.getId()) {
			case R.id.now:
				// Moves the fresh SweDate back by timezone/24 days, e.g. timezone 5.5 subtracts
				// about 0.229 days, the same shift onCreate applies.
				SweDate jd = new SweDate();
				jd.setJulDay(jd.getJulDay() - transit.timezone / 24.0);

				TextView dateView = transitDateButton;
				dateView.setText(String.format(Locale.US, "%02d", jd.getDay()) + "-" + String.format(Locale.US, "%02d", jd.getMonth()) + "-" + jd.getYear());
				// Minutes are truncated, not rounded, so 14.999 hours shows as 14:59.
				double hours = jd.getHour();
				int HH = (int) hours;
				int MM = (int) ((hours - HH) * 60);
				TextView timeView = transitTimeButton;
				timeView.setText(String.format(Locale.US, "%02d", HH)
						+ ":" + String.format(Locale.US, "%02d", MM)
						);
				// transitJulianDay carries the new time for updateMoonLongitude, while
				// fillHouseTable reads only the date fields and the location.
				transitJulianDay = jd.getJulDay();
				transit.day = jd.getDay();
				transit.month = jd.getMonth();
				transit.year = jd.getYear();

				fillPlanetTable();
				fillHouseTable();
				break;
			case R.id.pob:
				Intent intent = new Intent(this, searchPlace.class);
				// Request code 10 is the one onActivityResult handles; the chosen place replaces
				// the transit location only.
				startActivityForResult(intent, 10);
				break;
			case R.id.birthdate:
				// DatePickerDialog months are 0-based, hence bMn - 1 when seeding and monthOfYear
				// + 1 when storing.
				DatePickerDialog bdl = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Button db = (Button) findViewById(R.id.birthdate);
						String s = String.format(Locale.US, "%02d", dayOfMonth) + "-" + String.format(Locale.US, "%02d", monthOfYear + 1) + "-" + year;
						db.setText(s);
						birth.day = dayOfMonth;
						birth.month = monthOfYear + 1;
						birth.year = year;
						// The ascendant is rebuilt before the planet table because that table
						// starts from a longitude built on it; the house table reads only transit
						// data, so it is left as is.
						computeAscendant();
						fillPlanetTable();
					}
				}, bYr, bMn - 1, bDt);
				bdl.show();
				break;
			case R.id.birthtime:
				// false requests a 12-hour clock display in the picker.
				TimePickerDialog bl = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Button db = (Button) findViewById(R.id.birthtime);
						String s = String.format(Locale.US, "%02d", hourOfDay) + ":" + String.format(Locale.US, "%02d", minute);
						db.setText(s);
						birth.hour = hourOfDay;
						birth.minute = minute;
						// The picker has no seconds field, so seconds are reset to 0 before the
						// ascendant is recomputed.
						birth.second = 0;
						computeAscendant();
						fillPlanetTable();
					}
				}, bHr, bMin, false);
				bl.show();
				break;
			case R.id.transitdate:
				// A new transit date refreshes both tables: the house table is keyed by date and
				// location, the planet table by transitJulianDay.
				DatePickerDialog tdl = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Button db = (Button) findViewById(R.id.transitdate);
						String s = String.format(Locale.US, "%02d", dayOfMonth) + "-" + String.format(Locale.US, "%02d", monthOfYear + 1) + "-" + year;
						db.setText(s);
						transit.day = dayOfMonth;
						transit.month = monthOfYear + 1;
						transit.year = year;
						// Keeps the time already shown on the transit time button, e.g. '18:45'
						// gives 18.75 hours, so only the date part of the transit moment changes.
						String[] ss1 = transitTimeButton.getText().toString().trim().split(":");
						double h = Integer.parseInt(ss1[0]) + Integer.parseInt(ss1[1]) / 60.0;
						SweDate jd = new SweDate(year, monthOfYear + 1, dayOfMonth, h);
						jd.setJulDay(jd.getJulDay());
						transitJulianDay = jd.getJulDay();
						fillPlanetTable();
						fillHouseTable();
					}
				}, tYr, tMn - 1, tDt);
				tdl.show();
				break;
			case R.id.transittime:
				TimePickerDialog tl = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Button db = (Button) findViewById(R.id.transittime);
						String s = String.format(Locale.US, "%02d", hourOfDay) + ":" + String.format(Locale.US, "%02d", minute);
						db.setText(s);
						transit.hour = hourOfDay;
						transit.minute = minute;
						transit.second = 0;
						// Starts from the current transitJulianDay and replaces only its hour
						// through setHour, keeping the date; e.g. 9:20 sets 9.333 hours.
						SweDate jd = new SweDate();
						jd.setJulDay(transitJulianDay);
						double h = hourOfDay + minute/60.0;
						jd.setHour(h);
						transitJulianDay = jd.getJulDay();
						// Only the planet table is refilled because fillHouseTable anchors on noon
						// of the transit date and never reads the time.
						fillPlanetTable();
					}
				}, tHr, tMin, false);
				tl.show();
				break;
		}
	}

	/**
	 * Needs intent extras, since getExtras() returning null would throw at the first read. Buttons
	 * are bound and their texts set before the tables are filled, so a later onClick can parse
	 * them.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special);

		utils = new AstroUtils(this);
		// When the screenON preference is true the display stays awake while this screen is shown;
		// otherwise the flag is cleared.
		boolean b = utils.getBooleanPreference("screenON");
		if (b)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Button now = (Button) findViewById(R.id.now);
		now.setOnClickListener(this);

		// Each missing key falls back to NO_VALUE, so absent birth fields become zeros.
		Bundle extras = getIntent().getExtras();
		birth = new BirthData();
		birth.day = extras.getInt("day", NO_VALUE);
		birth.month = extras.getInt("month", NO_VALUE);
		birth.year = extras.getInt("year", NO_VALUE);
		birth.hour = extras.getInt("hour", NO_VALUE);
		birth.minute = extras.getInt("minute", NO_VALUE);
		birth.second = extras.getInt("second", NO_VALUE);
		birth.longitude = extras.getDouble("longitude", NO_VALUE);
		birth.latitude = extras.getDouble("latitude", NO_VALUE);
		birth.timezone = extras.getDouble("timezone", NO_VALUE);
		birth.dst = extras.getDouble("dst", NO_VALUE);
		extras.getInt("age", NO_VALUE);

		pobButton = (Button) findViewById(R.id.pob);
		pobButton.setText(extras.getString("placeofbirth"));
		extras.getString("name");
		pobButton.setOnClickListener(this);

		// The transit starts at the birth location and at the moment of a fresh SweDate moved back
		// by timezone/24 days; its time of day is split into whole hours and truncated minutes.
		SweDate jd = new SweDate();
		transit = new BirthData();
		transit.longitude =  extras.getDouble("longitude", NO_VALUE);
		transit.latitude =  extras.getDouble("latitude", NO_VALUE);
		transit.timezone =  extras.getDouble("timezone", NO_VALUE);
		jd.setJulDay(jd.getJulDay() - transit.timezone / 24.0);
		transit.day = jd.getDay();
		transit.month = jd.getMonth();
		transit.year = jd.getYear();
		transitJulianDay = jd.getJulDay();
		transit.dst = extras.getDouble("dst", NO_VALUE);
		double hours = jd.getHour();
		transit.hour = (int) hours;
		transit.minute = (int) ((hours - transit.hour) * 60);
		transit.second = 0;

		// Button texts are written from the parsed fields so later clicks can read them back.
		birthDateButton = (Button) findViewById(R.id.birthdate);
		birthTimeButton = (Button) findViewById(R.id.birthtime);
		birthDateButton.setOnClickListener(this);
		birthTimeButton.setOnClickListener(this);
		birthDateButton.setText(utils.formatDate(birth.day, birth.month, birth.year));
		birthTimeButton.setText(utils.formatTime(birth.hour, birth.minute, -1));

		transitDateButton = (Button) findViewById(R.id.transitdate);
		transitTimeButton = (Button) findViewById(R.id.transittime);
		transitDateButton.setOnClickListener(this);
		transitTimeButton.setOnClickListener(this);
		transitDateButton.setText(utils.formatDate(transit.day, transit.month, transit.year));
		transitTimeButton.setText(utils.formatTime(transit.hour, transit.minute, -1));

		// bindTableViews must come first since the fills write into its cells, and
		// computeAscendant must precede fillPlanetTable because the starting longitude is built
		// from the ascendant.
		bindTableViews();
		computeAscendant();
		fillPlanetTable();
		fillHouseTable();

	}

	/**
	 * Fills 24 rows of seven slots for the transit date and place. The span from the sunrise to
	 * the next one, as returned by AscendantCalculator, is cut into 24 equal rows and each row
	 * into seven equal slots.
	 */
	public final void fillHouseTable() {
		// Noon of the transit date anchors the calculator, so the transit time of day never
		// changes this table.
		SweDate jd = new SweDate(transit.year, transit.month, transit.day, 12.0);
		AscendantCalculator kp = new AscendantCalculator(this, jd, transit.longitude, transit.latitude, transit.timezone, transit.dst);
		// Seven planet indexes walked cyclically; the starting position comes from the weekday
		// through dowserialize, e.g. weekday value 1 maps to position 3, which holds planet 1.
		int[] planets = {0, 5, 3, 1, 6, 4, 2};
		// The weekday must lie in 0 to 6 to index the seven-entry dowserialize.
		int dow = kp.getWeekday();
		int[] dowserialize = {0, 3, 6, 2, 5, 1, 4};
		int dikpal = dowserialize[dow];
		double ds = kp.getNextSunrise();
		double ss = kp.getSunrise();
		// Row length: sunrise 6.0 and next sunrise 6.2 give (6.2 + 24 - 6.0) / 24 = 1.00833, so
		// rows are slightly over an hour and slots are seq / 7 long.
		double seq = (ds + 24 - ss) / 24.0;
		double sd = kp.getSunrise();
		// nd holds the start of the next row, so rounding from the seven seq / 7 additions does
		// not carry over into later rows.
		double nd = sd + seq;

		for (int h = 0; h < 24; h++) {
			// Row h starts one step further round the seven-entry cycle than row h - 1.
			int x = utils.wrapIndex(dikpal + h, 7);
			int chakra = planets[x];
			houseTable[h][0].setText(utils.formatTimeOfDay(utils.wrapValue( sd,24))
					+ "\n" + getResources().getStringArray(R.array.planets)[chakra]);
			for (int d = 1; d < 8; d++) {
				// Slot d uses cycle position dikpal + h + d - 1, so slot 1 repeats the row planet
				// and slots 2 to 7 continue round the cycle; each cell shows the slot start time,
				// its planet, and the symbol, strength and border for (chakra, gochara).
				x = utils.wrapIndex(dikpal + h + d - 1, 7);
				int gochara = planets[x];
				houseTable[h][d].setText(utils.formatTimeOfDay(utils.wrapValue(sd,24)) 
						+ "\n" + getResources().getStringArray(R.array.planets)[gochara] 
								+ "\n" + utils.getCompatibilitySymbol(chakra, gochara)
								+"  "+ utils.getRelationStrength(chakra, gochara));
				houseTable[h][d].setTextColor(Color.WHITE);
				houseTable[h][d].setBackground(getCellBackground(chakra, gochara));
				// Advances to the start of the next slot.
				sd = sd + seq / 7;
			}
			sd = nd;
			nd = nd + seq;
		}
	}

	/**
	 * Handles only the place picker started with request code 10; other codes and non-OK results
	 * are ignored, and data must carry a 'place' string because toUpperCase is called on it
	 * directly.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 10:	
					Button locationButton = (Button) findViewById(R.id.pob);
					locationButton.setText(data.getStringExtra("place").toUpperCase());

					// Only the transit location changes; birth.longitude and the ascendant keep
					// their values.
					transit.longitude = data.getDoubleExtra("longitude", NO_VALUE);
					transit.latitude = data.getDoubleExtra("latitude", NO_VALUE);
					transit.timezone = data.getDoubleExtra("gmt", NO_VALUE);
					// The 'gmt' extra is stored negated, so a picker value of -5.5 becomes a
					// timezone of 5.5.
					transit.timezone = transit.timezone * (-1);

					SweDate jd = new SweDate();
					jd.setJulDay(transitJulianDay);

					// fillHouseTable picks up the new location; the planet table is rebuilt from
					// the unchanged transitJulianDay.
					fillPlanetTable();
					fillHouseTable();
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears any queued RefreshTask so none runs after the activity is destroyed.
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Inflates the back menu whose items onOptionsItemSelected handles.
	 */
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, so a selection counts as handled even when its id matches
	 * neither branch.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_back) {
			onBackPressed();
		}else if (id == R.id.screenShot) {
			// Captures the layout with id parent and hands the window's decor background to
			// shareLayoutScreenshot with it.
			LinearLayout ll = (LinearLayout) findViewById(R.id.parent);
			Drawable background = getWindow().getDecorView().getBackground();
			utils.shareLayoutScreenshot(ll, background, this);
		}
		return true;
	}

	/**
	 * Inner holder for one moment and place; the two longitude results are written only on the
	 * birth instance, by computeAscendant and updateMoonLongitude.
	 */
	public final class BirthData {
		public int day;
		public int month;
		public int year;
		public int hour;
		public int minute;
		public int second;
		public double longitude;
		public double latitude;
		/**
		 * Hours taken from extras, or for transit after a place pick the negated 'gmt' value;
		 * onCreate and the now button shift SweDate by timezone/24 days.
		 */
		public double timezone;
		public double dst;
		public double ascendantLongitude;
		public double moonLongitude;
	}
}
