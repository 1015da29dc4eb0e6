package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Adds a place of the user's own to the globalplaces table (opened from searchPlace's add button).
 * The names are typed on the custom keyboard, whose DONE key saves (KeyboardActionHandler);
 * coordinates and offsets are decimal hours/degrees, east and north positive.
 */
public class AddNewLocation extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {

	public EditText placeField, districtField, stateField, countryField;
	public EditText latitudeField, longitudeField, gmtField, dstField;
	public KeyboardView keyboardView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewlocation);
		new PlaceDatabase(this);
		placeField = (EditText) findViewById(R.id.addplace_place);
		districtField = (EditText) findViewById(R.id.addplace_district);
		stateField = (EditText) findViewById(R.id.addplace_state);
		countryField = (EditText) findViewById(R.id.addplace_country);
		latitudeField = (EditText) findViewById(R.id.addplace_latitude);
		longitudeField = (EditText) findViewById(R.id.addplace_longitude);
		gmtField = (EditText) findViewById(R.id.addplace_gmt);
		dstField = (EditText) findViewById(R.id.addplace_dst);
		findViewById(R.id.addplace_save).setOnClickListener(this);

		keyboardView = (KeyboardView) findViewById(R.id.keyboardview);
		keyboardView.setKeyboard(new Keyboard(this, R.xml.keyboard));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(new KeyboardActionHandler(this));
		for (EditText field : new EditText[] {placeField, districtField, stateField, countryField}) {
			field.setShowSoftInputOnFocus(false);
			field.setOnFocusChangeListener(this);
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		keyboardView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		confirmLocation();
	}

	/**
	 * Inserts the entered place, or shows a toast and stays open when the place or country is
	 * blank or a number does not parse. A blank DST counts as 0.
	 */
	public void confirmLocation() {
		String place = placeField.getText().toString().trim();
		String country = countryField.getText().toString().trim();
		if (place.isEmpty() || country.isEmpty()) {
			Toast.makeText(this, "Please enter the place and its country", Toast.LENGTH_LONG).show();
			return;
		}
		ContentValues values = new ContentValues();
		values.put("place", place);
		values.put("district", districtField.getText().toString().trim());
		values.put("state", stateField.getText().toString().trim());
		values.put("country", country);
		try {
			values.put("latitude", Float.parseFloat(latitudeField.getText().toString()));
			values.put("longitude", Float.parseFloat(longitudeField.getText().toString()));
			values.put("gmt", Float.parseFloat(gmtField.getText().toString()));
			String dst = dstField.getText().toString();
			values.put("dst", dst.isEmpty() ? 0f : Float.parseFloat(dst));
		} catch (NumberFormatException e) {
			Toast.makeText(this, getResources().getString(R.string.detailerror), Toast.LENGTH_LONG).show();
			return;
		}
		PlaceDatabase.insertGlobalPlace(values);
		Toast.makeText(this, "Place added", Toast.LENGTH_SHORT).show();
		finish();
	}
}
