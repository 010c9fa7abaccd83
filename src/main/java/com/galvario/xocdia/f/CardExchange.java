/*
 * Plain data holder for an offer to exchange diamonds for a card. It holds the diamonds needed,
 * the card type and value, and a status text, each with a getter and a setter.
 */
package com.galvario.xocdia.f;

/**
 * Object card exchange for exchange diamond
 */
public class CardExchange {
    private String status;

    /**
     * Diamonds the user must spend for this card; no range is enforced here.
     */
    private int need_diamond;

    private int type_card;

    private int value_card;

    public int getNeed_diamond() {
        return need_diamond;
    }

    public String getStatus() {
        return status;
    }

    public int getType_card() {
        return type_card;
    }

    public int getValue_card() {
        return value_card;
    }

    public void setNeed_diamond(int need_diamond) {
        this.need_diamond = need_diamond;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType_card(int type_card) {
        this.type_card = type_card;
    }

    public void setValue_card(int value_card) {
        this.value_card = value_card;
    }
}
