/*
 * Top level of the city file: the cities sit in data, then in each Data's list.
 */
package com.dy.gt.bean.area;

import java.util.List;

/**
 * A site's city file (ct/<gid>.txt): {"data":[{"list":[{"id":"1080100","city":"北京","groupname":"B"}]}]}.
 */
public class CityDataBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

}
