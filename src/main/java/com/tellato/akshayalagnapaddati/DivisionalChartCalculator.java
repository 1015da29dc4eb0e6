/*
 * Converts longitudes in degrees into divisional-chart longitudes, chosen by a code from 0 to 22.
 * divisionalLongitude handles one value and getDivLongitudes handles an array. Both split the
 * input into a sign index and the degree inside that sign, then call one get…Longitude method.
 * Codes 20 to 22 apply two divisions in turn, feeding the first result back in as a new sign and
 * degree. All wrapping and part arithmetic goes through the AstroUtils instance in mathHelper.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.util.Log;

/**
 * Each get…Longitude method takes the degree inside a sign (planetlong) and that sign's index
 * (startSign), as prepared by divisionalLongitude. It returns 30 × target sign plus the offset
 * inside the part, scaled so that one part fills a whole 30° sign.
 */
public final class DivisionalChartCalculator {
    public final ChartStyleConfig dataSource;
    public final AstroUtils mathHelper;

    /**
     * Splits the sign into ten 3° parts, and odd sign indexes start 8 signs further on. For
     * startSign 1 and 12°: 8 + 1 + 4 = 13, which wraps to sign 1, giving 30 plus ten times the
     * offset inside the part.
     */
    public final double getDrekkanaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,2);
        int drekkanaSign = (relativeSign * 8) + startSign + (int) (planetlong / 3) ;
        return 30 * mathHelper.wrapIndex(drekkanaSign, 12) + 10 * mathHelper.wrapValue(planetlong, 3);
    }

    /**
     * Uses eleven parts of 30/11°, counted from the sign index mirrored by wrapIndex(-startSign,
     * 12). So startSign 1 starts at sign 11 and startSign 0 at sign 0.
     */
    public final double getEkadashamsaLongitude(double planetlong, int startSign) {
        int dwadashamsaSign = mathHelper.wrapIndex(-startSign,12) + (int) (planetlong / (30.0 / 11.0));
        return 30 * mathHelper.wrapIndex(dwadashamsaSign, 12) + (11 * mathHelper.getRelativeFloat(planetlong, 30.0 / 11.0));
    }

    /**
     * Uses twelve 2.5° parts counted from the sign itself. 7° in sign 3 is part 2, so sign 5, plus
     * 12 × 2 = 24 inside it, giving 174.
     */
    public final double getDwadashamsaLongitude(double planetlong, int startSign) {
        int dwadashamsaSign = startSign + (int) (planetlong / 2.5);
        return 30 * mathHelper.wrapIndex(dwadashamsaSign, 12) +(12 * mathHelper.getRelativeFloat(planetlong, 2.5)) ;
    }

    /**
     * Uses sixteen parts of 1.875°, starting at sign 0, 4 or 8 according to the sign index modulo
     * 3.
     */
    public final double getShodashamsaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,3);
        int shodashamsaSign = (relativeSign * 4) + (int) (planetlong / (30.0 / 16.0));
        return 30* mathHelper.wrapIndex(shodashamsaSign, 12) + (16 * mathHelper.getRelativeFloat(planetlong, 30.0 / 16.0)) ;
    }

    /**
     * The half index is 0 below 15° and 1 above it. Its absolute difference from the sign parity
     * is 0 or 1, so the result always lies in sign 4 (even sign in its first half, or odd sign in
     * its second half) or otherwise in sign 3. The 15° half is doubled to fill 30°.
     */
    public final double getHoraLongitude(double planetlong, int startSign) {
        int horaSign = 4 - Math.abs((int) (planetlong / 15) - mathHelper.wrapIndex(startSign,2));
        return 30 * mathHelper.wrapIndex(horaSign, 12) + 2 * mathHelper.wrapValue(planetlong, 15);

    }

    /**
     * Uses twenty 1.5° parts, starting at sign 0, 8 or 4 for sign indexes with remainder 0, 1 or 2
     * modulo 3.
     */
    public final double getVimshamsaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,3);
        int vimshamsaSign = mathHelper.wrapIndex(relativeSign * 8, 12) + (int) (planetlong / (30.0 / 20.0));
        return 30 * mathHelper.wrapIndex(vimshamsaSign, 12) + 20 * mathHelper.getRelativeFloat(planetlong, 30.0 / 20.0);
    }

    /**
     * Uses twenty-four 1.25° parts, starting at sign 4 for even sign indexes and at sign 3 for odd
     * ones.
     */
    public final double getChaturvimshamsaLongitude(double planetlong, int startSign) {
        int chaturvimshamsaSign = 4 - mathHelper.wrapIndex(startSign,2) + (int) (planetlong / (30.0 / 24.0));
        return 30 * mathHelper.wrapIndex(chaturvimshamsaSign, 12) + 24 * mathHelper.getRelativeFloat(planetlong, 30.0 / 24.0);
    }

    /**
     * Uses twenty-seven parts of 30/27°, starting at sign 0, 3, 6 or 9 according to the sign index
     * modulo 4.
     */
    public final double getNakshatramsaLongitude(double planetlong, int startSign) {
        int nakshatramsaSign = (mathHelper.wrapIndex(startSign,4) * 3) + (int) (planetlong / (30.0 / 27.0));
        return 30 * mathHelper.wrapIndex(nakshatramsaSign, 12) + 27 * mathHelper.getRelativeFloat(planetlong, 30.0 / 27.0);
    }

    /**
     * Uses three 10° parts, each moving four signs on from startSign. 25° in sign 0 is part 2, so
     * sign 8, plus 3 × 5 = 15, giving 255.
     */
    public final double getDashamsaLongitude(double planetlong, int startSign) {
        int dashamsaSign = ((int) (planetlong / 10) * 4) + startSign;
        return 30 * mathHelper.wrapIndex(dashamsaSign, 12) + 3 * mathHelper.wrapValue(planetlong, 10);
    }

    /**
     * Unlike the other methods, this one returns fixed absolute longitudes per span, each span
     * scaled to fill 30° (6 × 5, 3.75 × 8 or 30/7 × 7). Even sign indexes use spans of 5, 5, 8, 7
     * and 5 degrees; odd ones use 5, 7, 8, 5 and 5. So 14° in an odd sign gives 330 + 3.75 × 2 =
     * 337.5.
     */
    public final double getTrimshamsaLongitude(double planetlong, int startSign) {
        if (mathHelper.wrapIndex(startSign, 2) == 0) {
            if (planetlong < 5) {
                return (0 + 6 * mathHelper.wrapValue(planetlong, 5));
            } else if (planetlong < 10) {
                return (300 + 6 * mathHelper.wrapValue(planetlong, 5));
            } else if (planetlong < 18) {
                return (240 + 3.75 * mathHelper.wrapValue(planetlong - 10, 8));
            } else if (planetlong < 25) {
                return (60 + (30.0 / 7.0) * mathHelper.wrapValue(planetlong - 18, 7));
            } else {
                return (180 + 6 * mathHelper.wrapValue(planetlong, 5));
            }
        } else {
            if (planetlong < 5) {
                return (30 + 6 * mathHelper.wrapValue(planetlong, 5));
            } else if (planetlong < 12) {
                return (150 + (30.0 / 7.0) * mathHelper.wrapValue(planetlong - 5, 7));
            } else if (planetlong < 20) {
                return (330 + 3.75 * mathHelper.wrapValue(planetlong - 12, 8));
            } else if (planetlong < 25) {
                return (270 + 6 * mathHelper.wrapValue(planetlong, 5));
            } else {
                return (210 + 6 * mathHelper.wrapValue(planetlong, 5));
            }
        }
    }


    /**
     * Uses four 7.5° parts, each moving three signs on from startSign; the offset inside a part is
     * scaled by 4.
     */
    public final double getChaturthamsaLongitude(double planetlong, int startSign) {
        int chathurthamsaSign = ((int) (planetlong / 7.5) * 3) + startSign;
        return 30 * mathHelper.wrapIndex(chathurthamsaSign, 12) + 4 * mathHelper.getRelativeFloat(planetlong, 7.5);
    }

    /**
     * Uses forty 0.75° parts, starting at sign 0 for even sign indexes and at sign 6 for odd ones.
     */
    public final double getKhavedamsaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,2);
        int trimshamsaSign = (relativeSign * 6) + (int) (planetlong / (30.0 / 40.0));
        return 30 * mathHelper.wrapIndex(trimshamsaSign, 12) +  40 * mathHelper.getRelativeFloat(planetlong, 30.0 / 40.0);
    }

    /**
     * Uses forty-five parts of 2/3°, starting at sign 0, 4 or 8 according to the sign index modulo
     * 3.
     */
    public final double getAkshavedamsaLongitude(double planetlong, int startSign) {
        int akshavedamsaSign = (mathHelper.wrapIndex(startSign,3) * 4) + (int) (planetlong / (30.0 /45.0));
        return 30 * mathHelper.wrapIndex(akshavedamsaSign, 12) + 45 * mathHelper.getRelativeFloat(planetlong, 30.0 / 45.0);
    }

    public final double getPanchamsaLongitude(double planetlong, int startSign) {
        // signs for an even start sign index and for an odd one
        int[] start = {0, 10, 8, 2, 6};
        int[] dir = {1, 5, 11, 9, 7};

        // The five 6° parts index the tables directly, so planetlong must be below 30. For an odd
        // sign index, 13° is part 2; dir gives sign 11 and 5 × 1 is added, giving 335.
        int panchamsaSign = (int) (planetlong / 6);
        return 30 * (mathHelper.wrapIndex(startSign,2) == 0 ? start[panchamsaSign] : dir[panchamsaSign]) + 5 * mathHelper.getRelativeFloat(planetlong, 6);
    }

    /**
     * Uses six 5° parts, starting at sign 0 for even sign indexes and at sign 6 for odd ones.
     */
    public final double getShashtamsaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,2);
        int shastamsaSign = (relativeSign * 6) + (int) (planetlong / (30.0 / 6.0));
        return 30 * mathHelper.wrapIndex(shastamsaSign, 12) + 6 * mathHelper.getRelativeFloat(planetlong, 30.0 / 6.0);
    }

    /**
     * Uses sixty 0.5° parts counted from startSign; part numbers above 11 wrap around the twelve
     * signs.
     */
    public final double getShashtiamsaLongitude(double planetlong, int startSign) {
        int shashiamsaSign = startSign + (int) (planetlong / 0.5);
        return 30 * mathHelper.wrapIndex(shashiamsaSign, 12) + 60 * mathHelper.getRelativeFloat(planetlong, 0.5);
    }

    /**
     * Uses seven parts of 30/7° counted from startSign, moved six more signs when the sign index
     * is odd.
     */
    public final double getSaptamsaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,2);
        int saptamsaSign = startSign + (relativeSign * 6) + (int) (planetlong / (30.0 / 7.0));
        return 30 * mathHelper.wrapIndex(saptamsaSign, 12) + 7 * mathHelper.getRelativeFloat(planetlong, 30.0 / 7.0);
    }

    /**
     * Uses eight 3.75° parts, starting at sign 0, 8 or 4 for sign indexes with remainder 0, 1 or 2
     * modulo 3.
     */
    public final double getAshtamsaLongitude(double planetlong, int startSign) {
        int relativeSign = mathHelper.wrapIndex(startSign,3);
        int asthmasaSign =0;
        if( relativeSign == 1 )
            asthmasaSign = 8;
        else if( relativeSign == 2)
            asthmasaSign =4;
        asthmasaSign += (int)(planetlong/ (30.0/8.0));
        return 30* mathHelper.wrapIndex(asthmasaSign, 12) + 8* mathHelper.getRelativeFloat(planetlong, (30.0 / 8.0));
    }

    /**
     * Uses nine parts of 30/9° counted from startSign, plus 0, 8 or 4 signs according to the sign
     * index modulo 3. 5° in sign 1 is part 1, so 8 + 1 + 1 = 10, and 9 × (5 − 10/3) = 15, giving
     * 315.
     */
    public final double getNavamsaLongitude(double planetlong, int startSign) {
        int navamsaSign = mathHelper.wrapIndex(mathHelper.wrapIndex(startSign,3) * 8, 12) + startSign + (int) (planetlong / (30.0 / 9.0));
        return 30 * mathHelper.wrapIndex(navamsaSign, 12) + (9 * mathHelper.getRelativeFloat(planetlong, 30.0 / 9.0));
    }

    // division 0 is the rasi chart itself, 1 to 22 are the divisional charts
	 public final double divisionalLongitude(double planetlong, int division) {
        if (division == 0) {
            return planetlong;
        }
		// return the sign from the calculation
        int startSign = (int) (planetlong / 30);
        // The sign index is already read from the full longitude; this step keeps only the degree
        // inside the sign, so 75 becomes sign 2 at 15°.
        planetlong = mathHelper.wrapValue(planetlong, 30);

        // Codes for different divisions
        if (division == 1) {
            return getHoraLongitude(planetlong, startSign);
        } else if (division == 2) {
            return getDashamsaLongitude(planetlong, startSign);
        } else if (division == 3) {
            return getChaturthamsaLongitude(planetlong, startSign);
        } else if (division == 4) {
            return getSaptamsaLongitude(planetlong, startSign);
        } else if (division == 5) {
            return getNavamsaLongitude(planetlong, startSign);
        } else if (division == 6) {
            return getDrekkanaLongitude(planetlong, startSign);
        } else if (division == 7) {
            return getDwadashamsaLongitude(planetlong, startSign);
        } else if (division == 8) {
            return getShodashamsaLongitude(planetlong, startSign);
        } else if (division == 9) {
            return getVimshamsaLongitude(planetlong, startSign);
        } else if (division == 10) {
            return getChaturvimshamsaLongitude(planetlong, startSign);
        } else if (division == 11) {
            return getNakshatramsaLongitude(planetlong, startSign);
        } else if (division == 12) {
            return getTrimshamsaLongitude(planetlong, startSign);
        } else if (division == 13) {
            return getKhavedamsaLongitude(planetlong, startSign);
        } else if (division == 14) {
            return getAkshavedamsaLongitude(planetlong, startSign);
        } else if (division == 15) {
            return getShashtiamsaLongitude(planetlong, startSign);
        } else if (division == 16) {
            return getPanchamsaLongitude(planetlong, startSign);
        } else if (division == 17) {
            return getShashtamsaLongitude(planetlong, startSign);
        } else if (division == 18) {
            return getAshtamsaLongitude(planetlong, startSign);
        } else if (division == 19) {
            return getEkadashamsaLongitude(planetlong, startSign);
        } else if (division == 20) {
            // Code 20 is a navamsa of the navamsa. The first result is split again into a degree
            // and a sign index and passed back through getNavamsaLongitude.
            double navamsa = getNavamsaLongitude(planetlong, startSign);
            return getNavamsaLongitude(mathHelper.wrapValue(navamsa, 30), (int) (navamsa / 30));
        } else if (division == 21) {
            // Code 21 takes the dwadashamsa of the navamsa, and code 22 the dwadashamsa of the
            // dwadashamsa, split the same way.
            double navamsa = getNavamsaLongitude(planetlong, startSign);
            return getDwadashamsaLongitude(mathHelper.wrapValue(navamsa, 30), (int) (navamsa / 30));
        } else if (division == 22) {
            double dwadashamsa = getDwadashamsaLongitude(planetlong, startSign);
            return getDwadashamsaLongitude(mathHelper.wrapValue(dwadashamsa, 30), (int) (dwadashamsa / 30));
        } else {
            Log.d("ALP", "divisionalCalculation: getDivLongitudeOfOne: none of the divisions matched");
            // Codes outside 0 to 22 are logged and return -1 in place of a longitude.
            return -1;
        }
    }

    //================================================================================
    //  variant that takes a double[] instead of a single longitude
    //================================================================================
    public final double[] getDivLongitudes(double[] planetlongs, int division) {
        // Division 0 returns the caller's array itself, so changes to the result also change
        // planetlongs. Every other code fills a new array of the same length.
        if (division == 0) {
            return planetlongs;
        }
		// we create a new array
		double[] return_longs = new double[planetlongs.length];
		// and populate the array accordingly
		for(int index = 0; index < planetlongs.length; index++ ) {
			double planetlong = planetlongs[index];
		
			// As in divisionalLongitude, the sign index must be read before planetlong is
			// reduced.
			int startSign = (int) (planetlong / 30);
			planetlong = mathHelper.wrapValue(planetlong, 30);
			
			// A division outside 1 to 22 matches nothing and leaves the entry at 0.0, unlike the
			// -1 from divisionalLongitude.
			if (division == 1) {
				return_longs[index] = getHoraLongitude(planetlong, startSign);
			} else if (division == 2) {
				return_longs[index] = getDashamsaLongitude(planetlong, startSign);
			} else if (division == 3) {
				return_longs[index] = getChaturthamsaLongitude(planetlong, startSign);
			} else if (division == 4) {
				return_longs[index] = getSaptamsaLongitude(planetlong, startSign);
			} else if (division == 5) {
				return_longs[index] = getNavamsaLongitude(planetlong, startSign);
			} else if (division == 6) {
				return_longs[index] = getDrekkanaLongitude(planetlong, startSign);
			} else if (division == 7) {
				return_longs[index] = getDwadashamsaLongitude(planetlong, startSign);
			} else if (division == 8) {
				return_longs[index] = getShodashamsaLongitude(planetlong, startSign);
			} else if (division == 9) {
				return_longs[index] = getVimshamsaLongitude(planetlong, startSign);
			} else if (division == 10) {
				return_longs[index] = getChaturvimshamsaLongitude(planetlong, startSign);
			} else if (division == 11) {
				return_longs[index] = getNakshatramsaLongitude(planetlong, startSign);
			} else if (division == 12) {
				return_longs[index] = getTrimshamsaLongitude(planetlong, startSign);
			} else if (division == 13) {
				return_longs[index] = getKhavedamsaLongitude(planetlong, startSign);
			} else if (division == 14) {
				return_longs[index] = getAkshavedamsaLongitude(planetlong, startSign);
			} else if (division == 15) {
				return_longs[index] = getShashtiamsaLongitude(planetlong, startSign);
			} else if (division == 16) {
				return_longs[index] = getPanchamsaLongitude(planetlong, startSign);
			} else if (division == 17) {
				return_longs[index] = getShashtamsaLongitude(planetlong, startSign);
			} else if (division == 18) {
				return_longs[index] = getAshtamsaLongitude(planetlong, startSign);
			} else if (division == 19) {
				return_longs[index] = getEkadashamsaLongitude(planetlong, startSign);
			} else if (division == 20) {
				double navamsa = getNavamsaLongitude(planetlong, startSign);
				return_longs[index] = getNavamsaLongitude(mathHelper.wrapValue(navamsa, 30), (int) (navamsa / 30));
			} else if (division == 21) {
				double navamsa = getNavamsaLongitude(planetlong, startSign);
				return_longs[index] = getDwadashamsaLongitude(mathHelper.wrapValue(navamsa, 30), (int) (navamsa / 30));
			} else if (division == 22) {
				double dwadashamsa = getDwadashamsaLongitude(planetlong, startSign);
				return_longs[index] = getDwadashamsaLongitude(mathHelper.wrapValue(dwadashamsa, 30), (int) (dwadashamsa / 30));
			} 
		}
		// the result is returned here
        return return_longs;
    }

    /**
     * Each calculator builds its own ChartStyleConfig and AstroUtils from the given context.
     */
    public DivisionalChartCalculator(Context context) {
        this.dataSource = new ChartStyleConfig(context);
        this.mathHelper = new AstroUtils(context);
    }
}
