/*
 * Checks BetHistory.backResult on small histories. In these cases a bet gets LOSE when it is above
 * the last lost bet and the lost bets before it rise. It gets DRAW when the history is empty, the
 * bet repeats the last one, the losses fall, or a bet in the run won.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;

import com.galvario.xocdia.d.BetHistory;
import com.galvario.xocdia.e.Bet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BetHistoryTest extends AppTest {
    /** The history, oldest first: each bet's diamonds and what it won. */
    private static BetHistory history(int[]... bets) {
        List<Bet> list = new ArrayList<>();
        for (int[] b : bets) {
            Bet bet = new Bet();
            bet.setDiamond_bet(b[0]);
            bet.setDiamond_win(b[1]);
            list.add(bet);
        }
        // BetHistory takes its bets from the application singleton, not from its constructor.
        XocDiaApplication.getInstance().setLstHistory(list);
        return new BetHistory();
    }

    @Test
    public void aRisingBetAfterRisingLossesLoses() {
        assertEquals(BetHistory.DRAW, history().backResult(5));
        assertEquals(BetHistory.LOSE, history(new int[]{5, 0}).backResult(10));
        assertEquals(BetHistory.DRAW, history(new int[]{5, 0}).backResult(5));
        assertEquals(BetHistory.LOSE, history(new int[]{5, 0}, new int[]{10, 0}).backResult(20));
        // 10 then 5 is falling, so a bet of 20 is DRAW despite two losses.
        assertEquals(BetHistory.DRAW, history(new int[]{10, 0}, new int[]{5, 0}).backResult(20));
        assertEquals(BetHistory.LOSE, history(new int[]{1, 0}, new int[]{5, 0}, new int[]{10, 0}).backResult(20));
        assertEquals(BetHistory.DRAW, history(new int[]{20, 0}, new int[]{5, 0}, new int[]{10, 0}).backResult(20));
        assertEquals(BetHistory.DRAW, history(new int[]{1, 2}, new int[]{5, 0}, new int[]{10, 0}).backResult(20));
    }
}
