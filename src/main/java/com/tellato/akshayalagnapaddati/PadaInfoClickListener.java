/*
 * Click handler for a planet's nakshatra-pada view that opens a cancelable dialog with no title.
 * From the stored longitude it works out a start and an end time around host.transitValue. It then
 * asks host.calculator.buildSubdivisionTable for ChartNode entries over that span. The entries are
 * shown in a ChartDialogView, under a header that names the planet, star, pada and date range.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class PadaInfoClickListener implements View.OnClickListener {
    public final DashaChartFragment host;
    public final double longitude;
    public final String[] shortNames;

    /*
        This method is called on click of the Nakshatra - Pada chart of the specific planet
    */
    @Override
    public final void onClick(View view) {
        // popup window stuff
        Dialog popup = new Dialog(host.getContext(), R.style.generalnotitle);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.setCancelable(true);
        // generate the fluctuatingSubLord chart
        double dms = longitude * 60;
        // The longitude in arc minutes is reduced modulo 200 and scaled into time already elapsed
        // before transitValue. So dashaStart lies that much earlier, and dashaEnd is a fixed span
        // after dashaStart.
        double mdMinutes = AstroUtils.wrapValue(dms, 200) * 3652.462 / 1800.0;
        double dashaStart = host.transitValue - mdMinutes;
        double dashaEnd = 405.8291111111111 + dashaStart;
        // This sign index picks the short-name prefix for the table, and through nakshatraOrder it
        // also picks the planet name in the header.
        int sign = HoroUtils.getSignAt(host.calculator, longitude, 9);

        ChartNode[] fluctNodes =
                host.calculator.buildSubdivisionTable(5,
                        sign,
                        dashaStart,
                        200.0,
                        AstroUtils.wrapValue(dms, 200),
                        405.8291111111111, new StringBuilder().append(shortNames[sign]).append("/").toString(), shortNames);
        ChartDialogView window = new ChartDialogView(host.getContext());
        window.currentTime = host.transitValue;
        StringBuilder header = new StringBuilder()
                .append(host.getResources().getStringArray(R.array.planets)[host.constants.nakshatraOrder[HoroUtils.getSignAt(host.calculator, longitude, 9)]])
                .append(" star ")
                .append(host.getResources().getStringArray(R.array.stars)[host.calculator.toNakshatra(longitude)])
                .append(", ")
                .append((host.calculator.toSubdivision(longitude) + 1) + "")
                .append(" pada from \n");
        NotificationTypes.appendValue(host.calculator, dashaStart, header, " to ");

        header.append(host.calculator.formatDateWithMonthName(dashaEnd));
        popup.setContentView(window.buildView(
                header.toString(),
                fluctNodes));
        popup.show();
    }

    public PadaInfoClickListener(DashaChartFragment host, double longitude, String[] shortNames) {
        this.host = host;
        this.longitude = longitude;
        this.shortNames = shortNames;
    }
}
