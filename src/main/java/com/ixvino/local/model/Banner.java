/*
 * Holds one int image value, given only through the constructor.
 */
package com.ixvino.local.model;

/**
 * 本地轮播图
 */
public class Banner {
	private int image;

	public Banner(int image) {
		this.image = image;
	}
}
