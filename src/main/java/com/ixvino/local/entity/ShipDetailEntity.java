/*
 * Extends BaseEntity with a body field holding one ShipDetail, read and written through a plain
 * getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.ShipDetail;

/**
 * 船只详情
 */
public class ShipDetailEntity extends BaseEntity{
	private ShipDetail body;

	public ShipDetail getBody() {
		return body;
	}

	public void setBody(ShipDetail body) {
		this.body = body;
	}
}
