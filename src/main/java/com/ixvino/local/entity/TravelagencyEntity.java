/*
 * Extends BaseEntity with a body field holding an ArrayList of Travelagency items, exposed by
 * getBody and setBody; the list stays null until set.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Travelagency;

import java.util.ArrayList;

/**
 * 旅行社列表实体类
 */
public class TravelagencyEntity  extends BaseEntity{
	
	 private ArrayList<Travelagency> body;

	 public ArrayList<Travelagency> getBody() {
		return body;
	 }

	 public void setBody(ArrayList<Travelagency> body) {
		this.body = body;
	 }
	
}
