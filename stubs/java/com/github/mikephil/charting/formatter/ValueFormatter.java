/*
 * Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart), which no
 * registry serves: turns an axis or point value into its label. The app overrides
 * getFormattedValue(float).
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    /**
     * Abstract here; the library's returns the value as text by default.
     */
    public abstract String getFormattedValue(float value);
}
