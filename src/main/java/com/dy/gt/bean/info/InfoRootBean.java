/*
 * Read-only wrapper around the list of price rows from that answer.
 */
package com.dy.gt.bean.info;

import java.util.List;

/**
 * The price service's get_info answer.
 */
public class InfoRootBean {

    private List<Detailed_list> detailed_list;

    public List<Detailed_list> getDetailed_list() {
        return detailed_list;
    }

}
