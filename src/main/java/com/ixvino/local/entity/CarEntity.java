/*
 * Extends BaseEntity with a body field holding an ArrayList of Car items, exposed by getBody and
 * setBody.
 */
package com.ixvino.local.entity;

import com.ixvino.local.model.Car;

import java.util.ArrayList;

/**
 * 车辆列表
 */
public class CarEntity extends BaseEntity{
	private ArrayList<Car> body;

	public ArrayList<Car> getBody() {
		return body;
	}

	public void setBody(ArrayList<Car> body) {
		this.body = body;
	}
}
