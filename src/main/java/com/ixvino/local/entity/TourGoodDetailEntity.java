/*
 * Extends BaseEntity with a body field holding one TourGoodDetail, read and written through a
 * plain getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.TourGoodDetail;

/**
 * 入出境详情
 */
public class TourGoodDetailEntity extends BaseEntity{
	private TourGoodDetail body;

	public TourGoodDetail getBody() {
		return body;
	}

	public void setBody(TourGoodDetail body) {
		this.body = body;
	}
}
