/*
 * Mutable bean holding an int id and three strings, each with a getter and setter that only assign
 * or return the field.
 */
package com.ixvino.local.model;

/**
 * @Description 国家信息
 */
public class Country {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGjm() {
        return gjm;
    }

    public void setGjm(String gjm) {
        this.gjm = gjm;
    }

    public String getGjqz() {
        return gjqz;
    }

    public void setGjqz(String gjqz) {
        this.gjqz = gjqz;
    }

    public String getGjjj() {
        return gjjj;
    }

    public void setGjjj(String gjjj) {
        this.gjjj = gjjj;
    }

    /**
     * Defaults to 0 until setId is called, and nothing here enforces uniqueness.
     */
    private int id;

    private String gjm;

    private String gjqz;

    private String gjjj;
}
