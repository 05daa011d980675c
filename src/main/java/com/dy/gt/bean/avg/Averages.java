/*
 * Serializable record of an average-price entry with an id, a type, a date string, a json text
 * payload and two remarks. Every String setter trims surrounding whitespace and passes null
 * through, so setType(" a ") stores "a". The id is stored unchanged and may be null.
 */
package com.dy.gt.bean.avg;

import java.io.Serializable;

/**
 * 均价
 */
public class Averages implements Serializable{

	private static final long serialVersionUID = 1L;

    private Integer id;

    private String type;

    private String currdate;

    /**
     * The payload is kept as raw text; nothing in this class parses it.
     */
    private String json;

    private String remark;

    private String remark2;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? null : type.trim();
    }

    public String getCurrdate() {
        return currdate;
    }

    public void setCurrdate(String currdate) {
        this.currdate = currdate == null ? null : currdate.trim();
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json == null ? null : json.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2 == null ? null : remark2.trim();
    }
}
