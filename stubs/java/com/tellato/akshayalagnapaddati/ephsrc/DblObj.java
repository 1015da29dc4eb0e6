// Stand-in for the Swiss Ephemeris Java port, backed by the C library (libswe) via JNA.
package com.tellato.akshayalagnapaddati.ephsrc;

public class DblObj {
    public double val;

    public DblObj() { }

    public DblObj(double v) {
        val = v;
    }
}
