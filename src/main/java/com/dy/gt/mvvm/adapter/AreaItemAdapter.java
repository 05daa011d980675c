/*
 * Binds each CityList to an area_item row, showing its city name and always clearing the province
 * text so a recycled row keeps no earlier value.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.area.CityList;

import java.util.List;

public class AreaItemAdapter extends BaseQuickAdapter<CityList, BaseViewHolder> {

    Context mContext;

    public AreaItemAdapter(List<CityList> data, Context mContext) {
        super(R.layout.area_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CityList item) {
        helper.setText(R.id.tvCity, item.getCity());
        helper.setText(R.id.tvProvince,"");
    }
}
