/*
 * Carries three string fields and one double as a mutable bean whose setters store values
 * unchanged.
 */
package com.ixvino.local.model;

public class Comment {
    private String plr;  //评论人
    private String plnr; //评论内容
    private String plt;  //评论图
    private double sppf; //商品评分

    public String getPlr() {
        return plr;
    }

    public void setPlr(String plr) {
        this.plr = plr;
    }

    public String getPlnr() {
        return plnr;
    }

    public void setPlnr(String plnr) {
        this.plnr = plnr;
    }

    public String getPlt() {
        return plt;
    }

    public void setPlt(String plt) {
        this.plt = plt;
    }

    public double getSppf() {
        return sppf;
    }

    /**
     * Accepts any double, including negatives or NaN; the field reads 0.0 until set.
     */
    public void setSppf(double sppf) {
        this.sppf = sppf;
    }
}
