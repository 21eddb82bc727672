/*
 * Serializable order description that Lgame.payment passes to GameSdk.pay, on the UI thread and
 * only for a logged-in user. Every field is a String that stays null until its setter runs,
 * including values such as balance, level and vip. The class does no parsing or validation and
 * carries exactly what the game set.
 */
package com.EldaLio.common;

import java.io.Serializable;

public class PaymentInfo implements Serializable{

	
	private String roleId; // 角色id
	private String roleName; // 角色名称
	private String userCode; // 用户代码
	private String partyName; // 所属公会
	private String level; // 角色等级
	private String vip; // vip等级
	private String balance; // 游戏币余额
	private String serverId; // 服务器ID
	private String serverName; // 所在区服名称
	private String currency; // 货币类型
	private String billNo; // 订单编号
	private String productId; // 商品ID
	private String extraInfo; // 充值透传参数

	/**
	 * The constructor sets nothing. Callers build an order through the setters one at a time, and
	 * any field left unset reaches GameSdk.pay as null.
	 */
	public PaymentInfo(){
		super();
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	
}
