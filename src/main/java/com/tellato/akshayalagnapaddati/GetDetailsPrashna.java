/*
 * Asks for a number from 1 to 120 and a place, then opens ALPTab with a chart for the current
 * moment at that place, carrying the number as "age". onCreate loads the default place through
 * setPlace, which fills the coordinate and timezone fields and members. The place search answers
 * as request 0 in onActivityResult. The random button fills the number, and clear and modify lock
 * and unlock the place fields. Submit checks the number, reads the fields back into decimal
 * degrees and hours, and optionally saves the chart before starting ALPTab.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Random;

import androidx.appcompat.app.AppCompatActivity;

public class GetDetailsPrashna extends AppCompatActivity implements View.OnClickListener {

	public CheckBox saveCheckBox;
	public EditText numberField;

	/**
	 * Decimal degrees and hours, set by setPlace and overwritten from the fields on each accepted
	 * submit.
	 */
	public double longitude, latitude, timezone;
	public EditText longHourField, longMinField;
	public EditText latHourField, latMinField;
	public EditText tzHourField, tzMinField;
	public Spinner longitudeSpinner, latitudeSpinner;
	public Button placeButton;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getdetailsprashna);
		AstroUtils utils = new AstroUtils(this);
		if (utils.getBooleanPreference("screenON")) {
			//noinspection ConstantConditions
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			//noinspection ConstantConditions
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// The random button is wired by id only; onClick recognises it by R.id.random.
		findViewById(R.id.random).setOnClickListener(this);
		placeButton = findViewById(R.id.getdetails_et_pob);
		longHourField = findViewById(R.id.getdetails_et_long_hour);
		longMinField = findViewById(R.id.getdetails_et_long_min);
		latHourField = findViewById(R.id.getdetails_et_lat_hour);
		latMinField = findViewById(R.id.getdetails_et_lat_min);
		tzHourField = findViewById(R.id.getdetails_et_tz_hour);
		tzMinField = findViewById(R.id.getdetails_et_tz_min);
		longitudeSpinner = findViewById(R.id.ln_spinner);
		latitudeSpinner = findViewById(R.id.lt_spinner);
		numberField = findViewById(R.id.number);
		saveCheckBox = findViewById(R.id.checkBox);
		final Button submitButton = findViewById(R.id.getdetails_submit);
		final Button clearButton = findViewById(R.id.getdetails_clear);
		final Button modifyButton = findViewById(R.id.getdetails_modify);
		placeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		loadDefaultPlace();

	}

	/**
	 * Loads the default place.
	 */
	public final void loadDefaultPlace() {
		AstroUtils utils = new AstroUtils(this);
		ContentValues data = utils.loadDefaultPlaceData();
		String place = data.getAsString("place");
		double lon = data.getAsDouble("longitude");
		double lat = data.getAsDouble("latitude");
		double gmt = data.getAsDouble("gmt");
		double dst = data.getAsDouble("dst");
		setPlace(place, lon, lat, gmt);
	}


	/**
	 * Blank, null or non-integer text gives 0, including " 5", because the untrimmed text is
	 * parsed.
	 */
	public static int toIntOrZero(String value) {
		if (value != null && !value.trim().isEmpty()) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Splits each decimal value into whole and minute fields, truncating toward zero. Latitude
	 * -33.87 gives 33 and 52 with the second spinner entry; a timezone of 5.5 gives 5 and 30.
	 */
	public final void setPlace(
			final String place, final double lon, final double lat, final double gmt) {
		placeButton.setText(place.toUpperCase());
		latitude = lat;
		if (latitude >= 0) {
			latHourField.setText(String.valueOf((int) latitude));
			latitudeSpinner.setSelection(0); //north
			latMinField.setText(String.valueOf((int) (60 * (latitude - (int) latitude))));
		} else {
			latHourField.setText(String.valueOf((int) Math.abs(latitude)));
			latitudeSpinner.setSelection(1); //South
			latMinField.setText(String.valueOf((int) Math.abs(60 * (latitude - (int) latitude))));
		}
		longitude = lon;
		if (longitude >= 0) {
			longHourField.setText(String.valueOf((int) longitude));
			longitudeSpinner.setSelection(0);
			longMinField.setText(String.valueOf((int) (60 * (longitude - (int) longitude))));
		} else {
			longHourField.setText(String.valueOf((int) Math.abs(longitude)));
			longitudeSpinner.setSelection(1);
			longMinField.setText(String.valueOf((int) Math.abs(60 * (longitude - (int) longitude))));
		}
		timezone = gmt;
		tzHourField.setText((timezone < 0 && (int) timezone == 0 ? "-" : "") + (int) timezone);
		// The hour field keeps the sign and minutes come from the absolute value, so 5.5 gives 5
		// and 30, and -0.75 gives -0 and 45.
		tzMinField.setText(String.valueOf((int) (60 * (Math.abs(timezone) - ((int) Math.abs(timezone))))));
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen place, coordinates and zone replace the current ones.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			String place = data.getStringExtra("place");
			double lon = data.getDoubleExtra("longitude", 0);
			double lat = data.getDoubleExtra("latitude", 0);
			double gmt = data.getDoubleExtra("gmt", 0);
			double dst = data.getDoubleExtra("dst", 0);
			setPlace(place, lon, lat, gmt);
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.getdetails_et_pob:
			Intent intent = new Intent(GetDetailsPrashna.this, searchPlace.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.random:
			Random random = new Random();
			// nextInt(120) returns 0 to 119, so adding 1 gives 1 to 120, exactly the range that
			// submit accepts.
			int rand_no = random.nextInt(120) + 1;
			((EditText) findViewById(R.id.number)).setText(String.valueOf(rand_no));
			break;
		case R.id.getdetails_clear:
			numberField.setText("");
			loadDefaultPlace();
			longHourField.setEnabled(false);
			longMinField.setEnabled(false);
			latHourField.setEnabled(false);
			latMinField.setEnabled(false);
			tzHourField.setEnabled(false);
			tzMinField.setEnabled(false);
			break;
		case R.id.getdetails_submit:

				// The chart moment is the device's current time when submit is tapped.
				final Calendar calendar = Calendar.getInstance();
				String name = "Prashna";
				int age;
				try {
					// Non-numeric text, empty included, shows the toast and leaves the switch
					// without starting anything.
					age = Integer.parseInt(numberField.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(this, "Enter Number between 1 to 120 only", Toast.LENGTH_LONG)
					 .show();
					break;
				}
				// Numbers outside 1 to 120 get the same toast and nothing is sent.
				if (age < 1 || age > 120) {
					Toast.makeText(this, "Enter Number between 1 to 120 only", Toast.LENGTH_LONG)
					 .show();
					break;
				}
				// degrees + minutes, plus one arc second
				latitude = toIntOrZero(latHourField.getText().toString());
				latitude = latitude + toIntOrZero(latMinField.getText().toString()) / 60.0 +
						  (1.0 / 3600.0);
				// Degrees plus minutes plus one arc second: 12 and 58 north give about 12.96694,
				// and any spinner position other than 0 negates it.
				if (latitudeSpinner.getSelectedItemPosition() != 0) {
					latitude = -1 * latitude;
				}
				longitude = toIntOrZero(longHourField.getText().toString());
				longitude = longitude +
						  toIntOrZero(longMinField.getText().toString()) / 60.0 + (1.0 / 3600.0);
				if (longitudeSpinner.getSelectedItemPosition() != 0) {
					longitude = -1 * longitude;
				}
				timezone = toIntOrZero(tzHourField.getText().toString());
				// The minutes take the hour's sign, a typed "-0" too: -3 and 30 give -3.5.
				timezone = timezone + (tzHourField.getText().toString().trim().startsWith("-") ? -1 : 1)
						* toIntOrZero(tzMinField.getText().toString()) / 60.0;

				Bundle mapData = new Bundle();
				mapData.putString("name", name);
				mapData.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
				// Calendar.MONTH starts at 0, so 1 is added to send the same 1-based month that
				// GetDetails sends.
				mapData.putInt("month", calendar.get(Calendar.MONTH) + 1);
				mapData.putInt("year", calendar.get(Calendar.YEAR));
				// HOUR_OF_DAY gives 0 to 23, so no conversion to a 12-hour clock is needed.
				mapData.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
				mapData.putInt("minute", calendar.get(Calendar.MINUTE));
				mapData.putInt("second", calendar.get(Calendar.SECOND));
				mapData.putString("placeofbirth", placeButton.getText().toString());
				mapData.putDouble("longitude", longitude);
				mapData.putDouble("latitude", latitude);
				// The timezone goes out negated, as in GetDetails, so 5 and 30 becomes -5.5. dst
				// is always sent as 0 here.
				mapData.putDouble("timezone", -1 * timezone);
				mapData.putDouble("dst", 0);
				// Unlike GetDetails, "age" is an int that holds the chosen number.
				mapData.putInt("age", age);
				// When saving, the chart files are written first and the returned file name
				// travels with the extras; otherwise "filename" is empty.
				if (saveCheckBox.isChecked()) {
					AstroUtils utils = new AstroUtils(this);
					String fileNameStr = utils.saveChartFiles(null, mapData);
					mapData.putString("filename", fileNameStr);
				} else {
					mapData.putString("filename", "");
				}
				Intent submit = new Intent(GetDetailsPrashna.this, ALPTab.class);
				submit.putExtras(mapData);
				startActivity(submit);
			break;
		case R.id.getdetails_modify:
			// Unlocks the place fields that clear locked, so coordinates and zone can be typed by
			// hand.
			longHourField.setEnabled(true);
			longMinField.setEnabled(true);
			latHourField.setEnabled(true);
			latMinField.setEnabled(true);
			tzHourField.setEnabled(true);
			tzMinField.setEnabled(true);
			break;
		case R.id.getdetails_open:
			Intent open = new Intent(this, UserList.class);
			startActivityForResult(open, 1);
			break;
		default:
			break;
		}
	}
	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.action_back) {
			onBackPressed();
		}
		// Returns true for every item, so no menu selection reaches the superclass.
		return true;
	}
}
