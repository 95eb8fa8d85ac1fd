/*
 * Extends BaseEntity with a body field holding an ArrayList of Country items, exposed by getBody
 * and setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Country;

import java.util.ArrayList;

/**
 * 入出境游
 */
public class CountryEntity extends BaseEntity{
	private ArrayList<Country> body;

	public ArrayList<Country> getBody() {
		return body;
	}

	public void setBody(ArrayList<Country> body) {
		this.body = body;
	}
}
