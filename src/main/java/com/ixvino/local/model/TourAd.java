/*
 * Mutable bean holding three int ids and one string, each read and written through a getter and
 * setter with no checks.
 */
package com.ixvino.local.model;

/**
 * @Description 旅游模块广告图
 */
public class TourAd {

    public int getLxsid() {
        return lxsid;
    }

    public void setLxsid(int lxsid) {
        this.lxsid = lxsid;
    }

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

    public int getLyspid() {
        return lyspid;
    }

    public void setLyspid(int lyspid) {
        this.lyspid = lyspid;
    }

    /**
     * All three ids are primitive ints, so an unset id reads 0 rather than null.
     */
    private int lxsid;

    private int mkid;

    private String adpic;

    private int lyspid;
}
