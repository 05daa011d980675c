/*
 * Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart), which no registry
 * serves: the points of one line with the look the app gives it, kept for LineChart to draw.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public enum Mode {
        CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private ValueFormatter valueFormatter;
    private boolean drawValues = true;
    private float lineWidth = 1f;
    private int circleColor = Color.BLACK;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private Drawable fillDrawable;
    private int[] colors = {Color.BLACK};
    private boolean highlightEnabled = true;
    private int highLightColor = Color.BLACK;
    private Mode mode;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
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
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    /**
     * One colour for the line (replaces any earlier colours).
     */
    public void setColor(int color) {
        this.colors = new int[]{color};
    }

    public void setColors(int... colors) {
        this.colors = colors == null || colors.length == 0 ? new int[]{Color.BLACK} : colors.clone();
    }

    /**
     * The line's (first) colour.
     */
    public int getColor() {
        return colors[0];
    }

    public int[] getColors() {
        return colors.clone();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighLightColor(int highLightColor) {
        this.highLightColor = highLightColor;
    }

    public int getHighLightColor() {
        return highLightColor;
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
