/*
 * Mutable bean of eight fields with one getter and setter each; the boxed Integer and Double
 * fields start as null while the primitive mkId starts at 0.
 */
package com.ixvino.local.model;

/**
 * @Description 商品缩略图
 *
 * */
public class GoodsShort {

    private Integer spid;  //商品id

    private String spn; //商品名称

    private String spp1; //商品图片1

    private Integer spxl; //商品销量

    private Double spzhpj; //商品综合评价

    private Double spxj; //商品现价

    private String splx; //商品类型

    /**
     * A primitive int, so it is never null and an unset value cannot be told apart from an
     * explicit 0.
     */
    private int mkId;  //当前所在模块

    public Integer getSpid() {
        return spid;
    }

    public void setSpid(Integer spid) {
        this.spid = spid;
    }

    public String getSpn() {
        return spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getSpp1() {
        return spp1;
    }

    public void setSpp1(String spp1) {
        this.spp1 = spp1;
    }

    public Integer getSpxl() {
        return spxl;
    }

    public void setSpxl(Integer spxl) {
        this.spxl = spxl;
    }

    public Double getSpzhpj() {
        return spzhpj;
    }

    public void setSpzhpj(Double spzhpj) {
        this.spzhpj = spzhpj;
    }

    public Double getSpxj() {
        return spxj;
    }

    public void setSpxj(Double spxj) {
        this.spxj = spxj;
    }

    public String getSplx() {
        return splx;
    }

    public void setSplx(String splx) {
        this.splx = splx;
    }

    /**
     * Named getMkId with a capital I, so JavaBeans introspection sees a property called mkId,
     * unlike the mkid property of Catetory, GoodAd, Shop and TourAd.
     */
    public int getMkId() {
        return mkId;
    }

    public void setMkId(int mkId) {
        this.mkId = mkId;
    }
}
