/*
 * Extends BaseEntity with a body field holding an ArrayList of Foodhotel items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Foodhotel;

import java.util.ArrayList;

/**
 * 美食美酒和各种分类实体类
 */
public class FoodhotelEntity  extends BaseEntity{
	
	 private ArrayList<Foodhotel> body;

	 public ArrayList<Foodhotel> getBody() {
		return body;
	 }

	 public void setBody(ArrayList<Foodhotel> body) {
		this.body = body;
	 }
	
}
