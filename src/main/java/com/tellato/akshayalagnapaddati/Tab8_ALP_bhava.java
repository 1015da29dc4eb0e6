/*
 * Builds a page that draws a bhava chart and a table of house cusps for a birth record passed in
 * through the fragment arguments. onCreateView reads the arguments into a private record and
 * computes longitudes and mandi. It then passes them to updateBhavaDetails, which draws the chart
 * and appends the cusp table built by updateBhavaCuspalTable. getDagdhaRashi gives the chart its
 * dagdha rashi list, taken from the thithi of the same date and place. The utilities, constant and
 * inputData fields are filled in onCreateView, so the helpers can only run after it has set them.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class Tab8_ALP_bhava extends Fragment {
    Utilities utilities;
    CONSTANTS constant;
    userRecord inputData;

    /**
     * Indexes DAGDHA by the thithi number, so it depends on inputData.sweDate and the place fields
     * already being set in onCreateView.
     */
    private int[] getDagdhaRashi(){
        PanchangaElements panchanga = new PanchangaElements(getContext(),
                inputData.sweDate, inputData.placeLongitude, inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);
        int thithi = panchanga.getThithi();
        return constant.DAGDHA[thithi];
    }

    private View updateBhavaCuspalTable(LayoutInflater inflater, longitudesCalculation planetdata){
        TableAttributes tblPlanetsData = new TableAttributes(getContext());

        View v = inflater.inflate(R.layout.chart_table_holder, null);

        //freeze data. this data in the left most column of the table
        tblPlanetsData.freezeData = new String[13][1];
        tblPlanetsData.freezeData[0][0] = getResources().getString(R.string.bhava);
        for(int i=1; i<tblPlanetsData.freezeData.length;i++){
            tblPlanetsData.freezeData[i][0] = getResources().getStringArray(R.array.bhavaDetails)[i-1];
        }
        tblPlanetsData.freezeWidth = new int[]{(int) getResources().getDimension(R.dimen.dp80)};

        // Row 0 holds the column headers, and rows 1 to 12 map to bhavaCusps[0] to bhavaCusps[11].
        tblPlanetsData.data = new String[13][3];
        tblPlanetsData.data[0][0] = getResources().getString(R.string.cusp);
        tblPlanetsData.data[0][1] = getResources().getString(R.string.star);
        tblPlanetsData.data[0][2] = getResources().getString(R.string.pada);

        double[] bhavaCusps = planetdata.getBhavaCusps();

        for(int i = 1; i< tblPlanetsData.data.length; i++){
            tblPlanetsData.data[i][0] = utilities.getinSignDegMinSec(bhavaCusps[i-1]);
            tblPlanetsData.data[i][1] = getResources().getStringArray(R.array.stars)[utilities.getNakshatra(bhavaCusps[i-1])];
            // The pada from getNakshatraPada is shown plus one, so a value of 0 displays as 1.
            tblPlanetsData.data[i][2] = String.valueOf(utilities.getNakshatraPada(bhavaCusps[i-1])+1);
        }
        tblPlanetsData.dataWidth = new int[]{(int) getResources().getDimension(R.dimen.dp110),
                (int) getResources().getDimension(R.dimen.dp110),
                (int) getResources().getDimension(R.dimen.dp50)};

        tblPlanetsData.layoutData = R.id.table;
        tblPlanetsData.layoutFreeze = R.id.freeze;

        return utilities.addTable(v, tblPlanetsData);
    }

    private View updateBhavaDetails(LayoutInflater inflater, View v, longitudesCalculation planetdata) {
        LinearLayout ll = v.findViewById(R.id.chart);
        // Cleared so the chart container holds only the bhava chart and cusp table added below.
        ll.removeAllViews();

        DrawCharts drawling = new DrawCharts(getContext());

        // The tiny bitmap only gives the first draw call a Canvas to paint on; the view's real
        // size comes from the addView call below.
        Bitmap bmp = Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        PreprocessDataForCharts chartdata = new PreprocessDataForCharts(getContext());
        // Holds one house sign per body for longitudes[0] to longitudes[8]; the -1 entries are all
        // overwritten by the loop.
        int[] splChartData = {-1,-1, -1, -1, -1, -1, -1, -1, -1};
        for(int i=0; i<9; i++){
            // The lagna sign index is its longitude divided by 30, for example lagna 95.0 gives
            // sign 3.
            int h = (int)(planetdata.resultData.lagna/30);
            // Adds the planet's house offset from the lagna to the lagna sign and reduces it
            // modulo 12. For example, sign 10 plus house 4 gives 14, which becomes 2.
            splChartData[i] = utilities.modulus(h + planetdata.getPlanetBhavaPosition(planetdata.resultData.longitudes[i], 0), 12);
        }
        //draw bhava chart...
        drawling.setNatalData(chartdata.formBhavaPlanetPositionForKundali(
                0,
                planetdata.resultData.retro,
                planetdata.resultData.combust,
                planetdata.resultData.mandi,
                splChartData,
                planetdata.resultData.longitudes),
                (int)(planetdata.resultData.lagna/30),
                getDagdhaRashi(),
                false,
                0,
                (int)(constant.STANDARD_TEXT_SIZE*1.3),
                getResources().getString(R.string.sripathi)+" "+getResources().getString(R.string.bhavaChart),
                null);

        drawling.draw(canvas);

        // Chart styles 1 and 2 get extra height for a title, and the other styles get none.
        int chartType = utilities.getIntPreferences("CHART_STYLE");
        int ext = 0;
        if(chartType == 1 || chartType == 2){
            ext = utilities.getDensityAdjustedValue(constant.STANDARD_TITLE_TEXT_SIZE);

        }
        // The chart is square at screen width, plus the title height when the style needs it.
        ll.addView(drawling, utilities.getScreenWidth(), utilities.getScreenWidth() + ext);
        ll.addView(updateBhavaCuspalTable(inflater, planetdata));

        return v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        utilities=new Utilities(getContext());
        constant = new CONSTANTS(getContext());
        inputData = new userRecord();
        // Get input data from the bundle.
        inputData.day = this.getArguments().getInt("day");
        inputData.month = this.getArguments().getInt("month");
        inputData.year = this.getArguments().getInt("year");
        inputData.hour = this.getArguments().getInt("hour");
        inputData.minute = this.getArguments().getInt("minute");
        inputData.second = this.getArguments().getInt("second");
        inputData.placeLongitude = this.getArguments().getDouble("placeLongitude");
        inputData.placeLatitude = this.getArguments().getDouble("placeLatitude");
        inputData.placeGMT = this.getArguments().getDouble("timezone");;
        inputData.placeDST = this.getArguments().getDouble("dst");;
        // Converts the time to fractional hours, for example 10:30:36 gives 10 + 0.5 + 0.01 =
        // 10.51.
        double hours = inputData.hour + inputData.minute / 60.0 + inputData.second / 3600.0;
        inputData.sweDate = new SweDate(inputData.year, inputData.month, inputData.day, hours);

        //update charts
        longitudesCalculation longitudesCalculation = new longitudesCalculation(getContext(),
                                inputData.day, inputData.month, inputData.year,
                                inputData.hour, inputData.minute, inputData.second,
                                inputData.placeLongitude, inputData.placeLatitude, inputData.placeGMT, inputData.placeDST);
        // Longitudes and mandi are computed here, before updateBhavaDetails reads resultData.
        longitudesCalculation.calculateLongitudesSwiss();
        longitudesCalculation.mandi();

        View v = inflater.inflate(R.layout.chart_table_holder, null);

        return updateBhavaDetails(inflater, v, longitudesCalculation);
    }

    /**
     * Holds the parsed arguments and the SweDate built from them for the panchanga lookup.
     */
    private class userRecord{
        int day, month, year, hour, minute, second;
        double placeLongitude, placeLatitude, placeGMT, placeDST;
        SweDate sweDate;
    }
}
