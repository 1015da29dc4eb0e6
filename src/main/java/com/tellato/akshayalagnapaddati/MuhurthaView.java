/*
 * Builds an inflated Android view that lists almanac values for one moment and place, followed by
 * charts and a table of positions. The constructor stores the context, the moment and the location
 * in ChartParams. buildDetailsView hides the natal tables, creates an AscendantCalculator from
 * those same inputs, and fills each TextView from one of its getters, colour-coding some cells by
 * index. It then calls buildChart, which draws a division-0 chart, a table of positions and a
 * division-5 chart into the layout's chart container. The two methods share params.thithiIndex, so
 * buildDetailsView must store it before buildChart runs. The constructor sets useDasha to false;
 * when it is true, both methods throw instead of returning a view.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

/**
 * Holds the inputs for one moment and place and turns them into a view. Its references are final,
 * but the ChartParams fields stay mutable, so location, useDasha or thithiIndex can change between
 * builds.
 */
public final class MuhurthaView {
    /**
     * Shared helper used for formatting times, reading preferences, getting the screen width,
     * looking up sub-lords and rendering the position table.
     */
    public final AstroUtils calculator;
    public final Context context;
    /**
     * Supplies the dp20Size padding used for some chart styles and the dagdhaTable that buildChart
     * indexes by thithi.
     */
    public final ChartStyleConfig chartSettings;
    /**
     * The moment being described. Its fractional getHour() is split into hours, minutes and
     * seconds in buildChart and is passed as-is to getPeriodBoundaries.
     */
    public final SweDate birthDetails;
    public final ChartParams params;

    /**
     * A non-static inner class holding location and per-build state. It is created once in the
     * constructor and read by both build methods.
     */
    public final class ChartParams {
        public double latitude;
        public double longitude;
        public double ayanamsa;
        public double timeZone;
        /**
         * When true, buildDetailsView goes down the natal path, and buildChart throws before
         * drawing anything.
         */
        public boolean useDasha;
        /**
         * Set by buildDetailsView from getThithi(); it indexes chartSettings.dagdhaTable in
         * buildChart. It starts as the int default 0.
         */
        public int thithiIndex;
    }

    /**
     * Copies the location and ayanamsa into params. It also creates its own AstroUtils and
     * ChartStyleConfig from the same context.
     */
    public MuhurthaView(Context ctx, SweDate birth, double lat, double lon, double ayanamsa, double tz) {
        this.context = ctx;
        this.birthDetails = birth;
        this.calculator = new AstroUtils(ctx);
        this.chartSettings = new ChartStyleConfig(ctx);
        this.params = new ChartParams();
        this.params.latitude = lat;
        this.params.longitude = lon;
        this.params.ayanamsa = ayanamsa;
        this.params.timeZone = tz;
        this.params.useDasha = false;
        // The returned width is discarded here; buildChart calls getScreenWidth again when it
        // sizes the chart views.
        calculator.getScreenWidth();
    }

    /**
     * Returns a freshly inflated detail layout on each call. Every value comes from a new
     * AscendantCalculator built from birthDetails and params, so nothing is cached between calls.
     */
    public final View buildDetailsView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied until the caller attaches the view somewhere.
        View root = inflater.inflate(R.layout.muhurthadetails, null);

        // With useDasha set, control passes to showNatalTables, which never returns normally, so
        // the return below is not reached on that path.
        if (params.useDasha) {
            showNatalTables(root);
            return root;
        }

        TableLayout natalTable = root.findViewById(R.id.natalTable);
        TableLayout otherNatalTable = root.findViewById(R.id.otherNatalTable);
        // On the normal path, both natal tables are removed from the layout rather than just made
        // invisible.
        natalTable.setVisibility(View.GONE);
        otherNatalTable.setVisibility(View.GONE);


        TextView pdStar = root.findViewById(R.id.PDstar);
        TextView pdStarEnd = root.findViewById(R.id.PDStarEnd);
        TextView pdYoga = root.findViewById(R.id.PDyoga);
        TextView pdYogaEnd = root.findViewById(R.id.PDyogaEnd);
        TextView pdThithi = root.findViewById(R.id.PDthithi);
        TextView pdThithiEnd = root.findViewById(R.id.PDthithiEnd);
        TextView pdVaara = root.findViewById(R.id.PDvaara);
        TextView pdKarna = root.findViewById(R.id.PDkarna);
        TextView pdKarnaEnd = root.findViewById(R.id.PDkarnaEnd);
        TextView pdLagna = root.findViewById(R.id.PDLagna);
        TextView pdHora = root.findViewById(R.id.PDhora);
        TextView muhurthaName = root.findViewById(R.id.muhurthaName);
        TextView muhurthaPrakriti = root.findViewById(R.id.muhurthaPrakriti);
        TextView muhurthaStar = root.findViewById(R.id.muhurthaStar);
        TextView muhurthaQuality = root.findViewById(R.id.muhurthaquality);
        TextView muhurthaLord = root.findViewById(R.id.muhurthaLord);
        TextView nadikaStar = root.findViewById(R.id.nadikaStar);
        TextView nadikaLord = root.findViewById(R.id.nadikaLord);
        TextView panchaBhootha = root.findViewById(R.id.panchaBhootha);
        TextView panchaBhoothaLord = root.findViewById(R.id.panchaBhoothaLord);
        TextView amrita = root.findViewById(R.id.amrita);
        TextView visha = root.findViewById(R.id.visha);
        TextView gandanta = root.findViewById(R.id.gandanta);
        TextView tyajya = root.findViewById(R.id.tyajya);
        TextView lagnaEnd = root.findViewById(R.id.lagnaEnd);
        TextView minHora = root.findViewById(R.id.minHora);
        TextView horaEnd = root.findViewById(R.id.horaEnd);
        TextView muhurthaEnd = root.findViewById(R.id.muhurthaEnd);
        TextView nadikaEnd = root.findViewById(R.id.nadikaEnd);
        TextView bhootaEnd = root.findViewById(R.id.bhootaEnd);
        TextView thithiClass = root.findViewById(R.id.thithiClass);
        TextView thithiEffect = root.findViewById(R.id.thithiEffect);
        TextView thithiLord = root.findViewById(R.id.thithiLord);
        TextView thithiTatva = root.findViewById(R.id.thithiTatva);
        TextView thithiDeity = root.findViewById(R.id.thithiDeity);
        TextView lagnaVargottama = root.findViewById(R.id.lagnaVargottama);
        TextView lagnaPushkara = root.findViewById(R.id.lagnaPushkara);
        TextView lagnaPN = root.findViewById(R.id.lagnaPN);
        TextView lagnaGandanta = root.findViewById(R.id.lagnaGandanta);
        TextView lagnaTyajya = root.findViewById(R.id.lagnaTyajya);

        // Every almanac getter used below belongs to this one instance, so all fields describe the
        // same moment and location.
        AscendantCalculator lagnaCalc = new AscendantCalculator(context, birthDetails, params.latitude, params.longitude, params.ayanamsa, params.timeZone);
        int pushaNakshatraIndex = lagnaCalc.getNakshatraIndex();
        // Each index returned by a getter must lie within its resource array. No bounds check is
        // made here, so an out-of-range value throws ArrayIndexOutOfBoundsException.
        pdStar.setText(context.getResources().getStringArray(R.array.stars)[pushaNakshatraIndex]);
        // Star colour: indices 1, 2 and 8 are red, and the eight listed indices are sky blue.
        // Every other star is green, the only field here whose fallback is not transparent.
        if (pushaNakshatraIndex == 1 || pushaNakshatraIndex == 2 || pushaNakshatraIndex == 8)
            pdStar.setBackgroundColor(Color.RED);
        else if (pushaNakshatraIndex == 5 || pushaNakshatraIndex == 10 || pushaNakshatraIndex == 15 || pushaNakshatraIndex == 17 ||
                pushaNakshatraIndex == 18 || pushaNakshatraIndex == 19 || pushaNakshatraIndex == 23 || pushaNakshatraIndex == 24)
            pdStar.setBackgroundColor(context.getResources().getColor(R.color.SkyBlue));
        else
            pdStar.setBackgroundColor(context.getResources().getColor(R.color.GREEN));
        // The time formatted into PDStarEnd is whatever getNakshatraStartTime returns, shown with
        // its month name.
        double pusyaStart = lagnaCalc.getNakshatraStartTime();
        pdStarEnd.setText(calculator.formatDateWithMonthName(pusyaStart));

        int yogaNakshatraIndex = lagnaCalc.getYoga();
        pdYoga.setText(context.getResources().getStringArray(R.array.dailyyoga)[yogaNakshatraIndex]);
        // Yoga colour: indices 16 and 26 are red, and the seven listed indices are sky blue. All
        // others fall back to transparent.
        if (yogaNakshatraIndex == 16 || yogaNakshatraIndex == 26)
            pdYoga.setBackgroundColor(Color.RED);
        else if (yogaNakshatraIndex == 0 ||
                yogaNakshatraIndex == 5 ||
                yogaNakshatraIndex == 8 ||
                yogaNakshatraIndex == 9 ||
                yogaNakshatraIndex == 12 ||
                yogaNakshatraIndex == 14 ||
                yogaNakshatraIndex == 18)
            pdYoga.setBackgroundColor(context.getResources().getColor(R.color.SkyBlue));
        else
            pdYoga.setBackgroundColor(Color.TRANSPARENT);
        double yogantha = lagnaCalc.nextYogaChange();
        pdYogaEnd.setText(calculator.formatDateWithMonthName(yogantha));

        int thithiIndex = lagnaCalc.getThithi();
        // Stored on params because buildChart, called at the end of this method, indexes
        // chartSettings.dagdhaTable with it. Calling buildChart before this line would use the
        // previous value, which is 0 on the first call.
        params.thithiIndex = thithiIndex;
        pdThithi.setText(context.getResources().getStringArray(R.array.thithi)[lagnaCalc.getThithi()]);
        // Folding with % 15 applies the same red test to both fortnights. For example, thithi 18
        // gives 3 and is painted red, exactly like thithi 3, while thithi 19 gives 4 and stays
        // transparent.
        int paksha = thithiIndex % 15;
        if (paksha == 3 || paksha == 5 || paksha == 7 || paksha == 8 || paksha == 11 || paksha == 13)
            pdThithi.setBackgroundColor(Color.RED);
        else
            pdThithi.setBackgroundColor(Color.TRANSPARENT);
        double thithiEnd = lagnaCalc.nextThithiChange();
        pdThithiEnd.setText(calculator.formatDateWithMonthName(thithiEnd));

        int vaara = lagnaCalc.getWeekday();
        pdVaara.setText(context.getResources().getStringArray(R.array.day)[vaara]);
        // Weekday 0 is sky blue, and 2 or 6 turn red. This red comes from the R.color.RED resource
        // rather than Color.RED, so the two reds can differ.
        if (vaara == 0)
            pdVaara.setBackgroundColor(context.getResources().getColor(R.color.SkyBlue));
        else if (vaara == 2 || vaara == 6)
            pdVaara.setBackgroundColor(context.getResources().getColor(R.color.RED));
        else
            pdVaara.setBackgroundColor(Color.TRANSPARENT);
        int karna = lagnaCalc.getKarna();
        pdKarna.setText(context.getResources().getStringArray(R.array.karna)[karna]);
        // Every karana index from 6 upward is red. For example, 5 stays transparent and 6 turns
        // red.
        if (karna >= 6)
            pdKarna.setBackgroundColor(Color.RED);
        else
            pdKarna.setBackgroundColor(Color.TRANSPARENT);
        double nextkarna = lagnaCalc.nextKaranaChange();
        pdKarnaEnd.setText(calculator.formatDateWithMonthName(nextkarna));
        // The PDLagna field is filled from getMoonSign(), looked up in the sign array.
        pdLagna.setText(context.getResources().getStringArray(R.array.sign)[lagnaCalc.getMoonSign()]);

        double lagnaEndTime = lagnaCalc.getNextRashiStart();
        lagnaEnd.setText(calculator.formatDateWithMonthName(lagnaEndTime));

        // The hora planet comes from getVaraIndex(), while minHora below shows a sign from
        // getCurrentLagna(). The hora end is formatted as a time of day only, with no date.
        pdHora.setText(context.getResources().getStringArray(R.array.planets)[lagnaCalc.getVaraIndex()]);
        minHora.setText(context.getResources().getStringArray(R.array.sign)[lagnaCalc.getCurrentLagna()]);
        double minHoraEndTime = lagnaCalc.getHoraEnd();
        horaEnd.setText(AstroUtils.formatTimeOfDay(minHoraEndTime));


        int muhurthaindex = lagnaCalc.getMuhurtaIndex();
        muhurthaName.setText(context.getResources().getStringArray(R.array.muhurthaName)[muhurthaindex]);
        // Muhurta colour: the thirteen listed indices are red and the rest are transparent.
        if (muhurthaindex == 0 || muhurthaindex == 1 || muhurthaindex == 3 || muhurthaindex == 9
                || muhurthaindex == 10 || muhurthaindex == 11 || muhurthaindex == 13 || muhurthaindex == 14
                || muhurthaindex == 15 || muhurthaindex == 16 || muhurthaindex == 17 || muhurthaindex == 20
                || muhurthaindex == 21) {
            muhurthaName.setBackgroundColor(Color.RED);
        } else muhurthaName.setBackgroundColor(Color.TRANSPARENT);
        // The name, prakriti, quality and star arrays are all indexed by the same muhurta index,
        // so each must have at least as many entries as the largest index returned.
        muhurthaPrakriti.setText(context.getResources().getStringArray(R.array.muhurthaPrakriti)[lagnaCalc.getMuhurtaIndex()]);
        String[] muhurthaQualities = context.getResources().getStringArray(R.array.muhurthaQuality);
        muhurthaQuality.setText(muhurthaQualities[lagnaCalc.getMuhurtaIndex()]);
        String[] muhurthaStars = context.getResources().getStringArray(R.array.muhurthaStar);
        muhurthaStar.setText(muhurthaStars[lagnaCalc.getMuhurtaIndex()]);
        // The muhurta lord is chosen by mapWeekday from the muhurta index and the weekday, then
        // looked up in the planets array.
        muhurthaLord.setText(context.getResources().getStringArray(R.array.planets)[lagnaCalc.mapWeekday(lagnaCalc.getMuhurtaIndex(), lagnaCalc.getWeekday())]);
        double muhurthaEndTime = lagnaCalc.getMuhurtaEnd();
        muhurthaEnd.setText(calculator.formatDateWithMonthName(muhurthaEndTime));

        // The raw ghati index is reduced with wrapIndex against 30 before any lookup.
        int ghatiIndex = AstroUtils.wrapIndex(lagnaCalc.getGhatiIndex(), 30);
        // Ghatis 27 and above read the short nadikaStarSpecial array at offset ghati − 27, so
        // ghati 28 shows entry 1. Lower ghatis are shifted by 15 and wrapped against 27 into the
        // stars array, so ghati 4 looks up wrapIndex(19, 27).
        if (ghatiIndex >= 27)
            nadikaStar.setText(context.getResources().getStringArray(R.array.nadikaStarSpecial)[ghatiIndex - 27]);
        else
            nadikaStar.setText(context.getResources().getStringArray(R.array.stars)[AstroUtils.wrapIndex(ghatiIndex + 15, 27)]);

        // ghatiIndex is already wrapped, so % 30 repeats that reduction for any value that is
        // already below 30. The twelve listed values are painted red.
        int ghatiRashi = ghatiIndex % 30;
        if (ghatiRashi == 0 || ghatiRashi == 2 || ghatiRashi == 3 || ghatiRashi == 9
                || ghatiRashi == 10 || ghatiRashi == 13 || ghatiRashi == 14 || ghatiRashi == 17
                || ghatiRashi == 20 || ghatiRashi == 21 || ghatiRashi == 22 || ghatiRashi == 23)
            nadikaStar.setBackgroundColor(Color.RED);
        else nadikaStar.setBackgroundColor(Color.TRANSPARENT);
        double ghatiEndTime = lagnaCalc.getGhatiEnd();
        nadikaEnd.setText(calculator.formatDateWithMonthName(ghatiEndTime));

        // The lord lookup passes the unwrapped getGhatiIndex() to mapWeekdayInverse, not the
        // wrapped ghatiIndex used above.
        nadikaLord.setText(context.getResources().getStringArray(R.array.planets)[lagnaCalc.mapWeekdayInverse(lagnaCalc.getGhatiIndex(), lagnaCalc.getWeekday())]);
        String[] tatvas = context.getResources().getStringArray(R.array.tatva);
        panchaBhootha.setText(tatvas[Math.abs((int) lagnaCalc.getPeriodBoundaries(birthDetails.getHour())[0])]);
        String[] tatvaLords = context.getResources().getStringArray(R.array.tatvalord);
        panchaBhoothaLord.setText(tatvaLords[Math.abs((int) lagnaCalc.getPeriodBoundaries(birthDetails.getHour())[0])]);
        double bhoothaEndTime = lagnaCalc.getPeriodBoundaries(birthDetails.getHour())[1];
        bhootaEnd.setText(calculator.formatDateWithMonthName(bhoothaEndTime));

        // getTransitTimes takes the star index and a kind: 0 is used for amrita, 1 for visha and 2
        // for gandanta. Element 0 is the start and element 1 the end. Each text is built by
        // appendValue adding the start with the " to\n" separator, followed by the formatted end.
        double[] amritaTimes = lagnaCalc.getTransitTimes(pushaNakshatraIndex, 0);
        StringBuilder amritaBuilder = new StringBuilder();
        NotificationTypes.appendValue(calculator, amritaTimes[0], amritaBuilder, " to\n");
        amrita.setText(amritaBuilder.append(calculator.formatDateWithMonthName(amritaTimes[1])).toString());

        double[] vishaTimes = lagnaCalc.getTransitTimes(pushaNakshatraIndex, 1);
        StringBuilder vishaBuilder = new StringBuilder();
        NotificationTypes.appendValue(calculator, vishaTimes[0], vishaBuilder, " to\n");
        visha.setText(vishaBuilder.append(calculator.formatDateWithMonthName(vishaTimes[1])).toString());

        double[] gandantaTimes = lagnaCalc.getTransitTimes(pushaNakshatraIndex, 2);
        // A start of −1 is treated as "no gandanta window". The stored string is shown instead,
        // and the background is cleared.
        if (gandantaTimes[0] != -1) {
            StringBuilder stringBuilder3 = new StringBuilder();
            NotificationTypes.appendValue(calculator, gandantaTimes[0], stringBuilder3, " to\n");
            gandanta.setText(stringBuilder3.append(calculator.formatDateWithMonthName(gandantaTimes[1])).toString());
            gandanta.setBackgroundColor(Color.RED);
        } else {
            gandanta.setText(context.getResources().getString(R.string.nogandanta));
            gandanta.setBackgroundColor(Color.TRANSPARENT);
        }

        double tyajyaEndTime = lagnaCalc.getNakshatraEndTime(false);
        double tyajyaEndTime2 = lagnaCalc.getNakshatraEndTime(true);
        // Tyajya end times are fetched with false and then with true. If the two are equal, there
        // is no window, and the "no tyajya" text is shown.
        if (tyajyaEndTime != tyajyaEndTime2) {
            StringBuilder stringBuilder2 = new StringBuilder();
            NotificationTypes.appendValue(calculator, tyajyaEndTime, stringBuilder2, " to\n");
            tyajya.setText(stringBuilder2.append(calculator.formatDateWithMonthName(tyajyaEndTime2)).toString());
            tyajya.setBackgroundColor(Color.RED);
        } else {
            tyajya.setText(context.getResources().getString(R.string.notyajya));
            tyajya.setBackgroundColor(Color.TRANSPARENT);
        }

        // Thithi class cycles every five thithis. For example, thithi 7 gives 7 % 5 = 2, and
        // thithi 12 gives the same class.
        thithiClass.setText(context.getResources().getStringArray(R.array.thithiClass)[lagnaCalc.getThithi() % 5]);
        thithiEffect.setText(context.getResources().getStringArray(R.array.thithiEffect)[lagnaCalc.getThithiEffect()]);
        thithiTatva.setText(context.getResources().getStringArray(R.array.thithiTatva)[thithiIndex]);
        // A boolean preference chooses which of the two thithi-lord arrays is used. Both arrays
        // are indexed by the same thithiIndex.
        if (calculator.getBooleanPreference("ThithLordBySanjaRath"))
            thithiLord.setText(context.getResources().getStringArray(R.array.thithiLordSanjayRath)[thithiIndex]);
        else
            thithiLord.setText(context.getResources().getStringArray(R.array.thithiLord)[thithiIndex]);
        thithiDeity.setText(context.getResources().getStringArray(R.array.thithiDeity)[thithiIndex]);

        // Vargottama, pushkara and mrityuamsha each show one start-to-end pair from a two-element
        // array, with no empty-range check.
        double[] vargottamaTimes = lagnaCalc.getThirdDivisionTimes();
        StringBuilder vargottamaBuilder = new StringBuilder();
        NotificationTypes.appendValue(calculator, vargottamaTimes[0], vargottamaBuilder, " to\n");
        lagnaVargottama.setText(vargottamaBuilder.append(calculator.formatDateWithMonthName(vargottamaTimes[1])).toString());

        double[] pushkaraTimes = lagnaCalc.getAlternateFixedPoints();
        StringBuilder pushkaraBuilder = new StringBuilder();
        NotificationTypes.appendValue(calculator, pushkaraTimes[0], pushkaraBuilder, " to\n");
        lagnaPushkara.setText(pushkaraBuilder.append(calculator.formatDateWithMonthName(pushkaraTimes[1])).toString());

        // getFourPartTimes yields two ranges: elements 0 and 1 form the first, and elements 2 and
        // 3 the second. They are laid out as "t0 to\nt1\n       t2 to\n       t3", so the second
        // range is indented by seven spaces.
        double[] PNTimes = lagnaCalc.getFourPartTimes();
        StringBuilder pnBuilder = new StringBuilder();
        NotificationTypes.appendValue(calculator, PNTimes[0], pnBuilder, " to\n");
        NotificationTypes.appendValue(calculator, PNTimes[1], pnBuilder, "\n       ");
        NotificationTypes.appendValue(calculator, PNTimes[2], pnBuilder, " to\n       ");
        lagnaPN.setText(pnBuilder.append(calculator.formatDateWithMonthName(PNTimes[3])).toString());

        double[] lagnatyajyaTimes = lagnaCalc.getRashiDivisionTimes();
        // An equal start and end means no lagna tyajya. The "no tyajya" string is shared with the
        // star tyajya field above.
        if (lagnatyajyaTimes[0] != lagnatyajyaTimes[1]) {
            StringBuilder stringBuilder2 = new StringBuilder();
            NotificationTypes.appendValue(calculator, lagnatyajyaTimes[0], stringBuilder2, " to\n");
            lagnaTyajya.setText(stringBuilder2.append(calculator.formatDateWithMonthName(lagnatyajyaTimes[1])).toString());
            lagnaTyajya.setBackgroundColor(Color.RED);
        } else {
            lagnaTyajya.setText(context.getResources().getString(R.string.notyajya));
            lagnaTyajya.setBackgroundColor(Color.TRANSPARENT);
        }

        double[] lagnaGandantaTimes = lagnaCalc.getElementTimes();
        if (lagnaGandantaTimes[0] != lagnaGandantaTimes[1]) {
            StringBuilder stringBuilder3 = new StringBuilder();
            NotificationTypes.appendValue(calculator, lagnaGandantaTimes[0], stringBuilder3, " to\n");
            lagnaGandanta.setText(stringBuilder3.append(calculator.formatDateWithMonthName(lagnaGandantaTimes[1])).toString());
            lagnaGandanta.setBackgroundColor(Color.RED);
        } else {
            lagnaGandanta.setText(context.getResources().getString(R.string.noLagnaGandanta));
            lagnaGandanta.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView pdSunrise = root.findViewById(R.id.PDsunrise);
        TextView pdSunset = root.findViewById(R.id.PDsunset);
        // Sunrise and sunset are formatted as times of day without a date.
        pdSunrise.setText(AstroUtils.formatTimeOfDay(lagnaCalc.getSunrise()));
        pdSunset.setText(AstroUtils.formatTimeOfDay(lagnaCalc.getSunset()));

        TextView panchaka = root.findViewById(R.id.panchaka);
        TextView baana = root.findViewById(R.id.baana);
        // Panchaka and baana are single lookups from getPlanetCycleIndex and
        // getPlanetIndexFromLongitude, with no colouring.
        panchaka.setText(context.getResources().getStringArray(R.array.panchaka)[lagnaCalc.getPlanetCycleIndex()]);
        baana.setText(context.getResources().getStringArray(R.array.baana)[lagnaCalc.getPlanetIndexFromLongitude()]);

        TextView guna = root.findViewById(R.id.guna);
        TextView mukha = root.findViewById(R.id.mukha);
        guna.setText(context.getResources().getStringArray(R.array.nakshatraGuna)[lagnaCalc.getNakshatraGuna()]);
        mukha.setText(context.getResources().getStringArray(R.array.nakshatraMukha)[lagnaCalc.getNakshatraMukha()]);

        TextView thithivaara = root.findViewById(R.id.thithivaara);
        TextView nakshatravaara = root.findViewById(R.id.nakshatravaara);
        String thithivaaraStr = "";
        // Each index from getAuspiciousPlanets is appended after a space by InputUtils.concat. The
        // result is then trimmed and every space is turned into ", ". This includes any space
        // inside an entry's own text, and an empty array leaves the field empty.
        int[] mantras = lagnaCalc.getAuspiciousPlanets();
        for (int mantra : mantras)
            thithivaaraStr = InputUtils.concat(thithivaaraStr, " ").append(context.getResources().getStringArray(R.array.thithiVaara)[mantra]).toString();
        thithivaara.setText(thithivaaraStr.trim().replaceAll(" ", ", "));

        String nakshatravaaraStr = "";
        // Builds the nakshatra-vaara list the same way as the thithi-vaara list above:
        // space-joined, trimmed, then comma-separated.
        int[] rahukalam = lagnaCalc.getNakshatraWeekdayFlags();
        for (int mantra : rahukalam)
            nakshatravaaraStr = InputUtils.concat(nakshatravaaraStr, " ").append(context.getResources().getStringArray(R.array.nakshatraVaara)[mantra]).toString();
        nakshatravaara.setText(nakshatravaaraStr.trim().replaceAll(" ", ", "));

        TextView thithiTyajya = root.findViewById(R.id.thithiTyajya);
        TextView thithiGandanta = root.findViewById(R.id.thithiGandanta);
        double[] tyajyaTimes = lagnaCalc.getThithiTyajya();
        // Thithi tyajya and thithi gandanta both use the rule that equal start and end mean no
        // window. A real window is painted red, and the empty case shows its own stored string.
        if (tyajyaTimes[0] != tyajyaTimes[1]) {
            StringBuilder tyajyaBuilder = new StringBuilder();
            NotificationTypes.appendValue(calculator, tyajyaTimes[0], tyajyaBuilder, " to\n");
            thithiTyajya.setText(tyajyaBuilder.append(calculator.formatDateWithMonthName(tyajyaTimes[1])).toString());
            thithiTyajya.setBackgroundColor(Color.RED);
        } else {
            thithiTyajya.setText(context.getResources().getString(R.string.noThithiTyajya));
            thithiTyajya.setBackgroundColor(Color.TRANSPARENT);
        }

        double[] thithiGandantaTimes = lagnaCalc.getThithiGandanta();
        if (thithiGandantaTimes[0] != thithiGandantaTimes[1]) {
            StringBuilder gandantaBuilder = new StringBuilder();
            NotificationTypes.appendValue(calculator, thithiGandantaTimes[0], gandantaBuilder, " to\n");
            thithiGandanta.setText(gandantaBuilder.append(calculator.formatDateWithMonthName(thithiGandantaTimes[1])).toString());
            thithiGandanta.setBackgroundColor(Color.RED);
        } else {
            thithiGandanta.setText(context.getResources().getString(R.string.noThithiGandanta));
            thithiGandanta.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView rahukaala = root.findViewById(R.id.rahukaala);
        TextView gulikakaala = root.findViewById(R.id.gulikakaala);
        TextView yamagandakaala = root.findViewById(R.id.yamagandakaala);
        // Rahu, gulika and yamaganda kalam are each a two-element start/end pair, shown as times
        // of day separated by tab-padded " to ".
        double[] rahukaalam2 = lagnaCalc.getRahuKalam();
        rahukaala.setText(AstroUtils.formatTimeOfDay(rahukaalam2[0]) + "\t to \t" + AstroUtils.formatTimeOfDay(rahukaalam2[1]));
        double[] gulikakaalam = lagnaCalc.getGulikaKalam();
        gulikakaala.setText(AstroUtils.formatTimeOfDay(gulikakaalam[0]) + "\t to \t" + AstroUtils.formatTimeOfDay(gulikakaalam[1]));
        double[] yamagandakalam = lagnaCalc.getYamagandaKalam();
        yamagandakaala.setText(AstroUtils.formatTimeOfDay(yamagandakalam[0]) + "\t to \t" + AstroUtils.formatTimeOfDay(yamagandakalam[1]));

        TextView sunLatta = root.findViewById(R.id.sunLatta);
        TextView moonLatta = root.findViewById(R.id.moonLatta);
        TextView marsLatta = root.findViewById(R.id.marsLatta);
        TextView mercuryLatta = root.findViewById(R.id.mercuryLatta);
        TextView jupiterLatta = root.findViewById(R.id.jupiterLatta);
        TextView venusLatta = root.findViewById(R.id.venusLatta);
        TextView saturnLatta = root.findViewById(R.id.saturnLatta);
        TextView rahuLatta = root.findViewById(R.id.rahuLatta);

        // Each planet's almanac value is scaled by 60/800 and truncated before getNakshatraAdjust
        // turns it into a star index. For example, 1000 becomes 75.0 and then 75, while 810
        // becomes 60.75 and then 60. The planet numbers 0–7 follow the order of the eight
        // TextViews from sun to rahu.
        double shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(0) * 60 / 800.);
        int shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        int shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 0);
        sunLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(1) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 1);
        moonLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(2) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 2);
        marsLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(3) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 3);
        mercuryLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(4) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 4);
        jupiterLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(5) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 5);
        venusLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(6) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 6);
        saturnLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);
        shastiamshaAmshaDegree60 = (lagnaCalc.getAlmanacValue(7) * 60 / 800.);
        shastiamshaAmmshaDegree = (int) shastiamshaAmshaDegree60;
        shastiamshaAmshaIndex = lagnaCalc.getNakshatraAdjust(shastiamshaAmmshaDegree, 7);
        rahuLatta.setText(context.getResources().getStringArray(R.array.stars)[shastiamshaAmshaIndex]);

        TextView dwipushkara = root.findViewById(R.id.dwipushkara);
        TextView tripushkara = root.findViewById(R.id.tripushkara);
        TextView raviyoga = root.findViewById(R.id.raviyoga);
        // isSpecialYoga controls the dwipushkara cell and isSpecialYogaDay the tripushkara cell;
        // both are red when true. isSpecialDay controls the raviyoga cell, which is green when
        // true.
        if (lagnaCalc.isSpecialYoga()) {
            dwipushkara.setText(context.getResources().getString(R.string.yes));
            dwipushkara.setBackgroundColor(Color.RED);
        } else {
            dwipushkara.setText(context.getResources().getString(R.string.no));
            dwipushkara.setBackgroundColor(Color.TRANSPARENT);
        }

        if (lagnaCalc.isSpecialYogaDay()) {
            tripushkara.setText(context.getResources().getString(R.string.yes));
            tripushkara.setBackgroundColor(Color.RED);
        } else {
            tripushkara.setText(context.getResources().getString(R.string.no));
            tripushkara.setBackgroundColor(Color.TRANSPARENT);
        }

        if (lagnaCalc.isSpecialDay()) {
            raviyoga.setText(context.getResources().getString(R.string.yes));
            raviyoga.setBackgroundColor(context.getResources().getColor(R.color.GREEN));
        } else {
            raviyoga.setText(context.getResources().getString(R.string.no));
            raviyoga.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView anandadi = root.findViewById(R.id.anandadi);
        // The anandadi entry is indexed by getNakshatraWith28, so the anandadi array must cover
        // that getter's full range.
        anandadi.setText(context.getResources().getStringArray(R.array.anandadi)[lagnaCalc.getNakshatraWith28()]);

        TextView shukraCombust = root.findViewById(R.id.shukraCombust);
        TextView jupiterCombust = root.findViewById(R.id.jupiterCombust);
        // Venus combustion comes from isFlagFive and Jupiter combustion from isFlagFour. These
        // cells get yes or no text only, and their background is left untouched.
        if (lagnaCalc.isFlagFive()) shukraCombust.setText(context.getResources().getString(R.string.yes));
        else shukraCombust.setText(context.getResources().getString(R.string.no));
        if (lagnaCalc.isFlagFour()) jupiterCombust.setText(context.getResources().getString(R.string.yes));
        else jupiterCombust.setText(context.getResources().getString(R.string.no));

        TextView lagnaTrikNavamsha = root.findViewById(R.id.lagnaTrikNavamsha);
        // getAllSubdivisionTimes is read as three start/end pairs, at elements 0/1, 2/3 and 4/5. A
        // pair is added only when its start is above zero.
        double[] lagnatrikNavmshaTimes = lagnaCalc.getAllSubdivisionTimes();
        String stringBuilder1 = "";
        String newLine = "";
        String pad = "";
        // After each step, pad and newLine are updated whether or not that pair was added. The
        // first slot therefore has no indent, the second is indented by four tabs, and the third
        // by eight. A later pair keeps its leading newline even if earlier pairs were skipped, and
        // if all three are skipped the field is empty.
        for (int i = 0; i < 6; i += 2) {
            if (lagnatrikNavmshaTimes[i] > 0) {
                StringBuilder rangeBuilder = new StringBuilder();
                rangeBuilder.append(stringBuilder1);
                rangeBuilder.append(newLine);
                rangeBuilder.append(pad);
                NotificationTypes.appendValue(calculator, lagnatrikNavmshaTimes[i], rangeBuilder, " to\n");
                stringBuilder1 = rangeBuilder.append(pad)
                        .append(calculator.formatDateWithMonthName(lagnatrikNavmshaTimes[i + 1])).toString();
            }
            pad = "\t\t\t\t";
            if (i == 2) pad = "\t\t\t\t\t\t\t\t";
            newLine = "\n";
        }
        lagnaTrikNavamsha.setText(stringBuilder1);

        TextView mrityuamsha = root.findViewById(R.id.mrityuamsha);
        double[] mrityuamshaTimes = lagnaCalc.getTwoFixedPoints();
        StringBuilder mrityuamshaBuilder = new StringBuilder();
        NotificationTypes.appendValue(calculator, mrityuamshaTimes[0], mrityuamshaBuilder, " to\n");
        mrityuamsha.setText(mrityuamshaBuilder.append(calculator.formatDateWithMonthName(mrityuamshaTimes[1])).toString());

        TextView abhijith = root.findViewById(R.id.abhijith);
        double[] abhijithTimes = lagnaCalc.getMidDayTimes();
        abhijith.setText(AstroUtils.formatTimeOfDay(abhijithTimes[0]) + "\t to \t" + AstroUtils.formatTimeOfDay(abhijithTimes[1]));

        TextView maasaShoonyaThithi = root.findViewById(R.id.maasaShoonyaThithi);
        TextView maasaShoonyaStar = root.findViewById(R.id.maasaShoonyaStar);
        TextView thithiShoonyaStar = root.findViewById(R.id.thithiShoonyaStar);
        TextView maasaShoonyaRashi = root.findViewById(R.id.maasaShoonyaRashi);

        String specialThithis = "";
        String comma = "";
        // Negative slots are skipped, but comma becomes ", " after the first slot whether or not
        // it was used. For example, {-1, 4} yields ", " followed by thithi 4.
        int[] excludedSpecialThithis = lagnaCalc.getMonthSpecials();
        for (int i = 0; i < excludedSpecialThithis.length; i++) {
            if (excludedSpecialThithis[i] >= 0) {
                specialThithis = InputUtils.concat(specialThithis, comma).append(context.getResources().getStringArray(R.array.thithi)[excludedSpecialThithis[i]]).toString();
            }
            comma = ", ";
        }
        maasaShoonyaThithi.setText(specialThithis);

        comma = "";
        String starsCSV = "";
        // Month shoonya stars and thithi shoonya stars follow the same skip-negative,
        // comma-after-first-slot pattern, looking up the stars array.
        int[] shoonyaStars = lagnaCalc.getMonthPairs();
        for (int i = 0; i < shoonyaStars.length; i++) {
            if (shoonyaStars[i] >= 0) {
                starsCSV = InputUtils.concat(starsCSV, comma).append(context.getResources().getStringArray(R.array.stars)[shoonyaStars[i]]).toString();
            }
            comma = ", ";
        }
        maasaShoonyaStar.setText(starsCSV);

        comma = "";
        String thithiStarsCSV = "";
        int[] shoonyaStars2 = lagnaCalc.getThithiShoonyaStar();
        for (int i = 0; i < shoonyaStars2.length; i++) {
            if (shoonyaStars2[i] >= 0) {
                thithiStarsCSV = InputUtils.concat(thithiStarsCSV, comma).append(context.getResources().getStringArray(R.array.stars)[shoonyaStars2[i]]).toString();
            }
            comma = ", ";
        }
        thithiShoonyaStar.setText(thithiStarsCSV);
        // The shoonya rashi is a single sign lookup from getMonthNameIndex.
        maasaShoonyaRashi.setText(context.getResources().getStringArray(R.array.sign)[lagnaCalc.getMonthNameIndex()]);

        // Appends the charts and position table to this root's R.id.chart container before the
        // root is returned.
        buildChart(root);

        return root;
    }

    /**
     * Makes both natal tables visible and looks up dashaSeq, but fills nothing. buildDetailsView
     * with useDasha set reaches this method and so never returns its root.
     */
    public final void showNatalTables(View root) {
        TableLayout natalTable = root.findViewById(R.id.natalTable);
        TableLayout natalTable2 = root.findViewById(R.id.otherNatalTable);

        natalTable.setVisibility(View.VISIBLE);
        natalTable2.setVisibility(View.VISIBLE);

        TextView dashaSeq = root.findViewById(R.id.dashaSeq);
        // The natal path always ends in a NullPointerException
        throw new NullPointerException();
    }

    /**
     * Rebuilds the chart container from scratch. It computes positions independently of
     * AscendantCalculator, using ChartCalculator with the same moment and params.
     */
    public final void buildChart(View root) {
        ChartLabelBuilder houseBuilder = new ChartLabelBuilder(context);

        LinearLayout divisionalChart = root.findViewById(R.id.chart);
        // Clearing first means repeated calls replace the two charts and the table instead of
        // stacking new copies under old ones.
        divisionalChart.removeAllViews();

        // calculates the padding for the chart
        int chartStyle = calculator.getIntPreference("CHART_STYLE");
        // Chart styles 1 and 2 add chartSettings.dp20Size to each chart's height. Any other style
        // value adds nothing.
        int padding = (chartStyle == 1 || chartStyle == 2) ? chartSettings.dp20Size : 0;
        DivisionalChartCalculator divisionCalc;
        ChartCalculator.ChartResult chartData;
        ChartCalculator rasiCalculator;
        {
            // The fractional hour is split by truncation. For example, 14.5125 gives hour 14, then
            // 0.5125 × 60 = 30.75 gives minute 30, then 0.75 × 60 = 45 gives second 45.
            rasiCalculator = new ChartCalculator(context, birthDetails.getDay(), birthDetails.getMonth(), birthDetails.getYear(), (int) birthDetails.getHour(), (int) ((birthDetails.getHour() - (int) birthDetails.getHour()) * 60), (int) (((birthDetails.getHour() - (int) birthDetails.getHour()) * 60 - (int) ((birthDetails.getHour() - (int) birthDetails.getHour()) * 60)) * 60), params.latitude, params.longitude, params.ayanamsa, params.timeZone);
            // result is read only after both computePlanets and computeLagna have run on this
            // calculator.
            rasiCalculator.computePlanets();
            rasiCalculator.computeLagna();
            chartData = rasiCalculator.result;

            // Used later only to find the ascendant's sign in division 5.
            divisionCalc = new DivisionalChartCalculator(context);
        }

        // The natal path always ends in a NullPointerException
        if (params.useDasha) {
            throw new NullPointerException();
        }

        {
            // Labels for division 0 are built from the retrograde, combustion, lagna and cusp data
            // of the same result.
            String[] stringArray = houseBuilder.buildDivisionalLabels(0, chartData.retrograde, chartData.combustion, chartData.lagna, chartData.cusps);

            // Draws the chart onto an offscreen canvas
            Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            ChartView ChartBuilder = new ChartView(context);
            // sign of the ascendant
            int lagna = (int) (chartData.cusps[9] / 30.0000);
            // dagdhaTable is indexed by params.thithiIndex, which buildDetailsView sets before
            // calling this method.
            ChartBuilder.setChartData(stringArray, lagna, chartSettings.dagdhaTable[params.thithiIndex], 0, context.getResources().getStringArray(R.array.divisions)[0]);
            ChartBuilder.draw(canvas);

            // Each chart is as wide as the screen and as tall as the screen width plus the style
            // padding.
            divisionalChart.addView(ChartBuilder, calculator.getScreenWidth(), calculator.getScreenWidth() + padding);
        }
        double[] planetPositions = chartData.cusps;
        // Builds the table of planetary positions
        ChartThemePalette UITableBuilder = new ChartThemePalette(context);
        // A separate holder layout is inflated for the table and passed to renderChartTable along
        // with the filled palette.
        View convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chart_table_holder, null);
        // establishes the data for the primary row
        UITableBuilder.labelGrid = new String[planetPositions.length + 1][1];
        for (int i = 0; i < UITableBuilder.labelGrid.length; i++) {
            UITableBuilder.labelGrid[i][0] = context.getResources().getStringArray(R.array.planetTable)[i];
        }
        // Sets primary column dimension
        UITableBuilder.primaryStroke = new int[]{
                (int) context.getResources().getDimension(R.dimen.dp80)
        };
        // Column 0 holds the longitude. Columns 1–7 hold star, pada, pushkara deviation, mrityu
        // deviation and the three sub-lord levels 0, 1 and 2. Row 0 is the header.
        UITableBuilder.textGrid = new String[planetPositions.length + 1][8];
        // Generates header data
        UITableBuilder.textGrid[0][1] = context.getResources().getString(R.string.star);
        UITableBuilder.textGrid[0][2] = context.getResources().getString(R.string.onlypada);
        UITableBuilder.textGrid[0][3] = context.getResources().getString(R.string.pushkaraBhaga);
        UITableBuilder.textGrid[0][4] = context.getResources().getString(R.string.mrityuBhaga);
        UITableBuilder.textGrid[0][5] = context.getResources().getString(R.string.sl);
        UITableBuilder.textGrid[0][6] = context.getResources().getString(R.string.subl);
        UITableBuilder.textGrid[0][7] = context.getResources().getString(R.string.ssl);

        UITableBuilder.textGrid[0][0] = context.getResources().getString(R.string.Longitude);
        DivisionalChartCalculator tableCalc = new DivisionalChartCalculator(context);
        // Entry for the ascendant
        {
            // Row 1 holds the ascendant, taken from cusps[9] at division 0, ahead of the planets.
            double divisionalLongitude = tableCalc.divisionalLongitude(planetPositions[9], 0);
            UITableBuilder.textGrid[1][0] = AstroUtils.formatSignDegrees(divisionalLongitude);
            UITableBuilder.textGrid[1][1] = context.getResources().getStringArray(R.array.stars)[AstroUtils.toNakshatra(divisionalLongitude)];
            UITableBuilder.textGrid[1][2] = context.getResources().getStringArray(R.array.padas)[AstroUtils.toSubdivision(divisionalLongitude)];
            UITableBuilder.textGrid[1][3] = AstroUtils.formatDegreesMinutesSeconds(calculator.getSignDeviationY(divisionalLongitude));
            UITableBuilder.textGrid[1][4] = AstroUtils.formatDegreesMinutesSeconds(calculator.getSignDeviationX(divisionalLongitude));
            UITableBuilder.textGrid[1][5] = context.getResources().getStringArray(R.array.planets)[calculator.getSubLord(divisionalLongitude, 0)];
            UITableBuilder.textGrid[1][6] = context.getResources().getStringArray(R.array.planets)[calculator.getSubLord(divisionalLongitude, 1)];
            UITableBuilder.textGrid[1][7] = context.getResources().getStringArray(R.array.planets)[calculator.getSubLord(divisionalLongitude, 2)];
        }
        // generates data entries; position 9 is the ascendant and is skipped
        for (int row = 2; row < UITableBuilder.textGrid.length; row++) {
            if (row - 2 == 9) row++;

            double divisionalLongitude = tableCalc.divisionalLongitude(planetPositions[row - 2], 0);
            UITableBuilder.textGrid[row][0] = AstroUtils.formatSignDegrees(divisionalLongitude);
            UITableBuilder.textGrid[row][1] = context.getResources().getStringArray(R.array.stars)[AstroUtils.toNakshatra(divisionalLongitude)];
            UITableBuilder.textGrid[row][2] = context.getResources().getStringArray(R.array.padas)[AstroUtils.toSubdivision(divisionalLongitude)];
            UITableBuilder.textGrid[row][3] = AstroUtils.formatDegreesMinutesSeconds(calculator.getSignDeviationY(divisionalLongitude));
            UITableBuilder.textGrid[row][4] = AstroUtils.formatDegreesMinutesSeconds(calculator.getSignDeviationX(divisionalLongitude));
            UITableBuilder.textGrid[row][5] = context.getResources().getStringArray(R.array.planets)[calculator.getSubLord(divisionalLongitude, 0)];
            UITableBuilder.textGrid[row][6] = context.getResources().getStringArray(R.array.planets)[calculator.getSubLord(divisionalLongitude, 1)];
            UITableBuilder.textGrid[row][7] = context.getResources().getStringArray(R.array.planets)[calculator.getSubLord(divisionalLongitude, 2)];
        }
        // One width per data column, in the same order as the eight textGrid columns. The dp80
        // value set above is used for the label column.
        UITableBuilder.secondaryStroke = new int[]{
                (int) context.getResources().getDimension(R.dimen.dp120) + (int) context.getResources().getDimension(R.dimen.dp10),
                (int) context.getResources().getDimension(R.dimen.dp120) + (int) context.getResources().getDimension(R.dimen.dp20),
                (int) context.getResources().getDimension(R.dimen.dp60),
                (int) context.getResources().getDimension(R.dimen.dp120) + (int) context.getResources().getDimension(R.dimen.dp10),
                (int) context.getResources().getDimension(R.dimen.dp120) + (int) context.getResources().getDimension(R.dimen.dp10),
                (int) context.getResources().getDimension(R.dimen.dp80),
                (int) context.getResources().getDimension(R.dimen.dp80),
                (int) context.getResources().getDimension(R.dimen.dp80),
        };
        // The view ids of the table and the frozen row are handed to renderChartTable, which
        // places the grid into convertView.
        UITableBuilder.selectedColumn = R.id.table;
        UITableBuilder.selectedRow = R.id.freeze;
        // The table is added after the division-0 chart and before the division-5 chart, so the
        // order in the container is chart, table, chart.
        divisionalChart.addView(calculator.renderChartTable(convertView, UITableBuilder));

        {
            // Labels for division 5 are built from the same chart result. Only the division number
            // differs from the first chart.
            String[] stringArray = houseBuilder.buildDivisionalLabels(5, chartData.retrograde, chartData.combustion, chartData.lagna, chartData.cusps);

            // Draws the chart onto an offscreen canvas
            Bitmap bitmap2 = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);
            ChartView drawModel2 = new ChartView(context);
            // sign of the ascendant in this division
            int lagna = (int) (divisionCalc.divisionalLongitude(chartData.cusps[9], 5) / 30.0000);
            // The same dagdhaTable entry for params.thithiIndex is passed to this chart, and the
            // chart is titled with divisions[5].
            drawModel2.setChartData(stringArray, lagna, chartSettings.dagdhaTable[params.thithiIndex], 0, context.getResources().getStringArray(R.array.divisions)[5]);
            drawModel2.draw(canvas2);

            divisionalChart.addView(drawModel2, calculator.getScreenWidth(), calculator.getScreenWidth() + padding);
        }
    }
}
