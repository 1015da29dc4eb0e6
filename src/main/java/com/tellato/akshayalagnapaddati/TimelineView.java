/*
 * Draws a day-long line chart of running scores. buildSegments turns time-ordered factor entries
 * into Intervals, each holding a minute and a score taken from aspectTableB. computeExtremes
 * records the bounds of the running sum, and these bounds set the vertical scale. onDraw draws a
 * grid at 5 pixels per minute with a clock label every 10 minutes, then plots primarySegments in
 * dark blue and, if present, secondarySegments in dark green. onDraw stores its canvas in a field,
 * and drawSegments draws on that field, so drawSegments works only from within onDraw.
 */
package com.tellato.akshayalagnapaddati;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;

public final class TimelineView extends View {

    public ArrayList<Interval> primarySegments;
    public ArrayList<Interval> secondarySegments;
    /**
     * These are the bounds of the running sum, at 5 pixels per unit; y0 = 10dp + maxSum*5 is the
     * baseline.
     */
    public int minSum;
    public int maxSum;
    /**
     * Holds the x-coordinate of the last line end drawn by drawSegments.
     */
    public int lastX;
    // labels[2] may be null, then only the first line is described
    public String[] labels;
    public ChartStyleConfig table;
    public AstroUtils calc;

    /**
     * time is a minute of the day, compared with 550 and 33*60, and value is the change added to
     * the running sum.
     */
    public final class Interval {
        public int time;
        public int value;
    }

    public TimelineView(Context context) {
        super(context);
    }

    public Canvas canvas;

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        int xO = (int) getResources().getDimension(R.dimen.dp10);
        int yO = (int) getResources().getDimension(R.dimen.dp10);
        int y0 = yO + maxSum * 5;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        Paint dashPaint = new TextPaint();
        dashPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.BLACK);

        // The axis covers 24*60 minutes at 5 pixels each, which makes it 7200 pixels long.
        canvas.drawLine(xO, y0, xO + 24 * 60 * 5, y0, paint);

        // t is the clock minute for the labels and advances by 10 at each labeled tick.
        int t = 550;
        for (int i = 0; i < 24 * 60; i++) {
            if (i % 10 == 0) {
                paint.setColor(Color.BLUE);
                // No label is drawn at i = 0, but t still advances, so the first label uses t =
                // 560: hour (int)(560/60f) = 9.
                if (i != 0) {
                    int hour = (int) (t / 60f);
                    // Hours past 23 roll over: t = 1440 gives hour 24, which becomes 0.
                    if (hour > 23) {
                        hour -= 24;
                    }
                    canvas.drawText(String.format("%02d:", hour) + String.format("%02d", calc.wrapIndex(t, 60)),
                            xO - getResources().getDimension(R.dimen.dp10),
                            getResources().getDimension(R.dimen.dp10) + y0, dashPaint);
                }

                t += 10;
            } else {
                paint.setColor(Color.LTGRAY);
            }

            // Each vertical grid line runs from y = 10 to (maxSum-minSum)*5 + 40.
            canvas.drawLine(xO, 10.0F, xO, (maxSum - minSum) * 5 + 40, paint);
            xO += 5;// one minute is 5 pixels
        }


        canvas.drawText("DarkBlue Line:" + labels[0] + "," + labels[1] + "," + labels[3],
                (int) getResources().getDimension(R.dimen.dp10), (int) getResources().getDimension(R.dimen.dp50)
                        + (maxSum - minSum) * 5,
                dashPaint);
        if (labels[2] != null) {
            canvas.drawText("DarkGreen Line:" + labels[1] + "," + labels[2] + "," + labels[3],
                    (int) getResources().getDimension(R.dimen.dp200), (int) getResources().getDimension(R.dimen.dp50)
                            + (maxSum - minSum) * 5,
                    dashPaint);
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp2));
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.DARKBLUE));

        drawSegments(primarySegments, paint);

        if (secondarySegments != null) {
            paint.setColor(getResources().getColor(R.color.DarkGreen));
            drawSegments(secondarySegments, paint);
        }
    }


    public final void drawSegments(ArrayList<Interval> segments, Paint paint) {
        int xO = 10;
        int x1 = xO;
        int y1 = maxSum * 5 + 10 - segments.get(0).value * 5;
        int yO = y1;
        int t0 = 0;
        int t1 = 0;
        int i = 0;
        while (i < segments.size()) {
            t0 = t1;
            t1 = segments.get(i).time;
            // entries before minute 550 only move the start time
            if (t1 < 550) {
                i++;
                continue;
            }
            if (t1 > 33 * 60) {
                return;
            }

            // The first entry's value is already in the starting y, so it is not subtracted again.
            y1 -= i > 0 ? segments.get(i).value * 5 : 0;
            x1 += (t1 - t0) * 5;

            canvas.drawLine(xO, yO, x1, y1, paint);
            lastX = x1;
            yO = y1;
            xO = x1;
            i++;
        }
    }


    /**
     * Adds the values from index 1 on to a sum that starts at the first value, raising maxSum or
     * lowering minSum whenever the sum passes them. An empty list fails at get(0).
     */
    public final void computeExtremes(ArrayList<Interval> segments) {
        int sum = segments.get(0).value;
        for (int i = 1; i < segments.size(); i++) {
            sum += segments.get(i).value;
            if (maxSum < sum) {
                maxSum = sum;
            } else if (minSum > sum) {
                minSum = sum;
            }
        }
    }

    /**
     * Rebuilds primarySegments for mode 0, and secondarySegments otherwise. Each factor's first
     * field gives its kind, kinds 0 and 2 both set body, second is its minute, and values[which]
     * is the index it sets. Until body, lord and mal are all set, entries only fill them in; after
     * that, each entry also emits a score.
     */
    public final void buildSegments(ArrayList<IndexedValues> factors, int which, int mode) {
        if (mode == 0) {
            primarySegments = new ArrayList<Interval>();
        } else {
            secondarySegments = new ArrayList<Interval>();
        }

        int previous_time = 0;
        int body = -1;
        int lord = -1;
        int mal = -1;
        for (int i = 0; i < factors.size(); i++) {
            if (body == -1 || lord == -1 || mal == -1) {
                switch (factors.get(i).first) {
                    case 0:
                        body = factors.get(i).values[which];
                        break;
                    case 1:
                        lord = factors.get(i).values[which];
                        break;
                    case 2:
                        body = factors.get(i).values[which];
                        break;
                    case 3:
                        mal = factors.get(i).values[which];
                        break;
                }
            }

            if (body != -1 && lord != -1 && mal != -1) {
                switch (factors.get(i).first) {
                    case 0:
                        body = factors.get(i).values[which];
                        break;
                    case 1:
                        lord = factors.get(i).values[which];
                        break;
                    case 2:
                        body = factors.get(i).values[which];
                        break;
                    case 3:
                        mal = factors.get(i).values[which];
                        break;
                }

                int current_time = factors.get(i).second;
                int[][] matrix = table.aspectTableB;

                // A new minute starts a new Interval, while a repeated minute overwrites the last
                // Interval, so the final entry at each minute decides its score.
                if (previous_time != current_time) {
                    Interval segment = new Interval();
                    segment.time = factors.get(i).second;
                    previous_time = segment.time;
                    if (mode == 0) {
                        // Mode 0 scores body against lord and against mal; mode 1 scores lord
                        // against mal and against body.
                        segment.value = matrix[body][lord] + matrix[body][mal];
                        primarySegments.add(segment);
                    } else {
                        segment.value = matrix[lord][mal] + matrix[lord][body];
                        secondarySegments.add(segment);
                    }

                } else {
                    if (mode == 0) {
                        primarySegments.get(primarySegments.size() - 1).value = matrix[body][lord];
                        primarySegments.get(primarySegments.size() - 1).value += matrix[body][mal];
                    } else {
                        secondarySegments.get(secondarySegments.size() - 1).value = matrix[lord][mal];
                        secondarySegments.get(secondarySegments.size() - 1).value += matrix[lord][body];

                    }
                }
            }
        }
    }

}
