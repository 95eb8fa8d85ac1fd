/*
 * Extends BaseEntity with a body field holding an ArrayList of Shop items, exposed by getBody and
 * setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Shop;

import java.util.ArrayList;

/**
 * 美食店铺
 */
public class ShopEntity extends BaseEntity{
	private ArrayList<Shop> body;

	public ArrayList<Shop> getBody() {
		return body;
	}

	public void setBody(ArrayList<Shop> body) {
		this.body = body;
	}
}
