package com.EldaLio.api.dao;

/**
 * The other adapter's name for a gift bag of a list (GiftBagDao).
 */
public class GiftBag extends GiftBagDao {
}
