package com.EldaLio.api.dao;

/**
 * One gift bag of a list: name, description and end time.
 */
public class GiftBag {

    private String name;
    private String description;
    private String endTime;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }
}
