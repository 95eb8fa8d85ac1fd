/*
 * Bean holding a session id, a second address text, a numeric default address and a list of
 * JsonCart items. If written with Gson, as the app does elsewhere, the field names become the JSON
 * keys.
 */
package com.ixvino.local.json;

import java.util.ArrayList;

public class CartToJson {
    private String sessionId;
    private String secondAddr;
    private int defaultAddr;
    private ArrayList<JsonCart> goodsList;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSecondAddr() {
        return secondAddr;
    }

    public void setSecondAddr(String secondAddr) {
        this.secondAddr = secondAddr;
    }

    public int getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(int defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public ArrayList<JsonCart> getGoodsList() {
        return goodsList;
    }

    /**
     * The list is stored by reference, so later changes by the caller show up here.
     */
    public void setGoodsList(ArrayList<JsonCart> goodsList) {
        this.goodsList = goodsList;
    }
}
