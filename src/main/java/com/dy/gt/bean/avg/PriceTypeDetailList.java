/*
 * One product type's price history: a title plus its day rows, each row a date with one price per
 * city.
 */
package com.dy.gt.bean.avg;

import java.util.List;

public class PriceTypeDetailList {

    private String title;
    private List<PriceDetailList> priceDetailList;

    public String getTitle() {
        return title;
    }

    public List<PriceDetailList> getPriceDetailList() {
        return priceDetailList;
    }

}
