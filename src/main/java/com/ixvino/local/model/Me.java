/*
 * Menu entry of a name and a show flag, both given to the constructor.
 */
package com.ixvino.local.model;

/**
 * "我的"菜单项
 */
public class Me {
	private String name;
	private boolean show;	//是否显示提示红点

	public Me(String name, boolean show) {
		this.name = name;
		this.show = show;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
