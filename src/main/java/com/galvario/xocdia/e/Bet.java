/*
 * Holds one round's stake and payout in diamonds and classifies the round with the BetHistory
 * outcome codes.
 */
package com.galvario.xocdia.e;

import com.galvario.xocdia.d.BetHistory;

public class Bet {
    private int diamond_bet;

    private int diamond_win;

    private boolean isWin;

    public int getDiamond_bet() {
        return diamond_bet;
    }

    public int getDiamond_win() {
        return diamond_win;
    }

    /**
     * A zero payout is a loss and a payout above the stake is a win. Anything else is a draw:
     * stake 10 with payout 10 gives DRAW.
     */
    public int getStateBet() {
        if (diamond_win == 0) {
            return BetHistory.LOSE;
        } else if(diamond_win>diamond_bet){
            return BetHistory.WIN;
        }else {
            return BetHistory.DRAW;
        }
    }

    public void setDiamond_bet(int diamond_bet) {
        this.diamond_bet = diamond_bet;
    }

    public void setDiamond_win(int diamond_win) {
        this.diamond_win = diamond_win;
    }
}
