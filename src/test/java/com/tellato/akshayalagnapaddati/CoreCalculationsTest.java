package com.tellato.akshayalagnapaddati;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// 2024-03-15 10:00 IST (04:30 UT) at Bengaluru. swetest gives Sun 355.0825 and Moon 60.7073
// (tropical), the Lahiri Moon 36.5136, and Moon - Sun reaching 72° at JD 2460385.1944 UT.
@RunWith(RobolectricTestRunner.class)
public class CoreCalculationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static final double MOON = 36.5136;

    @Test
    public void signStarAndPadaOfALongitude() {
        assertEquals(1, AstroUtils.toSigns(new double[]{MOON})[0]);
        assertEquals(2, AstroUtils.toNakshatra(MOON));          // Krittika
        assertEquals(2, AstroUtils.toSubdivision(MOON));        // its third pada
        assertEquals(26, AstroUtils.toNakshatra(359.9));        // Revati, the last star
    }

    @Test
    public void divisionalLongitudes() {
        // Taurus 6.51°: the navamsas of earth signs start from Capricorn, so this is Aquarius
        assertEquals(328.62, new DivisionalChartCalculator(context).divisionalLongitude(MOON, 5), 0.01);
        // trimshamsa (12) of Aries 15°: an odd sign's 10°-18° map onto Sagittarius, 5/8 of it is 18.75°
        assertEquals(258.75, new DivisionalChartCalculator(context).divisionalLongitude(15.0, 12), 1e-9);
    }

    @Test
    public void vimshottariPeriodsAtADate() {
        String[] lords = {"Sun", "Moon", "Mars", "Mercury", "Jupiter", "Venus", "Saturn", "Rahu", "Ketu"};
        double birth = 2460384.6875;
        ChartNode[] tree = new DashaCalculator(context).computeDashas(2, 365.25f, MOON, birth, lords);
        // Krittika is the Sun's star: 590.8' of its 800' are gone, leaving 1.569 of 6 years
        assertEquals("Sun/Mercury", DashaCalculator.findPeriodLabel(birth, tree));
        assertEquals("Moon/Jupiter", DashaCalculator.findPeriodLabel(birth + 5 * 365.25, tree));
    }

    @Test
    public void tithiAndItsEndTime() {
        AscendantCalculator day = new AscendantCalculator(context, new SweDate(2024, 3, 15, 10.0), 77.5946, 12.9716, -5.5, 0);
        assertEquals(5, day.getThithi());                      // Moon - Sun = 65.62°: Shashti
        // the transit search for Moon - Sun = 72°, returned in local time
        assertEquals(2460385.1944 + 5.5 / 24, day.nextThithiChange(), 1e-3);
        // the tyajya window lasts 1.6/24 of the tithi; swetest has Moon - Sun at 60° at JD 2460384.2484 UT
        double[] tyajya = day.getThithiTyajya();
        assertEquals(1.6 / 24 * (day.nextThithiChange() - (2460384.2484 + 5.5 / 24)), tyajya[1] - tyajya[0], 1e-4);
    }

    @Test
    public void nightLagnaAndSolarMonth() {
        // 20:02:30: the second hour after the 18:30 sunset (swetest -rise) of a Friday is the Sun's;
        // its sign 11 (331.31°) plus the 6 twelfths of that hour gone gives 5, Virgo
        AscendantCalculator night = new AscendantCalculator(context, new SweDate(2024, 3, 15, 20 + 2.5 / 60), 77.5946, 12.9716, -5.5, 0);
        assertEquals(5, night.getCurrentLagna());
        // as a first call: swetest has the Sun at 326.09° at the new moon of JD 2460379.876, so sign 10 + 1
        AscendantCalculator day = new AscendantCalculator(context, new SweDate(2024, 3, 15, 10.0), 77.5946, 12.9716, -5.5, 0);
        assertEquals(11, day.getSolarMonthIndex());
    }
}
