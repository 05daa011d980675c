/*
 * Binds each IndexBean to a home_avervo_item row that holds two alternative layouts, llTop and
 * llNormal, and shows one of them according to the item's type. The percent string is parsed once
 * for the colour decision. When its magnitude exceeds 10, the item's percent and value are
 * overwritten with a placeholder before either layout is filled.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.IndexBean;
import com.dy.gt.utils.CommonUtils;

import java.util.List;

public class HomeAverAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {

    Context mContext;

    public HomeAverAdapter(List<IndexBean> data, Context mContext) {
        super(R.layout.home_avervo_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexBean item) {

        LinearLayout llNormal = helper.getView(R.id.llNormal);
        LinearLayout llTop = helper.getView(R.id.llTop);

        // This is parsed before the overwrite below, so colour and sign still follow the original
        // number: "-12" keeps percent at -12 while the shown text becomes "NaNN%" in green.
        Float percent = 0f;
        if (CommonUtils.isNumeric(item.getPercent())){
             percent = Float.parseFloat(item.getPercent());
        }

        try {
            Float aFloat = Math.abs(CommonUtils.isNumeric(item.getPercent())?Float.parseFloat(item.getPercent()):0f);
            if (aFloat>10){
                // This changes the bean held in the adapter's list, so the placeholder stays for
                // later binds of the same item.
                item.setPercent("NaNN");
                item.setValue("NaNN");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A type of "--" selects the top layout and any other type uses the normal one. Each
        // branch hides the other layout because rows are recycled.
        if (item.getType().equals("--")){
            /*显示上面那个布局*/
            llNormal.setVisibility(View.GONE);
            llTop.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvName1, item.getName());
            helper.setText(R.id.tvIndex1, item.getValue());
            // Positive values get red_dark and a "+" prefix, zero or negative values get green,
            // and an empty or "-" percent is shown as it is in gray.
            if (ObjectUtils.isNotEmpty(item.getPercent()) && !"-".equals(item.getPercent())) {
                if (percent > 0) {
                    helper.setTextColor(R.id.tvRate1, mContext.getResources().getColor(R.color.red_dark));
                    helper.setText(R.id.tvRate1, "+" + item.getPercent() + "%");
                } else {
                    helper.setTextColor(R.id.tvRate1, mContext.getResources().getColor(R.color.green));
                    helper.setText(R.id.tvRate1, item.getPercent() + "%");
                }
            } else {
                helper.setTextColor(R.id.tvRate1, mContext.getResources().getColor(R.color.gray));
                helper.setText(R.id.tvRate1, item.getPercent());
            }
        }else {
            llNormal.setVisibility(View.VISIBLE);
            llTop.setVisibility(View.GONE);
            // The longer phrase is replaced first, so "今日综合指数" becomes "综合" instead of being
            // caught by the second replace.
            helper.setText(R.id.tvName, item.getName().replace("今日综合指数", "综合").replace("指数", "均价"));
            helper.setText(R.id.tvIndex,item.getValue());
            if (ObjectUtils.isNotEmpty(item.getPercent()) && !"-".equals(item.getPercent())) {
                if (percent > 0) {
                    helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.red_dark));
                    helper.setText(R.id.tvRate, "+" + item.getPercent() + "%");
                } else {
                    helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.green));
                    helper.setText(R.id.tvRate, item.getPercent() + "%");
                }
            } else {
                helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.gray));
                helper.setText(R.id.tvRate, item.getPercent());
            }
        }


    }
}
