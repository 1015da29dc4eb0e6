/*
 * Computes a chart for one moment and place through a SwissEph instance. The constructor stores
 * the inputs, builds the SweDate and ephemeris, and fixes the sidereal mode from preferences.
 * computePlanets then fills ChartResult with nine body longitudes, latitudes, speeds, retrograde
 * and combustion flags, plus the ascendant. computeLagna derives a lagna from sunrise, sunset and
 * weekday. Every ephemeris query rereads the SIDEREAL preference and shifts the Julian day by
 * timezone/24, so all methods share birth, result.dateTime and result.ephemeris, and they rely on
 * the sidereal mode the constructor set.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;
import com.tellato.akshayalagnapaddati.ephsrc.SwissEph;

import java.util.Arrays;

//computes planetary positions and houses for a given time and location
public final class ChartCalculator
{
   /**
    * Supplies the combustion limits signRulers and signRulersAlt read by computePlanets.
    */
   public final ChartStyleConfig tables;

   public final BirthData birth;
   public final ChartResult result;

   public final AstroUtils util;
   public final Context context;

   /**
    * Only setup runs here; nothing is computed until computePlanets or computeLagna is called.
    */
   public ChartCalculator(Context ctx, int day, int month, int year, int hours, int minutes, int seconds, double longitude, double latitude, double timezone, double dstOffset)
   {
      tables = new ChartStyleConfig(ctx);

      birth = new BirthData();
      result = new ChartResult();

      // computePlanets only ever sets combustion indices 1 to 6; it overwrites all nine retrograde
      // entries, including the two that start true.
      result.combustion = new boolean[]{false,false,false,false,false,false,false};
      result.retrograde = new boolean[]{false,false,false,false,false,false,false,true,true};

      util = new AstroUtils(ctx);
      context = ctx;
      // Decimal hour, e.g. 10:30:36 gives 10 + 0.5 + 0.01 = 10.51.
      final double ut = (hours + (minutes / 60.0)) + (seconds / 3600.0);

      birth.day = day; birth.month = month; birth.year = year; //save date
      // cusps holds nine bodies plus the ascendant at index 9, while latitudes and speeds hold
      // only the nine bodies.
      result.cusps = new double[10];
      result.latitudes = new double[9];
      result.speeds = new double[9];
      //generate julian day
      result.dateTime = new SweDate(year, month, day, ut);
      result.ephemeris = util.createEphemeris(result.dateTime);
      //save place
      birth.longitude = longitude; birth.latitude = latitude; birth.timezone = timezone; birth.dst = dstOffset;

      //house system
      birth.houseSystem = util.getIntPreference("paddati");

      final int ayanamsaId = util.getIntPreference("ayanamsa");
      final float customAyanaDeg = util.getFloatPreference("customAyanaValue");

      // The ayanamsa id and custom degree pick one of three sidereal setups; the custom degree
      // counts only when it is nonzero.
      if (ayanamsaId == 255)
      { //ayanamsa fixed at the birth moment
         // The birth Julian day is the reference time, with a zero offset.
         result.ephemeris.swe_set_sid_mode(255, result.dateTime.getJulDay(), 0.0);
      }
      else if (customAyanaDeg == 0.0f)
      { //supplied ayanamsa without custom offset
         result.ephemeris.swe_set_sid_mode(ayanamsaId , 0,0);
      }
      else
      { //supplied ayanamsa shifted by the custom offset
         result.ephemeris.swe_set_sid_mode(ayanamsaId, 0, 0); //to be able to compute ayanamsaDegrees
         // Reads the chosen ayanamsa at the birth moment, e.g. 24.1, so that mode 511 is set with
         // that moment as reference and 24.1 plus the custom degree as its value, e.g. 24.1 + 0.5
         // = 24.6.
         final double ayanaDeg = result.ephemeris.swe_get_ayanamsa(result.dateTime.getJulDay());
         result.ephemeris.swe_set_sid_mode(511, result.dateTime.getJulDay(), ayanaDeg+customAyanaDeg);
      }
   }



   //mandatory to call as it does the computations of planetary positions
   public void computePlanets()
   {
      //compute planetary positions
      final int[] planetIds = {0, 1, 4, 2, 5, 3, 6, 11};
      // When NODES is true, the last slot queries body 11; otherwise it queries 10.
      boolean nodes = util.getBooleanPreference("NODES");

      // Slots 0 to 7 are filled in planetIds order; slot 8 is derived afterwards from slot 7.
      for (int ci=0; ci<8; ci++)
      {
         final int planetId = (planetIds[ci] == 11) ? (nodes ? 11 : 10) : planetIds[ci];
         double[] xx = computePlanetPosition(planetId, result.dateTime);
         // A negative xx[3], which is also stored as the speed, marks the body retrograde.
         result.retrograde[ci] = xx[3] < 0.0;
         if (planetIds[ci] == 11 && !nodes)
            result.retrograde[ci] = true; //mean node is always taken as retrograde

         result.cusps[ci] = xx[0];
         result.latitudes[ci] = xx[1];
         result.speeds[ci] = xx[3];
      }

      //compute longitude of ketu
      result.cusps[8] = AstroUtils.wrapValue(result.cusps[7]+180.0, 360); //180 because ketu will always be opposite rahu by nature
      // Latitude, speed and retrograde flag are copied unchanged from slot 7.
      result.latitudes[8] = result.latitudes[7];
      result.speeds[8] = result.speeds[7];
      result.retrograde[8] = result.retrograde[7];

      //compute longitude of asc
      result.ascendant = getPlanetLongitude(0, result.dateTime);
      result.cusps[9] = result.ascendant;
      getPlanetLongitude(2, result.dateTime);

      //precompute combustion
      for (int sk=1; sk<7; sk++)
      {
         if (result.retrograde[sk])
         { //retrogation dominates combustion
            result.combustion[sk] = arcDistance(result.cusps[0], result.cusps[sk]) <= tables.signRulersAlt[sk];
            continue;
         }
         result.combustion[sk] = arcDistance(result.cusps[0], result.cusps[sk]) <= tables.signRulers[sk];
      }
   }

   //shortest angular distance between two longitudes
   private static double arcDistance(double a, double b)
   {
      // E.g. longitudes 350 and 10 differ by 340, and the shorter way round, 20, is returned.
      final double d = AstroUtils.wrapValue(a - b, 360);
      return Math.min(d, 360.0 - d);
   }



   //compute the 12 house cusps
   public double[] getHouseCusps()
   {
      final boolean sidereal = util.getBooleanPreference("SIDEREAL");
      // The sidereal preference adds 65536 to the flag value.
      final int flags = sidereal ? 65538 : 2;
      final double[] ascmc = new double[10];
      final double[] cusps = new double[13];
      //compute house cusps
      result.ephemeris.swe_houses(result.dateTime.getJulDay() + (birth.timezone / 24.0), flags, birth.latitude, birth.longitude, birth.houseSystem, cusps, ascmc);
      // Slot 0 of the ephemeris cusp array is unused, so the copy returns houses 1 to 12 at
      // indices 0 to 11.
      return Arrays.copyOfRange(cusps, 1, 13); //house cusps of 12*
   }


   //value of the ascmc array of the house computation at the given julian day
   public double getPlanetLongitude(int planet, SweDate jday)
   {
      final boolean sidereal = util.getBooleanPreference("SIDEREAL");
      final int flags = sidereal ? 65538 : 2;
      final double[] ascmc = new double[10];
      final double[] cusps = new double[13];
      //compute house cusps
      result.ephemeris.swe_houses(jday.getJulDay() + (birth.timezone / 24.0) , flags, birth.latitude, birth.longitude, birth.houseSystem, cusps, ascmc);
      return ascmc[planet];
   }





   //planet position
   public double[] computePlanetPosition(int planet, SweDate t)
   {
      // computePlanets reads index 0 as longitude, 1 as latitude and 3 as speed.
      final double[] planetLonlatSpd = new double[6];
      final StringBuffer serr = new StringBuffer();

      int flags;
      if (util.getBooleanPreference("SIDEREAL"))
         flags = 65794;
      else
         flags = 258;
      if (util.getBooleanPreference("planetsTruePosition"))
         flags |= 0x10;

      // Adds the timezone as a fraction of a day, e.g. timezone 5.5 adds about 0.229 days.
      final double jd = t.getJulDay() + (birth.timezone / 24.0);
      //compute
      result.ephemeris.swe_calc_ut(jd, planet, flags, planetLonlatSpd, serr);
      return planetLonlatSpd;
   }


   //index of the house a longitude falls in
   public int findBhavaIndex(double dignity)
   {
      // Raw cusps land in rhhs slots 1 to 12 and are remapped into cusps, whose index 11 acts as
      // the start of the circle.
      double[] cusps = new double[12];
      int flags = (util.getBooleanPreference("SIDEREAL")) ? 65538 : 2;
      double[] ascm = new double[10], rhhs = new double[13];

      result.ephemeris.swe_houses(result.dateTime.getJulDay() + (birth.timezone / 24.0), flags, birth.latitude, birth.longitude, birth.houseSystem, rhhs, ascm);

      // No other house system is handled; cusps then stays all zero, no offset in the loop exceeds
      // diff, and 11 is returned.
      switch (birth.houseSystem)
      {
         // Every cusp moves 15 degrees forward, e.g. 100 becomes 115, and keeps its house order,
         // so cusps[0] comes from house 1.
         case 69:
         {
            int sys0 = 0;
            for (int b=1; b<=12; b++)
            {
               cusps[sys0++] = AstroUtils.wrapValue(rhhs[b]+15.0, 360);
            }
         } break;
         case 79:
         { //cusps shifted by one sixth of their quadrant
            // A sixth of the arc from raw cusp 10 to raw cusp 1 shifts houses 10 to 12, e.g. raw
            // cusps 10 and 100 give a shift of 15 and cusps[9] = 25; indices 3 to 5 are their
            // opposites.
            cusps[9] = AstroUtils.wrapValue(rhhs[10]+(AstroUtils.wrapValue(rhhs[1]-rhhs[10], 360)/6.0), 360);
            cusps[10] = AstroUtils.wrapValue(rhhs[11]+(AstroUtils.wrapValue(rhhs[1]-rhhs[10], 360)/6.0), 360);
            cusps[11] = AstroUtils.wrapValue(rhhs[12]+(AstroUtils.wrapValue(rhhs[1]-rhhs[10], 360)/6.0), 360);
            cusps[3] = AstroUtils.wrapValue(cusps[9]+180.0, 360);
            cusps[4] = AstroUtils.wrapValue(cusps[10]+180.0, 360);
            cusps[5] = AstroUtils.wrapValue(cusps[11]+180.0, 360);
            // Houses 1 to 3 instead use a sixth of the arc from raw cusp 1 to raw cusp 4, and
            // indices 6 to 8 are their opposites.
            cusps[0] = AstroUtils.wrapValue(rhhs[1]+(AstroUtils.wrapValue(rhhs[4]-rhhs[1], 360)/6.0), 360);
            cusps[1] = AstroUtils.wrapValue(rhhs[2]+(AstroUtils.wrapValue(rhhs[4]-rhhs[1], 360)/6.0), 360);
            cusps[2] = AstroUtils.wrapValue(rhhs[3]+(AstroUtils.wrapValue(rhhs[4]-rhhs[1], 360)/6.0), 360);
            cusps[6] = AstroUtils.wrapValue(cusps[0]+180.0, 360);
            cusps[7] = AstroUtils.wrapValue(cusps[1]+180.0, 360);
            cusps[8] = AstroUtils.wrapValue(cusps[2]+180.0, 360);
         } break;
         case 80:
         {
            // Here the indices shift by one: raw cusps 2 to 12 go to indices 0 to 10, and raw cusp
            // 1 goes to index 11.
            System.arraycopy(rhhs, 2, cusps, 0, 11);
            cusps[11] = rhhs[1];
         } break;
      }

      // Offsets run forward from cusps[11], and the first cusp lying further ahead than the
      // longitude is returned. With cusps[11]=0, cusps[0]=30, cusps[1]=60 and longitude 45, diff
      // is 45, cusps[0] is passed over, and 1 is returned.
      double diff = AstroUtils.wrapValue(dignity - cusps[11], 360);
      int idxB = 11;
      for (int cusp=0; cusp<12; cusp++)
      {
         if (AstroUtils.wrapValue(cusps[cusp]-cusps[11], 360)>diff)
         {
            idxB = cusp;
            break;
         }
      }
      return idxB;
   }

   //lagna longitude
   public void computeLagna()
   {
      // Both arrays are indexed by getWeekday, which must therefore lie in 0 to 6.
      int[] d2 = {26,22,18,14,10,6,2}, d3 = {10,6,2,26,22,18,14};
      //use JulainDay UT stamp
      double ut = result.dateTime.getHour();

      double sunR, sunS, lagna; //time
      AscendantCalculator lg = new AscendantCalculator(context, result.dateTime,birth.longitude,birth.latitude,birth.timezone,birth.dst);
      sunR = lg.getSunrise();
      sunS = lg.getSunset();
      if (ut >= sunR && ut < sunS)
      { //sunrise <= lc < sunset
         // Daytime is split into twelve parts, and the weekday count times 24/60 of one part is
         // added to sunrise. E.g. sunrise 6, sunset 18 and count 26 give 1-hour parts and 6 + 10.4
         // = 16.4.
         double prevSunset = sunR, curSunRise = sunS, next_h2 = (curSunRise-prevSunset)/12.0, next_h1 = ((d2[lg.getWeekday()]*24) * next_h2)/60.0;
         lagna = sunR+next_h1;
      }
      else
      { //from sunset to the next sunrise
         // Night runs from sunset to the next sunrise plus 24. E.g. sunset 18 and next sunrise 6
         // give 1-hour parts, and count 10 adds 4, giving 22.
         double prevSunset = sunS, curSunRise = lg.getNextSunrise()+24.0, next_h2 = (curSunRise-prevSunset)/12.0, next_h1 = ((d3[lg.getWeekday()] * next_h2) * 24.0)/60.0;
         lagna = sunS+next_h1;
      }
      SweDate jdV = new SweDate(birth.year, birth.month, birth.day, 0);
      // A time beyond 24, e.g. 28.4, becomes hour 4.4 of the next Julian day; exactly 24 stays on
      // the same day.
      if (lagna > 24.0)
      { //next day
         jdV.setHour(AstroUtils.wrapValue(lagna, 24));
         jdV.setJulDay(jdV.getJulDay()+1);
      }
      else jdV.setHour(lagna);

      //compute lagna
      result.lagna = getPlanetLongitude(0, jdV);
   }


   public final class ChartResult
   { //planetsdata
      // Not house cusps: the nine bodies' longitudes, Sun to Ketu in R.array.planets' order, then
      // the ascendant.
      public double[] cusps;
      /**
       * Set only by computeLagna.
       */
      public double lagna;
      public double[] latitudes;
      public double[] speeds;
      /**
       * Set by computePlanets.
       */
      public double ascendant;
      public SweDate dateTime;
      public SwissEph ephemeris;
      public boolean[] combustion;
      public boolean[] retrograde;
   }

   //holds birth data as entered
   public final class BirthData
   {
      /**
       * The ephemeris queries use only timezone; dst is passed on to AscendantCalculator by
       * computeLagna.
       */
      public double longitude, latitude, timezone, dst;
      public int day, month, year, houseSystem;
   }
}
