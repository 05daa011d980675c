/*
 * Shared wrapper: one shape serves all four lists, and each entry is a text id and a name.
 */
package com.dy.gt.bean.mill;

import java.util.List;

/**
 * The price service's lists of mills, names, specs and materials: {"data":[{"id":"..","name":".."}]}.
 */
public class MillBean {

    private List<MillData> data;

    public List<MillData> getData() {
        return data;
    }

}
