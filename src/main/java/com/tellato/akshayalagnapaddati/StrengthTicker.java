package com.tellato.akshayalagnapaddati;

import android.widget.TextView;

import java.util.Locale;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * Writes the current transit date and time into the two Strength buttons, then refreshes the
 * screen.
 */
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
        // gmtDiff is in hours, and dividing by 24 turns it into days. For example, 5.5 h is about
        // 0.229 days.
        julianDay.setJulDay(julianDay.getJulDay() - strength.tsrc.gmt / 24D);
        TextView textView = strength.b_date;
        Locale locale = Locale.US;
        StringBuilder dateBuilder = new StringBuilder();
        Object[] dayArgs = {julianDay.getDay()};
        // Output is dd-MM-yyyy, such as 07-03-2024. Locale.US keeps the digits ASCII in any app
        // language.
        String dayText = String.format(locale, "%02d", dayArgs);
        StringBuilder withDay = dateBuilder.append(dayText).append("-");
        Object[] monthArgs = {julianDay.getMonth()};
        String monthText = String.format(locale, "%02d", monthArgs);
        StringBuilder withMonth = withDay.append(monthText).append("-");
        int year = julianDay.getYear();
        StringBuilder withYear = withMonth.append(year);
        String dateString = withYear.toString();
        textView.setText(dateString);

        double hour = julianDay.getHour();
        // Hours and minutes are truncated, not rounded. For example, 9.75 gives 09:45 and 14.999
        // gives 14:59.
        int wholeHoursPart = (int) hour;
        double minuteInHour = hour - wholeHoursPart;
        double minuteTime = minuteInHour * 60;
        StringBuilder timeBuilder = new StringBuilder();
        Object[] hourArgs = {wholeHoursPart};
        String hourText = String.format(locale, "%02d", hourArgs);
        StringBuilder withHour = timeBuilder.append(hourText).append(":");
        int wholeMinutesPart = (int) minuteTime;
        Object[] minuteArgs = {wholeMinutesPart};
        String minuteText = String.format(locale, "%02d", minuteArgs);
        StringBuilder withMinute = withHour.append(minuteText);
        String timeString = withMinute.toString();
        strength.b_time.setText(timeString);
        strength.refresh();
    }
}
