/*
 * Gson target for one claimed gift. The name field maps from the JSON key "gift", while the other
 * three keep their own names; all values stay strings.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

/**
 * One claimed gift of the user: its name, progress text, pick time and content (the gift code).
 */
public class GiftEntryDao {

    /**
     * The annotation, not the field name, ties this to "gift", so the field can be renamed freely
     * but the key cannot.
     */
    @SerializedName("gift")
    private String name;
    @SerializedName("progress")
    private String progress;
    @SerializedName("pickTime")
    private String pickTime;
    @SerializedName("content")
    private String content;

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }

    public String getPickTime() {
        return pickTime;
    }

    public String getContent() {
        return content;
    }
}
