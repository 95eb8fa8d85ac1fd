/*
 * Extends BaseEntity with a body field holding an ArrayList of MyCollGoods items, exposed by
 * getBody and setBody; the list stays null until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.MyCollGoods;

import java.util.ArrayList;

/**
 * 我的收藏-收藏商品
 */
public class MyCollGoodsEntity extends BaseEntity{
	private ArrayList<MyCollGoods> body;			//数据体

	public ArrayList<MyCollGoods> getBody() {
		return body;
	}

	public void setBody(ArrayList<MyCollGoods> body) {
		this.body = body;
	}
	
}
