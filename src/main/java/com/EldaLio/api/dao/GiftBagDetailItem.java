/*
 * Key and value are set once by the constructor and only read through getters afterwards, since
 * there are no setters.
 */
package com.EldaLio.api.dao;

/**
 * One "key=value" row of a gift's detail summary.
 */
public class GiftBagDetailItem {

    private String key;
    private String value;

    public GiftBagDetailItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
