/*
 * Plain data holder for one diamond entry with an id, a date and a diamond value. All three are
 * Strings, so callers do any parsing.
 */
package com.galvario.xocdia.f;

public class DiamondEntry {
    private String diamond_value;

    private String date;

    private String id;

    public String getDate() {
        return date;
    }

    public String getDiamond_value() {
        return diamond_value;
    }

    public String getId() {
        return id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDiamond_value(String diamond_value) {
        this.diamond_value = diamond_value;
    }

    public void setId(String id) {
        this.id = id;
    }
}
