/*
 * Computes a chart for the present moment at the default place and prints it as text. The output
 * is a heading with the place, date and time, then one line per planet and one for the ascendant,
 * each giving the sign position, the star and the subdivision.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * The current transit: where each planet and the ascendant stand now at the default place.
 */
public class TransitData extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transitdata);
        AstroUtils utils = new AstroUtils(this);
        ContentValues place = utils.loadDefaultPlaceData();
        Calendar now = Calendar.getInstance();
        // The month is shifted from Calendar's 0-based count, and gmt is negated as in the other
        // chart bundles.
        ChartCalculator chart = new ChartCalculator(this, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.YEAR), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND),
                place.getAsDouble("longitude"), place.getAsDouble("latitude"), -place.getAsDouble("gmt"), place.getAsDouble("dst"));
        // computePlanets must run before chart.result is read below.
        chart.computePlanets();
        String[] planets = getResources().getStringArray(R.array.planets);
        String[] stars = getResources().getStringArray(R.array.stars);
        StringBuilder text = new StringBuilder(place.getAsString("place")).append("  ")
                .append(AstroUtils.formatDate(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)))
                .append(" ").append(AstroUtils.formatTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), -1)).append("\n\n");
        // Entries 0 to 8 are the planets named in R.array.planets. Entry 9 is the lagna, which
        // gets its own label and no retrograde flag.
        for (int i = 0; i < 10; i++) {
            double longitude = chart.result.cusps[i];
            text.append(i < 9 ? planets[i] : getString(R.string.lagna)).append(": ")
                    .append(AstroUtils.formatSignDegrees(longitude)).append("  ")
                    .append(stars[AstroUtils.toNakshatra(longitude)]).append(" ")
                    .append(AstroUtils.toSubdivision(longitude) + 1)
                    .append(i < 9 && chart.result.retrograde[i] ? " (R)" : "").append("\n");
        }
        ((TextView) findViewById(R.id.transitText)).setText(text.toString());
    }
}
