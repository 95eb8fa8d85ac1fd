/*
 * Extends BaseEntity with a body field holding an ArrayList of CurrentSale items, exposed by
 * getBody and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.CurrentSale;

import java.util.ArrayList;

/**
 * 当季热卖
 */
public class CurrentSaleEntity extends BaseEntity{
	private ArrayList<CurrentSale> body;

	public ArrayList<CurrentSale> getBody() {
		return body;
	}

	public void setBody(ArrayList<CurrentSale> body) {
		this.body = body;
	}
}
