/*
 * Plain holder for one purchase record, with the same goods, shop, category, merchant and module
 * ids as a CartDetail row.
 */
package com.ixvino.local.model;

/**
 * 购买记录
 */
public class MyBuyRecords {
	private String goodsName;
	private String buyTime;
	/**
	 * st and commentStatus are bare ints; no code here gives their values meaning.
	 */
	private int st;
	/**
	 * Money is a String here, unlike the double amounts in CartDetail and JsonCart, so it must be
	 * parsed before any arithmetic.
	 */
	private String moneyCount;
	private int commentStatus;
	private int moduleId;
	private int goodsId;
	private int shopId;
	private int categoryId;
	private int merchantId;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public int getSt() {
		return st;
	}

	public void setSt(int st) {
		this.st = st;
	}

	public String getMoneyCount() {
		return moneyCount;
	}

	public void setMoneyCount(String moneyCount) {
		this.moneyCount = moneyCount;
	}

	public int getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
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
}
