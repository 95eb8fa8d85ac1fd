/*
 * Plain holder for one collected shop entry: its id, its name and a collect time kept as a String.
 */
package com.ixvino.local.model;

/**
 * 收藏的店铺
 */
public class MyCollShops {
	private int shopId;
	private String shopName;
	private String collectTime;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
}
