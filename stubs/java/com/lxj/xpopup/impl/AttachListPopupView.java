/*
 * Stand-in for com.lxj.xpopup.impl.AttachListPopupView (XPopup), which no registry serves: the list
 * XPopup.Builder.asAttachList shows under its anchor view (atView); a tap on an entry reports it to
 * the OnSelectListener and closes the list.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {

    private final String[] data;
    private final OnSelectListener selectListener;

    /**
     * The app passes no icons (iconIds null).
     */
    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
        // Icons are dropped even when given, unlike XPopup, which shows each icon beside its
        // entry.
        super(context);
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                selectListener.onSelect(position, data[position]);
                dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        scrollView.addView(list);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * .5f);
    }

    /**
     * Under the anchor view: left-aligned with it, or centred on it with isCenterHorizontal.
     */
    @Override
    protected void applyWindowLayout(Window window) {
        View anchor = popupInfo.atView;
        int width = popupInfo.popupWidth > 0 ? popupInfo.popupWidth : anchor.getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        lp.x = location[0];
        if (popupInfo.isCenterHorizontal) {
            lp.x = Math.max(0, location[0] + anchor.getWidth() / 2 - width / 2);
        }
        // Always opens directly below the anchor, unlike XPopup's attach popups, which open above
        // it when the space below is too small.
        lp.y = location[1] + anchor.getHeight();
        window.setAttributes(lp);
    }
}
