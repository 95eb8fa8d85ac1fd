/*
 * Hard-coded data for the UI: intro image resources, banner entries, menu rows, category tiles
 * with an icon and a boolean flag, and repeated sample info items, plus a few shared constants.
 * Each list is filled by double-brace initialization: an anonymous ArrayList subclass whose
 * instance initializer adds the entries once, when ConstantData is first loaded.
 */
package com.ixvino.local.data;

import com.ixvino.local.R;
import com.ixvino.local.model.Banner;
import com.ixvino.local.model.Info;
import com.ixvino.local.model.Kind;
import com.ixvino.local.model.Me;

import java.util.ArrayList;

public class ConstantData {
	
	/**
	 * Only this list reference is final; its contents, and every other list here, can still be
	 * changed or reassigned by any code, and the change is seen app-wide.
	 */
	public static final ArrayList<Integer> IMAGES_LIST = new ArrayList<Integer>() {
		{
			add(R.drawable.image_intro_0);
			add(R.drawable.image_intro_1);
			add(R.drawable.image_intro_2);
		}
	};
	public static ArrayList<Banner> BANNER_LIST = new ArrayList<Banner>() {
		
		{
			// All three banners point to the same drawable.
			add(new Banner(R.drawable.data_banner));
			add(new Banner(R.drawable.data_banner));
			add(new Banner(R.drawable.data_banner));
		}
		
	};
	
	public static ArrayList<Me> ME_LIST = new ArrayList<Me>() {

		{
			// Every row starts with its flag set to false.
			add(new Me("我的收藏", false));
			add(new Me("收藏店铺", false));
			add(new Me("购买记录", false));
			add(new Me("意见反馈", false));
			add(new Me("软件更新", false));
			add(new Me("清除缓存", false));
		}
		
	};
	public static ArrayList<Kind> ALL_KIND_LIST = new ArrayList<Kind>() {

		{
			// Fifteen categories using ic_kind_0 through ic_kind_14; the flag is true for ten of
			// them and false for five.
			add(new Kind(R.drawable.ic_kind_0, "政府", true));
			add(new Kind(R.drawable.ic_kind_1, "医疗卫生", true));
			add(new Kind(R.drawable.ic_kind_2, "教育", false));
			add(new Kind(R.drawable.ic_kind_3, "维修", true));
			add(new Kind(R.drawable.ic_kind_4, "婚庆", true));
			add(new Kind(R.drawable.ic_kind_5, "汽车服务", false));
			add(new Kind(R.drawable.ic_kind_6, "家政", true));
			add(new Kind(R.drawable.ic_kind_7, "休闲", true));
			add(new Kind(R.drawable.ic_kind_8, "美容", false));
			add(new Kind(R.drawable.ic_kind_9, "房产", true));
			add(new Kind(R.drawable.ic_kind_10, "优惠", true));
			add(new Kind(R.drawable.ic_kind_11, "出行信息", false));
			add(new Kind(R.drawable.ic_kind_12, "淘我爱", true));
			add(new Kind(R.drawable.ic_kind_13, "家具", true));
			add(new Kind(R.drawable.ic_kind_14, "钢铁", false));
		}
		
	};
	
	public static ArrayList<Info> INFO_LIST = new ArrayList<Info>() {

		{
			// Eight identical entries share one drawable, title, body and date string.
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
			add(new Info(R.drawable.data_guanzhu, "我市召开新农村发展建设会议", "我市如开新农村发展会议，对2015年我市的发展规划做出讨论，要大力发展新农村。", "2015-3-27"));
		}
		
	};
	
	/**
	 * Has the same value as the plm=android parameter written into UrlData's strings, but those
	 * strings do not read this constant, so changing it here leaves them unchanged.
	 */
	public static final String PLM = "android";
	public static final int SIZE = 10;
	/** 加载失败后自动重试的次数 **/
	public static final int RETRY_TIMES = 3;
	
}
