/*
 * Holds the order reply and the game-side purchase details together. The first five fields come
 * from deserialising the reply and are matched by field name, since none is annotated. The rest
 * have setters only, so they are written after parsing. Every value, amount included, is kept as a
 * string.
 */
package com.EldaLio.api.dao;

/**
 * 下单返回: the /Api/Pay/Order reply (orderId, amount, productName, payType, payTypes), plus the
 * game-side fields PaymentOrderManager copies onto it from the PaymentInfo.
 */
public class OrderResponse {
    String orderId;
    String amount;
    String productName;
    String payType;
    /**
     * The available payment types. This stays null unless the reply fills it.
     */
    PayTypeDao[] payTypes;

    /**
     * From here on the fields have no getters; callers fill them one at a time through the setters
     * below.
     */
    String billNo;
    String productId;
    String extraInfo;
    String serverName;
    String serverId;
    String roleName;
    String roleId;
    String level;
    String vip;
    String balance;
    String currency;
    String partyName;

    public String getOrderId() {
        return orderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayType() {
        return payType;
    }

    public PayTypeDao[] getPayTypes() {
        return payTypes;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }
}
