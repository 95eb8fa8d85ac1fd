/*
 * Extends BaseEntity with a body field holding an ArrayList of Ship items, exposed by getBody and
 * setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Ship;

import java.util.ArrayList;

/**
 * 帆船
 */
public class ShipEntity extends BaseEntity{
	private ArrayList<Ship> body;

	public ArrayList<Ship> getBody() {
		return body;
	}

	public void setBody(ArrayList<Ship> body) {
		this.body = body;
	}
}
