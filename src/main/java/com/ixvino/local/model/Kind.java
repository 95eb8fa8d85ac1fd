/*
 * Category entry pairing an int image with a name, all given to the constructor and changeable
 * through setters.
 */
package com.ixvino.local.model;

/**
 * 全部分类
 */
public class Kind {
	private int image;
	private String name;
	private boolean right;	//是否显示右侧分割线

	public Kind(int image, String name, boolean right) {
		this.image = image;
		this.name = name;
		this.right = right;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRight() {
		return right;
	}

	public void setRight(boolean right) {
		this.right = right;
	}
}
