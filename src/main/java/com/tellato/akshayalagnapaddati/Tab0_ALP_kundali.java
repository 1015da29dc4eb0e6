/*
 * Renders the Akshaya Lagna tab. onCreateView reads the birth and transit moments from the
 * fragment arguments and turns both into Julian days. It then derives an age and computes the
 * natal longitudes. drawChart turns that age into the ALP point (the natal lagna plus three
 * degrees per unit of age) and draws the rasi chart with ALP marked, then adds a position table
 * through createPlanetTable and a division-5 chart through drawVargaChart. The fields inputData,
 * transitData, now, age, ALP, utilities and constant are set in onCreateView and drawChart, so the
 * helpers and click listeners depend on that order. The ALP header, period line and levels button
 * appear only when StaticDeclaration.ALP is set.
 */
package com.tellato.akshayalagnapaddati;

import android.app.Dialog;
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

public class Tab0_ALP_kundali extends Fragment {


    /*
    *
    * tab 0 of Akshayalagna drawn here
    *
    * */

    private class userRecord{
        /**
         * Calendar fields of one moment in local civil time; hour, minute and second are combined
         * into a decimal hour before a SweDate is built from them.
         */
        int day,month,year,minute,second,hour;
        /**
         * Place coordinates plus timezone and DST offsets, passed unchanged to the longitude and
         * panchanga calculators.
         */
        double placeLongitude,placeLatitude,placeGMT,placeDST;
    }

    /**
     * inputData is the birth moment and transitData the moment the chart is cast for; both are
     * filled only in onCreateView, so every helper below must run after it.
     */
    private userRecord inputData, transitData;
    View rootView;
    CONSTANTS constant;
    Utilities utilities;
    /**
     * ALP is the current Akshaya Lagna longitude in degrees (0 to 360) set by drawChart, now is
     * the transit Julian day, and age is the elapsed age measure; the click listeners read these
     * fields when tapped, not when they are created.
     */
    double ALP,now,age;

    /**
     * Builds a frozen label column and a three-column body (longitude, star, pada). Rows 0 to 3
     * hold the header, ALP, ARP and AB, and rows from 4 on hold the data entries in order. The
     * label column is filled up to the fixed index 14, so data must hold the 11 entries that
     * drawChart supplies.
     */
    private View createPlanetTable(double[] data, double agelongitude) {
        TableAttributes tableAttributes = new TableAttributes(getContext());
        View layout = getLayoutInflater().inflate(R.layout.chart_table_holder, null);
        tableAttributes.freezeData = new String[4 + data.length][1];
        tableAttributes.freezeData[0][0] = getResources().getString(R.string.name);
        tableAttributes.freezeData[1][0] = getResources().getString(R.string.ALP);
        tableAttributes.freezeData[2][0] = getResources().getString(R.string.ARP);
        tableAttributes.freezeData[3][0] = getResources().getString(R.string.AB);
        tableAttributes.freezeData[4][0] = getResources().getStringArray(R.array.planetTable)[1];
        for (int i = 0; i < 9; i++)
            tableAttributes.freezeData[5 + i][0] = getResources().getStringArray(R.array.planets)[i];
        tableAttributes.freezeData[14][0] = getResources().getStringArray(R.array.planetTable)[11];
        tableAttributes.freezeWidth = new int[]{(int) getResources().getDimension(R.dimen.dp80)};
        tableAttributes.data = new String[4 + data.length][3];
        tableAttributes.data[0][0] = getResources().getString(R.string.Longitude);
        tableAttributes.data[0][1] = getResources().getString(R.string.star);
        tableAttributes.data[0][2] = getResources().getString(R.string.onlypada);
        new divisionalCalculation(getContext());
        // agelongitude here is the ALP longitude passed in by drawChart; star and pada are found
        // by index into the string arrays.
        tableAttributes.data[1][0] = utilities.getinSignDegMinSec(agelongitude);
        tableAttributes.data[1][1] = getResources().getStringArray(R.array.stars)[utilities.getNakshatra(agelongitude)];
        tableAttributes.data[1][2] = getResources().getStringArray(R.array.padas)[utilities.getNakshatraPada(agelongitude)];
        // ARP row: the degree reached within the running Vimshottari maha dasha at the transit
        // moment, recomputed from the birth data.
        double Vimshottari = getVimshottariDasha();
        tableAttributes.data[2][0] = utilities.getinSignDegMinSec(Vimshottari);
        tableAttributes.data[2][1] = getResources().getStringArray(R.array.stars)[utilities.getNakshatra(Vimshottari)];
        tableAttributes.data[2][2] = getResources().getStringArray(R.array.padas)[utilities.getNakshatraPada(Vimshottari)];
        // AB row: the arcminutes already run in the current 200-arcminute pada (60*ALP mod 200)
        // are stretched onto 360 degrees, offset by the start of ALP's sign, and wrapped to 0 to
        // 360. Example: ALP 175.5 gives 10530 mod 200 = 130; 130*1.8 = 234; adding 150 for sign 5
        // gives 384, which wraps to 24.
        double D3600 = utilities.modulus(utilities.modulus(60 * agelongitude, 200) * 360d / 200 + (int) (agelongitude / 30) * 30, 360);
        tableAttributes.data[3][0] = utilities.getinSignDegMinSec(D3600);
        tableAttributes.data[3][1] = getResources().getStringArray(R.array.stars)[utilities.getNakshatra(D3600)];
        tableAttributes.data[3][2] = getResources().getStringArray(R.array.padas)[utilities.getNakshatraPada(D3600)];
        // Data rows begin at row 4, so data[0] (the lagna in drawChart's array) sits beside the
        // planetTable[1] label, and data[10] sits beside planetTable[11].
        for (int planet = 0; planet < data.length; planet++) {
            tableAttributes.data[planet + 4][0] = utilities.getinSignDegMinSec(data[planet]);
            tableAttributes.data[planet + 4][1] = getResources().getStringArray(R.array.stars)[utilities.getNakshatra(data[planet])];
            tableAttributes.data[planet + 4][2] = getResources().getStringArray(R.array.padas)[utilities.getNakshatraPada(data[planet])];
        }
        tableAttributes.dataWidth = new int[]{(int) getResources().getDimension(R.dimen.dp110),
                (int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp50)};
        tableAttributes.layoutData = R.id.table;
        tableAttributes.layoutFreeze = R.id.freeze;
        // addTable returns the layout with both tables placed in the views with ids table and
        // freeze.
        layout = utilities.addTable(layout, tableAttributes);
        return layout;

    }

    /**
     * Marks ALP on the rasi chart and draws it, then adds the position table and the division-5
     * chart below it, and returns rootView. agelongitude receives the age computed in
     * onCreateView, not a longitude.
     */
    private View drawChart(longitudesCalculation lj, double agelongitude) {

        // In the 11-slot array, index 0 is the lagna, the calculator's longitudes start at index
        // 1, and the last slot holds mandi; later code reads index 10 as mandi.
        double[] tempLongitude = new double[11];
        tempLongitude[0] = lj.resultData.lagna;
        System.arraycopy(lj.resultData.longitudes, 0, tempLongitude, 1, lj.resultData.longitudes.length);
        // mandi() fills resultData.mandi, so it must run before that value is read on the next
        // line.
        lj.mandi();
        tempLongitude[tempLongitude.length - 1] = lj.resultData.mandi;
        LinearLayout holder = rootView.findViewById(R.id.chart);

        holder.removeAllViews();
        // The chart is drawn once onto a throwaway 10x10 bitmap canvas before it is added as a
        // view.
        Bitmap bitmapO = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvasO = new Canvas(bitmapO);
        final divisionalCalculation divisionalCalculation = new divisionalCalculation(getContext());
        PreprocessDataForCharts preprocessDataForCharts = new PreprocessDataForCharts(getContext());
        DrawCharts drawCharts = new DrawCharts(getContext());
        String[] planetPosition = preprocessDataForCharts.formNatalPlanetPositionForKundali(0,
                lj.resultData.retro, lj.resultData.combust, tempLongitude[10], lj.resultData.longitudes);

        // ALP moves three degrees per unit of age from the natal lagna, which is one sign per ten
        // units. Example: lagna 100 and age 25.5 give 176.5, which is sign index 5.
        ALP = utilities.modulus(agelongitude * 3 + tempLongitude[0], 360);

        int navAgeChartPosition = (int) (ALP / 30);
        if (StaticDeclaration.ALP) {
            TextView tv = (rootView.findViewById(R.id.firstTV));
            tv.setVisibility(View.VISIBLE);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setText(getTimePeriod(ALP));
            // Taking the nakshatra index mod 9 gives the position in the nine-lord cycle, which
            // repeats three times over the 27 stars.
            final int nak_lord = utilities.modulus(utilities.getNakshatra(ALP), 9);
            final String[] planetList = utilities.getALPPlanetNames();
            // The levels text uses 200 arcminutes as the span of one pada (a quarter of a 13°20'
            // nakshatra), together with the arcminutes ALP has already run inside that pada.
            String FullText = "ALP:\n" + planetList[nak_lord] + "/" + utilities.getRepetitiveLevels4ALP(5, nak_lord,
                    9, 200d, utilities.modulus(ALP * 60, 200), planetList);
            Button levels = (rootView.findViewById(R.id.ALPLevels));
            levels.setVisibility(View.VISIBLE);
            levels.setGravity(Gravity.CENTER_HORIZONTAL);
            levels.setText(FullText);
            levels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(getContext(), R.style.generalnotitle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    String ThisRownatstr = "";
                    String[] planets = getResources().getStringArray(R.array.planets);
                    // At three degrees per year, ALP covers 180 arcminutes per year, so each
                    // arcminute already run in the pada equals 3652.462/1800 days; subtracting
                    // that from now gives the day ALP entered the pada. This uses a fixed
                    // 365.2462-day year, unlike getTimePeriod, which reads the daysInYear
                    // preference.
                    double currentAlpJDE = now - ((utilities.modulus(ALP * 60, 200) * 3652.462 / 1800d));
                    int nak_lord = utilities.modulus(utilities.getNakshatra(ALP), 9);
                    ThisRownatstr += planetList[nak_lord] + "/";
                    // 405.8291111111111 is 3652.462/9 days, the time ALP needs to cross one
                    // 200-arcminute pada, which is 10/9 years.
                    DashaData vimshottari[] = utilities.getALPLevels(5, nak_lord, 9, currentAlpJDE, 200d, utilities.modulus(ALP * 60, 200), 405.8291111111111,
                            ThisRownatstr, planetList);
                    DashaLevels dashaLevels = new DashaLevels(getContext());
                    dashaLevels.setJulian(now);
                    String strtext = planets[constant.STAR_LORDS[utilities.modulus(utilities.getNakshatra(ALP), 9)]] + " star " +
                            getResources().getStringArray(R.array.stars)[utilities.getNakshatra(ALP)] + ", " +
                            (utilities.getNakshatraPada(ALP) + 1) + " pada from \n" + utilities.JDE2date(currentAlpJDE) + " to " +
                            utilities.JDE2date(currentAlpJDE + 405.8291111111111);
                    dialog.setContentView(dashaLevels.getDashaUpdatedView(strtext, vimshottari));
                    dialog.show();
                }
            });
        }
        // The ALP label is appended to whatever text already fills that sign's cell; trim removes
        // the leading space when the cell was empty.
        planetPosition[navAgeChartPosition] += " " + getResources().getString(R.string.ALP);
        planetPosition[navAgeChartPosition] = planetPosition[navAgeChartPosition].trim();
        // The lagna sign comes from division 0, the same division used to lay out this chart.
        int lagnapos = (int) (divisionalCalculation.getDivLongitudeOfOne(0, lj.resultData.lagna) / 30);
        int[] dagdha_rashi = getDagdhaRashi();
        drawCharts.setNatalData(planetPosition, lagnapos,
                dagdha_rashi, false, 0, 0,
                getResources().getStringArray(R.array.divisions)[0], null);
        // With the advanced option set, the chart is also given the division-5 sign of ALP.
        if (StaticDeclaration.ALPAdv)
            drawCharts.setALPNavamshaSign((int) (divisionalCalculation.getDivLongitudeOfOne(5,
                    ALP) / 30));
        drawCharts.draw(canvasO);
        int chartstyle = utilities.getIntPreferences("CHART_STYLE");
        int ext = 0;

        // Chart styles 1 and 2 get extra height for a title row; other styles stay square at
        // screen width.
        if (chartstyle == 1 || chartstyle == 2)
            ext = 1 * utilities.getDensityAdjustedValue(constant.STANDARD_TITLE_TEXT_SIZE);
        holder.addView(drawCharts, utilities.getScreenWidth(), utilities.getScreenWidth() + ext);
        holder = rootView.findViewById(R.id.holder);
        holder.removeAllViews();
        // The table receives the lagna/planet/mandi array and ALP; drawVargaChart then reuses the
        // same array and ALP.
        holder.addView(createPlanetTable(tempLongitude, ALP));
        drawVargaChart(tempLongitude, lj, ALP);
        return rootView;
    }

    /**
     * Draws the division-5 chart, with ALP placed in its division-5 sign, the lagna converted the
     * same way, and longitudes[10] passed as mandi; it first clears any views already in
     * chartAfterTable.
     */
    private void drawVargaChart(double[] longitudes, longitudesCalculation lj, double ALP) {

        LinearLayout holder = rootView.findViewById(R.id.chartAfterTable);
        holder.removeAllViews();
        Bitmap bitmapO = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvasO = new Canvas(bitmapO);
        divisionalCalculation divisionalCalculation = new divisionalCalculation(getContext());
        PreprocessDataForCharts preprocessDataForCharts = new PreprocessDataForCharts(getContext());
        DrawCharts drawCharts = new DrawCharts(getContext());
        double divLongitude = divisionalCalculation.getDivLongitudeOfOne(5, ALP);
        int pos = (int) (divLongitude / 30);

        String[] planetPosition = preprocessDataForCharts.formNatalPlanetPositionForKundali(5,
                lj.resultData.retro, lj.resultData.combust, longitudes[10], lj.resultData.longitudes);
        planetPosition[pos] += " " + getResources().getString(R.string.ALP);
        planetPosition[pos] = planetPosition[pos].trim();

        int lagnapos = (int) (divisionalCalculation.getDivLongitudeOfOne(5, lj.resultData.lagna) / 30);
        int[] dagdha_rashi = getDagdhaRashi();
        drawCharts.setNatalData(planetPosition, lagnapos,
                dagdha_rashi, false, 0, 0,
                getResources().getStringArray(R.array.divisions)[5], null);

        drawCharts.draw(canvasO);
        int chartstyle = utilities.getIntPreferences("CHART_STYLE");
        int ext = 0;

        if (chartstyle == 1 || chartstyle == 2)
            ext = 1 * utilities.getDensityAdjustedValue(constant.STANDARD_TITLE_TEXT_SIZE);
        holder.addView(drawCharts, utilities.getScreenWidth(), utilities.getScreenWidth() + ext);
    }

    /**
     * Finds the thithi at the birth moment and returns the matching entry of constant.DAGDHA,
     * which both charts use for their dagdha signs.
     */
    private int[] getDagdhaRashi() {
        double time = (inputData.hour + inputData.minute / 60d + inputData.second / 3600d);
        SweDate sweDate = new SweDate(inputData.year, inputData.month, inputData.day, time);
        PanchangaElements panchanga = new PanchangaElements(getContext(), sweDate, inputData.placeLongitude, inputData.placeLatitude, inputData.placeGMT,
                inputData.placeDST);
        int Thithi = panchanga.getThithi();
        return constant.DAGDHA[Thithi];
    }

    /**
     * Builds the age line and the date span of ALP's current pada, and returns an empty string
     * when the ALP option is off.
     */
    private String getTimePeriod(double alp) {
        String res = "";
        if (!StaticDeclaration.ALP)
            return res;
        double alpMinutes = utilities.modulus(alp * 60, 200);
        // Days since ALP entered the pada equal the arcminutes run times daysInYear/180, because
        // ALP moves 180 arcminutes per year. Example: 90 arcminutes with 365.2462 days gives about
        // 182.6 days.
        double alpDays = utilities.getFloatPreferences("daysInYear") * 10.0F * alpMinutes / 1800d;
        double fromDateJed = now - alpDays;
        // A whole pada lasts 200/180 = 10/9 years.
        double toDateJed = fromDateJed + 10 * utilities.getFloatPreferences("daysInYear") / 9d;
        res += "Age: " + utilities.getinYearsMonthDays(age) + ",\n";
        res += "ALP lagna in " + getResources().getStringArray(R.array.stars)[utilities.getNakshatra(alp)] + " star, " +
                (utilities.getNakshatraPada(alp) + 1) + " pada from \n" + utilities.JDE2date(fromDateJed) +
                " to " + utilities.JDE2date(toDateJed);
        return res;
    }

    /**
     * Recomputes the natal longitudes from inputData and builds five dasha levels from the
     * longitude at index 1 and the birth Julian day. It then returns the degree reached within the
     * running maha dasha at the transit Julian day.
     */
    private double getVimshottariDasha() {
        longitudesCalculation lj = new longitudesCalculation(getContext(), inputData.day, inputData.month, inputData.year, inputData.hour, inputData.minute, inputData.second, inputData.placeLongitude,
                inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);
        lj.calculateLongitudesSwiss();
        lj.mandi();
        double time = (inputData.hour + inputData.minute / 60d + inputData.second / 3600d);
        SweDate sweDate = new SweDate(inputData.year, inputData.month, inputData.day, time);
        vimshottariDasha vimshottariDasha = new vimshottariDasha(getContext());
        DashaData vimshottariData[] = vimshottariDasha.calculateDasha(5, 365.2462F, lj.resultData.longitudes[1], sweDate.getJulDay(), getResources().getStringArray(R.array.planets));
        time = (transitData.hour + transitData.minute / 60d + transitData.second / 3600d);
        sweDate = new SweDate(transitData.year, transitData.month, transitData.day, time);

        return vimshottariDasha.getCurrentMahaDashaDegree(sweDate.getJulDay(), vimshottariData);

    }

    /**
     * Sets all the shared fields before drawChart runs. The arguments must carry the birth keys
     * and the transit_ prefixed keys; a missing numeric key reads as 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        utilities = new Utilities(getContext());
        constant = new CONSTANTS(getContext());
        inputData = new userRecord();
        inputData.day = getArguments().getInt("day");
        inputData.month = getArguments().getInt("month");
        inputData.year = getArguments().getInt("year");
        inputData.hour = getArguments().getInt("hour");
        inputData.minute = getArguments().getInt("minute");
        inputData.second = getArguments().getInt("second");
        inputData.placeLongitude = getArguments().getDouble("placeLongitude");
        inputData.placeLatitude = getArguments().getDouble("placeLatitude");
        inputData.placeGMT = getArguments().getDouble("timezone");
        inputData.placeDST = getArguments().getDouble("dst");

        transitData = new userRecord();
        transitData.day = getArguments().getInt("transit_day");
        transitData.month = getArguments().getInt("transit_month");
        transitData.year = getArguments().getInt("transit_year");
        transitData.hour = getArguments().getInt("transit_hour");
        transitData.minute = getArguments().getInt("transit_minute");
        transitData.second = getArguments().getInt("transit_second");
        transitData.placeLongitude = getArguments().getDouble("transit_placeLongitude");
        transitData.placeLatitude = getArguments().getDouble("transit_placeLatitude");
        transitData.placeGMT = getArguments().getDouble("transit_timezone");
        transitData.placeDST = getArguments().getDouble("transit_dst");

        final longitudesCalculation natal = new longitudesCalculation(getContext(), inputData.day, inputData.month, inputData.year,
                inputData.hour, inputData.minute, inputData.second, inputData.placeLongitude,
                inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);

        // Longitudes must be calculated before mandi() and before drawChart reads resultData.
        natal.calculateLongitudesSwiss();
        natal.mandi();

        rootView = inflater.inflate(R.layout.alp_chart_table_holder, null);
        double time = (inputData.hour + inputData.minute / 60d + inputData.second / 3600d);
        double timeT = (transitData.hour + transitData.minute / 60d + transitData.second / 3600d);

        SweDate sweDate = new SweDate(inputData.year, inputData.month, inputData.day, time);
        SweDate sweDate2 = new SweDate(transitData.year, transitData.month, transitData.day, timeT);
        // now is the transit Julian day; birth is final so that the dasha click listener can
        // capture it.
        now = sweDate2.getJulDay();
        final double birth = sweDate.getJulDay();

        // With a positive age argument, age starts at that value and grows by the elapsed seconds
        // divided by 80, which is 1080 per elapsed day. Otherwise age is the elapsed days divided
        // by 365.2462, which gives years.
        if (getArguments().getInt("age") > 0) {
            age = 0;
            age = getArguments().getInt("age");
            age += (now - birth) * 24d * 60d * 60d / 800d * 10;
        } else {
            age = (now - birth) / 365.2462d;
        }

        // The name and date header appears only for ALP, and the name falls back to Prashna when
        // the argument is absent.
        if (StaticDeclaration.ALP) {
            ((TextView) (rootView.findViewById(R.id.tvname))).setVisibility(View.VISIBLE);
            TextView name = (rootView.findViewById(R.id.name));
            name.setVisibility(View.VISIBLE);
            String[] str = {String.valueOf(inputData.day), String.valueOf(inputData.month), String.valueOf(inputData.year), String.valueOf(inputData.hour),
                    String.valueOf(inputData.minute), String.valueOf(inputData.second)};
            // Fields are joined without zero padding, so single-digit values print as one digit.
            String date = str[0] + "-" + str[1] + "-" + str[2] + " " + str[3] + ":" + str[4] + ":" + str[5];
            name.setText(getArguments().getString("name", "Prashna") + ", " +
                    date + ", " + getArguments().getString("placeofbirth"));
        }
        TextView tv = (rootView.findViewById(R.id.dashaBhukti));
        tv.setVisibility(View.VISIBLE);
        String FullText = "";
        String[] planetSeries = utilities.getALPPlanetNamesSeries();

        PanchangaElements panchanga = new PanchangaElements(getContext(), sweDate, inputData.placeLongitude, inputData.placeLatitude,
                inputData.placeGMT, inputData.placeDST);

        FullText = getResources().getString(R.string.hora) + ": " + getResources().getStringArray(R.array.planets)[panchanga.getHoraLord()] + "\n";
        FullText += "\n" + getResources().getString(R.string.dasha) + ":\n";
        // Dasha summary from the body at index 1 of the natal longitudes, running from birth up to
        // now, five levels deep with a 365.2462-day year.
        FullText += utilities.getVimshottariDashaSeq(5, 365.2462F, natal.resultData.longitudes[1], birth, now, planetSeries);

        tv.setText(FullText);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(getContext(), R.style.generalnotitle);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                vimshottariDasha vim = new vimshottariDasha(getContext());
                String[] planetSeries = utilities.getALPPlanetNamesSeries();
                // The dialog rebuilds the full dasha table on every tap, using the same inputs as
                // the summary and labelled with the series names.
                DashaData vimshottariData[] = vim.calculateDasha(5, 365.2462F, natal.resultData.longitudes[1], birth, planetSeries);
                DashaLevels dashaLevels = new DashaLevels(getContext());
                dialog.setContentView(dashaLevels.getDashaUpdatedView("", vimshottariData));
                dialog.show();
            }
        });
        // The age goes in as drawChart's age argument, and the view returned is rootView with the
        // charts and table added.
        return drawChart(natal, age);

    }


}
