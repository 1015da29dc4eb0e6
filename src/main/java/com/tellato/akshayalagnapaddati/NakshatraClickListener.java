/*
 * On a click, opens a cancelable untitled dialog about the lagna's current period. It works out
 * when that period began and ended around the host's transitTime, builds a table of sub-periods
 * with the host's calculator, and shows a heading naming the planet, star, pada and date range
 * above that table.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class NakshatraClickListener implements View.OnClickListener {
    public final ChartFragment3 owner;
    public final String[] labels;

    public NakshatraClickListener(ChartFragment3 owner, String[] labels) {
        this.owner = owner;
        this.labels = labels;
    }

    @Override
    public void onClick(View view) {
        ChartFragment3 host = this.owner;
        final Dialog dialog = new Dialog(host.getContext(), R.style.generalnotitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // Degrees times 60 gives arc minutes; for example, 45.5° becomes 2730.
        double lagnaMinutes = host.lagna * 60.0;
        // The lagna minutes, reduced with wrapValue against 200, are scaled by 3652.462/1800 to
        // give the time already spent in the period, in the units of transitTime. A full 200
        // scales to 405.8291111, the constant used below as the period length, so a reduced value
        // of 100 gives 202.9146, half of it.
        double remainingDagdhaB = host.calculator.wrapValue(lagnaMinutes, 200) * 3652.462 / 1800.0;
        double fromDate = host.transitTime - remainingDagdhaB;
        // The end is always one full period of 405.8291111 after the start.
        double toDate = fromDate + 405.8291111111111;
        // This index picks the label here and the planet through nakshatraOrder below, so both
        // describe the same period.
        int lagnaSubdivisionYears = HoroUtils.getSignAt(host.calculator, host.lagna, 9);

        // The label followed by "/" is passed on as the text that starts each sub-period entry.
        String currentYearsText = new StringBuilder().append(this.labels[lagnaSubdivisionYears]).append("/").toString();
        ChartNode[] children = host.calculator.buildSubdivisionTable(5, lagnaSubdivisionYears, fromDate, 200, host.calculator.wrapValue(host.lagna * 60.0, 200), 405.8291111111111, currentYearsText, this.labels);

        ChartDialogView listView = new ChartDialogView(host.getContext());
        // The dialog view receives the transit time along with the nodes.
        listView.currentTime = host.transitTime;
        // The pada count adds 1 so the 0-based subdivision index appears as 1 to 4 rather than 0
        // to 3.
        String beginPlanet = host.getResources().getStringArray(R.array.planets)[host.tables.nakshatraOrder[HoroUtils.getSignAt(host.calculator, host.lagna, 9)]] +
                " star " +
                host.getResources().getStringArray(R.array.stars)[host.calculator.toNakshatra(host.lagna)] +
                ", " +
                (host.calculator.toSubdivision(host.lagna) + 1) +
                " pada from \n";
        StringBuilder textBuilder = new StringBuilder(beginPlanet);
        NotificationTypes.appendValue(host.calculator, fromDate, textBuilder, " to ");
        // The end date is formatted with the month name and follows the " to " separator already
        // written.
        textBuilder.append(host.calculator.formatDateWithMonthName(toDate));
        dialog.setContentView(listView.buildView(textBuilder.toString(), children));
        dialog.show();
    }
}
