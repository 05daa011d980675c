/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart), which no registry
 * serves. A plain renderer written from DetailFragment: it keeps the data, axes and marker it is
 * given and draws the lines plainly: axis lines, labels from the axis formatters, the line
 * (straight or smooth) and its fill. What the app switches off (grid, legend, description,
 * circles, values) and zooming are not drawn or done. A touch picks the point nearest in x: the
 * marker is filled and drawn there and the listener is told.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private LineData data;
    private MarkerView marker;
    private OnChartValueSelectedListener selectedListener;
    private Entry highlightedEntry;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float left;
    private float top;
    private float right;
    private float bottom;
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * New data clears the picked point.
     */
    public void setData(LineData data) {
        this.data = data;
        this.highlightedEntry = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Touch always picks; there is no dragging apart from picking, and no zoom.
     */
    public void setTouchEnabled(boolean touchEnabled) {
    }

    /**
     * These three are ignored, as is setTouchEnabled above; in the library, turning touch off
     * stops picking, drag pans a zoomed chart, and scale and pinch allow zooming.
     */
    public void setDragEnabled(boolean dragEnabled) {
    }

    public void setScaleEnabled(boolean scaleEnabled) {
    }

    public void setPinchZoom(boolean pinchZoom) {
    }

    /**
     * No grid background is drawn.
     */
    public void setDrawGridBackground(boolean drawGridBackground) {
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void computeBounds() {
        float density = getResources().getDisplayMetrics().density;
        left = getPaddingLeft() + (axisLeft.isEnabled() ? 44 * density : 12 * density);
        right = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? 44 * density : 12 * density);
        top = getPaddingTop() + 12 * density;
        bottom = getHeight() - getPaddingBottom() - 24 * density;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float dataMin = Float.MAX_VALUE;
        float dataMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                dataMin = Math.min(dataMin, e.getY());
                dataMax = Math.max(dataMax, e.getY());
            }
        }
        // The y range comes from the left axis alone; with no fixed ends it is the bare data
        // range, without the top and bottom spacing the library's y axis adds by default.
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : dataMin;
        yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : dataMax;
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    private float px(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn at all, where the library draws its no-data text.
        if (!hasEntries() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        computeBounds();
        float density = getResources().getDisplayMetrics().density;
        // Legend and description are never drawn here, even when enabled, unlike the library.
        drawXAxis(canvas, density);
        drawYAxis(canvas, axisLeft, left, density, true);
        drawYAxis(canvas, axisRight, right, density, false);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, density);
        }
        if (highlightedEntry != null && marker != null) {
            marker.draw(canvas, px(highlightedEntry.getX()), py(highlightedEntry.getY()));
        }
    }

    /**
     * The bottom axis line and a label under each point's x.
     */
    private void drawXAxis(Canvas canvas, float density) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getAxisLineColor());
        paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
        canvas.drawLine(left, bottom, right, bottom, paint);
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Labels sit under each point of the first set only; the library spaces its x labels by
        // granularity and label count instead.
        for (Entry e : data.getDataSets().get(0).getEntries()) {
            canvas.drawText(xAxis.getFormattedLabel(e.getX()), px(e.getX()), bottom + 14 * density, textPaint);
        }
    }

    /**
     * The axis line and six labels from the bottom to the top of the range.
     */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, float density, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(axis.getAxisLineWidth() * density);
        canvas.drawLine(x, top, x, bottom, paint);
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < 6; i++) {
            float value = yMin + (yMax - yMin) * i / 5;
            // Always six rounded labels, ignoring the axis formatter and label count; the library
            // uses both.
            canvas.drawText(String.valueOf(Math.round(value)), isLeft ? x - 4 * density : x + 4 * density,
                    py(value) + 4 * density, textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float density) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        Entry first = entries.get(0);
        path.moveTo(px(first.getX()), py(first.getY()));
        for (int i = 1; i < entries.size(); i++) {
            Entry prev = entries.get(i - 1);
            Entry e = entries.get(i);
            // Control points sit at the middle x, where the library's cubic mode shapes the curve
            // by the set's cubic intensity.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float cx = (px(prev.getX()) + px(e.getX())) / 2;
                path.cubicTo(cx, py(prev.getY()), cx, py(e.getY()), px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        Drawable drawable = set.getFillDrawable();
        // No fill is drawn without a drawable; the library then fills with the set's fill colour.
        if (set.isDrawFilledEnabled() && drawable != null) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), bottom);
            fill.lineTo(px(first.getX()), bottom);
            fill.close();
            int save = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(save);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            pick(event.getX());
        }
        return true;
    }

    /**
     * Picks the point nearest in x to the touch.
     */
    private void pick(float touchX) {
        computeBounds();
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float distance = Math.abs(px(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                }
            }
        }
        // Picking the shown point again keeps it, while the library clears a re-tapped highlight
        // and calls onNothingSelected, which this stub never calls.
        if (best == highlightedEntry) {
            return;
        }
        highlightedEntry = best;
        Highlight highlight = new Highlight();
        if (marker != null) {
            marker.refreshContent(best, highlight);
        }
        if (selectedListener != null) {
            selectedListener.onValueSelected(best, highlight);
        }
        invalidate();
    }
}
