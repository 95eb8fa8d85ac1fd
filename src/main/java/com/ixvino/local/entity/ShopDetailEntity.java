/*
 * Extends BaseEntity with a body field holding one ShopDetail and an int collectStatus, each with
 * its own getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.ShopDetail;

/**
 * 我的店铺详情
 */
public class ShopDetailEntity extends BaseEntity{
	private ShopDetail body;
	/**
	 * Holds 0 until it is set.
	 */
	private int collectStatus;

	public ShopDetail getBody() {
		return body;
	}

	public void setBody(ShopDetail body) {
		this.body = body;
	}

	public int getCollectStatus() {
		return collectStatus;
	}

	public void setCollectStatus(int collectStatus) {
		this.collectStatus = collectStatus;
	}
}
