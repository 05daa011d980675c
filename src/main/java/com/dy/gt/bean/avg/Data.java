/*
 * Read-only container of the price answer's data part.
 */
package com.dy.gt.bean.avg;

import java.util.List;

/**
 * data of a GetTodayPrice answer: the priced cities and, per product type, the price rows whose
 * priceList follows the order of cityList.
 */
public class Data {

    private List<CityList> cityList;
    /**
     * Index i of each row's priceList belongs to cityList entry i, so the two lists must have the
     * same length.
     */
    private List<PriceTypeDetailList> priceTypeDetailList;

    public List<CityList> getCityList() {
        return cityList;
    }

    public List<PriceTypeDetailList> getPriceTypeDetailList() {
        return priceTypeDetailList;
    }

}
