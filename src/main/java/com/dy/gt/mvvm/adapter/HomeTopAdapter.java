/*
 * Binds each focused Detailed_list record to a top_item row showing city, warehouse, steel, spec
 * without "mm", material, and a price that is masked unless the user is VIP. A delete icon appears
 * only when the item's showDel flag is set, and it opens a confirmation dialog. Confirming removes
 * the record from the JSON list stored under the MMKV key "foucus_name" and posts the EventBus
 * message "LOAD_DATA_MAIN" so the owner can reload.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.info.Detailed_list;
import com.dy.gt.mvvm.fragment.MessageEvent;
import com.dy.gt.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeTopAdapter extends BaseQuickAdapter<Detailed_list, BaseViewHolder> {

    Context mContext;
    private boolean isVip;

    public boolean isVip() {
        return isVip;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the price masking switches at once.
     */
    public void setVip(boolean vip) {
        isVip = vip;
        notifyDataSetChanged();
    }

    public HomeTopAdapter(List<Detailed_list> data, Context mContext) {
        super(R.layout.top_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Detailed_list item) {
        String priceString = item.getPrice();
        // Prices containing "登录" or "同上" keep the default "同上". Any other price has its number
        // extracted and 20 subtracted: if getNumbers returns "3500", the row shows "3480.0元" in
        // Float's string form.
        String price = "同上";
        if (!item.getPrice().contains("登录") && !item.getPrice().contains("同上")) {
            String price1 = CommonUtils.getNumbers(item.getPrice());
            price=Float.parseFloat(price1)-20+"元";
        }
        // Non-VIP users see the fixed mask whatever the price branch produced.
        if (isVip) {
            helper.setText(R.id.tvPrice, CommonUtils.trim(price));
        } else {
            helper.setText(R.id.tvPrice, "****元");
        }
        helper.setText(R.id.tvCity, CommonUtils.trim(item.getCity()));
        helper.setText(R.id.tv3, CommonUtils.trim(item.getLocal()));//仓库
        helper.setText(R.id.tv4, CommonUtils.trim(item.getSteelname()));
        helper.setText(R.id.tv5, CommonUtils.trim(item.getSpecname().replace("mm", "")));
        helper.setText(R.id.tv6, CommonUtils.trim(item.getMaterialname()));


        ImageView delIv = helper.getView(R.id.ivDelete);

        // Visibility is set in both cases because rows are recycled.
        if (item.isShowDel()) {
            delIv.setVisibility(View.VISIBLE);
        } else {
            delIv.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it captures the row's current item.
        delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first button confirms the removal and the second only dismisses the dialog,
                // so nothing changes until the user confirms.
                MessageDialog.show("温馨提示", "是否取消关注", "确定", "关闭")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {

                                /*获取关注json串*/
                                MMKV moKV = MMKV.defaultMMKV();
                                String mKVJString = moKV.decodeString("foucus_name", "");
                                /*关注集合*/
                                Type listType = new TypeToken<List<Detailed_list>>() {
                                }.getType();
                                // Removal here needs no earlier focus check. The stored list is
                                // rebuilt without every record whose eleven compared fields all
                                // equal the item's, and the result overwrites the stored JSON.
                                List<Detailed_list> mainFoucusList = new Gson().fromJson(mKVJString, listType);
                                List<Detailed_list> newFoucus = new ArrayList<>();
                                for (Detailed_list recode : mainFoucusList) {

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

                                // The event is posted after the write, so a listener that reloads
                                // from MMKV sees the list without the removed record.
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.setMessage("LOAD_DATA_MAIN");
                                EventBus.getDefault().post(messageEvent);
                                return false;
                            }
                        })
                        .setCancelButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                baseDialog.dismiss();
                                return false;
                            }
                        });


            }
        });
    }
}
