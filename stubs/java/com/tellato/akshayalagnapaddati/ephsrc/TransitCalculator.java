// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
package com.tellato.akshayalagnapaddati.ephsrc;

public abstract class TransitCalculator {
    static final int TRANSIT_LON = 0x20000;
    static final int TRANSIT_SPEED = 0x100000;
    static final int TRANSIT_YOGA = 0x200000;
    static final int JAVA_ONLY_BITS = TRANSIT_LON | TRANSIT_SPEED | TRANSIT_YOGA;

    protected double offset;

    public abstract double getValue(double jdUT);

    public double getOffset() { return offset; }

    public void setOffset(double offset) { this.offset = offset; }

    // search step in days
    public abstract double getStep();

    // true when values are angles (compared modulo 360)
    boolean isAngle() { return true; }

    // distance of the value from the offset; used by SwissEph.getTransitUT
    double diff(double jdUT) {
        double d = getValue(jdUT) - offset;
        return isAngle() ? wrap180(d) : d;
    }

    static double wrap180(double a) {
        a = a % 360.0;
        if (a >= 180.0) a -= 360.0;
        else if (a < -180.0) a += 360.0;
        return a;
    }

    static double norm360(double a) {
        a = a % 360.0;
        return a < 0 ? a + 360.0 : a;
    }
}
