/*
 * Builds three square charts from a birth moment and a transit moment passed in the fragment
 * arguments. The birth ascendant is moved forward three degrees per elapsed year to give
 * lagnaLongitude, and each chart tags the sign holding that longitude with the ALP label. Sign
 * labels and colours come from computeStrengths, which averages two 25–100 weights per sign;
 * getStrengthColors turns those averages into colour resources. onCreateView must set rootView and
 * lagnaLongitude before it calls drawChart, because drawChart and computeStrengths both read these
 * fields.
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

public class AlpChartFragment3 extends Fragment {

    /**
     * Inflated in onCreateView; drawChart looks up its target layouts inside it, so drawChart
     * cannot run before inflation.
     */
    public View rootView;
    public ChartStyleConfig chartConfig;
    public AstroUtils settings;

    /**
     * Holds one moment and place read from the arguments; the birth and transit copies share these
     * fields.
     */
    public final class ChartDateInfo
    {
        /**
         * Hour, minute and second are folded into one decimal hour before a SweDate is built.
         */
        public int day,month,year,hour,minute,second;
        /**
         * Passed unchanged to ChartCalculator.
         */
        public double longitude,latitude,timezone,dst;
    }


    public ChartDateInfo birthInfo;
    public ChartDateInfo transitInfo;

    /**
     * lagnaLongitude is the moved birth ascendant in degrees, read later by computeStrengths and
     * drawChart; transitLongitude holds the transit moment's Julian day from SweDate.
     */
    public double lagnaLongitude,transitLongitude;
    /**
     * Years from birth to transit, taken from the age argument or from the Julian day span.
     */
    public double elapsedYears;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState ) {
        settings = new AstroUtils(getContext());
        chartConfig = new ChartStyleConfig(getContext());


        //Birth info
        birthInfo = new ChartDateInfo();
        // getArguments() must be non-null; a missing key reads as 0 or 0.0 rather than failing.
        birthInfo.day = getArguments().getInt("day");
        birthInfo.month = getArguments().getInt("month");
        birthInfo.year = getArguments().getInt("year");
        birthInfo.hour = getArguments().getInt("hour");
        birthInfo.minute = getArguments().getInt("minute");
        birthInfo.second = getArguments().getInt("second");
        birthInfo.longitude = getArguments().getDouble("placeLongitude");
        birthInfo.latitude = getArguments().getDouble("placeLatitude");
        birthInfo.timezone = getArguments().getDouble("timezone");
        birthInfo.dst = getArguments().getDouble("dst");

        //Transit info
        transitInfo = new ChartDateInfo();
        // Transit keys carry the transit_ prefix and get the same zero default.
        transitInfo.day = getArguments().getInt("transit_day");
        transitInfo.month = getArguments().getInt("transit_month");
        transitInfo.year = getArguments().getInt("transit_year");
        transitInfo.hour = getArguments().getInt("transit_hour");
        transitInfo.minute = getArguments().getInt("transit_minute");
        transitInfo.second = getArguments().getInt("transit_second");
        transitInfo.longitude = getArguments().getDouble("transit_placeLongitude");
        transitInfo.latitude = getArguments().getDouble("transit_placeLatitude");
        transitInfo.timezone = getArguments().getDouble("transit_timezone");
        transitInfo.dst = getArguments().getDouble("transit_dst");

        // The natal calculator fills both planets and lagna, while the transit one below fills
        // only planets; the results read later come from these calls.
        ChartCalculator astroCalculations = new ChartCalculator(getContext(),birthInfo.day,birthInfo.month,birthInfo.year,birthInfo.hour,birthInfo.minute,birthInfo.second,
                birthInfo.longitude,birthInfo.latitude,birthInfo.timezone,birthInfo.dst);
        astroCalculations.computePlanets();
        astroCalculations.computeLagna();

        ChartCalculator transitCalculations = new ChartCalculator(getContext(),transitInfo.day,transitInfo.month,transitInfo.year,transitInfo.hour,transitInfo.minute,transitInfo.second,
                transitInfo.longitude,transitInfo.latitude,transitInfo.timezone,transitInfo.dst);
        transitCalculations.computePlanets();

        rootView = inflater.inflate(R.layout.alp_chart_table_holder, null);

        // Hides the ALP level table and the dasha rows of the shared layout, so only the chart
        // containers are shown.
        rootView.findViewById(R.id.ALPLevels).setVisibility(View.GONE);
        rootView.findViewById(R.id.dashaBhukti).setVisibility(View.GONE);


        // Decimal hour of day, e.g. 10:30:36 gives 10 + 0.5 + 0.01 = 10.51.
        double daylightSaving = birthInfo.hour + birthInfo.minute / 60.0 + birthInfo.second / 3600.0;
        double daylightSaving_transit = transitInfo.hour + transitInfo.minute / 60.0 + transitInfo.second / 3600.0;

        SweDate begin_dt = new SweDate(birthInfo.year, birthInfo.month, birthInfo.day, daylightSaving);
        SweDate begin_dt_transit = new SweDate(transitInfo.year, transitInfo.month, transitInfo.day, daylightSaving_transit);

        transitLongitude = begin_dt_transit.getJulDay();
        double begin_date = begin_dt.getJulDay();

        // A positive "age" argument supplies the whole years directly (less one, as in ALPTab),
        // plus a year per 12 minutes. Otherwise years come from the Julian day span, e.g.
        // 730.4924 days / 365.2462 = 2.0.
        if(getArguments().getInt("age") > 0){
            // Example: age 30 and a span of 0.01 days give 29 + 0.01 × 1440 / 12 = 30.2.
            elapsedYears = getArguments().getInt("age") - 1 + (transitLongitude - begin_date) * 24 * 60 / 12;
        }
        else {
            elapsedYears = (transitLongitude - begin_date) / 365.2462;
        }

        // The ascendant advances 3° per elapsed year: 100° with 2.0 years gives 106°. The wrapped
        // value must stay below 360 so that lagnaLongitude / 30 is a sign index from 0 to 11.
        double movedLongitude = astroCalculations.result.ascendant + (elapsedYears * 3.0);
        lagnaLongitude =  settings.wrapValue(movedLongitude,360);



        // Slot 0 takes the ascendant, slots 1 to 9 the cusps and slot 10 the lagna. A cusps array
        // longer than nine entries would collide with slot 10, or make arraycopy throw.
        double[] order = new double[11];
        order[0] = astroCalculations.result.ascendant;
        System.arraycopy(astroCalculations.result.cusps, 0, order, 1, astroCalculations.result.cusps.length);

        astroCalculations.computeLagna();


        order[10] = astroCalculations.result.lagna;



        LinearLayout chartLayout = rootView.findViewById(R.id.chart);
        chartLayout.removeAllViews();
        // draw renders onto a throwaway 10×10 bitmap; what the user sees comes from adding
        // chartView to chartLayout further down.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        DivisionalChartCalculator divisionalChartCalculator = new DivisionalChartCalculator(getContext());

        ChartLabelBuilder chartTextCreator = new ChartLabelBuilder(getContext());
        ChartView chartView = new ChartView(getContext());
        int width = 0;

        // Labels are centred on the ALP longitude, with strengths measured against the natal
        // cusps; the array is then indexed by sign 0..11.
        String[] houseNumbers = chartTextCreator.describeSigns(lagnaLongitude, computeStrengths(lagnaLongitude, astroCalculations.result.cusps));

        lagnaLongitude = settings.wrapValue(movedLongitude, 360);

        // Appends the ALP tag to the ALP sign's label; trim drops the leading newline when that
        // label was empty, so "" becomes just the tag.
        houseNumbers[(int) (lagnaLongitude / 30)] = (houseNumbers[(int) (lagnaLongitude / 30)] + "\n" + getResources().getString(R.string.ALP)).trim();

        // Colour resource ids are taken from the same strengths that the labels use.
        chartView.setRashiColors(getStrengthColors(lagnaLongitude,astroCalculations.result.cusps));

        // The second argument is the sign index of the natal ascendant after divisionalLongitude
        // with argument 0, e.g. 95° gives 3. getHouseOrder keeps the houses in natural order.
        chartView.setChartData(houseNumbers, (int) (divisionalChartCalculator.divisionalLongitude(astroCalculations.result.ascendant, 0) / 30), getHouseOrder(), 0, "ALP Impact Chart");


        chartView.draw(canvas);

        int padding = 0;
        // Styles 1 and 2 add dp20Size of height, so the view is width wide and width plus that
        // padding tall; other styles stay square.
        int chartStyle = settings.getIntPreference("CHART_STYLE");
        if((chartStyle ==1) || (chartStyle ==2)) {
            padding = chartConfig.dp20Size;
        }
        width = settings.getScreenWidth();

        chartLayout.addView(chartView, width, width + padding);
        // Passing true draws the natal calculator centred on its own ascendant; passing false
        // draws the transit planets centred on lagnaLongitude, which is already set by this point.
        drawChart(astroCalculations, R.id.chartAfterTable, true);
        drawChart(transitCalculations, R.id.chart3, false);


        return rootView;
    }


    /**
     * Fills the LinearLayout with id layoutId with one chart from calculator. isTransit only
     * chooses the centre longitude, the colour source and the title; the ALP tag and the sizing
     * work as they do for the main chart in onCreateView.
     */
    public final void drawChart(ChartCalculator calculator, int layoutId, boolean isTransit) {
        LinearLayout chartLayout = rootView.findViewById(layoutId);
        chartLayout.removeAllViews();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        DivisionalChartCalculator divisionalChartCalculator = new DivisionalChartCalculator(getContext());

        ChartLabelBuilder chartTextCreator = new ChartLabelBuilder(getContext());
        ChartView chartView = new ChartView(getContext());
        int width = 0;

        String[] houseNumbers;
        double centerLongitude;
        String title;

        if (isTransit) {
            centerLongitude = calculator.result.ascendant;
            title = "Natal Impact Chart";

            // Colours are centred on the calculator's own ascendant.
            chartView.setRashiColors(getStrengthColors(calculator.result.ascendant,calculator.result.cusps));
        } else {
            centerLongitude = lagnaLongitude;
            title = "ALP Transit Impact Chart";

            // Colours are centred on the ALP longitude but measured against this calculator's
            // cusps.
            chartView.setRashiColors(getStrengthColors(lagnaLongitude, calculator.result.cusps));



        }
        houseNumbers = chartTextCreator.describeSigns(centerLongitude, computeStrengths(centerLongitude, calculator.result.cusps));

        // Every chart puts the ALP tag on the sign of lagnaLongitude, whatever longitude it is
        // centred on.
        houseNumbers[(int) (lagnaLongitude / 30)] = (houseNumbers[(int) (lagnaLongitude / 30)] + "\n" + getResources().getString(R.string.ALP)).trim();

        chartView.setChartData(houseNumbers, (int) (divisionalChartCalculator.divisionalLongitude(calculator.result.ascendant, 0) / 30), getHouseOrder(), 0,title);


        chartView.draw(canvas);

        int padding = 0;
        int chartStyle = settings.getIntPreference("CHART_STYLE");

        if((chartStyle ==1) || (chartStyle ==2)){
            padding = chartConfig.dp20Size;
        }
        width = settings.getScreenWidth();

        chartLayout.addView(chartView, width, width + padding);
    }


    /**
     * Returns twelve strengths indexed by sign, starting at the sign of anchorDegree and moving
     * one sign per house. planets is indexed through chartConfig.nakshatraOrder, whose entries go
     * up to 8, so it needs at least nine entries. anchorDegree should lie in 0..360 so that sign
     * indexes stay within 0..11.
     */
    public final float[] computeStrengths(double anchorDegree, double[] planets) {

        // Each sign gets two weights, one judged from the sign itself and one from the ALP sign; the result is their average
        int sSignIndex = (int) (anchorDegree / 30);
        int[][] weights = new int[2][12];
        float[] finalWeights = new float[12];

        for (int house = 1; house <= 12; house++) {
            // Which planet entry is read depends on the value HoroUtils.getSignAt returns for the
            // current anchor.
            int cSignIndex = (int) (planets[chartConfig.nakshatraOrder[HoroUtils.getSignAt(settings, anchorDegree, 9)]] / 30);
            // Distance in signs from the current anchor sign, counting that sign as 1: planet sign
            // 4 with anchor sign 1 gives 3 + 1 = 4, which falls to the 50 branch.
            int zodiacType = settings.wrapIndex(cSignIndex - (int) (anchorDegree / 30), 12) + 1;

            if (zodiacType == 1 || zodiacType == 5 || zodiacType == 9) {
                // Stored under the sign the anchor has reached on this step, because anchorDegree
                // gains 30° per house.
                weights[0][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 100;
            } else if (zodiacType == 3 || zodiacType == 7 || zodiacType == 11) {
                weights[0][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 75;
            } else if (zodiacType == 2 || zodiacType == 6 || zodiacType == 10) {
                weights[0][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 25;
            } else {
                weights[0][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 50;
            }
            // After twelve steps anchorDegree has moved 360° and is back at its starting sign, so
            // the second loop starts from the same place.
            anchorDegree = settings.wrapValue(anchorDegree + 30, 360);
        }

        for (int house = 1; house <= 12; house++) {
            // Unlike the first loop, this one measures distance from the fixed sign of the
            // lagnaLongitude field, not from the moving anchor.
            int lagnaSignIndex = (int) (lagnaLongitude / 30);
            int cSignIndex = (int) (planets[chartConfig.nakshatraOrder[HoroUtils.getSignAt(settings, anchorDegree, 9)]] / 30);
            int zodiacType = settings.wrapIndex(cSignIndex - lagnaSignIndex, 12) + 1;
            if (zodiacType == 1 || zodiacType == 5 || zodiacType == 9) {
                weights[1][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 100;
            } else if (zodiacType == 3 || zodiacType == 7 || zodiacType == 11) {
                weights[1][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 75;
            } else if (zodiacType == 2 || zodiacType == 6 || zodiacType == 10) {
                weights[1][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 25;
            } else {
                weights[1][settings.wrapIndex(house - 1 + sSignIndex, 12)] = 50;
            }
            anchorDegree = settings.wrapValue(anchorDegree + 30, 360);
        }



        for (int i = 0; i < 12; i++) {
            // The averages can only be 25, 37.5, 50, 62.5, 75, 87.5 or 100; for example, 100 and
            // 25 give 62.5.
            finalWeights[i] = (float) (weights[0][i] + weights[1][i]) / 2;
        }


        return finalWeights;
    }

    /**
     * Returns R.color resource ids, not ARGB values, one per sign in the same order as
     * computeStrengths.
     */
    public final int[] getStrengthColors(double anchorDegree, double[] sCusps){

        float[] weights = computeStrengths(anchorDegree, sCusps);

        int[] colors = new int[12];

        for (int i = 0; i < 12; i++) {
            // Convert weight to color
            if (weights[i] == 100.0f) {
                colors[i] = R.color.per100;
            } else if (weights[i] == 87.5f) {
                colors[i] = R.color.per87_5;
            } else if (weights[i] == 75.0f) {
                colors[i] = R.color.per75;
            } else if (weights[i] == 62.5f) {
                colors[i] = R.color.per62_5;
            } else if (weights[i] == 50.0f) {
                colors[i] = R.color.per50;
            } else if (weights[i] == 37.5f) {
                colors[i] = R.color.per37_5;
            } else { // 25.0f
                colors[i] = R.color.per25;
            }
        }

        return colors;
    }


    /**
     * Returns 0..11 in order, so houseOrder[i] == i. The birth moment is rebuilt from birthInfo
     * the same way onCreateView builds it.
     */
    public final int[] getHouseOrder() {
        int[] houseOrder = new int[12];
        double local_Time = birthInfo.hour + birthInfo.minute / 60.0 + birthInfo.second / 3600.0;
        SweDate begin_dt = new SweDate(birthInfo.year, birthInfo.month, birthInfo.day, local_Time);

        // The ascendant is computed but not used; houses are returned in natural order
        new AscendantCalculator(getContext(), begin_dt, birthInfo.longitude, birthInfo.latitude, birthInfo.timezone , birthInfo.dst).getThithi();
        for (int i = 0; i < 12; i++) {
            houseOrder[i] = i;
        }
        return houseOrder;
    }
}
