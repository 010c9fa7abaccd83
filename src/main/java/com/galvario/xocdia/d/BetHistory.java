/*
 * Works out an outcome for a coming bet from the last three entries of the application's bet
 * history. The constructor reads the history list once and keeps its newest, second-newest and
 * third-newest entries in bet1, bet2 and bet3. backResult then compares the given stake with them.
 * It returns LOSE only when every kept entry was lost and the stakes rise strictly from oldest to
 * the new value. Every other case returns DRAW, and backResult never returns WIN.
 */
package com.galvario.xocdia.d;

import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.e.Bet;

import java.util.ArrayList;
import java.util.List;

public class BetHistory {
    private List<Bet> lstHistory = new ArrayList<>();

    private Bet bet1;

    private Bet bet2;

    private Bet bet3;

    /**
     * Outcome codes shared with Bet.getStateBet and compared directly, so the three values must
     * stay distinct.
     */
    public static final int DRAW = 3;

    public static final int WIN = 1;

    public static final int LOSE = 2;

    /**
     * Any exception while reading the history is swallowed and leaves the bets null, which makes
     * backResult return DRAW.
     */
    public BetHistory() {
        try {
            lstHistory = XocDiaApplication.getInstance().getLstHistory();
            if (lstHistory.size() > 0) {
                bet1 = lstHistory.get(lstHistory.size() - 1);
            }
            if (lstHistory.size() > 1) {
                bet2 = lstHistory.get(lstHistory.size() - 2);
            }
            if (lstHistory.size() > 2) {
                bet3 = lstHistory.get(lstHistory.size() - 3);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Example: stakes 10, 20 and 40 (oldest first), each with diamond_win 0, and value 80 give 80
     * > 40 > 20 > 10, so the result is LOSE. Value 40 fails 40 > 40 and gives DRAW. With a single
     * lost entry of stake 10, any value above 10 gives LOSE.
     */
    public int backResult(int value) {
        if (bet1 != null) {
            if (bet2 != null) {
                if (bet3 != null) {
                    if (bet3.getStateBet() == lose()) {
                        if (bet2.getStateBet() == lose()) {
                            if (bet1.getStateBet() == lose()) {
                                if (value > bet1.getDiamond_bet() && bet1.getDiamond_bet() > bet2.getDiamond_bet() && bet2.getDiamond_bet() > bet3
                                        .getDiamond_bet()) {
                                    return lose();
                                } else {
                                    return draw();
                                }
                            }
                            return draw();
                        }
                        return draw();
                    }
                    return draw();
                } else {
                    if (bet2.getStateBet() == lose()) {
                        if (bet1.getStateBet() == lose()) {
                            if (value > bet1.getDiamond_bet() && bet1.getDiamond_bet() > bet2.getDiamond_bet()) {
                                return lose();
                            } else {
                                return draw();
                            }
                        }
                        return draw();
                    }
                    return draw();
                }
            } else {
                if (bet1.getStateBet() == lose()) {
                    if (value > bet1.getDiamond_bet()) {
                        return lose();
                    } else {
                        return draw();
                    }
                }
                return draw();
            }
        }
        return draw();
    }

    public int draw() {
        return DRAW;
    }

    public int win() {
        return WIN;
    }

    public int lose() {
        return LOSE;
    }
}
