// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
package com.tellato.akshayalagnapaddati.ephsrc;

public class TCPlanet extends TransitCalculator {
    private final SwissEph sw;
    private final int planet;
    private final int flags;
    private final boolean speed;

    public TCPlanet(SwissEph sw, int planet, int flags, double offset) {
        this.sw = sw;
        this.planet = planet;
        this.speed = (flags & TRANSIT_SPEED) != 0;
        int f = flags & ~JAVA_ONLY_BITS;
        this.flags = speed ? f | SwissEph.SEFLG_SPEED : f;
        this.offset = speed ? offset : norm360(offset);
    }

    @Override
    public double getValue(double jdUT) {
        double[] xx = new double[6];
        StringBuffer serr = new StringBuffer();
        if (sw.swe_calc_ut(jdUT, planet, flags, xx, serr) < 0) {
            throw new IllegalArgumentException(serr.toString());
        }
        return speed ? xx[3] : xx[0];
    }

    @Override
    public double getStep() {
        switch (planet) {
            case 1: return 0.25;           // Moon
            case 0: case 2: case 3: return 1.0;  // Sun, Mercury, Venus
            case 4: return 2.0;            // Mars
            default: return 5.0;           // others, nodes
        }
    }

    @Override
    boolean isAngle() { return !speed; }
}
