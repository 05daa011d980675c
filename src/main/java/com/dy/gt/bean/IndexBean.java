/*
 * Plain holder for one index card. Every field, value and percent included, is kept as text, so
 * callers must parse them before doing any arithmetic.
 */
package com.dy.gt.bean;

/**
 * Home index card: {"name":"卷板指数","value":"4100.00","percent":"2.50","type":"32"}.
 */
public class IndexBean {

    private String name;
    private String value;
    private String percent;
    /**
     * Kept as text like the other fields.
     */
    private String type;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

}
