/*
 * Holds only a numeric city id, as an int, for the price data's city order.
 */
package com.dy.gt.bean.avg;

public class CityList {

    private int cityId;

    public int getCityId() {
        return cityId;
    }

}
