/*
 * Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart), which no registry
 * serves: the key of the lines. The app switches it off, and the stand-in chart draws none.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    /**
     * Ignored; the library draws legend keys in this shape.
     */
    public void setForm(LegendForm form) {
    }
}
