/*
 * Carries the details of one gift as Gson maps them from JSON, with the key "id" filling giftId
 * and "end" filling endTime.
 */
package com.EldaLio.api.dao;

import com.google.gson.annotations.SerializedName;

public class GiftDetailDao extends BaseDao {
	@SerializedName("id")
	private String giftId;
	@SerializedName("gift")
	private String gift;
	@SerializedName("surplus")
	private int surplus;
	@SerializedName("end")
	private String endTime;
	/**
	 * Typed as Object, so Gson fills it with whatever JSON shape arrives under "show" (a map,
	 * list, string, number or boolean), and callers must check its type.
	 */
	@SerializedName("show")
	private Object show;

	public String getGiftId() {
		return giftId;
	}

	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}

	public void setShow(Object show) {
		this.show = show;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public int getSurplus() {
		return surplus;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public Object getShow() {
		return show;
	}
}
