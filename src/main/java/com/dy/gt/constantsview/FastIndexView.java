/*
 * Splits its height into 27 equal cells, one per letter, and maps the touch's y to a cell.
 * touchIndex stops repeated callbacks for the same cell and marks the letter that is drawn in
 * bold. It returns to -1 when the touch ends.
 */
package com.dy.gt.constantsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter bar ("#" then A to Z). Touching or sliding over it reports the letter under the
 * finger, once each time the letter changes.
 */
public class FastIndexView extends View {

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectedListener listener;
    /**
     * -1 means no finger is down; any other value is the last reported cell.
     */
    private int touchIndex = -1;

    public FastIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Offset that centres a glyph vertically in a cell, added to the top of each cell.
        float baseline = cellHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setFakeBoldText(i == touchIndex);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 540 gives 20px cells, so y 45 maps to index 2, "B". A y
                // above or below the view clamps to "#" or "Z", so moves outside it still report.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != touchIndex) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onLetterSelected(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consumes down and move so that later move and up events keep coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that the same letter is reported again on the next touch.
                touchIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
