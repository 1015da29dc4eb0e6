/*
 * Builds the ALP chart screen from the birth and transit date, time and place passed in the
 * fragment arguments. onCreateView computes planets and lagna through ChartCalculator, turns both
 * moments into Julian days with SweDate, derives an age from the gap, and moves a point from
 * longitudes[0] by that age to get the ALP position. That point and the chart positions then feed,
 * in order, the name line, the dasha text, the ALP date-range line and button, the drawn chart, a
 * planet table and a house-cusp table. age, lagna and transitTime stay in fields for code that
 * holds this fragment, such as the button's NakshatraClickListener.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class ChartFragment3 extends Fragment {

    /**
     * Helpers rebuilt from the current context on each onCreateView; view is the inflated layout
     * that onCreateView fills and returns.
     */
    public AstroUtils calculator;
    public ChartStyleConfig tables;
    public View view;

    /**
     * Set during onCreateView: transitTime is the transit Julian day, age the value derived from
     * it, and lagna the wrapped ALP point in degrees, so read them only after the view has been
     * created.
     */
    public double age;
    public double lagna;
    public double transitTime;

    /**
     * Birth values copied from the arguments; as a non-static inner class it can only be created
     * from a ChartFragment3 instance.
     */
    public final class BirthData {

        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;

        public double longitude;
        public double latitude;
        public double timezone;
        public double dst;
    }

    public BirthData birth;

    /**
     * getArguments() must be non-null, since every value is read from it; an absent int or double
     * key reads as 0, so a missing date gives day, month and year 0 rather than an error.
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        calculator = new AstroUtils(getContext());
        tables = new ChartStyleConfig(getContext());

        birth = new BirthData();
        birth.day = getArguments().getInt("day");
        birth.month = getArguments().getInt("month");
        birth.year = getArguments().getInt("year");
        birth.hour = getArguments().getInt("hour");
        birth.minute = getArguments().getInt("minute");
        birth.second = getArguments().getInt("second");
        birth.longitude = getArguments().getDouble("placeLongitude");
        birth.latitude = getArguments().getDouble("placeLatitude");
        birth.timezone = getArguments().getDouble("timezone");
        birth.dst = getArguments().getDouble("dst");

        int transit_day = getArguments().getInt("transit_day");
        int transit_month = getArguments().getInt("transit_month");
        int transit_year = getArguments().getInt("transit_year");

        int transit_hour = getArguments().getInt("transit_hour");
        int transit_minute = getArguments().getInt("transit_minute");
        int transit_second = getArguments().getInt("transit_second");

        getArguments().getDouble("transit_placeLongitude");
        getArguments().getDouble("transit_placeLatitude");
        getArguments().getDouble("transit_timezone");
        getArguments().getDouble("transit_dst");

        ChartCalculator chartCalculator = new ChartCalculator(getContext(), birth.day, birth.month, birth.year, birth.hour, birth.minute, birth.second, birth.longitude, birth.latitude, birth.timezone, birth.dst);
        chartCalculator.computePlanets();
        chartCalculator.computeLagna();

        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; the fragment keeps the view in its field.
        view = inflater.inflate(R.layout.alp_chart_table_holder, null);

        // Decimal hour: 10:30:36 gives 10 + 0.5 + 0.01 = 10.51.
        double birthhourdouble =
                birth.hour
                + ((double) birth.minute / 60)
                + ((double) birth.second / 3600);

        TextView tvname = view.findViewById(R.id.tvname);
        tvname.setVisibility(View.VISIBLE);

        TextView tv = view.findViewById(R.id.name);
        tv.setVisibility(View.VISIBLE);
        // Fields are not zero padded, so 5 March 1990 at 7:05:00 reads 5-3-1990 7:5:0.
        String placedob =
                String.valueOf(birth.day)
                + "-"
                + String.valueOf(birth.month)
                + "-"
                + String.valueOf(birth.year)
                + " "
                + String.valueOf(birth.hour)
                + ":"
                + String.valueOf(birth.minute)
                + ":"
                + String.valueOf(birth.second);
        // The name falls back to Prashna when that key is missing, while a missing placeofbirth is
        // appended by StringBuilder as the text null.
        tv.setText(
                new StringBuilder(getArguments().getString("name", "Prashna"))
                .append(", ")
                .append(placedob)
                .append(", ")
                .append(getArguments().getString("placeofbirth"))
                .toString()
        );

        // Birth Julian day from the local date and decimal hour; with transitTime it gives the
        // elapsed days behind age and the dasha text.
        double julianday =
                new SweDate(birth.year, birth.month, birth.day, birthhourdouble).getJulDay();

        double transit_hourdouble =
                transit_hour
                        + ((double) transit_minute / 60)
                        + ((double) transit_second / 3600);

        //Transit
        transitTime =
                new SweDate(transit_year, transit_month, transit_day, transit_hourdouble).getJulDay();

        // A positive "age" argument is a base value. Elapsed days times 1440 / 12 adds 120 per day
        // to it. Otherwise age is in years, so 3652.462 elapsed days gives 10.
        if (getArguments().getInt("age")>0) {
            age = getArguments().getInt("age");
            // For example, base 5 and 2 elapsed days give 5 + 2 * 120 = 245.
            age = age + (transitTime - julianday) * 24 * 60 / 12;
        } else {
            age = (transitTime - julianday) / 365.2462;
        }

        tv = view.findViewById(R.id.dashaBhukti);
        tv.setVisibility(View.VISIBLE);
        // R.array.planets needs at least 9 entries, since dashaArray reads index 8, and at most
        // 10, since the loop reads dashaArray up to index length - 2. With 9 entries the first 8
        // take the reordered names and the last keeps planets[8], which equals dashaArray[8]
        // anyway.
        String[] planetArray =
                getResources().getStringArray(R.array.planets);
        String[] dashaArray = {
                getResources().getStringArray(R.array.planets)[1],
                getResources().getStringArray(R.array.planets)[2],
                getResources().getStringArray(R.array.planets)[3],
                getResources().getStringArray(R.array.planets)[7],
                getResources().getStringArray(R.array.planets)[5],
                getResources().getStringArray(R.array.planets)[0],
                getResources().getStringArray(R.array.planets)[6],
                getResources().getStringArray(R.array.planets)[4],
                getResources().getStringArray(R.array.planets)[8]
        };
        for (int i=0; i<planetArray.length-1; i++) planetArray[i] = dashaArray[i];

        ChartCalculator.ChartResult positions = chartCalculator.result;
        tv.setText(
                new StringBuilder(getResources().getString(R.string.dasha))
                .append(":\n")
                .append(calculator.buildFormattedChart(365.2462f, positions.cusps[1], julianday, transitTime, planetArray))
                .toString()
        );

        // Slot 0 is the ascendant, slots from 1 take the cusps and slot 10 the lagna, so cusps may
        // hold at most 10 values or arraycopy throws; a tenth cusp would be overwritten by the
        // lagna.
        double[] longitudes = new double[11];
        longitudes[0] = positions.ascendant;
        System.arraycopy(positions.cusps, 0, longitudes, 1, positions.cusps.length);
        chartCalculator.computeLagna();
        longitudes[10] = positions.lagna;

        LinearLayout chart = view.findViewById(R.id.chart);
        chart.removeAllViews();
        // The bitmap is only the target of the chartView.draw call further down; what appears on
        // screen is chartView itself once it is added to chart.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        DivisionalChartCalculator rectMapper = new DivisionalChartCalculator(getContext());
        ChartLabelBuilder descriptor = new ChartLabelBuilder(getContext());
        ChartView chartView = new ChartView(getContext());
        // importantNames is indexed below by dashaPointer / 30, which runs 0 to 11 for a point
        // under 360, so it needs at least 12 labels.
        String[] importantNames = descriptor.buildDivisionalLabels(
                0,
                positions.retrograde,
                positions.combustion,
                longitudes[10],
                positions.cusps
        );

        // The ALP point moves 3 degrees per unit of age from the sun, kept within 360, one year
        // less with a given age, as in ALPTab. For example, sun 100 and age 30 give 190.
        double dashaPointer = (age - (getArguments().getInt("age") > 0 ? 1 : 0)) * 3.0;
        // Without an age argument, age 10.5 adds 31.5 degrees; a longitudes[0] of 350 then gives
        // 381.5, wrapped to 21.5, and a sign index of 0.
        dashaPointer = calculator.wrapValue((longitudes[0] + dashaPointer),360);
        lagna = dashaPointer;
        int ascendantSign = (int) (dashaPointer / 30);

        tv = view.findViewById(R.id.firstTV);
        tv.setVisibility(View.VISIBLE);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        // Reading the wrapped value as arc minutes into a 200-minute span, the scale of 3652.462
        // days per 1800 minutes (30 degrees) matches 3 degrees per 365.2462 days, so 100 minutes
        // give about 202.9 days, and firstJDlagna falls that many days before transitTime.
        double rationalJD = calculator.wrapValue(dashaPointer * 60,200);
        rationalJD = rationalJD * 3652.462 / 1800;
        double firstJDlagna = (transitTime- rationalJD);
        // A full 200-minute span is 200 * 3652.462 / 1800 = 3652.462 / 9, about 405.8 days after
        // firstJDlagna.
        double lastJDlagna = firstJDlagna + (3652.462 / 9);
        // toSubdivision is shown one based here, while the tables index R.array.padas with it
        // directly.
        StringBuilder lagnaText =
                new StringBuilder("Age: ")
                .append(calculator.formatYearsMonthsDays(age))
                .append(",\nALP lagna in ")
                .append(getResources().getStringArray(R.array.stars)[calculator.toNakshatra(dashaPointer)])
                .append(" star, ")
                .append(String.valueOf(calculator.toSubdivision(dashaPointer) + 1))
                .append(" pada from \n");
        NotificationTypes.appendValue(calculator, firstJDlagna, lagnaText, " to ");
        tv.setText(lagnaText.append(calculator.formatDateWithMonthName(lastJDlagna)).toString());

        int starSign9;
        String[] rasi;
        starSign9 = calculator.wrapIndex(calculator.toNakshatra(dashaPointer), 9);
        String main;
        rasi = calculator.getPlanetLabelsA();
        main = rasi[starSign9];

        double m60= calculator.wrapValue(dashaPointer * 60,200);
        String sub0_8 = calculator.buildPeriodChain(5, starSign9, 200, m60, rasi);

        Button tb = view.findViewById(R.id.ALPLevels);
        tb.setVisibility(View.VISIBLE);
        tb.setGravity(Gravity.CENTER_HORIZONTAL);
        tb.setText(
                new StringBuilder("ALP:\n")
                .append(main)
                .append("/")
                .append(sub0_8)
                .toString()
        );
        // The listener receives this fragment, so it can read age, lagna and transitTime as set
        // above.
        tb.setOnClickListener(new NakshatraClickListener(this, rasi));

        // Appending then trimming means a sign with an empty label becomes just ALP, with no
        // leading space.
        importantNames[ascendantSign] =
                importantNames[ascendantSign]
                        + " "
                        + getResources().getString(R.string.ALP);
        importantNames[ascendantSign] =
                importantNames[ascendantSign].trim();

        // Sign index of the ascendant in division 0, passed with importantNames to setChartData.
        int ascendantLarge =
                (int) (rectMapper.divisionalLongitude(positions.ascendant, 0) / 30.0);
        String[] upagrahaLabels =
                getResources().getStringArray(R.array.divisions);

        double birthhourdoublenavamsha =
                birth.hour
                + ((double) birth.minute / 60)
                + ((double) birth.second / 3600);

        AscendantCalculator ascendantCalculator = new AscendantCalculator(getContext(), new SweDate(birth.year, birth.month, birth.day, birthhourdoublenavamsha), birth.longitude, birth.latitude, birth.timezone, birth.dst);
        int ascendant = ascendantCalculator.getThithi();

        // getLagnaIndex must stay within the rows of dagdhaTable.
        int[] dashasign = tables.dagdhaTable[ascendant];
        chartView.setChartData(importantNames,ascendantLarge, dashasign, 0, upagrahaLabels[0]);

        chartView.draw(canvas);

        // Chart styles 1 and 2 add tables.dp20Size to the height; other styles get a square of
        // screen width.
        int sizeDpTransit = 0;
        int chartStyle = calculator.getIntPreference("CHART_STYLE");
        if (chartStyle==1||chartStyle==2) sizeDpTransit = tables.dp20Size;

        int w = calculator.getScreenWidth();
        chart.addView(chartView, w, w + sizeDpTransit);

        LinearLayout completePage = view.findViewById(R.id.holder);
        completePage.removeAllViews();

        double longitude = lagna;

        ChartThemePalette tableData = new ChartThemePalette(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.chart_table_holder, null);
        // Thirteen row labels: header, ALP, planetTable[1] for the ascendant slot, R.array.planets
        // entries 0 to 8 for longitudes slots 1 to 9, and planetTable[11] for the lagna slot,
        // matching the 13 textGrid rows below.
        tableData.labelGrid = new String[13][1];
        tableData.labelGrid[0][0] = getResources().getString(R.string.name);
        tableData.labelGrid[1][0] = getResources().getString(R.string.ALP);
        tableData.labelGrid[2][0] = getResources().getStringArray(R.array.planetTable)[1];
        for (int i = 0; i < 9; i++) {
            tableData.labelGrid[3 + i][0] = getResources().getStringArray(R.array.planets)[i];
        }
        tableData.labelGrid[12][0] = getResources().getStringArray(R.array.planetTable)[11];
        // primaryStroke has one entry for the single label column, and secondaryStroke has one per
        // textGrid column: five here, four in the bhava table.
        tableData.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp80)};

        int retroNakshatra9;
        retroNakshatra9 = HoroUtils.getSignAt(calculator, longitude, 9);
        String[] rasi_full = calculator.getPlanetLabelsA();
        tableData.textGrid = new String[13][5];
        int c = 0;
        tableData.textGrid[c][0] = getResources().getString(R.string.Longitude);
        tableData.textGrid[c][1] = getResources().getString(R.string.star);
        tableData.textGrid[c][2] = getResources().getString(R.string.onlypada);
        tableData.textGrid[c][3] = getResources().getString(R.string.sookshma);
        tableData.textGrid[c][4] = getResources().getString(R.string.sublevels);

        c++;
        tableData.textGrid[c][0] = calculator.formatSignDegrees(longitude);
        tableData.textGrid[c][1] = getResources().getStringArray(R.array.stars)[calculator.toNakshatra(longitude)];
        tableData.textGrid[c][2] = getResources().getStringArray(R.array.padas)[calculator.toSubdivision(longitude)];
        tableData.textGrid[c][3] = "-";
        double minutesIntoPada= calculator.wrapValue(longitude*60,200);
        String periodChain = calculator.buildPeriodChain(
                5,
                retroNakshatra9,
                200,
                minutesIntoPada,
                rasi_full
        );
        tableData.textGrid[c][4] =
                rasi_full[retroNakshatra9]
                        + "/"
                        + periodChain;
        // Slots 1 to 9 show saptaANKY[i - 1] in column 3; the ascendant slot 0, the lagna slot 10
        // and the ALP row show a dash.
        int[] saptaANKY = {2,9,5,7,6,1,8,3,7};
        for (int i = 0; i < 11; i++) {
            c++;
            tableData.textGrid[c][0] = calculator.formatSignDegrees(longitudes[i]);
            tableData.textGrid[c][1] = getResources().getStringArray(R.array.stars)[calculator.toNakshatra(longitudes[i])];
            tableData.textGrid[c][2] = getResources().getStringArray(R.array.padas)[calculator.toSubdivision(longitudes[i])];
            if (i > 0 && i < 10) {
                tableData.textGrid[c][3] = String.valueOf(saptaANKY[i - 1]);
            } else {
                tableData.textGrid[c][3] = "-";
            }
            int j = HoroUtils.getSignAt(calculator, longitudes[i], 9);
            m60 = calculator.wrapValue(longitudes[i] * 60, 200);
            String chain = calculator.buildPeriodChain(
                    5,
                    j,
                    200,
                    m60,
                    rasi_full
            );
            String sub0_8_1 = rasi_full[j];
            tableData.textGrid[c][4] =
                    sub0_8_1
                            + "/"
                            + chain;
        }

        tableData.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp50), (int) getResources().getDimension(R.dimen.dp50), (int) getResources().getDimension(R.dimen.dp200) + (int) getResources().getDimension(R.dimen.dp160)};

        // The first table uses the ids table and freeze inside the separately inflated dialogView,
        // which is then added to holder; the bhava table uses table2 and freeze2 in this
        // fragment's own view.
        tableData.selectedColumn = R.id.table;
        tableData.selectedRow = R.id.freeze;

        completePage.addView(calculator.renderChartTable(dialogView, tableData));

        ChartThemePalette tableDataBhava = new ChartThemePalette(getContext());
        tableDataBhava.labelGrid = new String[13][1];
        tableDataBhava.labelGrid[0][0] = getResources().getString(R.string.bhava);
        // Rows 1 to 12 take bhavaDetails 0 to 11, so that array needs at least 12 entries.
        for (int i = 1; i < tableDataBhava.labelGrid.length; i++) {
            tableDataBhava.labelGrid[i][0] = getResources().getStringArray(R.array.bhavaDetails)[i - 1];
        }
        tableDataBhava.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp80)};
        // Maps k to the next index in the cycle of nine, with 8 wrapping to 0, so each chain
        // starts one after its label: k = 3 labels rasi_full[3] and starts the chain at 4.
        int[] prashnasign = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 0};
        rasi_full = calculator.getPlanetLabelsA();

        c = 0;
        tableDataBhava.textGrid = new String[13][4];
        tableDataBhava.textGrid[c][0] = getResources().getString(R.string.cusp);
        tableDataBhava.textGrid[c][1] = getResources().getString(R.string.star);
        tableDataBhava.textGrid[c][2] = getResources().getString(R.string.pada);
        tableDataBhava.textGrid[c][3] = getResources().getString(R.string.sublevels);

        // longitudes now holds house cusps read at indices 0 to 11, so getHouseCusps must return
        // at least 12 values.
        longitudes = chartCalculator.getHouseCusps();
        // c runs one behind i: row i shows cusp c
        for (int i = 1; i < tableDataBhava.textGrid.length; i++) {
            tableDataBhava.textGrid[i][0] = calculator.formatSignDegrees(longitudes[c]);
            tableDataBhava.textGrid[i][1] = getResources().getStringArray(R.array.stars)[calculator.toNakshatra(longitudes[c])];
            tableDataBhava.textGrid[i][2] = String.valueOf(calculator.toSubdivision(longitudes[c]) + 1);
            // k indexes prashnasign, so nakshatraOrder must yield 0 to 8.
            int k = tables.nakshatraOrder[HoroUtils.getSignAt(calculator, longitudes[c], 9)];
            m60 = calculator.wrapValue(longitudes[c] * 60, 200);
            String chain = calculator.buildPeriodChain(
                    5,
                    prashnasign[k],
                    200,
                    m60,
                    rasi_full
            );
            sub0_8 = rasi_full[k];
            tableDataBhava.textGrid[i][3] =
                    sub0_8
                            + "/"
                            + chain;
            c++;
        }

        tableDataBhava.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp110), (int) getResources().getDimension(R.dimen.dp50), (int) getResources().getDimension(R.dimen.dp200) + (int) getResources().getDimension(R.dimen.dp160)};

        tableDataBhava.selectedColumn = R.id.table2;
        tableDataBhava.selectedRow = R.id.freeze2;

        calculator.renderChartTable(view, tableDataBhava);

        return view;
    }

}
