/*
 * Collects two people's birth data on one form and hands both to MatchMakingDetails. onCreate
 * binds the views and starts from the default place. The place button goes through searchPlace and
 * back into setPlace, which fills the coordinate fields. Each submit checks the date and time with
 * a strict Calendar, then writes the entry into the shared matchData bundle under the current
 * person's number. The person counter decides whether the form is cleared for the second entry or
 * the bundle is sent.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * Birth details of two people for matchmaking. The same fields take the first person and, after
 * "Next", the second; "Match" then opens MatchMakingDetails with each person's name, gender,
 * place, date, time, longitude, latitude, timezone and dst under the suffixes 1 and 2.
 */
public class MMHoroGetDetails extends AppCompatActivity implements View.OnClickListener {

    public EditText nameField, dayField, monthField, yearField;
    public EditText hourField, minuteField, secondField;
    public RadioButton maleRadio, femaleRadio;
    public Button placeButton, submitButton;
    public TextView personView;
    /**
     * 1 while the first person is typed, 2 for the second.
     */
    public int person = 1;
    /**
     * timezone keeps the sign the place list uses; the extras carry it negated, as GetDetails'.
     */
    public double longitude, latitude, timezone, dst;
    /**
     * Lives as long as the activity, so person 1's keys stay in it while person 2 is typed. A
     * later Match tap overwrites only the suffix-2 keys before sending again.
     */
    public final Bundle matchData = new Bundle();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmhorogetdetails);
        AstroUtils utils = new AstroUtils(this);
        // The screenON preference decides whether the window keeps the screen awake. Otherwise the
        // flag is cleared explicitly, so with the preference off the flag is off.
        if (utils.getBooleanPreference("screenON")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        personView = findViewById(R.id.mm_person);
        nameField = findViewById(R.id.mm_name);
        maleRadio = findViewById(R.id.mm_male);
        femaleRadio = findViewById(R.id.mm_female);
        dayField = findViewById(R.id.mm_day);
        monthField = findViewById(R.id.mm_month);
        yearField = findViewById(R.id.mm_year);
        hourField = findViewById(R.id.mm_hour);
        minuteField = findViewById(R.id.mm_minute);
        secondField = findViewById(R.id.mm_second);
        placeButton = findViewById(R.id.mm_pob);
        submitButton = findViewById(R.id.mm_submit);
        dayField.addTextChangedListener(new DayFieldFocusWatcher(this));
        monthField.addTextChangedListener(new MonthFieldFocusWatcher(this));
        yearField.addTextChangedListener(new YearFieldFocusWatcher(this));
        hourField.addTextChangedListener(new HourFieldFocusWatcher(this));
        minuteField.addTextChangedListener(new MMHoroFocusWatcher(this));
        placeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Starts from the default place, so a user who never opens the place search still submits
        // that place's coordinates and timezone.
        ContentValues data = utils.loadDefaultPlaceData();
        setPlace(data.getAsString("place"), data.getAsDouble("longitude"), data.getAsDouble("latitude"),
                data.getAsDouble("gmt"), data.getAsDouble("dst"));
    }

    /**
     * Blank text counts as 0.
     */
    public static int readField(EditText field) {
        // Blank is checked before parsing, so CharCounter.readInt is only handed non-empty text.
        return InputUtils.textEquals(field, "") ? 0 : CharCounter.readInt(field);
    }

    public final void setPlace(String place, double lon, double lat, double gmt, double dst) {
        // The button text is what onClick saves as placeofbirth, so the place name travels
        // upper-cased.
        placeButton.setText(place.toUpperCase());
        longitude = lon;
        latitude = lat;
        timezone = gmt;
        this.dst = dst;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 from the place button is handled; a cancelled search leaves the current
        // place as it was. Missing coordinate extras fall back to 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            setPlace(data.getStringExtra("place"), data.getDoubleExtra("longitude", 0),
                    data.getDoubleExtra("latitude", 0), data.getDoubleExtra("gmt", 0), data.getDoubleExtra("dst", 0));
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.mm_pob) {
            // Request code 0 ties the chosen place to the branch in onActivityResult.
            startActivityForResult(new Intent(this, searchPlace.class), 0);
            return;
        }
        // Blank fields count as 0, so a blank day or month fails the check below.
        int day = readField(dayField);
        int month = readField(monthField);
        int year = readField(yearField);
        int hour = readField(hourField);
        int minute = readField(minuteField);
        int second = readField(secondField);
        Calendar test = Calendar.getInstance();
        test.set(year, month - 1, day, hour, minute, second);
        // Leniency is turned off after the fields are set, and the check happens when getTime
        // recomputes them, throwing on any out-of-range field. Example: 31/4/2000 becomes April
        // 31, which a strict calendar rejects, while a lenient one would roll it to 1 May.
        test.setLenient(false);
        try {
            // Called only so that the strict calendar validates the fields; the returned Date is
            // not used.
            test.getTime();
        } catch (Exception e) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage(getResources().getString(R.string.detailerror));
            alert.setPositiveButton("OK", new DismissDialogListener());
            alert.show();
            return;
        }
        // n turns the person number into the key suffix, so one bundle holds both people side by
        // side, for example name1 and name2.
        String n = String.valueOf(person);
        matchData.putString("name" + n, nameField.getText().toString());
        // If neither radio button is checked, the person counts as male.
        matchData.putString("gender" + n, femaleRadio.isChecked() ? "female" : "male");
        matchData.putString("placeofbirth" + n, placeButton.getText().toString());
        matchData.putInt("day" + n, day);
        matchData.putInt("month" + n, month);
        matchData.putInt("year" + n, year);
        matchData.putInt("hour" + n, hour);
        matchData.putInt("minute" + n, minute);
        matchData.putInt("second" + n, second);
        matchData.putDouble("longitude" + n, longitude);
        matchData.putDouble("latitude" + n, latitude);
        // Example: a place stored with gmt 5.5 goes out as timezone -5.5.
        matchData.putDouble("timezone" + n, -1 * timezone);
        matchData.putDouble("dst" + n, dst);
        // After the first entry the text fields are emptied and relabelled for the second person.
        // The place button, the coordinates and the gender radios are kept, so person 2 starts
        // from person 1's place unless it is changed.
        if (person == 1) {
            person = 2;
            nameField.setText("");
            dayField.setText("");
            monthField.setText("");
            yearField.setText("");
            hourField.setText("");
            minuteField.setText("");
            secondField.setText("");
            personView.setText(R.string.mmPerson2);
            submitButton.setText(R.string.mmMatch);
            nameField.requestFocus();
        } else {
            // Both suffixes are filled by now, because this branch runs only when person is 2,
            // which only a successful first submit sets.
            startActivity(new Intent(this, MatchMakingDetails.class).putExtras(matchData));
        }
    }
}
