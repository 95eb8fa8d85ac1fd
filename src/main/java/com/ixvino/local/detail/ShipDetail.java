/*
 * Holds one ship listing with the same layout as CarDetail, using the yl prefix where that class
 * uses zcsp. Every field has a getter and setter that pass values through unchanged. Numbers
 * default to zero and strings to null until set.
 */
package com.ixvino.local.detail;

/**
 * 船
 */
public class ShipDetail {
	private int id;// 租船商品ID
	private String ylspm;// 产品商品名
	private String ylspjj;// 产品简介
	/**
	 * Both prices are double, so binary rounding applies: for example 0.1 + 0.2 does not equal 0.3
	 * exactly, so round any derived totals.
	 */
	private double ylspyj;// 原价
	private double ylspxj;// 现价
	private int ylspxiaol;// 销量
	private String ylspdh;// 产品的电话
	private String ylspxl; // 型号
	private String ylspt;// 图片
	/**
	 * An int link to another record; 0 is what an unset value reads as, so a real id of 0 cannot
	 * be told apart from a missing one.
	 */
	private int lxsid;// 商家ID
	/**
	 * Image slots one to four are independent of ylspt, and nothing requires them to be filled in
	 * order.
	 */
	private String ylspp1;// 图片
	private String ylspp2;// 图片
	private String ylspp3;// 图片
	private String ylspp4;// 图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getYlspm() {
		return ylspm;
	}

	public void setYlspm(String ylspm) {
		this.ylspm = ylspm;
	}

	public String getYlspjj() {
		return ylspjj;
	}

	public void setYlspjj(String ylspjj) {
		this.ylspjj = ylspjj;
	}

	public double getYlspyj() {
		return ylspyj;
	}

	public void setYlspyj(double ylspyj) {
		this.ylspyj = ylspyj;
	}

	public double getYlspxj() {
		return ylspxj;
	}

	public void setYlspxj(double ylspxj) {
		this.ylspxj = ylspxj;
	}

	public int getYlspxiaol() {
		return ylspxiaol;
	}

	public void setYlspxiaol(int ylspxiaol) {
		this.ylspxiaol = ylspxiaol;
	}

	public String getYlspdh() {
		return ylspdh;
	}

	public void setYlspdh(String ylspdh) {
		this.ylspdh = ylspdh;
	}

	public String getYlspxl() {
		return ylspxl;
	}

	public void setYlspxl(String ylspxl) {
		this.ylspxl = ylspxl;
	}

	public String getYlspt() {
		return ylspt;
	}

	public void setYlspt(String ylspt) {
		this.ylspt = ylspt;
	}

	public int getLxsid() {
		return lxsid;
	}

	public void setLxsid(int lxsid) {
		this.lxsid = lxsid;
	}

	public String getYlspp1() {
		return ylspp1;
	}

	public void setYlspp1(String ylspp1) {
		this.ylspp1 = ylspp1;
	}

	public String getYlspp2() {
		return ylspp2;
	}

	public void setYlspp2(String ylspp2) {
		this.ylspp2 = ylspp2;
	}

	public String getYlspp3() {
		return ylspp3;
	}

	public void setYlspp3(String ylspp3) {
		this.ylspp3 = ylspp3;
	}

	public String getYlspp4() {
		return ylspp4;
	}

	public void setYlspp4(String ylspp4) {
		this.ylspp4 = ylspp4;
	}

}
