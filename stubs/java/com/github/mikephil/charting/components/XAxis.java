/*
 * Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart), which no registry
 * serves: the horizontal axis, which the stand-in chart always draws at the bottom.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * Ignored; always bottom here, while the library defaults to top.
     */
    public void setPosition(XAxisPosition position) {
    }
}
