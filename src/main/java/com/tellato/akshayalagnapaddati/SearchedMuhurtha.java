package com.tellato.akshayalagnapaddati;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * Shows the muhurtha details for a search result of ThithiFragment: the extras day, month, year,
 * hour, minute and second give the moment, longitude, latitude, timezone and dst the place.
 */
public class SearchedMuhurtha extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        SweDate dateTime = new SweDate(extras.getInt("year"), extras.getInt("month"), extras.getInt("day"),
                extras.getInt("hour") + (extras.getInt("minute") / 60.0) + (extras.getInt("second") / 3600.0));
        MuhurthaView muhurthaView = new MuhurthaView(this, dateTime, extras.getDouble("longitude"), extras.getDouble("latitude"),
                extras.getDouble("timezone"), extras.getDouble("dst"));
        setContentView(muhurthaView.buildDetailsView());
    }
}
