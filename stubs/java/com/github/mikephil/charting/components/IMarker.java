/*
 * Stand-in for com.github.mikephil.charting.components.IMarker (MPAndroidChart), which no registry
 * serves: what a chart shows at a picked point. refreshContent is called with the point before
 * draw; draw gets the point's position on the chart.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
