/*
 * Plain holder for one news entry: an int image, a title, body text and a date kept as an unparsed
 * String. Every field is set by the constructor and can be replaced by its setter.
 */
package com.ixvino.local.model;

/**
 * 信息
 */
public class Info {
	private int image;
	private String title;
	private String content;
	private String date;

	public Info(int image, String title, String content, String date) {
		this.image = image;
		this.title = title;
		this.content = content;
		this.date = date;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
