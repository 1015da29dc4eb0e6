// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
// libswe keeps its state (sidereal mode, ephemeris path, caches) globally, so every
// call goes through LOCK and re-applies this object's sidereal mode when needed.
package com.tellato.akshayalagnapaddati.ephsrc;

import com.sun.jna.Native;

public class SwissEph {
    static final Object LOCK = new Object();
    static final int SEFLG_SPEED = 256;
    private static final String DEFAULT_EPHE = "/usr/share/libswe/ephe";
    private static final int SERR_LEN = 256;

    // sidereal mode currently set in the C library (guarded by LOCK)
    private static int cSidMode = Integer.MIN_VALUE;
    private static double cT0, cAyanT0;

    private int sidMode = 0;        // C default: Fagan/Bradley
    private double sidT0 = 0, sidAyanT0 = 0;

    public SwissEph(String path) {
        synchronized (LOCK) {
            SweLib.INSTANCE.swe_set_ephe_path(path == null ? null : path + ":" + DEFAULT_EPHE);
        }
    }

    private static SweLib lib() { return SweLib.INSTANCE; }

    // call with LOCK held
    private void applySidMode() {
        if (cSidMode != sidMode || cT0 != sidT0 || cAyanT0 != sidAyanT0) {
            lib().swe_set_sid_mode(sidMode, sidT0, sidAyanT0);
            cSidMode = sidMode;
            cT0 = sidT0;
            cAyanT0 = sidAyanT0;
        }
    }

    private static int cFlags(int iflag) {
        return iflag & ~TransitCalculator.JAVA_ONLY_BITS;
    }

    private static void copyErr(byte[] buf, StringBuffer serr) {
        if (serr != null) {
            serr.setLength(0);
            serr.append(Native.toString(buf));
        }
    }

    public void swe_set_sid_mode(int sidMode, double t0, double ayanT0) {
        synchronized (LOCK) {
            this.sidMode = sidMode;
            this.sidT0 = t0;
            this.sidAyanT0 = ayanT0;
            applySidMode();
        }
    }

    public double swe_get_ayanamsa(double tjdEt) {
        synchronized (LOCK) {
            applySidMode();
            return lib().swe_get_ayanamsa(tjdEt);
        }
    }

    public double swe_get_ayanamsa_ut(double tjdUt) {
        synchronized (LOCK) {
            applySidMode();
            return lib().swe_get_ayanamsa_ut(tjdUt);
        }
    }

    public int swe_calc(double tjdEt, int ipl, int iflag, double[] xx, StringBuffer serr) {
        return calc(false, tjdEt, ipl, iflag, xx, serr);
    }

    public int swe_calc_ut(double tjdUt, int ipl, int iflag, double[] xx, StringBuffer serr) {
        return calc(true, tjdUt, ipl, iflag, xx, serr);
    }

    private int calc(boolean ut, double tjd, int ipl, int iflag, double[] xx, StringBuffer serr) {
        double[] x = new double[6];
        byte[] err = new byte[SERR_LEN];
        int ret;
        synchronized (LOCK) {
            applySidMode();
            int f = cFlags(iflag);
            ret = ut ? lib().swe_calc_ut(tjd, ipl, f, x, err) : lib().swe_calc(tjd, ipl, f, x, err);
        }
        System.arraycopy(x, 0, xx, 0, Math.min(6, xx.length));
        copyErr(err, serr);
        return ret;
    }

    // cusp: 13 entries (1..12 used; 37 for Gauquelin), ascmc: 10 entries
    public int swe_houses(double tjdUt, int iflag, double geolat, double geolon, int hsys,
                          double[] cusp, double[] ascmc) {
        double[] c = new double[37], a = new double[10];
        int ret;
        synchronized (LOCK) {
            applySidMode();
            ret = lib().swe_houses_ex(tjdUt, cFlags(iflag), geolat, geolon, hsys, c, a);
        }
        System.arraycopy(c, 0, cusp, 0, Math.min(c.length, cusp.length));
        System.arraycopy(a, 0, ascmc, 0, Math.min(a.length, ascmc.length));
        return ret;
    }

    // Note: starname is passed read-only; fixed-star names are not written back.
    public int swe_rise_trans(double tjdUt, int ipl, StringBuffer starname, int epheflag, int rsmi,
                              double[] geopos, double atpress, double attemp, DblObj tret,
                              StringBuffer serr) {
        String star = (starname == null || starname.length() == 0) ? null : starname.toString();
        double[] gp = new double[3];
        System.arraycopy(geopos, 0, gp, 0, Math.min(3, geopos.length));
        double[] t = new double[10];
        byte[] err = new byte[SERR_LEN];
        int ret;
        synchronized (LOCK) {
            applySidMode();
            ret = lib().swe_rise_trans(tjdUt, ipl, star, cFlags(epheflag), rsmi, gp,
                                       atpress, attemp, t, err);
        }
        if (tret != null) tret.val = t[0];
        copyErr(err, serr);
        return ret;
    }

    // UT Julian day at or after jdUT (before, if backwards) when tc's value reaches its offset
    public double getTransitUT(TransitCalculator tc, double jdUT, boolean backwards) {
        double step = tc.getStep() * (backwards ? -1 : 1);
        boolean angle = tc.isAngle();
        long maxSteps = (long) Math.ceil(3 * 365.25 / Math.abs(step));
        double t1 = jdUT, f1 = tc.diff(t1);
        if (f1 == 0) return t1;
        for (long i = 0; i < maxSteps; i++) {
            double t2 = t1 + step, f2 = tc.diff(t2);
            if (f2 == 0) return t2;
            if ((f1 < 0) != (f2 < 0) && !(angle && Math.abs(f1 - f2) > 180)) {
                return bisect(tc, t1, f1, t2);
            }
            t1 = t2;
            f1 = f2;
        }
        throw new IllegalArgumentException("transit not found within 3 years of JD " + jdUT);
    }

    private static double bisect(TransitCalculator tc, double a, double fa, double b) {
        while (Math.abs(b - a) > 1e-7) {
            double m = (a + b) / 2, fm = tc.diff(m);
            if (fm == 0) return m;
            if ((fm < 0) == (fa < 0)) {
                a = m;
                fa = fm;
            } else {
                b = m;
            }
        }
        return (a + b) / 2;
    }

    /**
     * Has an empty body here, whereas the library's swe_close releases its open ephemeris files.
     */
    public void swe_close() { }
}
