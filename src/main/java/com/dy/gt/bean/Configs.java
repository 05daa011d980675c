/*
 * Read-only holder for one config value; nothing in the class sets cValue.
 */
package com.dy.gt.bean;

/**
 * One row of the app server's config/query: the value stored under a key.
 */
public class Configs {

    private String cValue;

    public String getcValue() {
        return cValue;
    }

}
