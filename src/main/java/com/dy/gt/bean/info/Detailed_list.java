/*
 * Price row usable as a LitePal table row, a Serializable extra or JSON. Every data field is a
 * string, ids included, and price is the only data field with a setter.
 */
package com.dy.gt.bean.info;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One price row: kept in LitePal for the home filters, passed to the detail screen and stored as
 * JSON among the followed items. showDel only marks the delete icon of the followed list.
 */
public class Detailed_list extends LitePalSupport implements Serializable {

    /**
     * A fixed version id keeps serialised copies readable after the class changes, as long as
     * those changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String price;
    private String steelname;
    private String specname;
    private String local;
    private String materialname;
    private String city;
    private String steelname_id;
    private String spec_id;
    private String material_id;
    private String cityid;
    private String createdate;
    /**
     * A plain field, so it is stored and serialised with the price data even though it only drives
     * the delete icon.
     */
    private boolean showDel;

    /**
     * Lets a row's price be replaced in place; the other data fields keep their loaded values.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getSteelname() {
        return steelname;
    }

    public String getSpecname() {
        return specname;
    }

    public String getLocal() {
        return local;
    }

    public String getMaterialname() {
        return materialname;
    }

    public String getCity() {
        return city;
    }

    public String getSteelname_id() {
        return steelname_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    public boolean isShowDel() {
        return showDel;
    }

}
