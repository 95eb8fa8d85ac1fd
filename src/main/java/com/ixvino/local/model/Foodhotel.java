/*
 * Mutable bean whose boxed Integer and Double fields stay null until set, beside a primitive int
 * id that starts at 0.
 */
package com.ixvino.local.model;

/**
 * @Description 饭馆信息
 */
public class Foodhotel {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null until set, since the field is a boxed Integer, and unboxing that null to int
     * throws NullPointerException.
     */
    public Integer getCjspxl() {
        return cjspxl;
    }

    public void setCjspxl(Integer cjspxl) {
        this.cjspxl = cjspxl;
    }

    public String getCjspjj() {
        return cjspjj;
    }

    public void setCjspjj(String cjspjj) {
        this.cjspjj = cjspjj;
    }

    public Double getSpzhpj() {
        return spzhpj;
    }

    /**
     * The primitive argument is boxed into the Double field, so after any call the getter no
     * longer returns null; setCjspxj works the same way.
     */
    public void setSpzhpj(double spzhpj) {
        this.spzhpj = spzhpj;
    }

    public Double getCjspxj() {
        return cjspxj;
    }

    public void setCjspxj(double cjspxj) {
        this.cjspxj = cjspxj;
    }

    public String getCjsppic1() {
        return cjsppic1;
    }

    public void setCjsppic1(String cjsppic1) {
        this.cjsppic1 = cjsppic1;
    }

    public String getCjspm() {
        return cjspm;
    }

    public void setCjspm(String cjspm) {
        this.cjspm = cjspm;
    }

    private int id;
    private Integer cjspxl;
    private String cjspjj;
    private Double spzhpj;
    private Double cjspxj;
    private String cjsppic1;
    private String cjspm;
}
