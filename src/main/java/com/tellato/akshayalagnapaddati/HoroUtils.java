/*
 * Static helpers: a scaled, offset sine, a lookup passing toNakshatra into wrapIndex, and a string
 * join.
 */
package com.tellato.akshayalagnapaddati;

public final class HoroUtils {

    public static double sinScale(double angle, double scale, double offset) {
        // Angle is in radians; e.g. angle π/2, scale 10, offset 5 gives 15.
        return scale * Math.sin(angle) + offset;
    }

    public static int getSignAt(AstroUtils aHelper, double d, int index) {
        return aHelper.wrapIndex(aHelper.toNakshatra(d), index);
    }

    public static String joinWithNumbers(String a, int i1, String b, int i2) {
        // E.g. ("a", 1, "b", 2) gives "a1b2".
        return new StringBuilder(a).append(i1).append(b).append(i2).toString();
    }
}
