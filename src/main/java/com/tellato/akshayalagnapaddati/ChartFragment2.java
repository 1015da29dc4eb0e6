/*
 * Builds a bhava chart screen from the birth details passed in the fragment arguments.
 * onCreateView copies those arguments into a BirthData record and runs ChartCalculator for planet
 * and lagna positions. It then fills twelve house label strings with planet abbreviations and
 * yogi/avayogi markers, and hands them to a ChartView whose width is the screen width. Below the
 * chart it adds a thirteen-row table that lists each house cusp's sign-degree, star and pada. It
 * renders that table through AstroUtils.renderChartTable.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class ChartFragment2 extends Fragment {

    public AstroUtils storage;
    public ChartStyleConfig layout;
    public BirthData birthData;

    /**
     * Needs non-null arguments with the keys day, month, year, hour, minute, second,
     * placeLongitude, placeLatitude, timezone and dst; Bundle returns 0 for a missing int or
     * double key.
     */
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        storage = new AstroUtils(getContext());
        layout = new ChartStyleConfig(getContext());
        birthData = new BirthData();
        birthData.day = getArguments().getInt("day");
        birthData.month = getArguments().getInt("month");
        birthData.year = getArguments().getInt("year");
        birthData.hour = getArguments().getInt("hour");
        birthData.minute = getArguments().getInt("minute");
        birthData.second = getArguments().getInt("second");
        birthData.longitude = getArguments().getDouble("placeLongitude");
        birthData.latitude = getArguments().getDouble("placeLatitude");
        birthData.timezone = getArguments().getDouble("timezone");
        birthData.dst = getArguments().getDouble("dst");

        // The time of day is folded into decimal hours, e.g. 14:45:36 gives 14 + 45/60. + 36/3600.
        // = 14.76; the `60.` and `3600.` literals force floating-point division.
        birthData.julianDay = new SweDate(birthData.year, birthData.month, birthData.day, birthData.hour + birthData.minute / 60. + birthData.second / 3600.);
        ChartCalculator calculator = new ChartCalculator(getContext(), birthData.day, birthData.month, birthData.year, birthData.hour, birthData.minute, birthData.second,
                birthData.longitude, birthData.latitude, birthData.timezone, birthData.dst);
        calculator.computePlanets();
        calculator.computeLagna();
        View chart = inflator.inflate(R.layout.chart_table_holder, null);
        // This local `layout` is the LinearLayout container and shadows the ChartStyleConfig
        // field, so style values below are read through `this.layout`.
        LinearLayout layout = chart.findViewById(R.id.chart);
        layout.removeAllViews();
        ChartView houseHolder = new ChartView(getContext());
        ChartCalculator.ChartResult pos = calculator.result;
        int width = 10;
        int height = 10;
        // The 10×10 bitmap and its canvas only give ChartView something to draw on before it is
        // added; the bitmap is not shown or kept.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Context context = getContext();
        // This local shadows the `storage` field; calls written as `this.storage` use the field,
        // and the bare `storage` uses this one, both built from the same context.
        AstroUtils storage = new AstroUtils(context);
        ChartStyleConfig styleConfig = new ChartStyleConfig(context);
        // House index of each of the nine planets
        int[] planetRasiIndices = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
        // The planet's slot is the ascendant's sign plus its bhava offset, wrapped to twelve, e.g.
        // an ascendant at 95° gives (int)(95/30.) = 3, so bhava index 2 puts the planet in slot 5.
        for (int i = 0; i < 9; i++) planetRasiIndices[i] = this.storage.wrapIndex((int) (pos.ascendant / 30.) + calculator.findBhavaIndex(pos.cusps[i]), 12);
        double lagnaLongitude = pos.lagna;
        double[] cusps = pos.cusps;
        // One entry per house; entries start empty so labels can be appended with a leading space
        // that the trim below removes.
        String[] displayText = {"", "", "", "", "", "", "", "", "", "", "", ""};
        // classifyRelation returns an index into these markers; index 3 adds no marker to the
        // label.
        String[] yogiAvayogiText = {"+", "#", "=", ""};
        DivisionalChartCalculator divisionalChartCalculator = new DivisionalChartCalculator(context);
        double[] reordered = divisionalChartCalculator.getDivLongitudes(cusps, 0);
        DashaPositionClassifier classifier = new DashaPositionClassifier(context);
        for (int i = 0; i < 9; i++) {
            String planetName = context.getResources().getStringArray(R.array.planets_shortform)[i];
            int relation = classifier.classifyRelation(i, reordered[1], reordered[0]);
            String flag = yogiAvayogiText[relation];
            // The relation from the divisional longitudes is kept only when
            // YOGI_AVAYOGI_DIV_SPECIFIC is on; otherwise it is recomputed from the raw cusps.
            if (!storage.getBooleanPreference("YOGI_AVAYOGI_DIV_SPECIFIC")) {
                relation = classifier.classifyRelation(i, cusps[1], cusps[0]);
                flag = yogiAvayogiText[relation];
            }
            // Only indices 0–6 can carry the combustion mark; indices 7 and 8 always pass false.
            if (i < 7) {
                displayText[planetRasiIndices[i]] += " "
                        + ChartLabelBuilder.formatPlanetLabel(planetName, pos.retrograde[i], pos.combustion[i], flag);
            } else {
                displayText[planetRasiIndices[i]] += " "
                        + ChartLabelBuilder.formatPlanetLabel(planetName, pos.retrograde[i], false, flag);
            }
            displayText[planetRasiIndices[i]] = displayText[planetRasiIndices[i]].trim();
        }

        String[] names = context.getResources().getStringArray(R.array.extendedplanets);
        // The lagna goes in the sign of its divisional longitude, e.g. 250° / 30 = 8.33, truncated
        // to slot 8, labelled with names[0].
        int longitudeT = (int) (divisionalChartCalculator.divisionalLongitude(lagnaLongitude, 0) / 30.0);
        displayText[longitudeT] += " " + names[0];
        displayText[longitudeT] = displayText[longitudeT].trim();
        int startingHouse = (int) (pos.ascendant / 30.0);

        AscendantCalculator calculator1 = new AscendantCalculator(getContext(), this.birthData.julianDay, this.birthData.longitude,
                this.birthData.latitude, this.birthData.timezone, this.birthData.dst);
        // The value from getThithi, though stored as `ascendant`, is used as the index into
        // dagdhaTable.
        int ascendant = calculator1.getThithi();
        houseHolder.setChartData(displayText, startingHouse, this.layout.dagdhaTable[ascendant], (int) (this.layout.sp10Size * 1.3),
                getResources().getString(R.string.sripathi) + " " + getResources().getString(R.string.bhavaChart));
        houseHolder.draw(canvas);
        // With chart styles 1 and 2 the view gets dp20Size of extra height below the square,
        // screen-width chart.
        int style = this.storage.getIntPreference("CHART_STYLE");
        int pad = 0;
        if(style==1||style==2){
            pad = this.layout.dp20Size;
        }
        layout.addView(houseHolder, this.storage.getScreenWidth(), this.storage.getScreenWidth() + pad);
        ChartThemePalette aTable = new ChartThemePalette(getContext());
        View chartTable = inflator.inflate(R.layout.chart_table_holder, null);
        // Row 0 holds the header and rows 1–12 hold bhavaDetails entries 0–11.
        aTable.labelGrid = new String[13][1];
        aTable.labelGrid[0][0] = getResources().getString(R.string.bhava);
        for (int i = 1; i < aTable.labelGrid.length; i++)
            aTable.labelGrid[i][0] = getResources().getStringArray(R.array.bhavaDetails)[(i - 1)];
        aTable.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp80)};
        aTable.textGrid = new String[13][3];
        aTable.textGrid[0][0] = getResources().getString(R.string.cusp);
        aTable.textGrid[0][1] = getResources().getString(R.string.star);
        aTable.textGrid[0][2] = getResources().getString(R.string.pada);
        double[] houseCusps  = calculator.getHouseCusps();
        for (int i = 1; i < aTable.textGrid.length; i++) {
            // Row i describes houseCusps[i - 1]; the pada is shown 1-based, so subdivision 0
            // prints as 1.
            aTable.textGrid[i][0] = this.storage.formatSignDegrees(houseCusps[i - 1]);
            aTable.textGrid[i][1] = getResources().getStringArray(R.array.stars)[this.storage.toNakshatra(houseCusps[i - 1])];
            aTable.textGrid[i][2] = String.valueOf(this.storage.toSubdivision(houseCusps[i - 1]) + 1);
        }

        // There are three dimension values, matching the three textGrid columns, while
        // primaryStroke holds one value for the single label column.
        aTable.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp50)};
        aTable.selectedColumn = R.id.table;
        aTable.selectedRow = R.id.freeze;
        layout.addView(this.storage.renderChartTable(chartTable, aTable));
        return chart;
    }

    /**
     * Holds the birth moment and place as read from the arguments; julianDay is set only after the
     * other fields are filled.
     */
    public final class BirthData {
        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        public double timezone;
        public double dst;
        public double longitude;
        public double latitude;
        public SweDate julianDay;

    }
}
