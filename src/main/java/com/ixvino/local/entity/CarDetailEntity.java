/*
 * Extends BaseEntity with a body field holding one CarDetail, read and written through a plain
 * getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.CarDetail;

/**
 * 车辆详情
 */
public class CarDetailEntity extends BaseEntity{
	private CarDetail body;

	public CarDetail getBody() {
		return body;
	}

	public void setBody(CarDetail body) {
		this.body = body;
	}
}
