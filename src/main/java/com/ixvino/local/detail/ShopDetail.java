/*
 * Holds one shop record as mutable fields with one getter and setter each. Values pass through
 * unchanged, with no range or existence checks, and unset fields read as 0 or null.
 */
package com.ixvino.local.detail;

/**
 * 店铺
 */
public class ShopDetail {

	private int shopId;// 店铺ID
	/**
	 * A free String rather than an enum, so any text is accepted and comparisons must use equals.
	 */
	private String shopType;// 店铺类型
	private String dpn;// 店铺名
	private String ddp2;// 店铺图片的地址
	/**
	 * An int count that starts at 0; setSccount accepts negative values too, so any counter logic
	 * must live in the caller.
	 */
	private int sccount;// 收藏数量
	/**
	 * Both mkId and sjid are bare int links, and nothing here checks that they match existing
	 * records.
	 */
	private int mkId;// 模块ID
	private String ddjj;// 店铺简介
	private String dddz;// 店铺地址
	private int sjid;// 商家ID

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopType() {
		return shopType;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public String getDpn() {
		return dpn;
	}

	public void setDpn(String dpn) {
		this.dpn = dpn;
	}

	public String getDdp2() {
		return ddp2;
	}

	public void setDdp2(String ddp2) {
		this.ddp2 = ddp2;
	}

	public int getSccount() {
		return sccount;
	}

	public void setSccount(int sccount) {
		this.sccount = sccount;
	}

	public int getMkId() {
		return mkId;
	}

	public void setMkId(int mkId) {
		this.mkId = mkId;
	}

	public String getDdjj() {
		return ddjj;
	}

	public void setDdjj(String ddjj) {
		this.ddjj = ddjj;
	}

	public String getDddz() {
		return dddz;
	}

	public void setDddz(String dddz) {
		this.dddz = dddz;
	}

	public int getSjid() {
		return sjid;
	}

	public void setSjid(int sjid) {
		this.sjid = sjid;
	}

}
