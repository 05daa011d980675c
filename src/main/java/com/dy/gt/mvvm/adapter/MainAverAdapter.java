/*
 * Binds each MainAver group to a main_aver_item row with a title and a nested vertical list of its
 * AverVo entries, which AverageAdapter renders.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.avg.MainAver;

import java.util.List;

public class MainAverAdapter extends BaseQuickAdapter<MainAver, BaseViewHolder> {

    Context mContext;

    public MainAverAdapter(List<MainAver> data, Context mContext) {
        super(R.layout.main_aver_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, MainAver item) {

        // Only the word "价格" is stripped from the group name to form the title.
        helper.setText(R.id.tvTitle, item.getName().replace("价格",""));
        RecyclerView rv = helper.getView(R.id.mainRv);

        // A new AverageAdapter and layout manager are made on every bind, so a recycled row always
        // shows the current group's entries.
        AverageAdapter averageAdapter = new AverageAdapter(item.getAverVoList(), mContext);
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(averageAdapter);

    }
}
