/*
 * Plain data holder for a card a user pays with. It holds the card type, its value and its number
 * kept as a String, with getters and setters and no validation.
 */
package com.galvario.xocdia.f;

/**
 * Content card payment user
 */
public class CardPayment {
    private int type_card;

    private String number_card;

    private int value_card;

    public String getNumber_card() {
        return number_card;
    }

    public int getType_card() {
        return type_card;
    }

    public int getValue_card() {
        return value_card;
    }

    public void setNumber_card(String number_card) {
        this.number_card = number_card;
    }

    public void setType_card(int type_card) {
        this.type_card = type_card;
    }

    public void setValue_card(int value_card) {
        this.value_card = value_card;
    }
}
