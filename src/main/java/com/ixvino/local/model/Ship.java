/*
 * Mutable bean holding an int id and five strings; the setters store each argument unchanged and
 * do no parsing or validation.
 */
package com.ixvino.local.model;

/**
 * @Description 游轮信息
 */
public class Ship {
    public String getYlspjj() {
        return ylspjj;
    }

    public void setYlspjj(String ylspjj) {
        this.ylspjj = ylspjj;
    }

    public String getYlspm() {
        return ylspm;
    }

    public void setYlspm(String ylspm) {
        this.ylspm = ylspm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored as a String rather than a number, so arithmetic on it needs a parse first, sorting is
     * by text, and non-numeric text is accepted as is.
     */
    public String getYlspxiaol() {
        return ylspxiaol;
    }

    public void setYlspxiaol(String ylspxiaol) {
        this.ylspxiaol = ylspxiaol;
    }

    public String getYlspp1() {
        return ylspp1;
    }

    public void setYlspp1(String ylspp1) {
        this.ylspp1 = ylspp1;
    }

    public String getYlspxj() {
        return ylspxj;
    }

    public void setYlspxj(String ylspxj) {
        this.ylspxj = ylspxj;
    }

    private String ylspjj;

    private String ylspm;

    private int id;

    private String ylspxiaol;

    private String ylspp1;

    private String ylspxj;
}
