/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart), which no registry
 * serves. A plain renderer written from DetailFragment: it keeps the data, axes, legend,
 * description, marker and listener it is given (each has a getter) and draws the lines plainly:
 * axis lines, labels from the axis formatters, the line (straight or smooth), its fill, circles and
 * values as the data set asks. A touch picks the point nearest in x: the marker is filled and
 * drawn there and the listener is told.
 */
package com.github.mikephil.charting.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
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
    private IMarker marker;
    private OnChartValueSelectedListener selectedListener;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private Highlight highlighted;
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

    public LineChart(Context context) {
        this(context, null);
    }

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
        this.highlighted = null;
        this.highlightedEntry = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return selectedListener;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return drawGridBackground;
    }

    /**
     * The picked point, or null.
     */
    public Highlight getHighlighted() {
        return highlighted;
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
        bottom = getHeight() - getPaddingBottom() - (legend.isEnabled() ? 40 * density : 24 * density);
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
        if (!hasEntries() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        computeBounds();
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawXAxis(canvas, density);
        drawYAxis(canvas, axisLeft, left, density, true);
        drawYAxis(canvas, axisRight, right, density, false);

        List<LineDataSet> sets = data.getDataSets();
        for (LineDataSet set : sets) {
            drawDataSet(canvas, set, density);
        }
        drawLegend(canvas, density);

        if (highlighted != null && highlightedEntry != null) {
            LineDataSet set = highlighted.getDataSetIndex() < sets.size() ? sets.get(highlighted.getDataSetIndex()) : null;
            float hx = px(highlightedEntry.getX());
            float hy = py(highlightedEntry.getY());
            if (set != null && set.isHighlightEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(set.getHighLightColor());
                canvas.drawLine(hx, top, hx, bottom, paint);
            }
            if (marker != null) {
                marker.draw(canvas, hx, hy);
            }
        }
    }

    private void drawXAxis(Canvas canvas, float density) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getAxisLineColor());
        paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
        canvas.drawLine(left, bottom, right, bottom, paint);

        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        int steps = (int) Math.floor((xMax - xMin) / granularity) + 1;
        int stride = Math.max(1, (int) Math.ceil(steps / (double) Math.max(1, xAxis.getLabelCount())));
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < steps; i += stride) {
            float value = xMin + i * granularity;
            float x = px(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(density / 2);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            canvas.drawText(xAxis.getFormattedLabel(value), x, bottom + 14 * density, textPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, float density, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(axis.getAxisLineWidth() * density);
        canvas.drawLine(x, top, x, bottom, paint);
        int count = Math.max(2, axis.getLabelCount());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(density / 2);
                canvas.drawLine(left, y, right, y, paint);
            }
            String label = axis.getValueFormatter() != null ? axis.getFormattedLabel(value)
                    : String.valueOf(Math.round(value));
            canvas.drawText(label, isLeft ? x - 4 * density : x + 4 * density, y + 4 * density, textPaint);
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
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float cx = (px(prev.getX()) + px(e.getX())) / 2;
                path.cubicTo(cx, py(prev.getY()), cx, py(e.getY()), px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), bottom);
            fill.lineTo(px(first.getX()), bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int save = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(save);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);

        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                canvas.drawCircle(px(e.getX()), py(e.getY()), 4 * density, paint);
            }
        }
        if (set.isDrawValuesEnabled()) {
            textPaint.setColor(set.getColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                String text = set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(e.getY())
                        : String.valueOf(e.getY());
                canvas.drawText(text, px(e.getX()), py(e.getY()) - 6 * density, textPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float density) {
        if (!legend.isEnabled()) {
            return;
        }
        float x = left;
        float y = getHeight() - getPaddingBottom() - 8 * density;
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (LineDataSet set : data.getDataSets()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor());
            canvas.drawLine(x, y - 4 * density, x + 16 * density, y - 4 * density, paint);
            x += 20 * density;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, textPaint);
            x += textPaint.measureText(label) + 12 * density;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    pick(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                pick(event.getX());
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Picks the point nearest in x to the touch, among lines that allow highlighting.
     */
    private void pick(float touchX) {
        computeBounds();
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isHighlightEnabled()) {
                continue;
            }
            for (Entry e : sets.get(i).getEntries()) {
                float distance = Math.abs(px(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                    bestSet = i;
                }
            }
        }
        if (best == null) {
            if (highlighted != null) {
                highlighted = null;
                highlightedEntry = null;
                if (selectedListener != null) {
                    selectedListener.onNothingSelected();
                }
                invalidate();
            }
            return;
        }
        if (best == highlightedEntry) {
            return;
        }
        highlightedEntry = best;
        highlighted = new Highlight(best.getX(), best.getY(), bestSet);
        if (marker != null) {
            marker.refreshContent(best, highlighted);
        }
        if (selectedListener != null) {
            selectedListener.onValueSelected(best, highlighted);
        }
        invalidate();
    }
}
