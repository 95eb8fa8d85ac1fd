/*
 * Mutable holder for one int count, zero until set.
 */
package com.ixvino.local.detail;

/**
 * 统计数量
 */
public class Count {
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
