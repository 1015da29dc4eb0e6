/*
 * Derives panchanga indices, sun times and event searches for one moment and place kept in a
 * CalculationInput. Index methods read the chart array result.cusps through getAlmanacValue, which
 * runs initialize() on first use. Sunrise, sunset, next sunrise and weekday come through getters
 * that run computeSunTimes() while the cached sunrise is still -1. DailyCache holds these lazily
 * filled values, so later getters reuse them rather than recomputing them. Most search methods add
 * timezoneOffset / 24 to the date's Julian day, pass a target to getTransitUT or an AstroUtils
 * helper, and subtract the same offset from the answer.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;

import com.tellato.akshayalagnapaddati.ephsrc.DblObj;
import com.tellato.akshayalagnapaddati.ephsrc.SweDate;
import com.tellato.akshayalagnapaddati.ephsrc.SwissEph;
import com.tellato.akshayalagnapaddati.ephsrc.TCHouses;
import com.tellato.akshayalagnapaddati.ephsrc.TCPlanetPlanet;

/** Panchanga and lagna calculations for one moment and place. Chart data and the
 * sunrise/sunset times of the day are computed lazily on first use.
 */

public final class AscendantCalculator
{
    /**
     * Stays null until initialize() builds it. Each method here that reads it directly first tests
     * a -1 sentinel in cache and calls initialize() while the sentinel is still set, so those
     * sites need no null check.
     */
    public ChartCalculator almanac;
    /**
     * Lazily filled results shared by the getters. Nothing in this class resets it, so if fields
     * of input are changed after the first call, the cached sun times, weekday, sign and chart
     * stay those of the earlier data.
     */
    public final DailyCache cache;
    /**
     * Public and mutable; only the constructor assigns its fields.
     */
    public final CalculationInput input;
    /**
     * Source of the SIDEREAL, paddati and SUNRISE preferences, of the SwissEph instance, of the
     * wrapValue and wrapIndex modular helpers and of several position searches used below.
     */
    public final AstroUtils prefs;
    /**
     * Supplies the per-sign degree tables mrityuamsa and pushkaramsa, which getTwoFixedPoints and
     * getAlternateFixedPoints index by the sign from getMoonSign(), so each needs an entry for
     * every sign index that can occur.
     */
    public final ChartStyleConfig chartSettings;
    public final Context context;

    /**
     * Plain holder of the moment and place. timezoneOffset is in hours and every use divides it by
     * 24 before adding it to or taking it from a Julian day; for example 5.5 h becomes 0.2292 day.
     */
    public final class CalculationInput {
        public double time;
        public double longitude;
        public double latitude;
        public double timezoneOffset;
        public double ayanamsaOffset;
        /**
         * Created once from the date by prefs.createEphemeris and reused by every getTransitUT,
         * swe_rise_trans and swe_get_ayanamsa_ut call in this class.
         */
        public SwissEph ephemeris;
        public SweDate date;
    }

    /** Sunrise, sunset and next sunrise are stored as hours; -1 means not computed yet. */
    public final class DailyCache {
        /**
         * Set from cusps[0] by initialize(); it is only ever compared with -1, to tell whether
         * initialize() has run.
         */
        public double referenceTime;
        public double sunrise;
        public double sunset;
        public double nextSunrise;
        /**
         * Sign index kept by getMoonSign(); -1 makes getMoonSign() call initialize() first.
         */
        public int moonSign;
        /**
         * Set only by computeSunTimes(); -1 makes getWeekday() call it.
         */
        public int weekday;
    }


    /**
     * Starts every cache field at -1 so the first getter of each kind triggers its computation.
     * Neither initialize() nor computeSunTimes() is called here.
     */
    public AscendantCalculator(Context context,
                          SweDate date,
                          double longitude,
                          double latitude,
                          double timezoneOffset,
                          double ayanamsaOffset)
    {
        DailyCache dailyCache = new DailyCache();
        dailyCache.referenceTime = -1.0;
        dailyCache.sunrise = -1.0;
        dailyCache.sunset = -1.0;
        dailyCache.nextSunrise = -1.0;
        dailyCache.moonSign = -1;
        dailyCache.weekday = -1;
        this.cache = dailyCache;
        this.input = new CalculationInput();
        this.prefs = new AstroUtils(context);
        this.chartSettings = new ChartStyleConfig(context);

        input.time = date.getHour();
        input.ephemeris = prefs.createEphemeris(date);

        input.date = date;
        input.longitude = longitude;
        input.latitude = latitude;
        input.timezoneOffset = timezoneOffset;
        input.ayanamsaOffset = ayanamsaOffset;

        this.context = context;
    }

    /**
     * Subtracts cusps[0] from cusps[1], wraps the difference with 360 and counts whole 12° steps,
     * so a wrapped value below 360 gives 0 to 29. Example: 100 and 40 give 60, and 60 / 12 = 5.
     */
    public int getThithi() {
        double moonLongitude = this.getAlmanacValue(1);
        double sunLongitude = this.getAlmanacValue(0);

        int index = (int) (prefs.wrapValue(moonLongitude - sunLongitude, 360) / 12.0);
        return index;
    }

    /** Returns 0, 1 or 2 depending on the range the tithi index falls in. */
    public int getThithiEffect() {
        int rashi = getThithi();
        // Index 5 to 24 gives 1 unless it also lies in the inner range 10 to 19, which gives 2;
        // everything else gives 0. Example: 12 gives 2, 7 gives 1, 27 gives 0.
        if (rashi >= 5 && rashi <= 24) {
            if (rashi >= 10 && rashi <= 19) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Adds four one-based counts and reduces them mod 9, giving 0 to 8 for non-negative inputs.
     * Example: tithi index 17 wraps with 15 to 2, count 3; weekday 3 gives 4; sign 5 gives 6;
     * nakshatra 10 gives 11; 3 + 4 + 6 + 11 = 24, and 24 % 9 = 6.
     */
    public int getPlanetCycleIndex() {
        int rashi = getThithi();
        int amabasyaCount = prefs.wrapIndex(rashi,15) + 1;
        int ekadashiCount = getWeekday() + 1;
        int pournamiCount = getMoonSign() + 1;
        int nakshatraCount = getNakshatraIndex() + 1;
        return (amabasyaCount + ekadashiCount + pournamiCount + nakshatraCount) % 9;
    }

    /**
     * Converts cusps[1] to minutes of arc and counts whole 800′ parts. Example: 100 × 60 = 6000,
     * and 6000 / 800 = 7. The result is not wrapped, so the 27-entry tables indexed with it expect
     * cusps[1] in [0, 360).
     */
    public int getNakshatraIndex() {
        double longitude = this.getAlmanacValue(1);
        return (int) (longitude * 60 / 800);
    }

    /** Returns the group (0 to 6) of the current nakshatra. */
    public int getNakshatraGuna() {
        int nakshatra = this.getNakshatraIndex();
        // One entry per nakshatra index, 27 in all. Example: 100° gives index 7, whose entry is 2.
        int table[] = { 2, 3, 6, 1, 4, 5, 0, 2, 5, 3, 3, 1, 2, 4, 0, 6, 4,
                        5, 5, 5, 1, 0, 0, 0, 3, 1, 4 };
        return table[nakshatra];
    }

    /** Returns either 0, 1 or 2 for the guna of the current nakshatra. */
    public int getNakshatraMukha() {
        int nakshatra = this.getNakshatraIndex();
        // Indexed like the table in getNakshatraGuna; index 7 gives 0 here.
        int table[] = { 2, 1, 1, 0, 2, 0, 2, 0, 1, 1, 1, 0, 2, 2, 2, 1, 2,
                        2, 1, 1, 0, 0, 0, 0, 1, 0, 2 };
        return table[nakshatra];
    }

    /** Returns the table entries for the current nakshatra and weekday. */
    public int[] getNakshatraWeekdayFlags() {
        // Rows are the 27 nakshatra indices and columns the 7 weekdays; each cell holds zero, one
        // or two codes. The table is rebuilt on each call, so the returned array is not shared
        // between calls. Example: row 2, weekday 4 gives {3}.
        int table[][][] = {{new int[0], new int[0], {0, 1}, new int[0], {1}, {1}, new int[0]},
                {{2}, new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
                {new int[0], new int[0], {1}, {1}, {3}, new int[0], new int[0]},
                {new int[0], {1}, new int[0], {1}, new int[0], {3}, {0, 1}},
                {new int[0], {0, 1}, new int[0], {1}, new int[0], new int[0], new int[0]},
                {new int[0], new int[0], {3}, new int[0], new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], {1}, {1}, new int[0]},
                {{1}, {1}, new int[0], new int[0], {0, 1}, new int[0], new int[0]},
                {{1}, new int[0], {1}, new int[0], new int[0], new int[0], new int[0]},
                {{3}, new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
                {{1}, new int[0], new int[0], new int[0], {2}, new int[0], new int[0]},
                {{0, 1}, new int[0], new int[0], {1}, new int[0], new int[0], {3}},
                {new int[0], {2}, new int[0], new int[0], new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], {1}},
                {new int[0], {3}, new int[0], new int[0], new int[0], new int[0], new int[0]},
                {new int[0], {1}, new int[0], {0, 1}, {1}, {1}, new int[0]},
                {new int[0], new int[0], new int[0], new int[0], new int[0], {2}, new int[0]},
                {{1}, new int[0], new int[0], {3}, new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
                {{1}, new int[0], {2}, new int[0], new int[0], new int[0], new int[0]},
                {new int[0], {1}, new int[0], new int[0], new int[0], {1}, {1}},
                {new int[0], new int[0], new int[0], {2}, new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], new int[0], new int[0], new int[0]},
                {{1}, new int[0], {1}, new int[0], new int[0], new int[0], new int[0]},
                {new int[0], new int[0], new int[0], new int[0], {1}, {0, 1}, {2}}};
        int weekday = this.getWeekday();
        return table[this.getNakshatraIndex()][weekday];
    }

    /** Computes the chart data for the current moment and the sun times of the day. */
    public void initialize() {
        CalculationInput input = this.input;
        SweDate date = input.date;
        // Splits the decimal hour into whole hours, minutes and seconds, each truncated; 14.75
        // gives 14 h, 45 min and 0 s, and any fraction of a second is dropped.
        double hour = date.getHour();
        int hours = (int) hour;
        double minutes = (hour - hours) * 60.0;
        int wholeMinutes = (int) minutes;
        almanac = new ChartCalculator(this.context, date.getDay(), date.getMonth(), date.getYear(), hours,
                wholeMinutes, (int) ((minutes - wholeMinutes) * 60.0), input.longitude,
                input.latitude, input.timezoneOffset, input.ayanamsaOffset);
        // Must run before result.cusps and result.combustion are read here and in the getters.
        almanac.computePlanets();
        double[] longitudes = almanac.result.cusps;
        // From here on getAlmanacValue, isFlagFour, isFlagFive and getSolarMonthIndex see a value
        // other than -1 and do not call initialize() again.
        this.cache.referenceTime = longitudes[0];
        double moonLongitude = longitudes[1];
        // Provisional sign from cusps[9]. Setting it before the getMoonSign() call at the end
        // keeps that call from running initialize() again; getMoonSign() then overwrites it with
        // the sign from getPlanetLongitude(0, date).
        this.cache.moonSign = (int) (almanac.result.cusps[9] / 30.0);
        this.getNakshatraIndex();
        // Fills sunrise, sunset, next sunrise and weekday now, so later getters read them from the
        // cache.
        this.computeSunTimes();
        this.getMoonSign();
    }

    /** Returns the sign index (0 to 11) computed by the chart calculator. */
    public int getMoonSign() {
        if (this.cache.moonSign == -1) this.initialize();
        // Recomputes on every call from getPlanetLongitude(0, date) and overwrites the cache, so
        // the -1 test above only decides whether initialize() runs first. Example: 95° gives 95 /
        // 30 = 3.
        return this.cache.moonSign = (int) (this.almanac.getPlanetLongitude(0, input.date) / 30.0);
    }


    /**
     * Returns the index (0 to 26) of the sum of the two longitudes divided into 800' parts.
     */
    public int getYoga() {
        // Sums cusps[1] and cusps[0] in minutes of arc, divides by 800 and wraps with 27. Example:
        // 200° and 190° give 390 × 60 / 800 = 29.25, wrapped to 2.25, index 2.
        double moonPosition = this.getAlmanacValue(1);
        double sunPosition = this.getAlmanacValue(0);
        return (int) prefs.wrapValue((sunPosition + moonPosition) * 60.0 / 800.0, 27);
    }

    /** Returns the time (GMT) at which the current index of getYoga() starts. When
     * adjusted is set, a table offset in minutes is added, and for indices 16 and 26 the start
     * of the following part is returned instead.
     */
    public double getNakshatraEndTime(boolean adjusted) {
        int currentNakshatra = this.getYoga();
        // The target is index × 800 / 60 plus the fixed constant 48.18919, searched from the local
        // start of the day with nearZero true. The product index × 800 is integer arithmetic
        // before the division by 60.0. Example: index 5 gives 66.67 + 48.19 = 114.86.
        double startTime = this.getTimeForLongitudeSidereal(
                currentNakshatra * 800 / 60.0 + 48.18919, true);
        if (!adjusted) {
            return startTime;
        }
        if (currentNakshatra != 16 && currentNakshatra != 26) {
            // Minutes per index, turned into days by dividing by 1440. Example: index 12 adds 216
            // / 1440 = 0.15 day, 3.6 h. The -1 entries at 16 and 26 are never read, since those
            // indices take the search below.
            int flaggedNakshatras[] = { 72, 0, 0, 0, 0, 144, 0, 0, 120, 144, 0, 96, 216, 0, 72,
                    0, -1, 0, 720, 0, 0, 0, 0, 0, 0, 0, -1 };
            return flaggedNakshatras[currentNakshatra] / 1440.0 + startTime;
        }
        // For 16 and 26 the following part's boundary is searched with nearZero false. Example: 16
        // gives 17 × 800 / 60 + 48.19 = 274.86.
        return this.getTimeForLongitudeSidereal(
                (currentNakshatra + 1) * 800 / 60.0 + 48.18919, false);
    }

    /** Returns the time at which the given position is reached, using an event query for
     * body 1.
     */
    public double getTimeForLongitudeSidereal(double position, boolean nearZero) {
        // Julian day moved by the offset; the search result is moved back by the same amount.
        double startTime = input.timezoneOffset / 24.0 + this.input.date.getJulDay();
        // Bodies 1 and 0 with a fixed flag value and the target position; nearZero reaches
        // getTransitUT unchanged.
        TCPlanetPlanet query = new TCPlanetPlanet(input.ephemeris, 1, 0, 2228226, position);
        return input.ephemeris.getTransitUT(query, startTime, nearZero)
                              - input.timezoneOffset / 24.0;
    }

    /**
     * The value comes from computeSunTimes(), which takes one off the weekday when the moment lies
     * before that day's sunrise, so pre-dawn moments get the previous day's value.
     */
    public int getWeekday() {
        if (this.cache.weekday == -1) this.computeSunTimes();
        return this.cache.weekday;
    }

    /**
     * Divides the span from sunrise to the next sunrise, 24 + nextSunrise − sunrise hours, into 16
     * parts, counts whole parts since sunrise, adds a weekday start and wraps with 3. Example:
     * sunrise 6, next sunrise 6.02, hour 10, weekday 2: parts of 24.02 / 16 = 1.50 h, 4 / 1.50
     * gives 2, 2 + 2 = 4, wrapped to 1.
     */
    public int getDayPartIndex() {
        final int startTable[] = { 0, 0, 2, 1, 0, 1, 2 };

        double timeOfDay = this.input.date.getHour();

        int weekday = this.getWeekday();

        // dayDuration holds the sunrise hour, and fullDayDuration the hours from this sunrise to
        // the next.
        double dayDuration = this.getSunrise();
        double nextSunriseTime = getNextSunrise();
        double nextDayDuration = 24;
        double fullDayDuration = (nextDayDuration + nextSunriseTime - dayDuration);

        double segmentLength = fullDayDuration / 16.0;
        // A moment before sunrise is moved 24 h on, so it counts from the same sunrise and the
        // difference stays non-negative.
        double offsetTime = (timeOfDay < dayDuration) ? timeOfDay + 24.0 : timeOfDay;

        int segmentIndex = (int) ((offsetTime - this.getSunrise()) / (segmentLength));

        segmentIndex += startTable[weekday];
        return prefs.wrapIndex(segmentIndex, 3);
    }

    /** Returns the index of the lord of the current hour, counted in 24 equal parts of the
     * day from sunrise.
     */
    public int getVaraIndex() {
        double day = this.input.date.getHour();
        // weekdayTable gives each weekday's starting position in lagnaTable's cycle; the hour
        // count is added and wrapped with 7. Example: weekday 1, sunrise 6, next sunrise 6, hour
        // 9: blocks of 1 h, count 3, 3 + 3 = 6, lagnaTable[6] = 2.
        final int weekdayTable[] = {0, 3, 6, 2, 5, 1, 4};
        final int lagnaTable[] = {0, 5, 3, 1, 6, 4, 2};
        double sunrise = this.getSunrise();

        // Times before sunrise belong to the previous day
        double timeOfDay = (day < sunrise) ? day + 24 : day;
        int weekday = this.getWeekday();

        // Kept as a float, so the block size and the index derived from it carry float rounding.
        float timeBlockSize = (float) ((this.getNextSunrise() + 24
                                - sunrise) / 24.0);
        int hourIndex = (int)((timeOfDay - sunrise) / timeBlockSize);

        return lagnaTable[ prefs.wrapIndex(weekdayTable[weekday] + hourIndex, 7) ];
    }

    /** Returns the index of the current ghati (1/60 of the day) counted from sunrise. */
    public int getGhatiIndex() {

        // Example: sunrise 6, next sunrise 6, hour 7: each ghati is 24 / 60 = 0.4 h, 1 / 0.4 =
        // 2.5, index 2.
        double day = this.input.date.getHour();
        double sunrise = this.getSunrise();

        // Times before sunrise belong to the previous day
        double timeOfDay = (day < sunrise) ? day + 24 : day;
        double ghatiSize = (this.getNextSunrise() + 24
                             - this.getSunrise()) / 60.0;
        double ghatiStart = this.getSunrise();
        return (int)((timeOfDay - ghatiStart) / ghatiSize);
    }

    /** Returns the Julian day at which the current ghati ends */
    public double getGhatiEnd() {

        // Adds to the current Julian day the hours from now to the end of the current ghati,
        // converted to days. Example: sunrise 6, ghati 0.4 h, index 2, hour 7: the end is 6 + 3 ×
        // 0.4 = 7.2, so 0.2 / 24 = 0.0083 day is added.
        double ghatiSize = (this.getNextSunrise() + 24
                            - this.getSunrise()) / 60.0;
        int ghatiIndex = this.getGhatiIndex();
        double timeStamp = this.input.date.getHour();
        double currentTime = this.input.date.getJulDay();
        return currentTime + ((this.getSunrise() + (ghatiIndex + 1) * ghatiSize)
                        - timeStamp) / 24.0;
    }

    /** Returns the index of the current muhurta (1/30 of the day) counted from sunrise. */
    public int getMuhurtaIndex() {
        // input.time is copied from date.getHour() in the constructor, while the other methods read
        // date.getHour() directly.
        double timeStamp = this.input.time;
        // Times before sunrise belong to the previous day
        double time = timeStamp < this.getSunrise() ? timeStamp + 24 : timeStamp;

        // Example: sunrise 6, next sunrise 6, hour 9: each muhurta is 0.8 h, 3 / 0.8 = 3.75, index
        // 3.
        double muhurtaSize = (this.getNextSunrise() + 24
                             - this.getSunrise()) / 30.0;
        double muhartaStart = this.getSunrise();
        return (int)((time - muhartaStart) / muhurtaSize);
    }

    /** Returns the Julian day at which the current muhurta ends */
    public double getMuhurtaEnd() {
        // timeStamp holds the Julian day and currentTime the hour here; otherwise the arithmetic
        // matches getGhatiEnd with 30 parts instead of 60.
        double muhurtaSize = (this.getNextSunrise() + 24
                            - this.getSunrise()) / 30.0;
        int muhurtaIndex = this.getMuhurtaIndex();
        double timeStamp = this.input.date.getJulDay();
        double currentTime = this.input.date.getHour();
        return timeStamp + ((this.getSunrise() + (muhurtaIndex + 1) * muhurtaSize)
                        - currentTime) / 24.0;
    }

    /** Returns the hour at which the current 1/24 part of the day (counted from sunrise) ends. */
    public double getHoraEnd() {
        // Counts whole parts since sunrise, adds one, places that end after sunrise and wraps it
        // into a 24 h clock. Example: sunrise 6, next sunrise 6, hour 23.5: 17.5 parts truncate to
        // 17, the end is 6 + 18 = 24, wrapped to 0.
        double timeOfDay = this.input.date.getHour();
        double sunrise = this.getSunrise();
        float hourSize = (float) ((this.getNextSunrise() + 24.0 - sunrise) / 24.0);
        double end = sunrise + ((int) (((timeOfDay < sunrise ? timeOfDay + 24.0 : timeOfDay)
                - sunrise) / hourSize) + 1) * hourSize;
        return prefs.wrapValue(end, 24);
    }

    /** Returns the current lagna (0 to 11). */
    public int getCurrentLagna() {
        // Picks a cusps index through the hora sequence, takes its sign and adds how many twelfths
        // of the current hora have passed, wrapping with 12. Example: weekday 0, sunrise 6, sunset
        // 18, next sunrise 6, hour 8.5: hora 1 h, count 2, lagnaIndex 2, lagnaTable[2] = 3; with
        // cusps[3] at 100° the sign is 3, and 0.5 h / (1/12 h) = 6, so the result is 9.
        double day = this.input.date.getHour();
        final int startTable[] = { 0, 3, 6, 2, 5, 1, 4 };
        final int lagnaTable[] = { 0, 5, 3, 1, 6, 4, 2 } ;
        double sunrise = this.getSunrise();
        double sunset = this.getSunset();
        float hourSize;

        int weekday = this.getWeekday();
        int muhurtaIndex, lagnaIndex;

        hourSize = (float) ((this.getNextSunrise() + 24
                        - sunrise) / 24.0);

        // Strict comparisons: a moment exactly at sunrise or sunset takes the night branch.
        if(day > sunrise && day < sunset) {
            muhurtaIndex = (int) ((day - sunrise) / (hourSize));
            lagnaIndex = prefs.wrapIndex(startTable[weekday] + muhurtaIndex, 7);
        } else {
            // Times before sunset belong to the previous night
            if (day < sunset) day += 24.0;
            muhurtaIndex = (int) ((day - sunset) / (hourSize));
            // Night counts start 12 places on from the day count for the same weekday, then wrap
            // with 7.
            lagnaIndex = prefs.wrapIndex(startTable[weekday] + 12 + muhurtaIndex, 7);
        }

        // The ternary repeats the day test to choose sunrise or sunset as the start of the hora
        // count; in the night branch day may already carry the added 24.
        return prefs.wrapIndex((int) (this.getAlmanacValue(lagnaTable[lagnaIndex]) / 30.0) + (int) ((day - (muhurtaIndex * hourSize + (day > sunrise && day < sunset ? sunrise : sunset))) / (hourSize / 12.0)), 12);
    }

    /**
     * Returns the nakshatra index in the 28-nakshatra scheme, shifted by the weekday.
     */
    public int getNakshatraWith28() {
        int nakshatra = this.getNakshatraIndex();
        if (nakshatra == 20 || nakshatra == 21) {
            // Indices 20 and 21 are re-split on cusps[1] in arc seconds: 972400″ (270.11°) up to
            // 1011200″ (280.89°) gives 21, at or above 1011200″ gives 22, and below 972400″ the
            // index stays. Indices above 21 move up one, so the count runs 0 to 27.
            if( this.getAlmanacValue(1) * 3600 >= 972400 &&
                    this.getAlmanacValue(1) * 3600 < 1011200) {
                nakshatra = 21;
            } else if (this.getAlmanacValue(1) * 3600 >= 1011200) {
                nakshatra = 22;
            }
        } else if (nakshatra > 21) nakshatra += 1;

        // Offset per weekday; weekday 1 adds 24, so index 10 gives 34, wrapped with 28 to 6.
        final int dayGap[] = { 0, 24, 20, 16, 12, 8,  4 };

        int weekday = this.getWeekday();
        return prefs.wrapIndex(nakshatra + dayGap[weekday], 28);
    }

    /**
     * True only when the tithi index mod 5 is 1, the weekday is 0, 2 or 6, and espYoga at the
     * nakshatra index mod 9 is 2, which holds for nakshatra indices 4, 13 and 22.
     */
    public boolean isSpecialYoga() {
        int rashiIndex = this.getThithi() % 5;
        int weekday = this.getWeekday();
        int nakshatra = this.getNakshatraIndex();
        nakshatra %= 9;

        final int espYoga[] = { 8, 5, 0, 1, 2, 7, 4, 6, 3 };

        if( rashiIndex == 1
                && (weekday == 0 || weekday == 2 || weekday == 6)
                && espYoga[nakshatra] == 2)
            return true;
        return false;
    }

    public boolean isSpecialDay() {
        // moonAtSunrise reads cusps[0] and moonAtSunset reads cusps[1]; each becomes an 800′ part
        // index, and the count from the first to the second, plus one, is wrapped with 27.
        // Example: 40° gives 3 and 100° gives 7, so 7 − 3 + 1 = 5, which is not in the list.
        int moonAtSunrise = (int)(this.getAlmanacValue(0) * 60 / 800);
        int moonAtSunset = (int)(this.getAlmanacValue(1) * 60 / 800);

        int tithi = (moonAtSunset - moonAtSunrise) + 1;
        tithi = prefs.wrapIndex(tithi,  27);
        if(tithi == 4 || tithi == 6 || tithi == 9 ||
                tithi == 10 || tithi == 13 || tithi == 20) return true;
        return false;
    }

    /**
     * Same gate as isSpecialYoga, but true when espYoga gives 0 or 4, that is for nakshatra
     * indices whose remainder mod 9 is 2 or 6.
     */
    public boolean isSpecialYogaDay() {
        int rashiIndex = this.getThithi() % 5;
        int weekday = this.getWeekday();
        int nakshatra = this.getNakshatraIndex() % 9;
        final int espYoga[] = { 8, 5, 0, 1, 2, 7, 4, 6, 3 };
        int yoga = espYoga[nakshatra];
        if (rashiIndex == 1 && (weekday == 0 || weekday == 2 || weekday == 6)) {
            if (yoga == 0 || yoga == 4) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads entry 4 of the chart result's combustion array, after making sure initialize() has
     * built the chart.
     */
    public boolean isFlagFour() {
        if(this.cache.referenceTime == -1) this.initialize();
        boolean chart[] = this.almanac.result.combustion;
        return chart[4];
    }

    /**
     * Entry 5 of the same array, behind the same initialize() check.
     */
    public boolean isFlagFive() {
        if(this.cache.referenceTime == -1) this.initialize();
        boolean chart[] = this.almanac.result.combustion;
        return chart[5];
    }

    /**
     * Splits sunrise-to-sunset into 8 parts and returns the hours bounding part
     * startTable[weekday]. Example: sunrise 6, sunset 18, weekday 0: parts of 1.5 h, so 6 + 7 ×
     * 1.5 = 16.5 to 18.
     */
    public double[] getRahuKalam() {
        int weekday = this.getWeekday();
        final int startTable[] = { 7, 1, 6, 4, 5, 3, 2 };
        double segmentSize = (this.getSunset() - this.getSunrise()) / 8;
        double startTime = this.getSunrise() + segmentSize * startTable[weekday];
        return new double[]{ startTime, startTime + segmentSize };
    }

    /**
     * Same eighths of daylight with another start table; weekday 0 with sunrise 6 and sunset 18
     * gives 12 to 13.5.
     */
    public double[] getYamagandaKalam() {
        int weekday = this.getWeekday();
        final int startTable[] = { 4, 3, 2, 1, 0, 6, 5 };
        double segmentSize = (this.getSunset() - this.getSunrise()) / 8;
        double startTime = this.getSunrise() + segmentSize * startTable[weekday];
        return new double[]{ startTime, startTime + segmentSize };
    }

    /**
     * The start falls from part 6 for weekday 0 to part 0 for weekday 6; weekday 0 with the same
     * sun times gives 15 to 16.5.
     */
    public double[] getGulikaKalam() {
        int weekday = this.getWeekday();
        final int startTable[] = { 6, 5, 4, 3, 2, 1, 0 };
        double segmentSize = (this.getSunset() - this.getSunrise()) / 8;
        double startTime = this.getSunrise() + segmentSize * startTable[weekday];
        return new double[]{ startTime, startTime + segmentSize };
    }

    /**
     * Truncates cusps[0] and tests it against five residues mod 9. They match distinct remainders,
     * so the order of the tests does not change the result: remainder 1 gives 0, 2 gives 1, 4
     * gives 2, 6 gives 3, 8 gives 4, any other gives 5. Example: 13 has remainder 4 and gives 2.
     */
    public int getPlanetIndexFromLongitude() {
        if(((int)this.getAlmanacValue(0) + 6) % 9 == 5) return 4;
        if(((int)this.getAlmanacValue(0) + 3) % 9 == 5) return 1;
        if(((int)this.getAlmanacValue(0) + 1) % 9 == 5) return 2;
        if(((int)this.getAlmanacValue(0) + 8) % 9 == 5) return 3;
        if(((int)this.getAlmanacValue(0) + 4) % 9 == 5) return 0;
        return 5;
    }

    /** Returns the time since sunrise in units of 24 minutes. */
    public double getOffsetMinutes() {
        // Hours times 2.5 counts 24-minute units, and the pre-sunrise case adds 60 units, 24 h.
        // Example: sunrise 6, hour 9 gives 22.5 − 15 = 7.5.
        double scaledTime = this.input.date.getHour() * 2.5;
        // Times before sunrise belong to the previous day
        return (scaledTime < this.getSunrise() * 2.5 ? scaledTime + 60.0 : scaledTime)
                - this.getSunrise() * 2.5;
    }

    /** Returns the time at which the next 12 degree step of the elongation is reached */
    public double nextThithiChange() {
        // Target is the start of the next 12° step, wrapped so the step after index 29 is 0°.
        // Example: index 5 gives 72°. getThithiGandanta and getThithiTyajya call the same helper
        // with true and the current step's start.
        double nextRashi = prefs.wrapValue((getThithi() + 1) * 12.0, 360);
        double position  = input.timezoneOffset / 24.0 + input.date.getJulDay();
        return prefs.getPlanetPosition(false, nextRashi, position) - (input.timezoneOffset / 24.0);
    }

    /**
     * Returns the start and end times of up to three 3.33 degree windows inside the current
     * sign. Missing windows are returned as -1.
     */
    public double[] getAllSubdivisionTimes() {
        // Offsets in minutes of arc, one row per sign mod 3; -1 ends a row. Each window is 50 / 15
        // = 3.33° wide. Example: sign 4 uses row 1, so 600 / 60 + 120 = 130° to 133.33°, and
        // entries 2 to 5 are -1.
        final int secondRingTable[][] = {
                { 1000, 1400, -1 },
                { 600, -1, -1 },
                { 200, 600, 1400 }
        };

        double results[] = new double[6];

        int sign = this.getMoonSign();
        double signBoundary = sign * 30;
        int currentRing = sign % 3;

        double ringOwnerLongitude = secondRingTable[currentRing][0] / 60.0 + signBoundary;

        // The search starts 0.125 day, 3 h, before the local start of the day. The same lead,
        // written 6 / 48, appears in most TCHouses searches below; getAlternateFixedPoints and
        // getNextRashiStart start at the day itself.
        double approximateTime = input.timezoneOffset / 24.0 + this.input.date.getJulDay() - 0.125;

        results[0] = prefs.getPlanetPositionSidereal(ringOwnerLongitude, approximateTime,
                    input.longitude, input.latitude)
                    - (input.timezoneOffset / 24.0);
        results[1] = prefs.getPlanetPositionSidereal(ringOwnerLongitude + 50.0 / 15.0, approximateTime,
                    input.longitude, input.latitude)
                    - (input.timezoneOffset / 24.0);

        int secondOffset = secondRingTable[currentRing][1];
        // In this table a -1 in the second column always comes with -1 in the third, so the outer
        // else sets all four later entries.
        if( secondOffset != -1 ) {
            double secondLongitude = secondOffset / 60.0 + signBoundary;

            results[2] = prefs.getPlanetPositionSidereal(secondLongitude, approximateTime,
                    input.longitude, input.latitude)
                    - (input.timezoneOffset / 24.0);
            results[3] = prefs.getPlanetPositionSidereal(secondLongitude + 50.0 / 15.0, approximateTime,
                    input.longitude, input.latitude)
                    - (input.timezoneOffset / 24.0);

            int thirdOffset = secondRingTable[currentRing][2];
            if( thirdOffset != -1 ) {
                double thirdLongitude = thirdOffset / 60.0 + signBoundary;
                results[4] = prefs.getPlanetPositionSidereal(thirdLongitude, approximateTime,
                            input.longitude, input.latitude)
                            - (input.timezoneOffset / 24.0);
                results[5] = prefs.getPlanetPositionSidereal(thirdLongitude + 50.0 / 15.0, approximateTime,
                            input.longitude, input.latitude)
                            - (input.timezoneOffset / 24.0);
            } else {
                results[5] = results[4] = -1;
            }
        } else {
            results[5] = results[4] = results[3] = results[2] = -1;
        }
        return results;
    }

    /** Returns the start and end times of a 0.2 degree window at the start, middle or end of
     * the current sign.
     */
    public double[] getRashiDivisionTimes() {
        // One entry per sign: 0 puts the 0.2° window at the sign start, 1 centres it on 15°, 2
        // ends it at the sign end. Example: sign 3 has entry 2 and gives 119.8° to 120°; sign 4
        // has entry 1 and gives 134.9° to 135.1°.
        final int secondRingMasaTable[] = { 0, 0, 1, 2, 1, 0, 1, 2, 0, 2, 1, 2 };
        double results[] = new double[2];
        double moonSign = this.getMoonSign();
        double signBoundary;

        if(secondRingMasaTable[getMoonSign()] == 0) signBoundary = moonSign * 30;
        else if(secondRingMasaTable[getMoonSign()] == 1) signBoundary = moonSign * 30 + 15 - 0.1;
        else signBoundary = (moonSign + 1) * 30 - 0.2;

        // The SIDEREAL preference selects one of two search flags. The same pair is used by every
        // TCHouses in this class.
        int flag = this.prefs.getBooleanPreference("SIDEREAL") ? 196608 : 131072;
        double approximateTime = input.timezoneOffset / 24.0 + this.input.date.getJulDay() - 6/48.0;

        // TCHouses takes the house system from the paddati preference, the place, the selected
        // flag and the target point; each result is moved back by the offset, and the end point
        // gets a query of its own.
        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, signBoundary);
        results[0] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, signBoundary + 0.2);
        results[1] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        return results;
    }

    /** Returns the start and end times of a 3.33 degree window in the current third of the
     * sign.
     */
    public double[] getThirdDivisionTimes() {
        double results[] = new double[2];
        int flag;
        if (this.prefs.getBooleanPreference("SIDEREAL")) {
            flag = 196608;
        } else {
            flag = 131072;
        }

        // Both points are truncated to whole degrees by the int casts. Example: sign 1 gives 30 +
        // 13.33 = 43.33, cut to 43, with end 46; sign 2 gives 90 − 3.33 = 86.67, cut to 86, with
        // end 89; sign 0 gives 0 to 3.
        int moonSign = this.getMoonSign();
        int currentDivision = moonSign % 3;
        int signBoundary = currentDivision == 0 ? moonSign * 30
                : (int) (currentDivision == 1 ? moonSign * 30 + 13 + 1/3.0
                        : (moonSign + 1) * 30 - 10/3.0);

        double approximateTime = input.timezoneOffset / 24.0 + this.input.date.getJulDay() - 6/48.0;

        double startPoint = signBoundary;
        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint);
        results[0] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, (int) (startPoint + 10/3.0));
        results[1] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        return results;
    }

    /** Returns the time at which the next 6 degree step of the elongation is reached. */
    public double nextKaranaChange() {
        // Counts 6° steps of the wrapped elongation and wraps the next step with 60, so from 354°
        // up the target is 0°. Example: 100° gives step 16 and target 17 × 6 = 102°.
        double moonLongitude = this.getAlmanacValue(1);
        double sunLongitude = this.getAlmanacValue(0);

        int sixMinuteSegment = (int) (prefs.wrapValue(moonLongitude - sunLongitude, 360) / 6.0);
        double startPoint = prefs.wrapIndex(sixMinuteSegment + 1, 60) * 6;
        double startTime = input.timezoneOffset / 24.0 + input.date.getJulDay();
        return prefs.getPlanetPosition(false, startPoint, startTime) - input.timezoneOffset / 24.0;
    }

    /**
     * toLayer must be 0 to 8; the table offset is added to fromLayer and the sum wrapped with 27.
     * Example: fromLayer 20, toLayer 0 gives 31, wrapped to 4.
     */
    public int getNakshatraAdjust(int fromLayer, int toLayer) {
        final int offsetTable[] = { 11, -21, 2, -6, 5, -4, 7, -8, -8 };
        int signIndex = fromLayer + offsetTable[toLayer];
        return prefs.wrapIndex(signIndex, 27);
    }

    /**
     * Return the DashaLord at a given time and column of the lord tables
     */
    public int getDashaLordAt(double time, int granularity) {
        // time is an hour compared with sunrise and sunset. Daytime is split into five equal parts
        // and night, from sunset to the next sunrise, into five more; the part count plus a table
        // start for weekday and granularity (0 to 4) is wrapped with 5 and mapped through a lord
        // order. Example: tithi 3, weekday 0, granularity 0, sunrise 6, sunset 18, time 10: parts
        // of 2.4 h, count 1, 3 + 1 = 4, weekdayLordCount2[4] = 2.
        int weekday = this.getWeekday();
        int weekdayLordCount1[] = { 0, 4, 2, 3, 1 };
        int weekdayLordCount2[] = { 0, 3, 4, 1, 2 };
        int divideAt[][] = new int[7][5];
        int leftHandAddition[][] = new int[7][5];
        int rashiLordMurti1[][] = {
                { 3, 4, 0, 1, 2 },
                { 2, 3, 4, 0, 1 },
                { 3, 4, 0, 1, 2 },
                { 2, 3, 4, 0, 1 },
                { 1, 2, 3, 4, 0 },
                { 0, 1, 2, 3, 4 },
                { 4, 0, 1, 2, 3 }
        };
        int rashiLordMurti2[][] = {
                { 1, 0, 4, 3, 2 },
                { 2, 1, 0, 4, 3 },
                { 1, 0, 4, 3, 2 },
                { 2, 1, 0, 4, 3 },
                { 3, 2, 1, 0, 4 },
                { 4, 3, 2, 1, 0 },
                { 0, 4, 3, 2, 1 }
        };
        int pranaLordMurti12[][] = {
                { 1, 3, 0, 2, 4 },
                { 4, 1, 3, 0, 2 },
                { 1, 3, 0, 2, 4 },
                { 3, 0, 2, 4, 1 },
                { 0, 2, 4, 1, 3 },
                { 2, 4, 1, 3, 0 },
                { 4, 1, 3, 0, 2 }
        };
        int pranaLordMurti3[][] = {
                { 1, 0, 4, 3, 2 },
                { 4, 3, 2, 1, 0 },
                { 1, 0, 4, 3, 2 },
                { 2, 1, 0, 4, 3 },
                { 3, 2, 1, 0, 4 },
                { 0, 4, 3, 2, 1 },
                { 4, 3, 2, 1, 0 }
        };
        double sunrise = this.getSunrise();
        double sunset = this.getSunset();
        double nextSunrise = this.getNextSunrise();

        int rashi = this.getThithi();
        if(rashi >= 15) {
            // Copies row references, replacing the seven rows allocated above, and overwrites both
            // lord orders in place; tithi indices 15 and up use these tables, lower ones the other
            // pair.
            System.arraycopy(pranaLordMurti12, 0, divideAt, 0, 7);
            System.arraycopy(pranaLordMurti3, 0, leftHandAddition, 0, 7);
            System.arraycopy(new int[]{ 0, 2, 1, 4, 3 }, 0, weekdayLordCount2, 0, 5);
            System.arraycopy(new int[]{ 0, 1, 3, 2, 4 }, 0, weekdayLordCount1, 0, 5);
        } else {
            System.arraycopy(rashiLordMurti1, 0, divideAt, 0, 7);
            System.arraycopy(rashiLordMurti2, 0, leftHandAddition, 0, 7);
        }

        int lord;
        if(time > sunrise && time < sunset) {
            lord = weekdayLordCount2[ prefs.wrapIndex(divideAt[weekday][granularity] + (int) ((time - sunrise) / ((sunset - sunrise) / 5.0)), 5) ];
        } else {
            // Night time is counted from sunset and wrapped with 24, so hours after midnight
            // continue from the evening. Example: sunset 18, next sunrise 6, time 2: 2 − 18 wraps
            // to 8, parts of 12 / 5 = 2.4 h, section 3.
            double nightTime = time - sunset;
            int section = (int) (prefs.wrapValue(nightTime, 24) / ((nextSunrise + 24.0 - sunset) / 5.0));
            lord = weekdayLordCount1[ prefs.wrapIndex(leftHandAddition[weekday][granularity] + section, 5) ];
        }
        return lord;
    }

    /** Returns the indices and end times (as Julian days) of the current period and
     * sub-period. Negative indices mark periods counted in reverse.
     */
    public double[] getPeriodBoundaries(double timestamp) {
        // Returns the index of the current period and its end as a Julian day, then the index of
        // the current sub-period and its end. timestamp is an hour; sunrise to next sunrise is
        // split into 16 segments of 1.5 horas, and each segment into five periods of color[k] ×
        // hourSize / 60, which sum to 90 / 60 = 1.5 horas. Even segments run forward from
        // param2[weekday]; odd ones run backward and store negated indices. Any entry not reached
        // stays 0.
        int param2[] = { 0, 4, 0, 3, 2, 4, 1 };
        int color[] = { 18, 24, 30, 6, 12 };
        double chara[] = new double[4];
        int weekday = this.getWeekday();
        int colorIndex = param2[weekday];

        double sunrise = this.getSunrise();
        if(timestamp < sunrise) timestamp += 24.0;
        double hourSize = (getNextSunrise() + 24.0 - sunrise) / 24.0;
        double segmentDuration = 1.5 * hourSize;

        int currentSign = (int) ((timestamp - sunrise) / segmentDuration);
        CalculationInput input = this.input;

        // Example: weekday 0, sunrise 6, next sunrise 6, timestamp 6.4: segment 0; period 0 ends
        // at 6.3 and period 1 at 6.7, so chara[0] = 1; its middle is 6.3 + 0.2 = 6.5, and the
        // sub-periods from 6.3 end at 6.367 and 6.45, so chara[2] = 2.
        if(currentSign % 2 == 0) {
            double previousSampattiStart = currentSign * segmentDuration + sunrise;
            int i = 0;
            while (i < 5) {
                int tempStorage = colorIndex + i;
                double previousSampattiEnd = color[ prefs.wrapIndex(tempStorage, 5) ]
                                                    * hourSize / 60.0 + previousSampattiStart;
                if(timestamp > previousSampattiEnd) {
                    i++;
                    previousSampattiStart = previousSampattiEnd;
                    continue;
                }
                double found = chara[0] = prefs.wrapIndex(tempStorage, 5);
                SweDate date = input.date;
                // Turns an hour into a Julian day by adding its distance from the current hour, in
                // days, to the current Julian day.
                chara[1] = (previousSampattiEnd - date.getHour()) / 24.0 + date.getJulDay();
                colorIndex = (int) found;
                break;
            }

            // Half of the found period's length, color × hourSize / 120, past its start.
            double middle = color[ colorIndex ] * hourSize / 120.0 + previousSampattiStart;

            if(timestamp < middle) {
                int j = 0;
                while (j < 5) {
                    int tempStorage = colorIndex + j;
                    // Sub-periods of the first half last color × hourSize / 360 each and start at
                    // the found index.
                    previousSampattiStart += color[ prefs.wrapIndex(tempStorage, 5) ]
                                                * hourSize / 360.0;
                    if(timestamp > previousSampattiStart) {
                        j++;
                        continue;
                    }
                    chara[2] = prefs.wrapIndex(tempStorage, 5);
                    SweDate date = input.date;
                    chara[3] = (previousSampattiStart - date.getHour()) / 24.0 + date.getJulDay();
                    return chara;
                }
                return chara;
            }
            // After the middle the sub-periods run backward from one below the found index:
            // reverseStart + 5 wraps to colorIndex + 4, the same as colorIndex − 1.
            int reverseStart = prefs.wrapIndex(colorIndex + 4, 5);
            int j = 5;
            while (j > 0) {
                int tempStorage = reverseStart + j;
                middle += color[ prefs.wrapIndex(tempStorage, 5) ] * hourSize / 360.0;
                if(timestamp > middle) {
                    j--;
                    continue;
                }
                double found = chara[2] = prefs.wrapIndex(tempStorage, 5);
                SweDate date = input.date;
                chara[3] = (middle - date.getHour()) / 24.0 + date.getJulDay();
                // Negated to mark the backward run; index 0 becomes -0.0, which == treats as equal
                // to 0.
                chara[2] = found * -1.0;
                return chara;
            }
            return chara;
        }

        // Odd segments count periods backward from one below param2[weekday]. Example: param2 0
        // gives indices 4, 3, 2, 1, 0.
        int reverseStart = prefs.wrapIndex(param2[weekday] + 4, 5);
        double previousSampattiStart = currentSign * segmentDuration + sunrise;
        int i = 5;
        while (i > 0) {
            int tempStorage = reverseStart + i;
            double previousSampattiEnd = color[ prefs.wrapIndex(tempStorage, 5) ]
                                                * hourSize / 60.0 + previousSampattiStart;
            if(timestamp > previousSampattiEnd) {
                i--;
                previousSampattiStart = previousSampattiEnd;
                continue;
            }
            double found = prefs.wrapIndex(tempStorage, 5);
            chara[0] = found;
            SweDate date = input.date;
            chara[1] = (previousSampattiEnd - date.getHour()) / 24.0 + date.getJulDay();
            chara[0] = found * -1.0;
            reverseStart = (int) found;
            break;
        }

        double middle = color[ reverseStart ] * hourSize / 120.0 + previousSampattiStart;

        if(timestamp < middle) {
            int j = 5;
            while (j > 0) {
                int tempStorage = reverseStart + j;
                previousSampattiStart += color[ prefs.wrapIndex(tempStorage, 5) ]
                                            * hourSize / 360.0;
                if(timestamp > previousSampattiStart) {
                    j--;
                    continue;
                }
                double found = chara[2] = prefs.wrapIndex(tempStorage, 5);
                SweDate date = input.date;
                chara[3] = (previousSampattiStart - date.getHour()) / 24.0 + date.getJulDay();
                chara[2] = found * -1.0;
                break;
            }
        } else {
            // After the middle of an odd-segment period the sub-periods run forward from one above
            // the found index, and the index is stored positive.
            reverseStart++;
            int nextIndex = prefs.wrapIndex(reverseStart, 5);
            int j = 0;
            while (j < 5) {
                int tempStorage = nextIndex + j;
                middle += color[ prefs.wrapIndex(tempStorage, 5) ] * hourSize / 360.0;
                if(timestamp > middle) {
                    j++;
                    continue;
                }
                chara[2] = prefs.wrapIndex(tempStorage, 5);
                SweDate date = input.date;
                chara[3] = (middle - date.getHour()) / 24.0 + date.getJulDay();
                break;
            }
        }
        return chara;
    }

    /**
     * Returns the start and end times of a 0.4 degree window at the start of signs 0, 4, 8 or
     * the end of signs 3, 7, 11. Returns zeros for the other signs.
     */
    public double[] getElementTimes() {
        double timingPoints[] = new double[2];
        double sign = getMoonSign();
        double bridgePoint;
        if (sign == 0 || sign == 4 || sign == 8) {
            bridgePoint = sign * 30;
        } else if (sign == 3 || sign == 7 || sign == 11) {
            // Sign 3 gives 119.6, so the window is 119.6° to
            // 120.0°.
            bridgePoint = (sign + 1) * 30 - 2 / 5.0;
        } else {
            // A new double array starts at 0.0, so the other signs get {0, 0}.
            return timingPoints;
        }
        int flag = this.prefs.getBooleanPreference("SIDEREAL") ? 196608 : 131072;
        double approximateTime = input.timezoneOffset / 24.0 + input.date.getJulDay() - 6/48.0;

        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, bridgePoint);
        timingPoints[0] = input.ephemeris.getTransitUT(query, approximateTime, false) -
                                    (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, bridgePoint + 2 / 5.0);
        timingPoints[1] = input.ephemeris.getTransitUT(query, approximateTime, false) -
                                    (input.timezoneOffset / 24.0);
        return timingPoints;
    }

    /**
     * Returns the start and end times of a one degree window at a fixed point in the current
     * sign.
     */
    public double[] getTwoFixedPoints() {
        // Adds chartSettings.mrityuamsa[sign] to the sign start and searches that point and one
        // degree later. Example: sign 2 with an entry of 5 gives 65° to 66°.
        int currentSign = getMoonSign();
        double startPoint = currentSign * 30 +
                           chartSettings.mrityuamsa[currentSign];
        int flag = this.prefs.getBooleanPreference("SIDEREAL") ? 196608 : 131072;

        double approximateTime = input.timezoneOffset / 24.0 + input.date.getJulDay() - 6/48.0;

        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint);
        double startTime = input.ephemeris.getTransitUT(query, approximateTime, false) -
                                    (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint + 1.0);
        return new double[]{ startTime, input.ephemeris.getTransitUT(query, approximateTime,
                false) - (input.timezoneOffset / 24.0) };
    }

    /**
     * Returns the start and end times of a one degree window at a second fixed point in the
     * current sign.
     */
    public double[] getAlternateFixedPoints() {
        int currentSign = getMoonSign();
        double startPoint = currentSign * 30 +
                           chartSettings.pushkaramsa[currentSign];
        int flag = this.prefs.getBooleanPreference("SIDEREAL") ? 196608 : 131072;

        // Starts at the local start of the day, without the 3 h lead used in getTwoFixedPoints.
        double approximateTime = input.timezoneOffset / 24.0 + input.date.getJulDay();

        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint);
        double startTime = input.ephemeris.getTransitUT(query, approximateTime, false) -
                                    (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint + 1.0);
        return new double[]{ startTime, input.ephemeris.getTransitUT(query, approximateTime,
                false) - (input.timezoneOffset / 24.0) };
    }

    /**
     * Returns the start and end times of two 3.33 degree windows inside the current sign.
     */
    public double[] getFourPartTimes() {
        double divisionPoints[] = new double[4];
        // Offsets in minutes of arc, one row per sign mod 4. Example: sign 5 uses row 1, giving
        // 156.67° to 160° and 163.33° to 166.67°.
        final int offsets[][] = { {1200, 1600}, {400, 800}, {1000, 1400}, {0, 400} };

        int sign = getMoonSign();
        int flag = this.prefs.getBooleanPreference("SIDEREAL") ? 196608 : 131072;
        double signStart = sign * 30;
        int part = sign % 4;
        double startPoint = offsets[part][0] / 60.0 + signStart;

        double approximateTime = input.timezoneOffset / 24.0 + input.date.getJulDay() - 6/48.0;

        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint);
        divisionPoints[0] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint + 50 / 15.0);
        divisionPoints[1] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);

        double secondPoint = offsets[part][1] / 60.0 + signStart;
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, secondPoint);
        divisionPoints[2] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, secondPoint + 50 / 15.0);
        divisionPoints[3] = input.ephemeris.getTransitUT(query, approximateTime, false)
                - (input.timezoneOffset / 24.0);
        return divisionPoints;
    }

    /**
     * Returns the window at the start (index % 5 == 0) or at the end (index % 5 == 4) of the
     * current tithi index, or {-1, -1} for other indices.
     */
    public double[] getThithiGandanta() {
        int rashi = this.getThithi() % 5;
        if (rashi != 0 && rashi != 4) {
            return new double[]{ -1.0, -1.0 };
        }
        // The start comes from prefs.getPlanetPosition with true and the current step's start, the
        // end from nextThithiChange(); the window is 0.8 / 24 of the span between them.
        double rashiStart = getThithi() * 12.0;
        double approximateTime = input.timezoneOffset / 24.0 + input.date.getJulDay();
        double startTime = prefs.getPlanetPosition(true, rashiStart, approximateTime)
                - input.timezoneOffset / 24.0;
        double tithiEnd = this.nextThithiChange();
        double duration = tithiEnd - startTime;
        if (rashi == 0) {
            // Example: a duration of 0.5 day gives a window of 0.5 × 0.8 / 24 = 0.0167 day,
            // about 24 min.
            return new double[]{ startTime, duration * 0.8 / 24.0 + startTime };
        }
        return new double[]{ tithiEnd - duration * 0.8 / 24.0, tithiEnd };
    }

    /** Returns the table entries for the current tithi index modulo 15. */
    public int[] getThithiShoonyaStar() {
        // 15 rows, chosen by the tithi index wrapped with 15; -1 pads unused slots. Example: index
        // 17 wraps to 2 and gives {11, 20, 25}.
        int table[][] = { {20, -1, -1}, {16, -1, -1}, {11, 20, 25}, {-1, -1, -1}, {9, -1, -1},
                {3, -1, -1}, {12, 18, -1}, {24, -1, -1}, {2, -1, -1}, {-1, -1, -1}, {3, -1, -1},
                {8, -1, -1}, {13, 14, -1}, {-1, -1, -1}, {-1, -1, -1} };
        int rashi = getThithi();
        return table[prefs.wrapIndex(rashi, 15)];
    }

    /** Returns the start and end times of a window inside the current tithi. */
    public double[] getThithiTyajya() {
        int rashi = getThithi();
        // The wrap makes indices 0 and 15 share the first table entry.
        int index = prefs.wrapIndex(rashi, 15);
        double approximateTime = input.timezoneOffset / 24.0 + input.date.getJulDay();
        double startTime = prefs.getPlanetPosition(true, rashi * 12.0, approximateTime)
                - input.timezoneOffset / 24.0;
        double duration = nextThithiChange() - startTime;
        // Example: table entry 15 puts the start 6 × duration / 24 after startTime. The width of
        // 1.6 / 24 of the duration is about 48 min for 0.5 day.
        double windowStart = (new int[]{ 15, 5, 8, 7, 7, 11, 4, 8, 7, 10, 3, 13, 14, 7, 8 })[index]
                * 24 / 60.0 * duration / 24.0 + startTime;
        return new double[]{ windowStart, duration * 1.6 / 24.0 + windowStart };
    }

    /**
     * Rows by month (0 to 26) and columns by planetType (0 to 2), in arc seconds; dividing by 3600
     * gives degrees. Column 2 windows are 4/5° wide, the others 8/9°. Example: row 0, column 0
     * gives 33600 / 3600 = 9.33° to 10.22°.
     */
    public final double[] getTransitTimes(int month, int planetType) {
        final int aartiTimes[][] = { {33600, 40000, 0}, {86400, 67200, -1}, {139200, 120000, -1},
                {185600, 176000, -1}, {222400, 203200, -1}, {268000, 256800, -1},
                {331200, 312000, -1}, {371200, 352000, -1}, {428800, 409600, 429120},
                {475200, 456000, 432000}, {515200, 496000, -1}, {561600, 542400, -1},
                {612000, 592800, -1}, {659200, 640000, -1}, {702400, 683200, -1},
                {750400, 731200, -1}, {795200, 776000, -1}, {846400, 827200, 861120},
                {899200, 908800, 864000}, {950400, 931200, -1}, {995200, 976000, -1},
                {1035200, 1016000, -1}, {1083200, 1064000, -1}, {1137600, 1118400, -1},
                {1184000, 1164800, -1}, {1238400, 1219200, -1}, {1291200, 1272000, 1293120} };

        double timePoint = aartiTimes[month][planetType] / 3600.0;
        // Multiplying back by 3600 recovers the raw cell, so a -1 cell returns {-1, -1}.
        if(timePoint * 3600 == -1) return new double[]{ -1 , -1};
        double returnValues[] = new double[2];
        // nearZero is true when cusps[1] is already past the point, false otherwise; the end point
        // is tested the same way.
        returnValues[0] = this.getAlmanacValue(1) > timePoint ?
            this.getTimeForLongitude(timePoint, true) :
                this.getTimeForLongitude(timePoint, false);
        timePoint += planetType != 2 ? 8 / 9.0 : 4 / 5.0;
        returnValues[1] = this.getAlmanacValue(1) > timePoint ?
                this.getTimeForLongitude(timePoint, true) :
                    this.getTimeForLongitude(timePoint, false);
        return returnValues;
    }

    public double getTimeForLongitude(double timePoint, boolean nearZero) {
        // Same offset handling as getTimeForLongitudeSidereal, but the search goes through
        // prefs.getNodePosition.
        double startTime = input.timezoneOffset / 24.0 + input.date.getJulDay();

        return prefs.getNodePosition(timePoint, startTime, nearZero)
                - input.timezoneOffset / 24.0;
    }

    public double getNextRashiStart() {
        // Target is the start of the sign after getMoonSign(), wrapped with 12, so sign 11 leads
        // to 0° and sign 4 to 150°. The search starts at the local start of the day.
        int longDate = getMoonSign();
        int flag = prefs.getBooleanPreference("SIDEREAL") ? 196608 : 131072;
        double startTime = input.timezoneOffset / 24.0 + input.date.getJulDay();

        longDate++;
        int startPoint = prefs.wrapIndex(longDate, 12) * 30;
        TCHouses query = new TCHouses(input.ephemeris, 0, prefs.getIntPreference("paddati"),
                input.longitude, input.latitude, flag, startPoint);
        return input.ephemeris.getTransitUT(query, startTime, false)
                                    - input.timezoneOffset / 24.0;
    }

    /**
     * Returns the month index derived from the sign one past the position at the last
     * zero elongation.
     */
    public int getSolarMonthIndex() {
        if(this.cache.referenceTime == -1) this.initialize();
        double startTime = input.timezoneOffset / 24.0 + input.date.getJulDay();
        double timePoint = prefs.getPlanetPosition(true, 0.0, startTime)
                - input.timezoneOffset / 24.0;
        // A fresh SweDate carries the found moment, so computePlanetPosition(0, date) is evaluated
        // there.
        SweDate date = new SweDate();
        date.setJulDay(timePoint);
        // Reads almanac directly, after initialize() has run above. Example: sign 11
        // gives 12, which wraps to 0.
        int value = (int) (this.almanac.computePlanetPosition(0, date)[0] / 30.0) + 1;
        return prefs.wrapIndex(value, 12);
    }

    public int[] getMonthPairs() {
        int sm = getSolarMonthIndex();
        // Twelve rows by solar month index; row 6 has one value padded with -1. Example: index 3
        // gives {10, 22}.
        int pairs[][] = new int[][] {
                {0, 3}, {13,14}, {7,20}, {10,22}, {20, 21}, {23, 26},
                {24, -1}, {2,9}, {13,15}, {0,5}, {18,21}, {1, 17}};
        return pairs[sm];
    }

    public int[] getMonthSpecials() {
        int sm = getSolarMonthIndex();
        // Twelve rows of four; rows with two values are padded with -1. Example: index 0 gives {7,
        // 8, 22, 23}.
        int specials[][] = new int[][] {
                {7,8,22,23}, {11,26,-1,-1}, {12,28,-1,-1}, {6,20,-1,-1}, {1,2,16,17},
                {0,1,15,16}, {9,10,24,25}, {13,19,-1,-1}, {6,7,21,22}, {3,4,18,19},
                {1,19,-1,-1}, {2,18,-1,-1}};
        return specials[sm];
    }

    public int getMonthNameIndex() {
        int sm = getSolarMonthIndex();
        // A permutation of 0 to 11, so different solar month indices give different results; index
        // 4 gives 0.
        int names[] = new int[] { 10,11,1,2,0,5,7,6,8,3,9,4 };
        return names[sm];
    }

    public int getKarna() {
        double moonLongitude = this.getAlmanacValue(1);
        double sunLongitude = this.getAlmanacValue(0);

        // Counts 6° steps of the wrapped elongation: step 0 gives 10, steps 57 to 59 give 7 to 9,
        // and steps 1 to 56 cycle through 0 to 6. Example: step 9 gives (9 − 1) mod 7 = 1.
        int sixMinuteSegment = (int) (prefs.wrapValue(moonLongitude - sunLongitude, 360) / 6.0);

        if(sixMinuteSegment == 0) return 10;
        if(sixMinuteSegment >= 57) return sixMinuteSegment - 50;
        return prefs.wrapIndex(sixMinuteSegment - 1, 7);
    }

    public int[] getAuspiciousPlanets() {
        int sm = getWeekday();
        // Rows are by weekday (7), columns by tithi index wrapped with 15. An empty array means no
        // entry.
        int names[][][] =
                {{{1}, new int[0], new int[0], {5}, new int[0], {1}, {3}, new int[0], new int[0], new int[0], {1}, {2,4,6}, new int[0], new int[0], new int[0]},
                        {new int[0], {1}, new int[0], new int[0], new int[0], {5, 6}, {1}, new int[0], new int[0], new int[0], {2,4}, {1}, new int[0], new int[0], new int[0]},
                        {{1}, new int[0], {0}, new int[0], {4}, {1}, {5, 6}, {0}, new int[0], {2}, {1}, new int[0], {0}, new int[0], new int[0]},
                        {{3}, {0,5}, {1,4}, new int[0], new int[0], new int[0], {0}, {1,6}, {2}, new int[0], new int[0], {0}, {1}, new int[0], new int[0]},
                        {new int[0], new int[0], new int[0], {1}, {0}, {4}, new int[0], {2,5}, {1,6}, {0}, new int[0], new int[0], new int[0], {1}, {0} },
                        {{0},{1},new int[0], new int[0], new int[0], {0}, {1,2}, {4}, {5}, {6}, {0}, {1}, new int[0], new int[0], new int[0]},
                        {new int[0], new int[0], new int[0], {0},{1},{2},{5}, new int[0],{0,4}, {1},{6}, new int[0], new int[0],{0},{1} }};
        // Row by weekday, column by tithi index wrapped with 15. Example: weekday 2 and tithi 19,
        // which wraps to 4, give {4}.
        return names[sm][prefs.wrapIndex(getThithi(), 15)];
    }

    /**
     * Target is the next 800′ part of the sum plus twice the ayanamsa at the local start of the
     * day, index 26 wrapping to 0; the query uses a different flag value from
     * getTimeForLongitudeSidereal. Example: index 5 gives 80° plus the doubled ayanamsa.
     */
    public double nextYogaChange() {
        int currentNakshatra = this.getYoga();
        SwissEph ephemeris = input.ephemeris;
        double startTime = input.timezoneOffset / 24.0 + input.date.getJulDay();
        double ayanamsa = ephemeris.swe_get_ayanamsa_ut(startTime) * 2.0;

        double startPosition = prefs.wrapIndex(currentNakshatra + 1, 27) * 800 / 60.0 + ayanamsa;

        TCPlanetPlanet query = new TCPlanetPlanet(input.ephemeris, 1, 0, 2228242, startPosition);
        return input.ephemeris.getTransitUT(query, startTime, false)
                                  - input.timezoneOffset / 24.0;
    }

    /**
     * Targets the boundary where the next 800′ part of cusps[1] begins, wrapping index 26 to 0°.
     * Example: index 7 gives 8 × 800 / 60 = 106.67°.
     */
    public double getNakshatraStartTime() {
        int currentNakshatra = this.getNakshatraIndex() + 1;
        double startPosition = prefs.wrapIndex(currentNakshatra, 27) * 800 / 60.0;
        double startTime = input.timezoneOffset / 24.0 + input.date.getJulDay();

        return prefs.getNodePosition(startPosition, startTime, false)
                - input.timezoneOffset / 24.0;
    }

    /**
     * planetTable holds 2i mod 7 and sampatTable 4i mod 7, so for planet 0 to 6 the result is (4 ×
     * day + planet) mod 7. Example: day 1, planet 0 gives 4.
     */
    public int mapWeekday(int day, int planet) {
        final int planetTable[] = {0,2,4,6,1,3,5};
        final int sampatTable[] = {0,4,1,5,2,6,3};
        return sampatTable[ prefs.wrapIndex(day + planetTable[planet], 7) ];
    }

    /**
     * The tables are swapped: planetTable holds 4i mod 7 and sampatTable 2i mod 7, giving (2 × day
     * + planet) mod 7. Example: day 3, planet 2 gives 8 mod 7 = 1.
     */
    public int mapWeekdayInverse(int day, int planet) {
        final int planetTable[] = {0,4,1,5,2,6,3};
        final int sampatTable[] = {0,2,4,6,1,3,5};
        return sampatTable[ prefs.wrapIndex(day + planetTable[planet], 7) ];
    }

    /**
     * Centres a window on the middle of daylight; its width is daylight × 48 / 12 / 60 hours, one
     * fifteenth of daylight. Example: sunrise 6, sunset 18: centre 12, width 0.8 h, so 11.6 to
     * 12.4.
     */
    public double[] getMidDayTimes() {
        double midDayTimes[] = new double[2];
        double mdLimitQueries = this.getSunset() - this.getSunrise(), multiplyMinutes = 48;
        double totalVm = mdLimitQueries * multiplyMinutes;
        double vmWidthBy12 = totalVm / 12.0;
        midDayTimes[0] = mdLimitQueries / 2 + this.getSunrise();
        midDayTimes[0] -= (vmWidthBy12 / 60) / 2;
        midDayTimes[1] = midDayTimes[0] + vmWidthBy12 / 60;
        return midDayTimes;
    }

    /**
     * Tests sunrise rather than sunset for -1; computeSunTimes() sets all three sun times
     * together, so either test works.
     */
    public double getSunset() {
        if (this.cache.sunrise == -1) this.computeSunTimes();
        return this.cache.sunset;
    }

    public double getSunrise() {
        if (this.cache.sunrise == -1) this.computeSunTimes();
        return this.cache.sunrise;
    }

    /**
     * Arc in degrees the hora lagna has run from the Sun's sunrise longitude: one sign (30°) per
     * hour since sunrise. Sunrise 6.0 and a moment at 8.5 give 75.
     */
    public double getHoraLagna() {
        return prefs.wrapValue(input.date.getHour() - getSunrise(), 24) * 30.0;
    }

    public double getNextSunrise() {
        if (this.cache.sunrise == -1) this.computeSunTimes();
        return this.cache.nextSunrise;
    }

    /** Computes the weekday and the sunrise, sunset and next sunrise hours of the day. */
    public void computeSunTimes() {
        // errorStream and vac go to each swe_rise_trans call, and vac.val receives the found
        // Julian day. The first search starts at noon of the previous day; its result, moved by
        // the offset, decides which day's sunrise applies. Each branch then stores that sunrise,
        // the sunset searched from local midnight of the same day and the following sunrise
        // searched from the next local midnight, reusing one SweDate. The sunset calls pass 2
        // where the sunrise calls pass flagFormat.
        StringBuffer errorStream = new StringBuffer();
        DblObj vac = new DblObj();

        // The SUNRISE preference picks one of three rise-search flag values, with 1 for any
        // setting other than 1 or 2.
        int sunriseFormat = this.prefs.getIntPreference("SUNRISE");
        int flagFormat;
        if (sunriseFormat == 1) {
            flagFormat = 257;
        } else if (sunriseFormat == 2) {
            flagFormat = 8193;
        } else {
            flagFormat = 1;
        }
        CalculationInput input = this.input;
        SweDate date = input.date;

        SweDate sunrise = new SweDate(date.getYear(), date.getMonth(), date.getDay() - 1, 12.0);
        input.ephemeris.swe_rise_trans(sunrise.getJulDay(), 0, null, 2, flagFormat,
                new double[]{ input.longitude, input.latitude, 0.0 }, 0, 0, vac, errorStream);

        double julianDay = input.date.getJulDay();
        // julianDay − 5.5 is truncated before the % 7. This runs before the sunrise is known, so
        // the branch below can still lower it.
        this.cache.weekday = (int) (julianDay - 5.5) % 7;
        double sunriseTime = vac.val - input.timezoneOffset / 24.0;
        if(sunriseTime > julianDay) {
            // The moment lies before this day's sunrise: use the previous day
            sunrise = new SweDate(input.date.getYear(), input.date.getMonth(), input.date.getDay() - 1, 0.0);
            // The search starts at local midnight of the previous day, given as that midnight's
            // Julian day plus the offset.
            input.ephemeris.swe_rise_trans(sunrise.getJulDay() + input.timezoneOffset / 24.0, 0, null, 2, flagFormat,
                    new double[]{ input.longitude, input.latitude, 0.0 }, 0, 0, vac, errorStream);
            // vac.val is reduced in place. On both paths the SweDate sunrise ends up holding
            // the following sunrise, which is why nextSunrise is read from it after the if/else.
            sunrise.setJulDay(vac.val -= input.timezoneOffset / 24.0);
            this.cache.sunrise = sunrise.getHour();
            // Lowered by one, with 0 wrapping to 6, to match the previous day's sunrise.
            this.cache.weekday = prefs.wrapIndex(this.cache.weekday - 1, 7);
            sunrise.setDate(input.date.getYear(), input.date.getMonth(), input.date.getDay() - 1, 0.0);
            input.ephemeris.swe_rise_trans(sunrise.getJulDay() + input.timezoneOffset / 24.0, 0, null, 2, 2,
                    new double[]{ input.longitude, input.latitude, 0.0 }, 0, 0, vac, errorStream);
            sunrise.setJulDay(vac.val -= input.timezoneOffset / 24.0);
            this.cache.sunset = sunrise.getHour();
            sunrise.setDate(input.date.getYear(), input.date.getMonth(), input.date.getDay(), 0.0);
            input.ephemeris.swe_rise_trans(sunrise.getJulDay() + input.timezoneOffset / 24.0, 0, null, 2, flagFormat,
                    new double[]{ input.longitude, input.latitude, 0.0 }, 0, 0, vac, errorStream);
            sunrise.setJulDay(vac.val -= input.timezoneOffset / 24.0);
        } else {
            vac.val = sunriseTime;
            // The first search result already fits, so it is stored as this day's sunrise without
            // a further search.
            sunrise.setJulDay(sunriseTime);
            this.cache.sunrise = sunrise.getHour();
            sunrise.setDate(input.date.getYear(), input.date.getMonth(), input.date.getDay(), 0.0);
            input.ephemeris.swe_rise_trans(sunrise.getJulDay() + input.timezoneOffset / 24.0, 0, null, 2, 2,
                    new double[]{ input.longitude, input.latitude, 0.0 }, 0, 0, vac, errorStream);
            sunrise.setJulDay(vac.val -= input.timezoneOffset / 24.0);
            this.cache.sunset = sunrise.getHour();
            sunrise.setDate(input.date.getYear(), input.date.getMonth(), input.date.getDay() + 1, 0.0);
            input.ephemeris.swe_rise_trans(sunrise.getJulDay() + input.timezoneOffset / 24.0, 0, null, 2, flagFormat,
                    new double[]{ input.longitude, input.latitude, 0.0 }, 0, 0, vac, errorStream);
            sunrise.setJulDay(vac.val -= input.timezoneOffset / 24.0);
        }
        // Stored as an hour of its own day, which is why callers use nextSunrise + 24 − sunrise
        // for the length of the day.
        this.cache.nextSunrise = sunrise.getHour();
    }

    /** Returns the chart value at the given index, calling initialize() when necessary. */
    public double getAlmanacValue(int paddati) {
        if(this.cache.referenceTime == -1) this.initialize();
        // Callers here pass indices 0 to 6, and initialize() also reads index 9, so result.cusps
        // needs at least 10 entries.
        return almanac.result.cusps[paddati];
    }
}
