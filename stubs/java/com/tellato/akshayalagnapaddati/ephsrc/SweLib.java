// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
package com.tellato.akshayalagnapaddati.ephsrc;

import com.sun.jna.Library;
import com.sun.jna.Native;

interface SweLib extends Library {
    /**
     * Unlike the pure-Java Swiss Ephemeris port, this loads the native libswe on first use; if
     * neither name loads, initialisation fails.
     */
    SweLib INSTANCE = Loader.load();

    double swe_julday(int year, int month, int day, double hour, int gregflag);
    void swe_revjul(double jd, int gregflag, int[] year, int[] month, int[] day, double[] hour);
    double swe_deltat(double tjdUt);
    void swe_set_ephe_path(String path);
    void swe_set_sid_mode(int sidMode, double t0, double ayanT0);
    double swe_get_ayanamsa(double tjdEt);
    double swe_get_ayanamsa_ut(double tjdUt);
    int swe_calc(double tjdEt, int ipl, int iflag, double[] xx, byte[] serr);
    int swe_calc_ut(double tjdUt, int ipl, int iflag, double[] xx, byte[] serr);
    int swe_houses_ex(double tjdUt, int iflag, double geolat, double geolon, int hsys,
                      double[] cusp, double[] ascmc);
    int swe_rise_trans(double tjdUt, int ipl, String starname, int epheflag, int rsmi,
                       double[] geopos, double atpress, double attemp, double[] tret, byte[] serr);

    final class Loader {
        private Loader() { }

        static SweLib load() {
            try {
                return Native.load("swe", SweLib.class);
            } catch (UnsatisfiedLinkError e) {
                return Native.load("libswe.so.2", SweLib.class);
            }
        }
    }
}
