/*
 * Mutable bean holding an int id and five strings, each reached through a plain getter and setter
 * with no checks or conversion.
 */
package com.ixvino.local.model;

/**
    * @Description 车辆信息
    */
public class Car {


    /**
     * Stores the value as given with no range or uniqueness check, and the id reads 0 until this
     * is called.
     */
    public void setId(int id) {
        this.id = id;
    }

    private int id;

    private String zcspxiaol;

    private String zcspm;

    private String zcspjj;

    private String zcspp1;

    private String zcspxj;

    public int getId() {
        return id;
    }

    public String getZcspxiaol() {
        return zcspxiaol;
    }

    public void setZcspxiaol(String zcspxiaol) {
        this.zcspxiaol = zcspxiaol;
    }

    public String getZcspm() {
        return zcspm;
    }

    public void setZcspm(String zcspm) {
        this.zcspm = zcspm;
    }

    public String getZcspjj() {
        return zcspjj;
    }

    public void setZcspjj(String zcspjj) {
        this.zcspjj = zcspjj;
    }

    public String getZcspp1() {
        return zcspp1;
    }

    public void setZcspp1(String zcspp1) {
        this.zcspp1 = zcspp1;
    }

    public String getZcspxj() {
        return zcspxj;
    }

    public void setZcspxj(String zcspxj) {
        this.zcspxj = zcspxj;
    }
}
