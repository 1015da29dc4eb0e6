/*
 * Shows an ALP chart screen built from two moments passed in the fragment arguments: a birth
 * moment and a transit moment. onCreateView computes the birth chart with ChartCalculator and
 * turns the time between the two Julian days into a moving ALP angle. From that angle it fills
 * eight columns of bhava-number cells and a six-column table of twelve rows spaced 30 degrees
 * apart. It then passes the same angle to createTransitTable, which adds a second twelve-row table
 * of rulers paired with dates. u, astroInfo and time2 are set in onCreateView before getBhava and
 * createTransitTable read them.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * Expects its arguments Bundle to hold day, month, year, hour, minute, second, placeLongitude,
 * placeLatitude, timezone and dst, the same keys prefixed with transit_, and age. Bundle returns 0
 * for any missing number, so a missing age selects the day-based branch.
 */
public class AlpChartFragment2 extends Fragment {

    /**
     * Birth moment and place, filled from the unprefixed argument keys in onCreateView and passed
     * to ChartCalculator.
     */
    public BirthData calcData;
    /**
     * Transit moment read from the transit_ keys; its date and clock fields build the Julian day
     * stored in time2.
     */
    public BirthData transitDate;

    /**
     * Eight arrays of twelve cells, where index i-1 holds the cell for ALP Bhava i. col2, col4,
     * col6 and col8 count bhavas from the row's own sign, while col1, col3, col5 and col7 count
     * from the sign of the ALP angle Lagna.
     */
    public TextView[] col1;
    public TextView[] col2;
    public TextView[] col3;
    public TextView[] col4;
    public TextView[] col5;
    public TextView[] col6;
    public TextView[] col7;
    public TextView[] col8;

    /**
     * Helper for wrapping, formatting and the period-chain strings; it is created first in
     * onCreateView.
     */
    public AstroUtils u;
    /**
     * Read here only for its nakshatraOrder table when filling col1.
     */
    public ChartStyleConfig astroInfo;
    // Julian day of the transit moment
    public double time2;

    /**
     * Root inflated from alp_chart_table_holder_reduced, holding the col cells and both table
     * holders.
     */
    public View view;
    /**
     * ALP angle in degrees, set once in onCreateView; each row works on a copy of it that advances
     * by 30 degrees per row.
     */
    public double Lagna;
    /**
     * Count of parts elapsed since birth, computed once in onCreateView from time2 and the birth
     * Julian day.
     */
    public double noparts;

    /**
     * Holds the ten values read per moment from the arguments. Because it is a non-static inner
     * class, each instance needs an enclosing fragment, which onCreateView supplies.
     */
    public final class BirthData{
        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        public double timezone;
        public double dst;
        public double placeLongitude;
        public double placeLatitude;
    }

    // Builds the table of sub-level rulers and their times for the 12 ALP bhavas, starting at the given angle
    public final View createTransitTable(double Lagna){
        // Column headers go in row 0 of textGrid and labelGrid, so both grids have 13 rows for 12
        // bhavas.
        ChartThemePalette tableview = new ChartThemePalette(getContext());
        //table
        View layout = getLayoutInflater().inflate(R.layout.chart_table_holder,null);
        tableview.labelGrid = new String[13][1];
        tableview.labelGrid[0][0] = getResources().getString(R.string.name);
        for(int g=1; g<=12; g++)
            tableview.labelGrid[g][0] = "ALP Bhava "+String.valueOf(g);
        tableview.primaryStroke = new int[]{(int)getResources().getDimension(R.dimen.dp110)};

        String s1 = getResources().getStringArray(R.array.planets)[8];
        String s2 = getResources().getStringArray(R.array.planets)[5];
        String s3 = getResources().getStringArray(R.array.planets)[0];
        String s4 = getResources().getStringArray(R.array.planets)[1];
        String s5 = getResources().getStringArray(R.array.planets)[2];
        String s6 = getResources().getStringArray(R.array.planets)[7];
        String s7 = getResources().getStringArray(R.array.planets)[4];
        String s8 = getResources().getStringArray(R.array.planets)[6];
        String s9 = getResources().getStringArray(R.array.planets)[3];

        // Row 0 holds fixed header strings for the six columns, and rows 1 to 12 each pair a ruler
        // name with a date.
        tableview.textGrid = new String[13][6];
        tableview.textGrid[0][0] = "405d";
        tableview.textGrid[0][1] = "45d";
        tableview.textGrid[0][2] = "5d";
        tableview.textGrid[0][3] = "13h 20m";
        tableview.textGrid[0][4] = "1h 30m";
        tableview.textGrid[0][5] = "10m";
        for(int i=1; i<=12; i++) {
            String[] topLevels2 = new String[]{"8","5","0","1","2","7","4","6","3"};
            String indices2;

            // getSignAt with 9 gives the position in the nine-entry order list where both chains
            // start.
            int lord6 = HoroUtils.getSignAt(this.u, Lagna, 9);
            double[] subLevels2Times = new double[6];
            // The angle is multiplied by 60, so 10.5 degrees becomes 630, and folded by wrapValue
            // with 200 before it reaches both chain builders.
            double scaledLagna = Lagna * 60.0;
            // The result is a slash-separated string; each piece is parsed as a double into
            // subLevels2Times in order, starting at index 0.
            indices2 = this.u.getTimesFromParents(6, lord6, 200.0, u.wrapValue(scaledLagna, 200), topLevels2);
            int index = 0;
            for (String item : indices2.split("/")) {
                subLevels2Times[index] = Double.valueOf(item);
                index++;
            }
            String[] planets = new String[]{"8","5","0","1","2","7","4","6","3"};
            int lord = HoroUtils.getSignAt(this.u, Lagna, 9);
            int ruler = lord;
            String[] res =new String[6];
            // res[0] names the order entry at the lord position itself; for example, lord 0 reads
            // "8" and so entry 8 of the planets array.
            res[0] = getResources().getStringArray(R.array.planets)[Integer.parseInt(planets[ruler])];
            // The chain comes back as slash-separated planets-array indices, which fill res[1]
            // onward with one name per piece.
            indices2 = this.u.buildPeriodChain(5, lord, 200.0, u.wrapValue(scaledLagna, 200), planets);
            int j=1;
            for (String item : indices2.split("/")) {
                res[j] = getResources().getStringArray(R.array.planets)[Integer.parseInt(item)];
                j++;
            }
            // times are in minutes, converted to a fraction of a day
            tableview.textGrid[i][0] = res[0]+"\n"+this.u.formatJulianDateTime(subLevels2Times[0] / 1440.0 + time2);
            tableview.textGrid[i][1] = res[1]+"\n"+this.u.formatJulianDateTime(subLevels2Times[1] / 1440.0 + time2);
            tableview.textGrid[i][2] = res[2]+"\n"+this.u.formatJulianDateTime(subLevels2Times[2] / 1440.0 + time2);
            tableview.textGrid[i][3] = res[3]+"\n"+this.u.formatJulianDateTime(subLevels2Times[3] / 1440.0 + time2);
            tableview.textGrid[i][4] = res[4]+"\n"+this.u.formatJulianDateTime(subLevels2Times[4] / 1440.0 + time2);
            tableview.textGrid[i][5] = res[5]+"\n"+this.u.formatJulianDateTime(subLevels2Times[5] / 1440.0 + time2);
            // Lagna here is the parameter, which shadows the field, so this step leaves this.Lagna
            // unchanged. With a start of 100, row 2 uses 130 and row 3 uses 160.
            Lagna = u.wrapValue(Lagna+30, 360);
        }
        // getDimension gives a float pixel size, which is truncated to int for each stroke and
        // fill entry.
        tableview.secondaryStroke=new int[]{(int)getResources().getDimension(R.dimen.dp110)};
        tableview.primaryFill = new int[]{(int)getResources().getDimension(R.dimen.dp50)};
        tableview.secondaryFill = new int[]{(int)getResources().getDimension(R.dimen.dp50)};
        // Uses the table2 and freeze2 ids rather than the table and freeze ids used by the main
        // table in onCreateView.
        tableview.selectedColumn = R.id.table2;
        tableview.selectedRow = R.id.freeze2;
        // The view returned here is what onCreateView adds to holder2.
        return u.renderChartTable(layout,tableview);
    }

    // Bhava of the planet's sign counted from the given sign
    public final int getBhava(double[] planets, int Lagna, int ind) {
        // Dividing by 30 and casting turns a longitude into a sign index, so 95 degrees gives 3.
        // ind must be a valid index into planets.
        int angle = (int)(planets[ind]/30);
        // The sign difference is folded with wrapIndex by 12 and then shifted by one, so an entry
        // in the same sign as Lagna gives wrapIndex(0,12)+1.
        return u.wrapIndex(angle - Lagna, 12) + 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // u and astroInfo are created before anything reads them, including createTransitTable at
        // the end of this method.
        u = new AstroUtils(getContext());
        astroInfo = new ChartStyleConfig(getContext());
        // getArguments() must not be null here, because every field that follows is read from it.
        calcData = new BirthData();
        calcData.day = getArguments().getInt("day");
        calcData.month = getArguments().getInt("month");
        calcData.year = getArguments().getInt("year");
        calcData.hour = getArguments().getInt("hour");
        calcData.minute = getArguments().getInt("minute");
        calcData.second = getArguments().getInt("second");
        calcData.placeLongitude = getArguments().getDouble("placeLongitude");
        calcData.placeLatitude = getArguments().getDouble("placeLatitude");
        calcData.timezone = getArguments().getDouble("timezone");
        calcData.dst = getArguments().getDouble("dst");
        transitDate = new BirthData();
        transitDate.day = getArguments().getInt("transit_day");
        transitDate.month = getArguments().getInt("transit_month");
        transitDate.year = getArguments().getInt("transit_year");
        transitDate.hour = getArguments().getInt("transit_hour");
        transitDate.minute = getArguments().getInt("transit_minute");
        transitDate.second = getArguments().getInt("transit_second");
        transitDate.placeLongitude = getArguments().getDouble("transit_placeLongitude");
        transitDate.placeLatitude = getArguments().getDouble("transit_placeLatitude");
        transitDate.timezone = getArguments().getDouble("transit_timezone");
        transitDate.dst = getArguments().getDouble("transit_dst");
        // ChartCalculator receives the birth fields only, including timezone and dst.
        final ChartCalculator p = new ChartCalculator(getContext(), calcData.day,calcData.month,calcData.year,calcData.hour,calcData.minute,calcData.second,
                calcData.placeLongitude,
                calcData.placeLatitude,
                calcData.timezone,calcData.dst);
        // Both calls run before p.result is read for the ascendant and the planet positions.
        p.computePlanets();
        p.computeLagna();

        view = inflater.inflate(R.layout.alp_chart_table_holder_reduced, null);
        view.findViewById(R.id.bhavapostions).setVisibility(View.VISIBLE);

        // Each field is cast to double before dividing, so 14:30:45 gives 14 + 0.5 + 0.0125 =
        // 14.5125 hours instead of losing minutes to integer division.
        double d1 = (double) calcData.hour + (double) calcData.minute/60 + (double) calcData.second/3600;
        SweDate day2 = new SweDate(calcData.year, calcData.month, calcData.day, d1);

        d1 = (double) transitDate.hour + (double) transitDate.minute/60 + (double) transitDate.second/3600;
        // This local SweDate shadows the transitDate field. The BirthData values are therefore
        // read through this.transitDate, while getJulDay below uses the local.
        SweDate transitDate = new SweDate(this.transitDate.year, this.transitDate.month, this.transitDate.day, d1);

        // col1 to col8 are bound in order to ids a1..a12, b1..b12, a21..a212, c1..c12, a31..a312,
        // d1..d12, a41..a412 and e1..e12.
        col1 = new TextView[12];
        col2 = new TextView[12];
        col3 = new TextView[12];
        col4 = new TextView[12];
        col5 = new TextView[12];
        col6 = new TextView[12];
        col7 = new TextView[12];
        col8 = new TextView[12];

        col1[0] = view.findViewById(R.id.a1);
        col1[1] = view.findViewById(R.id.a2);
        col1[2] = view.findViewById(R.id.a3);
        col1[3] = view.findViewById(R.id.a4);
        col1[4] = view.findViewById(R.id.a5);
        col1[5] = view.findViewById(R.id.a6);
        col1[6] = view.findViewById(R.id.a7);
        col1[7] = view.findViewById(R.id.a8);
        col1[8] = view.findViewById(R.id.a9);
        col1[9] = view.findViewById(R.id.a10);
        col1[10] = view.findViewById(R.id.a11);
        col1[11] = view.findViewById(R.id.a12);

        col2[0] = view.findViewById(R.id.b1);
        col2[1] = view.findViewById(R.id.b2);
        col2[2] = view.findViewById(R.id.b3);
        col2[3] = view.findViewById(R.id.b4);
        col2[4] = view.findViewById(R.id.b5);
        col2[5] = view.findViewById(R.id.b6);
        col2[6] = view.findViewById(R.id.b7);
        col2[7] = view.findViewById(R.id.b8);
        col2[8] = view.findViewById(R.id.b9);
        col2[9] = view.findViewById(R.id.b10);
        col2[10] = view.findViewById(R.id.b11);
        col2[11] = view.findViewById(R.id.b12);

        col3[0] = view.findViewById(R.id.a21);
        col3[1] = view.findViewById(R.id.a22);
        col3[2] = view.findViewById(R.id.a23);
        col3[3] = view.findViewById(R.id.a24);
        col3[4] = view.findViewById(R.id.a25);
        col3[5] = view.findViewById(R.id.a26);
        col3[6] = view.findViewById(R.id.a27);
        col3[7] = view.findViewById(R.id.a28);
        col3[8] = view.findViewById(R.id.a29);
        col3[9] = view.findViewById(R.id.a210);
        col3[10] = view.findViewById(R.id.a211);
        col3[11] = view.findViewById(R.id.a212);

        col4[0] = view.findViewById(R.id.c1);
        col4[1] = view.findViewById(R.id.c2);
        col4[2] = view.findViewById(R.id.c3);
        col4[3] = view.findViewById(R.id.c4);
        col4[4] = view.findViewById(R.id.c5);
        col4[5] = view.findViewById(R.id.c6);
        col4[6] = view.findViewById(R.id.c7);
        col4[7] = view.findViewById(R.id.c8);
        col4[8] = view.findViewById(R.id.c9);
        col4[9] = view.findViewById(R.id.c10);
        col4[10] = view.findViewById(R.id.c11);
        col4[11] = view.findViewById(R.id.c12);

        col5[0] = view.findViewById(R.id.a31);
        col5[1] = view.findViewById(R.id.a32);
        col5[2] = view.findViewById(R.id.a33);
        col5[3] = view.findViewById(R.id.a34);
        col5[4] = view.findViewById(R.id.a35);
        col5[5] = view.findViewById(R.id.a36);
        col5[6] = view.findViewById(R.id.a37);
        col5[7] = view.findViewById(R.id.a38);
        col5[8] = view.findViewById(R.id.a39);
        col5[9] = view.findViewById(R.id.a310);
        col5[10] = view.findViewById(R.id.a311);
        col5[11] = view.findViewById(R.id.a312);

        col6[0] = view.findViewById(R.id.d1);
        col6[1] = view.findViewById(R.id.d2);
        col6[2] = view.findViewById(R.id.d3);
        col6[3] = view.findViewById(R.id.d4);
        col6[4] = view.findViewById(R.id.d5);
        col6[5] = view.findViewById(R.id.d6);
        col6[6] = view.findViewById(R.id.d7);
        col6[7] = view.findViewById(R.id.d8);
        col6[8] = view.findViewById(R.id.d9);
        col6[9] = view.findViewById(R.id.d10);
        col6[10] = view.findViewById(R.id.d11);
        col6[11] = view.findViewById(R.id.d12);

        col7[0] = view.findViewById(R.id.a41);
        col7[1] = view.findViewById(R.id.a42);
        col7[2] = view.findViewById(R.id.a43);
        col7[3] = view.findViewById(R.id.a44);
        col7[4] = view.findViewById(R.id.a45);
        col7[5] = view.findViewById(R.id.a46);
        col7[6] = view.findViewById(R.id.a47);
        col7[7] = view.findViewById(R.id.a48);
        col7[8] = view.findViewById(R.id.a49);
        col7[9] = view.findViewById(R.id.a410);
        col7[10] = view.findViewById(R.id.a411);
        col7[11] = view.findViewById(R.id.a412);

        col8[0] = view.findViewById(R.id.e1);
        col8[1] = view.findViewById(R.id.e2);
        col8[2] = view.findViewById(R.id.e3);
        col8[3] = view.findViewById(R.id.e4);
        col8[4] = view.findViewById(R.id.e5);
        col8[5] = view.findViewById(R.id.e6);
        col8[6] = view.findViewById(R.id.e7);
        col8[7] = view.findViewById(R.id.e8);
        col8[8] = view.findViewById(R.id.e9);
        col8[9] = view.findViewById(R.id.e10);
        col8[10] = view.findViewById(R.id.e11);
        col8[11] = view.findViewById(R.id.e12);

        // Stored in the field so createTransitTable can add its minute offsets to this Julian day.
        time2 = transitDate.getJulDay();
        double birthTime = day2.getJulDay();

        // With a positive age, each 12 elapsed minutes add one part to that age less one, as in
        // ALPTab. Otherwise noparts is elapsed days over 365.2462, so 730.4924 days gives 2 parts,
        // i.e. 6° past the birth ascendant.
        if(getArguments().getInt("age")>0)
            noparts = (time2-birthTime)*24.0*60.0/12.0+getArguments().getInt("age")-1;
        else
            noparts = (time2-birthTime)/365.2462;
        // the ALP lagna moves 3 degrees per part, starting from the birth ascendant
        this.Lagna = u.wrapValue(3*noparts+p.result.ascendant,360);

        //right
        final LinearLayout lnLay = view.findViewById(R.id.holder);
        // Cleared first so that holder contains only the table built below.
        lnLay.removeAllViews();
        // Row angle copy that steps 30 degrees per row, while this.Lagna stays fixed for the
        // ALP-sign columns.
        double Lagna2 = this.Lagna;
        // getBhava indexes these p.result.cusps values with the order values collected below.
        double[] planets = p.result.cusps;
        ChartThemePalette tableview = new ChartThemePalette(getContext());
        View layout = getLayoutInflater().inflate(R.layout.chart_table_holder,null);
        tableview.labelGrid = new String[13][1];
        tableview.labelGrid[0][0] = getResources().getString(R.string.name);
        for(int g=1; g<=12; g++)
            tableview.labelGrid[g][0] = "ALP Bhava "+String.valueOf(g);
        tableview.primaryStroke = new int[]{(int)getResources().getDimension(R.dimen.dp110)};
        String s1 = getResources().getStringArray(R.array.planets)[8];
        String s2 = getResources().getStringArray(R.array.planets)[5];
        String s3 = getResources().getStringArray(R.array.planets)[0];
        String s4 = getResources().getStringArray(R.array.planets)[1];
        String s5 = getResources().getStringArray(R.array.planets)[2];
        String s6 = getResources().getStringArray(R.array.planets)[7];
        String s7 = getResources().getStringArray(R.array.planets)[4];
        String s8 = getResources().getStringArray(R.array.planets)[6];
        String s9 = getResources().getStringArray(R.array.planets)[3];
        // Listed in the same order as planet_indexes, so position k names planets entry
        // planet_indexes[k]; for example, position 0 is entry 8.
        String[] planetNames = new String[]{s1, s2, s3, s4, s5, s6, s7, s8, s9};
        tableview.textGrid = new String[13][6];
        tableview.textGrid[0][0] = getResources().getString(R.string.star);
        tableview.textGrid[0][1] = getResources().getString(R.string.onlypada);
        tableview.textGrid[0][2] = "Bhava Position";
        tableview.textGrid[0][3] = "ALP Position";
        tableview.textGrid[0][4] = getResources().getString(R.string.sublevels);
        tableview.textGrid[0][5] = getResources().getString(R.string.Longitude);
        int[] planet_indexes = new int[]{8, 5, 0, 1, 2, 7, 4, 6, 3};
        for(int i=1; i<=12; i++) {
            String[] topLevels = new String[]{"8","5","0","1","2","7","4","6","3"};
            String indices;
            // res[0] is the top-level order value at lord, and res[1] to res[3] come from a
            // three-level chain, giving the four values used by the bhava columns.
            int lord = HoroUtils.getSignAt(this.u, Lagna2, 9);
            int[] res =new int[4];
            res[0] = Integer.parseInt(topLevels[lord]);
            double scaledLagna = Lagna2 * 60.0;
            indices = this.u.buildPeriodChain(3, lord, 200.0, u.wrapValue(scaledLagna, 200), topLevels);
            int j=1;
            for (String item : indices.split("/")) {
                res[j] = Integer.parseInt(item);
                j++;
            }
            // The longitude, star and pada columns all come from the row angle Lagna2.
            tableview.textGrid[i][5] =  u.formatSignDegrees(Lagna2);
            int nakshatra = u.toNakshatra(Lagna2);
            tableview.textGrid[i][0] = getResources().getStringArray(R.array.stars)[nakshatra];
            tableview.textGrid[i][1] = getResources().getStringArray(R.array.padas)[u.toSubdivision(Lagna2)];
            // Sign index of the row angle, from which col2, col4, col6 and col8 are counted.
            int angle = (int)(Lagna2/30);

            // ind2 stays 0, so the offsets below read res[0] through res[3].
            int ind2 = 0;

            // Lagna3 and Lagna_disp2 get the same value; Lagna3 also feeds table column 2 before
            // it is overwritten.
            int Lagna3 = getBhava(planets, angle, res[(ind2)]);
            int Lagna_disp2 = getBhava(planets, angle, res[(ind2)]);
            // houses 6, 8, 10 and 12 are highlighted in red
            col2[i-1].setText(String.valueOf(Lagna_disp2));
            if(Lagna_disp2==6 || Lagna_disp2==8 || Lagna_disp2==10 || Lagna_disp2 == 12) {
                col2[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col2[i-1].setTextColor(Color.WHITE);
            }
            else {
                col2[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col2[i-1].setTextColor(Color.BLACK);
            }

            // The next chain level, res[1], is counted from the row sign into col4, and res[2] and
            // res[3] follow into col6 and col8 the same way.
            int Lagna4 = getBhava(planets, angle, res[(ind2+1)]);
            int Lagna_disp = Lagna4;
            col4[i-1].setText(String.valueOf(Lagna_disp));
            if(Lagna_disp==6 || Lagna_disp==8 || Lagna_disp==10 || Lagna_disp == 12) {
                col4[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col4[i-1].setTextColor(Color.WHITE);
            }
            else {
                col4[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col4[i-1].setTextColor(Color.BLACK);
            }

            int Lagna5 = getBhava(planets, angle, res[(ind2+2)]);
            int Lagna_disp5 = Lagna5;
            col6[i-1].setText(String.valueOf(Lagna_disp5));
            if(Lagna_disp5==6 || Lagna_disp5==8 || Lagna_disp5==10 || Lagna_disp5 == 12) {
                col6[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col6[i-1].setTextColor(Color.WHITE);
            }
            else {
                col6[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col6[i-1].setTextColor(Color.BLACK);
            }

            int Lagna6 = getBhava(planets, angle, res[(ind2+3)]);
            int Lagna_disp6 = Lagna6;
            col8[i-1].setText(String.valueOf(Lagna_disp6));
            if(Lagna_disp6==6 || Lagna_disp6==8 || Lagna_disp6==10 || Lagna_disp6 == 12) {
                col8[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col8[i-1].setTextColor(Color.WHITE);
            }
            else {
                col8[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col8[i-1].setTextColor(Color.BLACK);
            }
            // Written before Lagna3 is replaced on the next lines, so column 2 keeps the row-sign
            // bhava of res[0].
            tableview.textGrid[i][2] = String.valueOf(i)+"="+String.valueOf(Lagna3);
            int alpSign = (int)(this.Lagna/30);
            // The row's getSignAt index picks an entry of astroInfo.nakshatraOrder, that entry
            // indexes planets, and the sign found is counted from alpSign in the same way as
            // getBhava.
            Lagna3 = u.wrapIndex((int)(planets[astroInfo.nakshatraOrder[HoroUtils.getSignAt(this.u, Lagna2, 9)]]/30) - alpSign, 12) + 1;
            int Lagna_disp4 = Lagna3;
            col1[i-1].setText(String.valueOf(Lagna_disp4));
            if(Lagna_disp4==6 || Lagna_disp4==8 || Lagna_disp4==10 || Lagna_disp4 == 12) {
                col1[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col1[i-1].setTextColor(Color.WHITE);
            }
            else {
                col1[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col1[i-1].setTextColor(Color.BLACK);
            }
            // Column 3 carries the ALP-sign value just computed, the same value shown in col1.
            tableview.textGrid[i][3] = String.valueOf(i)+"="+String.valueOf(Lagna3);
            // Equal to alpSign; col3, col5 and col7 count res[1], res[2] and res[3] from this sign
            // instead of the row sign.
            int lagnaSign = (int)(this.Lagna/30);
            int Lagna32 = getBhava(planets, lagnaSign, res[(ind2+ 1)]);
            int Lagna_disp32 = Lagna32;
            col3[i-1].setText(String.valueOf(Lagna_disp32));
            if(Lagna_disp32==6 || Lagna_disp32==8 || Lagna_disp32==10 || Lagna_disp32 == 12) {
                col3[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col3[i-1].setTextColor(Color.WHITE);
            }
            else {
                col3[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col3[i-1].setTextColor(Color.BLACK);
            }
            Lagna32 = getBhava(planets, lagnaSign, res[(ind2+ 2)]);
            int Lagna_disp33 = Lagna32;
            col5[i-1].setText(String.valueOf(Lagna_disp33));
            if(Lagna_disp33==6 || Lagna_disp33==8 || Lagna_disp33==10 || Lagna_disp33 == 12) {
                col5[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col5[i-1].setTextColor(Color.WHITE);
            }
            else {
                col5[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col5[i-1].setTextColor(Color.BLACK);
            }
            Lagna32 = getBhava(planets, lagnaSign, res[(ind2+3)]);
            int Lagna_disp3 = Lagna32;
            col7[i-1].setText(String.valueOf(Lagna_disp3));
            if(Lagna_disp3==6 || Lagna_disp3==8 || Lagna_disp3==10 || Lagna_disp3 == 12) {
                col7[i-1].setBackground(getContext().getDrawable(R.drawable.redbox));
                col7[i-1].setTextColor(Color.WHITE);
            }
            else {
                col7[i-1].setBackground(getContext().getDrawable(R.drawable.table_border));
                col7[i-1].setTextColor(Color.BLACK);
            }
            // The star index is folded by wrapIndex into nine slots. That slot picks the leading
            // name through planet_indexes and starts a five-level chain.
            int ind3 = u.wrapIndex(nakshatra,9);
            tableview.textGrid[i][4] = getResources().getStringArray(R.array.planets)[planet_indexes[ind3]] + "/"
                    + this.u.buildPeriodChain(5, ind3, 200.0, u.wrapValue(scaledLagna, 200), planetNames);
            Lagna2 = u.wrapValue(Lagna2+30, 360);
        }
        // Six entries, matching the six textGrid columns; the fifth is the sum of dp200 and dp160.
        tableview.secondaryStroke=new int[]{(int)getResources().getDimension(R.dimen.dp110), (int)getResources().getDimension(R.dimen.dp60),
                (int)getResources().getDimension(R.dimen.dp70), (int)getResources().getDimension(R.dimen.dp70),
                (int)getResources().getDimension(R.dimen.dp200)+(int)getResources().getDimension(R.dimen.dp160),
                (int)getResources().getDimension(R.dimen.dp110)};
        tableview.selectedColumn = R.id.table;
        tableview.selectedRow = R.id.freeze;
        lnLay.addView(u.renderChartTable(layout,tableview));
        final LinearLayout lnLay2 = view.findViewById(R.id.holder2);
        lnLay2.removeAllViews();
        // The transit table gets the same fixed ALP angle, so its twelve rows start at the same
        // angles as the main table's rows.
        lnLay2.addView(this.createTransitTable(this.Lagna));
        return view;
    }
}
