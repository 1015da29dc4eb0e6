// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
package com.tellato.akshayalagnapaddati.ephsrc;

public class TCHouses extends TransitCalculator {
    private final SwissEph sw;
    private final int houseObject, hsys, flags;
    private final double geolon, geolat;

    public TCHouses(SwissEph sw, int houseObject, int hsys, double geolon, double geolat,
                    int flags, double offset) {
        this.sw = sw;
        this.houseObject = houseObject;
        this.hsys = hsys;
        this.geolon = geolon;
        this.geolat = geolat;
        this.flags = flags & ~JAVA_ONLY_BITS;
        this.offset = norm360(offset);
    }

    @Override
    public double getValue(double jdUT) {
        double[] cusp = new double[13], ascmc = new double[10];
        sw.swe_houses(jdUT, flags, geolat, geolon, hsys, cusp, ascmc);
        return ascmc[houseObject];
    }

    @Override
    public double getStep() { return 1.0 / 96.0; }
}
