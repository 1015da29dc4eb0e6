/*
 * Lets the user edit a chart's birth details and hands them back to the caller. onCreate finds the
 * views and fills them through populateFields from the intent extras; the place button opens
 * searchPlace, whose result is merged with the current entries and fed to populateFields again.
 * Submit reads the fields back, checks the date with a strict Calendar and returns a bundle with
 * RESULT_OK, or RESULT_CANCELED on a bad date, then finishes. The double fields keep the values
 * populateFields loaded, with timezone held in flipped sign, and readDegrees compares the fields
 * against them.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class updateUserDetails extends AppCompatActivity implements OnClickListener{

	/**
	 * filename and events are kept from the loaded bundle; events goes back in the submit result
	 * and both are carried into the place-search result.
	 */
	public String filename, gender, events;
	/**
	 * Only submit sets these, from non-blank fields; populateFields only writes the text fields,
	 * so a blank field leaves 0.
	 */
	public int day, month, year, hour, minute, second;
	/**
	 * timezone holds the sign-flipped value shown in the tz fields from populateFields until
	 * submit flips it back.
	 */
	public double longitude, latitude, timezone, dst;
	public EditText nameField, dayField, monthField, yearField;
	public EditText hourField, minuteField, secondField;
	public Button placeButton;
	public EditText longHourField, longMinuteField, latHourField, latMinuteField, tzHourField, tzMinuteField, dstHourField, dstMinuteField;
	public RadioButton maleRadio, femaleRadio;
	public Spinner longSpinner, latSpinner, timeDivSpinner;

	@Override
	public void onClick(View view) {
		Boolean errorEncounter = false;

		switch(view.getId()){

			// Only name, date and time text is cleared; the place, timezone and DST fields keep
			// their text and are only disabled, and submit still reads them.
			case R.id.getdetails_clear:
				
				// Clear all the fields
				nameField.setText("");
				dayField.setText("");
				monthField.setText("");
				yearField.setText("");
				hourField.setText("");
				minuteField.setText("");
				secondField.setText("");
				
				longHourField.setEnabled(false);
				longMinuteField.setEnabled(false);
				latHourField.setEnabled(false);
				latMinuteField.setEnabled(false);
				tzHourField.setEnabled(false);
				tzMinuteField.setEnabled(false);
				dstHourField.setEnabled(false);
				dstMinuteField.setEnabled(false);
			break;

			case R.id.getdetails_submit:

				String nameString = "";
				String genderString = "male";
				if(!InputUtils.textEquals(nameField, "")){
					nameString = nameField.getText().toString();
				}

				// A blank date field leaves the instance value unchanged, which is 0 here; day 0
				// or month 0 then fails the strict Calendar check below.
				if(!InputUtils.textEquals(dayField, "")){
					day = CharCounter.readInt(dayField);
				}

				if(!InputUtils.textEquals(monthField, "")){
					month = CharCounter.readInt(monthField);
				}

				if(!InputUtils.textEquals(yearField, "")){
					year = CharCounter.readInt(yearField);
				}

				if(!InputUtils.textEquals(hourField, "")){
					hour = CharCounter.readInt(hourField);

					// With the timeDiv entry at index 2 selected, 3 becomes 15; with the entry at
					// index 1, 12 becomes 0; other hours stay as typed.
					if((hour < 12) && timeDivSpinner.getSelectedItem().toString().equals(this.getResources().getStringArray(R.array.timeDiv)[2])){
						hour += 12;
					}
					else if(hour == 12 && timeDivSpinner.getSelectedItem().toString().equals(this.getResources().getStringArray(R.array.timeDiv)[1])){
						hour = 0;
					}
				}

				if(!InputUtils.textEquals(minuteField, "")){
					minute = CharCounter.readInt(minuteField);
				}

				if(!InputUtils.textEquals(secondField, "")){
					second = CharCounter.readInt(secondField);
				}

				// The place, timezone and DST fields are read back as the user left them.
				latitude = readDegrees(latitude, latSpinner.getSelectedItemPosition() != 0, latHourField, latMinuteField);
				// Spinner position 0 is positive and any other position negative, matching the
				// positions populateFields selects.
				longitude = readDegrees(longitude, longSpinner.getSelectedItemPosition() != 0, longHourField, longMinuteField);
				// The sign comes from a leading "-" in the hour field, which is why populateFields
				// writes "-0" for small negative values.
				timezone = readDegrees(timezone, tzHourField.getText().toString().trim().startsWith("-"), tzHourField, tzMinuteField);
				dst = readDegrees(dst, dstHourField.getText().toString().trim().startsWith("-"), dstHourField, dstMinuteField);

				Calendar calendar = Calendar.getInstance();
				// Calendar months count from 0, so month 3 is passed as 2.
				calendar.set(year, (month - 1), day, hour, minute, second);
				try {
					// Calendar is lenient by default and would roll 31 February into March; with
					// leniency off, getTime recomputes the fields set above and throws for any
					// out-of-range value.
					calendar.setLenient(false);
					calendar.getTime();
				} catch (Exception e) {
					errorEncounter = true;
					Toast.makeText(this, this.getResources().getString(R.string.detailerror), Toast.LENGTH_LONG).show();
				}
				if(!errorEncounter){

					// Gender is "male" unless the female radio is checked.
					if(femaleRadio.isChecked()){
						genderString = "female";
					}
					Bundle staticDataBundle = new Bundle();
					staticDataBundle.putString("name", nameField.getText().toString());
					staticDataBundle.putInt("day", day);
					staticDataBundle.putInt("month", month);
					staticDataBundle.putInt("year", year);
					staticDataBundle.putInt("hour", hour);
					staticDataBundle.putInt("minute", minute);
					staticDataBundle.putInt("second", second);
					staticDataBundle.putString("placeofbirth", placeButton.getText().toString());
					staticDataBundle.putDouble("longitude", longitude);
					staticDataBundle.putDouble("latitude", latitude);
					// Flips back the sign that populateFields flipped: a stored -5.5 shows as 5
					// and 30, reads back as 5.5 and is returned as -5.5.
					staticDataBundle.putDouble("timezone", (timezone * -1));
					staticDataBundle.putDouble("dst", dst);
					staticDataBundle.putString("gender", genderString);
					staticDataBundle.putString("events", events);
					// The intent only carries the extras back to the caller through setResult; it
					// does not start ALPTab.
					Intent mainIntent = new Intent(updateUserDetails.this, ALPTab.class);
					mainIntent.putExtras(staticDataBundle);
					setResult(RESULT_OK, mainIntent);
				}
				else{
					// On a bad date the activity still finishes below, so the entered values are
					// not returned.
					setResult(RESULT_CANCELED);
				}
				finish();
			break;
			
			case R.id.getdetails_modify:
				// Re-enables the eight fields that the clear case disables.
				longHourField.setEnabled(true);
				longMinuteField.setEnabled(true);
				latHourField.setEnabled(true);
				latMinuteField.setEnabled(true);
				tzHourField.setEnabled(true);
				tzMinuteField.setEnabled(true);
				dstHourField.setEnabled(true);
				dstMinuteField.setEnabled(true);
			break;

			case R.id.getdetails_et_pob:
				Intent placeIntent = new Intent(this, searchPlace.class);
				// Request code 0; onActivityResult reacts to the result code alone.
				startActivityForResult(placeIntent, 0);
			break;
			
			default:
			break;
		}	
	}

	/**
	 * Whole degrees (or hours) and minutes from two fields, negative when the flag says so. Fields
	 * that still show the stored value, as populateFields wrote it, give that value back whole:
	 * 77.5946 shows 77 and 35, which give 77.5946 again, while 77 and 40 give 77.666667.
	 */
	public static double readDegrees(double stored, boolean negative, EditText whole, EditText minutes) {
		// The sign comes only from the flag; the whole part is taken as an absolute value, so a
		// minus typed in the whole field does not flip it twice. Flag set with 12 and 58 gives
		// -(12 + 58/60) = -12.966667.
		double entered = (negative ? -1 : 1) * (Math.abs(GetDetails.toIntOrZero(whole.getText().toString()))
				+ GetDetails.toIntOrZero(minutes.getText().toString()) / 60.0);
		// The check is done in whole minutes: stored -12.975 gives (int) -12 and a truncated -58
		// (from -58.5), so -778; fields 12 and 58 with the flag give round(-12.966667 * 60) =
		// -778, so -12.975 is returned. Rounding to the nearest minute absorbs float error such as
		// 4654.9999.
		return Math.round(entered * 60) == 60L * (int) stored + (long) ((stored - (int) stored) * 60) ? stored : entered;
	}

	/**
	 * Fills the form from a chart bundle. "placeofbirth" and "gender" must be non-null because they are
	 * upper- and lower-cased. Degrees are split into whole degrees and truncated minutes, with the
	 * sign carried by the spinner: 12.975 gives 12 and 58 (0.975 * 60 = 58.5), spinner 0.
	 */
	public final void populateFields(Bundle staticDataBundle) {
		// fetching a chart information
		// displaying it in the updateUserDetails page
		filename = staticDataBundle.getString("filename");
		// Upper-cased below, so a missing place throws.
		String place = staticDataBundle.getString("placeofbirth");
		gender = staticDataBundle.getString("gender");
		events = staticDataBundle.getString("events");
		longitude = staticDataBundle.getDouble("longitude");
		latitude = staticDataBundle.getDouble("latitude");
		timezone = staticDataBundle.getDouble("timezone");
		dst = staticDataBundle.getDouble("dst");

		placeButton.setText(place.toUpperCase());
		dayField.setText(String.valueOf(staticDataBundle.getInt("day")));
		monthField.setText(String.valueOf(staticDataBundle.getInt("month")));
		yearField.setText(String.valueOf(staticDataBundle.getInt("year")));
		hourField.setText(String.valueOf(staticDataBundle.getInt("hour")));
		minuteField.setText(String.valueOf(staticDataBundle.getInt("minute")));
		secondField.setText(String.valueOf(staticDataBundle.getInt("second")));
		nameField.setText(staticDataBundle.getString("name"));

		// Non-negative latitude selects spinner position 0 and shows the value as it is.
		if(latitude >= 0){
			double hour = latitude;
			int hourInt = (int)hour;
			latHourField.setText(String.valueOf(hourInt));

			latSpinner.setSelection(0);
			latMinuteField.setText(String.valueOf((int)(((latitude - ((int)latitude))) * 60)));
		}
		else{
			// Negative latitude shows its absolute value with spinner position 1: -12.975 gives 12
			// and 58.
			double hour = Math.abs(latitude);
			int hourInt = (int)hour;
			latHourField.setText(String.valueOf(hourInt));

			latSpinner.setSelection(1);
			latMinuteField.setText(String.valueOf((int)(Math.abs(((latitude - ((int)latitude))) * 60))));
		}
		
		// Longitude follows the same rule as latitude: sign in the spinner, whole degrees and
		// truncated minutes in the fields.
		if(longitude >= 0){
			double hour = longitude;
			int hourInt = (int)hour;
			longHourField.setText(String.valueOf(hourInt));

			longSpinner.setSelection(0);
			longMinuteField.setText(String.valueOf((int)(((longitude - ((int)longitude)) * 60))));
		}
		else{
			double hour = Math.abs(longitude);
			int hourInt = (int)hour;
			longHourField.setText(String.valueOf(hourInt));

			longSpinner.setSelection(1);
			longMinuteField.setText(String.valueOf((int)Math.abs(((longitude - ((int)longitude)) * 60))));	
		}

		// Flips the stored timezone sign. The hour keeps the sign and the minutes come from the
		// absolute value: a stored -5.5 shows 5 and 30, a stored 3.5 shows -3 and 30, a stored 0.75
		// shows -0 and 45.
		timezone = timezone * -1;
		double hour2 = timezone;
		int hourInt2 = (int)hour2;
		// (int) of a value between -1 and 0 prints as "0", so the "-" is added to keep the sign
		// that submit reads from the hour field.
		tzHourField.setText((timezone < 0 && hourInt2 == 0 ? "-" : "") + hourInt2);
		// Minutes come from the absolute value so they never carry a minus; the sign lives only in
		// the hour field.
		double minuteDouble3 = ((Math.abs(timezone) - ((int)Math.abs(timezone))) * 60);
		int minuteInt3 = (int)minuteDouble3;
		tzMinuteField.setText(String.valueOf(minuteInt3));

		// DST is shown without any sign change or absolute value: 1.5 gives 1 and 30.
		double hour4 = dst;
		int hourInt4 = (int)hour4;
		dstHourField.setText(String.valueOf(hourInt4));
		double minuteDouble4 = ((dst - ((int)dst)) * 60);
		int minuteInt4 = (int)minuteDouble4;
		dstMinuteField.setText(String.valueOf(minuteInt4));

		// Female is checked first and replaced only when the lower-cased gender equals "male", so
		// "MALE" counts as male and any other value stays female.
		femaleRadio.setChecked(true);
		if(gender.toLowerCase().equals("male") ){
			maleRadio.setChecked(true);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateuserdetails);
		
		AstroUtils store = new AstroUtils(this);

		// The "screenON" preference sets or clears keep-screen-on for this window.
		boolean theme = store.getBooleanPreference("screenON");

		if (theme) {
			// Keeping the screen on when application is used
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		// The extras must be present and carry "placeofbirth" and "gender", which populateFields
		// needs.
		Bundle staticDataBundle = getIntent().getExtras();

		nameField = (EditText)findViewById(R.id.getdetails_et_name);
		dayField = (EditText)findViewById(R.id.getdetails_et_day);
		monthField = (EditText)findViewById(R.id.getdetails_et_month);
		yearField = (EditText)findViewById(R.id.getdetails_et_year);

		hourField = (EditText)findViewById(R.id.getdetails_et_hour);
		minuteField = (EditText)findViewById(R.id.getdetails_et_min);
		secondField = (EditText)findViewById(R.id.getdetails_et_sec);

		placeButton = (Button)findViewById(R.id.getdetails_et_pob);
		
		longHourField = (EditText)findViewById(R.id.getdetails_et_long_hour);
		longMinuteField = (EditText)findViewById(R.id.getdetails_et_long_min);
		
		latHourField = (EditText)findViewById(R.id.getdetails_et_lat_hour);
		latMinuteField = (EditText)findViewById(R.id.getdetails_et_lat_min);
		
		tzHourField = (EditText)findViewById(R.id.getdetails_et_tz_hour);
		tzMinuteField = (EditText)findViewById(R.id.getdetails_et_tz_min);
		
		dstHourField = (EditText)findViewById(R.id.getdetails_et_dst_hour);
		dstMinuteField = (EditText)findViewById(R.id.getdetails_et_dst_min);
		
		longSpinner = (Spinner) findViewById(R.id.ln_spinner);
		latSpinner = (Spinner) findViewById(R.id.lt_spinner);
		timeDivSpinner = (Spinner) findViewById(R.id.timeDiv);

		TextView dobBeforeEntry = (TextView)findViewById(R.id.tvdob);
		TextView tobBeforeEntry = (TextView)findViewById(R.id.tvtob);
		TextView pobBeforeEntry = (TextView)findViewById(R.id.tvpob);

		maleRadio = (RadioButton)findViewById(R.id.radioMale);
		femaleRadio = (RadioButton)findViewById(R.id.radioFemale);
		
		dayField.addTextChangedListener( new UserDetailsFocusWatcher (this));
		monthField.addTextChangedListener( new DateFieldFocusWatcher (this));
		yearField.addTextChangedListener( new TimeFieldFocusWatcher (this));
		hourField.addTextChangedListener( new UpdateDetailsDayWatcher (this));
		minuteField.addTextChangedListener( new UpdateDetailsAdvanceWatcher (this));

		Button submitButton = (Button)this.findViewById(R.id.getdetails_submit);
		Button clearButton = (Button)this.findViewById(R.id.getdetails_clear);

		// Clicks from the place, submit and clear buttons all go to onClick, which tells them
		// apart by view id.
		placeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		// Runs last because it writes to every field, spinner and radio button found above.
		populateFields(staticDataBundle);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// populateFields overwrites the name, date, time, gender, filename and events from its
		// bundle, so the current values are copied into the search result first. The search's gmt
		// is pre-flipped so that populateFields' own flip restores its sign.
		if(resultCode == RESULT_OK){
			// The searchPlace result extras become the bundle for populateFields, with the user's
			// current entries written over them below.
			Bundle staticDataBundle = intent.getExtras();
			staticDataBundle.putString("placeofbirth", intent.getStringExtra("place"));
			staticDataBundle.putString("gender", femaleRadio.isChecked() ? "female" : "male");
			staticDataBundle.putString("filename",filename);
			staticDataBundle.putString("events", events);
			staticDataBundle.putDouble("timezone", intent.getDoubleExtra("gmt", 0) * -1);
			staticDataBundle.putString("name", nameField.getText().toString());
			EditText[] dateTime = {dayField, monthField, yearField, hourField, minuteField, secondField};
			String[] keys = {"day", "month", "year", "hour", "minute", "second"};
			// Blank date and time fields are stored as 0, so populateFields shows 0 in them.
			for (int i = 0; i < keys.length; i++)
				staticDataBundle.putInt(keys[i], FieldEmptyCheck.isEmpty(dateTime[i]) ? 0 : CharCounter.readInt(dateTime[i]));
			
			populateFields(staticDataBundle);
		}
	}


	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu holds the back action handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.action_back){
			onBackPressed();
		}
		// Returns true for every item, so any item counts as handled, whether or not it was the
		// back action.
		return true;
	}
}
