/*
 * Pairs a boolean check flag with one CartDetail object, both set at construction and changeable
 * later through setters.
 */
package com.ixvino.local.model;

public class Cart {
    private boolean check;
    private CartDetail detail;

    /**
     * The only constructor, so every cart starts with both values supplied; the detail reference
     * is stored, not copied, so later changes to that object show through this cart.
     */
    public Cart(boolean check, CartDetail detail) {
        this.check = check;
        this.detail = detail;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public CartDetail getDetail() {
        return detail;
    }

    public void setDetail(CartDetail detail) {
        this.detail = detail;
    }
}
