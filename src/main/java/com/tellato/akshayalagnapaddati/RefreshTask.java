package com.tellato.akshayalagnapaddati;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.Locale;

/**
 * Special's 10-minute refresh, as StrengthTicker is Strength's: moves the transit to the current
 * moment, as the "now" button does, and refills the planet table.
 */
public final class RefreshTask implements Runnable {

    public final Special special;

    public RefreshTask(Special special) {
        this.special = special;
    }

    @Override
    public final void run() {
        SweDate jd = new SweDate();
        jd.setJulDay(jd.getJulDay() - special.transit.timezone / 24.0);
        special.transitDateButton.setText(String.format(Locale.US, "%02d", jd.getDay()) + "-"
                + String.format(Locale.US, "%02d", jd.getMonth()) + "-" + jd.getYear());
        int hh = (int) jd.getHour();
        int mm = (int) ((jd.getHour() - hh) * 60);
        special.transitTimeButton.setText(String.format(Locale.US, "%02d", hh) + ":" + String.format(Locale.US, "%02d", mm));
        special.transitJulianDay = jd.getJulDay();
        special.fillPlanetTable();
    }
}
