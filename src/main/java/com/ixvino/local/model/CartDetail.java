/*
 * Cart item saved in the local database through DataSupport. Each int, long, double and String
 * field is a column. id is assigned by the database on save, which is why it has no setter.
 */
package com.ixvino.local.model;

import org.litepal.crud.DataSupport;

/**
 * 购物车商品（本地数据库）
 */
public class CartDetail extends DataSupport {
	private long id;
	private int goodsId;
	private int shopId;
	private int categoryId;
	private int merchantId;
	private int moduleId;
	private int buyCount;
	/**
	 * buyMoney and totalMoney are set separately; no method here derives one from the other.
	 */
	private double buyMoney;
	private double totalMoney;
	private String shopName;
	private String goodsThumb;
	private String goodsName;
	/**
	 * Stored per row, so rows from different sessions can sit in one table; nothing here filters
	 * by it.
	 */
	private String sessionId;

	public long getId() {
		return id;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public double getBuyMoney() {
		return buyMoney;
	}

	public void setBuyMoney(double buyMoney) {
		this.buyMoney = buyMoney;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getGoodsThumb() {
		return goodsThumb;
	}

	public void setGoodsThumb(String goodsThumb) {
		this.goodsThumb = goodsThumb;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
