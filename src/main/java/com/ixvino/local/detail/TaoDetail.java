/*
 * Holds one product record, with the ids that tie it to a shop, category, module and merchant,
 * plus rating, stock, sales and pricing. Each field is reached through a direct getter and setter
 * with no checks. Unlike the other detail holders, the two prices are boxed Double, so they can be
 * null.
 */
package com.ixvino.local.detail;

/**
 * 商品
 */
public class TaoDetail {
	/**
	 * The five ids are primitive int, so each reads as 0 until set, and no cross-check between
	 * them happens here.
	 */
	private int spid; // 商品ID
	private int shopId; // 店铺id
	private int categoryId; // 类别ID
	private int moduleId; // 模块ID
	private int merchantId; // 商家id
	/**
	 * Held as float, which keeps about seven significant digits; a score such as 4.7 reads back as
	 * the nearest float, not exactly 4.7.
	 */
	private float pSroce; // 评分
	private int pCount; // 评论数
	/**
	 * Stock is a plain int; the setter accepts negatives, and nothing here decrements it on sale.
	 */
	private int kcsl; // 库存数量
	private String spn;// 商品名
	private String spjj;// 商品简介
	private String spp2; // 图2
	private String spp3; // 图3
	private String spp4; // 图4
	private int spxl; // 销量
	/**
	 * Boxed Double fields stay null until set; unboxing getSpyj or getSpxj into a double while
	 * they are null throws NullPointerException.
	 */
	private Double spyj;// 商品原价
	private Double spxj;// 商品现价
	private String dpmo;
	private String dpdh; // 店铺电话

	public String getSpn() {
		return spn;
	}

	public void setSpn(String spn) {
		this.spn = spn;
	}

	public String getSpjj() {
		return spjj;
	}

	public void setSpjj(String spjj) {
		this.spjj = spjj;
	}

	public String getSpp2() {
		return spp2;
	}

	public void setSpp2(String spp2) {
		this.spp2 = spp2;
	}

	public String getSpp3() {
		return spp3;
	}

	public void setSpp3(String spp3) {
		this.spp3 = spp3;
	}

	public String getSpp4() {
		return spp4;
	}

	public void setSpp4(String spp4) {
		this.spp4 = spp4;
	}

	public int getSpxl() {
		return spxl;
	}

	public void setSpxl(int spxl) {
		this.spxl = spxl;
	}

	public Double getSpyj() {
		return spyj;
	}

	public void setSpyj(Double spyj) {
		this.spyj = spyj;
	}

	public Double getSpxj() {
		return spxj;
	}

	public void setSpxj(Double spxj) {
		this.spxj = spxj;
	}

	public String getDpmo() {
		return dpmo;
	}

	public void setDpmo(String dpmo) {
		this.dpmo = dpmo;
	}

	public String getDpdh() {
		return dpdh;
	}

	public void setDpdh(String dpdh) {
		this.dpdh = dpdh;
	}

	public int getSpid() {
		return spid;
	}

	public void setSpid(int spid) {
		this.spid = spid;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * The names getpSroce and getpCount keep the lowercase p of the field names; JavaBeans
	 * introspection therefore reports the properties as pSroce and pCount.
	 */
	public float getpSroce() {
		return pSroce;
	}

	public void setpSroce(float pSroce) {
		this.pSroce = pSroce;
	}

	public int getpCount() {
		return pCount;
	}

	public void setpCount(int pCount) {
		this.pCount = pCount;
	}

	public int getKcsl() {
		return kcsl;
	}

	public void setKcsl(int kcsl) {
		this.kcsl = kcsl;
	}

}
