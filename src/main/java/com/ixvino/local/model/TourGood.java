/*
 * Mutable bean holding an int id and five strings, laid out like Ship, with each setter storing
 * the argument as given.
 */
package com.ixvino.local.model;

/**
 * @Description 旅游商品
 */
public class TourGood {

    public String getLyspjj() {
        return lyspjj;
    }

    public void setLyspjj(String lyspjj) {
        this.lyspjj = lyspjj;
    }

    public String getLyspm() {
        return lyspm;
    }

    public void setLyspm(String lyspm) {
        this.lyspm = lyspm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Kept as a String, so numeric use needs parsing by the caller, and any text, empty or not, is
     * accepted.
     */
    public String getLyspxiaol() {
        return lyspxiaol;
    }

    public void setLyspxiaol(String lyspxiaol) {
        this.lyspxiaol = lyspxiaol;
    }

    public String getLyspp1() {
        return lyspp1;
    }

    public void setLyspp1(String lyspp1) {
        this.lyspp1 = lyspp1;
    }

    public String getLyspxj() {
        return lyspxj;
    }

    public void setLyspxj(String lyspxj) {
        this.lyspxj = lyspxj;
    }

    private String lyspjj;

    private String lyspm;

    /**
     * The only primitive field, defaulting to 0, while the string fields default to null.
     */
    private int id;

    private String lyspxiaol;

    private String lyspp1;

    private String lyspxj;
}
