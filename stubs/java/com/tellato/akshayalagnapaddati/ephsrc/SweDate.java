// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
// Always uses the Gregorian calendar.
package com.tellato.akshayalagnapaddati.ephsrc;

public class SweDate {
    private static final int GREG = 1;

    private double jd;
    private int year, month, day;
    private double hour;

    public SweDate() {
        this(System.currentTimeMillis() / 86400000.0 + 2440587.5);
    }

    public SweDate(double jd) {
        setJulDay(jd);
    }

    public SweDate(int year, int month, int day, double hour) {
        setDate(year, month, day, hour);
    }

    public double getJulDay() { return jd; }
    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }
    public double getHour() { return hour; }

    public void setJulDay(double jd) {
        this.jd = jd;
        int[] y = new int[1], m = new int[1], d = new int[1];
        double[] h = new double[1];
        synchronized (SwissEph.LOCK) {
            SweLib.INSTANCE.swe_revjul(jd, GREG, y, m, d, h);
        }
        year = y[0];
        month = m[0];
        day = d[0];
        hour = h[0];
    }

    public void setHour(double hour) {
        setDate(year, month, day, hour);
    }

    // Out-of-range values (e.g. day 0) are normalised by swe_julday / swe_revjul.
    public void setDate(int y, int m, int d, double h) {
        double j;
        synchronized (SwissEph.LOCK) {
            j = SweLib.INSTANCE.swe_julday(y, m, d, h, GREG);
        }
        setJulDay(j);
        // keep the caller's values when they were already normal
        if (year == y && month == m && day == d) hour = h;
    }

    // 0 = Sunday ... 6 = Saturday
    public int getDayOfWeekNr() {
        return (int) Math.floorMod((long) Math.floor(jd + 1.5), 7L);
    }

    // Delta T in days
    public static double getDeltaT(double jdUT) {
        synchronized (SwissEph.LOCK) {
            return SweLib.INSTANCE.swe_deltat(jdUT);
        }
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d-%02d %.6fh (JD %.6f)", year, month, day, hour, jd);
    }
}
