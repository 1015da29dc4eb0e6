/*
 * Builds a table of twelve ALP bhavas with an impact percentage and a significance text, from a
 * birth moment and a transit moment passed as fragment arguments. Both moments go through
 * ChartCalculator, and the birth ascendant is progressed by the time elapsed up to the transit.
 * Two twelve-step sign scans from that progressed lagna each score every house at 25, 50, 75 or
 * 100. Each house's two scores are averaged, laid into a ChartThemePalette grid, and rendered by
 * AstroUtils into the inflated holder.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class ChartFragment extends Fragment
{
   //data
   public InputData birthData, transitData;
   /**
    * transitLongitude holds the transit moment's Julian day; progressionFactor and lagnaDegree are
    * derived from it below.
    */
   public double transitLongitude, progressionFactor, lagnaDegree;

   //settings
   public AstroUtils utils;
   public ChartStyleConfig tables;

   //chart
   public View chartView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      //settings
      utils = new AstroUtils(getContext());
      tables = new ChartStyleConfig(getContext());

      //data
      birthData = new InputData();
      // getArguments() must be non-null; absent keys read as 0.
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

      transitData = new InputData();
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

      //Birth Chart Calculations
      ChartCalculator birthCalculator = new ChartCalculator(getContext(), birthData.day, birthData.month, birthData.year, birthData.hour, birthData.minute, birthData.second, birthData.placeLongitude, birthData.placeLatitude, birthData.timezone, birthData.dst);
      //compute planetary positions
      birthCalculator.computePlanets();
      // Only the birth calculator runs computeLagna, yet the code below reads its ascendant rather
      // than its lagna.
      birthCalculator.computeLagna();

      //Transit Chart Calculations
      ChartCalculator transitCalculator = new ChartCalculator(getContext(), transitData.day, transitData.month, transitData.year, transitData.hour, transitData.minute, transitData.second, transitData.placeLongitude, transitData.placeLatitude, transitData.timezone, transitData.dst);
      //compute planetary positions
      transitCalculator.computePlanets();

      //view
      chartView = inflater.inflate(R.layout.alp_chart_table_holder, null);

      //initialize parameters
      double ut = (birthData.hour+(birthData.minute/60.0))+(birthData.second/3600.0);
      // Decimal hours, e.g. 14:15:00 gives 14.25.
      double transit_ut = (transitData.hour+(transitData.minute/60.0))+(transitData.second/3600.0);
      SweDate julianDay = new SweDate(birthData.year, birthData.month, birthData.day, ut);
      transitLongitude = new SweDate(transitData.year, transitData.month, transitData.day, transit_ut).getJulDay();
      double birthTime = julianDay.getJulDay();
      //progression
      if (getArguments().getInt("age")>0)
      {//add movement in year to base movement also
         double transitYears;
         // Age less one plus elapsed minutes / 12, as in ALPTab, e.g. one day adds 1440/12 = 120.
         transitYears = getArguments().getInt("age")-1+((transitLongitude-birthTime)*24.0)*60.0/12.0;
         progressionFactor = transitYears;
      }
      else
      {
         // Elapsed days divided by 365.2462, e.g. 3652.462 days give 10. The factor then moves the
         // ascendant 3 degrees per unit, so 10 and an ascendant of 100 give a lagnaDegree of 130.
         progressionFactor = (transitLongitude-birthTime)/365.2462;
      }
      //progressed lagna degree
      lagnaDegree = utils.wrapValue(((progressionFactor*3.0)+birthCalculator.result.ascendant), 360);

      //table holder
      LinearLayout secondHolder2 = this.chartView.findViewById(R.id.holder);
      // Clears the holder so only the new table shows.
      secondHolder2.removeAllViews();

      // Birth body longitudes in computePlanets' slot order, with the ascendant at index 9.
      double[] planets = birthCalculator.result.cusps;
      ChartThemePalette multiTableConf = new ChartThemePalette(getContext());
      View editView = getLayoutInflater().inflate(R.layout.chart_table_holder, null);
      // Row 0 of both grids is the header; rows 1 to 12 are houses.
      multiTableConf.labelGrid = new String[13][1];
      multiTableConf.labelGrid[0][0] = this.getResources().getString(R.string.name);
      for (int ca=1; ca<=12; ca++)
      {
         multiTableConf.labelGrid[ca][0] = "ALP Bhava "+String.valueOf(ca);
      }

      multiTableConf.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp110)};
      multiTableConf.primaryFill = new int[]{(int) getResources().getDimension(R.dimen.dp60)};

      //data grid
      multiTableConf.textGrid = new String[13][2];
      multiTableConf.textGrid[0][0] = "Impact";
      multiTableConf.textGrid[0][1] = "Significance";

      //compute impact
      double transitDegree = lagnaDegree;
      // Sign index of the progressed lagna, e.g. 130 gives 4; house 1 of each scan is written at
      // that column.
      int bhava = (int) (transitDegree / 30.0f); //sLagna
      int c1 = 1;
      int[][] type = new int[12][12];
      double degree = transitDegree;
      // Scan 0 steps degree by 30 from the progressed lagna. For each step, nakshatraOrder at
      // getSignAt picks a natal body, whose sign index is base, and base's count from the step's
      // own sign, 1 to 12, picks the score.
      for (int houSys=1; houSys<=12; houSys++)
      {
         int base = (int) (planets[tables.nakshatraOrder[HoroUtils.getSignAt(utils, degree, 9)]] / 30.0); //natLagna
         int sLagna = (int) (degree / 30.0); //sLagna
         int newCombustionRect = utils.wrapIndex(base - sLagna, 12) + c1;
         // Counts 1, 5 and 9 score 100; 2, 6 and 10 score 25; 3, 7 and 11 score 75; the rest score
         // 50. E.g. base 3 with sLagna 1 gives 3, which scores 75.
         if (newCombustionRect==1 || newCombustionRect==5 || newCombustionRect==9)
         {
            type[0][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 100;
         }
         else if (newCombustionRect==2 || newCombustionRect==6 || newCombustionRect==10)
         {
            type[0][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 25;
         }
         else if (newCombustionRect==3 || newCombustionRect==7 || newCombustionRect==11)
         {
            type[0][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 75;
         }
         else
         {
            type[0][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 50;
         }
         degree = utils.wrapValue(degree+30, 360);
      }

      // Scan 1 repeats this, but always counts from the progressed lagna's own sign instead of
      // from the stepping degree's sign.
      for (int houSys=1; houSys<=12; houSys++)
      {
         int c1b = 1;
         int sLagna = (int) (this.lagnaDegree / 30.0); //sLagna
         int base = (int) (planets[tables.nakshatraOrder[HoroUtils.getSignAt(utils, transitDegree, 9)]] / 30.0); //natLagna
         int newCombustionRect = utils.wrapIndex(base - sLagna, 12) + c1b;
         if (newCombustionRect==1 || newCombustionRect==5 || newCombustionRect==9)
         {
            type[1][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 100;
         }
         else if (newCombustionRect==2 || newCombustionRect==6 || newCombustionRect==10)
         {
            type[1][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 25;
         }
         else if (newCombustionRect==3 || newCombustionRect==7 || newCombustionRect==11)
         {
            type[1][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 75;
         }
         else
         {
            type[1][AstroUtils.wrapIndex(bhava+houSys-1, 12)] = 50;
         }
         transitDegree = utils.wrapValue(transitDegree+30, 360);
      }

      // lagnaDegree is unchanged, so this equals the earlier bhava, and rows read the columns from
      // the lagna's sign onward.
      bhava = (int) (this.lagnaDegree / 30.0); //sLagna
      // Each row's impact is the mean of the two scans, e.g. 100 and 25 give 62.5%; its
      // significance is entry houSys-1 of bhava_signfy.
      for (int houSys=1; houSys<=12; houSys++)
      {
         //impact
         multiTableConf.textGrid[houSys][0] = ((type[1][AstroUtils.wrapIndex(bhava+houSys-1, 12)]+type[0][AstroUtils.wrapIndex(bhava+houSys-1, 12)])/2.0f)+"%";
         //significance
         multiTableConf.textGrid[houSys][1] = this.getResources().getStringArray(R.array.bhava_signfy)[houSys-1];
      }
      multiTableConf.secondaryStroke = new int[]{((int) getResources().getDimension(R.dimen.dp60)),(((int) getResources().getDimension(R.dimen.dp110))+(((int) getResources().getDimension(R.dimen.dp200))+((int) getResources().getDimension(R.dimen.dp200))))};
      multiTableConf.secondaryFill = new int[]{(int) getResources().getDimension(R.dimen.dp60)};

      multiTableConf.selectedColumn = R.id.table;
      multiTableConf.selectedRow = R.id.freeze;
      // Builds the table from the palette inside editView; the returned view is then added to the
      // holder.
      View multiTableInfoHolder = utils.renderChartTable(editView, multiTableConf);

      //add to secondHolder2
      secondHolder2.addView(multiTableInfoHolder);

      return this.chartView;
   }


   public final class InputData
   {
      public int day, month, year, hour, minute, second;
      public double placeLongitude, placeLatitude, timezone, dst;
   }
}
