/*
 * Read-only day row; date and prices are strings, so any numeric use needs a parse.
 */
package com.dy.gt.bean.avg;

import java.util.List;

/**
 * One day's prices (date as MM-dd), one entry per city of Data.cityList.
 */
public class PriceDetailList {

    private String date;
    private List<String> priceList;

    public String getDate() {
        return date;
    }

    public List<String> getPriceList() {
        return priceList;
    }

}
