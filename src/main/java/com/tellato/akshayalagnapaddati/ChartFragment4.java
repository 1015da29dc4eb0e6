/*
 * Reads a birth date, clock time and place from the fragment arguments and folds the time into a
 * fractional hour for a SweDate. It returns the details view that a MuhurthaView builds from that
 * date and place.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class ChartFragment4 extends Fragment{
    public ChartFragment4() {}

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle icicle) {
        // Neither instance is kept; only their constructors run before the view is built.
        new AstroUtils(getContext());
        new ChartStyleConfig(getContext());

        int day = getArguments().getInt("day");
        int month = getArguments().getInt("month");
        int year = getArguments().getInt("year");
        int hour = getArguments().getInt("hour");
        int minute = getArguments().getInt("minute");
        int second = getArguments().getInt("second");
        double placeLongitude =  getArguments().getDouble("placeLongitude");
        double placeLatitude = getArguments().getDouble("placeLatitude");
        double timezone = getArguments().getDouble("timezone");
        double dst = getArguments().getDouble("dst");

        // Example: 10:30:36 gives 10 + 30/60.0 + 36/3600.0 = 10.51 hours; the .0 divisors avoid
        // integer division.
        SweDate dateTime = new SweDate(year,month,day,(hour+(minute/60.0)+(second/3600.0)));

        MuhurthaView c = new MuhurthaView(getContext(),dateTime,placeLongitude,placeLatitude,timezone,dst);
        return c.buildDetailsView();
    }
}
