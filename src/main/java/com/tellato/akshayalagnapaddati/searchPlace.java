/*
 * Lets the user find a place by typing with an on-screen custom keyboard, then returns its details
 * to the calling activity. Each change to text longer than three characters queries the
 * globalplaces table four times, by place, country, state and district, and fills the visible list
 * and matchDetails in step, in that order. Tapping a row copies its label into the field and keeps
 * its matchDetails entry in selectedPlace; the go button splits that entry on '#' and puts place,
 * label, longitude, latitude, gmt and dst into the result intent before finishing. The other
 * button opens AddNewLocation.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class searchPlace extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Typed into by the custom keyboard; its text changes drive the searches.
	 */
	public EditText searchField;

	/**
	 * Shows the labels in names; a row's position also indexes matchDetails.
	 */
	public ListView resultList;

	public Button goButton;

	/**
	 * Labels for resultList; empty until a search of four or more characters.
	 */
	public ArrayList<String> names;

	/** entries as place#longitude#latitude#gmt#dst#label, parallel to the listed names */
	public ArrayList<String> matchDetails;

	/**
	 * Converts the stored longitude, latitude and gmt values through dmsToDecimal.
	 */
	public AstroUtils calculator;


	/**
	 * The tapped row's matchDetails entry; null until a row is tapped and reset by each new
	 * search, and go refuses to return while it is null.
	 */
	public String selectedPlace;

	/**
	 * While false, text changes skip the search; only the row-tap handler turns it off, and only
	 * briefly.
	 */
	public boolean autoSearch = true;

	/** instance of android keyboard */
	public KeyboardView keyboardView;

	/** for returning selected location to previous activity */
	public Intent resultIntent;
	/**
	 * Clears the visible list by giving resultList a new adapter over an empty names list;
	 * matchDetails and selectedPlace keep their values.
	 */
	private void updateList()
	{
		String[] match;
		match= new String[] {};
		// Wrapping in a new ArrayList gives an empty, modifiable list.
		names = new ArrayList<String>(Arrays.asList(match));
		final ArrayAdapter<String> nameNumberArrayAdapter = new ArrayAdapter<String>(this, R.layout.listview, R.id.textitems, names);
		resultList.setAdapter(nameNumberArrayAdapter);
	}

	/**
	 * Back first hides the custom keyboard if it shows; only a press with it hidden finishes, and
	 * the caller then gets RESULT_CANCELED, the default when no result is set.
	 */
	@Override
	public void onBackPressed() {
		if (keyboardView.getVisibility() == View.VISIBLE)
		{
			keyboardView.setVisibility(View.GONE);
			keyboardView.setEnabled(false);
		}
		else
		finish();
	}
	/**
	 * Wires up views, listeners and the keyboard; resultList must be found before updateList sets
	 * its adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchplaces);

		// Read through a throwaway AstroUtils, before calculator is created.
		if(new AstroUtils(this).getBooleanPreference("screenON"))
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else 
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		calculator = new AstroUtils(searchPlace.this);
		// The new PlaceDatabase is not stored; later searches call PlaceDatabase.queryCursor
		// through the class.
		new PlaceDatabase(this);
		searchField = (EditText) findViewById(R.id.searchplace);
		goButton = (Button) findViewById(R.id.searchgo);
		resultList = (ListView) findViewById(R.id.lv_place);
		final Button btnAdd = (Button) findViewById(R.id.addNew);

		// Both buttons share this activity's onClick, which tells them apart by view id.
		btnAdd.setOnClickListener(this);

		// The launching intent is reused as the result, so extras it arrived with go back along
		// with the new ones.
		resultIntent = getIntent();
		updateList();
		goButton.setOnClickListener(this);

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Off around setText, which runs onTextChanged at once; the next typing searches again.
				autoSearch = false;
				searchField.setText(resultList.getItemAtPosition(position).toString());
				autoSearch = true;
				// The position indexes matchDetails because the last search filled it in the same
				// order as names.
				selectedPlace = matchDetails.get(position);
			}

		});

		searchField.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				// Only length counts: "Pune" searches, "Pun" or less clears the list through
				// updateList.
				if(autoSearch && s.toString().length() > 3 ){
					String x = s.toString();
					ArrayList<String> list = new ArrayList<String>();
					// Only this query also selects id, so every column index in the place block is
					// one higher than in the other three.
					Cursor c = PlaceDatabase.queryCursor("globalplaces", new String[] {"id", "place", "district", "state", "country", "longitude", "latitude", "gmt", "dst"}, "place", x);

					Cursor d = PlaceDatabase.queryCursor("globalplaces", new String[] {"place", "district", "state", "country", "longitude", "latitude", "gmt", "dst"}, "country", x);
					// Rows are read in the order place, country, state, district, which is the
					// order they appear in the list.
					Cursor e = PlaceDatabase.queryCursor("globalplaces", new String[] {"place", "district", "state", "country", "longitude", "latitude", "gmt", "dst"}, "state", x);
					Cursor f = PlaceDatabase.queryCursor("globalplaces", new String[] {"place", "district", "state", "country", "longitude", "latitude", "gmt", "dst"}, "district", x);

					matchDetails = new ArrayList<String>();
					selectedPlace = null; // a new search drops the earlier pick
					// The do-while reads before moving, so it relies on queryCursor leaving a
					// non-empty cursor on its first row; getCount guards the empty case.
					if(c.getCount() > 0){
						do {

							String y;
							// A null or empty district is left out, giving "Place, State, Country"
							// instead of "Place, , State, Country".
							if ((c.getString(2) == null || c.getString(2).equals(""))){
								y = c.getString(1) + ", " + c.getString(3) + ", " + c.getString(4);
							}else{
								y = c.getString(1) + ", " + c.getString(2) + ", " + c.getString(3) + ", " + c.getString(4);
							}
							list.add(y);
							// The label goes last, so onClick reads it as field 5.
							matchDetails.add(c.getString(1) + "#" + c.getString(5) + "#" + c.getString(6) + "#" + c.getString(7) + "#" + c.getString(8)+"#"+y);

						} while (c.moveToNext());
					}
					c.close();

					// Same as the place block, with every column index one lower.
					if(d.getCount() > 0){
						do {
							String y;
							if ((d.getString(1) == null || d.getString(1).equals(""))){
								y = d.getString(0) + ", " + d.getString(2) + ", " + d.getString(3);
							}else{
								y = d.getString(0) + ", " + d.getString(1) + ", " + d.getString(2) + ", " + d.getString(3);
							}
							list.add(y);

							matchDetails.add(d.getString(0) + "#" + d.getString(4) + "#" + d.getString(5) + "#" + d.getString(6) + "#" + d.getString(7)+"#"+y);
						} while (d.moveToNext());
					}
					d.close();

					if(e.getCount() > 0){
						do {
							String y;
							if ((e.getString(1) == null || e.getString(1).equals(""))){
								y = e.getString(0) + ", " + e.getString(2) + ", " + e.getString(3);
							}else{
								y = e.getString(0) + ", " + e.getString(1) + ", " + e.getString(2) + ", " + e.getString(3);
							}
							list.add(y);
     						matchDetails.add(e.getString(0) + "#" + e.getString(4) + "#" + e.getString(5) + "#" + e.getString(6) + "#" + e.getString(7)+"#"+y);
						} while (e.moveToNext());
					}
					e.close();

					if(f.getCount() > 0){
						do {
							String y;
							if ((f.getString(1) == null || f.getString(1).equals(""))){
								y = f.getString(0) + ", " + f.getString(2) + ", " + f.getString(3);
								list.add(y);
							}else{
								y = f.getString(0) + ", " + f.getString(1) + ", " + f.getString(2) + ", " + f.getString(3);
								list.add(y);
							}
				   			matchDetails.add(f.getString(0) + "#" + f.getString(4) + "#" + f.getString(5) + "#" + f.getString(6) + "#" + f.getString(7)+"#"+y);
						} while (f.moveToNext());

					}
					f.close();

					// names and matchDetails now hold the same count in the same order.
					names = list;
					final ArrayAdapter<String> namesArrayAdapter = new ArrayAdapter<String>(searchPlace.this, R.layout.listview, R.id.textitems, names);
					resultList.setAdapter(namesArrayAdapter);
				}
				else {
					updateList();
				}
			}
		});

		// Layout comes from R.xml.keyboard; SearchKeyboardListener handles its keys.
		Keyboard keyboard1 = new Keyboard(this, R.xml.keyboard);
		keyboardView = (KeyboardView)findViewById(R.id.keyboardview);
		keyboardView.setKeyboard(keyboard1);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(new SearchKeyboardListener(searchPlace.this));

		// Gaining focus shows the custom keyboard; losing it hides and disables it.
		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showCustomKeyboard(v);
				} else {
					keyboardView.setVisibility(View.GONE);
					keyboardView.setEnabled(false);
				}
			}
		});

		// A click also shows it, since the focus listener does not fire again when the field
		// already has focus.
		searchField.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showCustomKeyboard(v);
			}
		});

		// Keeps the system keyboard hidden from the start so only the custom one is used.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void onClick(View v) {
        if (v.getId() == R.id.searchgo) {
            // Blank text cancels instead of returning a place.
            if (!searchField.getText().toString().trim().isEmpty()) {
                // Typing alone never sets selectedPlace; a row must be tapped after the latest
                // search.
                if (selectedPlace == null || selectedPlace.isEmpty()) {
                    Toast.makeText(this, getResources().getString(R.string.noMatch), Toast.LENGTH_LONG).show();
                    return;
                }
                Log.d("ALP", "ALP:: searchPlace before split and return " + selectedPlace);
                resultIntent.putExtra("place", selectedPlace.split("#")[0].trim());
                resultIntent.putExtra("placeExtra", selectedPlace.split("#")[5].trim());
                try {
                    // A value that does not parse, including a null column stored as the text
                    // "null", gives 0 instead of failing.
                    resultIntent.putExtra("longitude", calculator.dmsToDecimal(Double.parseDouble(selectedPlace.split("#")[1].trim())));
                } catch (NumberFormatException nOut) {
                    Log.d("ALP", " Number exception occurred for value = " + selectedPlace.split("#")[1].trim());
                    resultIntent.putExtra("longitude", (double)0);
                }
                try {
                    resultIntent.putExtra("latitude", calculator.dmsToDecimal(Double.parseDouble(selectedPlace.split("#")[2].trim())));
                } catch (NumberFormatException nOut) {
                    Log.d("ALP", " Number exception occurred for value = " + selectedPlace.split("#")[2].trim());
                    resultIntent.putExtra("latitude", (double)0);
                }
                try {
                    resultIntent.putExtra("gmt", calculator.dmsToDecimal(Double.parseDouble(selectedPlace.split("#")[3].trim())));
                } catch (NumberFormatException nOut) {
                    Log.d("ALP", " Number exception occurred for value = " + selectedPlace.split("#")[3].trim());
                    resultIntent.putExtra("gmt", (double) 0);
                }
                try {
                    // Unlike the other three numbers, dst is stored as parsed, without
                    // dmsToDecimal.
                    resultIntent.putExtra("dst", Double.valueOf(selectedPlace.split("#")[4].trim()));
                } catch (NumberFormatException nOut) {
                    Log.d("ALP", " Number exception occurred for value = " + selectedPlace.split("#")[4].trim());
                    resultIntent.putExtra("dst", (double)0);
                }
                // Both branches fall through to finish, so the result is set before the activity
                // closes.
                setResult(RESULT_OK, resultIntent);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }else{
        	// Of the listeners set here, only btnAdd reaches this branch; AddNewLocation starts
        	// without a result, and this activity stays open.
        	Intent i = new Intent(this, AddNewLocation.class);
        	startActivity(i);
        }
	}

	/**
	 * shows the custom keyboard and hides the system soft keyboard
	 * 
	 * @param v - view which requires input
	 */
	public void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
	    // With a null view the system keyboard is not hidden; only the custom one is shown.
	    if( v!=null)((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
