/*
 * Wraps a list of GiftItem objects; the list is stored and returned as given.
 */
package com.galvario.xocdia.f;

import java.util.List;

public class GiftList {
    private List<GiftItem> gifts;

    public List<GiftItem> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftItem> gifts) {
        this.gifts = gifts;
    }
}
