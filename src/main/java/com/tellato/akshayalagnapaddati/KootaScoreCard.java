package com.tellato.akshayalagnapaddati;

/**
 * Result of GunaMilanCalculator.computeKoota. Each array holds the groom's text, the bride's text
 * and the points (the rajju array holds the dosha text in place of points).
 */
public final class KootaScoreCard {
    public String[] jathi, vashya, dina, yoni, grahaMaitri, gana, rashi, nadi, rajju;
    public String vedha, mahendra, sthri;
    /** 0 = match, 1 = no match. */
    public int verdict;
}
