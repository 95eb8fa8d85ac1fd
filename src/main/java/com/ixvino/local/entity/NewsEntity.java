/*
 * Extends BaseEntity with a body field holding an ArrayList of News items, exposed by getBody and
 * setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.News;

import java.util.ArrayList;

/**
 * 资讯列表
 */
public class NewsEntity extends BaseEntity{
	private ArrayList<News> body;

	public ArrayList<News> getBody() {
		return body;
	}

	public void setBody(ArrayList<News> body) {
		this.body = body;
	}
}
