/*
 * Builds each server endpoint string once, when the class is initialized, by joining a base
 * address with an action path and query. The base comes from the localadmin.url system property,
 * which has a built-in default; only URL_SMMTSEND uses a second property, smmt.url. Because
 * System.getProperty is not a compile-time constant, these fields are not inlined into callers.
 * Properties set before UrlData is first touched therefore change every derived URL, while later
 * changes have no effect. Callers add their own parameters to the end of these strings.
 */
package com.ixvino.local.data;

public class UrlData {

	/**
	 * When localadmin.url is unset, the default is used; every URL below except URL_SMMTSEND
	 * starts with this value.
	 */
	public static final String URL_PREFIX = System.getProperty("localadmin.url", "http://203.0.113.10:8081/localadmin");
	/**
	 * The query ends right after the method, so any parameter a caller adds must begin with an
	 * ampersand.
	 */
	public static final String URL_SEARCH_HOME = URL_PREFIX + "/home.action?method=homeSearch";
	/**
	 * The count top=3 is fixed in the string, as in the topad URLs of the twapp, gtapp, jjapp and
	 * lyapp groups and in URL_FOOD_AD; URL_TOPAD_SHFW carries no top value.
	 */
	public static final String URL_HOMEAD = URL_PREFIX + "/home.action?method=homead&plm=android&top=3";
	
	public static final String URL_COUNT_SHFW = URL_PREFIX + "/shfw.action?method=countfw&plm=android";
	public static final String URL_TOPAD_SHFW = URL_PREFIX + "/shfw.action?method=topad&plm=android";
	public static final String URL_CATETORY_SHFW = URL_PREFIX + "/shfw.action?method=shfl&plm=android";
	/**
	 * Ends with flid=, so the caller appends the value directly. URL_SHFW_SHNRXQ, URL_LYSPXQ,
	 * URL_YLXQ, URL_ZCXQ and URL_FOODHOTEL follow the same trailing-equals pattern.
	 */
	public static final String URL_SHFW_SHNR = URL_PREFIX + "/shfw.action?method=shnr&plm=android&flid=";
	public static final String URL_SHFW_SHNRXQ = URL_PREFIX + "/shfw.action?method=shnrxq&plm=android&id=";
	
	/**
	 * URL_LIST_SHOP has no plm parameter, while the other two shop URLs include it.
	 */
	public static final String URL_LIST_SHOP = URL_PREFIX + "/shop.action?method=shopfl";
	public static final String URL_OTHERSHOP = URL_PREFIX + "/shop.action?method=otherShop&plm=android";
	public static final String URL_CATETORY_SHOP = URL_PREFIX + "/shop.action?method=catetory&plm=android";
	
	/**
	 * In the twapp group, the gtapp and jjapp groups below repeat the same nine methods under
	 * their own action paths. Only the home search method name differs among them:
	 * twa_home_search, gta_home_search and jja_home_search.
	 */
	public static final String URL_LEFT_GOODS_TAO = URL_PREFIX + "/twapp.action?method=left_goods";
	public static final String URL_TOPAD_TAO = URL_PREFIX + "/twapp.action?method=topad&plm=android&top=3";
	public static final String URL_SHOP_TAO = URL_PREFIX + "/twapp.action?method=shop";
	public static final String URL_SHOP_GOODS_LIST_TAO = URL_PREFIX + "/twapp.action?method=shop_goods_list&plm=android";
	public static final String URL_GOODSDETAILS_TAO = URL_PREFIX + "/twapp.action?method=goodsDetails";
	public static final String URL_SPPL_TAO = URL_PREFIX + "/twapp.action?method=sppl&plm=android";
	public static final String URL_SEARCH_TAO = URL_PREFIX + "/twapp.action?method=twa_home_search";
	public static final String URL_CATETORY_TAO = URL_PREFIX + "/twapp.action?method=catetory&plm=android";
	public static final String URL_SEARCH_SHOP_TAO = URL_PREFIX + "/twapp.action?method=shop_goods_search";
	
	public static final String URL_LEFT_GOODS_GT = URL_PREFIX + "/gtapp.action?method=left_goods";
	public static final String URL_TOPAD_GT = URL_PREFIX + "/gtapp.action?method=topad&plm=android&top=3";
	public static final String URL_SHOP_GT = URL_PREFIX + "/gtapp.action?method=shop";
	public static final String URL_SHOP_GOODS_LIST_GT = URL_PREFIX + "/gtapp.action?method=shop_goods_list&plm=android";
	public static final String URL_GOODSDETAILS_GT = URL_PREFIX + "/gtapp.action?method=goodsDetails";
	public static final String URL_SPPL_GT = URL_PREFIX + "/gtapp.action?method=sppl&plm=android";
	public static final String URL_SEARCH_GT = URL_PREFIX + "/gtapp.action?method=gta_home_search";
	public static final String URL_CATETORY_GT = URL_PREFIX + "/gtapp.action?method=catetory&plm=android";
	public static final String URL_SEARCH_SHOP_GT = URL_PREFIX + "/gtapp.action?method=shop_goods_search";
	
	/**
	 * Uses its own smmt.url property and default rather than URL_PREFIX, so changing
	 * localadmin.url does not move this endpoint. It has no query string, so the first parameter a
	 * caller adds needs a question mark.
	 */
	public static final String URL_SMMTSEND = System.getProperty("smmt.url", "http://203.0.113.10:8082/smmt") + "/smmtSend.action";
	
	public static final String URL_LEFT_GOODS_JJ = URL_PREFIX + "/jjapp.action?method=left_goods";
	public static final String URL_TOPAD_JJ = URL_PREFIX + "/jjapp.action?method=topad&plm=android&top=3";
	public static final String URL_SHOP_JJ = URL_PREFIX + "/jjapp.action?method=shop";
	public static final String URL_SHOP_GOODS_LIST_JJ = URL_PREFIX + "/jjapp.action?method=shop_goods_list&plm=android";
	public static final String URL_GOODSDETAILS_JJ = URL_PREFIX + "/jjapp.action?method=goodsDetails";
	public static final String URL_SPPL_JJ = URL_PREFIX + "/jjapp.action?method=sppl&plm=android";
	public static final String URL_SEARCH_JJ = URL_PREFIX + "/jjapp.action?method=jja_home_search";
	public static final String URL_CATETORY_JJ = URL_PREFIX + "/jjapp.action?method=catetory&plm=android";
	public static final String URL_SEARCH_SHOP_JJ = URL_PREFIX + "/jjapp.action?method=shop_goods_search";
	
	public static final String URL_TOPAD_LY = URL_PREFIX + "/lyapp.action?method=topad&top=3&plm=android";
	/**
	 * URL_MS, URL_YL, URL_ZC, URL_LXS, URL_LYSP and URL_SEARCH_LY carry only the method, while the
	 * rest of the lyapp group also adds plm=android.
	 */
	public static final String URL_MS = URL_PREFIX + "/lyapp.action?method=ms";
	public static final String URL_YL = URL_PREFIX + "/lyapp.action?method=yl";
	public static final String URL_ZC = URL_PREFIX + "/lyapp.action?method=zc";
	public static final String URL_LXS = URL_PREFIX + "/lyapp.action?method=lxs";
	public static final String URL_LYSP = URL_PREFIX + "/lyapp.action?method=lysp";
	public static final String URL_LYJD = URL_PREFIX + "/lyapp.action?method=lyjd&plm=android";
	public static final String URL_RMJD = URL_PREFIX + "/lyapp.action?method=rmjd&plm=android";
	public static final String URL_QZSP = URL_PREFIX + "/lyapp.action?method=qzsp&plm=android";
	public static final String URL_QZGJ = URL_PREFIX + "/lyapp.action?method=qzgj&plm=android";
	public static final String URL_LYSPXQ = URL_PREFIX + "/lyapp.action?method=lyspxq&plm=android&id=";
	public static final String URL_YLXQ = URL_PREFIX + "/lyapp.action?method=ylxq&plm=android&id=";
	public static final String URL_ZCXQ = URL_PREFIX + "/lyapp.action?method=zcxq&plm=android&id=";
	public static final String URL_SPPL_QZ = URL_PREFIX + "/lyapp.action?method=sppl&plm=android";
	public static final String URL_QZSPXQ = URL_PREFIX + "/lyapp.action?method=qzspxq&plm=android";
	public static final String URL_SEARCH_LY = URL_PREFIX + "/lyapp.action?method=home_search";
	
	/**
	 * Of the my.action endpoints, only URL_COUNTYHGMJL includes plm=android.
	 */
	public static final String URL_LOGIN = URL_PREFIX + "/my.action?method=login";
	public static final String URL_LOGOUT = URL_PREFIX + "/my.action?method=logout";
	public static final String URL_FORGET = URL_PREFIX + "/my.action?method=forget";
	public static final String URL_COUNTYHGMJL = URL_PREFIX + "/my.action?method=countyhgmjl&plm=android";
	public static final String URL_MYCOLLSHOPS = URL_PREFIX + "/my.action?method=myCollShops";
	public static final String URL_MYBUYRECORDS = URL_PREFIX + "/my.action?method=myBuyRecords";
	public static final String URL_SENDCOMMENT = URL_PREFIX + "/my.action?method=sendComment";
	public static final String URL_PLAY = URL_PREFIX + "/my.action?method=play";
	public static final String URL_MYCOLLGOODS = URL_PREFIX + "/my.action?method=myCollGoods";
	public static final String URL_SIGNIN = URL_PREFIX + "/my.action?method=signin";
	
	/**
	 * The cjapp group reuses the shop and shop_goods_list methods of the other goods groups. It
	 * uses cjxq for details, spm_search and dpspm_search for search, and URL_FOOD_AD for its topad
	 * call.
	 */
	public static final String URL_SPPL_CJ = URL_PREFIX + "/cjapp.action?method=sppl&plm=android";
	public static final String URL_FOODHOTEL = URL_PREFIX + "/cjapp.action?method=cjfl&plm=android&cjtype=";
	public static final String URL_SHOP_CJ = URL_PREFIX + "/cjapp.action?method=shop";
	public static final String URL_SHOP_GOODS_LIST_CJ = URL_PREFIX + "/cjapp.action?method=shop_goods_list&plm=android";
	public static final String URL_GOODSDETAILS_CJ = URL_PREFIX + "/cjapp.action?method=cjxq";
	public static final String URL_FOOD_AD = URL_PREFIX + "/cjapp.action?method=topad&top=3&plm=android";
	public static final String URL_SEARCH_CJ = URL_PREFIX + "/cjapp.action?method=spm_search";
	public static final String URL_SEARCH_SHOP_CJ = URL_PREFIX + "/cjapp.action?method=dpspm_search";
	
	/**
	 * Collect and cancel pairs for goods and for shops, none of which carry plm.
	 */
	public static final String URL_GOODSCOLLECT = URL_PREFIX + "/collection.action?method=goodsCollect";
	public static final String URL_GOODSCANCEL = URL_PREFIX + "/collection.action?method=goodsCancel";
	public static final String URL_SHOPCOLLECT = URL_PREFIX + "/collection.action?method=shopCollect";
	public static final String URL_SHOPCANCEL = URL_PREFIX + "/collection.action?method=shopCancel";
	
	/**
	 * The only cxapp endpoint; it already ends with plm=android, so any added parameter starts
	 * with an ampersand.
	 */
	public static final String URL_CXXX = URL_PREFIX + "/cxapp.action?method=cxxx&plm=android";
	
}
