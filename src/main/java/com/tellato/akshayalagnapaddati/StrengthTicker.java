/*
 * Refreshes the date and time labels of a Strength screen from the current moment, shifted by
 * strength.tsrc.gmt hours, then calls strength.refresh(). Because it changes views, it must run on
 * the UI thread.
 */
package com.tellato.akshayalagnapaddati;

import java.util.Locale;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public final class StrengthTicker implements Runnable {

    public final Strength strength;

    public StrengthTicker(Strength strength) {
        super();
        this.strength = strength;
    }

    @Override
    public final void run() {
        // current moment shifted back by the stored hour offset
        SweDate julianDay = new SweDate();
        // The hour offset becomes a fraction of a day; for example, gmt 5.5 subtracts 5.5 / 24 ≈
        // 0.229 days.
        julianDay.setJulDay(julianDay.getJulDay() - strength.tsrc.gmt / 24D);
        strength.b_date.setText(String.format(Locale.US, "%02d", julianDay.getDay()) + "-"
                + String.format(Locale.US, "%02d", julianDay.getMonth()) + "-" + julianDay.getYear());

        double hour = julianDay.getHour();
        int wholeHoursPart = (int) hour;
        // Minutes are cut off, not rounded: hour 14.99 shows as 14:59.
        strength.b_time.setText(String.format(Locale.US, "%02d", wholeHoursPart) + ":"
                + String.format(Locale.US, "%02d", (int) ((hour - wholeHoursPart) * 60)));
        strength.refresh();
    }
}
