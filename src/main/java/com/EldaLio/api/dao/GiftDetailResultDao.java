/*
 * Wraps one gift detail response: Gson reads a numeric "Code" and builds a single GiftDetailDao
 * from the nested object under "Gift".
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class GiftDetailResultDao extends BaseDao {
	@SerializedName("Code")
	private int code;
	@SerializedName("Gift")
	private GiftDetailDao gift;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setGift(GiftDetailDao gift) {
		this.gift = gift;
	}

	public GiftDetailDao getGift() {
		return gift;
	}
}
