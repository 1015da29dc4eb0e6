/*
 * Hosts six tabbed pages that all show data for one chosen day, with the date held as
 * day-month-year text on the date button. The date button, the previous and next buttons and the
 * date picker all rewrite that text and call updateDisplay. updateDisplay parses the text, takes
 * the time one second after the sunrise value computed for the default place, and rebuilds the
 * pager. PanchangaPagerAdapter then hands each new fragment the day, month, year and hour. The
 * fragments array tracks the fragment on each page so the screenshot item can capture the open
 * one, and currentPage keeps the open tab across rebuilds.
 */
package com.tellato.akshayalagnapaddati;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.Calendar;

/**Options for Panchanga.
 * MainPanchangaHolder.java has tab layout selections and application calls
 */
public class MainPanchangaHolder extends AppCompatActivity implements View.OnClickListener
{public Button dateButton;
 /**
  * updateDisplay sets day, month (1-based, as shown on the button) and year from the button text
  * and computes hour as a decimal hour; all four are copied into each page's arguments.
  */
 public int year,month,day;
 public double hour;
 public TabLayout tabLayout;
 public ViewPager pager;
 public PanchangaPagerAdapter adapter;
 /**
  * One slot per tab, indexed by pager position; a slot stays null until its page has been created.
  */
 public Fragment[] fragments;
 /**
  * Saved before each date change or menu action and reapplied after the pager is rebuilt; it
  * starts at 0, the first tab.
  */
 public int currentPage=0;

 /**
  * Setup order matters: the adapter and pager must exist before updateDisplay runs at the end,
  * because updateDisplay resets the adapter on the pager. Until that call, day, month, year and
  * hour are zero.
  */
 @Override public final void onCreate(Bundle savedInstanceState)
 {super.onCreate(savedInstanceState);
  setContentView(R.layout.main_panchanga_holder);
  AstroUtils chartUtilities=new AstroUtils(this);
  if(chartUtilities.getBooleanPreference("screenON"))
  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  else
  getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  dateButton=(Button)findViewById(R.id.dateBtn);
  Button prev=(Button)findViewById(R.id.prev);
  Button nxt=(Button)findViewById(R.id.nxt);
  prev.setOnClickListener(this);
  nxt.setOnClickListener(this);
  dateButton.setOnClickListener(this);
  fragments=new Fragment[6];
  Calendar cal= Calendar.getInstance();
  int yr= cal.get( Calendar.YEAR);
  int mn= cal.get( Calendar.MONTH);
  int dy= cal.get( Calendar.DAY_OF_MONTH);
  // Calendar.MONTH is zero-based, hence mn+1. updateDisplay splits this text on '-' and reads day,
  // month and year in that order, so any text written to the button must keep that layout.
  dateButton.setText(AstroUtils.formatDate( dy,mn+1, yr));
  tabLayout=(TabLayout)findViewById(R.id.tab_panchanga);
  tabLayout.setTabGravity( TabLayout.GRAVITY_FILL);
  // Unselected tabs show black text and the selected tab shows white.
  tabLayout.setTabTextColors(Color.BLACK,Color.WHITE);
  tabLayout.addTab(tabLayout.newTab().setText(this.getResources().getString(R.string.panchanga)));
  tabLayout.addTab(tabLayout.newTab().setText(this.getResources().getString(R.string.kundali)));
  tabLayout.addTab(tabLayout.newTab().setText(this.getResources().getString(R.string.hora)));
  tabLayout.addTab(tabLayout.newTab().setText(this.getResources().getString(R.string.ppakshi)));
  tabLayout.addTab(tabLayout.newTab().setText(this.getResources().getString(R.string.ptatva)));
  tabLayout.addTab(tabLayout.newTab().setText(this.getResources().getString(R.string.tatvaguna)));
  pager=(ViewPager)findViewById( R.id.pager);
  adapter=new PanchangaPagerAdapter( getSupportFragmentManager(),tabLayout.getTabCount());
  pager.setAdapter(adapter);
  // The two listeners keep pager and tabs in step both ways: swiping selects the matching tab, and
  // tapping a tab moves the pager.
  pager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
  tabLayout.addOnTabSelectedListener( new TabLayout.OnTabSelectedListener()
  {
   @Override public final void onTabSelected(TabLayout.Tab tab)
   {pager.setCurrentItem( tab.getPosition());
   }
   @Override public final void onTabUnselected(TabLayout.Tab tab)
   {
   }

   @Override public final void onTabReselected(TabLayout.Tab tab)
   {
   }
  });
  updateDisplay();
 }
 public final void updateDisplay()
 {day=Integer.parseInt(dateButton.getText().toString().split("-")[0]);
  month=Integer.parseInt(dateButton.getText().toString().split("-")[1]);
  year=Integer.parseInt(dateButton.getText().toString().split("-")[2]);
  // Uses the stored default place, not a place chosen on this screen.
  ContentValues cv=new AstroUtils(this).loadDefaultPlaceData();
  double lng=cv.getAsDouble("longitude");
  double lat=cv.getAsDouble("latitude");
  // The stored offset is passed with its sign reversed, so a stored 5.5 reaches
  // AscendantCalculator as -5.5.
  double gmt=-1* cv.getAsDouble("gmt");
  double dls=cv.getAsDouble("dst");
  // The date is built at hour 12.0, and only its sunrise result is used from the calculator.
  SweDate jd0=new SweDate(year, month, day, 12.0d);
  AscendantCalculator lgn0=new AscendantCalculator(this, jd0, lng, lat, gmt, dls);
  // one second past the computed time
  hour=lgn0.getSunrise()+1.0d/3600.0d;
  // notifyDataSetChanged alone would keep the existing fragments, because a pager adapter reports
  // every page as unchanged by default. Setting the adapter again makes the pager build its pages
  // anew through getItem with the new fields. setCurrentItem then returns to the tab saved in
  // currentPage.
  adapter.notifyDataSetChanged();
  pager.setAdapter(adapter);
  pager.setCurrentItem( currentPage);
 }
 /**
  * Shows a DatePickerDialog opened at the date given in its arguments; the month is zero-based, as
  * DatePickerDialog expects.
  */
 public static class DatePickerFragment extends DialogFragment
 {public int year,month,day;
  public DatePickerDialog.OnDateSetListener listener;

  /**
   * Copies the three values into fields as soon as arguments are set, so the arguments must be set
   * before the dialog is created.
   */
  @Override public final void setArguments(Bundle args)
  {super.setArguments(args);
   year=args.getInt("year");
   month=args.getInt("month");
   day=args.getInt("day");
  }

  /**
   * If no listener was assigned, the dialog falls back to the host activity's dateSetListener, so
   * a picked date still reaches MainPanchangaHolder.
   */
  @Override public final Dialog onCreateDialog(Bundle savedInstanceState)
  {if(listener==null && getActivity() instanceof MainPanchangaHolder)
   listener=((MainPanchangaHolder)getActivity()).dateSetListener;
   return new DatePickerDialog(getActivity(), listener, year, month, day);
  }

 }
 /**
  * Picker months are zero-based, so month+1 keeps the button text in the day-month-year form the
  * rest of the class parses. updateDisplay then rebuilds the pages for the new date.
  */
 public final DatePickerDialog.OnDateSetListener dateSetListener =new DatePickerDialog.OnDateSetListener()
 {public void onDateSet(DatePicker view,int year,int month,int day)
  {dateButton.setText(day+"-"+ (month+1) +"-"+year);
   updateDisplay();
  }
 };

 /**
  * Builds a fresh fragment per page from the activity's current day, month, year and hour, so
  * those fields must be updated before the pager asks for pages.
  */
 public final class PanchangaPagerAdapter extends FragmentStatePagerAdapter
 {public final int pageCount;
  public PanchangaPagerAdapter(FragmentManager fm, int pageCount)
  {super( fm);
   this.pageCount=pageCount;
  }
  /**
   * Each position maps to one fragment class, and every class gets the same four arguments. A
   * position outside 0 to 5 matches no case and returns null.
   */
  @Override public final Fragment getItem(int pos)
  {Fragment f=null;
   Bundle b=new Bundle();
   switch(pos)
   {case 0:
    f=new HoroscopeFragment();
    b.putInt("day",day);
    b.putInt("month",month);
    b.putInt("year",year);
    b.putDouble("hour",hour);
    f.setArguments(b);
    fragments[0]=f;
    break;
    case 1:
    f=new HoroscopeChartFragment();
    b.putInt("day",day);
    b.putInt("month",month);
    b.putInt("year",year);
    b.putDouble("hour",hour);
    f.setArguments(b);
    fragments[1]=f;
    break;
   case 2:
    f=new HoraFragment();
    b.putInt("day",day);
    b.putInt("month",month);
    b.putInt("year",year);
    b.putDouble("hour",hour);
    f.setArguments(b);
    fragments[2]=f;
    break;
   case 3:
    f= new ChartFragment8();
    b.putInt("day",day);
    b.putInt("month",month);
    b.putInt("year",year);
    b.putDouble("hour",hour);
    f.setArguments(b);
    fragments[3]=f;
    break;
   case 4:
    f=new ChartTableFragment();
    b.putInt("day",day);
    b.putInt("month",month);
    b.putInt("year",year);
    b.putDouble("hour",hour);
    f.setArguments(b);
    fragments[4]=f;
    break;
   case 5:
    f=new ChartTableFragment2();
    b.putInt("day",day);
    b.putInt("month",month);
    b.putInt("year",year);
    b.putDouble("hour",hour);
    f.setArguments(b);
    fragments[5]=f;
    break;
   }
   return f;
  }
  @Override public final int getCount()
  {return pageCount;
  }
  /**
   * The base class may return a fragment it restored or kept rather than one from getItem.
   * Overwriting the slot records the fragment actually shown, which the screenshot code relies on.
   */
  @Override public Object instantiateItem(ViewGroup container, int position)
  {Fragment f=(Fragment)super.instantiateItem(container, position);
   fragments[position]=f;
   return f;
  }

 }

 @Override public final boolean onCreateOptionsMenu(Menu menu)
 {getMenuInflater().inflate(R.menu.back, menu);
  return super.onCreateOptionsMenu(menu);
 }

 @Override
 public final boolean onOptionsItemSelected(MenuItem menuItem)
 {currentPage=pager.getCurrentItem();
  if (menuItem.getItemId()==R.id.action_back)
  {onBackPressed();
  }
  else
  if (menuItem.getItemId()==R.id.screenShot)
  {View view=fragments[pager.getCurrentItem()].getView();
   if(view==null)
   return false;
   // measure(0,0) passes unspecified specs, so the view records the size its content asks for
   // rather than its size on screen. The view is then shared together with the window background.
   view.measure(0,0);
   Drawable background= this.getWindow().getDecorView().getBackground();
   AstroUtils chartUtilities=new AstroUtils(this);
   chartUtilities.shareViewScreenshot( view, background, this);
  }
  // Every other item, and a completed share, reports the event as handled.
  return true;
 }

 @Override public final void onBackPressed()
 {super.onBackPressed();
 }

 /**
  * Saves the current tab before any date change so updateDisplay can return to it.
  */
 @Override public void onClick(View v)
 {Calendar calendar= Calendar.getInstance();
  currentPage=pager.getCurrentItem();
  switch (v.getId())
  {case R.id.dateBtn:
   DatePickerFragment dateBtnDatePickerFragment=new DatePickerFragment();
   int day=Integer.parseInt(dateButton.getText().toString().split("-")[0]);
   int month=Integer.parseInt(dateButton.getText().toString().split("-")[1]);
   int year=Integer.parseInt(dateButton.getText().toString().split("-")[2]);
   Bundle arguments=new Bundle();
   arguments.putInt("year",year);
   arguments.putInt("month",month-1);
   arguments.putInt("day",day);
   dateBtnDatePickerFragment.setArguments(arguments);
   dateBtnDatePickerFragment.listener=dateSetListener;
   dateBtnDatePickerFragment.show(getSupportFragmentManager(), "Date Picker");
   break;
   case R.id.prev:
   // These assignments go to the locals declared in the dateBtn case, because a switch block is a
   // single scope. The fields change only when updateDisplay parses the new text.
   day=Integer.parseInt(dateButton.getText().toString().split("-")[0]);
   month=Integer.parseInt(dateButton.getText().toString().split("-")[1]);
   year=Integer.parseInt(dateButton.getText().toString().split("-")[2]);
   calendar.set(year,month-1,day);
   // Calendar.add carries across month and year ends, so the first day of a month goes back to the
   // last day of the month before. The new text is written without zero padding.
   calendar.add( Calendar.DAY_OF_YEAR,-1);
   dateButton.setText(calendar.get(Calendar.DAY_OF_MONTH)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+
           calendar.get(Calendar.YEAR));
   updateDisplay();
   break;
   case R.id.nxt:
    // Same steps as prev but one day forward, so the last day of a year moves to the first day of
    // the next.
    day=Integer.parseInt(dateButton.getText().toString().split("-")[0]);
    month=Integer.parseInt(dateButton.getText().toString().split("-")[1]);
    year=Integer.parseInt(dateButton.getText().toString().split("-")[2]);
    calendar.set(year,month-1,day);
    calendar.add( Calendar.DAY_OF_YEAR,1);
    dateButton.setText(calendar.get(Calendar.DAY_OF_MONTH)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+
            calendar.get(Calendar.YEAR));
    updateDisplay();
    break;
  }
 }
}
