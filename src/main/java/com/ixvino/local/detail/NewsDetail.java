/*
 * Holds one news record as mutable fields with plain getters and setters. Nothing validates or
 * links the values, and unset strings read as null.
 */
package com.ixvino.local.detail;

/**
 * 信息
 */
public class NewsDetail {
	/**
	 * The field name is capitalised, so setId can write Id = id without this; the different case
	 * keeps the parameter from shadowing the field.
	 */
	private int Id;// 新闻ID
	private int flid;// 类别ID
	private String shn;// 新闻名字
	/**
	 * Kept as text, so no date parsing or format check happens when it is set.
	 */
	private String shct;// 新闻创建时间
	private String shpic1;// 新闻缩略图1
	private String shpic2;// 新闻缩略图2
	private String shpic3;// 新闻缩略图3
	private String shnr;

	public String getShct() {
		return shct;
	}

	public void setShct(String shct) {
		this.shct = shct;
	}

	public String getShn() {
		return shn;
	}

	public void setShn(String shn) {
		this.shn = shn;
	}

	public int getFlid() {
		return flid;
	}

	public void setFlid(int flid) {
		this.flid = flid;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getShpic1() {
		return shpic1;
	}

	public void setShpic1(String shpic1) {
		this.shpic1 = shpic1;
	}

	public String getShpic2() {
		return shpic2;
	}

	public void setShpic2(String shpic2) {
		this.shpic2 = shpic2;
	}

	public String getShpic3() {
		return shpic3;
	}

	public void setShpic3(String shpic3) {
		this.shpic3 = shpic3;
	}

	public String getShnr() {
		return shnr;
	}

	public void setShnr(String shnr) {
		this.shnr = shnr;
	}

}
