/*
 * Activity that picks a date, time and place and shows two pager pages built from them. onCreate
 * seeds chartInput from the saved default place and the current time, writes date and time into
 * the buttons, and wires the tabs to the pager. The button texts are the working state: pickers
 * and the previous/next buttons rewrite them, and refreshChart parses them back into chartInput.
 * refreshChart then installs a new adapter so every page is rebuilt with fresh arguments. A place
 * search result updates the coordinates in chartInput directly.
 */
package com.tellato.akshayalagnapaddati;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Locale;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * One click handler serves the date, time, place, previous and next buttons and dispatches on view
 * id.
 */
public class MuhurthaTab extends AppCompatActivity implements View.OnClickListener
{
    public static final int DEFAULT_TAB_INDEX = 0;
	/**
	 * Remembered before each adapter rebuild so the pager can return to the same page.
	 */
	public int selectedTab=0;
    /**
     * Values copied into each page's arguments by getFragmentArgs.
     */
    public ChartInput chartInput;
    public Button dateButton, timeButton, placeButton;
    public Spinner choiceSpinner;
    public TabLayout tabLayout;
    public ViewPager pager;
    public Fragment currentFragment;

    /**
     * Requires the date text as integer day-month-year split by hyphens and the time as
     * hour:minute. Any other shape throws NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    public final void refreshChart() {
		chartInput.day = Integer.parseInt(dateButton.getText().toString().split("-")[0]);
    	chartInput.month = Integer.parseInt(dateButton.getText().toString().split("-")[1]);
    	chartInput.year = Integer.parseInt(dateButton.getText().toString().split("-")[2]);
    	chartInput.hour = Integer.parseInt(timeButton.getText().toString().split(":")[0]);
    	chartInput.minute = Integer.parseInt(timeButton.getText().toString().split(":")[1]);
        // A new adapter rather than a notify makes getItem recreate both fragments with the
        // just-parsed chartInput.
        MuhurthaPagerAdapter adapter = new MuhurthaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // Reapplies the page saved before the rebuild.
        pager.setCurrentItem(selectedTab);    	
    }

    /**
     * Moves the given date-time by one unit chosen by spinner position and writes only the button
     * texts. Callers must run refreshChart afterwards. Example: position 4 with isPrevious at
     * 00:00 gives 23:59 on the previous day, because Calendar rolls across the day boundary.
     */
    public final void shiftTransitTime(int spinnerValue, boolean isPrevious, int day, int month, int year, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence month-1 here and +1 when reading back.
		calendar.set(year, month-1, day, hour, minute);
		int i = (isPrevious) ? -1:1;
		switch (spinnerValue) {
		case 0: calendar.add(Calendar.YEAR, i); break;
		case 1: calendar.add(Calendar.MONTH, i); break;
		case 2: calendar.add(Calendar.DAY_OF_YEAR, i); break;
		case 3: calendar.add(Calendar.HOUR_OF_DAY, i); break;
		case 4: calendar.add(Calendar.MINUTE, i); break;
		// Any other position leaves the time unchanged but still rewrites the buttons.
		default: break;
		}
    	day = calendar.get(Calendar.DAY_OF_MONTH);
    	month = calendar.get(Calendar.MONTH)+1;
    	year = calendar.get(Calendar.YEAR);
    	hour = calendar.get(Calendar.HOUR_OF_DAY);
    	minute = calendar.get(Calendar.MINUTE);
		// These locals shadow the fields but resolve to the same views.
		Button dateButton = findViewById(R.id.transitdate);
		Button timeButton = findViewById(R.id.transittime);
    	dateButton.setText(new StringBuilder().append(String.format(Locale.US, "%02d", day)).append("-").append(String.format(Locale.US, "%02d", month)).append("-").append(year).toString());
    	timeButton.setText(new StringBuilder().append(String.format(Locale.US, "%02d", hour)).append(":").append(String.format(Locale.US, "%02d", minute)).toString());
    }
    
    @Override
	public void onClick(View v){
    	// Saved first so the page survives the refreshChart calls below.
    	selectedTab=pager.getCurrentItem();
    	int hour, minute, year, month, day;
    	boolean isPrevious;
		// Parsed up front because the pickers and the shift both start from the displayed values.
		day = Integer.parseInt(dateButton.getText().toString().split("-")[0]);
		month = Integer.parseInt(dateButton.getText().toString().split("-")[1]);
        year = Integer.parseInt(dateButton.getText().toString().split("-")[2]);
        hour = Integer.parseInt(timeButton.getText().toString().split(":")[0]);
        minute = Integer.parseInt(timeButton.getText().toString().split(":")[1]);
    	switch(v.getId()){
    		case R.id.transitdate:DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
	            	Button dateButton = findViewById(R.id.transitdate);
			    	// DatePicker reports zero-based months, so one is added back.
			    	dateButton.setText(new StringBuilder().append(String.format(Locale.US, "%02d", selectedDay)).append("-").append(String.format(Locale.US, "%02d", (selectedMonth+1))).append("-").append(selectedYear).toString());
	    			refreshChart();
	            }
	        }, year, month-1, day);
    		datePicker.show();
            break;
    		case R.id.transittime:TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
	               public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
	            	   Button timeButton = findViewById(R.id.transittime);
	            	   timeButton.setText(new StringBuilder().append(String.format(Locale.US, "%02d", selectedHour)).append(":").append(String.format(Locale.US, "%02d", selectedMinute)).toString());
	    			refreshChart();	            
	               }
	           }, hour, minute, false);
	           timePicker.show();
            break;
    		case R.id.prev:
    		    isPrevious = true;
                // The shift only changes button text, so refreshChart must follow to update
                // chartInput and the pages.
                shiftTransitTime(choiceSpinner.getSelectedItemPosition(), isPrevious, day, month, year, hour, minute);
				refreshChart();
        	break;
    		case R.id.nxt:
    		    isPrevious = false;
                shiftTransitTime(choiceSpinner.getSelectedItemPosition(), isPrevious, day, month, year, hour, minute);
				refreshChart();
        	break;
			case R.id.pob:
				// Request code 0. The chosen place arrives in onActivityResult.
				startActivityForResult(new Intent(this, searchPlace.class), 0);
			break;
    	}
    }

	public final void onBackPressed(){
		super.onBackPressed();
	}
	    
    public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.back, menu);
		return super.onCreateOptionsMenu(menu);
	}
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
    	// Recorded so a later rebuild returns to this page.
    	selectedTab=pager.getCurrentItem();
		if(item.getItemId() == R.id.action_back)
			onBackPressed();
		else if(item.getItemId() == R.id.screenShot)
		{
			// currentFragment is the page the adapter last set as the primary (visible) item.
			View currentFragmetView = currentFragment.getView();
			// A page without a created view cannot be captured, so the menu event is reported as
			// unhandled.
			if(currentFragmetView == null) return false;
			// Measuring without constraints makes the view report its full desired size, not only
			// the visible part.
			currentFragmetView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	    	Drawable bg = this.getWindow().getDecorView().getBackground();
	    	AstroUtils au = new AstroUtils(this);
	    	au.shareViewScreenshot(currentFragmetView, bg, this);
		}
		// Every other item, including unknown ids, is reported as handled.
		return true;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled search leaves place and coordinates untouched.
		if (resultCode == RESULT_OK) {
			placeButton.setText(data.getStringExtra("place"));
			// Missing extras fall back to 0.
			chartInput.longitude = data.getDoubleExtra("longitude", 0);
			chartInput.latitude = data.getDoubleExtra("latitude", 0);
			// gmt is negated, the same sign convention onCreate uses.
			chartInput.timezone = data.getDoubleExtra("gmt", 0)*-1;
			chartInput.dst = data.getDoubleExtra("dst", 0);
			refreshChart();	            
		}
	}
		
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muhurtha_template);
		AstroUtils ua = new AstroUtils(this);
		if (ua.getBooleanPreference("screenON")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ContentValues defaultPlaceData = ua.loadDefaultPlaceData();
		SweDate now = new SweDate();
    	chartInput = new ChartInput();
    	chartInput.longitude = defaultPlaceData.getAsDouble("longitude");
    	chartInput.latitude = defaultPlaceData.getAsDouble("latitude");
    	chartInput.timezone = defaultPlaceData.getAsDouble("gmt")*-1;
    	// Subtracting timezone/24 days moves the Julian day by the offset. Example: gmt 5.5 gives
    	// timezone -5.5, so 5.5/24 of a day is added.
    	now.setJulDay(now.getJulDay()-chartInput.timezone/24);
    	chartInput.day = now.getDay(); chartInput.month = now.getMonth(); chartInput.year = now.getYear();
    	// dst is stored for the pages but not applied to the displayed time.
    	chartInput.dst = defaultPlaceData.getAsDouble("dst");
    	chartInput.hour = (int)now.getHour();
    	// The fractional hour becomes minutes, truncated. Example: 14.75 gives hour 14, minute 45.
    	chartInput.minute = (int)((now.getHour()-chartInput.hour)*60.0);
		dateButton = findViewById(R.id.transitdate);
		timeButton = findViewById(R.id.transittime);
        dateButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);		
    	dateButton.setText(AstroUtils.formatDate(chartInput.day, chartInput.month, chartInput.year));
    	timeButton.setText(AstroUtils.formatTime(chartInput.hour, chartInput.minute, -1));
    	placeButton = findViewById(R.id.pob);
    	placeButton.setText(defaultPlaceData.getAsString("place"));
    	Button prevButton, nxtButton;
     	prevButton = findViewById(R.id.prev);
    	nxtButton = findViewById(R.id.nxt);
        placeButton.setOnClickListener(this);
    	prevButton.setOnClickListener(this);
    	nxtButton.setOnClickListener(this);
		choiceSpinner = findViewById(R.id.transitgeneralchoice);
        tabLayout = findViewById(R.id.tab_options);
        tabLayout.setTabTextColors(Color.BLACK, Color.WHITE);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.muhurtha)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.searchMuhurtha)));
        pager = findViewById(R.id.pager);
        MuhurthaPagerAdapter adapter = new MuhurthaPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pager.setAdapter(adapter);
        // This listener and the one below keep tab and pager selection in step both ways.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
	         @Override
	         public void onTabSelected(TabLayout.Tab tab) 
	         {
	             pager.setCurrentItem(tab.getPosition());
	         }
			 @Override
			 public void onTabUnselected(TabLayout.Tab tab) {}
	         @Override
             public void onTabReselected(TabLayout.Tab tab) {}
        });
        // Re-parses the button text into chartInput, so the pages see exactly what is displayed.
        refreshChart();
	}
	
	/**
	 * Inner class, so each instance belongs to one activity instance.
	 */
	public final class ChartInput {
    	public int day, month, year, hour, minute;
    	public double longitude, latitude, timezone, dst;
    }
	
	public final class MuhurthaPagerAdapter extends FragmentStatePagerAdapter {
		public final int pageCount;
		
		public MuhurthaPagerAdapter(FragmentManager fm, int pageCount) {
			super(fm);
			this.pageCount = pageCount;
		}
		
		@Override
		public Fragment getItem(int pageNumber) 
		{
			Fragment fragment;
       		switch(pageNumber)
       		{
           		// Page 0 gets ChartFragment4 and every other index gets ThithiFragment.
           		case 0:fragment = new ChartFragment4(); break;
           		default:fragment = new ThithiFragment(); break;
       		}
			fragment.setArguments(getFragmentArgs());
			// Only the last created page is recorded here. setPrimaryItem then corrects it to the
			// visible page.
			currentFragment = fragment;
			return fragment;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Keeps currentFragment on the visible page for the screenshot action.
			currentFragment = (Fragment) object;
		}

		@Override
		public int getCount() {
			return pageCount;
		}
		
		public final Bundle getFragmentArgs() {
        	Bundle args = new Bundle();
        	args.putInt("day", chartInput.day); args.putInt("month", chartInput.month);
        	args.putInt("year", chartInput.year); args.putInt("hour", chartInput.hour); 
			// Seconds are always sent as 0, since the buttons hold only hours and minutes.
			args.putInt("minute", chartInput.minute); args.putInt("second", 0); 
			args.putDouble("placeLongitude", chartInput.longitude);
            args.putDouble("placeLatitude", chartInput.latitude);
        	args.putDouble("timezone", chartInput.timezone); 
        	args.putDouble("dst", chartInput.dst);
        	return args;
        }
				
	}
}
