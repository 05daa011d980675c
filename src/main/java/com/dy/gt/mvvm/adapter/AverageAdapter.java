/*
 * Binds each AverVo to an avervo_item row with its name, today's and yesterday's prices and dates,
 * and a change label. Blank prices and dates get fallbacks first. CommonUtils.isNumeric gates the
 * arrow and colour, and the stricter local isNumeric gates the percentage, so the percentage needs
 * both prices to be plain digit strings.
 */
package com.dy.gt.mvvm.adapter;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dy.gt.R;
import com.dy.gt.bean.avg.AverVo;
import com.dy.gt.utils.CommonUtils;
import com.dy.gt.utils.DateUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AverageAdapter extends BaseQuickAdapter<AverVo, BaseViewHolder> {

    Context mContext;

    public AverageAdapter(List<AverVo> data, Context mContext) {
        super(R.layout.avervo_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, AverVo item) {

        String price = item.getCurrprice();
        if (StringUtils.isBlank(price)) {
            price = "未更新";
        }
        String date = item.getCurrdates();
        if (StringUtils.isBlank(date)) {
            date = DateUtil.getDate8(System.currentTimeMillis(), "MM-dd");
        }
        helper.setText(R.id.tvName, item.getName());
        // Every hyphen in the price is replaced by the fallback label, not only a lone "-".
        helper.setText(R.id.tvCurrprice, price.replace("-", "未更新"));
        helper.setText(R.id.tvYesterdayprice, item.getYesterdayprice());
        helper.setText(R.id.tvCurrdates, date);
        helper.setText(R.id.tvYesterday, item.getYesterday());
        String rate = "";

        // Rises, equal prices and prices that fail the check all use red_dark, and only a fall
        // uses green_backup. For example, 95 against 100 gives "↓：" in green.
        if (!CommonUtils.isNumeric(item.getCurrprice())
                || !CommonUtils.isNumeric(item.getYesterdayprice())) {
            helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.red_dark));
            rate = "";
        } else if (Double.parseDouble(item.getCurrprice()) > Double.parseDouble(item.getYesterdayprice())) {
            helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.red_dark));
            rate = "↑：";
        } else if (Double.parseDouble(item.getCurrprice()) < Double.parseDouble(item.getYesterdayprice())) {
            helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.green_backup));
            rate = "↓：";
        } else {
            helper.setTextColor(R.id.tvRate, mContext.getResources().getColor(R.color.red_dark));
            rate = "-：";
        }
        // The percent text is written only when both prices pass the digits-only check below;
        // otherwise it is cleared. Example: 110 against 100 gives "↑：10.00%".
        if (isNumeric(item.getCurrprice()) && isNumeric(item.getYesterdayprice())) {
            // A yesterday price of "0" passes the digit check, so the division gives Infinity, or
            // NaN when both are 0, and the format prints that.
            helper.setText(R.id.tvRate, rate + String.format("%.2f", (Double.parseDouble(item.getCurrprice()) - Double.parseDouble(item.getYesterdayprice())) * 100 / Double.parseDouble(item.getYesterdayprice())) + "%");
        } else {
            helper.setText(R.id.tvRate, "");
        }
    }

    /**
     * Accepts only non-empty strings made entirely of digits, scanning from the last character
     * back, so a sign or decimal point fails and "-3" and "12.5" return false.
     */
    public static boolean isNumeric(String str) {
     if (ObjectUtils.isEmpty(str)){
         return false;
     }
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
