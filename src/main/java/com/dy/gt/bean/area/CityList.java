/*
 * Read-only city entry. All three fields are strings, including id, which the avg CityRootBean
 * holds as an int.
 */
package com.dy.gt.bean.area;

/**
 * One city of a site, with the letter group it is listed under.
 */
public class CityList {

    private String id;
    private String city;
    private String groupname;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getGroupname() {
        return groupname;
    }

}
