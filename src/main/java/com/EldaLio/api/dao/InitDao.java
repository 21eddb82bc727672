/*
 * Holds the settings returned by the initialization call, as Gson maps them from JSON. These
 * include contact and document texts, a login address, nested update, notice and patch objects, a
 * channel, an online-time number, group contact values, a list of advertising parameters and an H5
 * login link. Each field is filled by Gson or its setter and read back through its getter; no
 * method here derives one value from another.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ApiName 初始化
 */

public class InitDao extends BaseDao {
    @SerializedName("QQ")
    String qq;
    @SerializedName("Phone")
    String phone;
    @SerializedName("Agreement")
    String agreement;
    @SerializedName("Privacy")
    String privacy;

    /**
     * The JSON key "Login" fills loginUrl.
     */
    @SerializedName("Login")
    String loginUrl;


    /**
     * Gson builds an UpdateDao, a NoticeDao and a PatchDao from the JSON objects under these keys,
     * and leaves a field null when its key is absent.
     */
    @SerializedName("Update")
    UpdateDao update;
    @SerializedName("Notice")
    NoticeDao notice;
    @SerializedName("Channel")
    String channel;

    /**
     * An int with no initializer, so it reads 0 when "onlineTime" is missing. Its key is lower
     * camel case, while the other keys here start with a capital.
     */
    @SerializedName("onlineTime")
    int onlineTime;

    @SerializedName("Patch")
    PatchDao patch;

    @SerializedName("QQGroup")
    String qqGroup;

    @SerializedName("NewQQ")
    String newQq;

    /**
     * Gson fills this from a JSON array of objects, one AdverDao per element.
     */
    @SerializedName("AdverParam")
    List<AdverDao> adverParams;


    @SerializedName("H5LoginLink")
    String h5LoginLink;


    public NoticeDao getNotice() {
        return notice;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setUpdate(UpdateDao update) {
        this.update = update;
    }

    public void setNotice(NoticeDao notice) {
        this.notice = notice;
    }

    public void setPatch(PatchDao patch) {
        this.patch = patch;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAdverParams(List<AdverDao> adverParams) {
        this.adverParams = adverParams;
    }

    public String getChannel() {
        return channel;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public UpdateDao getUpdate() {
        return update;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setNewQq(String newQq) {
        this.newQq = newQq;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setH5LoginLink(String h5LoginLink) {
        this.h5LoginLink = h5LoginLink;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public PatchDao getPatch() {
        return patch;
    }

    public String getNewQq() {
        return newQq;
    }

    public List<AdverDao> getAdverParams() {
        return adverParams;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    /**
     * Lists the text fields, the online time, the channel and the nested update and notice
     * objects, leaving out patch, adverParams and h5LoginLink. The nested objects print through
     * their own toString.
     */
    @Override
    public String toString() {
        return "InitDao{" +
                "QQ='" + qq + '\'' +
                ", phone='" + phone + '\'' +
                ", agreement='" + agreement + '\'' +
                ", privacy='" + privacy + '\'' +
                ", Login='" + loginUrl + '\'' +
                ", onLineTime='" + onlineTime + '\'' +
                ", Update=" + update +
                ", Notice=" + notice +
                ", Channel='" + channel + '\'' +
                ", qqGroup='" + qqGroup + '\'' +
                ", newQQ='" + newQq + '\'' +
                '}';
    }
}
