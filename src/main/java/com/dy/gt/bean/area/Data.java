/*
 * Wraps one list of cities from the city file; there is no setter.
 */
package com.dy.gt.bean.area;

import java.util.List;

public class Data {

    private List<CityList> list;

    public List<CityList> getList() {
        return list;
    }

}
