/*
 * Binds each GtName to a gname_item row and styles the name and its QMUI container by the item's
 * selected flag: selected rows get app_def text on white, others get black text on line_color.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.GtName;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.List;

public class GnameItemAdapter extends BaseQuickAdapter<GtName, BaseViewHolder> {

    Context mContext;

    public GnameItemAdapter(List<GtName> data, Context mContext) {
        super(R.layout.gname_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, GtName item) {
        helper.setText(R.id.tvName, item.getName());
        QMUILinearLayout qll = helper.getView(R.id.qmuiLayout);
        // Both branches set the text and background colours, so a recycled row never keeps the
        // other state's styling.
        if (item.isSelected()) {
            helper.setTextColor(R.id.tvName, mContext.getResources().getColor(R.color.app_def));
            qll.setBackgroundColor(Color.WHITE);
        } else {
            helper.setTextColor(R.id.tvName, Color.BLACK);
            qll.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
        }
    }
}
