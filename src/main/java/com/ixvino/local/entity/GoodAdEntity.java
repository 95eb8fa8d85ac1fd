/*
 * Extends BaseEntity with a body field holding an ArrayList of GoodAd items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.GoodAd;

import java.util.ArrayList;

/**
 * 爆款广告
 */
public class GoodAdEntity extends BaseEntity{
	private ArrayList<GoodAd> body;

	public ArrayList<GoodAd> getBody() {
		return body;
	}

	public void setBody(ArrayList<GoodAd> body) {
		this.body = body;
	}
}
