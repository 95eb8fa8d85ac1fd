/*
 * Extends BaseEntity with a body field holding an ArrayList of TourGood items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.TourGood;

import java.util.ArrayList;

/**
 * 入出境
 */
public class TourListEntity extends BaseEntity{
	private ArrayList<TourGood> body;

	public ArrayList<TourGood> getBody() {
		return body;
	}

	public void setBody(ArrayList<TourGood> body) {
		this.body = body;
	}
}
