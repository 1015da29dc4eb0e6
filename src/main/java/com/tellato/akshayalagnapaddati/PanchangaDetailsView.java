/*
 * Builds a panchanga details view for one date, time and place. The constructor fixes a SweDate
 * and the location; createView inflates the layout, creates one AscendantCalculator and fills each
 * text view from its getters. Most fields are string-array lookups indexed by a calculator value
 * (thithi, nakshatra, karana, yoga, sun longitude), so those values must stay within the array
 * lengths. The weekday, samvathsara, pakshi, Brahmi period and tatva direction are derived here.
 * Each createView call builds a fresh view and a fresh calculator.
 */
package com.tellato.akshayalagnapaddati;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellato.akshayalagnapaddati.ephsrc.SweDate;

public final class PanchangaDetailsView {

    public final Context context;
    public final AstroUtils astroUtils;
    /**
     * Built once in the constructor and reused by every createView call, including for the hour
     * used by the activity and tatva lookups.
     */
    public final SweDate julianDate;
    public final double longitude;
    public final double latitude;
    public final double timezone;
    public final double dst;

    /**
     * transitTime is passed to SweDate as the time-of-day argument, together with the calendar
     * date.
     */
    public PanchangaDetailsView(Context context, int date, int month, int year, double transitTime, double longitude, double latitude, double timezone, double dst) {
        this.context = context;
        this.astroUtils = new AstroUtils(context);
        this.julianDate = new SweDate(year, month, date, transitTime);
        this.longitude = longitude;
        this.latitude = latitude;
        this.timezone = timezone;
        this.dst = dst;
    }

    public final View createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View rootView = inflater.inflate(R.layout.panchangadetails3, null);
        TextView PDstar = rootView.findViewById(R.id.PDstar);
        TextView PDthithi = rootView.findViewById(R.id.PDthithi);
        TextView PDkarna = rootView.findViewById(R.id.PDkarna);
        TextView PDyoga = rootView.findViewById(R.id.PDyoga);
        TextView PDvaara = rootView.findViewById(R.id.PDvaara);
        TextView PDckala = rootView.findViewById(R.id.PDckala);
        TextView PDcavastha = rootView.findViewById(R.id.PDcavasthe);
        TextView PDcvela = rootView.findViewById(R.id.PDcvela);
        TextView PDswara = rootView.findViewById(R.id.PDswara);
        TextView PDhora = rootView.findViewById(R.id.PDhora);
        TextView PDvarsha = rootView.findViewById(R.id.PDvarsha);
        TextView PDcmaasa = rootView.findViewById(R.id.PDcmaasa);
        TextView PDtamilmonth = rootView.findViewById(R.id.PDtamilMonth);
        TextView PDmaasa = rootView.findViewById(R.id.PDmaasa);
        TextView PDruthu = rootView.findViewById(R.id.PDruthu);
        TextView PDPakshi = rootView.findViewById(R.id.PDpakshi);
        TextView PDact = rootView.findViewById(R.id.PDact);
        TextView PDay = rootView.findViewById(R.id.PDay);
        TextView PDjg = rootView.findViewById(R.id.PDjg);
        TextView PDsr = rootView.findViewById(R.id.PDsr);
        TextView PDss = rootView.findViewById(R.id.PDss);
        TextView PDdagdha = rootView.findViewById(R.id.dagdha);
        TextView PDgunatatva = rootView.findViewById(R.id.tatvaguna);
        TextView PDptatva = rootView.findViewById(R.id.ptatva);
        TextView PDpsubtatva = rootView.findViewById(R.id.psubtatva);
        TextView PDrahukaalam = rootView.findViewById(R.id.rahukaala);
        TextView PDgulikakaala = rootView.findViewById(R.id.gulikakaala);
        TextView PDyamagandakaala = rootView.findViewById(R.id.yamagandakaala);
        TextView PDnakLord = rootView.findViewById(R.id.nakshatraLord);
        TextView PDnakDeity = rootView.findViewById(R.id.nakshatraDeity);
        TextView PDthiLord = rootView.findViewById(R.id.thithiLord);
        TextView PDthiDeity = rootView.findViewById(R.id.thithiDeity);
        TextView PDyogLord = rootView.findViewById(R.id.yogaLord);
        TextView PDyogDeity = rootView.findViewById(R.id.yogaDeity);
        TextView PDKarLord = rootView.findViewById(R.id.karnaLord);
        TextView PDKarDeity = rootView.findViewById(R.id.karnaDeity);
        TextView PDbrahmi = rootView.findViewById(R.id.brahmi);
        // One calculator serves every lookup below; getThithi, getNakshatraIndex, getKarna and
        // getYoga are each called several times on it.
        AscendantCalculator Panchanga = new AscendantCalculator(context, julianDate, longitude, latitude, timezone, dst);
        TextView PDstarend = rootView.findViewById(R.id.PDStarEnd);
        // Change times from the calculator are formatted as dates with month names.
        PDstarend.setText(astroUtils.formatDateWithMonthName(Panchanga.getNakshatraStartTime()));
        TextView PDthiend = rootView.findViewById(R.id.PDthithiEnd);
        PDthiend.setText(astroUtils.formatDateWithMonthName(Panchanga.nextThithiChange()));
        TextView PDkarend = rootView.findViewById(R.id.PDkarnaEnd);
        PDkarend.setText(astroUtils.formatDateWithMonthName(Panchanga.nextKaranaChange()));
        TextView PDyogend = rootView.findViewById(R.id.PDyogaEnd);
        PDyogend.setText(astroUtils.formatDateWithMonthName(Panchanga.nextYogaChange()));
        // The ThithLordBySanjaRath preference chooses between two lord arrays, both indexed by the
        // same thithi.
        PDthiLord.setText(astroUtils.getBooleanPreference("ThithLordBySanjaRath") ? context.getResources().getStringArray(R.array.thithiLordSanjayRath)[Panchanga.getThithi()] : context.getResources().getStringArray(R.array.thithiLord)[Panchanga.getThithi()]);
        String[] features = context.getResources().getStringArray(R.array.stars);
        PDstar.setText(features[Panchanga.getNakshatraIndex()]);
        String[] thithi = context.getResources().getStringArray(R.array.thithi);
        PDthithi.setText(thithi[Panchanga.getThithi()]);
        String[] karna = context.getResources().getStringArray(R.array.karna);
        PDkarna.setText(karna[Panchanga.getKarna()]);
        String[] dailyyoga = context.getResources().getStringArray(R.array.dailyyoga);
        PDyoga.setText(dailyyoga[Panchanga.getYoga()]);
        String[] day = context.getResources().getStringArray(R.array.day);
        int V;
        // Weekday from the Julian day: subtract 5.5, cast, then take mod 7; for example, 2451545.0
        // gives 2451539 % 7 = 6.
        V = (int) (Panchanga.input.date.getJulDay() - 5.5) % 7;
        PDvaara.setText(day[V]);
        String[] chandralevel = context.getResources().getStringArray(R.array.chandrakala);
        // getAlmanacValue(1) is scaled by 3600 and reduced modulo 48000, and steps of 800 give 60
        // slots; a value of 20 gives 72000, then 24000, then slot 30.
        PDckala.setText(chandralevel[(int) (astroUtils.wrapValue(Panchanga.getAlmanacValue(1) * 3600, 48000) / 800)]);
        String[] chandravastha = context.getResources().getStringArray(R.array.chandraavastha);
        // The same reduced value in steps of 4000 gives 12 slots; 24000 gives slot 6.
        PDcavastha.setText(chandravastha[(int) (astroUtils.wrapValue(Panchanga.getAlmanacValue(1) * 3600, 48000) / 4000)]);
        String[] chandravelaa = context.getResources().getStringArray(R.array.chandravela);
        // A further factor of 60 with a 2880000 modulus and steps of 80000 gives 36 slots; a value
        // of 20 gives 4320000, then 1440000, then slot 18.
        PDcvela.setText(chandravelaa[(int) (astroUtils.wrapValue(Panchanga.getAlmanacValue(1) * 3600 * 60, 2880000) / 80000)]);
        String[] swara = context.getResources().getStringArray(R.array.swara);
        // swara reuses the nakshatra index.
        PDswara.setText(swara[Panchanga.getNakshatraIndex()]);
        String[] planets = context.getResources().getStringArray(R.array.planets);
        PDhora.setText(planets[Panchanga.getVaraIndex()]);
        String[] year = context.getResources().getStringArray(R.array.samvathsara);
        // Years counted from 1987, less one when the calendar month is below the solar month
        // index, then wrapped into 60; for example, 2024 with month 3 and solar month index 5
        // gives 2024 - 1987 - 1 = 36.
        PDvarsha.setText(year[astroUtils.wrapIndex(
                Panchanga.input.date.getYear() - 1987 + (Panchanga.input.date.getMonth() - Panchanga.getSolarMonthIndex() < 0 ?
                        -1 : 0), 60)]);
        String[] maasa = context.getResources().getStringArray(R.array.lunarmonth);
        PDcmaasa.setText(maasa[Panchanga.getSolarMonthIndex()]);
        String[] cmaasa = context.getResources().getStringArray(R.array.lunarmonth);
        // getAlmanacValue(0) divided by 30 picks a 30-degree slot; the lunarmonth and solarmonth
        // lookups below share it.
        PDtamilmonth.setText(cmaasa[(int) (Panchanga.getAlmanacValue(0) / 30)]);
        String[] omaasa = context.getResources().getStringArray(R.array.solarmonth);
        PDmaasa.setText(omaasa[(int) (Panchanga.getAlmanacValue(0) / 30)]);
        String[] ruthu = context.getResources().getStringArray(R.array.ruthu);
        // Integer division pairs consecutive solar months into one ruthu, so indices 4 and 5 both
        // give 2.
        PDruthu.setText(ruthu[Panchanga.getSolarMonthIndex() / 2]);
        // The pakshi index counts how many of the thresholds 5, 11, 16 and 21 the nakshatra index
        // reaches, giving 0..4; from thithi 15 on it is mirrored as 4 - j. Example: nakshatra 12
        // gives 2, which stays 2 with thithi 20; nakshatra 22 with thithi 18 gives 0.
        int j = 0;
        if (Panchanga.getNakshatraIndex() >= 5) j++;
        if (Panchanga.getNakshatraIndex() >= 11) j++;
        if (Panchanga.getNakshatraIndex() >= 16) j++;
        if (Panchanga.getNakshatraIndex() >= 21) j++;
        if (Panchanga.getThithi() >= 15) j = 4 - j;
        String[] stars = context.getResources().getStringArray(R.array.pakshi);
        PDPakshi.setText(stars[j]);
        stars = context.getResources().getStringArray(R.array.activity);
        // The activity index comes from the calculator, given the constructor's hour and the
        // pakshi index j.
        PDact.setText(stars[Panchanga.getDashaLordAt(julianDate.getHour(), j)]);
        // The date's Julian day, shifted by timezone / 24, plus deltaT of that same value, is what
        // goes to swe_get_ayanamsa.
        PDay.setText(AstroUtils.formatDegreesMinutesSeconds(Panchanga.input.ephemeris.swe_get_ayanamsa(SweDate.getDeltaT(Panchanga.input.date.getJulDay()
                + Panchanga.input.timezoneOffset / 24.0) + (Panchanga.input.date.getJulDay()
                + Panchanga.input.timezoneOffset / 24.0))));
        // Offset minutes, sunrise and sunset are all shown through formatTimeOfDay.
        PDjg.setText(AstroUtils.formatTimeOfDay(Panchanga.getOffsetMinutes()));
        PDsr.setText(AstroUtils.formatTimeOfDay(Panchanga.getSunrise()));
        PDss.setText(AstroUtils.formatTimeOfDay(Panchanga.getSunset()));
        String[] dagdha = context.getResources().getStringArray(R.array.dagdha);
        // dagdha is indexed by thithi, like the thithi name.
        PDdagdha.setText(dagdha[Panchanga.getThithi()]);
        // Each kalam getter returns the start at index 0 and the end at index 1.
        double[] rahukaalastrt = Panchanga.getRahuKalam();
        PDrahukaalam.setText(AstroUtils.formatTimeOfDay(rahukaalastrt[0]) + " to " + AstroUtils.formatTimeOfDay(rahukaalastrt[1]));
        double[] gulikakalam = Panchanga.getGulikaKalam();
        PDgulikakaala.setText(AstroUtils.formatTimeOfDay(gulikakalam[0]) + " to " + AstroUtils.formatTimeOfDay(gulikakalam[1]));
        double[] yamagandakalam = Panchanga.getYamagandaKalam();
        PDyamagandakaala.setText(AstroUtils.formatTimeOfDay(yamagandakalam[0]) + " to " + AstroUtils.formatTimeOfDay(yamagandakalam[1]));
        double[] brahmiarryStrt = new double[2];
        // Night length is 24 minus the day length, and one twelfth of it scaled by 48/60 is the
        // slot length; the Brahmi period is the slot that ends one slot before sunrise. Example:
        // sunrise 6 and sunset 18 give a 12-hour night and 0.8-hour slots, so the period runs from
        // 4.4 to 5.2.
        double firstseg = 24 - (Panchanga.getSunset() - Panchanga.getSunrise());
        brahmiarryStrt[0] = Panchanga.getSunrise() - (firstseg / 12.0 * 48.0 / 60.0) * 2;
        brahmiarryStrt[1] = brahmiarryStrt[0] + (firstseg / 12.0 * 48.0 / 60.0);
        PDbrahmi.setText(AstroUtils.formatTimeOfDay(brahmiarryStrt[0]) + " to " + AstroUtils.formatTimeOfDay(brahmiarryStrt[1]));
        String[] TatvaVibhaga = context.getResources().getStringArray(R.array.gunatatva);
        PDgunatatva.setText(TatvaVibhaga[Panchanga.getDayPartIndex()]);
        // PTV[0] and PTV[2] each carry a direction in their sign and a tatva index in their
        // magnitude; the cast truncates toward zero, so values between -1 and 0 count as arohana
        // with index 0.
        double[] PTV = Panchanga.getPeriodBoundaries(julianDate.getHour());
        String p, p1;
        if ((int) PTV[0] >= 0) {
            p = context.getResources().getString(R.string.arohana);
        } else {
            p = context.getResources().getString(R.string.avarohana);
        }
        if ((int) PTV[2] >= 0) {
            p1 = context.getResources().getString(R.string.arohana);
        } else {
            p1 = context.getResources().getString(R.string.avarohana);
        }
        String[] ptatva = context.getResources().getStringArray(R.array.tatva);
        PDptatva.setText(InputUtils.concat(p, "-").append(ptatva[Math.abs((int) PTV[0])]).toString());
        String[] pstatva = context.getResources().getStringArray(R.array.tatva);
        PDpsubtatva.setText(p1 + "-" + pstatva[Math.abs((int) PTV[2])]);

        String[] karnalordnames = context.getResources().getStringArray(R.array.karnaLord);
        // The karana, yoga, thithi and nakshatra indices are reused for the matching lord and
        // deity arrays, so each pair of arrays must share its index range.
        PDKarLord.setText(karnalordnames[Panchanga.getKarna()]);
        String[] karnadeitynames = context.getResources().getStringArray(R.array.karnaDeity);
        PDKarDeity.setText(karnadeitynames[Panchanga.getKarna()]);
        String[] yogalordnames = context.getResources().getStringArray(R.array.yogaLord);
        PDyogLord.setText(yogalordnames[Panchanga.getYoga()]);
        String[] yogadeitynames = context.getResources().getStringArray(R.array.yogaDeity);
        PDyogDeity.setText(yogadeitynames[Panchanga.getYoga()]);
        String[] thithideitynames = context.getResources().getStringArray(R.array.thithiDeity);
        PDthiDeity.setText(thithideitynames[Panchanga.getThithi()]);
        String[] nakdeitynames = context.getResources().getStringArray(R.array.nakshatraDeity);
        PDnakDeity.setText(nakdeitynames[Panchanga.getNakshatraIndex()]);
        String[] naklordnames = context.getResources().getStringArray(R.array.nakshatraLord);
        PDnakLord.setText(naklordnames[Panchanga.getNakshatraIndex()]);
        return rootView;
    }
}
