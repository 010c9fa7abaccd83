/*
 * Data holder for one gift given to a user: a name, a card type and value, and the CardResult that
 * goes with it.
 */
package com.galvario.xocdia.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Content gift user
 */
public class GiftItem {
    private String name;

    private int type_card;

    private int value_card;

    private CardResult result;

    /**
     * Builds a list of eight entries that are all the same default GiftItem instance, so changing
     * one element changes all of them. The instance this method is called on is not used.
     */
    public List<GiftItem> fakeListGift() {
        List<GiftItem> listGift = new ArrayList<>();
        GiftItem giftItem = new GiftItem();
        listGift.add(giftItem);
        listGift.add(giftItem);
        listGift.add(giftItem);
        listGift.add(giftItem);
        listGift.add(giftItem);
        listGift.add(giftItem);
        listGift.add(giftItem);
        listGift.add(giftItem);
        return listGift;
    }

    public String getName() {
        return name;
    }

    public CardResult getResult() {
        return result;
    }

    public int getType_card() {
        return type_card;
    }

    public int getValue_card() {
        return value_card;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(CardResult result) {
        this.result = result;
    }

    public void setType_card(int type_card) {
        this.type_card = type_card;
    }

    public void setValue_card(int value_card) {
        this.value_card = value_card;
    }
}
