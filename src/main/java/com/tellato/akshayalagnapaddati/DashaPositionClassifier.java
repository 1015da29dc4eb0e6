/*
 * Ranks how a planet relates to a longitude shifted from the sum of two inputs, returning the
 * number of the first rule that matches.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;

public final class DashaPositionClassifier {
    public final AstroUtils calculator;
    public final ChartStyleConfig constants;

    public final int classifyRelation(int planetIndex, double i, double j) {
        // t is i + j moved on by 5600 arc-minutes, so a sum of 0 gives about 93.33 degrees, which
        // is sign index 3.
        double t = calculator.wrapValue(((i + j) * 60d + 5600d) / 60d, 360);
        double lng = calculator.wrapValue((t * 60d + 11200d) / 60d, 360);
        int nakRuler = calculator.wrapIndex(AstroUtils.toNakshatra(t), 9);
        if (planetIndex == constants.nakshatraOrder[nakRuler]) {
            return 0;
        }
        if (planetIndex == constants.nakshatraOrder[calculator.wrapIndex(nakRuler + 5, 9)]) {
            return 1;
        }
        if (planetIndex == constants.signDivisions[(int) (t / 30.0d)]) {
            return 2;
        }
        return 3;
    }

    public DashaPositionClassifier(Context context) {
        calculator = new AstroUtils(context);
        constants = new ChartStyleConfig(context);
    }
}
