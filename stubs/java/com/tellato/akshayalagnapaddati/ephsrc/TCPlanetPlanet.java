// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
package com.tellato.akshayalagnapaddati.ephsrc;

public class TCPlanetPlanet extends TransitCalculator {
    private final SwissEph sw;
    private final int p1, p2;
    private final int flags;
    private final boolean yoga;

    public TCPlanetPlanet(SwissEph sw, int p1, int p2, int flags, double offset) {
        this.sw = sw;
        this.p1 = p1;
        this.p2 = p2;
        this.yoga = (flags & TRANSIT_YOGA) != 0;
        this.flags = flags & ~JAVA_ONLY_BITS;
        this.offset = norm360(offset);
    }

    private double lon(int ipl, double jdUT) {
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        if (sw.swe_calc_ut(jdUT, ipl, flags, xx, serr) < 0) {
            throw new IllegalArgumentException(serr.toString());
        }
        return xx[0];
    }

    @Override
    public double getValue(double jdUT) {
        double a = lon(p1, jdUT), b = lon(p2, jdUT);
        return norm360(yoga ? a + b : a - b);
    }

    @Override
    public double getStep() { return 0.25; }
}
