/*
 * Opens NumerologyNameFragment preloaded with the current moment and the default place. The loop
 * writes the same values under the plain prefix and the transit_ prefix, so the birth moment and
 * the transit moment handed to the fragment are identical.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * The home menu's numerology: NumerologyNameFragment for the current moment at the default place,
 * under the name "Prashna", for which the fragment asks the user for the name to work out.
 */
public class NumerologySection extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numerology_section);
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another would stack a second copy.
        if (savedInstanceState != null)
            return;
        ContentValues place = new AstroUtils(this).loadDefaultPlaceData();
        Calendar now = Calendar.getInstance();
        Bundle arguments = new Bundle();
        arguments.putString("name", "Prashna");
        for (String prefix : new String[]{"", "transit_"}) {
            arguments.putInt(prefix + "day", now.get(Calendar.DAY_OF_MONTH));
            // Calendar months count from 0, hence the +1: March is stored as 3.
            arguments.putInt(prefix + "month", now.get(Calendar.MONTH) + 1);
            arguments.putInt(prefix + "year", now.get(Calendar.YEAR));
            arguments.putInt(prefix + "hour", now.get(Calendar.HOUR_OF_DAY));
            arguments.putInt(prefix + "minute", now.get(Calendar.MINUTE));
            arguments.putInt(prefix + "second", now.get(Calendar.SECOND));
            arguments.putDouble(prefix + "placeLongitude", place.getAsDouble("longitude"));
            arguments.putDouble(prefix + "placeLatitude", place.getAsDouble("latitude"));
            // The stored gmt is negated, as in the other chart bundles: gmt 5.5 becomes -5.5.
            arguments.putDouble(prefix + "timezone", -place.getAsDouble("gmt"));
            arguments.putDouble(prefix + "dst", place.getAsDouble("dst"));
        }
        NumerologyNameFragment fragment = new NumerologyNameFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(R.id.numerologyHolder, fragment).commit();
    }
}
