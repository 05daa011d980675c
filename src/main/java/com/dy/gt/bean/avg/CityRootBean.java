/*
 * Read-only; cityId is an int here, while the area CityList keeps its id as a String.
 */
package com.dy.gt.bean.avg;

/**
 * A city of the average-price menu: {"cityId":1080100,"cityName":"北京"}.
 */
public class CityRootBean {

    private int cityId;
    private String cityName;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

}
