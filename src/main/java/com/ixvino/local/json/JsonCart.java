/*
 * Per-item values for an order submission. It has the same ids, buyCount and totalMoney as a
 * CartDetail row, but not its names, thumbnail, buyMoney or session.
 */
package com.ixvino.local.json;

/**
 * 提交订单的购物车商品
 */
public class JsonCart {
	private int spId;
	private int buyCount;
	private int categoryId;
	private int merchantId;
	private int moduleId;
	private double totalMoney;

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}

	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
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

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
}
