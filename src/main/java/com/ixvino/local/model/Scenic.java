/*
 * Mutable bean of an int id and three strings, each read and written by a plain getter and setter.
 */
package com.ixvino.local.model;

/**
 * @Description 景点信息
 */
public class Scenic {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJdm() {
        return jdm;
    }

    public void setJdm(String jdm) {
        this.jdm = jdm;
    }

    public String getJdp1() {
        return jdp1;
    }

    public void setJdp1(String jdp1) {
        this.jdp1 = jdp1;
    }

    /**
     * Separate from jdp1, so setting one leaves the other untouched, and either reads null until
     * set.
     */
    public String getJdp2() {
        return jdp2;
    }

    public void setJdp2(String jdp2) {
        this.jdp2 = jdp2;
    }

    private int id;

    private String jdm;

    private String jdp1;

    private String jdp2;
}
