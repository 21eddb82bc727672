/*
 * Holds the account and session data that Gson maps from a login response, plus a message string
 * kept on the client. Callers read the tokens, the user name and the numeric status values through
 * getters.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class LoginDao extends BaseDao {

    /**
     * The four string fields start as empty strings. Because Gson creates the object through its
     * no-arg constructor, they stay empty rather than null when a key is missing from the
     * response.
     */
    @SerializedName("UserCode")
    String userCode = "";
    @SerializedName("UserName")
    String userName = "";
    @SerializedName("LoginToken")
    String loginToken = "";
    @SerializedName("SecretToken")
    String secretToken = "";
    /**
     * Mobile, IDCard, OneKey, LoginStatus and Register arrive as JSON numbers and read 0 when
     * absent. MobileNum and AccountName are text and read null when absent.
     */
    @SerializedName("Mobile")
    int mobile;
    @SerializedName("IDCard")
    int idCard;
    @SerializedName("OneKey")
    int oneKey;
    @SerializedName("MobileNum")
    String mobileNum;
    @SerializedName("AccountName")
    String accountName;
    @SerializedName("LoginStatus")
    int loginStatus;
    @SerializedName("Register")
    int register;

    /**
     * Unannotated, so Gson would match it only under the key "loginMsg". It starts empty and
     * setLoginMsg overwrites it.
     */
    String loginMsg = "";

    public int getOneKey() {
        return oneKey;
    }

    public void setOneKey(int oneKey) {
        this.oneKey = oneKey;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setIdCard(int idCard) {
        this.idCard = idCard;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setSecretToken(String secretToken) {

    }

    public void setRegister(int register) {
        this.register = register;
    }

    public String getSecretToken() {
        return secretToken;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public int getMobile() {
        return mobile;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getIdCard() {
        return idCard;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public int getRegister() {
        return register;
    }

    /**
     * Prints the mapped fields under their JSON key names but leaves out loginMsg.
     */
    @Override
    public String toString() {
        return "LoginDao{" +
                "UserCode='" + userCode + '\'' +
                ", UserName='" + userName + '\'' +
                ", LoginToken='" + loginToken + '\'' +
                ", SecretToken='" + secretToken + '\'' +
                ", Mobile=" + mobile +
                ", IDCard=" + idCard +
                ", OneKey=" + oneKey +
                ", MobileNum=" + mobileNum +
                ", AccountName='" + accountName + '\'' +
                ", loginStatus='" + loginStatus + '\'' +
                ", register='" + register + '\'' +
                '}';
    }
}
