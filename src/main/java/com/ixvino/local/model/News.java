/*
 * Mutable bean holding an int id and two strings; each setter assigns its argument unchanged and
 * each getter returns it.
 */
package com.ixvino.local.model;

/**
 * @Description 商户信息
 */
public class News {


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShn() {
        return shn;
    }

    public void setShn(String shn) {
        this.shn = shn;
    }

    /**
     * Reads 0 until set.
     */
    private int id;

    private String shn;

    public String getShct() {
        return shct;
    }

    public void setShct(String shct) {
        this.shct = shct;
    }

    private String shct;
}
