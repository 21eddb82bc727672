/*
 * Process-wide static state shared by all SDK code. It holds final constants used to sign and
 * encrypt requests and decrypt replies, fields set from the init and login replies, and boolean
 * flags that pages read and write. Fields are plain statics with no synchronisation. They keep
 * their values for the life of the process unless some code assigns them, so state from one login
 * remains until it is overwritten.
 */
package com.EldaLio.config;

import com.EldaLio.api.dao.InitDao;

/**
 * SDK 配置与运行状态: the signing and encryption keys (constants), the values init and login
 * give, and the flags the pages share.
 */
public class AppConfig {

    /** 请求签名盐 (md5 of the sorted values + signKey) */
    public static final String signKey = "LgameSignKey2017";

    /** 加密密钥: each prefix + suffix pair is the 3DES key of one group of requests */
    public static final String initKeyPrefix = "LgameInitKeyPrefix2017##";
    /**
     * LoginFirstPresenterImpl builds the login key as loginKeyPrefix + loginKeySuffix and also
     * mixes loginKeyPrefix into the password hash, so changing that prefix changes every hashed
     * password it sends.
     */
    public static final String roleKeyPrefix = "LgameRoleKeyPrefix2017##";
    public static final String loginKeyPrefix = "LgameLoginKeyPrefix2017#";
    public static final String loginKeySuffix = "LgameLoginKeySuffix2017#";
    public static final String userKeyPrefix = "LgameUserKeyPrefix2017##";
    public static final String userKeySuffix = "LgameUserKeySuffix2017##";
    public static final String accountKeyPrefix = "LgameAccountKeyPrefix17#";
    public static final String accountKeySuffix = "LgameAccountKeySuffix17#";
    public static final String payKeyPrefix = "LgamePayKeyPrefix2017###";
    public static final String orderKeyPrefix = "LgameOrderKeyPrefix2017#";
    public static final String orderKeySuffix = "LgameOrderKeySuffix2017#";
    public static final String shareKeySuffix = "LgameShareKeySuffix2017#";

    /** 返回数据解密密钥 */
    public static final String dataKeyPrefix = "LgameDataKeyPrefix2017##";
    public static final String backupDataKeyPrefix = "LgameDataKeyBackup2017##";
    public static final String dataKeySuffix = "LgameDataKeySuffix2017##";

    /** 渠道 */
    public static final String specialChannel = "special";
    /**
     * Not final, unlike specialChannel, so it can be reassigned at run time.
     */
    public static String payChannel = "channel";

    /**
     * ParamsBuilder reads appId and channelName into every base map and versionName into the init
     * map, so these must be set before the first request is built; otherwise nulls are sent.
     */
    public static String appId;
    public static String appKey;
    public static String channelName;
    public static String versionName;

    /** 初始化 */
    public static boolean sdkInitialized = false;
    public static boolean useOldLoginUrl = false;
    public static boolean specialChannelMatched = false;
    public static int onlineTime = 0;
    public static String qqNumber;
    public static String qqUrl;
    public static String qqGroupUin;
    public static String servicePhone;
    public static String serviceUrl;
    public static String privacyUrl;
    public static boolean phoneLoginEnabled = false;
    public static boolean jrttInitialized = false;
    public static boolean gdtEnabled = false;
    public static boolean gdtInitialized = false;

    /** 登录 */
    public static String userCode;
    public static String accountName;
    public static String loginMsg;
    public static String secretToken;
    public static String mobileNum;
    public static boolean idCardFlag = false;
    public static boolean oneKeyFlag = false;
    public static boolean mobileFlag = false;
    public static boolean isLogout = false;
    public static boolean isSwitchAccount = false;

    /** 页面状态 */
    public static boolean pointVisible = false;
    /**
     * Starts true. ShakeSensorEventListener acts only while this is false, and it sets the flag
     * back to true.
     */
    public static boolean floatEnabled = true;
    public static boolean enteredServer = false;
    public static boolean bindSuccess = false;
    public static boolean changeAccountSuccess = false;
    public static boolean realNameSuccess = false;
    public static boolean changeAccountEnabled = false;
    public static boolean accountChangeRequired = false;

    /**
     * 保存初始化返回的客服、协议等配置
     */
    public static void applyInitConfig(InitDao initDao) {
        // Copies six init fields one to one. A null InitDao throws on this first read, before any
        // field changes.
        qqNumber = initDao.getQq();
        qqUrl = initDao.getNewQq();
        qqGroupUin = initDao.getQqGroup();
        servicePhone = initDao.getPhone();
        serviceUrl = initDao.getAgreement();
        privacyUrl = initDao.getPrivacy();
    }
}
