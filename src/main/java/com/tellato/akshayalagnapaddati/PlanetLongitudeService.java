/*
 * Turns a target value and a Julian day into a getTransitUT result. Each method builds a SweDate
 * at that day and gets a SwissEph from AstroUtils. It then wraps the target in a TCPlanet with one
 * of two flag values, chosen by the SIDEREAL preference, and returns what getTransitUT yields from
 * that day.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;
import com.tellato.akshayalagnapaddati.ephsrc.SwissEph;
import com.tellato.akshayalagnapaddati.ephsrc.TCPlanet;

/**
 * Computes a position through SwissEph for a given Julian day.
 */
public final class PlanetLongitudeService {

    public final AstroUtils calculator;

    public PlanetLongitudeService(Context context) {
        // The ChartStyleConfig instance is not kept; only its constructor runs.
        this.calculator = new AstroUtils(context);
        new ChartStyleConfig(context);
    }

    public double getPlanetLongitude(double planetCode, double julianDate, int planetIdx) {
        int id = calculator.getBooleanPreference("SIDEREAL") ? 1245202 : 1179666;
        SweDate date = new SweDate();
        date.setJulDay(julianDate);
        SwissEph ephemeris = calculator.createEphemeris(date);
        return ephemeris.getTransitUT(new TCPlanet(ephemeris, planetIdx, id, planetCode), julianDate, false);
    }

    /**
     * Runs the same calls as getPlanetLongitude with the same argument order.
     */
    public double getPlanetPosition(double calPlanet, double julianDate, int idx) {
        int id = calculator.getBooleanPreference("SIDEREAL") ? 1245202 : 1179666;
        SweDate date = new SweDate();
        date.setJulDay(julianDate);
        SwissEph ephemeris = calculator.createEphemeris(date);
        return ephemeris.getTransitUT(new TCPlanet(ephemeris, idx, id, calPlanet), julianDate, false);
    }

    public double getOffsetLongitude(double calPlanet, double d, int i, boolean b) {
        double offset = (i == 10 || i == 11) ? -1 : 0; // indices 10 and 11 are shifted back by one second
        SweDate jd = new SweDate(d);

        // Example: 120.0 with i = 10 becomes 120 - 1/3600 ≈ 119.999722 before wrapping to 360; b
        // is forwarded to getTransitUT, where the other methods pass false.
        double compensatedlon = AstroUtils.wrapValue( ((offset / 3600) + calPlanet) , 360);
        int id = calculator.getBooleanPreference("SIDEREAL") ? 196626 : 131090;

        SwissEph ephemeris = calculator.createEphemeris(jd);
        return ephemeris.getTransitUT(new TCPlanet(ephemeris, i, id, compensatedlon), d, b);
    }
}
