/*
 * Read-only id and name pair; both are strings.
 */
package com.dy.gt.bean.mill;

public class MillData {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
