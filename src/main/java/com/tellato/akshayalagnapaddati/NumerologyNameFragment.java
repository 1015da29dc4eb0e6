/*
 * Fragment that shows numerology results for a name and a chart marked with an ALP position.
 * onCreateView reads birth and transit details from the arguments, builds the birth chart, and
 * moves the ascendant on by the time elapsed to get currentLongitude. That sign heads a run of
 * twelve sign labels, and the chart is drawn with it marked. updateNumerology fills the name, day
 * and date sums and re-attaches the two name watchers, and it runs again whenever a "Prashna" user
 * edits the name.
 */
package com.tellato.akshayalagnapaddati;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public class NumerologyNameFragment extends Fragment{
    /**
     * Division index 0 is used for the divisional labels, the ascendant's divisional longitude and
     * the chart title lookup.
     */
    public static final int initialIndex = 0;
    /**
     * Stays −1 until updateNumerology sets it to a sign index from 0 to 11.
     */
    public int signIndex = -1;
    public AstroUtils calc;
    public ChartStyleConfig settings;
    public BirthData birthData;
    public BirthData transitData;
    /**
     * The ALP longitude in degrees, written twice in onCreateView and always in [0, 360)
     * afterwards.
     */
    public double currentLongitude;
    public View rootview;
    /**
     * The watchers are kept so each updateNumerology call can detach the previous pair before
     * adding new ones; otherwise every call would stack another listener on each field.
     */
    private TextWatcher checkWatcher;
    private TextWatcher matchWatcher;
    /**
     * Plain holder of date, time and place values read from the arguments, used for both the birth
     * and the transit moment.
     */
    public final class BirthData {
        public int day;
        public int month;
        public int year;
        public int hour;
        public int minute;
        public int second;
        public double placeLongitude;
        public double placeLatitude;
        public double timezone;
        public double dst;
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        calc = new AstroUtils(this.getContext());
        settings = new ChartStyleConfig(getContext());
        rootview = inflater.inflate(R.layout.numerology_name, null);
        final TextView nameview;
        nameview = rootview.findViewById(R.id.name);
        nameview.setText(getArguments().getString("name"));
        // The comparison ignores case, so "prashna" also reveals the name entry.
        if (nameview.getText().toString().equalsIgnoreCase("Prashna")){
            rootview.findViewById(R.id.enter_n).setVisibility(View.VISIBLE);
            ((EditText)rootview.findViewById(R.id.enter_name)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                // Each edit recomputes every sum and copies the text into the name view; an empty
                // edit is sent on and updateNumerology turns it into "0".
                public void afterTextChanged(Editable s) {
                    updateNumerology(s.toString());
                    nameview.setText(s.toString());
                }
            });
        }
        // Bundle.getInt and getDouble return 0 for a missing key, so absent arguments give zeros
        // rather than errors.
        birthData = new BirthData();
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
        transitData = new BirthData();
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
        // The chart is built from the birth data only; the transit data is used just to measure
        // elapsed time.
        ChartCalculator chart = new ChartCalculator(getContext(), birthData.day, birthData.month, birthData.year, birthData.hour, birthData.minute, birthData.second, birthData.placeLongitude, birthData.placeLatitude, birthData.timezone, birthData.dst);
        chart.computePlanets();
        chart.computeLagna();
        // The time is turned into decimal hours, so 10:30:00 gives 10.5.
        double birthUT = birthData.hour + birthData.minute / 60.0 + birthData.second / 3600.0;
        double transitUT = transitData.hour + transitData.minute / 60.0 + transitData.second / 3600.0;
        // Subtracting the two Julian day numbers below gives the elapsed days between birth and
        // transit.
        SweDate birthJD = new SweDate(birthData.year, birthData.month, birthData.day, birthUT);
        SweDate transitJD = new SweDate(transitData.year, transitData.month, transitData.day, transitUT);
        // With an age above 0, the offset is age less one plus the elapsed days turned into
        // minutes (×1440) over 12, as in ALPTab. Otherwise it is elapsed days over 365.2462, so
        // 730.4924 days gives 2.0.
        double birthTemp = 0.0;
        if (getArguments().getInt("age") > 0)
            birthTemp = (getArguments().getInt("age") - 1 + (transitJD.getJulDay() - birthJD.getJulDay()) * 24.0 * 60.0 / 12.0);
        else
            birthTemp = (transitJD.getJulDay() - birthJD.getJulDay()) / 365.2462;
        // Moves the birth ascendant 3 degrees per unit of birthTemp. The result must lie in [0,
        // 360) so the sign index below stays within 0–11.
        currentLongitude = calc.wrapValue(birthTemp * 3.0 + chart.result.ascendant, 360);
        // Whole 30° signs: 95° gives sign 3.
        final int moonSign = (int) (currentLongitude / 30.0);
        updateNumerology(((TextView)rootview.findViewById(R.id.name)).getText().toString());
        TextView[] navamshas = new TextView[] {
                rootview.findViewById(R.id.sign1), rootview.findViewById(R.id.sign2),
                rootview.findViewById(R.id.sign3), rootview.findViewById(R.id.sign4),
                rootview.findViewById(R.id.sign5), rootview.findViewById(R.id.sign6),
                rootview.findViewById(R.id.sign7), rootview.findViewById(R.id.sign8),
                rootview.findViewById(R.id.sign9), rootview.findViewById(R.id.sign10),
                rootview.findViewById(R.id.sign11), rootview.findViewById(R.id.sign12)
        };
        final String[] signNames = getResources().getStringArray(R.array.sign);
        // The first view shows the ALP sign and the next ones follow in order, wrapping around, so
        // sign 10 gives 10, 11, 0, 1 and so on.
        navamshas[0].setText(signNames[moonSign]);
        for (int i = 1; i < navamshas.length; i++){
            navamshas[i].setText(signNames[calc.wrapIndex(moonSign + i, 12)]);
        }
        // There are eleven slots: the ascendant in slot 0, the cusps from slot 1, and the lagna in
        // slot 10. The arraycopy throws if cusps has more than ten entries.
        double[] navamshaLongitudes = new double[11];
        navamshaLongitudes[0] = chart.result.ascendant;
        System.arraycopy(chart.result.cusps, 0, navamshaLongitudes, 1, chart.result.cusps.length);
        chart.computeLagna();
        navamshaLongitudes[10] = chart.result.lagna;
        LinearLayout chartLayout = rootview.findViewById(R.id.chart);
        chartLayout.removeAllViews();
        // A 10×10 bitmap gives draw() a canvas for one pass; the view itself is what gets added to
        // the layout.
        Bitmap chartImage = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Canvas chartCanvas = new Canvas(chartImage);
        DivisionalChartCalculator divisional = new DivisionalChartCalculator(this.getContext());
        ChartLabelBuilder planetPositionBuilder = new ChartLabelBuilder(getContext());
        ChartView chartView = new ChartView(this.getContext());
        // The labels come back indexed by sign from 0 to 11, which is why texts[alpSign] can be
        // marked below.
        String[] texts = planetPositionBuilder.buildDivisionalLabels(initialIndex, chart.result.retrograde, chart.result.combustion, navamshaLongitudes[10], chart.result.cusps);
        // navamshaLongitudes[0] is the same ascendant used above, so this gives the same
        // longitude and alpSign matches moonSign.
        currentLongitude = calc.wrapValue(birthTemp * 3.0 + navamshaLongitudes[0], 360);
        int alpSign = (int) (currentLongitude / 30.0);
        // Mark the sign that holds the ALP longitude
        texts[alpSign] = (texts[alpSign] + " " + getResources().getString(R.string.ALP)).trim();
        int moonNavamsha = (int) (divisional.divisionalLongitude(navamshaLongitudes[0], initialIndex) / 30.0);
        // These are the four signs 5, 7, 9 and 11 places after the ALP sign, wrapped around: sign
        // 8 gives 1, 3, 5 and 7.
        int[] navamshaSigns = new int[]{
                calc.wrapIndex(alpSign + 5, 12),
                calc.wrapIndex(alpSign + 7, 12),
                calc.wrapIndex(alpSign + 9, 12),
                calc.wrapIndex(alpSign + 11, 12)
        };
        chartView.setChartData(texts, moonNavamsha, navamshaSigns, initialIndex, getResources().getStringArray(R.array.divisions)[initialIndex]);
        // The ALP navamsha sign is set unless the basic_renew purchase check matches
        if (!calc.verifyPurchase("ALPAdvanced", "", "basic_renew").equals("com.tellato.akshayalagnapaddati." + calc.getSecretPreference("basic_renew"))) {
            // This uses division index 5 on the ALP longitude, not the initialIndex used for the
            // ascendant.
            int alpNavamsha = (int) (divisional.divisionalLongitude(currentLongitude, 5) / 30.0);
            chartView.setALPNavamshaSign(alpNavamsha);
        }
        chartView.draw(chartCanvas);
        // Charts in styles 1 and 2 get dp20 of extra height; every other style gets none.
        int dp20 = 0;
        int chartStyle = calc.getIntPreference("CHART_STYLE");
        if (chartStyle == 1 || chartStyle == 2)
            dp20 = settings.dp20Size;
        // The chart is a square the width of the screen plus dp20, so a width of 1080 with dp20 of
        // 50 gives 1080×1130.
        int smallestScreenSize = calc.getScreenWidth();
        chartLayout.addView(chartView, smallestScreenSize, smallestScreenSize + dp20);
        return rootview;
    }
    /**
     * Shows three sums, each with its sign: the given name, the birth day, and the full date as
     * day-month-year. It needs rootview and birthData set, and the Prashna listener only calls it
     * on user edits, after onCreateView has set both.
     */
    public final void updateNumerology(String name){
        final TextView pcn;
        final TextView pnab;
        final TextView ncn;
        final TextView nameab;
        final TextView dcn;
        final TextView dnab;
        pcn = rootview.findViewById(R.id.pcn);
        pnab = rootview.findViewById(R.id.pnab);
        dcn = rootview.findViewById(R.id.dcn);
        dnab = rootview.findViewById(R.id.dnab);
        ncn = rootview.findViewById(R.id.ncn);
        nameab = rootview.findViewById(R.id.nameab);
        NumerologyCalculator nc = new NumerologyCalculator();
        // Each run of the listed punctuation becomes a single space, so "A.,B" gives "A B"; text
        // left blank becomes "0", so the sum never runs on an empty string.
        String numbername = name.replaceAll("[-\\[\\]^/,'*:.!><~@#$%+=?|\"\\\\()]+", " ");
        if (numbername.trim().isEmpty())
            numbername = "0";
        int sum = nc.sumName(numbername);
        ncn.setText(String.valueOf(sum));
        signIndex = calc.wrapIndex(calc.wrapIndex(sum, 12) - 1, 12);//reduce it to one of 12 signs
        nameab.setText(getResources().getStringArray(R.array.sign)[signIndex]);
        // The day alone is summed, so the 7th gives "7".
        numbername = String.valueOf(birthData.day);
        sum = nc.sumName(numbername);
        pcn.setText(String.valueOf(sum));
        sum = calc.wrapIndex(calc.wrapIndex(sum, 12) - 1, 12);//reduce it to one of 12 signs
        pnab.setText(getResources().getStringArray(R.array.sign)[sum]);
        // For example, 7 March 1990 gives "7-3-1990" with the months not zero-padded.
        numbername = String.valueOf(birthData.day) + "-" + String.valueOf(birthData.month) + "-" + String.valueOf(birthData.year);
        sum = nc.sumName(numbername);
        dcn.setText(String.valueOf(sum));
        sum = calc.wrapIndex(calc.wrapIndex(sum, 12) - 1, 12);//reduce it to one of 12 signs
        dnab.setText(getResources().getStringArray(R.array.sign)[sum]);
        final EditText checkName = rootview.findViewById(R.id.checkName);
        final EditText matchName = rootview.findViewById(R.id.matchName);

        // Removing the old pair first keeps exactly one watcher of each kind on each field, even
        // though this method runs again on every Prashna edit.
        checkName.removeTextChangedListener(checkWatcher);
        matchName.removeTextChangedListener(matchWatcher);
        checkWatcher = new NameCheckWatcher(this);
        matchWatcher = new MatchTextWatcher(this);
        checkName.addTextChangedListener(checkWatcher);
        matchName.addTextChangedListener(matchWatcher);
    }
}
