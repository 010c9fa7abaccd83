/*
 * Wraps the user's list of CardPayment objects; the getter returns the same list object the setter
 * received.
 */
package com.galvario.xocdia.f;

import java.util.List;

/**
 * List payment user
 */
public class PaymentList {
    private List<CardPayment> payments;

    public List<CardPayment> getPayments() {
        return payments;
    }

    public void setPayments(List<CardPayment> payments) {
        this.payments = payments;
    }
}
