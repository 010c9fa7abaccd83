/*
 * Holds a user's account data: total money, payment and payout totals, gifts, a notice and a card
 * payment. FirebaseSync reads it back with DataSnapshot.getValue(UserProfile.class), which relies
 * on the no-argument constructor and these getters and setters. Accessor names must therefore
 * match the keys stored under each user node.
 */
package com.galvario.xocdia.f;

public class UserProfile {
    private int totalMoney;

    private GiftList gifts;

    private Notice notice;

    private CardPayment payment;

    private int totalPayment;

    private int totalPayout;

    public GiftList getGifts() {
        return gifts;
    }

    public Notice getNotice() {
        return notice;
    }

    public CardPayment getPayment() {
        return payment;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public int getTotalPayment() {
        return totalPayment;
    }

    public int getTotalPayout() {
        return totalPayout;
    }

    public void setGifts(GiftList gifts) {
        this.gifts = gifts;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setPayment(CardPayment payment) {
        this.payment = payment;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setTotalPayment(int totalPayment) {
        this.totalPayment = totalPayment;
    }

    public void setTotalPayout(int totalPayout) {
        this.totalPayout = totalPayout;
    }
}
