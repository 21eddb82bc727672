/*
 * Serializable carrier of role and server details that Lgame.setExtraData hands to
 * GameSdk.setExtraData on the UI thread, and only while UserManager reports a logged-in user.
 * Every field is a String that stays null until its setter runs, so numeric values such as level,
 * vip, balance or power travel as text. The five public constants are fixed scene names; nothing
 * in this class reads them or checks scene_Id against them.
 */
package com.EldaLio.common;

import java.io.Serializable;

public class ExtraDataInfo implements Serializable{
	// 进入区服：
	public static final String ENTERSERVER = "enterServer";
	// 选择区服：
	public static final String SELECTSERVER = "selectServer";
	// 角色升级：
	public static final String LEVELUP = "levelUp";
	// 创建角色：
	public static final String CREATEROLE = "createRole";
	// 新手引导：
	public static final String NOVICEPROCESS = "noviceProcess";

	/**
	 * Free-form String: setScene_Id stores whatever it is given, not only one of the constants
	 * above.
	 */
	private String scene_Id;

	public String getScene_Id() {
		return scene_Id;
	}

	public void setScene_Id(String scene_Id) {
		this.scene_Id = scene_Id;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	/**
	 * Like every other field, this stays null until set. The class has only the implicit
	 * no-argument constructor, so callers fill it field by field through the setters before
	 * handing it to Lgame.setExtraData.
	 */
	private String processId;

	private String roleId;

	private String roleName;

	private String userCode;

	private String level;

	private String vip;

	private String balance;

	private String power;

	private String roleTime;

	private String serverId;

	private String serverName;

	private String currency;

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

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getRoleTime() {
		return roleTime;
	}

	public void setRoleTime(String roleTime) {
		this.roleTime = roleTime;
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

}
