/*
 * Extends BaseEntity with a body field holding an ArrayList of GoodsShort items, exposed by
 * getBody and setBody; the list stays null until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.GoodsShort;

import java.util.ArrayList;

/**
 * 特价先锋列表实体类
 */
public class LeftGoodsEntity extends BaseEntity{
	
	
	private ArrayList<GoodsShort> body;	//数据体
	
	public ArrayList<GoodsShort> getBody() {
		return body;
	}


	public void setBody(ArrayList<GoodsShort> body) {
		this.body = body;
	}
	
}
