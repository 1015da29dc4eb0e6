/*
 * Builds a tree of time periods, nine per level, from a moon position and a start time, and looks
 * up which period holds a given time. computeDashas picks the starting lord from the moon's
 * 800-minute segment and moves the start time back by the part already elapsed. It then calls
 * buildSubPeriods, which recurses once per level. startIndex is set only by computeDashas and read
 * by getLongitudeAt, so computeDashas must run first. computeDashas also copies the period names
 * into levels, which buildSubPeriods reads.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;

public final class DashaCalculator {

    public int startIndex;
    public final AstroUtils util;
    public String[] levels;

    /**
     * Returns the first node whose range from offset up to, but not including, span holds atng;
     * span is an end time, not a length. With no match it returns a fresh empty ChartNode rather
     * than null.
     */
    public static ChartNode findPeriodAt(double atng, ChartNode levels[]) {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].offset <= atng && levels[i].span > atng)
                return levels[i];
        }
        return (new ChartNode());
    }

    /**
     * Joins the names of matching nodes down the tree with slashes, for example A/B/C. Recursion
     * stops at a node whose first child slot is null, as buildSubPeriods leaves it at level 1. It
     * returns an empty string when nothing matches.
     */
    public static String findPeriodLabel(double atng, ChartNode levels[]) {
        String s = "";
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].offset <= atng && levels[i].span > atng) {
                s = levels[i].name;
                if (levels[i].children[0] != null) {
                    return InputUtils.concat(s, "/").append(findPeriodLabel(atng, levels[i].children)).toString();
                }
            }
        }
        return s;
    }

    public DashaCalculator(Context context) {
        util = new AstroUtils(context);
    }

    public final ChartNode[] computeDashas(int LEVEL, float YEAR_DAYS, double moonPosition, double zeroAt,
                                     String levels[]) {
        this.levels = new String[levels.length];
        System.arraycopy(levels, 0, this.levels, 0, levels.length);
        // Each segment is 800 arc-minutes. For example, moonPosition 100 gives 6000 / 800 = 7.5,
        // so startIndex is 7 and i is 7.
        startIndex = (int) ((moonPosition * 60) / 800.0);
        int i = (startIndex % 9);
        int[] next_duo = {8, 5, 0, 1, 2, 7, 4, 6, 3};
        int[] r = {6, 10, 7, 17, 16, 20, 19, 18, 7};
        double remaindingMinutes = util.wrapValue(moonPosition * 60.0, 800);
        // Moves zeroAt earlier by the share of the first lord's r years already elapsed. If
        // wrapValue returns 400, then 400 / 800 of r[next_duo[i]] years, in YEAR_DAYS units, is
        // subtracted.
        zeroAt -= (remaindingMinutes * r[next_duo[i]]) * YEAR_DAYS / 800.0;
        return buildSubPeriods(LEVEL, next_duo[i], zeroAt, YEAR_DAYS, 120);
    }

    public final double getLongitudeAt(double d, ChartNode levels[]) {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].offset <= d && levels[i].span > d) {
                double x = levels[i].offset;
                double y = levels[i].span;
                double itvl = (y - x);
                // Turns the share of period i already elapsed back into minutes within its
                // 800-minute segment. It adds (i + startIndex) whole segments, converts to degrees
                // and wraps to 360. It returns -1 when no node holds d.
                double out = (d - x) * 800.0 / itvl / 60.0 + ((i + startIndex) * 800) / 60.0;
                return util.wrapValue(out, 360);
            }
        }
        return -1;
    }

    /**
     * Lays out nine back-to-back periods from zeroAt, each lasting r[lord] / 120 of durationYears
     * in yearDays units. The r values sum to 120, so the nine periods fill durationYears exactly.
     */
    public final ChartNode[] buildSubPeriods(int level, int duoIndex, double zeroAt, double yearDays,
                                        double durationYears //for top level it is 120 years
    ) {
        double[] r = {6, 10, 7, 17, 16, 20, 19, 18, 7};
        int[] duo = {2, 3, 4, 8, 6, 1, 7, 5, 0};
        int[] next_duo = {8, 5, 0, 1, 2, 7, 4, 6, 3};
        ChartNode[] periods = new ChartNode[9];

        for (int i = 0; i < periods.length; i++) {
            periods[i] = new ChartNode();
            periods[i].name = levels[duoIndex];
            periods[i].offset = zeroAt;
            periods[i].span = zeroAt + (r[duoIndex] * yearDays) * durationYears / 120;
            periods[i].children = new ChartNode[9];
            // A child level starts with the same lord and zeroAt as its parent and is scaled to
            // the parent's length, so the children tile the parent exactly.
            if (level > 1) {
                System.arraycopy(buildSubPeriods(level - 1, duoIndex, zeroAt, yearDays, durationYears * (r[duoIndex]) / 120.0), 0, periods[i].children, 0, periods.length);
            }
            // Advances to the next lord. For example, lord 8 gives duo[8] = 0; plus 1 gives 1, and
            // next_duo[1] = 5.
            duoIndex = next_duo[util.wrapIndex(duo[duoIndex] + 1, 9)];
            zeroAt = periods[i].span;
        }
        return periods;
    }

}
