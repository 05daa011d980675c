/*
 * Response envelope for an average-price request: an integer status code, result and row count, a
 * message, and a Data payload, each exposed through plain accessors. Unset int fields default to 0
 * and the others to null.
 */
package com.dy.gt.bean.avg;

public class AvgBean {

    private int statuscode;
    private int result;
    private int rowcount;
    private String msg;
    private Data data;

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public void setRowcount(int rowcount) {
        this.rowcount = rowcount;
    }

    public int getRowcount() {
        return rowcount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

}
