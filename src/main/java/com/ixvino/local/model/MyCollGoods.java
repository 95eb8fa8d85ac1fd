/*
 * Plain holder for one collected goods entry: its id, its name and a collect time kept as a
 * String.
 */
package com.ixvino.local.model;

/**
 * 收藏的商品
 */
public class MyCollGoods {
	private int goodsId;
	private String goodsName;
	private String collectTime;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
}
