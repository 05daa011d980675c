/*
 * Shows VipType plans in a RecyclerView using pay_item rows with the name, price, struck-through
 * original price and a hint chosen from the name. Every item view uses this adapter as its click
 * listener. The bound position is kept in the view's tag and passed to the registered
 * OnItemClickListener on a tap.
 */
package com.dy.gt.mvvm.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.dy.gt.R;
import com.dy.gt.bean.VipType;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener = null;
    private List<VipType> mData;
    private Activity activity ;

    public PayTypeAdapter(List<VipType> datas,Activity activity){
        this.mData = datas;
        this. activity = activity;
    }

    public List<VipType> getmData() {
        return mData;
    }

    /**
     * This replaces the list reference without notifying, so the caller must trigger a refresh.
     */
    public void setmData(List<VipType> mData) {
        this.mData = mData;
    }

    /**
     * items must be a different list from mData, because mData is cleared before items are copied
     * in. The whole list is then redrawn.
     */
    public void reload(List<VipType> items) {
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_item,parent,false);
        // Registering the listener once at creation is enough, because the position is read from
        // the tag at click time instead of being captured here.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).setData(position);
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored. The tag holds the Integer stored at bind
        // time, and the cast unboxes it.
        if (ObjectUtils.isNotEmpty(mOnItemClickListener)){
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int)v.getTag());
        }

    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_money;
        TextView tv_vip_name;
        TextView ac_vip_old_tv ;
        TextView item_vip_hint;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_vip_name = itemView.findViewById(R.id.tv_vip_name);
            ac_vip_old_tv = itemView.findViewById(R.id.ac_vip_old_tv3);
            item_vip_hint = itemView.findViewById(R.id.item_vip_hint);
        }
        public void setData(int position){

            // setFlags replaces the paint's whole flag set with only the strike-through flag
            // instead of adding it to the existing flags.
            ac_vip_old_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
          VipType type = mData.get(position);
            tv_vip_name.setText(type.getName());
            tv_money.setText(type.getMoney());
            ac_vip_old_tv.setText("原价"+type.getRemark1()+"元");
            // The checks run in order and the first match wins, so a name containing both "年" and
            // "月" gets "限时特价". A name matching none keeps the default, which is the same text as
            // the "终" case.
            String hint = "新用户专享";
            if (type.getName().contains("终")) {
                hint = "新用户专享";
            } else if (type.getName().contains("年")) {
                hint = "限时特价";
            }   else if (type.getName().contains("月")) {
                hint = "单月体验";
            } else if (type.getName().contains("天")) {
                hint = "特惠试用";
            }
            item_vip_hint.setText(hint);

        }
    }

}
