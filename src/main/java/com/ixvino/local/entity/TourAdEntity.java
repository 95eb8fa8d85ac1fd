/*
 * Extends BaseEntity with a body field holding an ArrayList of TourAd items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.TourAd;

import java.util.ArrayList;

/**
 * 出境广告
 */
public class TourAdEntity extends BaseEntity{
	private ArrayList<TourAd> body;

	public ArrayList<TourAd> getBody() {
		return body;
	}

	public void setBody(ArrayList<TourAd> body) {
		this.body = body;
	}
}
