/*
 * Holds one car listing as plain mutable fields, each read and written through a matching getter
 * and setter. The setters do no validation or conversion, and the fields share no state, so
 * callers may set them in any order. Any field not yet set reads as zero if numeric and as null if
 * a string.
 */
package com.ixvino.local.detail;

/**
 * 车
 */
public class CarDetail {
	private int id;// 租车商品ID
	private String zcspm;// 产品商品名
	private String zcspjj;// 产品简介
	/**
	 * Prices are held as double, so a value such as 0.1 is stored inexactly; round before display
	 * and compare prices with a tolerance rather than with ==.
	 */
	private double zcspyj;// 原价
	private double zcspxj;// 现价
	private int zcspxiaol;// 销量
	private String zcspdh;// 产品的电话
	private String zcspxl; // 型号
	private String zcspt;// 图片
	/**
	 * A numeric link to another record; it reads as 0 until setLxsid runs, and nothing checks that
	 * the referenced record exists.
	 */
	private int lxsid;// 商家ID
	/**
	 * The four numbered image slots are separate from zcspt, and each stays null until its own
	 * setter is called.
	 */
	private String zcspp1;// 图片
	private String zcspp2;// 图片
	private String zcspp3;// 图片
	private String zcspp4;// 图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getZcspm() {
		return zcspm;
	}

	public void setZcspm(String zcspm) {
		this.zcspm = zcspm;
	}

	public String getZcspjj() {
		return zcspjj;
	}

	public void setZcspjj(String zcspjj) {
		this.zcspjj = zcspjj;
	}

	public double getZcspyj() {
		return zcspyj;
	}

	public void setZcspyj(double zcspyj) {
		this.zcspyj = zcspyj;
	}

	public double getZcspxj() {
		return zcspxj;
	}

	public void setZcspxj(double zcspxj) {
		this.zcspxj = zcspxj;
	}

	public int getZcspxiaol() {
		return zcspxiaol;
	}

	public void setZcspxiaol(int zcspxiaol) {
		this.zcspxiaol = zcspxiaol;
	}

	public String getZcspdh() {
		return zcspdh;
	}

	public void setZcspdh(String zcspdh) {
		this.zcspdh = zcspdh;
	}

	public String getZcspxl() {
		return zcspxl;
	}

	public void setZcspxl(String zcspxl) {
		this.zcspxl = zcspxl;
	}

	public String getZcspt() {
		return zcspt;
	}

	public void setZcspt(String zcspt) {
		this.zcspt = zcspt;
	}

	public int getLxsid() {
		return lxsid;
	}

	public void setLxsid(int lxsid) {
		this.lxsid = lxsid;
	}

	public String getZcspp1() {
		return zcspp1;
	}

	public void setZcspp1(String zcspp1) {
		this.zcspp1 = zcspp1;
	}

	public String getZcspp2() {
		return zcspp2;
	}

	public void setZcspp2(String zcspp2) {
		this.zcspp2 = zcspp2;
	}

	public String getZcspp3() {
		return zcspp3;
	}

	public void setZcspp3(String zcspp3) {
		this.zcspp3 = zcspp3;
	}

	public String getZcspp4() {
		return zcspp4;
	}

	public void setZcspp4(String zcspp4) {
		this.zcspp4 = zcspp4;
	}

}
