/*
 * Draws a twelve-sign astrological chart on an Android canvas in one of three layouts, chosen on
 * every draw from the CHART_STYLE preference: a square cut by diagonals (style 1), a 5x5-cell
 * square with split corner blocks (style 2), or a ring of twelve tiles around the title.
 * setChartData, and optionally setSecondaryChartData, must run before the first draw. onDraw then
 * stores its canvas in a field that all helpers paint on. Each drawSigns helper fits one house's
 * label into its shape row by row through fittingLength, and a secondary label continues below the
 * primary one.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;

/**
 * All drawing state sits in public fields of the inner ChartState and SignData objects, and the
 * draw helpers read those fields directly, so changing a paint or the origin there affects every
 * later draw.
 */
public final class ChartView extends View {
    /**
     * Used to reach resources (colours) and assets (the secondary chart's font) outside the
     * constructor.
     */
    public final Context CONTEXT;
    /**
     * Supplies the paddings, sizes and default colour; it must be assigned before ChartState and
     * SignData are built, because their constructors read it.
     */
    public final ChartStyleConfig ChartSettings;

    /**
     * Set at the start of each onDraw and painted on by every helper; it is null before the first
     * draw, so calling a helper outside a draw pass fails.
     */
    public Canvas canvas;
    /**
     * Colour resource ids indexed like the primary chart's signs array, resolved with getColor in
     * drawHouses when exactly twelve signs are listed; filled by setRashiColors.
     */
    public int[] rashiColors;

    public final ChartState state;
    /**
     * Used for text measurement, the screen width, the CHART_STYLE preference and the static
     * wrapIndex helper.
     */
    public final AstroUtils textMeasure;

    public ChartView(Context context) {
        super(context);
        CONTEXT = context;
        ChartSettings = new ChartStyleConfig(context);
        textMeasure = new AstroUtils(context);
        // ChartState's constructor reads ChartSettings and textMeasure, so both must be assigned
        // above this line; building the state first would hit null fields.
        state = new ChartState();

        // This colour becomes the fill for the listed signs; setDagdhaColor can replace it later.
        state.bgColor = context.getResources().getColor(R.color.dagdha);

        // Black outline paint whose width comes from ChartState (the dp2 size); it draws every
        // border and dividing line.
        state.strokePaint = new Paint();
        state.strokePaint.setColor(state.strokeColor);
        state.strokePaint.setStyle(Paint.Style.STROKE);
        state.strokePaint.setStrokeWidth(state.strokeWidth);
        state.strokePaint.setAntiAlias(true);

        state.fillPaint = new Paint();
        state.fillPaint.setColor(state.bgColor);
        state.fillPaint.setStyle(Paint.Style.FILL);
        // setAlpha must come after setColor, because setColor replaces the alpha along with the
        // RGB; 100 of 255 makes sign fills translucent.
        state.fillPaint.setAlpha(100);

        // Only drawHouses uses this paint, for the tile chosen by setALPNavamshaSign.
        state.highlightPaint = new Paint();
        state.highlightPaint.setColor(context.getResources().getColor(R.color.SkyBlue));
        state.highlightPaint.setStyle(Paint.Style.FILL);
        state.highlightPaint.setAlpha(100);

        // Draws the house numbers in style 1; its measured width of "12" also sets how far the
        // drawSignsRight and drawSignsBottom skip steps may go.
        state.numberPaint = new TextPaint();
        state.numberPaint.setColor(context.getResources().getColor(R.color.rashiNumbers));
        state.numberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        state.numberPaint.setTextSize(state.textSize);
        state.numberPaint.setAntiAlias(true);

        // drawWrappedText copies this paint when isTitle is true; setTitleSize changes its size.
        state.titlePaint = new TextPaint();
        state.titlePaint.setColor(Color.BLACK);
        state.titlePaint.setFakeBoldText(true);
        state.titlePaint.setTextSize(ChartSettings.dp20Size);
        state.titlePaint.setAntiAlias(true);
    }


    /**
     * Fills the shape of one sign in the style 2 square, where width and height are the size of
     * one of its 5x5 cells (onDraw passes chartSize/5 for both). Signs 0, 3, 6 and 9 are the
     * rectangles in the middle of each side. The others are the two halves of a 2x2 corner block
     * split by its diagonal. A signId outside 0 to 11 draws nothing.
     */
    public final void drawSegment(int signId, float width, float height) {
        // All eight triangles are built on every call though at most one is used. Each lists three
        // corners with -1 in slots 6 and 7, which makes fillPolygon draw a triangle. Example for
        // S00 with origin (0,0) and 50-px cells: (0,0), (100,0), (100,100), the half of the
        // top-left block above its diagonal.
        float[] S00 = new float[8];
        S00[0] = state.originX;
        S00[1] = state.originY;
        S00[2] = state.originX + (2 * width);
        S00[3] = state.originY;
        S00[4] = state.originX + (2 * width);
        S00[5] = state.originY + (2 * height);
        S00[6] = -1;
        S00[7] = -1;

        float[] S01 = new float[8];
        S01[0] = state.originX;
        S01[1] = state.originY;
        S01[2] = state.originX + (2 * width);
        S01[3] = state.originY + (2 * height);
        S01[4] = state.originX;
        S01[5] = state.originY + (2 * height);
        S01[6] = -1;
        S01[7] = -1;

        float[] S10 = new float[8];
        S10[0] = state.originX;
        S10[1] = state.originY + (3 * height);
        S10[2] = state.originX + (2 * width);
        S10[3] = state.originY + (3 * height);
        S10[4] = state.originX;
        S10[5] = state.originY + (5 * height);
        S10[6] = -1;
        S10[7] = -1;

        float[] S11 = new float[8];
        S11[0] = state.originX;
        S11[1] = state.originY + (5 * height);
        S11[2] = state.originX + (2 * width);
        S11[3] = state.originY + (3 * height);
        S11[4] = state.originX + (2 * width);
        S11[5] = state.originY + (5 * height);
        S11[6] = -1;
        S11[7] = -1;

        float[] S20 = new float[8];
        S20[0] = state.originX + (3 * width);
        S20[1] = state.originY + (3 * height);
        S20[2] = state.originX + (3 * width);
        S20[3] = state.originY + (5 * height);
        S20[4] = state.originX + (5 * width);
        S20[5] = state.originY + (5 * height);
        S20[6] = -1;
        S20[7] = -1;

        float[] S21 = new float[8];
        S21[0] = state.originX + (3 * width);
        S21[1] = state.originY + (3 * height);
        S21[2] = state.originX + (5 * width);
        S21[3] = state.originY + (3 * height);
        S21[4] = state.originX + (5 * width);
        S21[5] = state.originY + (5 * height);
        S21[6] = -1;
        S21[7] = -1;

        float[] S30 = new float[8];
        S30[0] = state.originX + (3 * width);
        S30[1] = state.originY + (2 * height);
        S30[2] = state.originX + (5 * width);
        S30[3] = state.originY + (2 * height);
        S30[4] = state.originX + (5 * width);
        S30[5] = state.originY;
        S30[6] = -1;
        S30[7] = -1;

        float[] S31 = new float[8];
        S31[0] = state.originX + (3 * width);
        S31[1] = state.originY + (2 * height);
        S31[2] = state.originX + (5 * width);
        S31[3] = state.originY;
        S31[4] = state.originX + (3 * width);
        S31[5] = state.originY;
        S31[6] = -1;
        S31[7] = -1;

        RectF rect = new RectF();
        // Going 0, 1 to 11 walks the square counterclockwise from the top middle: 0 top, 1 and 2
        // the top-left block, 3 left, 4 and 5 the bottom-left block, 6 bottom, 7 and 8 the
        // bottom-right block, 9 right, 10 and 11 the top-right block. The label order in onDraw's
        // style 2 branch follows the same positions.
        switch (signId) {
            case 0 : {
                // Sign 0 is columns 2 to 3 and rows 0 to 2 of the grid, measured from the origin;
                // the other three rectangles are placed the same way on their sides.
                rect.set(state.originX + (2 * width), state.originY, state.originX + (3 * width), state.originY + (2 * height));
                canvas.drawRect(rect, state.fillPaint);
                break;
            }
            case 1: {
                fillPolygon(S00);
                break;
            }
            case 2: {
                fillPolygon(S01);
                break;
            }
            case 3: {
                rect.set(state.originX, state.originY + (2 * height), state.originX + (2 * width), state.originY + (3 * height));
                canvas.drawRect(rect, state.fillPaint);
                break;
            }
            case 4: {
                fillPolygon(S10);
                break;
            }
            case 5: {
                fillPolygon(S11);
                break;
            }
            case 6: {
                rect.set(state.originX + (2 * width), state.originY + (3 * height), state.originX + (3 * width), state.originY + (5 * height));
                canvas.drawRect(rect, state.fillPaint);
                break;
            }
            case 7: {
                fillPolygon(S20);
                break;
            }
            case 8: {
                fillPolygon(S21);
                break;
            }
            case 9: {
                rect.set(state.originX + (3 * width), state.originY + (2 * height), state.originX + (5 * width), state.originY + (3 * height));
                canvas.drawRect(rect, state.fillPaint);
                break;
            }
            case 10: {
                fillPolygon(S30);
                break;
            }
            case 11: {
                fillPolygon(S31);
                break;
            }
        }
    }



    /**
     * Word-wraps text inside rect and draws each line centred across it, with the lines spread
     * evenly down the rectangle. data supplies the paint. When isTitle is true the copy is
     * overwritten with titlePaint, so data's paint is then unused, but data must still be non-null
     * because its paint is read first.
     */
    public final void drawWrappedText(boolean isTitle, String text, Rect rect, SignData data) {
        // A fresh TextPaint is filled with set, so the shared paints are only read here, never
        // changed.
        TextPaint textPaint = new TextPaint();
        textPaint.set(data.textPaint);
        if (isTitle) textPaint.set(state.titlePaint);

        // The height is measured once on the whole text and used only to push each baseline down
        // by half of it.
        int lineHeight = textMeasure.measureTextHeight(text, textPaint);
        int rectangleWidth = rect.width();

        ArrayList<String> lines = new ArrayList<String>();

        // Each paragraph split on a newline is wrapped on its own and always ends with one added
        // line, even an empty one, so a blank paragraph still takes a row.
        String[] paragraphs = text.split("\n");
        for (String paragraph : paragraphs) {
            String[] words = paragraph.split(" ");
            String line = "";
            for (int i = 0; i < words.length; i++) {
                // Test the length of the new line.
                String test = line + " " + words[i];
                // Greedy fill: the candidate is the current line plus a space and the next word;
                // trim removes the leading space when the line was empty.
                if (textMeasure.measureTextWidth(test, textPaint) <= rectangleWidth) {
                    line = test.trim();
                } else {
                    // Test is too long, does the word fit on a line of its own?
                    if (textMeasure.measureTextWidth(words[i], textPaint) <= rectangleWidth) {
                        // Add the current line
                        lines.add(line.trim());
                        // Start a new line.
                        line = words[i];
                    } else {
                        // Word is too long, so cut it down until it fits
                        String token = words[i];
                        // The word alone is wider than the rectangle, so characters are cut from
                        // its end one at a time until it fits. The cut characters are not carried
                        // to the next line. The pending line, if not blank, is flushed first, and
                        // the cut word gets a row of its own.
                        int spaceOffset = 1;
                        while (textMeasure.measureTextWidth(token, textPaint) > rectangleWidth) {
                            token = token.substring(0, token.length() - spaceOffset);
                        }

                        if (!line.trim().isEmpty()) lines.add(line.trim());
                        lines.add(token.trim());
                        line = "";
                    }
                }
            }
            // Flushes what is left of the paragraph; this row is added after every paragraph.
            lines.add(line.trim());
        }

        // Lines are spaced evenly over the rectangle's height and centred horizontally
        float linespace = rect.height() / (lines.size() + 1);
        // linespace divides the int height by the int count plus one, so it is an integer
        // division. A 100-px rectangle with 2 lines gets 100 / 3 = 33, putting the baselines 33
        // and 66 px below the top, each then shifted down by half the measured text height.
        float nextY = rect.top + linespace + (lineHeight / 2f);

        for (String line : lines) {
            // Centres each line by starting it half its measured width to the left of the
            // rectangle's centre.
            float nextX = rect.centerX() - textMeasure.measureTextWidth(line, textPaint) / 2f;
            canvas.drawText(line, nextX, nextY, textPaint);
            nextY += linespace;
        }

    }

    /**
     * Same wrapping and even spacing as drawWrappedText, but for a RectF and always with data's
     * own paint, used directly rather than copied. Style 2 uses it for the four middle-of-side
     * cells and, when a second chart is shown, for the halves those cells are split into.
     */
    public final void drawWrappedTextInRect(String text, RectF rect, SignData data) {

        int lineHeight = textMeasure.measureTextHeight(text, data.textPaint);
        float rectangleWidth = rect.width();

        ArrayList<String> lines = new ArrayList<String>();

        String[] paragraphs = text.split("\n");
        for (String paragraph : paragraphs) {
            String[] words = paragraph.split(" ");
            String line = "";
            for (int i = 0; i < words.length; i++) {
                // Test the length of the new line.
                String test = line + " " + words[i];
                if (textMeasure.measureTextWidth(test, data.textPaint) <= rectangleWidth) {
                    line = test.trim();
                } else {
                    // Test is too long, does the word fit on a line of its own?
                    if (textMeasure.measureTextWidth(words[i], data.textPaint) <= rectangleWidth) {
                        // Add the current line
                        lines.add(line.trim());
                        // Start a new line.
                        line = words[i];
                    } else {
                        // Word is too long, so cut it down until it fits
                        String token = words[i];
                        int spaceOffset = 1;
                        while (textMeasure.measureTextWidth(token, data.textPaint) > rectangleWidth) {
                            token = token.substring(0, token.length() - spaceOffset);
                        }

                        if (!line.trim().isEmpty()) lines.add(line.trim());
                        lines.add(token.trim());
                        line = "";
                    }
                }
            }
            lines.add(line.trim());
        }

        // Lines are spaced evenly over the rectangle's height and centred horizontally
        float linespace = rect.height() / (lines.size() + 1);
        // Here the height is a float, so the spacing is not truncated: 100 px over 2 lines gives
        // 33.33 px.
        float nextY = rect.top + linespace + (lineHeight / 2f);

        for (String line : lines) {
            float nextX = rect.centerX() - textMeasure.measureTextWidth(line, data.textPaint) / 2f;
            canvas.drawText(line, nextX, nextY, data.textPaint);
            nextY += linespace;
        }

    }


    /**
     * Draws label src of the primary chart, then label dest of the secondary chart when dest is
     * not -1, inside a triangle whose wide side is at the top (y0) and whose apex points down.
     * Each row is narrower than the one above by delta and shifted right by half of that, so text
     * stays centred while shrinking toward the apex. The secondary label continues on the rows
     * where the primary one stopped.
     */
    public final void drawSignsTop(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        TextPaint textPaint = data.textPaint;
        String src_name = data.labels[src];
        // ratio is half of width/height, the inward step of each side per unit of depth. Style 1
        // passes width chartSize/2 and height chartSize/4, giving ratio 1. With a 20-px line step
        // each row then loses 40 px, so a 200-px cell gives rows 160, 120 and 80 px wide.
        float ratio = 0.5f/(height/width);
        float lineSpace = getResources().getDimension(R.dimen.dp2)
                + textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace * ratio;
        float x1 = width - delta;
        float dx = lineSpace * ratio;
        float startX = x0 + dx;
        float startY = y0 + lineSpace;
        // Stops when the label is used up, when the row is no wider than a letter's height, or at
        // the first row where even one word does not fit; any text left then is not drawn.
        while (!src_name.isEmpty() && x1 > textMeasure.measureTextHeight("W", textPaint)) {
            int sep = fittingLength(src_name, x1, textPaint);
            if (sep <= 0) {
                break;
            }
            String text1 = src_name.substring(0, sep);
            src_name = src_name.substring(sep).trim();

            // x1/2 + startX is the row's centre; subtracting half the text width centres the piece
            // on it.
            float nextX = (x1/2) + startX - textMeasure.measureTextWidth(text1, textPaint)/2f;
            canvas.drawText(text1, nextX, startY, textPaint);
            startX += dx;
            startY += lineSpace;
            x1 -=delta;
        }

        // startX, startY and x1 are not reset, so the secondary label goes on the rows below the
        // primary one, in its own paint.
        if (dest != -1) {
            data = state.secondaryChart;
            textPaint = data.textPaint;
            src_name = data.labels[dest];

            while (!src_name.isEmpty() && x1 > textMeasure.measureTextHeight("W", textPaint)) {
                int sep = fittingLength(src_name, x1, textPaint);
                if (sep <= 0) {
                    break;
                }
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (x1/2) + startX - textMeasure.measureTextWidth(text1, textPaint)/2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startX += dx;
                startY += lineSpace;
                x1 -=delta;
            }
        }

    }
    /**
     * Fills a diamond whose top corner is at (x0, y0) and whose height is height. Rows widen going
     * down to the middle and narrow below it. startX is the row's left end and y1 its width, so
     * each piece is centred at startX + y1/2. Style 1 uses it for the four diamond houses, with
     * width and height both chartSize/2.
     */
    public final void drawSignsLeft(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        TextPaint textPaint = data.textPaint;
        String src_name = data.labels[src];
        float ratio = 0.5f/(height/width);
        // One row is one and a half letter heights here, more than in the triangle helpers.
        float lineSpace = 1.5f * textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace * ratio;
        // With equal width and height ratio is 0.5, so delta equals lineSpace. The first row, two
        // lines below the top corner, is one line wide and centred on x0, because startX starts
        // half a line left of it.
        float y1 = delta;
        float startX = x0 - lineSpace/2;
        float startY = y0 + lineSpace * 2;
        boolean movePage = true;
        while (!src_name.isEmpty() && startY < (y0+height)) {
            int sep = fittingLength(src_name, y1, textPaint);
            // Nothing fits yet: move down a row and, while still above the middle, widen the row
            // by delta; below the middle a row with no room ends the label. This widening leaves
            // startX in place, so the row's centre moves right by delta/2.
            if (sep <= 0) {
                startY += lineSpace;
                if (startY < (y0+(height/2))) {
                    y1 += delta;
                } else break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startY += lineSpace;
                // Above the middle the left end moves out by one line and the width grows by
                // 4*lineSpace*ratio, keeping the centre fixed. With lineSpace 20 and ratio 0.5,
                // startX 90 and width 20 become 70 and 60: the centre is 100 both times.
                if (startY < (y0 + (height / 2))) {
                    startX -= lineSpace;
                    y1 += (4 * lineSpace * ratio);
                } else {
                    // The first row past the middle takes a one-off step, moving left 1.5 lines
                    // and widening by 2.5 lines at ratio 0.5. Later rows move right one line and
                    // shrink by two lines, which keeps their centre where it was.
                    if (movePage) {
                        startX -= 1.5f * lineSpace;
                        y1 += (4 * lineSpace * ratio) + (lineSpace * 0.5f);
                        movePage = false;
                    }
                    else {
                        y1 -= (4 * lineSpace * ratio);
                        startX +=lineSpace;
                    }
                }
            }
        }

        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            textPaint = data.textPaint;
            // movePage is reset, so if the secondary label's first drawn row is below the middle
            // it takes the one-off step again.
            movePage = true;
            while (!src_name.isEmpty() && startY < (y0 + height)) {
                int sep = fittingLength(src_name, y1, textPaint);
                if (sep <= 0) {
                    startY += lineSpace;
                    if (startY < (y0 + (height/2))) {
                        y1 += delta;
                    } else break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, textPaint);
                    startY += lineSpace;
                    if (startY < (y0 + (height / 2))) {
                        startX -= lineSpace;
                        y1 += (4 * lineSpace * ratio);
                    } else {
                        if (movePage) {
                            startX -= 1.5f * lineSpace;
                            y1 += (4 * lineSpace * ratio) + (lineSpace * 0.5f);
                            movePage = false;
                        }
                        else {
                            y1 -= (4 * lineSpace * ratio);
                            startX +=lineSpace;
                        }
                    }
                }
            }
        }

    }
    /**
     * Fills a triangle whose vertical side lies on x0, from y0 down to y0 + 2*width, with its apex
     * pointing right at depth width. Every row starts at x0, and its width y1 follows the slanted
     * sides. Style 1 calls it for the two left-side triangles, with width chartSize/4 as both the
     * apex depth and the widest row. y1 starts at 0, so the first pass skips a row unless the
     * first word measures zero.
     */
    public final void drawSignsRight(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        TextPaint textPaint = data.textPaint;
        String src_name = data.labels[src];
        // ratio (three times width over height) is only used by the secondary label's skip and
        // after-apex steps.
        float ratio = 3.0f/(height/width);
        float padding = getResources().getDimension(R.dimen.dp3);
        float letterHeight = textMeasure.measureTextHeight("W", textPaint);
        // One row is a letter height plus 3 dp of padding.
        float lineSpace = letterHeight + padding;
        float delta = lineSpace;
        float y1 = 0;
        float startX = x0;
        float startY = y0;
        boolean movePage = true;
        // Rows continue down to the bottom corner at y0 + 2*width.
        while (!src_name.isEmpty() && startY < y0 + (width*2)) {
            int sep = fittingLength(src_name, y1, textPaint);
            // No room: move down one row and widen by a line while the new baseline is above the
            // apex less the width of "12" in numberPaint; otherwise stop the label.
            if (sep <= 0) {
                startY += textMeasure.measureTextHeight("W", textPaint) + padding;
                if (startY < y0 + width - textMeasure.measureTextWidth("12", state.numberPaint)) {
                    y1 += delta;
                } else break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startY += lineSpace;
                // Above the apex the width grows one line per row, matching a 45-degree side. Past
                // it the width is recomputed from the depth as 2*width minus (startY - y0): with
                // width 100 and a baseline 120 below y0 the row is 80 wide.
                if (startY < (y0 + (width))) {
                    y1 += delta;
                } else {
                    // Past the corner: the space narrows again towards the far edge
                    y1 = (y0 + width) - startY + width;
                    // Records that the primary label passed the apex; only the secondary loop
                    // reads it.
                    movePage = false;
                }
            }
        }

        // The secondary label carries on from the primary's last row and width.
        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            textPaint = data.textPaint;
            while (!src_name.isEmpty() && startY < y0 + (width*2)) {
                int sep = fittingLength(src_name, y1, textPaint);
                if (sep <= 0) {
                    startY += textMeasure.measureTextHeight("W", textPaint) + padding;
                    if (startY < y0 + width - textMeasure.measureTextWidth("12", state.numberPaint)) {
                        // Here the skip step widens by letterHeight*ratio rather than by one line.
                        y1 += (letterHeight * ratio);
                    } else break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, textPaint);
                    startY += lineSpace;
                    if (startY < (y0 + (width))) {
                        y1 += delta;
                    } else {
                        // When the primary label never reached the apex, the first secondary row
                        // past it shrinks by letterHeight*(ratio - 1). Every other row past the
                        // apex shrinks by letterHeight minus padding, not by the depth formula the
                        // primary loop uses.
                        if (movePage) {
                            y1 -= (letterHeight * ratio) - letterHeight;
                            movePage = false;
                        }
                        else {
                            y1 -= (letterHeight - padding);
                        }
                    }
                }
            }
        }

    }
    /**
     * Mirror of drawSignsRight for a triangle whose vertical side lies on the right at x0. Each
     * row's width y1 follows the same grow-then-shrink rule, with height as the apex depth, and
     * the row is laid out leftward from x0, starting at x0 - y1. Style 1 calls it for the two
     * right-side triangles with x0 on the chart's right edge.
     */
    public final void drawSignsBottom(int src, int dest, float x0, float y0, float height) {
        SignData data = state.primaryChart;
        String src_name = data.labels[src];
        float padding = getResources().getDimension(R.dimen.dp3);
        float letterHeight = textMeasure.measureTextHeight("W", data.textPaint);
        float lineSpace = letterHeight + padding;
        float delta = lineSpace;
        float y1 = 0;
        float startX = x0;
        float startY = y0;
        boolean movePage = true;
        // startX is recomputed as x0 - y1 at the end of every pass, after both the skip and the
        // draw steps, so the next row ends exactly at x0.
        while (!src_name.isEmpty() && startY < y0 + (height*2)) {
            int sep = fittingLength(src_name, y1, data.textPaint);
            if (sep <= 0) {
                startY += textMeasure.measureTextHeight("W", data.textPaint) + padding;
                if (startY < y0 + height - textMeasure.measureTextWidth("12", state.numberPaint)){
                    y1 += delta;
                } else break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, data.textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, data.textPaint);
                startY += lineSpace;
                // Past the apex the width follows the depth: height 100 and a baseline 130 below
                // y0 give 2*100 - 130 = 70.
                if (startY < (y0 + (height))) {
                    y1 += delta;
                } else {
                    y1 = (y0 + height) - startY + height;
                    movePage = false;
                }
            }
            // Text grows leftwards from the right edge
            startX = x0 - y1;
        }

        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            // The secondary label starts from the primary's last row and width; here startX is
            // updated inside each branch instead of after them.
            while (!src_name.isEmpty() && startY < y0 + (height*2)) {
                int sep = fittingLength(src_name, y1, data.textPaint);
                if (sep <= 0) {
                    startY += textMeasure.measureTextHeight("W", data.textPaint) + padding;
                    if (startY < y0 + height - textMeasure.measureTextWidth("12", state.numberPaint)) {
                        y1 += delta;
                        startX = x0 - y1;
                    } else break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, data.textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, data.textPaint);
                    startY += lineSpace;
                    if (startY < (y0 + (height))) {
                        y1 += delta;
                    } else {
                        // When the primary label never passed the apex, the first secondary row
                        // past it uses the depth formula; later rows shrink by letterHeight minus
                        // padding.
                        if (movePage) {
                            y1 = (y0 + height) - startY + height;
                            movePage = false;
                        } else {
                            y1 -= (letterHeight - padding);
                        }
                    }
                    startX = x0 - y1;
                }
            }
        }

    }


    /**
     * Mirror of drawSignsTop for a triangle whose wide side is at the bottom (y0) and whose apex
     * points up. Rows move upward and narrow the same way, with the secondary label continuing
     * above the primary one. Style 1 uses it for the two triangles on the bottom edge.
     */
    public final void drawSignsUpward(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        TextPaint textPaint = data.textPaint;
        String src_name = data.labels[src];
        float ratio = 0.5f/(height/width);
        float lineSpace = getResources().getDimension(R.dimen.dp2)
                + textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace * ratio;
        float x1 = width - delta;
        float dx = lineSpace * ratio;
        float startX = x0 + dx;
        // Baselines start half a line above the base and go upward, so the first and widest row
        // sits nearest the bottom edge.
        float startY = y0 - (0.5f*lineSpace);
        while (!src_name.isEmpty() && x1 > textMeasure.measureTextHeight("W", textPaint)) {
            int sep = fittingLength(src_name, x1, textPaint);
            if (sep <= 0) {
                break;
            }
            String text1 = src_name.substring(0, sep);
            src_name = src_name.substring(sep).trim();

            float nextX = (x1/2) + startX - textMeasure.measureTextWidth(text1, textPaint)/2f;
            canvas.drawText(text1, nextX, startY, textPaint);
            startX += dx;
            startY -= lineSpace;
            x1 -= delta;
        }

        if (dest != -1) {
            data = state.secondaryChart;
            textPaint = data.textPaint;
            src_name = data.labels[dest];

            while (!src_name.isEmpty() && x1 > textMeasure.measureTextHeight("W", textPaint)) {
                int sep = fittingLength(src_name, x1, textPaint);
                if (sep <= 0) {
                    break;
                }
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (x1/2) + startX - textMeasure.measureTextWidth(text1, textPaint)/2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startX += dx;
                startY -= lineSpace;
                x1 -=delta;
            }
        }

    }
    /**
     * Fills a right triangle whose right side is vertical at x0 + width and whose left edge runs
     * down-right from (x0, y0), as in the upper-right half of a style 2 corner block. Rows start
     * one line down and one line narrower than the block. Each row moves its left end right by a
     * line and shrinks by delta (a line at ratio 0.5), so the right end stays at x0 + width.
     */
    public final void drawSignsSideLeft(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        String src_name = data.labels[src];
        TextPaint textPaint = data.textPaint;
        float ratio = 0.5f/(height/width);
        float lineSpace = 1.5f * textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace * ratio;
        float y1 = width - lineSpace;
        float dx = lineSpace;
        float startX = x0 + dx;
        float startY = y0 + lineSpace;
        while (!src_name.isEmpty() && startY < (y0+height)) {
            int sep = fittingLength(src_name, y1, textPaint);
            // There is no skipping here: the first row where the next word does not fit ends the
            // label, since rows only get narrower.
            if (sep <= 0) {
                break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startX += dx;
                startY += lineSpace;
                y1 -= delta;
            }
        }

        // The secondary label continues on the following rows with the same narrowing.
        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            textPaint = data.textPaint;
            while (!src_name.isEmpty() && startY < (y0+height)) {
                int sep = fittingLength(src_name, y1, textPaint);
                if (sep <= 0) {
                    break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, textPaint);
                    startX += dx;
                    startY += lineSpace;
                    y1 -= delta;
                }
            }
        }

    }
    /**
     * Like drawSignsSideLeft but with the vertical side on the left at x0. Every row starts at x0
     * and shrinks by delta per line, filling the half of a corner block above a diagonal that runs
     * down-left, as for style 2 signs 4 and 11.
     */
    public final void drawSignsSideRight(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        String src_name = data.labels[src];
        TextPaint textPaint = data.textPaint;
        float ratio = 0.5f/(height/width);
        float lineSpace = 1.5f * textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace * ratio;
        float y1 = width - lineSpace;
        float startY = y0 + lineSpace;
        while (!src_name.isEmpty() && startY < (y0+height)) {
            int sep = fittingLength(src_name, y1, textPaint);
            if (sep <= 0) {
                break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                // The left end stays at x0, so only the width changes between rows.
                float nextX = (y1 / 2) + x0 - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startY += lineSpace;
                y1 -= delta;
            }
        }

        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            textPaint = data.textPaint;
            while (!src_name.isEmpty() && startY < (y0+height)) {
                int sep = fittingLength(src_name, y1, textPaint);
                if (sep <= 0) {
                    break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + x0 - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, textPaint);
                    startY += lineSpace;
                    y1 -= delta;
                }
            }
        }

    }
    /**
     * Fills the half of a corner block below a diagonal that rises to a right end fixed at x0, as
     * for style 2 signs 5 and 10. Rows start two lines below y0 at one line wide. Each row moves
     * its left end left by a line and widens by delta*ratio (one line at ratio 0.5), so the right
     * end stays at startX + y1 = x0.
     */
    public final void drawSignsSlantDown(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        String src_name = data.labels[src];
        TextPaint textPaint = data.textPaint;
        float ratio = 0.5f/(height/width);
        float lineSpace = 1.5f * textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace;
        float y1 = lineSpace;
        float dx = lineSpace;
        float startX = x0 - dx;
        float startY = y0 + delta;
        while (!src_name.isEmpty() && startY < (y0+height)) {
            int sep = fittingLength(src_name, y1, textPaint);
            // Skipped rows also widen and move left by one line, so the right end stays on x0
            // whether or not text was drawn.
            if (sep <= 0) {
                startY += lineSpace;
                if (startY < (y0+height)) {
                    y1 += lineSpace;
                    startX -= lineSpace;
                } else break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startX -= dx;
                startY += lineSpace;
                y1 += delta*ratio;
            }
        }

        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            textPaint = data.textPaint;
            while (!src_name.isEmpty() && startY < (y0+height)) {
                int sep = fittingLength(src_name, y1, textPaint);
                if (sep <= 0) {
                    startY += lineSpace;
                    if (startY < (y0+height)) {
                        y1 += lineSpace;
                        startX -= lineSpace;
                    } else break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + startX - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, textPaint);
                    startX -= dx;
                    startY += lineSpace;
                    y1 += delta*ratio;
                }
            }
        }

    }
    /**
     * Like drawSignsSlantDown but anchored on the left at x0: rows start at x0 and widen downward,
     * filling the half of a corner block below a diagonal that falls to the right from (x0, y0),
     * as for style 2 signs 2 and 7.
     */
    public final void drawSignsSlantUp(int src, int dest, float x0, float y0, float width, float height) {
        SignData data = state.primaryChart;
        String src_name = data.labels[src];
        TextPaint textPaint = data.textPaint;
        float ratio = 0.5f/(height/width);
        float lineSpace = 1.5f * textMeasure.measureTextHeight("W", textPaint);
        float delta = 2 * lineSpace;
        float y1 = lineSpace;
        float startY = y0 + delta;
        while (!src_name.isEmpty() && startY < (y0+height)) {
            int sep = fittingLength(src_name, y1, textPaint);
            // A skipped row only widens by a line, since the left end is fixed.
            if (sep <= 0) {
                startY += lineSpace;
                if (startY < (y0+height)) {
                    y1 += lineSpace;
                } else break;
            } else {
                String text1 = src_name.substring(0, sep);
                src_name = src_name.substring(sep).trim();

                float nextX = (y1 / 2) + x0 - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                canvas.drawText(text1, nextX, startY, textPaint);
                startY += lineSpace;
                y1 += delta*ratio;
            }
        }

        if (dest != -1) {
            data = state.secondaryChart;
            src_name = data.labels[dest];
            textPaint = data.textPaint;
            while (!src_name.isEmpty() && startY < (y0+height)) {
                int sep = fittingLength(src_name, y1, textPaint);
                if (sep <= 0) {
                    startY += lineSpace;
                    if (startY < (y0+height)) {
                        y1 += lineSpace;
                    } else break;
                } else {
                    String text1 = src_name.substring(0, sep);
                    src_name = src_name.substring(sep).trim();

                    float nextX = (y1 / 2) + x0 - textMeasure.measureTextWidth(text1, textPaint) / 2f;
                    canvas.drawText(text1, nextX, startY, textPaint);
                    startY += lineSpace;
                    y1 += delta*ratio;
                }
            }
        }

    }


    /**
     * Draws the ring layout: a 4x4 grid of chartSize/4 tiles whose twelve outer cells hold signs 0
     * to 11 clockwise, starting at the second tile of the top row. The central 2x2 block is left
     * for the title drawn by onDraw. Each tile is drawn in this order: sign fills, an optional
     * highlight, the border, the lagna or flag marks, and then the label or labels, so later
     * strokes sit on top of the fills.
     */
    public final void drawHouses() {

        float cellHeight_width = state.chartSize/4;
        int currentX = state.originX + (int) cellHeight_width;
        int currentY = state.originY;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        Rect tileRect = new Rect();
        for (int cell = 0; cell < 12; cell++) {
            tileRect.set(currentX, currentY, (currentX + (int) cellHeight_width), (currentY + (int) cellHeight_width));
            // A tile is filled once for each matching entry in signs. With exactly twelve entries
            // a matching tile gets the colour resource rashiColors[i], so setRashiColors must have
            // run first; with any other count the translucent fillPaint is used.
            for (int i = 0; i < state.primaryChart.signs.length; i++) {
                if (state.primaryChart.signs.length == 12 && state.primaryChart.signs[i] == cell) {
                    paint.setColor(CONTEXT.getResources().getColor(rashiColors[i]));
                    canvas.drawRect(tileRect, paint);
                } else if (state.primaryChart.signs[i] == cell) {
                    canvas.drawRect(tileRect, state.fillPaint);
                }
            }
            // The highlight set by setALPNavamshaSign appears only when the primary chart lists at
            // most four signs; -1 means none.
            if (state.primaryChart.signs.length <= 4) {
                if (state.highlightIndex != -1
                        && state.highlightIndex == cell)
                    canvas.drawRect(tileRect, state.highlightPaint);
            }
            canvas.drawRect(tileRect, state.strokePaint);
            // With a single chart, the primary lagna tile gets two short diagonal strokes across
            // its top-left corner, at 2 and 3 times paddingMedium from the corner, or a red
            // outline instead when flagged.
            if (state.secondaryChart == null) {
                if (state.primaryChart.signIndex == cell && !state.primaryChart.flagged) {
                    Paint tselPaint = new Paint();
                    tselPaint.setColor(CONTEXT.getResources().getColor(R.color.transitSymbols));
                    tselPaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
                    tselPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(tileRect.left, tileRect.top + (2 * ChartSettings.paddingMedium), tileRect.left + (2 * ChartSettings.paddingMedium), tileRect.top, tselPaint);
                    canvas.drawLine(tileRect.left, tileRect.top + (3 * ChartSettings.paddingMedium), tileRect.left + (3 * ChartSettings.paddingMedium), tileRect.top, tselPaint);
                } else if (state.primaryChart.signIndex == cell && state.primaryChart.flagged) {
                    Paint bldPaint = new Paint();
                    bldPaint.setColor(CONTEXT.getResources().getColor(R.color.BloodRed));
                    bldPaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
                    bldPaint.setStyle(Paint.Style.STROKE);

                    canvas.drawRect(tileRect, bldPaint);
                }
                // Draw Rashi Name
                drawWrappedText(false, state.primaryChart.labels[cell], tileRect, state.primaryChart);
            } else {
                // With two charts a red outline wins: if either chart is flagged at this tile,
                // neither chart's corner strokes are drawn there. Otherwise the primary's strokes
                // go across the top-left corner and the secondary's across the bottom-right, each
                // in its chart's text colour, with offsets of 2 and 3 times state.originY.
                if ((cell == state.primaryChart.signIndex && state.primaryChart.flagged) || (cell == state.secondaryChart.signIndex && state.secondaryChart.flagged) ) {
                    Paint bldPaint = new Paint();
                    bldPaint.setColor(CONTEXT.getResources().getColor(R.color.BloodRed));
                    bldPaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
                    bldPaint.setStyle(Paint.Style.STROKE);

                    canvas.drawRect(tileRect, bldPaint);
                } else {
                    if (state.primaryChart.signIndex == cell && !state.primaryChart.flagged) {
                        Paint tselPaint = new Paint();
                        tselPaint.setColor(state.primaryChart.textPaint.getColor());
                        tselPaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
                        tselPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(tileRect.left, tileRect.top + (2 * state.originY), tileRect.left + (2 * state.originY), tileRect.top, tselPaint);
                        canvas.drawLine(tileRect.left, tileRect.top + (3 * state.originY), tileRect.left + (3 * state.originY), tileRect.top, tselPaint);
                    }
                    if (state.secondaryChart.signIndex == cell && !state.secondaryChart.flagged) {
                        Paint tselPaint = new Paint();
                        tselPaint.setColor(state.secondaryChart.textPaint.getColor());
                        tselPaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
                        tselPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawLine(tileRect.right, tileRect.bottom - (2 * state.originY), tileRect.right - (2 * state.originY), tileRect.bottom, tselPaint);
                        canvas.drawLine(tileRect.right, tileRect.bottom - (3 * state.originY), tileRect.right - (3 * state.originY), tileRect.bottom, tselPaint);
                    }
                }
                // The tile is split at half its height: the primary label in the upper half, the
                // secondary in the lower, both taken at the tile's index.
                Rect dest = new Rect(tileRect.left, tileRect.top,
                        tileRect.right,
                        tileRect.bottom -  (int) (cellHeight_width/2));
                drawWrappedText(false, state.primaryChart.labels[cell], dest, state.primaryChart);
                dest = new Rect(tileRect.left, dest.bottom,
                        tileRect.right,
                        tileRect.bottom);
                drawWrappedText(false, state.secondaryChart.labels[cell], dest, state.secondaryChart);
            }
            // After tiles 0 and 1 the cursor moves right, after 2 to 4 down, after 5 to 7 left and
            // after 8 to 11 up. This traces the ring: tile 2 is the top-right corner, 5 the
            // bottom-right, 8 the bottom-left and 11 the top-left.
            if (cell < 2) {
                currentX += (int) cellHeight_width;
            } else if (cell < 5) {
                currentY += (int) cellHeight_width;
            } else if (cell < 8) {
                currentX -= (int) cellHeight_width;
            } else {
                currentY -= (int) cellHeight_width;
            }
        }

    }
    /**
     * Fills a closed triangle or quadrilateral with the translucent fillPaint. vertices holds x,y
     * pairs for up to four corners; -1 in slot 6 means only three are used, so a real fourth
     * corner at x = -1 would be taken for a triangle. The path returns to the first corner to
     * close the shape.
     */
    public final void fillPolygon(float[] vertices) {
        Path path = new Path();
        path.moveTo(vertices[0], vertices[1]);
        path.lineTo(vertices[2], vertices[3]);
        path.lineTo(vertices[4], vertices[5]);
        if (vertices[6] != -1) path.lineTo(vertices[6], vertices[7]);
        path.lineTo(vertices[0], vertices[1]);
        canvas.drawPath(path, state.fillPaint);
    }
    /**
     * Returns how many characters of text, taken as whole words, fit within width in the given
     * paint, or -1 when not even the first word fits. The count is for the words rejoined with
     * single spaces, so it marks a true prefix of text only when text has no leading whitespace
     * and single spaces between words. Callers treat any result of 0 or less as no room on the
     * row.
     */
    public final int fittingLength(String text, float width, TextPaint textPaint) {
        // Empty text splits into one empty word, so it returns 0 for any width of zero or more.
        String[] words = text.trim().split("\\s+");

        // The first word may be exactly as wide as width, while the loop below adds a word only
        // when the result is strictly narrower.
        if (width < textMeasure.measureTextWidth(words[0], textPaint)) {
            return -1;
        }
        // A single word returns text.length() rather than the word's own length, so any
        // surrounding spaces in text are counted too.
        if (words.length == 1) {
            return text.length();
        }
        int i = 1;
        String sublen = words[0];
        // Example: text "ab cd ef" with each word 30 px and a space 5 px, width 80. "ab cd" is 65
        // < 80 and is kept; "ab cd ef" is 100, so the loop stops and 5 is returned. The bound
        // check below ends the loop once every word has been taken.
        while (width > textMeasure.measureTextWidth(sublen + ' ' + words[i], textPaint)) {
            sublen = sublen + ' ' + words[i];
            i++;
            if (i >= words.length) {
                break;
            }
        }
        return sublen.trim().length();
    }

    /**
     * Stores the canvas for the helpers, reads CHART_STYLE and draws the matching layout. Styles 1
     * and 2 draw the title in a strip at the top and then set state.originY to its height, so the
     * chart starts below the title; later draws read that shared value too. primaryChart must have
     * been set by setChartData, or the first access to its fields fails.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // Read on every draw, so a changed preference takes effect on the next redraw.
        final int CHART_STYLE = textMeasure.getIntPreference("CHART_STYLE");
        if (CHART_STYLE ==1) {

            Rect textRect = new Rect();
            float titleHeight = 1.5f * textMeasure.measureTextHeight(state.title, state.titlePaint);
            // The title strip spans from originX to chartSize - originX across and from 0 down to
            // 1.5 times the title's text height.
            textRect.set(state.originX, 0, (int) (state.chartSize - (state.originX)), (int) (titleHeight + 0));
            drawWrappedText(true, state.title, textRect, state.primaryChart);
            // Every later coordinate in this branch is measured from this new originY.
            state.originY = (int) (titleHeight + 0);

            int currentX = state.originX;
            int currentY = state.originY;

            int padding = (int) (state.chartSize / 2);
            // padding and lineSpace are both the int part of chartSize/2, so the square is twice
            // that and each diamond spans half of it. Example: chartSize 400.7 gives 200, so midX
            // = left + 200, rightMidX = left + 300, midY = top + 200 and bottom = top + 400.
            int lineSpace = (int) (state.chartSize * 2 / 4);

            float midX = currentX + padding;
            float top = currentY;
            float left = currentX;
            float rightMidX = padding * 3 / 2f + left;
            float cellHeight = lineSpace;
            float halfHeight = cellHeight / 2f;
            float midUpperY = top + halfHeight;
            float midY = currentY + lineSpace;
            float cellWidth = padding;
            float halfWidth = cellWidth / 2f;
            float leftMidX = halfWidth + left;
            float lowerMidY = lineSpace * 3 / 2f + top;
            int bottomY = lineSpace * 2 + currentY;
            float bottom = bottomY;
            int rightX = padding * 2 + currentX;
            float right = rightX;

            // Houses of the North Indian chart, counted from the lagna
            float[][] S = new float[12][];
            S[0] = new float[]{midX, top, rightMidX, midUpperY, midX, midY, leftMidX, midUpperY};
            S[1] = new float[]{left, top, midX, top, leftMidX, midUpperY, -1, -1};
            S[2] = new float[]{left, top, left + halfHeight, midUpperY, left, midY, -1, -1};
            S[3] = new float[]{leftMidX, midUpperY, midX, midY, leftMidX, lowerMidY, left, midY};
            S[4] = new float[]{left, midY, leftMidX, lowerMidY, left, bottom, -1, -1};
            S[5] = new float[]{left, bottom, leftMidX, lowerMidY, midX, bottom, -1, -1};
            S[6] = new float[]{midX, midY, rightMidX, lowerMidY, midX, bottom, leftMidX, lowerMidY};
            S[7] = new float[]{midX, bottom, rightMidX, lowerMidY, right, bottom, -1, -1};
            S[8] = new float[]{right, bottom, rightMidX, lowerMidY, right, midY, -1, -1};
            S[9] = new float[]{rightMidX, midUpperY, right, midY, rightMidX, lowerMidY, currentX + lineSpace, midY};
            S[10] = new float[]{right, midY, rightMidX, midUpperY, right, top, -1, -1};
            S[11] = new float[]{midX, top, right, top, rightMidX, midUpperY, -1, -1};

            // Fills the houses of the listed signs. Each sign becomes a house slot by subtracting
            // the lagna sign and wrapping with wrapIndex into the 12 entries of S; for lagna 3 and
            // sign 5 the difference is 2. signs needs at least two entries, and four when it has
            // more than two. A negative first entry skips all fills.
            if (state.primaryChart.signs[0] >= 0) {
                fillPolygon(S[AstroUtils.wrapIndex(state.primaryChart.signs[0] - state.primaryChart.signIndex, 12)]);
                fillPolygon(S[AstroUtils.wrapIndex(state.primaryChart.signs[1] - state.primaryChart.signIndex, 12)]);
                if (state.primaryChart.signs.length > 2) {
                    fillPolygon(S[AstroUtils.wrapIndex(state.primaryChart.signs[2] - state.primaryChart.signIndex, 12)]);
                    fillPolygon(S[AstroUtils.wrapIndex(state.primaryChart.signs[3] - state.primaryChart.signIndex, 12)]);
                }
            }
            // Draw Borders
            Rect outerBorder = new Rect(currentX, currentY, rightX, bottomY);
            // The outer square, its two diagonals and the inner diamond joining the side midpoints
            // together cut the square into the four diamonds and eight triangles listed in S.
            canvas.drawRect(outerBorder, state.strokePaint);
            canvas.drawLine(left, top, right, bottom, state.strokePaint);
            canvas.drawLine(left, bottom, right, top, state.strokePaint);
            canvas.drawLine(left, midY, midX, top, state.strokePaint);
            canvas.drawLine(midX, top, right, midY, state.strokePaint);
            canvas.drawLine(right, midY, midX, bottom, state.strokePaint);
            canvas.drawLine(midX, bottom, left, midY, state.strokePaint);

            // Draw Rashi Numbers
            int Rashi = state.primaryChart.signIndex;

            // Both operands are the same int, so this int division gives 1 and the number offsets
            // below are not scaled; a chartSize under 2 would make padding 0 and the division
            // would throw.
            float distortion = lineSpace / padding;

            // signIndex is 0-based while the drawn numbers run 1 to 12: ++ gives the lagna's
            // number, then each % 12 + 1 steps on with wrap, so lagna 10 draws 11, 12, 1, 2 and
            // onward round the houses.
            Rashi++; // N1 Position
            float nextX = midX - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint) / 2f;
            // Each number is drawn near the corner where its house meets the inner diamond; house
            // 1's number sits centred just above the chart centre (midX, midY), the bottom point
            // of the top diamond.
            float nextY = midY - textMeasure.measureTextWidth("12", state.numberPaint) / 2f * distortion;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N2 Position
            nextX = leftMidX - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint) / 2f;
            nextY = midUpperY - textMeasure.measureTextWidth("12", state.numberPaint) / 2f * distortion;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N3 Position
            nextX = leftMidX - textMeasure.measureTextHeight(String.valueOf(Rashi), state.numberPaint) / 2f - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint);
            nextY = textMeasure.measureTextHeight("12", state.numberPaint) / 2f + midUpperY;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N4 Position
            nextX = midX - textMeasure.measureTextHeight(String.valueOf(Rashi), state.numberPaint) / 2f - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint);
            nextY = textMeasure.measureTextHeight("12", state.numberPaint) / 2f + midY;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N5 Position
            nextX = leftMidX - textMeasure.measureTextHeight(String.valueOf(Rashi), state.numberPaint) / 2f - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint);
            nextY = textMeasure.measureTextHeight("12", state.numberPaint) / 2f + lowerMidY;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N6 Position
            nextX = leftMidX - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint) / 2f;
            nextY = textMeasure.measureTextWidth("12", state.numberPaint) / 2f + lowerMidY;
            nextY += textMeasure.measureTextWidth("12", state.numberPaint) / 2f * distortion;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N7 Position
            nextX = midX - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint) / 2f;
            nextY = textMeasure.measureTextWidth("12", state.numberPaint) / 2f + midY;
            nextY += textMeasure.measureTextWidth("12", state.numberPaint) / 2f * distortion;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N8 Position
            nextX = rightMidX - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint) / 2f;
            nextY = textMeasure.measureTextWidth("12", state.numberPaint) / 2f + lowerMidY;
            nextY += textMeasure.measureTextWidth("12", state.numberPaint) / 2f * distortion;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N9 Position
            nextX = textMeasure.measureTextHeight(String.valueOf(Rashi), state.numberPaint) / 2f + rightMidX;
            nextY = textMeasure.measureTextHeight("12", state.numberPaint) / 2f + lowerMidY;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N10 Position
            nextX = textMeasure.measureTextHeight(String.valueOf(Rashi), state.numberPaint) / 2f + midX;
            nextY = textMeasure.measureTextHeight("12", state.numberPaint) / 2f + midY;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N11 Position
            nextX = textMeasure.measureTextHeight(String.valueOf(Rashi), state.numberPaint) / 2f + rightMidX;
            nextY = textMeasure.measureTextHeight("12", state.numberPaint) / 2f + midUpperY;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            Rashi = Rashi % 12 + 1; // N12 Position
            nextX = rightMidX - textMeasure.measureTextWidth(String.valueOf(Rashi), state.numberPaint) / 2f;
            nextY = midUpperY - textMeasure.measureTextWidth("12", state.numberPaint) / 2f * distortion;
            canvas.drawText(String.valueOf(Rashi), nextX, nextY, state.numberPaint);

            int t;
            // Labels are drawn house by house from the lagna: house 1 is the top diamond, then the
            // top-left triangle, the upper-left side triangle, the left diamond and so on
            // counterclockwise. House 12, the top-right triangle, is drawn after the branch by the
            // shared drawSignsTop call.
            if (state.secondaryChart == null) {
                Rashi = state.primaryChart.signIndex;
                // t of -1 tells every helper to skip the secondary label, including the house 12
                // call after the branch.
                t = -1;
                drawSignsLeft(Rashi, -1, midX, top, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsTop(Rashi, -1, left, top, cellWidth, halfHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                // The left-side triangles pass halfWidth, the apex depth, as width; drawSignsRight
                // reads height only inside ratio.
                drawSignsRight(Rashi, -1, left, top, halfWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsLeft(Rashi, -1, leftMidX, midUpperY, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsRight(Rashi, -1, left, midY, halfWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                // Bottom-edge triangles are drawn upward from the chart's bottom edge.
                drawSignsUpward(Rashi, -1, left, bottom, cellWidth, halfHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsLeft(Rashi, -1, midX, midY, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsUpward(Rashi, -1, midX, bottom, cellWidth, halfHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                // The right-side triangles are laid out leftward from this edge, the right side of
                // the square.
                float rightEdge = cellWidth * 2.0f + left;
                drawSignsBottom(Rashi, -1, rightEdge, midY, halfWidth);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsLeft(Rashi, -1, rightMidX, midUpperY, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                drawSignsBottom(Rashi, -1, rightEdge, top, halfWidth);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
            } else {
                Rashi = state.primaryChart.signIndex;
                // The secondary labels are read at the same sign index as the primary ones,
                // starting from the primary chart's signIndex, and t advances together with Rashi.
                t = state.primaryChart.signIndex;
                drawSignsLeft(Rashi, t, midX, top, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsTop(Rashi, t, left, top, cellWidth, halfHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsRight(Rashi, t, left, top, halfWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsLeft(Rashi, t, leftMidX, midUpperY, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsRight(Rashi, t, left, midY, halfWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsUpward(Rashi, t, left, bottom, cellWidth, halfHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsLeft(Rashi, t, midX, midY, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsUpward(Rashi, t, midX, bottom, cellWidth, halfHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                float rightEdge = cellWidth * 2.0f + left;
                drawSignsBottom(Rashi, t, rightEdge, midY, halfWidth);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsLeft(Rashi, t, rightMidX, midUpperY, cellWidth, cellHeight);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
                drawSignsBottom(Rashi, t, rightEdge, top, halfWidth);
                Rashi = AstroUtils.wrapIndex(Rashi + 1, 12);
                t = AstroUtils.wrapIndex(t + 1, 12);
            }
            // House 12: Rashi and t already hold its index after the eleventh advance.
            drawSignsTop(Rashi, t, midX, top, cellWidth, halfHeight);
        } else if (CHART_STYLE==2) {
            Rect textRect = new Rect();
            float titleHeight = 1.5f * textMeasure.measureTextHeight(state.title, state.titlePaint);
            textRect.set(state.originX, 0, (int) (state.chartSize - (state.originX)), (int) (titleHeight));
            drawWrappedText(true, state.title, textRect, state.primaryChart);
            state.originY = (int) (titleHeight + 0);

            int currentX = state.originX;
            int currentY = state.originY;

            // One grid cell is a fifth of the chart: the corner blocks are 2x2 cells and the
            // middle of each side is 2x1 or 1x2.
            float lineSpace = state.chartSize / 5f;

            // Fills the listed signs by fixed position, not relative to the lagna. As in style 1,
            // signs needs two entries, or four when it has more than two, and a negative first
            // entry skips the fills.
            int Rashi=state.primaryChart.signs[0];
            if (Rashi >= 0) {
                drawSegment(state.primaryChart.signs[0],lineSpace,lineSpace);
                drawSegment(state.primaryChart.signs[1],lineSpace,lineSpace);
                if (state.primaryChart.signs.length > 2) {
                    drawSegment(state.primaryChart.signs[2],lineSpace,lineSpace);
                    drawSegment(state.primaryChart.signs[3],lineSpace,lineSpace);
                }
            }
            float left = currentX;
            float top = currentY;
            float right = left + state.chartSize;
            float bottom = top + state.chartSize;
            RectF outerBorder = new RectF(left, top, right, bottom);
            canvas.drawRect(outerBorder, state.strokePaint);
            float twoCells = lineSpace * 2;
            float innerX = left + twoCells;
            float innerY = top + twoCells;
            // Each of the four lines runs from a corner of the square to the inner corner of its
            // 2x2 block, splitting that block into two signs.
            canvas.drawLine(left, top, innerX, innerY, state.strokePaint);
            float threeCells = lineSpace * 3;
            float lowerY = threeCells + top;
            canvas.drawLine(left, bottom, innerX, lowerY, state.strokePaint);
            float rightX = threeCells + left;
            canvas.drawLine(rightX, lowerY, right, bottom, state.strokePaint);
            canvas.drawLine(right, top, rightX, innerY, state.strokePaint);

            // Lagna bars of the natal chart
            int D = 4;
            // Lagna bars: S[k] holds two parallel short strokes, points (0,1)-(2,3) and
            // (4,5)-(6,7), cutting across one corner of sign k's shape at 9*D and 10*D pixels from
            // it. barX/barY and lowX/lowY lie on the 2/5 and 3/5 grid lines. D is in raw pixels,
            // not scaled by screen density.
            float barOffset = 2.0f * state.chartSize / 5f;
            float barX = left + barOffset;
            float barY = barOffset + top;
            float lowOffset = state.chartSize * 3f / 5f;
            float lowY = top + lowOffset;
            float lowX = lowOffset + left;
            float near = 9f * D;
            float far = 10f * D;

            float[][] S = new float[12][];
            S[0] = new float[]{barX + near, top, barX, top + near, barX + far, top, barX, top + far};
            S[1] = new float[]{barX - near, top, barX, top + near, barX - far, top, barX, top + far};
            S[2] = new float[]{left, barY - near, left + near, barY, left, barY - far, left + far, barY};
            S[3] = new float[]{left + near, barY, left, barY + near, left + far, barY, left, barY + far};
            S[4] = new float[]{left, lowY + near, left + near, lowY, left, lowY + far, left + far, lowY};
            S[5] = new float[]{barX - near, bottom, barX, bottom - near, barX - far, bottom, barX, bottom - far};
            S[6] = new float[]{barX, lowY + near, barX + near, lowY, barX, lowY + far, barX + far, lowY};
            S[7] = new float[]{lowX, bottom - near, lowX + near, bottom, lowX, bottom - far, lowX + far, bottom};
            S[8] = new float[]{right - near, lowY, right, lowY + near, right - far, lowY, right, lowY + far};
            S[9] = new float[]{lowX + near, barY, lowX, barY + near, lowX + far, barY, lowX, barY + far};
            S[10] = new float[]{right - near, barY, right, barY - near, right - far, barY, right, barY - far};
            S[11] = new float[]{lowX, top + near, lowX + near, top, lowX, top + far, lowX + far, top};

            Paint tailinePaint = new Paint();
            tailinePaint.setColor(CONTEXT.getResources().getColor(R.color.natalLagnaBars));
            tailinePaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
            tailinePaint.setStyle(Paint.Style.STROKE);
            int t;
            // Single chart: bars in the natalLagnaBars colour mark the primary lagna, each
            // middle-of-side cell gets a border and its label, and the corner halves use the
            // slanted helpers with fixed sign numbers in drawSegment's order.
            if (state.secondaryChart == null) {
                canvas.drawLine(S[state.primaryChart.signIndex][0], S[state.primaryChart.signIndex][1], S[state.primaryChart.signIndex][2], S[state.primaryChart.signIndex][3], tailinePaint);
                canvas.drawLine(S[state.primaryChart.signIndex][4], S[state.primaryChart.signIndex][5], S[state.primaryChart.signIndex][6], S[state.primaryChart.signIndex][7], tailinePaint);

                RectF rect = new RectF(innerX, top, rightX, innerY);
                canvas.drawRect(rect, state.strokePaint);
                drawWrappedTextInRect(state.primaryChart.labels[0], rect, state.primaryChart);

                // Corner halves of the top-left block: sign 1 above its diagonal, sign 2 below it.
                drawSignsSideLeft(1, -1, left, top, twoCells, twoCells);
                drawSignsSlantUp(2, -1, left, top, twoCells, twoCells);

                rect = new RectF(left, innerY, innerX, lowerY);
                canvas.drawRect(rect, state.strokePaint);
                drawWrappedTextInRect(state.primaryChart.labels[3], rect, state.primaryChart);

                drawSignsSideRight(4, -1, left, lowerY, twoCells, twoCells);
                drawSignsSlantDown(5, -1, innerX, lowerY, twoCells, twoCells);

                rect = new RectF(innerX, lowerY, rightX, 5.0f * lineSpace + top);
                canvas.drawRect(rect, state.strokePaint);
                drawWrappedTextInRect(state.primaryChart.labels[6], rect, state.primaryChart);

                drawSignsSlantUp(7, -1, rightX, lowerY, twoCells, twoCells);
                drawSignsSideLeft(8, -1, rightX, lowerY, twoCells, twoCells);

                rect = new RectF(rightX, innerY, right, lowerY);
                canvas.drawRect(rect, state.strokePaint);
                drawWrappedTextInRect(state.primaryChart.labels[9], rect, state.primaryChart);

                // t of -1 makes the sign 11 call after the branch draw only the primary label.
                t = -1;
                drawSignsSlantDown(10, -1, right, top, twoCells, twoCells);
            } else {
                // Shorter lagna bars of the second chart
                float innerNear = D * 6.0f;
                // The second chart's bars use 6*D and 7*D, so they sit closer to the corner than
                // the 9*D and 10*D primary bars, and both can show in the same sign.
                float innerFar = 7.0f * D;

                float[][] s = new float[12][];
                s[0] = new float[]{barX + innerNear, top, barX, top + innerNear, barX + innerFar, top, barX, top + innerFar};
                s[1] = new float[]{barX - innerNear, top, barX, top + innerNear, barX - innerFar, top, barX, top + innerFar};
                s[2] = new float[]{left, barY - innerNear, left + innerNear, barY, left, barY - innerFar, left + innerFar, barY};
                s[3] = new float[]{left + innerNear, barY, left, barY + innerNear, left + innerFar, barY, left, barY + innerFar};
                s[4] = new float[]{left, lowY + innerNear, left + innerNear, lowY, left, lowY + innerFar, left + innerFar, lowY};
                s[5] = new float[]{barX - innerNear, bottom, barX, bottom - innerNear, barX - innerFar, bottom, barX, bottom - innerFar};
                s[6] = new float[]{barX, lowY + innerNear, barX + innerNear, lowY, barX, lowY + innerFar, barX + innerFar, lowY};
                s[7] = new float[]{lowX, bottom - innerNear, lowX + innerNear, bottom, lowX, bottom - innerFar, lowX + innerFar, bottom};
                s[8] = new float[]{right - innerNear, lowY, right, lowY + innerNear, right - innerFar, lowY, right, lowY + innerFar};
                s[9] = new float[]{lowX + innerNear, barY, lowX, barY + innerNear, lowX + innerFar, barY, lowX, barY + innerFar};
                s[10] = new float[]{right - innerNear, barY, right, barY - innerNear, right - innerFar, barY, right, barY - innerFar};
                s[11] = new float[]{lowX, top + innerNear, lowX + innerNear, top, lowX, top + innerFar, lowX + innerFar, top};

                // The primary bars here take the primary chart's colour; the secondary chart's
                // shorter bars use the transitLagnaBars colour.
                tailinePaint.setColor(state.primaryChart.color);
                Paint natalLinePaint = new Paint();
                natalLinePaint.setColor(CONTEXT.getResources().getColor(R.color.transitLagnaBars));
                natalLinePaint.setStrokeWidth(state.strokePaint.getStrokeWidth());
                natalLinePaint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(S[state.primaryChart.signIndex][0], S[state.primaryChart.signIndex][1], S[state.primaryChart.signIndex][2], S[state.primaryChart.signIndex][3], tailinePaint);
                canvas.drawLine(S[state.primaryChart.signIndex][4], S[state.primaryChart.signIndex][5], S[state.primaryChart.signIndex][6], S[state.primaryChart.signIndex][7], tailinePaint);
                canvas.drawLine(s[state.secondaryChart.signIndex][0], s[state.secondaryChart.signIndex][1], s[state.secondaryChart.signIndex][2], s[state.secondaryChart.signIndex][3], natalLinePaint);
                canvas.drawLine(s[state.secondaryChart.signIndex][4], s[state.secondaryChart.signIndex][5], s[state.secondaryChart.signIndex][6], s[state.secondaryChart.signIndex][7], natalLinePaint);

                RectF rect = new RectF(innerX, top, rightX, innerY);
                canvas.drawRect(rect, state.strokePaint);
                // Each middle-of-side cell is split between the two charts. The top cell is cut
                // 1.2 grid cells down its height of 2, so the primary label gets the upper 60% and
                // the secondary the lower 40%.
                RectF label = new RectF(innerX, top, rightX, lineSpace * 6.0f / 5.0f + top);
                drawWrappedTextInRect(state.primaryChart.labels[0], label, state.primaryChart);
                label = new RectF(innerX, label.bottom, rightX, innerY);
                drawWrappedTextInRect(state.secondaryChart.labels[0], label, state.secondaryChart);

                drawSignsSideLeft(1, 1, left, top, twoCells, twoCells);
                drawSignsSlantUp(2, 2, left, top, twoCells, twoCells);

                rect = new RectF(left, innerY, innerX, lowerY);
                canvas.drawRect(rect, state.strokePaint);
                float fiveCells = lineSpace * 5.0f;
                // The left cell is cut across at 1.25 cells (fiveCells/4) of its 2-cell width. The
                // bottom cell is cut 4.2 cells from the top, leaving 1.2 of its 2 for the primary.
                // The right cell is cut 4.25 cells from the left, giving the primary 1.25 of its
                // 2.
                label = new RectF(left, innerY, fiveCells / 4.0f + left, lowerY);
                drawWrappedTextInRect(state.primaryChart.labels[3], label, state.primaryChart);
                label = new RectF(label.right, innerY, innerX, lowerY);
                drawWrappedTextInRect(state.secondaryChart.labels[3], label, state.secondaryChart);

                drawSignsSideRight(4, 4, left, lowerY, twoCells, twoCells);
                drawSignsSlantDown(5, 5, innerX, lowerY, twoCells, twoCells);

                rect = new RectF(innerX, lowerY, rightX, fiveCells + top);
                canvas.drawRect(rect, state.strokePaint);
                label = new RectF(innerX, lowerY, rightX, 21.0f * lineSpace / 5.0f + top);
                drawWrappedTextInRect(state.primaryChart.labels[6], label, state.primaryChart);
                label = new RectF(innerX, label.bottom, rightX, bottom);
                drawWrappedTextInRect(state.secondaryChart.labels[6], label, state.secondaryChart);

                drawSignsSlantUp(7, 7, rightX, lowerY, twoCells, twoCells);
                drawSignsSideLeft(8, 8, rightX, lowerY, twoCells, twoCells);

                rect = new RectF(rightX, innerY, right, lowerY);
                canvas.drawRect(rect, state.strokePaint);
                label = new RectF(rightX, innerY, 17.0f * lineSpace / 4.0f + left, lowerY);
                drawWrappedTextInRect(state.primaryChart.labels[9], label, state.primaryChart);
                label = new RectF(label.right, innerY, right, lowerY);
                drawWrappedTextInRect(state.secondaryChart.labels[9], label, state.secondaryChart);

                drawSignsSlantDown(10, 10, right, top, twoCells, twoCells);
                // t of 11 makes the sign 11 call below also draw the secondary label.
                t = 11;
            }
            // Sign 11, the upper-left half of the top-right block, drawn for both branches.
            drawSignsSideRight(11, t, rightX, top, twoCells, twoCells);
        }
        else {
            // Ring layout. It uses state.originY as last set: the construction value until style 1
            // or 2 has drawn, and the title height after that. The title goes in the central 2x2
            // block, from a quarter to three quarters of chartSize on each axis.
            drawHouses();
            Rect textRect = new Rect();
            float quarter = state.chartSize / 4f;
            float threeQuarters = state.chartSize * 3f / 4f;
            textRect.set((int) (quarter + state.originX), (int) (quarter + state.originY), (int) (state.originX + threeQuarters), (int) (threeQuarters + state.originY));
            drawWrappedText(true, state.title, textRect, state.primaryChart);
        }
    }


    /**
     * Replaces the primary chart with copies of labels and signs, so later changes to the caller's
     * arrays do not reach the view. signIndex is the 0-based lagna sign and signs the signs to
     * fill. The paint starts at SignData's default size and is resized only when textSize is
     * non-zero. The flag is cleared and the title replaced; a secondary chart set earlier is kept.
     * It does not call invalidate itself.
     */
    public final void setChartData(String[] labels, int signIndex, int[] signs, int textSize, final String title) {
        state.primaryChart = new SignData();
        state.primaryChart.labels = new String[labels.length];
        System.arraycopy(labels, 0, state.primaryChart.labels, 0, labels.length);
        state.primaryChart.signIndex = signIndex;
        state.primaryChart.signs = new int[signs.length];
        System.arraycopy(signs, 0, state.primaryChart.signs, 0, signs.length);
        state.primaryChart.textPaint = new TextPaint();
        state.primaryChart.textPaint.setTextSize(state.primaryChart.textSize);
        state.primaryChart.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        state.primaryChart.textPaint.setColor(state.primaryChart.color);
        state.primaryChart.textPaint.setAntiAlias(true);
        state.primaryChart.textPaint.setFakeBoldText(true);

        state.title = title;
        state.primaryChart.flagged = false;

        if (textSize != 0) {
            state.primaryChart.textSize = textSize;
            state.primaryChart.textPaint.setTextSize(state.primaryChart.textSize);
        }



    }

    /**
     * Creates the secondary chart shown alongside the primary; no method here clears it, so every
     * later draw shows two charts. The paint uses a font from the app's assets at 1.25 times the
     * default size. A non-zero textSize is used unscaled instead, and a non-null typeface replaces
     * the asset font. Its signs array is left null, and no method here reads it.
     */
    public final void setSecondaryChartData(String[] labels, int signIndex, int textSize, Typeface typeface) {
        state.secondaryChart = new SignData();
        state.secondaryChart.labels = new String[labels.length];
        System.arraycopy(labels, 0, state.secondaryChart.labels, 0, labels.length);
        state.secondaryChart.signIndex = signIndex;
        state.secondaryChart.textPaint = new TextPaint();
        // The product is truncated to an int: a default size of 13 becomes 16.
        state.secondaryChart.textPaint.setTextSize((int) (state.secondaryChart.textSize * 1.25));
        state.secondaryChart.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        state.secondaryChart.textPaint.setColor(CONTEXT.getResources().getColor(R.color.transitSymbols));
        // A new Typeface is created from the asset on every call, even when the typeface argument
        // will replace it below.
        state.secondaryChart.textPaint.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "AstroGadget.ttf"));
        state.secondaryChart.textPaint.setAntiAlias(true);
        state.secondaryChart.textPaint.setFakeBoldText(true);

        state.secondaryChart.flagged = false;

        if (textSize != 0) {
            state.secondaryChart.textSize = textSize;
            state.secondaryChart.textPaint.setTextSize(state.secondaryChart.textSize);
        }
        if (typeface != null) {
            state.secondaryChart.flagged = false;
            state.secondaryChart.textPaint.setTypeface(typeface);
        }


    }


    /**
     * Takes a pixel size passed straight to the title paint; in styles 1 and 2 this also changes
     * the measured title height and so where the chart starts.
     */
    public void setTitleSize(int size) {
        state.titlePaint.setTextSize(size);
    }
    /**
     * Tile index to highlight in the ring layout; drawHouses shows it only when the primary chart
     * has at most four signs, and -1 turns it off.
     */
    public void setALPNavamshaSign (int position) {
        state.highlightIndex = position;
    }
    /**
     * Paint.setColor replaces the alpha too, so the translucency of 100 set in the constructor is
     * lost unless the colour carries its own alpha.
     */
    public void setDagdhaColor(int colour){
        state.fillPaint.setColor(colour);
    }
    /**
     * color_id must have at least 12 entries, and only the first 12 are copied; they are colour
     * resource ids, resolved with getColor when drawn.
     */
    public void setRashiColors(int[] color_id) {
        rashiColors = new int[12];
        System.arraycopy(color_id, 0, rashiColors, 0, 12);
    }



    /**
     * Shared drawing state for one view. originX, chartSize, textSize and strokeWidth are fixed at
     * construction from ChartSettings and the screen width. originY starts at paddingMedium, but
     * styles 1 and 2 overwrite it with the title height on each draw.
     */
    public final class ChartState {
        public final int originX;
        public final float chartSize;
        public int originY;
        public final float textSize;
        public final float strokeWidth;
        public final int strokeColor = Color.BLACK;
        public int bgColor;
        public String title;
        public SignData primaryChart;
        public SignData secondaryChart;
        public Paint fillPaint;
        public Paint strokePaint;
        public Paint highlightPaint;
        public TextPaint numberPaint, titlePaint;
        public int highlightIndex;
        public ChartState() {
            originX = ChartSettings.paddingSmall;
            originY = ChartSettings.paddingMedium;
            strokeWidth = ChartSettings.dp2Size;
            textSize = ChartSettings.sp10Size;
            // The chart is as wide as the screen less the small left padding and the large right
            // padding; the view's own measured size is not used.
            chartSize = textMeasure.getScreenWidth() - originX - ChartSettings.paddingLarge;
            // -1 means no tile is highlighted.
            highlightIndex = -1;
        }
    }

    /**
     * Data for one chart: labels indexed by sign (by tile in the ring layout), signIndex the
     * 0-based lagna sign, signs the signs to fill, and flagged switching the lagna mark to a red
     * outline. color is fixed to ChartSettings.blackColor and copied into the primary paint by
     * setChartData.
     */
    public final class SignData {
        public final int color;
        public float textSize;
        public int signIndex;
        public TextPaint textPaint;
        public String[] labels;
        public int[] signs;
        public boolean flagged = false;
        public SignData() {
            color = ChartSettings.blackColor;
            // Default size is the sp10 size times 1.3, truncated to a whole number before being
            // stored as a float.
            textSize = (int) (ChartSettings.sp10Size * 1.3f);
        }
    }
}
