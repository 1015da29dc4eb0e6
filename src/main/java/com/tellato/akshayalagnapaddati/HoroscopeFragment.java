/*
 * Shows a panchanga view for the day, month, year and decimal hour in the arguments, using the
 * default place data for location and zone rather than any place passed in. Each of the four place
 * keys must be present, since ContentValues.getAsDouble returns null for a missing key and
 * unboxing null throws.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class HoroscopeFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ) {
        int day1 = getArguments().getInt("day");
        int month1 = getArguments().getInt("month");
        int year1 = getArguments().getInt("year");
        double hour = getArguments().getDouble("hour");

        ContentValues results = new AstroUtils(getContext()).loadDefaultPlaceData();
        double placeLongitude = results.getAsDouble("longitude");
        double placeLatitude = results.getAsDouble("latitude");
        // The stored gmt value is passed with its sign flipped, e.g. 5.5 becomes -5.5.
        double timezone = -1.0 * results.getAsDouble("gmt");
        double dst = results.getAsDouble("dst");
        return new PanchangaDetailsView(getContext(), day1, month1, year1, hour, placeLongitude, placeLatitude, timezone, dst).createView();
    }
}
