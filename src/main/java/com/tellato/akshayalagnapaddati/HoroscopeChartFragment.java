/*
 * Builds a view with an eleven-row longitude table and a rasi chart for the date and time in the
 * fragment arguments, using the default place from AstroUtils. A ChartCalculator supplies the
 * ascendant, cusps and lagna for both the table rows and the chart labels. An AscendantCalculator
 * run one second later supplies the index into ChartStyleConfig.dagdhaTable. AstroUtils renders
 * the table into the inflated layout before the ChartView is added to its chart container.
 */
package com.tellato.akshayalagnapaddati;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.Locale;

public class HoroscopeChartFragment extends Fragment {

    public AstroUtils astroUtils;
    public ChartStyleConfig tableData;

    /**
     * getArguments() must be non-null; keys absent from the Bundle read as 0 or 0.0.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        astroUtils = new AstroUtils(getContext());
        tableData = new ChartStyleConfig(getContext());

        View childLayout;
        //set the view for the long planet details table
        ChartThemePalette planetTable;

        int year = getArguments().getInt("year");
        int month = getArguments().getInt("month");
        int day = getArguments().getInt("day");
        // The fractional hour is split by truncation, so 14.25 gives hour 14, dmin 15.0, min 15,
        // sec 0.0 and second 0; any part below a whole second is dropped.
        double time = getArguments().getDouble("hour");
        int hour = (int) time;
        double dmin = (time - hour) * 60.0;
        int min =  (int) dmin;
        double sec = (dmin - min) * 60.0;
        int second = (int) sec;

        // Each getAsDouble result is unboxed, so the longitude, latitude, gmt and dst entries must
        // all be present; gmt is passed with its sign flipped.
        ContentValues el = astroUtils.loadDefaultPlaceData();

        ChartCalculator cc = new ChartCalculator(getContext(), day, month, year,
                hour,min,second, el.getAsDouble("longitude"), el.getAsDouble("latitude"),
                el.getAsDouble("gmt") * -1, el.getAsDouble("dst"));
        cc.computePlanets();
        cc.computeLagna();

        // Index 0 holds the ascendant, 1 to 9 hold cusps[0..8] and 10 holds result.lagna. These 11 values
        // fill table rows 1 to 11.
        double[] planetLongitudes = new double[11];
        System.arraycopy(cc.result.cusps, 0, planetLongitudes, 1, 9);
        planetLongitudes[0] = cc.result.ascendant; planetLongitudes[10] = cc.result.lagna;

        planetTable = new ChartThemePalette(getContext());
        childLayout = inflater.inflate(R.layout.chart_table_holder, null);

        ChartThemePalette table = planetTable;

        // Twelve single-column row labels come from the first twelve entries of
        // R.array.planetTable, one for each textGrid row.
        planetTable.labelGrid = new String[12][1];
        for (int i = 0; i < planetTable.labelGrid.length; i++)
            planetTable.labelGrid[i][0] = this.getResources().getStringArray(R.array.planetTable)[i];
        planetTable.primaryStroke = new int[]{
                (int)this.getResources().getDimension(R.dimen.dp80),
        };

        planetTable.textGrid = new String [12][5];

        planetTable.textGrid[0][1] = this.getResources().getString(R.string.star);
        planetTable.textGrid[0][2] = this.getResources().getString(R.string.onlypada);
        planetTable.textGrid[0][3] = this.getResources().getString(R.string.pushkaraBhaga);
        planetTable.textGrid[0][4] = this.getResources().getString(R.string.mrityuBhaga);
        planetTable.textGrid[0][0] = this.getResources().getString(R.string.Longitude);

        // Rows 1 to 11 read planetLongitudes[0] to [10], so that array must stay one shorter than
        // textGrid's row count.
        for (int i  = 1; i < planetTable.textGrid.length; i++){
            double pLong = planetLongitudes[i-1];
            planetTable.textGrid[i][0] = astroUtils.formatSignDegrees(pLong);
            planetTable.textGrid[i][1] = getResources().getStringArray(R.array.stars)[astroUtils.toNakshatra(pLong)];
            planetTable.textGrid[i][2] = getResources().getStringArray(R.array.padas)[astroUtils.toSubdivision(pLong)];
            // Locale.US keeps a period as the decimal separator whatever the device locale is, and
            // the value is shown with three decimals.
            planetTable.textGrid[i][3] = String.format(Locale.US, "%2.3f", astroUtils.getSignDeviationY(pLong));
            planetTable.textGrid[i][4] = String.format(Locale.US, "%2.3f", astroUtils.getSignDeviationX(pLong));
        }

        // The second of these three widths adds dp10 to dp120.
        table.secondaryStroke = new int[]{
                (int) this.getResources().getDimension(R.dimen.dp120),
                (int) this.getResources().getDimension(R.dimen.dp120) + (int) this.getResources().getDimension(R.dimen.dp10),
                (int) this.getResources().getDimension(R.dimen.dp60),
        };
        table.selectedColumn = R.id.table;
        table.selectedRow = R.id.freeze;

        //this function renders the planet long details table
        childLayout = astroUtils.renderChartTable(childLayout,planetTable);

        // one second past the given time
        SweDate date = new SweDate(year, month, day, time + 0.0002777777777777778);

        // lagnaIndex selects the dagdhaTable entry passed to the chart, so it must stay within that
        // array.
        int lagnaIndex = new AscendantCalculator(getContext(), date,
                el.getAsDouble("longitude"), el.getAsDouble("latitude"),
                el.getAsDouble("gmt") * -1, el.getAsDouble("dst")).getThithi();

        // Get Chart Data
        String[] divisionData = new ChartLabelBuilder(getContext()).buildDivisionalLabels(0,
                cc.result.retrograde, cc.result.combustion, cc.result.lagna, cc.result.cusps);

        //rasi chart
        LinearLayout layout = childLayout.findViewById(R.id.chart);
        // Clears the chart container so that only the ChartView added below remains in it.
        layout.removeAllViews();

        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ChartView chartView = new ChartView(getContext());
        // The sign index truncates ascendant / 30, so an ascendant of 75.0 degrees gives 2.
        // Division 0 and the first R.array.divisions entry label the chart.
        chartView.setChartData(divisionData, (int) (cc.result.ascendant / 30.0),
                tableData.dagdhaTable[lagnaIndex], 0,
                getContext().getResources().getStringArray(R.array.divisions)[0]);
        chartView.draw(canvas);

        int marginTop = 0;
        // Chart styles 1 and 2 get tableData.dp20Size of extra height; every other style gets
        // none.
        int chartStyle = astroUtils.getIntPreference("CHART_STYLE");
        if (chartStyle == 1 || chartStyle == 2) marginTop = tableData.dp20Size;

        int windowWidth = astroUtils.getScreenWidth();

        // Width and height both come from the screen width, plus the margin, so a 1080-pixel
        // screen with style 1 and a dp20Size of 60 gives 1080 by 1140.
        layout.addView(chartView, windowWidth, windowWidth + marginTop);

        return childLayout;
    }
}
