/*
 * Mutable bean holding three int fields and three strings, whose setters assign values directly
 * with no validation.
 */
package com.ixvino.local.model;

/**
 * @Description 美食商品
 */
public class CurrentSale {

    /**
     * Kept as an int, so callers get 0 rather than null when it was never set, and fractional
     * values cannot be stored.
     */
    public int getMsspxj() {
        return msspxj;
    }

    public void setMsspxj(int msspxj) {
        this.msspxj = msspxj;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsspjj() {
        return msspjj;
    }

    public void setMsspjj(String msspjj) {
        this.msspjj = msspjj;
    }

    /**
     * Also an int that defaults to 0, and the setter accepts any int, negative included.
     */
    public int getMsspxiaol() {
        return msspxiaol;
    }

    public void setMsspxiaol(int msspxiaol) {
        this.msspxiaol = msspxiaol;
    }

    public String getMsspm() {
        return msspm;
    }

    public void setMsspm(String msspm) {
        this.msspm = msspm;
    }

    public String getMsspp1() {
        return msspp1;
    }

    public void setMsspp1(String msspp1) {
        this.msspp1 = msspp1;
    }

    private int id;

    private String msspjj;

    private int msspxiaol;

    private String msspm;

    private String msspp1;

    private int msspxj;
}
