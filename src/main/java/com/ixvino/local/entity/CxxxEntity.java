/*
 * Extends BaseEntity with a body field holding one CxxxDetail, read and written through a plain
 * getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.CxxxDetail;

/**
 * 出行信息
 */
public class CxxxEntity extends BaseEntity{
	private CxxxDetail body;

	public CxxxDetail getBody() {
		return body;
	}

	public void setBody(CxxxDetail body) {
		this.body = body;
	}
}
