/*
 * Builds the text for the twelve sign cells of a chart: each method returns a String[12] indexed
 * by sign, and each cell joins the labels of the planets in that sign with single spaces.
 * formatPlanetLabel makes each planet label, adding a yogi-state symbol, a retrograde star and
 * conjunction brackets. The rasi variant takes sign indexes from the caller. The divisional and
 * symbol variants first map longitudes through DivisionalChartCalculator and AstroUtils.toSigns.
 * describeSigns instead gives each sign a nakshatra name, a 1-based pada and a percentage.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;

public final class ChartLabelBuilder {
    public final AstroUtils utils;
    public final Context context;
    public final ChartStyleConfig style;

    //================================================================================
    // General String generator of labels
    //================================================================================
    public static String formatPlanetLabel(String planetsShortform, boolean isUnderConjunction, boolean isRetrograde, String yogiStateSymbol) {
        // The order is fixed: symbol first, then star, then brackets around both, so "Ju" with
        // "#", retrograde and in conjunction becomes "(Ju#*)". A null symbol appends nothing, and
        // so does the empty string in the last slot of sl.
        StringBuilder SLMB = new StringBuilder(planetsShortform);
        if (yogiStateSymbol != null) {
            SLMB.append(yogiStateSymbol);
        }
        if (isRetrograde) {
            SLMB.append("*");
        }
        if (isUnderConjunction) {
            SLMB = new StringBuilder("(").append(SLMB).append(")");
        }
        return SLMB.toString().trim();
    }

    //================================================================================
    // String Generators depending on Nakshatram and padas
    //================================================================================

    // method to generate nakshatra-pada-% string
    public final String[] describeSigns(double longitude, float[] planetdist) {
        String[] stars = new String[12];
        // sign_start is the sign that holds longitude. Each pass moves the longitude on by one
        // whole sign and stores the text at that sign's index. For longitude 45, the pass with
        // sign 0 writes index 1 and the pass with sign 11 (375, wrapped to 15) writes index 0.
        int sign_start = (int) (longitude / 30);
        for (int sign = 0; sign < 12; sign++) {
            double planetlong = sign * 30 + longitude;
            int nakshatra = utils.toNakshatra(utils.wrapValue(planetlong, 360));
            int pada = utils.toSubdivision(utils.wrapValue(planetlong, 360)) + 1;
            int padaSign = utils.wrapIndex(sign + sign_start, 12);
            // planetdist must hold at least 12 values; the value at the same sign index is shown
            // as a percentage under the nakshatra name and pada.
            stars[padaSign] = context.getResources().getStringArray(R.array.stars)[nakshatra] +"-"+ pada +"\n"+ planetdist[utils.wrapIndex(sign + sign_start, 12)] + "%";
        }
        return stars;
    }

    public final String[] buildPlanetLabels(boolean[] isUnderConjunction, boolean[] isRetrograde, int[] Planets, double[] planetlongs) {
        String[] chartLables = new String[12];
        for (int i = 0; i < 12; i++) {
            chartLables[i] = "";
        }
        // classifyRelation returns an index into sl; index 3 maps to the empty string, so that
        // planet gets no symbol.
        String[] sl = new String[4];

        sl[0] = "+";
        sl[1] = "#";
        sl[2] = "=";
        sl[3] = "";

        String yogiState;

        DivisionalChartCalculator calculate = new DivisionalChartCalculator(context);
        // With division 0, getDivLongitudes returns planetlongs itself. So entries 1 and 0 read
        // here are the caller's own longitudes, and both classifications in the loop use the same
        // values.
        double[] planetlongs1 = calculate.getDivLongitudes(planetlongs,0);
        double yogi = planetlongs1[1];
        double avayogi = planetlongs1[0];

        DashaPositionClassifier pd = new DashaPositionClassifier(context);
        // Only nine planets are labeled, so the flag and sign arrays need at least nine entries,
        // and each Planets value must be a sign index from 0 to 11.
        for (int i = 0; i < 9; i++) {
            String SLMB = context.getResources().getStringArray(R.array.planets_shortform)[i];
            yogiState = sl[pd.classifyRelation(i, yogi, avayogi)];

            if (!utils.getBooleanPreference("YOGI_AVAYOGI_DIV_SPECIFIC")) {
                yogiState = sl[pd.classifyRelation(i, planetlongs[1], planetlongs[0])];
            }

            //Generating label for all 9 planets column wise
            if (i < 7) {
                chartLables[Planets[i]] = chartLables[Planets[i]] + " " + formatPlanetLabel(SLMB, isUnderConjunction[i], isRetrograde[i], yogiState);
            } else {
                // Indexes 7 and 8 always pass false, so those planets never get the retrograde
                // star.
                chartLables[Planets[i]] = chartLables[Planets[i]] + " " + formatPlanetLabel(SLMB, isUnderConjunction[i], false, yogiState);
            }
            // Planets that share a sign build up with a leading space; trimming after each
            // addition drops it for the first, so two planets give "Su Me" and not " Su Me".
            chartLables[Planets[i]] = chartLables[Planets[i]].trim();
        }
        return chartLables;
    }

    public final String[] buildDivisionalLabels(int division, boolean[] isUnderConjunction, boolean[] isRetrograde, double getAscendantLongitude, double[] planetlongs) {
        // populate the labels
        String[] chartLables = {"", "", "", "", "", "", "", "", "", "", "", ""};

        String[] sl = {"+", "#", "=", ""};
        String yogiState;

        DivisionalChartCalculator calculate = new DivisionalChartCalculator(context);
        // get the longitudes and signs of the divisional chart
        double[] planetlongsDiv = calculate.getDivLongitudes(planetlongs,division);
        // Here the sign cells come from the divisional longitudes, not from sign indexes supplied
        // by the caller.
        int[] Planets = utils.toSigns(planetlongsDiv);

        double yogi = planetlongsDiv[1];
        double avayogi = planetlongsDiv[0];

        DashaPositionClassifier pd = new DashaPositionClassifier(context);
        for (int i = 0; i < 9; i++) {
            String SLMB = context.getResources().getStringArray(R.array.planets_shortform)[i];
            yogiState = sl[pd.classifyRelation(i, yogi, avayogi)];
            // With the preference off, yogi state is judged from the undivided longitudes at
            // indexes 1 and 0, not from the divisional ones.
            if (!utils.getBooleanPreference("YOGI_AVAYOGI_DIV_SPECIFIC")) {
                yogiState = sl[pd.classifyRelation(i, planetlongs[1], planetlongs[0])];
            }

            //Generating label for all 9 planets column wise
            if (i < 7) {
                chartLables[Planets[i]] = chartLables[Planets[i]] + " " + formatPlanetLabel(SLMB, isUnderConjunction[i], isRetrograde[i], yogiState);
            } else {
                chartLables[Planets[i]] = chartLables[Planets[i]] + " " + formatPlanetLabel(SLMB, isUnderConjunction[i], false, yogiState);
            }
            chartLables[Planets[i]] = chartLables[Planets[i]].trim();
        }

        // An ascendant of exactly 0.0 counts as absent and adds no label. Otherwise the first
        // extendedplanets entry goes into the sign of the divisional ascendant; for example, 75 in
        // division 0 gives sign 2.
        if (getAscendantLongitude != 0.0) {
            double ascDouble = calculate.divisionalLongitude(getAscendantLongitude, division);
            int divSign = (int) (ascDouble / 30);
            chartLables[divSign] = chartLables[divSign] + " " + context.getResources().getStringArray(R.array.extendedplanets)[0];
            chartLables[divSign] = chartLables[divSign].trim();
        }
        return chartLables;
    }

    //================================================================================
    // Symbols generator
    //================================================================================

    // method to build Symbol labels for a single chart
    public final String[] buildSymbolLabels(int division, boolean[] isUnderConjunction, boolean[] iprograde, double[] PlanetDegrees) {
        String[] svgLabels = new String[12];
        for (int i = 0; i < 12; i++) {
            svgLabels[i] = "";
        }

        DivisionalChartCalculator calculate = new DivisionalChartCalculator(context);
        // Symbol cells use the planetsSymbol strings and pass a null yogi symbol, so only the
        // retrograde and conjunction marks appear.
        int[] Planets = utils.toSigns(calculate.getDivLongitudes(PlanetDegrees, division));

        for (int i = 0; i < 9; i++) {
            String SLMB = context.getResources().getStringArray(R.array.planetsSymbol)[i];

            if (i < 7)
                svgLabels[Planets[i]] += " " + formatPlanetLabel(SLMB, isUnderConjunction[i], iprograde[i], null);
            else
                svgLabels[Planets[i]] += " " + formatPlanetLabel(SLMB, isUnderConjunction[i], false, null);
            svgLabels[Planets[i]] = svgLabels[Planets[i]].trim();
        }
        return svgLabels;
    }

    /**
     * Each builder creates its own AstroUtils and ChartStyleConfig from the given context.
     */
    public ChartLabelBuilder(Context context) {
        this.context = context;
        this.utils = new AstroUtils(context);
        this.style = new ChartStyleConfig(context);
    }
}
