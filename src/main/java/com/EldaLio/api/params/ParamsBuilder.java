/*
 * Builds the plain key-value map of each request before signing. Every builder starts either from
 * base, which puts the app id, channel, device id and a time in seconds, or from user, which adds
 * the user code to that. Each builder then puts its own keys, and several reuse another builder
 * and add to its map. Each call returns a new HashMap, so callers may add keys. Values are stored
 * unchecked, so null arguments simply become null map entries.
 */
package com.EldaLio.api.params;

import android.content.Context;
import android.os.Build;

import com.EldaLio.api.dao.UnionCardDao;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.common.PaymentInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.user.OnLineUser;
import com.EldaLio.util.DeviceIdHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数: each builder gives the plain parameters of one request; ParamSigner signs and
 * encrypts them.
 */
public class ParamsBuilder {

    /**
     * These are the common fields of nearly every request. Time is whole seconds: 5123 ms divided
     * by 1000 gives 5, so two calls within the same second carry the same stamp.
     */
    private static HashMap<String, Object> base(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("AppId", AppConfig.appId);
        params.put("Agent", AppConfig.channelName);
        // The device id is whatever DeviceIdHelper's first IMEI value returns, stored as is.
        params.put("DeviceId", DeviceIdHelper.getInstance(context).getImei1());
        // Stored as a boxed long, not a string.
        params.put("Time", System.currentTimeMillis() / 1000);
        return params;
    }

    /**
     * Base fields plus the user's code. Every builder that acts for a logged-in user goes through
     * here.
     */
    private static HashMap<String, Object> user(Context context, String uid) {
        HashMap<String, Object> params = base(context);
        params.put("UserCode", uid);
        return params;
    }

    /** 初始化 */
    public static Map<String, Object> buildInitParams(Context context) {
        // Init also reports the app version, a fixed SDK version text, and the device model and OS
        // release from android.os.Build.
        HashMap<String, Object> params = base(context);
        params.put("Version", AppConfig.versionName);
        params.put("SdkVersion", "3.0");
        params.put("Model", Build.MODEL);
        params.put("System", Build.VERSION.RELEASE);
        return params;
    }

    /** 崩溃日志 */
    public static Map<String, Object> buildCrashParams(Context context, String crashLog) {
        HashMap<String, Object> params = base(context);
        params.put("Log", crashLog);
        return params;
    }

    /** 角色信息 */
    public static Map<String, Object> buildRoleParams(Context context, ExtraDataInfo info, String uid) {
        HashMap<String, Object> params = user(context, uid);
        params.put("SceneId", info.getScene_Id());
        params.put("RoleId", info.getRoleId());
        params.put("RoleName", info.getRoleName());
        params.put("Level", info.getLevel());
        params.put("ServerId", info.getServerId());
        params.put("ServerName", info.getServerName());
        params.put("Vip", info.getVip());
        params.put("Balance", info.getBalance());
        params.put("Currency", info.getCurrency());
        return params;
    }

    /** 在线时长 */
    public static Map<String, Object> buildOnlineReportParams(OnLineUser onLineUser, String uid) {
        // Unlike the others, this starts from an empty map. There is no Agent or DeviceId and no
        // Context is needed. AppId, UserCode and Time are put by hand, and the role and server
        // fields come from the OnLineUser.
        HashMap<String, Object> params = new HashMap<>();
        params.put("AppId", AppConfig.appId);
        params.put("UserCode", uid);
        params.put("ServerId", onLineUser.getServerId());
        params.put("ServerName", onLineUser.getServerName());
        params.put("RoleId", onLineUser.getRoleId());
        params.put("RoleName", onLineUser.getRoleName());
        params.put("Time", System.currentTimeMillis() / 1000);
        return params;
    }

    /** 下单 */
    public static Map<String, Object> buildOrderParams(Context context, PaymentInfo info, String uid) {
        // Only these PaymentInfo fields are sent. Vip, balance and party name, which OrderResponse
        // later carries, are not part of the order request.
        HashMap<String, Object> params = user(context, uid);
        params.put("BillNo", info.getBillNo());
        params.put("ProductId", info.getProductId());
        params.put("ExtraInfo", info.getExtraInfo());
        params.put("RoleId", info.getRoleId());
        params.put("RoleName", info.getRoleName());
        params.put("Level", info.getLevel());
        params.put("ServerId", info.getServerId());
        params.put("ServerName", info.getServerName());
        params.put("Currency", info.getCurrency());
        return params;
    }

    /** 分享 */
    public static Map<String, Object> buildShareParams(Context context, String uid) {
        // Sharing needs only the user's identity, so this is the user map unchanged.
        return user(context, uid);
    }

    /** 账号/手机号 + 密码登录 */
    public static Map<String, Object> buildPasswordLoginParams(Context context, String name, String password) {
        // The password is put exactly as passed; LoginFirstPresenterImpl.accountLogin hashes it
        // before calling here.
        HashMap<String, Object> params = base(context);
        params.put("UserName", name);
        params.put("Password", password);
        return params;
    }

    /** 账号注册 */
    public static Map<String, Object> buildAccountRegisterParams(Context context, String name, String password, int type) {
        // Reuses the login map, so registering sends the same UserName and Password keys plus an
        // Integer Type; the caller decides whether the password is hashed.
        Map<String, Object> params = buildPasswordLoginParams(context, name, password);
        params.put("Type", type);
        return params;
    }

    /** 快速游戏 */
    public static Map<String, Object> buildFastLoginParams(Context context) {
        // Fast play identifies the player by device only: the base map with no user fields.
        return base(context);
    }

    /** 验证码登录; flag "1" 使用保存的验证码 */
    public static Map<String, Object> buildCodeLoginParams(Context context, String phone, String code, String flag) {
        // Flag is stored as text; LoginFirstPresenterImpl always passes "1".
        HashMap<String, Object> params = base(context);
        params.put("Mobile", phone);
        params.put("Code", code);
        params.put("Flag", flag);
        return params;
    }

    /** 发送验证码: type 2 绑定, 3 解绑, 4 找回密码, 5 登录 */
    public static Map<String, Object> buildSmsCodeParams(Context context, String phone, String type) {
        // Type is a String here, while the register builder stores an Integer under the same key
        // name.
        HashMap<String, Object> params = base(context);
        params.put("Mobile", phone);
        params.put("Type", type);
        return params;
    }

    /** 验证码修改密码 */
    public static Map<String, Object> buildMobilePasswordParams(Context context, String phone, String code, String password) {
        // Uses base, not user, because resetting by phone needs no logged-in user code.
        HashMap<String, Object> params = base(context);
        params.put("Mobile", phone);
        params.put("Code", code);
        params.put("Password", password);
        return params;
    }

    /** 找回账号 */
    public static Map<String, Object> buildFindAccountParams(Context context) {
        return base(context);
    }

    /** 旧密码修改密码 */
    public static Map<String, Object> buildChangePasswordParams(Context context, String oldPassword, String newPassword, String uid) {
        HashMap<String, Object> params = user(context, uid);
        params.put("OldPassword", oldPassword);
        params.put("Password", newPassword);
        return params;
    }

    /** 绑定手机 */
    public static Map<String, Object> buildBindMobileParams(Context context, String phone, String password, String code, String uid) {
        // The parameter order differs from buildMobilePasswordParams (password comes before code
        // here), and this call reorders them to match. UserCode is then added on top.
        Map<String, Object> params = buildMobilePasswordParams(context, phone, code, password);
        params.put("UserCode", uid);
        return params;
    }

    /** 解绑手机 */
    public static Map<String, Object> buildUnbindParams(Context context, String phone, String code, String uid) {
        HashMap<String, Object> params = user(context, uid);
        params.put("Mobile", phone);
        params.put("Code", code);
        return params;
    }

    /** 绑定账号 */
    public static Map<String, Object> buildBindUserParams(Context context, String name, String password, String uid) {
        // Attaches a name and password to the current user code, with the password stored as
        // passed.
        HashMap<String, Object> params = user(context, uid);
        params.put("UserName", name);
        params.put("Password", password);
        return params;
    }

    /** 实名信息 */
    public static Map<String, Object> buildRealNameParams(Context context, String uid) {
        return user(context, uid);
    }

    /**
     * Sends the real name and ID card number together with the user code.
     */
    public static Map<String, Object> buildRealNameSubmitParams(Context context, String name, String card, String uid) {
        HashMap<String, Object> params = user(context, uid);
        params.put("Name", name);
        params.put("Card", card);
        return params;
    }

    /** 礼包 */
    public static Map<String, Object> buildGiftBagParams(Context context, String uid, int page) {
        // Page is boxed to an Integer in the map.
        HashMap<String, Object> params = user(context, uid);
        params.put("Page", page);
        return params;
    }

    public static Map<String, Object> buildGiftBagDetailParams(Context context, String giftId, String uid) {
        HashMap<String, Object> params = user(context, uid);
        params.put("GiftId", giftId);
        return params;
    }

    /**
     * The server list is not tied to a user, so only the base fields go out.
     */
    public static Map<String, Object> buildServerListParams(Context context) {
        return base(context);
    }

    public static Map<String, Object> buildServerRoleParams(Context context, String uid, String serverId) {
        HashMap<String, Object> params = user(context, uid);
        params.put("ServerId", serverId);
        return params;
    }

    public static Map<String, Object> buildReceiveGiftParams(Context context, String giftId, String uid, String serverId, String serverName, String roleId, String roleName) {
        // Starts from the gift detail map (user code and GiftId), then adds the target server and
        // role, so a claim names both the gift and the recipient.
        Map<String, Object> params = buildGiftBagDetailParams(context, giftId, uid);
        params.put("ServerId", serverId);
        params.put("ServerName", serverName);
        params.put("RoleId", roleId);
        params.put("RoleName", roleName);
        return params;
    }

    /** 充值记录 */
    public static Map<String, Object> buildRechargeRecordParams(Context context, String uid, int count) {
        HashMap<String, Object> params = user(context, uid);
        params.put("Count", count);
        return params;
    }

    /** 支付 */
    public static Map<String, Object> buildPayParams(Context context, String uid, String orderId) {
        // Payment carries only the order id and the user code.
        HashMap<String, Object> params = user(context, uid);
        params.put("OrderId", orderId);
        return params;
    }

    /** 银行卡 */
    public static Map<String, Object> buildCardListParams(Context context, String uid) {
        return user(context, uid);
    }

    public static Map<String, Object> buildAddCardParams(Context context, String uid, UnionCardDao card) {
        // Each card field comes from UnionCardDao's getters. A null card throws
        // NullPointerException here, before any card key is put.
        HashMap<String, Object> params = user(context, uid);
        params.put("Type", card.getType());
        params.put("Card", card.getCard());
        params.put("Mobile", card.getMobile());
        params.put("Name", card.getName());
        params.put("IDCard", card.getIdCard());
        params.put("ExpDate", card.getExpDate());
        return params;
    }

    public static Map<String, Object> buildDeleteCardParams(Context context, String uid, String card) {
        HashMap<String, Object> params = user(context, uid);
        // The card number, as text, selects which card to delete.
        params.put("Card", card);
        return params;
    }
}
