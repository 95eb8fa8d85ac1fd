/*
 * Application subclass that sets up LitePal and the global ImageLoader when the process starts. It
 * then holds in-memory state that screens share through getters and setters: cart and record
 * refresh flags, cart JSON, purchase result, selected module, travel agency, country and search
 * text. The fields are neither persisted nor synchronized, so values last only as long as the
 * process and belong to whichever screen last set them.
 */
package com.ixvino.local.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixvino.local.json.CartToJson;
import com.ixvino.local.model.Country;
import com.ixvino.local.model.Travelagency;

import org.litepal.LitePalApplication;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		LitePalApplication.initialize(this);
		initImageLoader(getApplicationContext());
	}
	
	/**
	 * Configures the ImageLoader singleton with below-normal thread priority and one cached size
	 * per image in memory. Disk files get MD5-derived names, the disk cache is capped at 50 * 1024
	 * * 1024 = 52,428,800 bytes, and tasks run in LIFO order, so the most recently requested image
	 * loads first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	
	/**
	 * These start as false, 0 or null until a screen calls the matching setter.
	 */
	private boolean refreshCart;
	private boolean isRefreshRecords;
	private CartToJson cartToJson;
	private boolean buySuccess;
	private int module;
	private Travelagency travelagency;
	private Country country;
	private String searchText;
	
	public boolean isRefreshCart() {
		return refreshCart;
	}

	public void setRefreshCart(boolean refreshCart) {
		this.refreshCart = refreshCart;
	}
	
	public boolean isRefreshRecords() {
		return isRefreshRecords;
	}

	public void setIsRefreshRecords(boolean isRefreshRecords) {
		this.isRefreshRecords = isRefreshRecords;
	}

	public CartToJson getCartToJson() {
		return cartToJson;
	}

	public void setCartToJson(CartToJson cartToJson) {
		this.cartToJson = cartToJson;
	}
	
	public boolean isBuySuccess() {
		return buySuccess;
	}

	public void setBuySuccess(boolean buySuccess) {
		this.buySuccess = buySuccess;
	}
	
	public int getModule() {
		return module;
	}

	public void setModule(int module) {
		this.module = module;
	}
	
	public Travelagency getTravelagency() {
		return travelagency;
	}

	public void setTravelagency(Travelagency travelagency) {
		this.travelagency = travelagency;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	
}
