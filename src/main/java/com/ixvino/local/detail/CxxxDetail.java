/*
 * Holds three independent string values, each null until its setter is called, with no checks or
 * conversion.
 */
package com.ixvino.local.detail;

public class CxxxDetail {

	private String tq;
	private String xx;
	private String hl;

	public String getTq() {
		return tq;
	}

	public void setTq(String tq) {
		this.tq = tq;
	}

	public String getXx() {
		return xx;
	}

	public void setXx(String xx) {
		this.xx = xx;
	}

	public String getHl() {
		return hl;
	}

	public void setHl(String hl) {
		this.hl = hl;
	}

}
