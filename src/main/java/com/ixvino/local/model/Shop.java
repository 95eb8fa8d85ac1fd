/*
 * Mutable bean holding two int ids and two strings, each with a plain getter and setter.
 */
package com.ixvino.local.model;

/**
 * @Description 购物商户
 */
public class Shop {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDpm() {
        return dpm;
    }

    public void setDpm(String dpm) {
        this.dpm = dpm;
    }

    public int getMkid() {
        return mkid;
    }

    public void setMkid(int mkid) {
        this.mkid = mkid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Both int fields read 0 until set, and no setter checks its input.
     */
    private int id;

    private String dpm;

    private int mkid;

    private String pic;
}
