/*
 * Extends BaseEntity with a body field holding an ArrayList of MyCollShops items, exposed by
 * getBody and setBody; the list stays null until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.MyCollShops;

import java.util.ArrayList;

/**
 * 我的收藏-收藏商家
 */
public class MyCollShopsEntity extends BaseEntity{
	
	private ArrayList<MyCollShops> body;			//数据体

	public ArrayList<MyCollShops> getBody() {
		return body;
	}

	public void setBody(ArrayList<MyCollShops> body) {
		this.body = body;
	}
	
}
