/*
 * Groups a list of AverVo rows under one name with an int mtype tag; mtype defaults to 0, and the
 * list stays null until it is set.
 */
package com.dy.gt.bean.avg;

import java.util.List;

public class MainAver{

    private String name;
    private int mtype;
    private List<AverVo> averVoList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AverVo> getAverVoList() {
        return averVoList;
    }

    public void setAverVoList(List<AverVo> averVoList) {
        this.averVoList = averVoList;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }
}
