/*
 * Holds fixed app-wide values; each holiday entry is a zero-padded MM-dd string with no year.
 */
package com.dy.gt;

public class Constants {

    /**
     * Public holidays that fall on the same MM-dd every year (元旦, 劳动节, 国庆节). Holidays that
     * follow the lunar calendar move every year and are kept as full dates in CommonUtils' day list.
     */
    public static final String[] holiday = {"01-01", "05-01", "05-02", "10-01", "10-02", "10-03"};

}
