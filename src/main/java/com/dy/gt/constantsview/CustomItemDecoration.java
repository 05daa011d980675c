/*
 * Reserves a gap above each group of a RecyclerView and paints a titled band in it. Both passes
 * find where a group starts by walking back through the callback's ids, so a group must be
 * contiguous; a group split by another item shows two titles. onDraw paints under the items, into
 * the gap that getItemOffsets left.
 */
package com.dy.gt.constantsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a title bar above each group of a list or grid. The callback names each position's group;
 * a new group starts where the group id changes. In a grid every item of a group's first row gets
 * the space, and the title is drawn across the whole width above the group's first item.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    public interface TitleDecorationCallback {
        String getGroupId(int position);

        String getGroupName(int position);
    }

    private final TitleDecorationCallback callback;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int titleHeight;
    private final int textPadding;

    public CustomItemDecoration(Context context, TitleDecorationCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // 30dp and 12dp in pixels; e.g. density 3 gives 90 and 36, and the cast truncates any
        // fraction.
        titleHeight = (int) (30 * density);
        textPadding = (int) (12 * density);
        backgroundPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    /**
     * Walks backwards while the previous id equals this one, so each call costs up to the group's
     * length. Example: ids A,A,B,B,B at position 4 return 2.
     */
    private int groupStart(int position) {
        String groupId = callback.getGroupId(position);
        int start = position;
        while (start > 0 && equal(callback.getGroupId(start - 1), groupId)) {
            start--;
        }
        return start;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The group's first spanCount items get the gap, so a whole grid row is pushed down
        // evenly. Example: span 3 with a group from 4 gives positions 4 to 6 titleHeight and 7
        // nothing; under a linear manager only 4 gets it.
        if (position - groupStart(position) < spanCount(parent)) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The band spans the padded width rather than the child's width, so one band covers a
        // whole grid row.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only a group's first item draws; the band's full width covers the gaps of its row
            // neighbours.
            if (position == RecyclerView.NO_POSITION || groupStart(position) != position) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band sits directly above the child's top margin, inside the gap from
            // getItemOffsets.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - titleHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            String name = callback.getGroupName(position);
            if (name != null) {
                // Centres the text: ascent is negative, so subtracting half of ascent plus descent
                // from the band's middle centres the glyphs.
                float baseline = top + titleHeight / 2f - (metrics.ascent + metrics.descent) / 2;
                c.drawText(name, left + textPadding, baseline, textPaint);
            }
        }
    }
}
