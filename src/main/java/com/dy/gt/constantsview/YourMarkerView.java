/*
 * Chart marker that maps a point's x back to a timestamp through the shared timeList and shows it
 * with the price.
 */
package com.dy.gt.constantsview;

import android.content.Context;
import android.widget.TextView;

import com.dy.gt.R;
import com.dy.gt.utils.DateUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * The price chart's marker: the date of the touched point (its x is an index into timeList) and
 * its price, in the layout's tvContent.
 */
public class YourMarkerView extends MarkerView {

    private final TextView tvContent;
    private final List<Long> timeList;

    public YourMarkerView(Context context, int layoutResource, List<Long> timeList) {
        super(context, layoutResource);
        this.timeList = timeList;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is a float index and the cast truncates, so x 2.7 reads timeList entry 2.
        int index = (int) e.getX();
        // Out-of-range indexes show an empty date instead of throwing.
        String date = index >= 0 && index < timeList.size() ? DateUtil.getString(timeList.get(index), "MM-dd") : "";
        tvContent.setText(date + "\n" + e.getY() + "元");
        // super.refreshContent runs after the text is set, so the marker is measured with the new
        // content.
        super.refreshContent(e, highlight);
    }
}
