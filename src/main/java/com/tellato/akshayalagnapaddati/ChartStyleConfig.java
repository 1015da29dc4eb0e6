/*
 * Holds fixed drawing settings: colours parsed from hex strings, pixel sizes read from dimension
 * resources when the object is built, and constant lookup tables. Every field is final and is set
 * once, either where it is declared or in the constructor. computeStrengths reads nakshatraOrder,
 * and the chart layouts read dp20Size.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Color;

public final class ChartStyleConfig {

    /**
     * Set to 1 for every instance.
     */
    public final int styleMode;

    public final int blackColor, highlightColor;

    /**
     * getDimension returns a pixel float already scaled for the screen, and the int cast truncates
     * it, e.g. 52.5 becomes 52.
     */
    public final int dp30Size,dp110Size,sp12Size,sp10Size,dp2Size,dp10Size,dp20Size;
    public final int[] signRulers = {0, 12, 17, 14, 11, 8, 16};
    public final int[] signRulersAlt = {0, 0, 8, 12, 11, 8, 16};
    public final int[] signDivisions = {2, 5, 3, 1, 0, 3, 5, 2, 4, 6, 6, 4};
    public final int[] navamsaTable = {0, 1, 4, 2, 5, 3, 6, 11};
    public final int[] planetOrder, nakshatraOrder;

    /**
     * Thirty rows of two or four entries each; row lengths differ, so code reading them must not
     * assume a fixed width.
     */
    public final int[][] dagdhaTable = {
            {6, 9}, {8, 11}, {4, 9}, {1, 10}, {2, 5}, {0, 4}, {3, 8}, {2, 5},
            {4, 7}, {4, 7},  {8, 11}, {6, 9}, {1, 4},  {2, 5, 8, 11}, {-5, -5}, {6, 9},
            {8, 11}, {4, 9}, {1, 10}, {2, 5}, {0, 4}, {3, 8}, {2, 5}, {4, 7},
            {4, 7},  {8, 11}, {6, 9}, {1, 4},  {2, 5, 8, 11}, {-5, -5}
    };

    public final String[] symbolNames = {"\u1d45\u1d45", "\u1d45", "\u1d56", "\u1d45\u1d56"};

    /**
     * Nine by nine, with entries -1, 0 or 1; aspectTableB matches this table except that its
     * diagonal is 1 where this one has 0.
     */
    public final int[][] aspectTableA = {
            {0, 1, 1, 0, 1, -1, -1, -1, -1}, {1, 0, 0, 1, 0, 0, 0, -1, -1},
            {1, 1, 0, -1, 1, 0, 0, -1, 1},   {1, -1, 0, 0, 0, 1, 0, 0, 0},
            {1, 1, 1, -1, 0, -1, 0, 1, 0},   {-1, -1, 0, 1, 0, 0, 1, 1, 1},
            {-1, -1, -1, 1, 0, 1, 0, 1, -1}, {-1, -1, -1, 0, 0, 1, 1, 0, -1},
            {-1, -1, 1, 0, 0, 1, -1, -1, 0}
    };

    public final int[][] aspectTableB = {
            {1, 1, 1, 0, 1, -1, -1, -1, -1}, {1, 1, 0, 1, 0, 0, 0, -1, -1},
            {1, 1, 1, -1, 1, 0, 0, -1, 1},   {1, -1, 0, 1, 0, 1, 0, 0, 0},
            {1, 1, 1, -1, 1, -1, 0, 1, 0},   {-1, -1, 0, 1, 0, 1, 1, 1, 1},
            {-1, -1, -1, 1, 0, 1, 1, 1, -1}, {-1, -1, -1, 0, 0, 1, 1, 1, -1},
            {-1, -1, 1, 0, 0, 1, -1, -1, 1}
    };

    /**
     * Twelve entries each, one per sign index.
     */
    public final int[] mrityuamsa = {8, 25, 22, 22, 21, 1, 4, 23, 18, 20, 20, 10};
    public final int[] pushkaramsa = {21, 14, 18, 8, 19, 9, 24, 11, 23, 14, 19, 9};
    /**
     * Twelve rows of seven values, each between 0 and 3.
     */
    public final int[][] weightTable = {
            {0, 1, 1, 3, 1, 2, 2}, {2, 3, 3, 0, 3, 1, 0}, {2, 3, 3, 0, 2, 1, 1},
            {1, 0, 0, 3, 1, 2, 3}, {0, 1, 0, 2, 1, 2, 3}, {2, 3, 3, 0, 2, 0, 1},
            {3, 2, 2, 1, 3, 1, 0}, {1, 0, 1, 1, 0, 3, 2}, {0, 1, 1, 2, 0, 3, 2},
            {3, 3, 2, 1, 0, 0, 0}, {3, 3, 2, 1, 2, 0, 1}, {1, 0, 0, 2, 0, 3, 3}
    };

    /**
     * All four paddings are read from the same dp5 dimension, so they are equal.
     */
    public final int orangeColor,paddingSmall,paddingMedium,paddingLarge, paddingTiny;

    public ChartStyleConfig(Context context) {

        blackColor = Color.parseColor("#000000");
        Color.parseColor("#660000");
        Color.parseColor("#006600");
        highlightColor = Color.parseColor("#cdbe70");
        orangeColor = Color.parseColor("#FFA500");

        styleMode = 1;

        // A permutation of 0..8; computeStrengths uses these values as indexes into a cusp array.
        nakshatraOrder = new int[]{8,5,0,1,2,7,4,6,3};
        // Nine entries in which 7 appears twice, so this is not a permutation.
        planetOrder = new int[]{6,10,7,17,16,20,19,18,7};

        context.getResources().getDimension(R.dimen.sp1);
        dp2Size = (int) context.getResources().getDimension(R.dimen.dp2);
        sp12Size = (int)context.getResources().getDimension(R.dimen.sp12);
        sp10Size = (int)context.getResources().getDimension(R.dimen.sp10);
        context.getResources().getDimension(R.dimen.dp5);
        dp30Size = (int) context.getResources().getDimension(R.dimen.dp30);
        dp110Size = (int) context.getResources().getDimension(R.dimen.dp110);

        paddingSmall = (int) context.getResources().getDimension(R.dimen.dp5);
        paddingMedium = (int) context.getResources().getDimension(R.dimen.dp5);
        paddingLarge = (int) context.getResources().getDimension(R.dimen.dp5);
         paddingTiny =   (int) context.getResources().getDimension(R.dimen.dp5);

        dp20Size = (int) context.getResources().getDimension(R.dimen.dp20);
        dp10Size = (int) context.getResources().getDimension(R.dimen.dp10);
    }
}
