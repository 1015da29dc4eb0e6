/*
 * Reads a birth moment and a transit moment from the fragment arguments and computes a birth
 * chart. From these it builds a screen with a hora and dasha summary, a first chart with the ALP
 * sign marked, and a star, pada and longitude table for ALP, ARP, AB and the chart points. A
 * second chart for division index 5 also carries the ALP mark. ALP is the ascendant advanced three
 * degrees per unit of the computed age. It is read back through the field alpDegree, a local copy
 * of it, the table rows and both charts. The name line, the ALP date text, the levels button and
 * the ALP division-5 marker on the first chart appear only when settings.verifyPurchase's string
 * differs from the package prefix joined to the stored basic_renew secret.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class KundaliChartFragment extends Fragment {

    /**
     * Root of the inflated layout; every view lookup in onCreateView goes through it.
     */
    public View rootView;

    /**
     * Holder for one moment and place; onCreateView fills one instance from the plain argument
     * keys and another from the same keys prefixed with transit_.
     */
    public final class BirthData {

        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        public double placeLongitude;
        public double placeLatitude;
        public double timezone;
        public double dst;

    }

    public BirthData birthData;
    public BirthData transitData;

    /**
     * Julian day of the transit moment; the ALP date ranges and the ARP lookup are measured from
     * it.
     */
    public double transitJulianDay;

    /**
     * ALP longitude in degrees: the ascendant plus three degrees per unit of (ageInDays -
     * ageOffset), passed through settings.wrapValue with 360.
     */
    public double alpDegree;
    /**
     * Despite the name, without an age argument this holds elapsed years (days / 365.2462); with
     * one it holds elapsed minutes divided by 12 plus that age.
     */
    public double ageInDays;
    // 1 when an explicit age is given, 0 otherwise
    public int ageOffset = 1;

    /**
     * Both are created first in onCreateView; getDagdhaRashi reads chartTables, so it must not run
     * earlier.
     */
    public AstroUtils settings;
    public ChartStyleConfig chartTables;

    /**
     * Rebuilds the Julian day from birthData on every call and picks the dagdhaTable row for the
     * tithi index. birthData must be filled first.
     */
    public final int[] getDagdhaRashi() {
        double localTime = birthData.hour + birthData.minute / 60.0 + birthData.second / 3600.0;
        SweDate jd = new SweDate(birthData.year, birthData.month, birthData.day, localTime);
        AscendantCalculator lc = new AscendantCalculator(getContext(), jd, birthData.placeLongitude, birthData.placeLatitude, birthData.timezone, birthData.dst);
        int division = lc.getThithi();
        // getThithi's result must be a valid row index of dagdhaTable or this lookup throws;
        // onCreateView calls this method once per chart, recomputing the same row each time.
        return chartTables.dagdhaTable[division];
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created before anything else because almost every later step reads preferences, labels
        // or formatting through these two objects.
        settings = new AstroUtils(getContext());
        chartTables = new ChartStyleConfig(getContext());

        birthData = new BirthData();

        // getArguments() must be non-null; an absent key reads as 0, so a missing field becomes a
        // zero day, hour or coordinate without any error.
        birthData.day = getArguments().getInt("day");
        birthData.month = getArguments().getInt("month");
        birthData.year = getArguments().getInt("year");
        birthData.hour = getArguments().getInt("hour");
        birthData.minute = getArguments().getInt("minute");
        birthData.second = getArguments().getInt("second");
        birthData.placeLongitude = getArguments().getDouble("placeLongitude");
        birthData.placeLatitude = getArguments().getDouble("placeLatitude");
        birthData.timezone = getArguments().getDouble("timezone");
        birthData.dst = getArguments().getDouble("dst");

        transitData = new BirthData();

        // The transit fields use the same keys with a transit_ prefix; they set the date the ALP
        // and ARP are measured at.
        transitData.day = getArguments().getInt("transit_day");
        transitData.month = getArguments().getInt("transit_month");
        transitData.year = getArguments().getInt("transit_year");
        transitData.hour = getArguments().getInt("transit_hour");
        transitData.minute = getArguments().getInt("transit_minute");
        transitData.second = getArguments().getInt("transit_second");
        transitData.placeLongitude = getArguments().getDouble("transit_placeLongitude");
        transitData.placeLatitude = getArguments().getDouble("transit_placeLatitude");
        transitData.timezone = getArguments().getDouble("transit_timezone");
        transitData.dst = getArguments().getDouble("transit_dst");

        // computePlanets runs before computeLagna, and data.result is read afterwards for
        // ascendant, cusps, retrograde and combustion flags.
        ChartCalculator data = new ChartCalculator(getContext(), birthData.day, birthData.month, birthData.year, birthData.hour, birthData.minute, birthData.second, birthData.placeLongitude, birthData.placeLatitude, birthData.timezone, birthData.dst);
        data.computePlanets();
        data.computeLagna();

        rootView = inflater.inflate(R.layout.kundali_chart_table_holder, null);

        // Local time as fractional hours: 14:30:36 gives 14 + 0.5 + 0.01 = 14.51.
        double birthTime = birthData.hour + birthData.minute / 60.0 + birthData.second / 3600.0;
        double transitTime = transitData.hour + transitData.minute / 60.0 + transitData.second / 3600.0;
        SweDate kundaliJD = new SweDate(birthData.year, birthData.month, birthData.day, birthTime);
        SweDate transitJD = new SweDate(transitData.year, transitData.month, transitData.day, transitTime);

        transitJulianDay = transitJD.getJulDay();

        double kundaliJulianDay = kundaliJD.getJulDay();
        // With an age of 30 and transit 0.5 days after birth, 0.5 * 1440 / 12 + 30 gives 90 and
        // ageOffset stays 1. Without an age, 3652.462 days gives 10.0 years and ageOffset becomes
        // 0.
        if (getArguments().getInt("age") > 0) {
            ageInDays = (transitJulianDay - kundaliJulianDay) * 24 * 60 / 12 + getArguments().getInt("age");
        } else {
            ageInDays = (transitJulianDay - kundaliJulianDay) / 365.2462;
            ageOffset = 0;
        }

        // Shows the name line only when the purchase string differs from the package prefix plus
        // the stored basic_renew secret; a missing name argument is shown as "Prashna".
        if (!settings.verifyPurchase("ALPBasics", "", "basic_renew").equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("basic_renew"))) {
            (rootView.findViewById(R.id.tvname)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.name)).setVisibility(View.VISIBLE);
            // Date and time are printed unpadded, so 5 March 2001 at 7:05:00 appears as 5-3-2001
            // 7:5:0.
            String bData = String.valueOf(birthData.day) + "-" + String.valueOf(birthData.month) + "-" + String.valueOf(birthData.year) + " " + String.valueOf(birthData.hour) + ":" + String.valueOf(birthData.minute) + ":" + String.valueOf(birthData.second);
            ((TextView) rootView.findViewById(R.id.name)).setText(getArguments().getString("name", "Prashna") + ", " + bData + ", " + getArguments().getString("placeofbirth"));
        }

        TextView dashaHoraView = rootView.findViewById(R.id.dashaBhukti);
        dashaHoraView.setVisibility(View.VISIBLE);

        String[] planetLabelsB = settings.getPlanetLabelsB();

        // The weekday lord index picks the hora planet name from the planets array.
        AscendantCalculator lc = new AscendantCalculator(getContext(), kundaliJD, birthData.placeLongitude, birthData.placeLatitude, birthData.timezone, birthData.dst);
        int lordInd = lc.getVaraIndex();
        String lordName = getResources().getString(R.string.hora) + ": " + getResources().getStringArray(R.array.planets)[lordInd] + "\n\n";
        String dasha = getResources().getString(R.string.dasha) + ":\n";
        ChartCalculator.ChartResult result = data.result;
        // Uses a 365.2462-day year and the value at cusps[1], spanning birth to transit, to build
        // the dasha text under the hora line.
        String dashaBhukti = lordName + dasha + settings.buildFormattedChart(365.2462F, result.cusps[1], kundaliJulianDay, transitJulianDay, planetLabelsB);
        dashaHoraView.setText(dashaBhukti);

        // Each tap recomputes the dasha levels and builds a new cancelable untitled dialog;
        // nothing is cached between taps.
        dashaHoraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final Dialog dialog = new Dialog(getContext(), R.style.generalnotitle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                DashaCalculator calculator = new DashaCalculator(getContext());
                String[] planetLabels = settings.getPlanetLabelsB();
                ChartNode[] dashaResult = calculator.computeDashas(5, 365.2462F, data.result.cusps[1], kundaliJulianDay, planetLabels);
                ChartDialogView lv = new ChartDialogView(getContext());
                dialog.setContentView(lv.buildView("", dashaResult));
                dialog.show();
            }
        });

        double alpAge = ageInDays;
        // Eleven slots feed table rows 4 to 14: slot 0 is the ascendant and slots 1 onward take
        // the cusps in order. The cusps array must have at most 10 entries or the loop overflows.
        double[] lagnaPositions = new double[11];
        int k = 1;
        lagnaPositions[0] = result.ascendant;
        for (double d : result.cusps) {
            lagnaPositions[k] = d;
            k++;
        }
        // computeLagna runs again before result.lagna is read into the last slot, overwriting
        // whatever the loop put there.
        data.computeLagna();
        lagnaPositions[lagnaPositions.length - 1] = result.lagna;

        LinearLayout ll = rootView.findViewById(R.id.chart);
        ll.removeAllViews();
        // Each chart is drawn once onto a throwaway 10x10 bitmap before being added to the layout.
        Bitmap bm = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        DivisionalChartCalculator divisionalCalculator = new DivisionalChartCalculator(getContext());
        ChartLabelBuilder labelBuilder = new ChartLabelBuilder(getContext());
        ChartView divisionalChart = new ChartView(getContext());
        String[] d = labelBuilder.buildDivisionalLabels(0, result.retrograde, result.combustion, lagnaPositions[lagnaPositions.length - 1], result.cusps);
        // Ascendant 100 with 10 years and ageOffset 0 gives 100 + 30 = 130. If wrapValue leaves
        // 130 unchanged, alp_lognot is 130 / 30 truncated = 4, the label slot marked ALP below.
        double unwrappedAlpDegree = lagnaPositions[0] + (alpAge - ageOffset) * 3;
        alpDegree = settings.wrapValue(unwrappedAlpDegree, 360);
        int alp_lognot = (int) (alpDegree / 30);

        // Same purchase condition as the name line; it gates the ALP date text and the levels
        // button.
        if (!settings.verifyPurchase("ALPBasics", "", "basic_renew").equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("basic_renew"))) {
            TextView alpDateTime = (TextView) rootView.findViewById(R.id.firstTV);
            alpDateTime.setVisibility(View.VISIBLE);
            alpDateTime.setGravity(Gravity.CENTER_HORIZONTAL);
            double alpAge_ = alpDegree;
            String w;
            if (settings.verifyPurchase("ALPBasics", "", "basic_renew").equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("basic_renew"))) {
                w = "";
            } else {
                // ageInDays is formatted here whichever branch set it, so with an age argument the
                // printed value is not in years.
                String alp_lognot_age = "Age: " + settings.formatYearsMonthsDays(ageInDays) + ",\n";
                String t = "ALP lagna in ";
                String nakshatra = getResources().getStringArray(R.array.stars)[settings.toNakshatra(alpAge_)] + " star, ";
                // alpMinutes is ALP in arc-minutes reduced by wrapValue with 200. Its share of 200
                // sets how far into a star span of daysInYear * 10 / 9 days the transit lies. For
                // example, daysInYear 365.25 and alpMinutes 90 start 182.625 days before transit
                // and span 405.83 days.
                double alpMinutes = settings.wrapValue(alpAge_ * 60.0, 200);
                double days = settings.getFloatPreference("daysInYear") * 10.0F * alpMinutes / 1800.0;
                double startDays = transitJulianDay - days;
                double startAge = settings.getFloatPreference("daysInYear") * 10.0F / 9.0;
                double endDays = startDays + startAge;
                // With an age argument the span shrinks to clock time. The start is four minutes
                // per unit of alpMinutes / 60 before transit plus one second, and it lasts 1/108
                // of a day.
                if (getArguments().getInt("age") > 0) {
                    double m = alpMinutes / 60.0;
                    startDays = transitJulianDay - (m * 4.0) / 1440.0 + 1.0/86400.0;
                    endDays = startDays + (1.0/108);
                }
                // Pada number is shown one-based, so subdivision 0 prints as 1.
                String pada = String.valueOf(settings.toSubdivision(alpAge_) + 1) + " pada from \n";
                StringBuilder alp_lognotCmplt = new StringBuilder(alp_lognot_age + t + nakshatra + pada);
                NotificationTypes.appendValue(settings, startDays, alp_lognotCmplt, " to ");
                alp_lognotCmplt.append(settings.formatDateWithMonthName(endDays));

                // The degree inside the sign scales a sign span of daysInYear * 10 days. A sign
                // degree of 15 starts half a span, about 1826 days for 365.25, before transit.
                double signDegree = settings.wrapValue(alpAge_, 30);
                double signDays = settings.getFloatPreference("daysInYear") * 10.0F * signDegree / 30.0;
                double signStartDays = transitJulianDay - signDays;
                double signEndDays = signStartDays + settings.getFloatPreference("daysInYear") * 10.0F;
                // With an age argument the sign start is four minutes per degree before transit,
                // 15 degrees giving 60 minutes. It lasts two hours plus one second.
                if (getArguments().getInt("age") > 0) {
                    signStartDays = transitJulianDay - (signDegree * 4.0) / 1440.0;
                    signEndDays = signStartDays + (1.0/12) + 1.0/86400.0;
                }

                // alpDegree must be below 360 here, or the sign index runs past the twelve-sign
                // array.
                String signName = getResources().getStringArray(R.array.sign)[(int) (alpAge_ / 30)];
                StringBuilder signStr = new StringBuilder(",\nALP lagna in " + signName + " sign, from \n");
                NotificationTypes.appendValue(settings, signStartDays, signStr, " to ");
                w = alp_lognotCmplt.append(signStr.append(settings.formatDateWithMonthName(signEndDays)).toString()).toString();
            }
            alpDateTime.setText(w);

            int L = 9;
            // The sign index from getSignAt with 9 picks both the first label and the starting
            // planet for the period chain.
            int nav_alha = HoroUtils.getSignAt(settings, alpDegree, L);
            String[] planets = settings.getPlanetLabelsA();
            // The chain uses the same arc-minute value reduced by 200 as the star dates above,
            // with 5 passed as its level argument.
            String alp_e = planets[nav_alha] + "/" + settings.buildPeriodChain(5, nav_alha, 200.0, settings.wrapValue(alpDegree * 60.0, 200), planets);
            String alp_levels = "ALP:\n" + alp_e;

            Button bToggle = (Button) rootView.findViewById(R.id.ALPLevels);
            bToggle.setVisibility(View.VISIBLE);
            bToggle.setGravity(Gravity.CENTER_HORIZONTAL);
            bToggle.setText(alp_levels);
            // The listener receives this fragment and the same label array used in the button
            // text.
            bToggle.setOnClickListener(new SublevelClickListener(this, planets));
        }

        // Appends the ALP tag to the sign cell; trim drops the leading space when the cell was
        // empty, so "" becomes "ALP".
        d[alp_lognot] = (d[alp_lognot] + " " + getResources().getString(R.string.ALP)).trim();

        // The ascendant's sign under division 0 becomes the lagna position the chart is laid out
        // from.
        int lagnaSign = (int) (divisionalCalculator.divisionalLongitude(result.ascendant, 0) / 30);
        int[] styl = getDagdhaRashi();
        String divisionKey = getResources().getStringArray(R.array.divisions)[0];
        divisionalChart.setChartData(d, lagnaSign, styl, 0, divisionKey);
        // The ALP division-5 sign appears on this first chart only under the same purchase
        // condition.
        if(!settings.verifyPurchase("ALPBasics", "", "basic_renew").equals("com.tellato.akshayalagnapaddati." + settings.getSecretPreference("basic_renew"))) {
            divisionalChart.setALPNavamshaSign((int) (divisionalCalculator.divisionalLongitude(alpDegree, 5) / 30));
        }

        divisionalChart.draw(canvas);

        // Chart styles 1 and 2 add chartTables.dp20Size to the height; any other style gives a
        // square chart of screen width.
        int dpSize = 0;
        int kundaliChartStyle = settings.getIntPreference("CHART_STYLE");
        if (kundaliChartStyle == 1 || kundaliChartStyle == 2) {
            dpSize = chartTables.dp20Size;
        } else {
            dpSize = 0;
        }

        int chartWidth = settings.getScreenWidth();

        ll.addView(divisionalChart, chartWidth, chartWidth + dpSize);

        LinearLayout toptable_lognot = rootView.findViewById(R.id.holder);
        toptable_lognot.removeAllViews();
        double alpDeg = alpDegree;

        ChartThemePalette ttp = new ChartThemePalette(getContext());
        LayoutInflater inflater2 = getLayoutInflater();

        View view2 = inflater2.inflate(R.layout.chart_table_holder, null);

        // One label column of 15 rows: header, ALP, ARP, AB, then planetTable[1], the nine planets
        // and planetTable[11], matching the 11 lagnaPositions rows.
        ttp.labelGrid = new String[15][1];

        ttp.labelGrid[0][0] = getResources().getString(R.string.name);
        ttp.labelGrid[1][0] = getResources().getString(R.string.ALP);
        ttp.labelGrid[2][0] = getResources().getString(R.string.ARP);
        ttp.labelGrid[3][0] = getResources().getString(R.string.AB);
        ttp.labelGrid[4][0] = getResources().getStringArray(R.array.planetTable)[1];
        for (int i = 0; i < 9; i++) {
            ttp.labelGrid[5 + i][0] = getResources().getStringArray(R.array.planets)[i];
        }
        ttp.labelGrid[14][0] = getResources().getStringArray(R.array.planetTable)[11];
        ttp.primaryStroke = new int[1];
        ttp.primaryStroke[0] = (int) getResources().getDimension(R.dimen.dp80);


        // Three value columns: star, pada and longitude, with the headers in row 0.
        ttp.textGrid = new String[15][3];
        ttp.textGrid[0][0] = getResources().getString(R.string.star);
        ttp.textGrid[0][1] = getResources().getString(R.string.onlypada);
        ttp.textGrid[0][2] = getResources().getString(R.string.Longitude);
        Context context = getContext();
        ChartStyleConfig ttc = new ChartStyleConfig(context);

        ttp.textGrid[1][2] = settings.formatSignDegrees(alpDeg);
        ttp.textGrid[1][0] = getResources().getStringArray(R.array.stars)[settings.toNakshatra(alpDeg)];
        ttp.textGrid[1][1] = getResources().getStringArray(R.array.padas)[settings.toSubdivision(alpDeg)];

        double tempkundaliTime = birthData.hour + birthData.minute / 60.0 + birthData.second / 3600.0;
        // A second chart calculation from the same birth data, whose cusps[1] seeds dashas
        // labelled with the planets array rather than the short labels.
        ChartCalculator data2 = new ChartCalculator(getContext(), birthData.day, birthData.month, birthData.year, birthData.hour, birthData.minute, birthData.second, birthData.placeLongitude, birthData.placeLatitude, birthData.timezone, birthData.dst);
        data2.computePlanets();
        data2.computeLagna();
        double localTime = birthData.hour + birthData.minute / 60.0 + birthData.second / 3600.0;
        SweDate jd = new SweDate(birthData.year, birthData.month, birthData.day, localTime);
        DashaCalculator dashaa = new DashaCalculator(getContext());
        double[] dData2 = data2.result.cusps;
        ChartNode[] dndd = dashaa.computeDashas(5, 365.2462f, dData2[1], jd.getJulDay(), getResources().getStringArray(R.array.planets));

        // tempkundaliTime is reused for the transit time, so jd now holds the transit moment for
        // the ARP lookup.
        tempkundaliTime = transitData.hour + transitData.minute / 60.0 + transitData.second / 3600.0;
        jd = new SweDate(transitData.year, transitData.month, transitData.day, tempkundaliTime);
        // The ARP longitude is the one the dasha list gives at the transit Julian day.
        double arpLongitude = dashaa.getLongitudeAt(jd.getJulDay(), dndd);
        ttp.textGrid[2][2] = settings.formatSignDegrees(arpLongitude);
        ttp.textGrid[2][0] = getResources().getStringArray(R.array.stars)[settings.toNakshatra(arpLongitude)];
        ttp.textGrid[2][1] = getResources().getStringArray(R.array.padas)[settings.toSubdivision(arpLongitude)];

        // Reduces ALP in arc-minutes by 200 and scales it by 360 / 200, adds the sign start, then
        // wraps by 360. Taking wrapValue(2700, 200) as 100, an alpDeg of 45 gives 180 + 30 = 210.
        double alpOD = settings.wrapValue(settings.wrapValue(alpDeg * 60, 200) * 360.0 / 200.0 + (int) (alpDeg / 30) * 30, 360);
        ttp.textGrid[3][2] = settings.formatSignDegrees(alpOD);
        ttp.textGrid[3][0] = getResources().getStringArray(R.array.stars)[settings.toNakshatra(alpOD)];
        ttp.textGrid[3][1] = getResources().getStringArray(R.array.padas)[settings.toSubdivision(alpOD)];


        // Rows 4 to 14 take lagnaPositions 0 to 10 in order, so their labels must stay aligned
        // with the slot order built above.
        for (int i = 0; i < 11; i++) {
            ttp.textGrid[4 + i][2] = settings.formatSignDegrees(lagnaPositions[i]);
            ttp.textGrid[4 + i][0] = getResources().getStringArray(R.array.stars)[settings.toNakshatra(lagnaPositions[i])];
            ttp.textGrid[4 + i][1] = getResources().getStringArray(R.array.padas)[settings.toSubdivision(lagnaPositions[i])];
        }

        // Widths for the star, pada and longitude columns; primaryStroke holds the single label
        // column's width.
        ttp.secondaryStroke = new int[3];
        ttp.secondaryStroke[0] = (int) getResources().getDimension(R.dimen.dp110);
        ttp.secondaryStroke[1] = (int) getResources().getDimension(R.dimen.dp50);
        ttp.secondaryStroke[2] = (int) getResources().getDimension(R.dimen.dp110);

        // These fields receive view ids from the table layout, not row or column indices.
        ttp.selectedColumn = R.id.table;
        ttp.selectedRow = R.id.freeze;

        View table = settings.renderChartTable(view2, ttp);

        toptable_lognot.addView(table);

        // starting chart after alp table
        double alpDegree = alpDeg;

        // The second chart repeats the first chart's steps with division index 5 and always
        // carries the ALP mark.
        LinearLayout llWithTable = rootView.findViewById(R.id.chartAfterTable);
        llWithTable.removeAllViews();
        Bitmap bm2 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas navamsaCanvas = new Canvas(bm2);
        DivisionalChartCalculator navamsaCalculator = new DivisionalChartCalculator(getContext());
        ChartLabelBuilder navamsaLabelBuilder = new ChartLabelBuilder(getContext());
        ChartView divisionalChart2 = new ChartView(getContext());
        // The sign holding ALP under division 5, used to tag the matching label cell.
        int alpNavamsaSign = (int) (navamsaCalculator.divisionalLongitude(alpDegree, 5) / 30);
        String[] d2 = navamsaLabelBuilder.buildDivisionalLabels(5, result.retrograde, result.combustion, lagnaPositions[lagnaPositions.length - 1], result.cusps);
        d2[alpNavamsaSign] = (d2[alpNavamsaSign] + " " + getResources().getString(R.string.ALP)).trim();

        // The ascendant's division-5 sign sets where this chart is laid out from.
        int lagnaNavamsaSign = (int) (navamsaCalculator.divisionalLongitude(result.ascendant, 5) / 30);
        int[] style2 = getDagdhaRashi();
        String divisionKey2 = getResources().getStringArray(R.array.divisions)[5];
        divisionalChart2.setChartData(d2, lagnaNavamsaSign, style2, 0, divisionKey2);
        divisionalChart2.draw(navamsaCanvas);


        // Same height rule as the first chart: styles 1 and 2 add dp20Size.
        int dpSize2 = 0;
        int kundaliChartStyle2 = settings.getIntPreference("CHART_STYLE");
        if (kundaliChartStyle2 == 1 || kundaliChartStyle2 == 2) {
            dpSize2 = chartTables.dp20Size;
        } else {
            dpSize2 = 0;
        }

        int navamsaChartWidth = settings.getScreenWidth();

        // The returned root already holds both charts and the table; nothing is filled in after
        // onCreateView returns.
        llWithTable.addView(divisionalChart2, navamsaChartWidth, navamsaChartWidth + dpSize2);

        return rootView;
    }

}
