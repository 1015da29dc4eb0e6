/*
 * When the view is clicked, this opens a cancelable dialog with no title that describes the
 * sublevel at the chart's alpDegree. It derives a start time by subtracting a scaled, wrapped form
 * of the degree from transitJulianDay, and builds a subdivision table from that time. It then
 * fills a ChartDialogView with that table and a header naming the planet, star and pada, followed
 * by the start and end times. The chart's fields are read on each click, so the dialog reflects
 * the fragment's current state.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class SublevelClickListener implements View.OnClickListener {
    public final KundaliChartFragment chart;
    public final String[] letters;
    public SublevelClickListener(KundaliChartFragment chartActivity, String[] letters) {
        this.chart = chartActivity;
        this.letters = letters;

    }

    @Override
    public final void onClick(View arg0) {
        Dialog dlg = new Dialog(chart.getContext(), R.style.generalnotitle);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String planet;
        dlg.setCancelable(true);
        // The degree times 60 is wrapped with 200 and scaled by 3652.462/1800; subtracting the
        // result from transitJulianDay gives the start time.
        double cuspBase = chart.settings.wrapValue(chart.alpDegree * 60.0, 200) * 3652.462 / 1800.0;
        double cuspTime = chart.transitJulianDay - cuspBase;
        // The end time is the start time plus the same constant that buildSubdivisionTable
        // receives.
        double cuspT1 = 405.8291111111111 + cuspTime;
        int segment = HoroUtils.getSignAt(chart.settings, chart.alpDegree, 9);
        // The index from getSignAt picks the prefix letter here, and the same index is passed to
        // the table builder.
        planet = letters[segment] + "/";
        ChartNode[] cuspVerseData = chart.settings.buildSubdivisionTable(5, segment,
                cuspTime, 200.0,
                chart.settings.wrapValue(chart.alpDegree * 60.0, 200),
                405.8291111111111, planet, letters);

        ChartDialogView dialog = new ChartDialogView(chart.getContext());

        dialog.currentTime = chart.transitJulianDay;
        StringBuilder buff = new StringBuilder();
        buff.append(chart.getResources().getStringArray(R.array.planets)[chart.chartTables.
                nakshatraOrder[HoroUtils.getSignAt(chart.settings, chart.alpDegree, 9)]]);
        buff.append(" star ");
        buff.append(chart.getResources().getStringArray(R.array.stars)[chart.settings
                .toNakshatra(chart.alpDegree)]);
        buff.append(", ");
        // The +1 makes the displayed pada one-based: an index of 0 is shown as "1".
        buff.append(String.valueOf(chart.settings.toSubdivision(chart.alpDegree) + 1));
        buff.append(" pada from \n");
        // The end date from cuspT1 is appended after this, so the header reads start, " to ", end.
        NotificationTypes.appendValue(chart.settings, cuspTime, buff, " to ");
        dlg.setContentView(dialog.buildView(buff.append(chart.settings.formatDateWithMonthName(cuspT1)).toString(), cuspVerseData));
        dlg.show();
    }

}
