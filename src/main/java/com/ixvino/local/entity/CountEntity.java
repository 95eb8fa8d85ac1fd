/*
 * Extends BaseEntity with a body field holding one Count object, with a plain getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.Count;

/**
 * 统计
 */
public class CountEntity extends BaseEntity{
	private Count body;

	public Count getBody() {
		return body;
	}

	public void setBody(Count body) {
		this.body = body;
	}
}
