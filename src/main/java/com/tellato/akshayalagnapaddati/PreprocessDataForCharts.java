/*
 * Turns planetary longitudes into twelve-slot arrays of label strings, one slot per 30-degree
 * sign, for chart drawing. Most builders first convert the longitudes to a divisional chart
 * through divisionalCalculation, map each body to a sign index with utilities.getPlanetPositions,
 * and append the label from getName to that sign's slot. Each append is followed by a trim, so
 * slots never gain leading or trailing spaces. Some variants also add a symbol from miscellaneous,
 * a chara karaka prefix, aruda labels or the lagna label. Boolean preferences read through
 * Utilities switch several of these steps, so the same input can give different strings under
 * different settings.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.text.TextUtils;

class PreprocessDataForCharts {

    /**
     * Used only to reach string-array resources and to build the helper objects below.
     */
    Context context;
    /**
     * Supplies sign positions, modulus arithmetic, nakshatra lookups, degree formatting and the
     * boolean preferences that steer the builders.
     */
    Utilities utilities;
    /**
     * Supplies the LORDS table used by getAruda and the CHARA_KARAKAS labels used by the Jaimini
     * builder.
     */
    CONSTANTS constant;

    PreprocessDataForCharts(Context context)
    {
        this.context = context;
        utilities = new Utilities(context);
        constant = new CONSTANTS(context);
    }

    /**
     * Returns twelve sign slots holding aruda labels, counted from PlanetPositions[9] when Graha
     * is -1, from index 0 when it is 0, and from index 1 when it is 1. A slot that receives no
     * label stays null, not empty.
     */
    private String[] getAruda(int Graha, double[] Longitudes)
    {
        String[] inGreatAstrological = {"AL", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10", "A11", "UL"};
        String[] Sun_Arudas = {"S1", "S2", "S3", "S4", "S5", "S6", "S7", "S8", "S9", "S10", "S11", "S12"};
        String[] Moon_Arudas = {"M1", "M2", "M3", "M4", "M5", "M6", "M7", "M8", "M9", "M10", "M11", "M12"};

        String[] Arudas = new String[12];
        // Defaults to index 9, so the -1 branch below only repeats the default.
        int Lagna = 9;
        if(Graha == -1)
        {
            System.arraycopy(inGreatAstrological, 0, Arudas, 0, 12);
            Lagna = 9;
        }
        else if(Graha == 0)
        {
            System.arraycopy(Sun_Arudas, 0, Arudas, 0, 12);
            Lagna = 0;
        }
        else if(Graha == 1)
        {
            Lagna = 1;
            System.arraycopy(Moon_Arudas, 0, Arudas, 0, 12);
        }
        int[] PlanetPositions = utilities.getPlanetPositions(Longitudes);

        String[] ArudaHouses = new String[12];
        int[] ArudaNumber = new int[12];
        for(int i = 0; i < 12; i++)
        {
            // DashaOf is the sign i places on from the base sign. The lord of that sign is then
            // found through constant.LORDS.
            int DashaOf = utilities.modulus(PlanetPositions[Lagna] + i, 12);
            // The distance from the sign to its lord's sign. The aruda lies the same distance
            // again beyond the lord.
            int NumberOfSigns = utilities.modulus(PlanetPositions[constant.LORDS[DashaOf]] - DashaOf, 12);
            // Example with base sign 0 and i = 2: DashaOf is 2, and a lord in sign 5 gives
            // NumberOfSigns 3. The plain rule lands on sign 8. With the exception preference on,
            // the first branch lands on 0 + 2 + 3 = 5 instead.
            if(utilities.getBooleanPreferences("JAIMINI_ARUDA_EXCEPTION"))
            {
                // Distances 3 or 9 move the result to four signs from the house. Distances 0 or 6
                // move it to ten signs from the house. Every other distance keeps the plain rule.
                if (NumberOfSigns == 3 || NumberOfSigns == 9)
                    ArudaNumber[i] = utilities.modulus(PlanetPositions[Lagna] + i + 3, 12);
                else if (NumberOfSigns != 0 && NumberOfSigns != 6)
                    ArudaNumber[i] = utilities.modulus(PlanetPositions[constant.LORDS[DashaOf]] + NumberOfSigns, 12);
                else
                    ArudaNumber[i] = utilities.modulus(PlanetPositions[Lagna] + i + 9, 12);
            }
            else
                ArudaNumber[i] = utilities.modulus(PlanetPositions[constant.LORDS[DashaOf]] + NumberOfSigns, 12);


            // Two arudas can fall in the same sign, so a second label is joined to the first with
            // a space rather than replacing it.
            if(ArudaHouses[ArudaNumber[i]] != null && !ArudaHouses[ArudaNumber[i]].isEmpty())
                ArudaHouses[ArudaNumber[i]] = TextUtils.concat(ArudaHouses[ArudaNumber[i]], " ", Arudas[i]).toString();
            else
                ArudaHouses[ArudaNumber[i]] = Arudas[i];
        }

        return ArudaHouses;
    }

    /**
     * Returns a 2x7 table for the first seven bodies, sorted by degrees within the sign in
     * descending order. Row 0 holds the body index and row 1 holds the degree text. Row position j
     * is the karaka rank that formJaiminiNatalPlanetPositionForKundali reads.
     */
    private String[][] getCharaKaraka(double[] Longitudes)
    {
        double[] DivLongitude = new double[Longitudes.length];
        // When AMSHA_ADHIKANAAM is set, the degrees come from divisional chart 5 instead of the
        // given longitudes.
        if(!utilities.getBooleanPreferences("AMSHA_ADHIKANAAM"))
            System.arraycopy(Longitudes, 0, DivLongitude, 0, Longitudes.length);
        else
        {
            divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

            DivLongitude = divisionalCalculation.getDivLongitudes4All(5, Longitudes);
        }

        // The values are stored as strings and parsed back for comparison. Double.toString
        // round-trips exactly, so the ordering matches the raw doubles.
        String[][] Longit = new String[2][7];
        for (int i = 0; i < 7; i++) {
            Longit[0][i] = String.valueOf(i);
            Longit[1][i] = String.valueOf(utilities.modulus(DivLongitude[i], 30));
        }
        // After each outer pass, slot i holds the largest remaining value. Example with 10, 25, 5:
        // for i = 0, 25 beats 10 and is swapped in, and 5 does not, giving 25, 10, 5. A tie never
        // swaps, because the test is strict.
        for (int i = 0; i < 7; i++) {
            double T = Double.valueOf(Longit[1][i]);
            for (int j = i + 1; j < 7; j++) {
                //Descending order: use <
                if (T < Double.valueOf(Longit[1][j])) {
                    // T must follow the new occupant of slot i, or later values would be compared
                    // against a value that has been swapped out.
                    T = Double.valueOf(Longit[1][j]);
                    String Temp0 = Longit[0][i];
                    String Temp1 = Longit[1][i];

                    Longit[0][i] = Longit[0][j];
                    Longit[1][i] = Longit[1][j];
                    Longit[0][j] = Temp0;
                    Longit[1][j] = Temp1;
                }
            }
        }

        // Formatting is done only after sorting, because the sort needs the numeric text.
        for (int i = 0; i < 7; i++) {
            Longit[1][i] = utilities.getinDegMinSec(Double.valueOf(Longit[1][i]));
        }

        return Longit;
    }

    /**
     * Splits a 30-degree sign into eight 3.75-degree parts. Example: 10.0 gives 2.67, which
     * truncates to 2, and 29.99 gives 7.
     */
    private int getKakshaOf(double num0to30)
    {
        return (int)(num0to30 / 3.75);
    }

    /**
     * For each of the 12 signs it takes the point lagna + 30*i and stores "star-pada" plus that
     * sign's percentage, newline-separated, in the slot of the sign it falls in. Example: lagna
     * 45.0 gives Lagna 1, so i = 0 fills slot 1.
     */
    String[] formALPStars(double lagna, float[] Percentage)
    {
        String[] NakshatraLagna = new String[12];
        int Lagna = (int)(lagna / 30.0);
        for(int i = 0; i < 12; i++)
        {
            int NakshatraNumber = utilities.getNakshatra(utilities.modulus(lagna + i * 30, 360));
            // The pada from getNakshatraPada is shown plus one.
            int Pada = utilities.getNakshatraPada(utilities.modulus(lagna + i * 30, 360)) + 1;

            String Arud = context.getResources().getStringArray(R.array.stars)[NakshatraNumber] + "-" + String.valueOf(Pada) + "\n" + String.valueOf(Percentage[utilities.modulus(Lagna + i, 12)]) + "%";
            NakshatraLagna[utilities.modulus(Lagna + i, 12)] = Arud;
        }

        return NakshatraLagna;
    }

    /**
     * Each of the first 12 entries of PositionsOfGrahas is scaled by Exaltation, then offset by
     * PositionNory - 1 within 27 stars and by PositionSign - 1 within 12 signs. The result is a
     * "star or sign" string.
     */
    String[] formApplicationFromPosition(int PositionNory, int PositionSign, int Exaltation, int[] PositionsOfGrahas)
    {
        String[] Application = new String[12];
        for(int i = 0; i < 12; i++)
        {
            int NakshatraEx = utilities.modulus(PositionsOfGrahas[i] * Exaltation, 27);
            int SignEx = utilities.modulus(PositionsOfGrahas[i] * Exaltation, 12);
            int NakshatraEx2 = utilities.modulus(NakshatraEx + PositionNory - 1, 27);
            int SignEx2 = utilities.modulus(SignEx + PositionSign - 1, 12);
            Application[i] = context.getResources().getStringArray(R.array.stars)[NakshatraEx2];
            Application[i] = Application[i] + " or " + context.getResources().getStringArray(R.array.sign)[SignEx2];
        }
        return Application;
    }

    /**
     * Bindus needs at least 12 entries. Only the first 12 are turned into text.
     */
    String[] formAshtakavargaData(int[] Bindus)
    {
        String[] AshtakavargaBindus = {"", "", "", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < 12; i++)
            AshtakavargaBindus[i] = String.valueOf(Bindus[i]);
        return AshtakavargaBindus;
    }

    /**
     * The caller supplies the sign positions, and they are not recomputed here. DivLongitudes is
     * used only for the symbol choice. The lagna label goes into the sign of the divisional lagna.
     */
    String[]formBhavaPlanetPositionForKundali(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double Lagna, int PlanetPositions[], double[] Longitudes)
    {
        String Grahas[] = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] Symbols = {"+", "#", "=", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);
        miscellaneous miscellaneous = new miscellaneous(context);
        for(int i = 0; i < 9; i++)
        {
            String Name = context.getResources().getStringArray(R.array.planets_shortform)[i];

            // The symbol index returned must be 0 to 3. Index 3 adds nothing to the name.
            String Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, DivLongitudes[1], DivLongitudes[0])];
            // With YOGI_AVAYOGI_DIV_SPECIFIC off, the symbol is chosen from the natal values of
            // bodies 1 and 0 instead of the divisional ones.
            if(!utilities.getBooleanPreferences("YOGI_AVAYOGI_DIV_SPECIFIC"))
                Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, Longitudes[1], Longitudes[0])];

            // Only the first seven bodies can carry the vargottama star. Bodies 7 and 8 always
            // pass false.
            if(i < 7) {
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, Symbol);

            }
            else {
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, Symbol);
            }

            // Trimming after every append removes the leading space left when the slot started as
            // "".
            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }
        int lagna = (int)(divisionalCalculation.getDivLongitudeOfOne(Amsha, Lagna) / 30.0);

        Grahas[lagna] += " " + context.getResources().getStringArray(R.array.extendedplanets)[0];
        Grahas[lagna] = Grahas[lagna].trim();

        return Grahas;
    }

    /**
     * Does the same as the Kundali version but adds no lagna label, and it also relies on
     * caller-supplied positions.
     */
    String[] formBhavaPlanetPositionForMatchMaking(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], int PlanetPositions[], double[] Longitudes)
    {
        String Grahas[] = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] Symbols = {"+", "#", "=", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);
        miscellaneous miscellaneous = new miscellaneous(context);
        for(int i = 0; i < 9; i++)
        {
            String Name = context.getResources().getStringArray(R.array.planets_shortform)[i];

            String Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, DivLongitudes[1], DivLongitudes[0])];
            if(!utilities.getBooleanPreferences("YOGI_AVAYOGI_DIV_SPECIFIC"))
                Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, Longitudes[1], Longitudes[0])];

            if(i < 7) {
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, Symbol);

            }
            else {
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, Symbol);
            }

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }

        return Grahas;
    }

    /**
     * Uses the symbol-name array and adds no yogi/avayogi symbol. Positions come from the caller.
     */
    String[]formBhavaPlanetPositionForTransitKundali(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], int PlanetPositions[], double[] Longitudes)
    {
        String Grahas[] = {"", "", "", "", "", "", "", "", "", "", "", ""};

        for(int i = 0; i < 9; i++)
        {
            String Name = context.getResources().getStringArray(R.array.planetsSymbol)[i];
            if(i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, null);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, null);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }

        return Grahas;
    }

    /**
     * Places each of the 12 bhava cusp labels in the sign of the matching divisional longitude.
     * The longitude array therefore needs at least 12 entries.
     */
    String[]formBhavaPositionForKundali(int Amsha, double[] Longitudes)
    {
        String[] Entry = {"", "", "", "", "", "", "", "", "", "", "", ""};

        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);
        // Reassigns the parameter to the divisional values. The caller's array reference is not
        // changed by this.
        Longitudes = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);

        int[] HouseToPlanetPosition = utilities.getPlanetPositions(Longitudes);
        for(int i = 0; i < 12; i++)
        {
            Entry[HouseToPlanetPosition[i]] += " " + context.getResources().getStringArray(R.array.bhavaCusp)[i];
            Entry[HouseToPlanetPosition[i]] = Entry[HouseToPlanetPosition[i]].trim();
        }
        return Entry;
    }

    /**
     * Builds the slot contents in a fixed order: planets with karaka prefix and symbol, then the
     * AL/A2.. arudas, then optional Sun and Moon arudas, and finally the lagna label.
     */
    String[] formJaiminiNatalPlanetPositionForKundali(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double lagna, double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};

        String[] Symbols = {"+", "#", "=", ""};

        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);
        // Karakas are ranked from the given longitudes, not from DivLongitudes. Only
        // getCharaKaraka's own preference can switch this to chart 5.
        String [][] CharaKaraka = getCharaKaraka(Longitudes);
        int[] PlanetPositions = utilities.getPlanetPositions(DivLongitudes);

        miscellaneous miscellaneous = new miscellaneous(context);

        for (int i = 0; i < 9; i++) {
            String Name = context.getResources().getStringArray(R.array.planets_shortform)[i];

            String Karaka = "";
            // Only bodies 0 to 6 take part in the ranking. Bodies 7 and 8 keep an empty karaka,
            // which getName ignores.
            if(i < 7) {
                for(int j = 0; j < CharaKaraka[0].length; j++) {
                    int GrahaNumber = Integer.valueOf(CharaKaraka[0][j]);
                    if (GrahaNumber == i) {
                        Karaka = constant.CHARA_KARAKAS[j];
                        break;
                    }
                }
            }

            String Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, DivLongitudes[1], DivLongitudes[0])];
            if(!utilities.getBooleanPreferences("YOGI_AVAYOGI_DIV_SPECIFIC"))
                Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, Longitudes[1], Longitudes[0])];

            if(i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, Karaka, Symbol);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, Karaka, Symbol);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }

        String[] Aruda = getAruda(-1, DivLongitudes);
        String[] SunAruda = null;
        String[] MoonAruda = null;
        // Sun and Moon aruda sets are computed only when their preferences are on. They stay null
        // otherwise and are skipped in the loop below.
        if(utilities.getBooleanPreferences("SUN_Aruda"))
            SunAruda = getAruda(0, DivLongitudes);
        if(utilities.getBooleanPreferences("MOON_Aruda"))
            MoonAruda = getAruda(1, DivLongitudes);

        for(int i = 0; i < 12; i++)
        {
            // getAruda leaves signs with no aruda as null, so null is checked before appending.
            if(Aruda[i] != null)
                Grahas[i] += " " + Aruda[i];
            Grahas[i] = Grahas[i].trim();

            if(SunAruda != null) {
                if(SunAruda[i] != null)
                    Grahas[i] += " " + SunAruda[i];
            }
            Grahas[i] = Grahas[i].trim();

            if(MoonAruda != null) {
                if(MoonAruda[i] != null)
                    Grahas[i] += " " + MoonAruda[i];
            }
            Grahas[i] = Grahas[i].trim();
        }

        int temp = (int)(divisionalCalculation.getDivLongitudeOfOne(Amsha, lagna) / 30.0);
        Grahas[temp] += " " + context.getResources().getStringArray(R.array.extendedplanets)[0];
        Grahas[temp] = Grahas[temp].trim();

        return Grahas;
    }

    /**
     * Returns a 12x8 grid of sign by 3.75-degree part. Each cell lists the symbols of the bodies
     * inside it, and empty cells stay null rather than "". Example: longitude 100.0 falls in sign
     * 3 at 10 degrees, which is kaksha 2.
     */
    String[][] formKakshaEntry(double[] Longitudes)
    {
        String KakshaEntry[][] = new String[12][8];
        for(int i = 0; i < 9; i++)
        {
            String Name = context.getResources().getStringArray(R.array.planetsSymbol)[i];
            int House = (int)(Longitudes[i] / 30.0);
            int Kakshas = getKakshaOf(utilities.modulus(Longitudes[i], 30));
            // The first name is stored as is. Only later names are space-joined.
            if(KakshaEntry[House][Kakshas] == null)
                KakshaEntry[House][Kakshas] = Name;
            else
            {
                KakshaEntry[House][Kakshas] += " " + Name;
                KakshaEntry[House][Kakshas] = KakshaEntry[House][Kakshas].trim();
            }
        }
        return KakshaEntry;
    }

    /**
     * Uses short-form names without yogi/avayogi symbols.
     */
    String[] formNatalPlanetPositionForJamakol(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double Lagna, double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);
        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);

        int[] PlanetPositions = utilities.getPlanetPositions(DivLongitudes);

        new miscellaneous(context);

        for (int i = 0; i < 9; i++) {
            String Name = context.getResources().getStringArray(R.array.planets_shortform)[i];

            if(i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, null);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, null);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }
        // A Lagna of exactly 0.0 is treated as absent, so no lagna label is placed.
        if (Lagna != 0.0) {
            int lagna = (int)(divisionalCalculation.getDivLongitudeOfOne(Amsha, Lagna) / 30.0);

            Grahas[lagna] += " " + context.getResources().getStringArray(R.array.extendedplanets)[0];
            Grahas[lagna] = Grahas[lagna].trim();
        }

        return Grahas;
    }

    /**
     * Like the Jamakol builder, but each name also gets the yogi/avayogi symbol, chosen as in the
     * other Kundali builders.
     */
    String[] formNatalPlanetPositionForKundali(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double Lagna, double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] Symbols = {"+", "#", "=", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);

        int[] PlanetPositions = utilities.getPlanetPositions(DivLongitudes);

        miscellaneous miscellaneous = new miscellaneous(context);

        for (int i = 0; i < 9; i++) {
            String Name = context.getResources().getStringArray(R.array.planets_shortform)[i];

            String Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, DivLongitudes[1], DivLongitudes[0])];
            if(!utilities.getBooleanPreferences("YOGI_AVAYOGI_DIV_SPECIFIC"))
                Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, Longitudes[1], Longitudes[0])];

            if(i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, Symbol);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, Symbol);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }
        if (Lagna != 0.0) {
            int lagna = (int)(divisionalCalculation.getDivLongitudeOfOne(Amsha, Lagna) / 30.0);

            Grahas[lagna] += " " + context.getResources().getStringArray(R.array.extendedplanets)[0];
            Grahas[lagna] = Grahas[lagna].trim();
        }

        return Grahas;
    }

    /**
     * Uses the symbol-name array and adds the yogi/avayogi symbol, but places no lagna label.
     */
    String[] formNatalPlanetPositionForMatchMaking(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] Symbols = {"+", "#", "=", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);

        int[] PlanetPositions = utilities.getPlanetPositions(DivLongitudes);

        miscellaneous miscellaneous = new miscellaneous(context);

        for (int i = 0; i < 9; i++) {
            String Name = context.getResources().getStringArray(R.array.planetsSymbol)[i];

            String Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, DivLongitudes[1], DivLongitudes[0])];
            if(!utilities.getBooleanPreferences("YOGI_AVAYOGI_DIV_SPECIFIC"))
                Symbol = Symbols[miscellaneous.getYogiAvayogiSymbol(i, Longitudes[1], Longitudes[0])];

            if(i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, Symbol);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, Symbol);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }

        return Grahas;
    }

    /**
     * Places only bodies 1, 4, 6, 7 and 8, using the longitudes as given with no divisional step.
     */
    String[] formProgresssionPlanetPosition(boolean DasaGrahaRashi[], double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};
        int[] PlanetPositions = utilities.getPlanetPositions(Longitudes);

        for (int i = 0; i < 9; i++) {
            // The i < 7 test below only separates bodies 1, 4 and 6 from 7 and 8. The latter are
            // always passed true and so always appear in parentheses.
            if(i == 6 || i == 4 || i == 7 || i == 8 || i == 1)
            {
                String Name = context.getResources().getStringArray(R.array.planetsSymbol)[i];
                if (i < 7)
                    Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, null);
                else
                    Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, true, false, -1, false, null, null);

                Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
            }
        }
        return Grahas;
    }

    /**
     * Uses the divisional chart and the symbol-name array, with no yogi/avayogi symbol and no
     * lagna label.
     */
    String[] formTajakaPlanetPositionForKundali(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);

        int[] PlanetPositions = utilities.getPlanetPositions(DivLongitudes);

        for (int i = 0; i < 9; i++) {
            String Name = context.getResources().getStringArray(R.array.planetsSymbol)[i];

            if(i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, null);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, null);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }

        return Grahas;
    }

    /**
     * Follows the same steps as the Tajaka builder. It is kept as a separate entry point for
     * transit charts.
     */
    String[] formTransitPlanetPositionForKundali(int Amsha, boolean DasaGrahaRashi[], boolean Vargottama[], double[] Longitudes) {
        String[] Grahas = {"", "", "", "", "", "", "", "", "", "", "", ""};
        divisionalCalculation divisionalCalculation = new divisionalCalculation(context);

        double DivLongitudes[] = divisionalCalculation.getDivLongitudes4All(Amsha, Longitudes);

        int[] PlanetPositions = utilities.getPlanetPositions(DivLongitudes);

        for (int i = 0; i < 9; i++) {
            String Name = context.getResources().getStringArray(R.array.planetsSymbol)[i];

            if (i < 7)
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], Vargottama[i], -1, false, null, null);
            else
                Grahas[PlanetPositions[i]] += " " + getName("STANDARD", Name, DasaGrahaRashi[i], false, -1, false, null, null);

            Grahas[PlanetPositions[i]] = Grahas[PlanetPositions[i]].trim();
        }

        return Grahas;
    }

    /**
     * Only Method "STANDARD" decorates the name. Any other method returns the name trimmed. The
     * decoration order is karaka prefix, then symbol, then "*", then parentheses. Example: "Su"
     * with karaka "AK", symbol "+", vargottama and DasaGrahaRashi both true becomes "(AKSu+*)".
     */
    String getName(String Method, String Name, boolean DasaGrahaRashi, boolean Vargottama, int AtharvanakshatraCharan, boolean Starname, String JaiminiKaraka, String symbol) {
        if (Method.equals("STANDARD")) {
            // Both a null karaka and an empty karaka leave the name unprefixed.
            if(JaiminiKaraka != null)
                if(!JaiminiKaraka.isEmpty())
                    Name = JaiminiKaraka + Name;
            if(symbol != null)
                Name += symbol;
            if (Vargottama)
                Name += "*";
            // Parentheses are applied last, so they wrap the prefix, symbol and star too.
            if (DasaGrahaRashi)
                Name = "(" + Name + ")";
        }
        return Name.trim();
    }
}
