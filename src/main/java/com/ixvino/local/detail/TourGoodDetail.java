/*
 * Holds one tour product as mutable fields with the same shape as CarDetail and ShipDetail, using
 * the ly prefix, plus one extra linking field. Getters and setters pass values through unchanged.
 * Unset numbers read as zero and unset strings as null.
 */
package com.ixvino.local.detail;

/**
 * 旅游
 */
public class TourGoodDetail {
	private int id;// 旅游商品ID
	private String lyspm;// 产品商品名
	private String lyspjj;// 产品简介
	/**
	 * Prices are double, so amounts like 19.9 are stored as the nearest binary value; round or use
	 * a tolerance when comparing.
	 */
	private double lyspyj;// 原价
	private double lyspxj;// 现价
	private int lyspxiaol;// 销量
	private String lyspdh;// 产品的电话
	private String lyspxl; // 型号
	private String lyspt;// 图片
	/**
	 * An int link to another record that reads as 0 until set; nothing checks that the link is
	 * valid.
	 */
	private int lxsid;// 商家ID
	/**
	 * The four image slots are filled independently of lyspt and of each other, and any of them
	 * may stay null.
	 */
	private String lyspp1;// 图片
	private String lyspp2;// 图片
	private String lyspp3;// 图片
	private String lyspp4;// 图片
	/**
	 * Unlike the int ids above, this id is a String, so setting it accepts any text without a
	 * numeric check, and it must be compared with equals rather than ==.
	 */
	private String lyjdid;// 旅游景点ID

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLyspm() {
		return lyspm;
	}

	public void setLyspm(String lyspm) {
		this.lyspm = lyspm;
	}

	public String getLyspjj() {
		return lyspjj;
	}

	public void setLyspjj(String lyspjj) {
		this.lyspjj = lyspjj;
	}

	public double getLyspyj() {
		return lyspyj;
	}

	public void setLyspyj(double lyspyj) {
		this.lyspyj = lyspyj;
	}

	public double getLyspxj() {
		return lyspxj;
	}

	public void setLyspxj(double lyspxj) {
		this.lyspxj = lyspxj;
	}

	public int getLyspxiaol() {
		return lyspxiaol;
	}

	public void setLyspxiaol(int lyspxiaol) {
		this.lyspxiaol = lyspxiaol;
	}

	public String getLyspdh() {
		return lyspdh;
	}

	public void setLyspdh(String lyspdh) {
		this.lyspdh = lyspdh;
	}

	public String getLyspxl() {
		return lyspxl;
	}

	public void setLyspxl(String lyspxl) {
		this.lyspxl = lyspxl;
	}

	public String getLyspt() {
		return lyspt;
	}

	public void setLyspt(String lyspt) {
		this.lyspt = lyspt;
	}

	public int getLxsid() {
		return lxsid;
	}

	public void setLxsid(int lxsid) {
		this.lxsid = lxsid;
	}

	public String getLyspp1() {
		return lyspp1;
	}

	public void setLyspp1(String lyspp1) {
		this.lyspp1 = lyspp1;
	}

	public String getLyspp2() {
		return lyspp2;
	}

	public void setLyspp2(String lyspp2) {
		this.lyspp2 = lyspp2;
	}

	public String getLyspp3() {
		return lyspp3;
	}

	public void setLyspp3(String lyspp3) {
		this.lyspp3 = lyspp3;
	}

	public String getLyspp4() {
		return lyspp4;
	}

	public void setLyspp4(String lyspp4) {
		this.lyspp4 = lyspp4;
	}

	public String getLyjdid() {
		return lyjdid;
	}

	public void setLyjdid(String lyjdid) {
		this.lyjdid = lyjdid;
	}

}
