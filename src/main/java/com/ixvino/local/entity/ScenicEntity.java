/*
 * Extends BaseEntity with a body field holding an ArrayList of Scenic items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Scenic;

import java.util.ArrayList;

/**
 * 美景风情
 */
public class ScenicEntity extends BaseEntity{
	private ArrayList<Scenic> body;

	public ArrayList<Scenic> getBody() {
		return body;
	}

	public void setBody(ArrayList<Scenic> body) {
		this.body = body;
	}
}
