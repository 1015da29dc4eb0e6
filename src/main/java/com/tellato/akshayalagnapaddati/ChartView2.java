/*
 * Draws a table of text cells onto the view's canvas. The constructor sets defaults and builds
 * four paints. setTableData supplies cell sizes, bold rows and labels, and applyStyle replaces
 * colors and sizes and brings the paints back in line with them. onDraw walks rows top to bottom
 * and columns left to right, reading ChartData and recoloring the shared PaintSet for each cell,
 * so after a draw the paints hold the last cell's values. setTableData must run before the first
 * draw, because onDraw reads labels, rowHeights, columnWidths and boldRows without null checks.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ChartView2 extends View {
	public final PaintSet paints;
	public final ChartData data = new ChartData();
	public final ChartStyleConfig style;
	/**
	 * Set at the start of every onDraw and null before the first draw.
	 */
	public Canvas canvas;
	public final AstroUtils utils;

	public ChartView2(final Context context) {
		super(context);

		style = new ChartStyleConfig(context);

		paints = new PaintSet();
		utils = new AstroUtils(context);

		//Set default data
		data.startX = style.paddingSmall;
		data.startY = style.paddingMedium;
		data.borderColor = 0xFF000000;
		data.borderWidth = style.dp2Size;
		data.backgroundColors = new int[] { style.orangeColor };
		data.fillColors = new int[] { style.highlightColor };
		data.textAligns = new int[] { 0 };
		data.textColors = new int[] { style.blackColor };
		data.textSizes = new int[] { style.sp12Size };

		paints.strokePaint = new Paint();
		paints.backgroundPaint = new Paint();
		paints.fillPaint = new Paint();
		paints.textPaint = new TextPaint();

		// The paints copy the data values here; later direct edits to data fields do not reach the
		// paints unless applyStyle runs.
		paints.strokePaint.setStrokeWidth(data.borderWidth);
		paints.strokePaint.setStyle(Paint.Style.STROKE);
		paints.strokePaint.setColor(data.borderColor);
		paints.strokePaint.setAntiAlias(true);

		paints.backgroundPaint.setStyle(Paint.Style.FILL);
		paints.backgroundPaint.setColor(data.backgroundColors[0]);

		paints.fillPaint.setStyle(Paint.Style.FILL);
		paints.fillPaint.setColor(data.fillColors[0]);

		paints.textPaint.setTextSize(data.textSizes[0]);
		paints.textPaint.setStyle(Paint.Style.FILL);
		paints.textPaint.setColor(data.textColors[0]);
		paints.textPaint.setAntiAlias(true);
		// Measured after the text size is set, so the padding matches the default text size;
		// onDraw later changes the size per column but not this padding.
		paints.padding = utils.measureTextWidth("W", paints.textPaint);
	}

	/**
	 * The size and bold arrays are copied, so later edits to the caller's arrays do not affect
	 * them. label must have at least one row, and its column count is taken from label[0].
	 */
	public final void setTableData(final int[] columnWidth, final int[] rowHeight, final boolean[] rowIsBold, final String[][] label) {
		data.columnWidths = new int[columnWidth.length];
		data.rowHeights = new int[rowHeight.length];
		data.boldRows = new boolean[rowIsBold.length];
		System.arraycopy(columnWidth, 0, data.columnWidths, 0, columnWidth.length);
		System.arraycopy(rowHeight, 0, data.rowHeights, 0, rowHeight.length);
		System.arraycopy(rowIsBold, 0, data.boldRows, 0, rowIsBold.length);

		final int[] dimen = { label.length, label[0].length };
		data.labels = (String[][]) Array.newInstance(String.class, dimen);
		// This copies only the outer array: the rows that newInstance allocated are replaced by
		// the caller's row arrays, which stay shared.
		System.arraycopy(label, 0, data.labels, 0, label.length);
	}

	/**
	 * backgroundColor and crossLineColor are per row, while textAlign, textColor and textSize are
	 * per column. Each needs at least one entry, since element 0 is read to set the paints.
	 */
	public final void applyStyle(final int borderColor, final int borderWidth, final int[] backgroundColor, final int[] textAlign, final int[] textColor, final int[] textSize, final int[] crossLineColor) {
		data.borderColor = borderColor;
		data.borderWidth = borderWidth;
		data.textColors = new int[textColor.length];
		data.textSizes = new int[textSize.length];
		data.textAligns = new int[textAlign.length];
		data.backgroundColors = new int[backgroundColor.length];
		data.fillColors = new int[crossLineColor.length];
		System.arraycopy(textColor, 0, data.textColors, 0, textColor.length);
		System.arraycopy(textSize, 0, data.textSizes, 0, textSize.length);
		System.arraycopy(textAlign, 0, data.textAligns, 0, textAlign.length);
		System.arraycopy(backgroundColor, 0, data.backgroundColors, 0, backgroundColor.length);
		System.arraycopy(crossLineColor, 0, data.fillColors, 0, crossLineColor.length);

		paints.strokePaint.setStrokeWidth(data.borderWidth);
		paints.strokePaint.setColor(data.borderColor);
		paints.backgroundPaint.setColor(data.backgroundColors[0]);
		paints.fillPaint.setColor(data.fillColors[0]);
		paints.textPaint.setTextSize(data.textSizes[0]);
		paints.textPaint.setColor(data.textColors[0]);
		// Remeasured so the padding follows the new text size.
		paints.padding = utils.measureTextWidth("W", paints.textPaint);
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		int currentY = data.startY;
		for (int yIndex = 0; yIndex < data.labels.length; yIndex++) {
			// A row past the end of rowHeights uses rowHeights[0]; for example heights {30} makes
			// every row 30 high.
			final int cellHeight = (data.rowHeights.length > yIndex) ? data.rowHeights[yIndex] : data.rowHeights[0];
			int currentX = data.startX;
			for (int xIndex = 0; xIndex < data.labels[0].length; xIndex++) {
				final int cellWidth = (data.columnWidths.length > xIndex) ? data.columnWidths[xIndex] : data.columnWidths[0];
				final Rect rect = new Rect(currentX, currentY, currentX + cellWidth, currentY + cellHeight);

				// Only bold rows get a background; other rows show whatever lies beneath the view.
				if ((data.boldRows.length > yIndex) && (data.boldRows[yIndex])) {
					final int bgColor = (data.backgroundColors.length > yIndex) ? data.backgroundColors[yIndex] : data.backgroundColors[0];
					paints.backgroundPaint.setColor(bgColor);
					this.canvas.drawRect(rect, paints.backgroundPaint);
				}

				// Unlike the background, a row past the end of fillColors falls back to 0, which
				// means no fill.
				final int fillColor = (data.fillColors.length > yIndex) ? data.fillColors[yIndex] : 0;
				if (fillColor != 0) {
					paints.fillPaint.setColor(fillColor);
					this.canvas.drawRect(rect, paints.fillPaint);
				}

				// The border is drawn after the background and fill, and any highlight is drawn
				// after the border, on top of it.
				this.canvas.drawRect(rect, paints.strokePaint);

				// If highlightedCells is set, it must cover every row and column. If
				// highlightColors is set, it replaces the accent color for every highlighted cell.
				if ((data.highlightedCells != null) && (data.highlightedCells[yIndex][xIndex])) {
					int color = this.getResources().getColor(R.color.colorAccent);
					if (data.highlightColors != null) {
						color = data.highlightColors[yIndex][xIndex];
					}
					paints.fillPaint.setColor(color);
					this.canvas.drawRect(rect, paints.fillPaint);
				}

				// draw text
				final String text = data.labels[yIndex][xIndex];
				final int textSize = (data.textSizes.length > xIndex) ? data.textSizes[xIndex] : data.textSizes[0];
				paints.textPaint.setTextSize(textSize);
				// The height of the whole label is measured at this column's size and later
				// centers the baselines.
				final float textHeight = utils.measureTextHeight(text, paints.textPaint);
				// One "W" width is kept clear on each side; for example an 80 px cell with padding
				// 10 leaves 60 px.
				final int availableWidth = (int) (rect.width() - 2 * paints.padding);

				final ArrayList<String> points = new ArrayList<>();
				// Greedy wrap: newlines force breaks, and words joined by spaces fill a line until
				// the next word would overflow availableWidth.
				final String[] paragraphs = text.split("\n");
				for (final String paragraph : paragraphs) {
					String output = "";
					final String[] content = paragraph.split(" ");
					for (int i = 0; i < content.length; i++) {
						if (utils.measureTextWidth(InputUtils.concat(output, " ").append(content[i]).toString(), paints.textPaint) <= availableWidth) {
							//the string is short enough to fit inside the cell
							output = InputUtils.concat(output, " ").append(content[i]).toString().trim();
						} else if (utils.measureTextWidth(content[i], paints.textPaint) <= availableWidth) {
							//the string is too long but fit inside the cell, put it in a new line
							points.add(output.trim());
							output = content[i];
						} else {
							//this word is wider than the cell, so we have to chunk it
							if (!output.isEmpty()) {
								points.add(output.trim());
							}
							// The chunk shrinks one character at a time until it fits. The index >
							// 1 guard keeps at least one character per chunk, so the loop advances
							// even when a single character is too wide. For example, with room for
							// five letters, "ABCDEFGH" yields the line "ABCDE" and leaves "FGH".
							String rest = content[i];
							while (!rest.isEmpty() && (utils.measureTextWidth(rest, paints.textPaint) > availableWidth)) {
								int index = rest.length();
								String chunk = rest;
								while ((index > 1) && (utils.measureTextWidth(chunk, paints.textPaint) > availableWidth)) {
									chunk = chunk.substring(0, --index);
								}
								points.add(chunk.trim());
								rest = rest.substring(index);
							}
							// The leftover piece starts the next line, so following words may join
							// it.
							output = rest;
						}
					}//for string
					// Closes each paragraph, so an empty paragraph still adds an empty line.
					points.add(output.trim());
				}//for paragraph
				final int textColor = (data.textColors.length > xIndex) ? data.textColors[xIndex] : data.textColors[0];
				final int absTextAlign = (data.textAligns.length > xIndex) ? data.textAligns[xIndex] : data.textAligns[0];
				paints.textPaint.setColor(textColor);

				// The cell height is split into points.size() + 1 integer gaps. For example, a 30
				// px cell with 2 lines gives gaps of 10, so the baselines fall at top+10 and
				// top+20, each shifted down by half textHeight.
				float startY = rect.top + rect.height() / (points.size() + 1);
				startY += textHeight / 2;
				for (final String item : points) {
					float startX = rect.centerX() - utils.measureTextWidth(item, paints.textPaint) / 2;

					// 0 = left, 2 = right, anything else is centered
					if (absTextAlign == 0) {
						// Left alignment uses style.paddingSmall, while right alignment below uses
						// the "W" padding.
						startX = rect.left + style.paddingSmall;
					} else if (absTextAlign == 2) {
						startX = rect.right - paints.padding - utils.measureTextWidth(item, paints.textPaint);
					}

					if ((data.boldRows.length > yIndex) && (data.boldRows[yIndex])) {
						paints.textPaint.setFakeBoldText(true);
					} else {
						paints.textPaint.setFakeBoldText(false);
					}

					this.canvas.drawText(item, startX, startY, paints.textPaint);
					startY += rect.height() / (points.size() + 1);
				}

				// Columns sit edge to edge, so neighbouring borders overlap.
				currentX += cellWidth;
			}//for x
			currentY += cellHeight;
		}//for y
	}

	public final class PaintSet {
		public Paint strokePaint;
		public Paint backgroundPaint;
		public Paint fillPaint;
		public TextPaint textPaint;
		public float padding;//text width "W"

		public PaintSet() {}
	}

	/**
	 * Per-row arrays are indexed by row and per-column arrays by column. A shorter array falls
	 * back to element 0, except fillColors, which falls back to no fill.
	 */
	public final class ChartData {
		public int startX;
		public int startY;
		public int borderColor;
		public int borderWidth;
		public int[] rowHeights;
		public int[] columnWidths;
		public int[] backgroundColors;//per row
		public int[] fillColors;//per row, 0 = none
		public int[] textAligns;//per column
		public int[] textColors;//per column
		public int[] textSizes;//per column
		public boolean[] boldRows;//rows drawn with background color and bold text
		public boolean[][] highlightedCells;//is highlighted cell (show as colorAccent)
		public int[][] highlightColors;//color value per highlighted cell
		public String[][] labels;//the data per cell

		public ChartData() {}
	}
}//ChartView2
