/*
 * Wire model for each JSON reply. Gson maps the capitalized server keys onto these fields.
 * DecryptInterceptor fills decodeData and writes the object back as JSON, and ResponseMapper then
 * reads code and decodeData from it.
 */
package com.EldaLio.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//采用泛型
public class BaseData<T> implements Serializable {
    @SerializedName("Msg")
    public String msg = "";

    @SerializedName("Data")
    public String data;

    @SerializedName("Code")
    public int code;

    @SerializedName("Gid")
    public String gid = "";

    @SerializedName("Version")
    public String version = "";

    @SerializedName("UID")
    public String uid = "";

    public String getUid() {
        return uid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Has no SerializedName, so Gson writes and reads it under the key "decodeData". That is how
     * the decrypted text survives the re-serialization in DecryptInterceptor and reaches
     * ResponseMapper.
     */
    public String decodeData;

    public String getDecodeData() {
        return decodeData;
    }

    public void setDecodeData(String decodeData) {
        this.decodeData = decodeData;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }




    public void setGid(String gid) {
        this.gid = gid;
    }
    public String getGid() {
        return gid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "BaseData{" +
                "Msg='" + msg + '\'' +
                ", Data='" + data + '\'' +
                ", Code=" + code + "" +
                ""+ gid + '\'' +
                ", Version='" + version + '\'' +
                ", decodeData=" + decodeData +
                ", UID=" + uid +
                '}';
    }
}
