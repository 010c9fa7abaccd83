package com.galvario.xocdia.e;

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

    public int getStateBet() {
        if (diamond_win == 0) {
            return 2;
        } else if(diamond_win>diamond_bet){
            return 1;
        }else {
            return 3;
        }
    }

    public void setDiamond_bet(int diamond_bet) {
        this.diamond_bet = diamond_bet;
    }

    public void setDiamond_win(int diamond_win) {
        this.diamond_win = diamond_win;
    }
}
