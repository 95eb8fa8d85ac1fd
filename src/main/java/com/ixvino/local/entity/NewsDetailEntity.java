/*
 * Extends BaseEntity with a body field holding one NewsDetail, read and written through a plain
 * getter and setter.
 */
package com.ixvino.local.entity;

import com.ixvino.local.detail.NewsDetail;

/**
 * 资讯详情
 */
public class NewsDetailEntity extends BaseEntity{
	private NewsDetail body;

	public NewsDetail getBody() {
		return body;
	}

	public void setBody(NewsDetail body) {
		this.body = body;
	}
}
