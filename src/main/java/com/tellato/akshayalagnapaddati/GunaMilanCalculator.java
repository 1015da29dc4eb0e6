package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.content.res.Resources;

/**
 * Ashtakoota matching of two Moon longitudes (bride first, groom second), the South Indian checks
 * rajju, vedha, mahendra and sthri deergha, and the single-chart checks the matchmaking screen
 * shows: Jaimini ayushya, runa and kuja dosha.
 */
public final class GunaMilanCalculator {

    public final AstroUtils utils;
    public final Context context;

    /** Varna of each Moon sign: 0 Brahmin (water signs), 1 Kshatriya (fire), 2 Vaishya (earth), 3 Shudra (air). */
    public final int[] varnaTable = {1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3, 0};
    /**
     * Vashya group of each sign: 0 quadruped, 1 human, 2 water, 3 wild (Leo), 4 insect (Scorpio).
     * Sagittarius (8) and Capricorn (9) change group at 15°, see vashyaGroup.
     */
    public final int[] vashyaTable = {0, 0, 1, 2, 3, 1, 1, 4, 1, 0, 1, 2};
    public final float[][] vashyaScore = {
            {2, 1, 1, 0.5f, 1}, {1, 2, 0.5f, 0, 1}, {1, 0.5f, 2, 1, 1}, {0.5f, 0, 1, 2, 0}, {1, 1, 1, 0, 2}
    };
    /** Tara (0-based count from one star to the other, mod 9) that cost the 1.5 points: Vipat, Pratyak, Naidhana. */
    public final boolean[] badTara = {false, false, true, false, true, false, true, false, false};
    /** Yoni animal of each star, as an index of R.array.mmYoni. */
    public final int[] yoniTable = {0, 1, 2, 3, 3, 4, 5, 2, 5, 6, 6, 7, 8, 9, 8, 9, 10, 10, 4, 11, 12, 11, 13, 0, 13, 7, 1};
    /** 4 same animal, 3 friendly, 2 neutral, 1 unfriendly, 0 sworn enemies. */
    public final int[][] yoniScore = {
            {4, 2, 2, 3, 2, 2, 2, 1, 0, 1, 3, 3, 2, 1},
            {2, 4, 3, 3, 2, 2, 2, 2, 3, 1, 2, 3, 2, 0},
            {2, 3, 4, 2, 1, 2, 1, 3, 3, 1, 2, 0, 3, 1},
            {3, 3, 2, 4, 2, 1, 1, 1, 1, 2, 2, 2, 0, 2},
            {2, 2, 1, 2, 4, 2, 1, 2, 2, 1, 0, 2, 1, 1},
            {2, 2, 2, 1, 2, 4, 0, 2, 2, 1, 3, 3, 2, 1},
            {2, 2, 1, 1, 1, 0, 4, 2, 2, 2, 2, 2, 1, 2},
            {1, 2, 3, 1, 2, 2, 2, 4, 3, 0, 3, 2, 2, 1},
            {0, 3, 3, 1, 2, 2, 2, 3, 4, 1, 2, 2, 2, 1},
            {1, 1, 1, 2, 1, 1, 2, 0, 1, 4, 1, 1, 2, 1},
            {3, 2, 2, 2, 0, 3, 2, 3, 2, 1, 4, 2, 2, 1},
            {3, 3, 0, 2, 2, 3, 2, 2, 2, 1, 2, 4, 3, 2},
            {2, 2, 3, 0, 1, 2, 1, 2, 2, 2, 2, 3, 4, 2},
            {1, 0, 1, 2, 1, 1, 2, 1, 1, 1, 1, 2, 2, 4}
    };
    /** Natural relation of planet (row) to planet (column), Sun..Saturn: 2 friend, 1 neutral, 0 enemy. */
    public final int[][] relation = {
            {2, 2, 2, 1, 2, 0, 0}, {2, 2, 1, 2, 1, 1, 1}, {2, 2, 2, 0, 2, 1, 1}, {2, 0, 1, 2, 1, 2, 1},
            {2, 2, 2, 0, 2, 0, 1}, {0, 0, 1, 2, 1, 2, 2}, {0, 0, 0, 2, 1, 2, 2}
    };
    /** Graha maitri points by the two relations: friend/friend 5 ... enemy/enemy 0. */
    public final float[][] maitriScore = {{0, 0.5f, 1}, {0.5f, 3, 4}, {1, 4, 5}};
    /** Gana of each star: 0 Deva, 1 Manushya, 2 Rakshasa. */
    public final int[] ganaTable = {0, 1, 2, 1, 0, 1, 0, 0, 2, 2, 1, 1, 0, 2, 0, 2, 0, 2, 2, 1, 1, 0, 2, 2, 1, 1, 0};
    /** Gana points, groom's gana (row) against bride's gana (column). */
    public final int[][] ganaScore = {{6, 6, 0}, {5, 6, 0}, {1, 0, 6}};
    /** Star that obstructs (vedha) each star; -1 for Mrigashira, Chitra and Dhanishta, which obstruct one another. */
    public final int[] vedhaTable = {17, 16, 15, 14, -1, 21, 20, 19, 18, 26, 25, 24, 23, -1, 3, 2, 1, 0, 8, 7, 6, 5, -1, 12, 11, 10, 9};

    public GunaMilanCalculator(Context context) {
        this.context = context;
        utils = new AstroUtils(context);
    }

    public static int[] toSigns(double[] longitudes) {
        return AstroUtils.toSigns(longitudes);
    }

    public final int vashyaGroup(double longitude) {
        int sign = (int) (longitude / 30);
        boolean firstHalf = AstroUtils.wrapValue(longitude, 30) < 15;
        if (sign == 8)
            return firstHalf ? 1 : 0;
        if (sign == 9)
            return firstHalf ? 0 : 2;
        return vashyaTable[sign];
    }

    /** 0 Adi, 1 Madhya, 2 Antya: the stars run Adi, Madhya, Antya, Antya, Madhya, Adi, and so on. */
    public final int nadi(int star) {
        return new int[]{0, 1, 2, 2, 1, 0}[star % 6];
    }

    /** 0 Pada, 1 Kati, 2 Nabhi, 3 Kantha, 4 Shiro: up from the feet to the head and down again every nine stars. */
    public final int rajju(int star) {
        return new int[]{0, 1, 2, 3, 4, 3, 2, 1, 0}[star % 9];
    }

    public final boolean isVedha(int star, int other) {
        return vedhaTable[star] == other || (vedhaTable[star] == -1 && vedhaTable[other] == -1 && star != other);
    }

    /**
     * Texts of the result: index 0 is the groom's, 1 the bride's and 2 the points, e.g. "1.5". The
     * eight points add up to at most 36 (varna 1, vashya 2, tara 3, yoni 4, graha maitri 5, gana 6,
     * bhakoot 7, nadi 8).
     */
    public final KootaScoreCard computeKoota(double brideMoon, double groomMoon) {
        Resources res = context.getResources();
        KootaScoreCard out = new KootaScoreCard();
        int bStar = AstroUtils.toNakshatra(brideMoon), gStar = AstroUtils.toNakshatra(groomMoon);
        int bSign = (int) (brideMoon / 30), gSign = (int) (groomMoon / 30);
        float total = 0, points;

        // varna: the groom's varna must be the bride's or higher
        String[] names = res.getStringArray(R.array.mmVarna);
        points = varnaTable[gSign] <= varnaTable[bSign] ? 1 : 0;
        out.jathi = new String[]{names[varnaTable[gSign]], names[varnaTable[bSign]], String.valueOf(points)};
        total += points;

        names = res.getStringArray(R.array.mmVashya);
        int bVashya = vashyaGroup(brideMoon), gVashya = vashyaGroup(groomMoon);
        points = vashyaScore[gVashya][bVashya];
        out.vashya = new String[]{names[gVashya], names[bVashya], String.valueOf(points)};
        total += points;

        // tara: counted from each star to the other; 1.5 points for each count that is not bad
        names = res.getStringArray(R.array.tara);
        int fromBride = utils.wrapIndex(gStar - bStar, 27), fromGroom = utils.wrapIndex(bStar - gStar, 27);
        points = (badTara[fromBride % 9] ? 0 : 1.5f) + (badTara[fromGroom % 9] ? 0 : 1.5f);
        out.dina = new String[]{names[fromGroom % 9], names[fromBride % 9], String.valueOf(points)};
        total += points;

        names = res.getStringArray(R.array.mmYoni);
        points = yoniScore[yoniTable[gStar]][yoniTable[bStar]];
        out.yoni = new String[]{names[yoniTable[gStar]], names[yoniTable[bStar]], String.valueOf(points)};
        total += points;

        names = res.getStringArray(R.array.planets);
        int bLord = utils.settings.signDivisions[bSign], gLord = utils.settings.signDivisions[gSign];
        points = bLord == gLord ? 5 : maitriScore[relation[gLord][bLord]][relation[bLord][gLord]];
        out.grahaMaitri = new String[]{names[gLord], names[bLord], String.valueOf(points)};
        total += points;

        names = res.getStringArray(R.array.mmGana);
        points = ganaScore[ganaTable[gStar]][ganaTable[bStar]];
        out.gana = new String[]{names[ganaTable[gStar]], names[ganaTable[bStar]], String.valueOf(points)};
        total += points;

        // bhakoot: 2/12, 5/9 and 6/8 from each other lose the 7 points
        names = res.getStringArray(R.array.sign);
        int signs = utils.wrapIndex(gSign - bSign, 12);
        points = (signs == 1 || signs == 11 || signs == 4 || signs == 8 || signs == 5 || signs == 7) ? 0 : 7;
        out.rashi = new String[]{names[gSign], names[bSign], String.valueOf(points)};
        total += points;

        names = res.getStringArray(R.array.mmNadi);
        points = nadi(gStar) == nadi(bStar) ? 0 : 8;
        out.nadi = new String[]{names[nadi(gStar)], names[nadi(bStar)], String.valueOf(points)};
        total += points;

        names = res.getStringArray(R.array.mmRajju);
        boolean rajjuDosha = rajju(gStar) == rajju(bStar);
        out.rajju = new String[]{names[rajju(gStar)], names[rajju(bStar)],
                res.getString(rajjuDosha ? R.string.mmDosha : R.string.mmNoDosha)};

        boolean vedha = isVedha(bStar, gStar);
        out.vedha = res.getString(vedha ? R.string.yes : R.string.no);
        // mahendra: the groom's star is the 4th, 7th, ... 25th from the bride's; sthri deergha: beyond the 13th
        int count = fromBride + 1;
        out.mahendra = res.getString(count > 1 && count % 3 == 1 ? R.string.yes : R.string.no);
        out.sthri = res.getString(count > 13 ? R.string.yes : R.string.no);
        // 0 = match: at least half of the 36 points, and neither rajju nor vedha
        out.verdict = (total >= 18 && !rajjuDosha && !vedha) ? 0 : 1;
        return out;
    }

    /**
     * Jaimini's three pairs, lagna lord with 8th lord, Moon with Saturn, lagna with hora lagna, each
     * classed by the movable/fixed/dual nature of their signs: movable+movable, fixed+dual give
     * long life (2), movable+fixed, dual+dual middle (1), movable+dual, fixed+fixed short (0).
     * Input: [0..8] Sun..Ketu, [9] lagna, [10] Sun at sunrise, [11] the hora lagna's arc from it.
     */
    public final int[] ayushya(double[] longitudes) {
        int[] signs = toSigns(longitudes);
        int[] lords = utils.settings.signDivisions;
        int horaLagna = (int) (AstroUtils.wrapValue(longitudes[10] + longitudes[11], 360) / 30);
        int[][] pairs = {
                {signs[lords[signs[9]]], signs[lords[utils.wrapIndex(signs[9] + 7, 12)]]},
                {signs[1], signs[6]},
                {signs[9], horaLagna}
        };
        int[] out = new int[3];
        for (int i = 0; i < 3; i++)
            out[i] = 2 - (pairs[i][0] % 3 + pairs[i][1] % 3) % 3;
        return out;
    }

    /** How many of the ten points of chart b (Sun..Ketu and lagna) fall in a kendra or trikona from chart a's lagna. */
    public final int computeRuna(double[] a, double[] b) {
        int[] signsA = toSigns(a), signsB = toSigns(b);
        int count = 0;
        for (int i = 0; i < 10; i++) {
            int house = utils.wrapIndex(signsB[i] - signsA[9], 12) + 1;
            if (house == 1 || house == 4 || house == 5 || house == 7 || house == 9 || house == 10)
                count++;
        }
        return count;
    }

    /** Kuja dosha from the lagna, the Moon and Venus: 1 when Mars is in the 1st, 2nd, 4th, 7th, 8th or 12th from it. */
    public final float[] computeDosha(double[] longitudes) {
        int[] signs = toSigns(longitudes);
        int[] from = {signs[9], signs[1], signs[5]};
        float[] out = new float[3];
        for (int i = 0; i < 3; i++) {
            int house = utils.wrapIndex(signs[2] - from[i], 12) + 1;
            out[i] = (house == 1 || house == 2 || house == 4 || house == 7 || house == 8 || house == 12) ? 1 : 0;
        }
        return out;
    }
}
