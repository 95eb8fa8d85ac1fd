/*
 * Extends BaseEntity with a body field holding an ArrayList of MyBuyRecords items, exposed by
 * getBody and setBody; the list stays null until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.MyBuyRecords;

import java.util.ArrayList;

/**
 * 我的购买记录
 */
public class MyBuyRecordsEntity extends BaseEntity{
	private ArrayList<MyBuyRecords> body;	//返回数据体

	public ArrayList<MyBuyRecords> getBody() {
		return body;
	}


	public void setBody(ArrayList<MyBuyRecords> body) {
		this.body = body;
	}
}
