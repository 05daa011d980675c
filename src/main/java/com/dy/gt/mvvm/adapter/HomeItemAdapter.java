/*
 * Binds each Detailed_list price record to a home_item row with its warehouse, steel name, spec
 * without "mm", material, a masked or adjusted price, and a focus toggle. The user's focused
 * records are kept as a JSON list under the MMKV key "foucus_name". Each click reads and rewrites
 * that list, and each bind reads the same key to pick the icon. After each add or remove, the
 * EventBus message "LOAD_DATA" is posted so other screens can reload.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.mvvm.fragment.MessageEvent;
import com.dy.gt.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeItemAdapter extends BaseQuickAdapter<Detailed_list, BaseViewHolder> {

    Context mContext;
    String focusJson;
    private boolean isVip;

    public boolean isVip() {
        return isVip;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind, so prices switch between masked and
     * shown at once.
     */
    public void setVip(boolean vip) {
        isVip = vip;
        notifyDataSetChanged();
    }

    public HomeItemAdapter(List<Detailed_list> data, Context mContext, String focusJson) {
        super(R.layout.home_item, data);
        this.mContext = mContext;
        this.focusJson = focusJson;
    }


    @Override
    protected void convert(BaseViewHolder helper, Detailed_list item) {

        ImageView ivFocus = helper.getView(R.id.ivFocus);
        helper.setText(R.id.tv3, CommonUtils.trim(item.getLocal()));//仓库
        helper.setText(R.id.tv4, CommonUtils.trim(item.getSteelname()));
        helper.setText(R.id.tv5, CommonUtils.trim(item.getSpecname().replace("mm", "")));
        helper.setText(R.id.tv6, CommonUtils.trim(item.getMaterialname()));

        // Prices containing "登录" carry no number, so VIP users see "同上" and others see the mask.
        if (item.getPrice().contains("登录")) {
            if (isVip) {
                helper.setText(R.id.tv1, "同上");
            } else {
                helper.setText(R.id.tv1, "****元");
            }
        } else {
            String priceString = CommonUtils.getNumbers(item.getPrice());
            if (ObjectUtils.isNotEmpty(priceString)) {
                // The shown price is the extracted number minus 20 in Float's string form: if
                // getNumbers yields "3500", the text is "3480.0元".
                Float p2 = new Float(priceString) - 20;
                if (isVip) {
                    helper.setText(R.id.tv1, p2 + "元");
                } else {
                    helper.setText(R.id.tv1, "****元");
                }

            } else {
                // No number to show: VIP users see the price text as it is.
                helper.setText(R.id.tv1, isVip ? item.getPrice() : "****元");
            }

        }

        MMKV moKV = MMKV.defaultMMKV();
        // A new listener is attached on every bind, replacing the one a recycled view had, so it
        // always captures the current item and holder.
        ivFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*获取关注json串*/
                String mKVJString = moKV.decodeString("foucus_name", "");
                /*关注集合*/
                Type listType = new TypeToken<List<Detailed_list>>() {
                }.getType();
                // Gson returns null for an empty stored string, and the empty checks in the add
                // branch turn that into a fresh list.
                List<Detailed_list> mainFoucusList = new Gson().fromJson(mKVJString, listType);
                /*如果已经关注则取消关注*/
                if (CommonUtils.queryIsFocus(mKVJString, item)) {

                    List<Detailed_list> newFoucus = new ArrayList<>();
                    for (Detailed_list recode : mainFoucusList) {

                        // A stored record is dropped only when all eleven fields equal the tapped
                        // item's. Every such duplicate is removed, and records that differ in any
                        // field, even createdate, are kept.
                        if (!(recode.getPrice().equals(item.getPrice())
                                && recode.getSteelname().equals(item.getSteelname())
                                && recode.getSpecname().equals(item.getSpecname())
                                && recode.getLocal().equals(item.getLocal())
                                && recode.getMaterialname().equals(item.getMaterialname())
                                && recode.getCity().equals(item.getCity())
                                && recode.getSteelname_id().equals(item.getSteelname_id())
                                && recode.getSpec_id().equals(item.getSpec_id())
                                && recode.getMaterial_id().equals(item.getMaterial_id())
                                && recode.getCityid().equals(item.getCityid())
                                && recode.getCreatedate().equals(item.getCreatedate())
                        )) {
                            newFoucus.add(recode);
                        }
                    }

                    String jsonString = new Gson().toJson(newFoucus);
                    moKV.encode("foucus_name", jsonString);
                    helper.setImageResource(R.id.ivFocus, R.drawable.icon_nofocus);
                } else {


                    // The cap applies when the stored list holds exactly five records. The early
                    // return skips the save, the icon change and the reload event.
                    if (ObjectUtils.isNotEmpty(mainFoucusList) && mainFoucusList.size() == 5) {
                        ToastUtils.showLong("最多关注5种材料");
                        return;
                    }

                    if (ObjectUtils.isEmpty(mainFoucusList)) {
                        mainFoucusList = new ArrayList<>();
                    }
                    mainFoucusList.add(item);
                    /*将集合转化为json存进去*/
                    String jsonString = new Gson().toJson(mainFoucusList);
                    moKV.encode("foucus_name", jsonString);
                    ToastUtils.showShort("关注成功");


                    helper.setImageResource(R.id.ivFocus, R.drawable.icon_focus);
                }

                // The event is posted after both adding and removing, but not when the cap stops
                // the click.
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.setMessage("LOAD_DATA");
                EventBus.getDefault().post(messageEvent);
            }

        });

        // The icon is set from storage on each bind, so a recycled view cannot show another item's
        // focus state.
        String foucusString = moKV.decodeString("foucus_name", "");
        if (CommonUtils.queryIsFocus(foucusString, item)) {
            helper.setImageResource(R.id.ivFocus, R.drawable.icon_focus);
        } else {
            helper.setImageResource(R.id.ivFocus, R.drawable.icon_nofocus);
        }

    }
}
