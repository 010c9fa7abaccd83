/*
 * Plain data holder pairing a card number with an integer status code; this class neither checks
 * nor interprets either field.
 */
package com.galvario.xocdia.f;

public class CardResult {
    private int status;

    private String number_card;

    public String getNumber_card() {
        return number_card;
    }

    public int getStatus() {
        return status;
    }

    public void setNumber_card(String number_card) {
        this.number_card = number_card;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
