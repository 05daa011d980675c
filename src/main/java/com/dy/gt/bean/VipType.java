/*
 * Serializable bean for a membership type with an id, name, money, info, state and two remark
 * strings. Each String setter trims surrounding whitespace and passes null through, so setMoney("
 * 30 ") stores "30". The Integer fields are stored unchanged and may be null. toString lists every
 * field and quotes the string ones.
 */
package com.dy.gt.bean;

import java.io.Serializable;

public class VipType implements Serializable{


	/**
	 * A fixed serial version keeps serialized instances compatible as long as the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

    private Integer id;

    private String name;

    /**
     * Money is held as text rather than a number, so any arithmetic on it needs parsing first.
     */
    private String money;

    private String info;

    /**
     * 类型
     */
    private Integer state;

    private String remark;

    private String remark1;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money == null ? null : money.trim();
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info == null ? null : info.trim();
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1 == null ? null : remark1.trim();
    }

    @Override
    public String toString() {
        return "VipType{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", money='" + money + '\'' +
                ", info='" + info + '\'' +
                ", state=" + state +
                ", remark='" + remark + '\'' +
                ", remark1='" + remark1 + '\'' +
                '}';
    }
}
