/*
 * Holds one priced item for display: its name, the current date and price, and the previous date
 * and price, all stored as given, without trimming, through plain accessors.
 */
package com.dy.gt.bean.avg;

public class AverVo {

    private String name;
    /**
     * The date and price fields come in pairs: currdates goes with currprice, and yesterday with
     * yesterdayprice.
     */
    private String currdates;
    private String currprice;
    private String yesterday;
    private String yesterdayprice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrdates() {
        return currdates;
    }

    public void setCurrdates(String currdates) {
        this.currdates = currdates;
    }

    public String getCurrprice() {
        return currprice;
    }

    public void setCurrprice(String currprice) {
        this.currprice = currprice;
    }

    public String getYesterday() {
        return yesterday;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public String getYesterdayprice() {
        return yesterdayprice;
    }

    public void setYesterdayprice(String yesterdayprice) {
        this.yesterdayprice = yesterdayprice;
    }

}
