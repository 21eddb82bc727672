/*
 * Carries update details from JSON: an update value, a path, content text and a version, all
 * mapped by Gson from capitalized keys.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class UpdateDao {
    /**
     * Each field starts as an empty string. Since Gson builds the object through the implicit
     * no-arg constructor, a missing key leaves the field empty instead of null.
     */
    @SerializedName("Update")
    private String update = "";
    @SerializedName("Path")
    private String path = "";
    @SerializedName("Content")
    private String content = "";
    /**
     * The JSON key "Ver" lands in version, and toString prints it back under that key.
     */
    @SerializedName("Ver")
    private String version = "";

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "UpdateDao{" +
                "Update='" + update + '\'' +
                ", Path='" + path + '\'' +
                ", Content='" + content + '\'' +
                ", Ver='" + version + '\'' +
                '}';
    }
}
