/*
 * Data holder for one shop entry: a thumbnail Drawable, a type name, a value and two diamond
 * amounts.
 */
package com.galvario.xocdia.f;

import android.graphics.drawable.Drawable;

public class ShopItem {
    private Drawable thumb;

    private int need_dimond;

    private String type;

    private int to_dimond;

    private int value;

    /**
     * Sets only type and value. The thumb stays null and both diamond amounts stay 0 until their
     * setters are called.
     */
    public ShopItem(String type, int value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Leaves every field at its default, null or 0, to be filled in through the setters.
     */
    public ShopItem() {

    }

    public int getNeed_dimond() {
        return need_dimond;
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getTo_dimond() {
        return to_dimond;
    }

    public String getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setNeed_dimond(int need_dimond) {
        this.need_dimond = need_dimond;
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
    }

    public void setTo_dimond(int to_dimond) {
        this.to_dimond = to_dimond;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
