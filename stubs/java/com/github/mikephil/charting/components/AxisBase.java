/*
 * Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart), which no registry
 * serves: what an axis keeps (line, formatter, fixed range). The stand-in chart draws no grid lines
 * and places labels itself, so those settings are taken and not kept.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private float axisLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private ValueFormatter valueFormatter;
    private Float axisMinimum;
    private Float axisMaximum;

    /**
     * Grid lines, grid colour, granularity and label count are dropped here; the library uses them
     * to draw grid lines and space labels.
     */
    public void setDrawGridLines(boolean drawGridLines) {
    }

    public void setGridColor(int gridColor) {
    }

    /**
     * Width in dp.
     */
    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int labelCount) {
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /**
     * The fixed lower end, or null when it follows the data.
     */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    /**
     * The fixed upper end, or null when it follows the data.
     */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    /**
     * The label for a value: the formatter's text, else the value itself.
     */
    public String getFormattedLabel(float value) {
        // Takes a value, where the library's takes a label index.
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
