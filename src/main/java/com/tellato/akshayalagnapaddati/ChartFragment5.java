/*
 * Builds a panchanga view for the birth moment and place passed in the fragment's arguments.
 * onCreateView copies the argument values into a ChartBirthDetails holder and hands them to
 * PanchangaDetailsView, returning the view that createView builds. The fragment must be created
 * with an arguments Bundle, because every value is read from it; a missing key reads as 0.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ChartFragment5 extends Fragment {

  public ChartBirthDetails birthDetails;


  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    new AstroUtils(this.getContext());
    new ChartStyleConfig(this.getContext());
    this.birthDetails = new ChartBirthDetails();
    this.birthDetails.day = this.getArguments().getInt("day");
    this.birthDetails.month = this.getArguments().getInt("month");
    this.birthDetails.year = this.getArguments().getInt("year");
    this.birthDetails.hour = this.getArguments().getInt("hour");
    this.birthDetails.minute = this.getArguments().getInt("minute");
    this.birthDetails.second = this.getArguments().getInt("second");
    this.birthDetails.longitude = this.getArguments().getDouble("placeLongitude");
    this.birthDetails.latitude = this.getArguments().getDouble("placeLatitude");
    this.birthDetails.timezone = this.getArguments().getDouble("timezone");
    this.birthDetails.dst = this.getArguments().getDouble("dst");
    // The time goes in as decimal hours: 10 h 30 min 36 s gives 10 + 30/60 + 36/3600 = 10.51. The
    // 60d literals force floating-point division, so minutes and seconds are not truncated to 0.
    return new PanchangaDetailsView(this.getContext(), this.birthDetails.day, this.birthDetails.month,
        this.birthDetails.year, this.birthDetails.hour + (this.birthDetails.minute / 60d) + (this.birthDetails.second / (60d * 60d)),
        this.birthDetails.longitude, this.birthDetails.latitude, this.birthDetails.timezone, this.birthDetails.dst).createView();
  }


  /**
   * Plain value holder filled once in onCreateView; longitude and latitude come from the
   * "placeLongitude" and "placeLatitude" argument keys.
   */
  public final class ChartBirthDetails {
    public int day;
    public int month;
    public int year;
    public int hour;
    public int minute;
    public int second;
    public double longitude;
    public double latitude;
    public double timezone;
    public double dst;
  }
}
