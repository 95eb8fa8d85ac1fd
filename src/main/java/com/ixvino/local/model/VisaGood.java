/*
 * Mutable bean holding two int fields and one string, each with a plain getter and setter.
 */
package com.ixvino.local.model;

public class VisaGood {
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A primitive int, so it reads 0 until set and cannot hold a fraction.
     */
    public int getQzspxj() {
        return qzspxj;
    }

    public void setQzspxj(int qzspxj) {
        this.qzspxj = qzspxj;
    }

    public String getQzspm() {
        return qzspm;
    }

    public void setQzspm(String qzspm) {
        this.qzspm = qzspm;
    }

    private int id;

    private int qzspxj;

    private String qzspm;
}
