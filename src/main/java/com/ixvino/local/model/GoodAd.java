/*
 * Mutable bean holding an int mkid, a string and three boxed Integer ids, all set and read without
 * checks.
 */
package com.ixvino.local.model;

public class GoodAd {
    private int mkid;  //模块id
    private String adpic; //广告图
    /**
     * These three ids are boxed, so each stays null until set, and passing null to their setters
     * clears them again.
     */
    private Integer spid;
    private Integer cjspid;
    private Integer cjdpid;

    public int getMkid() {
        return mkid;
    }

    public void setMkid(int mkid) {
        this.mkid = mkid;
    }

    public String getAdpic() {
        return adpic;
    }

    public void setAdpic(String adpic) {
        this.adpic = adpic;
    }

    public Integer getSpid() {
        return spid;
    }

    public void setSpid(Integer spid) {
        this.spid = spid;
    }

    public Integer getCjspid() {
        return cjspid;
    }

    public void setCjspid(Integer cjspid) {
        this.cjspid = cjspid;
    }

    public Integer getCjdpid() {
        return cjdpid;
    }

    public void setCjdpid(Integer cjdpid) {
        this.cjdpid = cjdpid;
    }
}
