/*
 * Wraps a list of PayoutPending objects. The list reference is stored and returned unchanged and
 * stays null until the setter is called.
 */
package com.galvario.xocdia.f;

import java.util.List;

/**
 * List object pending payout of user
 */
public class PayoutPendingList {
    private List<PayoutPending> payoutPendings;

    public List<PayoutPending> getPayoutPendings() {
        return payoutPendings;
    }

    public void setPayoutPendings(List<PayoutPending> payoutPendings) {
        this.payoutPendings = payoutPendings;
    }
}
