/*
 * Holds two matching sets of chart style values, primary and secondary, each kept as one-element
 * arrays and filled with the same sizes and colours from ChartStyleConfig. It also carries
 * selection and grid state that this constructor leaves at Java defaults. Nothing here draws;
 * other code reads and may replace these fields.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Color;

public final class ChartThemePalette {
    /**
     * Fields without final can be swapped for a new array later; the final ones keep their array
     * and can only have elements changed.
     */
    public int[] primaryFill;
    public int[] primaryStroke;
    public final int[] primaryText;
    public final int[] primaryHighlight;
    public final int[] primaryBorder;
    public final int[] primaryGlyph;
    public int[] primaryMarker;
    public final boolean[] primaryEnabled;
    public final int primaryBackground;

    public int[] secondaryFill;
    public int[] secondaryStroke;
    public final int[] secondaryText;
    public int[] secondaryHighlight;
    public final int[] secondaryBorder;
    public final int[] secondaryGlyph;
    public final int[] secondaryMarker;
    public final boolean[] secondaryEnabled;
    public final int secondaryBackground;
    public final int baseColor;
    public final int accentColor;

    /**
     * Both start at 0 because the constructor never sets them.
     */
    public int selectedRow;
    public int selectedColumn;
    /**
     * The four grids stay null until some other code assigns them, so readers must check for null.
     */
    public boolean[][] flagGrid;
    public String[][] labelGrid;
    public String[][] textGrid;
    public int[][] valueGrid;

    public ChartThemePalette(Context context) {
        new AstroUtils(context);
        ChartStyleConfig settings = new ChartStyleConfig(context);

        // Every style holds a single element: fill holds the dp30 size, stroke the dp110 size,
        // text orange, border black and glyph the sp12 size.
        this.primaryFill = new int[]{settings.dp30Size};
        this.primaryStroke = new int[]{settings.dp110Size};
        this.primaryText = new int[]{settings.orangeColor};
        this.primaryHighlight = new int[]{Color.TRANSPARENT};
        this.primaryBorder = new int[]{settings.blackColor};
        this.primaryGlyph = new int[]{settings.sp12Size};
        this.primaryMarker = new int[]{Color.TRANSPARENT};
        this.primaryEnabled = new boolean[]{true};
        // The background is a fixed black, not taken from settings.
        this.primaryBackground = Color.BLACK;
        this.baseColor = settings.dp2Size;

        // The secondary set copies the primary values into separate arrays, so changing an element
        // of one set leaves the other unchanged.
        this.secondaryFill = new int[]{settings.dp30Size};
        this.secondaryStroke = new int[]{settings.dp110Size};
        this.secondaryText = new int[]{settings.orangeColor};
        this.secondaryHighlight = new int[]{Color.TRANSPARENT};
        this.secondaryBorder = new int[]{settings.blackColor};
        this.secondaryGlyph = new int[]{settings.sp12Size};
        this.secondaryMarker = new int[]{Color.TRANSPARENT};
        this.secondaryEnabled = new boolean[]{true};
        this.secondaryBackground = Color.BLACK;
        // accentColor and baseColor both come from settings.dp2Size.
        this.accentColor = this.baseColor;
    }
}
