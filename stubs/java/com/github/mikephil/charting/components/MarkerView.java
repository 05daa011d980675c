/*
 * Stand-in for com.github.mikephil.charting.components.MarkerView (MPAndroidChart), which no
 * registry serves: a marker built from a layout. Subclasses find their views in the constructor,
 * fill them in refreshContent(Entry, Highlight) and then call super.refreshContent, which lays
 * the marker out; it is drawn centred above the picked point.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public void refreshContent(Entry e, Highlight highlight) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        int save = canvas.save();
        // Centred above the point and kept inside the canvas; the library puts the marker's
        // top-left at the point unless an offset is set.
        float x = Math.max(0, Math.min(posX - getWidth() / 2f, canvas.getWidth() - getWidth()));
        float y = Math.max(0, posY - getHeight());
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
