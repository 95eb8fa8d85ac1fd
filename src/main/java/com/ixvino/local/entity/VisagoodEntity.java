/*
 * Extends BaseEntity with a body field holding an ArrayList of VisaGood items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.VisaGood;

import java.util.ArrayList;

/**
 * 签证
 */
public class VisagoodEntity extends BaseEntity{
	private ArrayList<VisaGood> body;

	public ArrayList<VisaGood> getBody() {
		return body;
	}

	public void setBody(ArrayList<VisaGood> body) {
		this.body = body;
	}
}
