/*
 * Collects a birth chart's name, gender, date, time and place, then starts the Special, Strength
 * or ALPTab screen chosen by the launching intent's "name" extra. onCreate binds the views and
 * fills the place fields from the default place stored by AstroUtils. In prashna mode it also
 * pre-fills the form with the current date and time. Buttons route through onClick. Place search
 * (request 0) and the saved-chart list (request 1) answer in onActivityResult, which writes the
 * same fields and coordinate members that submit later reads back. setPlace and submit convert
 * between decimal degrees or hours and separate whole and minute fields, and the timezone travels
 * in the bundle with its sign flipped.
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
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The activity is its own click listener, and onClick tells the buttons apart by view id.
 */
public class GetDetails extends AppCompatActivity implements View.OnClickListener {

    public TextView dobView, tobView, pobView;
    public RadioButton maleRadio, femaleRadio;
    public EditText nameField, dayField, monthField, yearField;
    public EditText hourField, minuteField, secondField;
    public Button placeButton;
    /**
     * Target screen: "special", "strength" or the default chart.
     */
    public String mode = null;
    /**
     * Set from the launching intent's "prashna" extra; when true, the open button is hidden and
     * the form starts at the current moment.
     */
    public boolean isPrashna = false;
    /**
     * Decimal degrees for the coordinates and decimal hours for timezone and dst; a negative
     * latitude or longitude goes with spinner entry 1.
     */
    public double latitude, longitude, dst, timezone;
    /**
     * These start at 0 and are only overwritten on submit for non-blank fields, so a blank field
     * reuses the last value read or loaded.
     */
    public int day, month, hour, minute, second, year;
    public String name, placeOfBirth;

    /**
     * Long, lat, tz and dst hour/minute fields.
     */
    public EditText longHourField, longMinField, latHourField, latMinField,
            tzHourField, tzMinField, dstHourField, dstMinField;
    /**
     * Spinners.
     */
    public Spinner longitudeSpinner, latitudeSpinner, timeDivSpinner;

    /**
     * Save the chart when checked.
     */
    public CheckBox saveCheckBox;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getdetails);
        AstroUtils utils = new AstroUtils(this);
        if (utils.getBooleanPreference("screenON")) {
            //noinspection ConstantConditions
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            //noinspection ConstantConditions
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        // A missing "name" extra becomes "", so the later equals checks never see null and such
        // calls fall through to ALPTab.
        mode = bundle.getString("name");
        if (mode == null) {
            mode = "";
        }
        isPrashna = bundle.getBoolean("prashna", false);
        nameField = findViewById(R.id.getdetails_et_name);
        dayField = findViewById(R.id.getdetails_et_day);
        monthField = findViewById(R.id.getdetails_et_month);
        yearField = findViewById(R.id.getdetails_et_year);
        hourField = findViewById(R.id.getdetails_et_hour);
        minuteField = findViewById(R.id.getdetails_et_min);
        secondField = findViewById(R.id.getdetails_et_sec);
        placeButton = findViewById(R.id.getdetails_et_pob);
        longHourField = findViewById(R.id.getdetails_et_long_hour);
        longMinField = findViewById(R.id.getdetails_et_long_min);
        latHourField = findViewById(R.id.getdetails_et_lat_hour);
        latMinField = findViewById(R.id.getdetails_et_lat_min);
        tzHourField = findViewById(R.id.getdetails_et_tz_hour);
        tzMinField = findViewById(R.id.getdetails_et_tz_min);
        dstHourField = findViewById(R.id.getdetails_et_dst_hour);
        dstMinField = findViewById(R.id.getdetails_et_dst_min);

        saveCheckBox = findViewById(R.id.checkBox);
        longitudeSpinner = findViewById(R.id.ln_spinner);
        latitudeSpinner = findViewById(R.id.lt_spinner);
        timeDivSpinner = findViewById(R.id.timeDiv);
        dobView = findViewById(R.id.tvdob);
        tobView = findViewById(R.id.tvtob);
        pobView = findViewById(R.id.tvpob);
        maleRadio = findViewById(R.id.radioMale);
        femaleRadio = findViewById(R.id.radioFemale);
        dayField.addTextChangedListener(new YearFieldWatcher(this));
        monthField.addTextChangedListener(new DayFieldWatcher(this));
        yearField.addTextChangedListener(new DetailsTextWatcher(this));
        hourField.addTextChangedListener(new FocusAdvanceWatcher(this));
        minuteField.addTextChangedListener(new DetailsFocusWatcher(this));
        ProgressBar progressBar = findViewById(R.id.progressBar);
        final Button submitButton = findViewById(R.id.getdetails_submit);
        final Button clearButton = findViewById(R.id.getdetails_clear);
        final Button modifyButton = findViewById(R.id.getdetails_modify);
        final Button openButton = findViewById(R.id.getdetails_open);
        if (isPrashna) {
            openButton.setVisibility(View.INVISIBLE);
        }
        placeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        // Runs before the prashna block, so both modes start with the default place in the
        // coordinate and timezone fields.
        loadDefaultPlace();
        if (isPrashna) {
            Date date = new Date();
            // Unpadded letters give parts such as "5" and "3" for day and month, and a single "y"
            // formats the full year; splitting on "-" yields six parts in d, M, y, H, m, s order.
            String dateStr = new SimpleDateFormat("d-M-y-H-m-s", Locale.US).format(date);
            String[] dateItems = dateStr.split("-");
            nameField.setText(R.string.prashna_details);
            dobView.setText(R.string.getdetails_prashna_dob);
            tobView.setText(R.string.getdetails_prashna_tob);
            pobView.setText(R.string.getdetails_prashna_pob);
            // Prashna charts start unsaved unless the user ticks the box.
            saveCheckBox.setChecked(false);
            dayField.setText(dateItems[0]);
            monthField.setText(dateItems[1]);
            yearField.setText(dateItems[2]);
            hourField.setText(dateItems[3]);
            minuteField.setText(dateItems[4]);
            secondField.setText(dateItems[5]);
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
    }

    /**
     * Loads the default place.
     */
    public final void loadDefaultPlace() {
        // The stored default place goes through setPlace, so the fields and the latitude,
        // longitude, timezone and dst members change together.
        AstroUtils utils = new AstroUtils(this);
        ContentValues data = utils.loadDefaultPlaceData();
        String place = data.getAsString("place");
        double lon = data.getAsDouble("longitude");
        double lat = data.getAsDouble("latitude");
        double gmt = data.getAsDouble("gmt");
        double dst = data.getAsDouble("dst");
        setPlace(place, lon, lat, gmt, dst);
    }


    /**
     * Null or blank text counts as 0, and so does text that is not an integer, such as a lone "-".
     */
    public static int toIntOrZero(String value) {
        if (value != null && !value.trim().isEmpty()) {
            try {
                // The untrimmed text is parsed, so " 5" with spaces also fails and gives 0.
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Shows the place in upper case and splits each decimal value into whole and minute fields,
     * truncating toward zero. Latitude 12.97 gives 12 and 58; -33.87 gives 33 and 52 with the
     * second spinner entry.
     */
    public final void setPlace(final String place,
                          final double lon,
                          final double lat,
                          final double gmt,
                          final double dst) {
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
        // The hour field keeps the sign, while minutes come from the absolute value, so 5.5 gives
        // 5 and 30, and -0.75 gives -0 and 45.
        tzHourField.setText((timezone < 0 && (int) timezone == 0 ? "-" : "") + (int) timezone);
        tzMinField.setText(String.valueOf((int) (60 * (Math.abs(timezone) - ((int) Math.abs(timezone))))));

        this.dst = dst;
        // dst is split without the sign handling used for timezone: 1.5 gives 1 and 30.
        dstHourField.setText(String.valueOf((int) dst));
        dstMinField.setText(String.valueOf((int) (60 * (dst - (int) dst))));

    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the place search started by the place button; its place, coordinates and
        // zone replace the current ones through setPlace.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String place = data.getStringExtra("place");
            double lon = data.getDoubleExtra("longitude", 0);
            double lat = data.getDoubleExtra("latitude", 0);
            double gmt = data.getDoubleExtra("gmt", 0);
            double dst = data.getDoubleExtra("dst", 0);
            setPlace(place, lon, lat, gmt, dst);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Request 1 is the saved-chart list. The chart's values fill both the members and the
            // form, then the target screen opens at once with the same extras.
            day = data.getIntExtra("day", 0);
            month = data.getIntExtra("month", 0);
            year = data.getIntExtra("year", 0);
            hour = data.getIntExtra("hour", 0);
            minute = data.getIntExtra("minute", 0);
            second = data.getIntExtra("second", 0);

            String gender = data.getStringExtra("gender");
            longitude = data.getDoubleExtra("longitude", 0);
            latitude = data.getDoubleExtra("latitude", 0);
            timezone = data.getDoubleExtra("timezone", 0);
            // Saved charts hold the timezone negated, as submit writes it, so flipping it back
            // restores the form's sign: a stored -5.5 becomes 5.5, shown as 5 and 30.
            timezone = timezone * -1;
            dst = data.getDoubleExtra("dst", 0);
            name = data.getStringExtra("name");
            placeOfBirth = data.getStringExtra("placeofbirth");

            nameField.setText(name);
            dayField.setText(String.valueOf(day));
            monthField.setText(String.valueOf(month));
            yearField.setText(String.valueOf(year));
            hourField.setText(String.valueOf(hour));
            minuteField.setText(String.valueOf(minute));
            secondField.setText(String.valueOf(second));
            placeButton.setText(placeOfBirth);
            // Male is the default, and female is checked only for an exact "female".
            maleRadio.setChecked(true);
            if (gender.equals("female")) {
                femaleRadio.setChecked(true);
            }
            tzHourField.setText((timezone < 0 && (int) timezone == 0 ? "-" : "") + (int) timezone);
            tzMinField.setText(String.valueOf((int)
                    (60 * (Math.abs(timezone) - ((int) Math.abs(timezone))))));

            dstHourField.setText(String.valueOf((int) dst));
            dstMinField.setText(String.valueOf((int) (60 * (dst - (int) dst))));

            // Hours and minutes are shown as absolute values, and the spinners below carry the
            // sign. Longitude -73.5 gives 73 and 30 with the second entry.
            longHourField.setText(String.valueOf(Math.abs((int) longitude)));
            longMinField.setText(String.valueOf(Math.abs((int)
                    (60 * (longitude - (int) longitude)))));

            latHourField.setText(String.valueOf(Math.abs((int) latitude)));
            latMinField.setText(String.valueOf(Math.abs((int)
                    (60 * (latitude - (int) latitude)))));

            // Both spinners are reset to the first entry before the sign checks, so an earlier
            // south or west choice does not carry over.
            longitudeSpinner.setSelection(0);
            latitudeSpinner.setSelection(0);
            saveCheckBox.setChecked(false);
            if (longitude < 0) {
                longitudeSpinner.setSelection(1);
            }
            if (latitude < 0) {
                latitudeSpinner.setSelection(1);
            }
            Intent intent;
            if (mode.equals("special")) {
                intent = new Intent(this, Special.class);
            } else if (mode.equals("strength")) {
                intent = new Intent(this, Strength.class);
            } else {
                // Only the ALPTab path adds an int "age" of 0 to the received extras before they
                // are forwarded.
                data.putExtra("age", 0);
                intent = new Intent(this, ALPTab.class);
            }
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        // The empty string serves both as the value that blanks the fields and as the text that
        // fields are compared against.
        String blank = "";
        switch (v.getId()) {
            case R.id.getdetails_et_pob:
                Intent intent = new Intent(GetDetails.this, searchPlace.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.getdetails_clear:
                nameField.setText("");
                dayField.setText(blank);
                monthField.setText(blank);
                yearField.setText(blank);
                hourField.setText(blank);
                minuteField.setText(blank);
                secondField.setText(blank);
                // Clear restores the default place first and then locks the coordinate, timezone
                // and dst fields until modify unlocks them.
                loadDefaultPlace();
                longHourField.setEnabled(false);
                longMinField.setEnabled(false);
                latHourField.setEnabled(false);
                latMinField.setEnabled(false);
                tzHourField.setEnabled(false);
                tzMinField.setEnabled(false);
                dstHourField.setEnabled(false);
                dstMinField.setEnabled(false);
                break;
            case R.id.getdetails_submit:

                String givenName;
                String gender;
                if (InputUtils.textEquals(nameField, blank)) {
                    // "Native" only goes into the name member; the bundle's "name" below is the
                    // raw field text, so it can be empty.
                    givenName = "Native";
                } else {
                    givenName = nameField.getText().toString();
                }
                if (!InputUtils.textEquals(dayField, blank)) {
                    day = CharCounter.readInt(dayField);
                }
                if (!InputUtils.textEquals(monthField, blank)) {
                    month = CharCounter.readInt(monthField);
                }
                if (!InputUtils.textEquals(yearField, blank)) {
                    year = CharCounter.readInt(yearField);
                }
                if (!InputUtils.textEquals(hourField, blank)) {
                    hour = CharCounter.readInt(hourField);
                    // Compares the selected label with entries of the timeDiv array. With entry 2,
                    // hours below 12 gain 12 (3 becomes 15); with entry 1, 12 becomes 0. Any other
                    // selection keeps the hour as typed.
                    if (hour < 12 && timeDivSpinner.getSelectedItem().toString()
                            .equals(getResources().getStringArray(R.array.timeDiv)[2])) {
                        hour = hour + 12;
                    } else if (hour == 12 && timeDivSpinner.getSelectedItem().toString()
                            .equals(getResources().getStringArray(R.array.timeDiv)[1])) {
                        hour = 0;
                    }
                }
                if (!InputUtils.textEquals(minuteField, blank)) {
                    minute = CharCounter.readInt(minuteField);
                }
                if (!InputUtils.textEquals(secondField, blank)) {
                    second = CharCounter.readInt(secondField);
                }
                final Calendar test = Calendar.getInstance();
                // Calendar months start at 0, hence month - 1.
                test.set(year, month - 1, day, hour, minute, second);
                boolean error = false;
                try {
                    // In non-lenient mode getTime throws on out-of-range fields, such as day 31 in
                    // month 2, or a day or month still 0 because it was never filled. The alert
                    // then sets error, which keeps the next screen from starting.
                    test.setLenient(false);
                    test.getTime();
                } catch (Exception e) {
                    final String info = getResources().getString(R.string.detailerror);
                    final AlertDialog.Builder alert = new AlertDialog.Builder(GetDetails.this);
                    alert.setMessage(info);
                    alert.setPositiveButton("OK", new DismissDialogListener());
                    alert.show();
                    error = true;
                }

                // degrees + minutes, plus one arc second
                latitude = toIntOrZero(latHourField.getText().toString());
                latitude = latitude + toIntOrZero(latMinField.getText().toString()) / 60.0 +
                        (1.0 / 3600.0);
                // Any spinner position other than 0 negates the sum, so 12 and 58 south give 12 +
                // 0.96667 + 0.00028, about -12.96694.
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

                // dst minutes are added without sign handling: 1 and 30 give 1.5.
                dst = toIntOrZero(dstHourField.getText().toString());
                dst = dst + toIntOrZero(dstMinField.getText().toString()) / 60.0;

                // The coordinate and timezone members above are updated even after a date error,
                // but nothing is saved or sent in that case.
                if (!error) {
                    name = givenName;
                    placeOfBirth = placeButton.getText().toString();
                    if (femaleRadio.isChecked()) {
                        gender = "female";
                    } else {
                        gender = "male";
                    }
                    Bundle mapData = new Bundle();
                    mapData.putString("name", nameField.getText().toString());
                    mapData.putInt("day", day);
                    mapData.putInt("month", month);
                    mapData.putInt("year", year);
                    mapData.putInt("hour", hour);
                    mapData.putInt("minute", minute);
                    mapData.putInt("second", second);
                    mapData.putString("placeofbirth", placeButton.getText().toString());
                    mapData.putDouble("longitude", longitude);
                    mapData.putDouble("latitude", latitude);
                    // The timezone goes out negated, so a zone of 5 and 30 is sent as -5.5;
                    // request 1 in onActivityResult flips it back.
                    mapData.putDouble("timezone", -1 * timezone);
                    mapData.putDouble("dst", dst);
                    mapData.putString("gender", gender);
                    mapData.putString("age", "");
                    // When saving, the chart files are written first and the returned file name
                    // travels with the extras; otherwise "filename" is empty.
                    if (saveCheckBox.isChecked()) {
                        AstroUtils utils = new AstroUtils(this);
                        String fileNameStr = utils.saveChartFiles(null, mapData);
                        mapData.putString("filename", fileNameStr);
                    } else {
                        mapData.putString("filename", "");
                    }
                    Intent submit;
                    // The same mode choice as onActivityResult picks the target screen, with
                    // ALPTab for any other mode.
                    if (mode.equals("special")) {
                        submit = new Intent(GetDetails.this, Special.class);
                    } else if (mode.equals("strength")) {
                        submit = new Intent(GetDetails.this, Strength.class);
                    } else {
                        submit = new Intent(GetDetails.this, ALPTab.class);
                    }
                    submit.putExtras(mapData);
                    startActivity(submit);
                }
                break;
            case R.id.getdetails_modify:
                // Modify unlocks the fields that clear locked, so the user can type a place by
                // hand.
                longHourField.setEnabled(true);
                longMinField.setEnabled(true);
                latHourField.setEnabled(true);
                latMinField.setEnabled(true);
                tzHourField.setEnabled(true);
                tzMinField.setEnabled(true);
                dstHourField.setEnabled(true);
                dstMinField.setEnabled(true);
                break;
            case R.id.getdetails_open:
                Intent open = new Intent(this, UserList.class);
                // Request code 1 sends the chosen saved chart back to onActivityResult.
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
