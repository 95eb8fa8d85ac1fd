/*
 * Extends BaseEntity with a body field holding an ArrayList of Catetory items, read through
 * getBody and written through setList.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Catetory;

import java.util.ArrayList;

/**
 * 美食美酒和各种分类实体类
 */
public class CatetoryEntity  extends BaseEntity{
	
	 private ArrayList<Catetory> body;

	 public ArrayList<Catetory> getBody() {
		return body;
	 }

	 public void setList(ArrayList<Catetory> body) {
		this.body = body;
	 }
	
}
