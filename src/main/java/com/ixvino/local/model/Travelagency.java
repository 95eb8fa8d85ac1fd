/*
 * Mutable bean holding an int id and six strings, each accessed through a getter and setter that
 * assign or return the field without checks.
 */
package com.ixvino.local.model;

/**
 * @Description 旅行社信息
 */
public class Travelagency {

    public String getLxslxr() {
        return lxslxr;
    }

    public void setLxslxr(String lxslxr) {
        this.lxslxr = lxslxr;
    }

    public String getLxsdz() {
        return lxsdz;
    }

    public void setLxsdz(String lxsdz) {
        this.lxsdz = lxsdz;
    }

    public String getLxsm() {
        return lxsm;
    }

    public void setLxsm(String lxsm) {
        this.lxsm = lxsm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Although its name ends in id, this value is a String, so it can hold null or non-numeric
     * text, and comparing it with int ids needs a conversion.
     */
    public String getLxssjid() {
        return lxssjid;
    }

    public void setLxssjid(String lxssjid) {
        this.lxssjid = lxssjid;
    }

    public String getLxsdh() {
        return lxsdh;
    }

    public void setLxsdh(String lxsdh) {
        this.lxsdh = lxsdh;
    }

    public String getLxsmkid() {
        return lxsmkid;
    }

    public void setLxsmkid(String lxsmkid) {
        this.lxsmkid = lxsmkid;
    }

    private String lxslxr;

    private String lxsdz;

    private String lxsm;

    private int id;

    private String lxssjid;

    private String lxsdh;

    private String lxsmkid;
}
