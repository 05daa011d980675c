/*
 * Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart), which no registry
 * serves: the points of one line with the look the app gives it, kept for LineChart to draw. The
 * stand-in chart draws no values, circles or highlight line, so those settings are taken and not
 * kept.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class LineDataSet {

    public enum Mode {
        CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private int color = Color.BLACK;
    private Mode mode;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Values and circles are never drawn here, so these settings are dropped; the library draws
     * both by default.
     */
    public void setValueFormatter(ValueFormatter valueFormatter) {
    }

    public void setDrawValues(boolean drawValues) {
    }

    /**
     * Width in dp.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int circleColor) {
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The line takes the first colour.
     */
    public void setColors(int... colors) {
        // Keeps only the first colour; the library keeps the whole list.
        this.color = colors[0];
    }

    public int getColor() {
        return color;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
    }

    public void setHighLightColor(int highLightColor) {
    }

    /**
     * CUBIC_BEZIER draws a smooth curve; no mode draws straight segments.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
