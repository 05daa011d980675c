/*
 * Plain bean carrying one weekday string through a getter and setter.
 */
package com.dy.gt.bean;

public class WorkBean {

    private String weekday;

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getWeekday() {
        return weekday;
    }

}
