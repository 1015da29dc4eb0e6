/*
 * Builds a natal chart and a transit chart from Julian-day extras passed in the Intent, then shows
 * both on screen. onCreate decodes each Julian day with SweDate into a calendar date and clock
 * time, feeds it to a ChartCalculator, and draws a rashi chart with the transit chart overlaid.
 * Below that it adds a table of natal and transit longitudes with star and pada, and then a
 * division-5 chart, also with the transit overlay. A per-star dasha table is added only for
 * certain stored users. buildDashaTable and its helpers read the astroUtils and settings fields,
 * which onCreate creates, and buildDashaTable fills the shared labels field.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import java.util.ArrayList;
import java.util.Arrays;

public class Dasha_Starting_Chart extends AppCompatActivity {

    /**
     * Created in onCreate; every helper below dereferences it, so no helper may be called before
     * onCreate has run.
     */
    public AstroUtils astroUtils;
    public ChartStyleConfig settings;
    /**
     * Filled by buildDashaTable with one entry per planet index 0..8 and read back by the same
     * method when it fills the lord columns.
     */
    public String[] labels;

    /**
     * Produces a 10-row table: a header row, then nine consecutive nakshatras, starting from the
     * lagna's star or from a star shifted along the dasha path in the title. Each star row lists
     * the houses it spans, its lord with that lord's owned houses, the lord's house, its
     * conjunctions and exchange, its aspects, and its own star lord. The grids go to
     * astroUtils.renderChartTable.
     */
    public final View buildDashaTable(String title, double lagna, double[] cusps13) {
        // Dasha level headers
        final String[] dashaHeaders = {"Dasha", "Bhukti", "Antara", "Prathyantara", "Sookshma"};
        // Split the hierarchical title into its nesting level (1-5)
        String[] levelParts = title.split("/");
        // The count of '/'-separated parts indexes dashaHeaders, so a title with 1 to 5 parts is
        // required; "A/B/C" gives level 3, "Antara".
        int dashaLevel = levelParts.length;

        // Sign index of each longitude
        int[] ascBhavas = new int[10];
        for (int i = 0; i < 10; i++) {
            // Integer division by 30 turns a longitude in [0,360) into a 0..11 sign index, e.g.
            // 95.0 gives 3. cusps13 must hold at least 10 entries.
            ascBhavas[i] = (int) (cusps13[i] / 30.0);
        }
        // ascBhavas[9] is the lagna sign
        int asc = ascBhavas[9];

        // For planets 0..6 the label carries the houses they own, counted from the lagna sign, so
        // the same planet shows different houses for different lagnas.
        labels = new String[9];
        for (int i = 0; i < 9; i++) {
            if (i < 7) {
                // Planet label: symbol + planet name + [houses it owns]
                StringBuilder label = new StringBuilder()
                        .append(settings.symbolNames[settings.weightTable[asc][i]])
                        .append(getResources().getStringArray(R.array.planets)[i]).append("[");
                String houses = "";
                if (i == 0) {
                    // Planet 0 owns sign 4 only: with asc 2 this gives 4 - 2 = 2, shown as house
                    // 3.
                    houses = String.valueOf(astroUtils.wrapIndex(4 - asc, 12) + 1);
                } else if (i == 1) {
                    houses = String.valueOf(astroUtils.wrapIndex(3 - asc, 12) + 1);
                } else {
                    if (i < 7) {
                        // Pairs of signs owned by planets 2..6
                        short[][] ownedSigns = {{0, 7}, {2, 5}, {8, 11}, {1, 6}, {9, 10}};
                        // Planets 2..6 own two signs each, shown as "first-second"; for planet 2
                        // with asc 0 the pair {0,7} gives "1-8".
                        houses = InputUtils.concat(String.valueOf(astroUtils.wrapIndex(ownedSigns[i - 2][0] - asc, 12) + 1), "-")
                                .append(astroUtils.wrapIndex(ownedSigns[i - 2][1] - asc, 12) + 1)
                                .toString();
                    }
                }
                labels[i] = label.append(houses).append("]").toString();
            } else {
                // Indices 7 and 8 get only the plain planet name, with no symbol and no owned
                // houses.
                labels[i] = getResources().getStringArray(R.array.planets)[i];
            }
        }

        ChartThemePalette tabledata = new ChartThemePalette(this);
        final View convertView = getLayoutInflater().inflate(R.layout.chart_table_holder, null);
        // One label column and seven text columns; row 0 holds headers built from the current
        // dasha level, and rows 1..9 hold the nine stars.
        tabledata.labelGrid = new String[10][1];
        tabledata.textGrid = new String[10][7];

        tabledata.labelGrid[0][0] = dashaHeaders[dashaLevel - 1] + " Star";
        tabledata.textGrid[0][0] = "Bhava of " + dashaHeaders[dashaLevel - 1] + " Star";
        tabledata.textGrid[0][1] = dashaHeaders[dashaLevel - 1] + " Lord with its Bhava Lordship";
        tabledata.textGrid[0][2] = dashaHeaders[dashaLevel - 1] + " Lord's Bhava Position";
        tabledata.textGrid[0][3] = dashaHeaders[dashaLevel - 1] + " Lord Conjunct Planet or in Exchange";
        tabledata.textGrid[0][4] = dashaHeaders[dashaLevel - 1] + " Lord aspected Bhava and Planets";
        tabledata.textGrid[0][5] = dashaHeaders[dashaLevel - 1] + " Lord's Star dispositor";
        tabledata.textGrid[0][6] = dashaHeaders[dashaLevel - 1] + " Lord's Star dispositor's Position";

        // The star containing the given longitude is the starting row when the title holds a
        // single level.
        int nak = astroUtils.toNakshatra(lagna);
        // For deeper levels, navigate through nakshatra sub-positions using the title path
        String[] titleLevels = title.split(" ")[0].split("/");
        ArrayList<String> parts = new ArrayList<>(Arrays.asList(titleLevels));
        // For nested levels, the offset is computed from the lord of the starting star, and the
        // computation consumes entries of parts.
        if (parts.size() > 1) {
            nak += computeStarLordOffset(
                    getResources().getStringArray(R.array.planets)[settings.nakshatraOrder[astroUtils.wrapIndex(nak, 9)]],
                    parts
            );
        }

        // Keeps the starting star within 0..26 before the loop reads the stars array with it.
        nak = astroUtils.wrapIndex(nak, 27);
        for (int m = 1; m < 10; m++) {
            tabledata.labelGrid[m][0] = getResources().getStringArray(R.array.stars)[nak];
            // Each star spans 800 arc minutes and each sign spans 1800, so star 2 gives x = 1600,
            // st = 0 and ed = (1600 + 798) / 1800 = 1.
            int x = nak * 800;
            // Longitude range covered by this nakshatra (in sign numbers)
            int st = (int) (x / 60.0 / 30.0);
            int ed = (int) ((x + 798) / 60.0 / 30.0);
            tabledata.textGrid[m][0] = String.valueOf(astroUtils.wrapIndex(st - asc, 12) + 1);
            // A star that straddles a sign boundary lists both houses, e.g. "1, 2" for the case
            // above with asc 0.
            if (ed != st) {
                tabledata.textGrid[m][0] = tabledata.textGrid[m][0] + ", "
                        + (astroUtils.wrapIndex(ed - asc, 12) + 1);
            }

            // nakshatra lord (dispositor of this star)
            int nakLord = settings.nakshatraOrder[astroUtils.wrapIndex(nak, 9)];
            // The star lord comes from nakshatraOrder at index nak mod 9; its entries must stay
            // within 0..8 because they index labels and ascBhavas.
            tabledata.textGrid[m][1] = labels[nakLord]; // label with its bhava
            // house position of the nakshatra lord
            tabledata.textGrid[m][2] = String.valueOf(astroUtils.wrapIndex(ascBhavas[nakLord] - asc, 12) + 1);
            // planets conjunct with nakshatra lord
            String planets = "";
            // Every other planet in the same sign as the star lord is appended, space-separated.
            for (int h = 0; h < 9; h++) {
                if (h != nakLord)
                    if (ascBhavas[nakLord] == ascBhavas[h]) {
                        planets = InputUtils.concat(planets, " ").append(getResources().getStringArray(R.array.planets)[h]).toString();
                    }
            }
            // planet in exchange with nakshatra lord
            int signLord = settings.signDivisions[ascBhavas[nakLord]];
            // The planet ruling the lord's sign is appended only when that planet's own sign is in
            // turn ruled by the lord, i.e. a mutual exchange.
            tabledata.textGrid[m][3] = new StringBuilder().append(planets.trim()).append(" ")
                    .append(settings.signDivisions[ascBhavas[signLord]] == nakLord ? getResources().getStringArray(R.array.planets)[signLord] : "")
                    .toString();
            // bhava opposite to nakshatra lord's sign
            tabledata.textGrid[m][4] = String.valueOf(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 6, 12) + 1);
            // special aspects of the nakshatra lord: bhavas, then planets in them
            switch (nakLord) {
                // Starts from the opposite (7th) house, then adds offsets 3 and 7 (the 4th and 8th
                // houses), then the planets occupying those two signs.
                case 2: // 4th and 8th
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 3, 12) + 1).toString();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 7, 12) + 1).toString();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 3, 12), ascBhavas)).toString().trim();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 7, 12), ascBhavas)).toString();
                    break;
                // Indices 4, 7 and 8 share offsets 4 and 8 (the 5th and 9th houses); with the lord
                // in house 1 this column reads "7 5 9".
                case 4:
                case 7:
                case 8: // 5th and 9th
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 4, 12) + 1).toString();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 8, 12) + 1).toString();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 4, 12), ascBhavas)).toString().trim();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 8, 12), ascBhavas)).toString();
                    break;
                // Offsets 2 and 9 add the 3rd and 10th houses from the lord; other indices keep
                // only the opposite house.
                case 6: // 3rd and 10th
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 2, 12) + 1).toString();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(astroUtils.wrapIndex(ascBhavas[nakLord] - asc + 9, 12) + 1).toString();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 2, 12), ascBhavas)).toString().trim();
                    tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 9, 12), ascBhavas)).toString();
                    break;
                default:
                    break;
            }
            // planets in the sign opposite to the nakshatra lord
            tabledata.textGrid[m][4] = InputUtils.concat(tabledata.textGrid[m][4], " ").append(joinPlanetNames(nakLord, astroUtils.wrapIndex(ascBhavas[nakLord] + 6, 12), ascBhavas)).toString().trim();
            // Dispositor of the nakshatra lord's star
            tabledata.textGrid[m][5] = labels[settings.nakshatraOrder[HoroUtils.getSignAt(astroUtils, cusps13[nakLord], 9)]];
            // The star lord of the nakshatra lord's own longitude supplies column 5's label and
            // column 6's house; both columns use the same index expression, so they always name
            // the same planet.
            tabledata.textGrid[m][6] = String.valueOf(astroUtils.wrapIndex(ascBhavas[settings.nakshatraOrder[HoroUtils.getSignAt(astroUtils, cusps13[nakLord], 9)]] - asc, 12) + 1);
            // Moves on to the next star, with 26 wrapping to 0, so the nine rows can run past the
            // end of the zodiac.
            nak = astroUtils.wrapIndex(nak + 1, 27);
        }
        tabledata.primaryFill = new int[]{settings.dp30Size * 2};
        tabledata.secondaryFill = new int[]{settings.dp30Size * 2};
        tabledata.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp90)};
        tabledata.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp120)};
        tabledata.selectedColumn = R.id.table;
        tabledata.selectedRow = R.id.freeze;

        // The table is rendered into a freshly inflated chart_table_holder that is separate from
        // this activity's content view.
        return astroUtils.renderChartTable(convertView, tabledata);

    }

    /**
     * getThithi of the birth moment, computed at the birth place, indexes settings.dagdhaTable, so
     * the value returned must lie within that table's bounds.
     */
    public final int[] getDagdhaRashi(ChartCalculator p) {
        ChartCalculator.BirthData place = p.birth;
        int dashaSignAsc = new AscendantCalculator(this, p.result.dateTime, place.longitude, place.latitude,
                place.timezone, place.dst).getThithi();
        return settings.dagdhaTable[dashaSignAsc];
    }

    // Recursively offsets the star index along the path of dasha lords
    public final int computeStarLordOffset(String starLord, ArrayList<String> pathList) {
        // The head of pathList is the sub-lord reached from starLord at this level of recursion.
        String subDivLord = pathList.get(0);
        // star lords in Vimshottari dasha order
        String[] orderedVimshottariLords = {
                getResources().getStringArray(R.array.planets)[8],
                getResources().getStringArray(R.array.planets)[5],
                getResources().getStringArray(R.array.planets)[0],
                getResources().getStringArray(R.array.planets)[1],
                getResources().getStringArray(R.array.planets)[2],
                getResources().getStringArray(R.array.planets)[7],
                getResources().getStringArray(R.array.planets)[4],
                getResources().getStringArray(R.array.planets)[6],
                getResources().getStringArray(R.array.planets)[3],
        };
        // The position of starLord in the nine-lord cycle; every later step counts forward from
        // here.
        int startPosition = -1;

        for (int i = 0; i < 9; i++) {
            if (orderedVimshottariLords[i].equals(starLord)) {
                startPosition = i;
                break;
            }
        }
        // distance from the star lord to the sub lord (9 when not found)
        int offset;
        // Counts forward steps around the cycle until the sub-lord appears; if the sub-lord is two
        // places after starLord, offset ends at 2.
        for (offset = 0; offset < 9; offset++) {
            int currentIndex = astroUtils.wrapIndex(startPosition + offset, 9);
            if (orderedVimshottariLords[currentIndex].equals(subDivLord)) {
                break;
            }
        }
        // Each step is scaled by 10 before being reduced modulo 27 below, so a 2-step distance
        // contributes 20.
        offset *= 10;
        String nextLord = pathList.get(0);
        // Removes the head from the caller's list, so the ArrayList built in buildDashaTable is
        // shortened as recursion proceeds.
        pathList.remove(0);
        // Recursion stops once a single entry remains, so the last path element is never used as a
        // sub-lord. For ["A","B","C"], A is measured from the star lord, B is measured from A, and
        // C is skipped.
        if (pathList.size() > 1) {
            offset += computeStarLordOffset(nextLord, pathList);
        }
        // Example: a nested step of 3 gives 30, which wraps to 3; the outer total of 20 + 3 = 23
        // stays 23.
        offset = astroUtils.wrapIndex(offset, 27);
        return offset;
    }

    /**
     * Collects the names of planets 0..8, other than excludeIndex, whose sign index equals bhavas,
     * space-separated and trimmed; the result is an empty string when none match.
     */
    public final String joinPlanetNames(int excludeIndex, int bhavas, int[] ascBhavas) {
        String result = "";
        for (int h = 0; h < 9; h++) {
            if (h != excludeIndex)
                if (bhavas == ascBhavas[h]) {
                    result = InputUtils.concat(result, " ").append(getResources().getStringArray(R.array.planets)[h]).toString();
                }
        }
        return result.trim();
    }

    /**
     * Returns an array one longer than src, with src[9] first and src[0..8] in slots 1..9; src
     * must hold at least 10 entries. Any slot past 10 stays 0.0.
     */
    public final double[] extendLongitudes(double lagna, double[] src) {
        double[] result = new double[src.length + 1];
        result[0] = src[9];
        for (int i = 0; i < 9; i++) {
            result[i + 1] = src[i];
        }
        // A lagna of exactly 0.0 leaves slot 10 at 0.0, which is how the transit call uses it.
        if (lagna != 0.0) result[10] = lagna;
        return result;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_table_holder);
        astroUtils = new AstroUtils(this);
        settings = new ChartStyleConfig(Dasha_Starting_Chart.this);

        // Keeps the display awake while this screen is shown only when the "screenON" preference
        // is set, and clears the flag otherwise.
        if (astroUtils.getBooleanPreference("screenON")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Absent extras default to 0.0, and an absent title leaves header null.
        String header = getIntent().getStringExtra("title");
        // JDE used for the transit chart
        double JDE = getIntent().getDoubleExtra("JDE", 0.0);
        // Natal birth JDE
        double natalJde = getIntent().getDoubleExtra("Natal_JDE", 0.0);
        double longitude = getIntent().getDoubleExtra("Natal_placeLongitude", 0.0);
        double latitude = getIntent().getDoubleExtra("Natal_placeLatitude", 0.0);
        double timezone = getIntent().getDoubleExtra("Natal_timezone", 0.0);
        double dst = getIntent().getDoubleExtra("Natal_dst", 0.0);

        SweDate jd = new SweDate();

        // Decode JDE into components for natal birth chart calculation
        jd.setJulDay(natalJde);
        // Splits the decimal hour into h, m and s: 13.5125 gives h = 13, mf = 30.75, m = 30 and
        // seconds = 45.
        double hourDec = jd.getHour();
        int h = (int) hourDec;
        double mf = (hourDec - h) * 60.0;
        int m = (int) mf;
        // Build the natal (birth) chart
        ChartCalculator natal = new ChartCalculator(Dasha_Starting_Chart.this, jd.getDay(), jd.getMonth(), jd.getYear(), h, m, (int) ((mf - m) * 60.0), longitude, latitude, timezone, dst);
        natal.computePlanets();  // compute all planetary longitudes
        natal.computeLagna();    // compute ascendant (lagna)

        // Decode the transit JDE to build the current-time chart
        jd.setJulDay(JDE);
        hourDec = jd.getHour();
        h = (int) hourDec;
        mf = (hourDec - h) * 60.0;
        m = (int) mf;

        // The transit chart reuses the natal place, timezone and dst, so only the moment changes
        // between the two charts.
        ChartCalculator present = new ChartCalculator(Dasha_Starting_Chart.this, jd.getDay(), jd.getMonth(), jd.getYear(), h, m, (int) ((mf - m) * 60.0), longitude, latitude, timezone, dst);
        present.computePlanets();
        present.computeLagna();
        ChartLabelBuilder chartLabelBuilder = new ChartLabelBuilder(Dasha_Starting_Chart.this);
        ChartCalculator.ChartResult natalResult = natal.result;
        // The natal chart gets divisional labels that include the lagna, while the transit overlay
        // gets symbol labels, which take no lagna.
        String[] natalLabels = chartLabelBuilder.buildDivisionalLabels(0, natalResult.retrograde, natalResult.combustion, natalResult.lagna, natalResult.cusps);
        ChartCalculator.ChartResult presentResult = present.result;
        String[] presentLabels = chartLabelBuilder.buildSymbolLabels(0, presentResult.retrograde, presentResult.combustion, presentResult.cusps);
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Draw the rashi chart with the transit overlay
        ChartView chartView = new ChartView(Dasha_Starting_Chart.this);
        // Dividing the ascendant by 30 gives its sign index, 0..11.
        chartView.setChartData(natalLabels, (int) (natalResult.ascendant / 30.0), getDagdhaRashi(natal), 0
                , getResources().getString(R.string.rashiChart) + '\n' + astroUtils.formatDateWithMonthName(JDE));
        chartView.setSecondaryChartData(presentLabels, (int) (presentResult.ascendant / 30.0), 0, null);
        chartView.draw(c);
        LinearLayout layout = findViewById(R.id.chart);
        layout.removeAllViews();
        // The chart is added as a square whose side is the screen width.
        layout.addView(chartView, astroUtils.getScreenWidth(), astroUtils.getScreenWidth());
        LinearLayout holder = findViewById(R.id.holder);
        holder.removeAllViews();
        // The natal copy places the lagna in slot 10; the transit copy passes 0.0, so its slot 10
        // stays 0.0.
        double[] cusps14 = extendLongitudes(natalResult.lagna, natalResult.cusps);
        double[] cusps14Present = extendLongitudes(0.0, presentResult.cusps);

        final DivisionalChartCalculator obj = new DivisionalChartCalculator(Dasha_Starting_Chart.this);
        {
            // First table: natal and transit planetary positions
            ChartThemePalette tabledata = new ChartThemePalette(this);
            final View convertView = getLayoutInflater().inflate(R.layout.chart_table_holder, null);
            // One row label per longitude plus a header, read from planetTable, which must have at
            // least that many entries.
            tabledata.labelGrid = new String[cusps14.length + 1][1];
            for (int m2 = 0; m2 < tabledata.labelGrid.length; m2++) {
                tabledata.labelGrid[m2][0] = getResources().getStringArray(R.array.planetTable)[m2];
            }
            tabledata.primaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp80)};

            tabledata.primaryFill = new int[]{settings.dp30Size,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2,
                    settings.dp30Size * 2};
            // Rows alternate after the header, natal on odd rows and transit on even rows. The
            // extra final row holds a "transit" label with blank cells.
            tabledata.primaryMarker = new int[cusps14.length * 2 + 1];

            tabledata.textGrid = new String[cusps14.length * 2 + 1][4];
            tabledata.textGrid[0][2] = getResources().getString(R.string.star);
            tabledata.textGrid[0][3] = getResources().getString(R.string.onlypada);
            tabledata.primaryMarker[cusps14.length * 2] = settings.highlightColor;
            tabledata.textGrid[cusps14.length * 2][0] = getResources().getString(R.string.transit);
            tabledata.textGrid[cusps14.length * 2][1] = " ";
            tabledata.textGrid[cusps14.length * 2][2] = " ";
            tabledata.textGrid[cusps14.length * 2][3] = " ";
            tabledata.textGrid[0][0] = " ";
            tabledata.textGrid[0][1] = getResources().getString(R.string.Longitude);

            // Track separate counters for natal and transit longitude arrays
            int transitIdx = 0;
            int natalIdx = 0;
            // With 10 cusps, cusps14 has 11 entries and textGrid 23 rows; this loop writes natal
            // rows 1, 3, ..., 21.
            for (int m2 = 1; m2 < tabledata.textGrid.length; m2 += 2) {
                tabledata.primaryMarker[m2] = 0;
                double divisionalLongitude = obj.divisionalLongitude(cusps14[natalIdx], 0);
                tabledata.textGrid[m2][1] = astroUtils.formatSignDegrees(divisionalLongitude);
                tabledata.textGrid[m2][0] = getResources().getString(R.string.natal);
                tabledata.textGrid[m2][2] = getResources().getStringArray(R.array.stars)[astroUtils.toNakshatra(divisionalLongitude)];
                tabledata.textGrid[m2][3] = getResources().getStringArray(R.array.padas)[astroUtils.toSubdivision(divisionalLongitude)];
                natalIdx++;
            }
            // This loop stops two rows short, writing transit rows 2..20 from
            // cusps14Present[0..9]; the transit lagna slot falls on the blank final row.
            for (int m2 = 1; m2 < tabledata.textGrid.length - 2; m2 += 2) {
                tabledata.primaryMarker[m2 + 1] = settings.highlightColor;
                double divisionalLongitude = obj.divisionalLongitude(cusps14Present[transitIdx], 0);
                tabledata.textGrid[m2 + 1][1] = astroUtils.formatSignDegrees(divisionalLongitude);
                tabledata.textGrid[m2 + 1][0] = getResources().getString(R.string.transit);
                tabledata.textGrid[m2 + 1][2] = getResources().getStringArray(R.array.stars)[astroUtils.toNakshatra(divisionalLongitude)];
                tabledata.textGrid[m2 + 1][3] = getResources().getStringArray(R.array.padas)[astroUtils.toSubdivision(divisionalLongitude)];
                transitIdx++;
            }

            tabledata.secondaryStroke = new int[]{(int) getResources().getDimension(R.dimen.dp70), (int) getResources().getDimension(R.dimen.dp120) + (int) getResources().getDimension(R.dimen.dp10), (int) getResources().getDimension(R.dimen.dp120) + (int) getResources().getDimension(R.dimen.dp20), (int) getResources().getDimension(R.dimen.dp60)};
            tabledata.selectedColumn = R.id.table;
            tabledata.selectedRow = R.id.freeze;
            holder.addView(astroUtils.renderChartTable(convertView, tabledata));
        }
        // The dasha table is added under the rashi chart only when the stored emailID matches one
        // of two fixed values; it passes natal cusps[1] as the starting longitude.
        if (astroUtils.getStringPreference("emailID").equals("first.user@mail.example") || astroUtils.getStringPreference("emailID").equals("second.user@mail.example")) {
            layout.addView(buildDashaTable(header, natalResult.cusps[1], natalResult.cusps));
        }
        // Division 5 chart with natal planets and transit overlay
        String[] divisionLabels = chartLabelBuilder.buildDivisionalLabels(5, natalResult.retrograde,
                natalResult.combustion, natalResult.lagna, natalResult.cusps);
        // Division 5 repeats the rashi layout: natal divisional labels with a transit symbol
        // overlay.
        String[] divisionPresentLabels = chartLabelBuilder.buildSymbolLabels(5,
                presentResult.retrograde, presentResult.combustion, presentResult.cusps);
        b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        c = new Canvas(b);
        chartView = new ChartView(Dasha_Starting_Chart.this);
        // The natal and transit ascendant signs come from the undivided ascendants, as in the
        // rashi chart.
        chartView.setChartData(divisionLabels, (int) (natalResult.ascendant / 30.0),
                getDagdhaRashi(natal), 0, getResources().getStringArray(R.array.divisions)[5]);
        chartView.setSecondaryChartData(divisionPresentLabels, (int) (presentResult.ascendant / 30.0), 0, null);
        chartView.draw(c);
        layout = findViewById(R.id.chartAfterTable);
        layout.removeAllViews();
        layout.addView(chartView, astroUtils.getScreenWidth(),
                astroUtils.getScreenWidth());
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_back) {
            onBackPressed();
        } else if (item.getItemId() == R.id.screenShot) {
            LinearLayout v = findViewById(R.id.parent);
            // The layout is measured before its screenshot is shared, together with the window
            // background drawable.
            v.measure(0, 0);

            Drawable screenBg = getWindow().getDecorView().getBackground();

            astroUtils.shareLayoutScreenshot(v, screenBg, Dasha_Starting_Chart.this);
        }
        // Returns true for every item, including items neither branch handles.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        finish();
    }
}
