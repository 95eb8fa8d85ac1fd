/*
 * Mutable bean holding three int ids and one string, each exposed by a getter and setter that
 * assign without checks.
 */
package com.ixvino.local.model;

public class Catetory {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlid() {
        return flid;
    }

    public void setFlid(int flid) {
        this.flid = flid;
    }

    public int getMkid() {
        return mkid;
    }

    public void setMkid(int mkid) {
        this.mkid = mkid;
    }

    public String getFln() {
        return fln;
    }

    public void setFln(String fln) {
        this.fln = fln;
    }

    /**
     * All three int fields default to 0, so 0 is what a fresh object reports until a setter runs.
     */
    private int id;

    private int flid;

    private int mkid;

    private String fln;
}
