package com.ixvino.local.model;

/**
 * 本地轮播图
 */
public class Banner {
	private int image;

	public Banner(int image) {
		this.image = image;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
