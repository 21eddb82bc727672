/*
 * Gson target for the account-lookup reply: the "Account" array becomes a list of AccountRecord,
 * and "Msg" comes from BaseDao.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ApiName 找回账号: the accounts found for this device
 */
public class AccountListResponse extends BaseDao {
    @SerializedName("Account")
    private List<AccountRecord> accounts;

    public List<AccountRecord> getAccounts() {
        return accounts;
    }
}
