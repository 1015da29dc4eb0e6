package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartCalculatorTest {

    // 1990-05-15 10:30 IST at Bengaluru; the app passes the time zone negated. Figures from
    // Debian's swetest (-sid1 -true, houses 'O').
    @Test
    public void planetsAndAscendantAreSiderealLahiri() {
        Context context = RuntimeEnvironment.getApplication();
        ChartCalculator calc = new ChartCalculator(context, 15, 5, 1990, 10, 30, 0, 77.5946, 12.9716, -5.5, 0);
        calc.computePlanets();
        assertEquals(30.3947, calc.result.cusps[0], 0.001);
        assertEquals(269.8424, calc.result.cusps[1], 0.001);
        assertEquals(324.3977, calc.result.cusps[2], 0.001);
        assertEquals(271.5276, calc.result.cusps[6], 0.001);
        assertEquals(94.3894, calc.result.ascendant, 0.001);
    }

    // 2024-04-14 10:30 IST at Bengaluru: swetest gives the Sun at 0.5539° and a retrograde Mercury
    // at 356.6508°, 3.90° apart across 0°, inside the 12° limit for a retrograde Mercury.
    @Test
    public void combustionAcrossZeroDegrees() {
        Context context = RuntimeEnvironment.getApplication();
        ChartCalculator calc = new ChartCalculator(context, 14, 4, 2024, 10, 30, 0, 77.5946, 12.9716, -5.5, 0);
        calc.computePlanets();
        assertTrue(calc.result.retrograde[3]);    // slot 3 is Mercury
        assertTrue(calc.result.combustion[3]);
    }
}
