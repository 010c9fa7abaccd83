package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galvario.xocdia.activity.MenuActivity;
import com.galvario.xocdia.activity.PaymentActivity;
import com.galvario.xocdia.activity.XDGamePlayActivity;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.GiftList;
import com.galvario.xocdia.f.UserProfile;

import java.util.Collections;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class XDGamePlayActivityTest extends AppTest {
    private ActivityController<XDGamePlayActivity> controller;

    /** The table as the menu opens it, for a profile with these diamonds, top-ups and gifts. */
    private XDGamePlayActivity table(int diamonds, int payment, int gifts) {
        UserProfile profile = profile(diamonds);
        profile.setTotalPayment(payment);
        GiftItem gift = new GiftItem();
        // The gifts total goes in as a single gift of that value.
        gift.setValue_card(gifts);
        GiftList list = new GiftList();
        list.setGifts(Collections.singletonList(gift));
        profile.setGifts(list);
        db("list_user/" + DEVICE_ID).setValue(profile);
        start(MenuActivity.class);
        // The controller is kept so that a test can pause and resume this table.
        controller = Robolectric.buildActivity(XDGamePlayActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Bets on lẻ, shakes, opens; gives the diamonds shown after the round. */
    private static int round(XDGamePlayActivity table, int bets) {
        for (int i = 0; i < bets; i++) {
            click(table, R.id.btn_bet_le);
        }
        click(table, R.id.v_cover_result);
        // After 3 seconds the cover reads Mở, and the second tap then opens it.
        idleFor(3000);
        click(table, R.id.v_cover_result);
        return Integer.parseInt(text(table, R.id.tv_total_diamond));
    }

    @Test
    public void aNewPlayersRoundPaysTwiceTheBet() {
        XDGamePlayActivity table = table(10, 0, 0);
        click(table, R.id.btn_bet_le);
        click(table, R.id.btn_bet_le);
        click(table, R.id.btn_bet_chan);
        assertEquals("1", text(table, R.id.tv_bet_le));
        // One diamond stays staked on lẻ: 10 − 1 = 9.
        assertEquals("9", text(table, R.id.tv_total_diamond));
        // A pause and resume must not change the shown total while the stake is out.
        controller.pause().resume();
        idle();
        assertEquals("9", text(table, R.id.tv_total_diamond));
        click(table, R.id.v_cover_result);
        idleFor(3000);
        assertEquals("Mở", text(table, R.id.tv_lac));
        click(table, R.id.v_cover_result);
        assertEquals(View.VISIBLE, table.findViewById(R.id.v_result).getVisibility());
        // A new player's win gives back twice the stake, 9 + 2 = 11, and the database stores the
        // same number.
        assertEquals("11", text(table, R.id.tv_total_diamond));
        assertEquals(11, read("list_user/" + DEVICE_ID, UserProfile.class).getTotalMoney());
        click(table, R.id.v_cover_result);
        assertEquals("Lắc", text(table, R.id.tv_lac));
        // The third tap clears the table for the next round.
        assertEquals(View.INVISIBLE, table.findViewById(R.id.tv_bet_le).getVisibility());

        table.onBackPressed();
        assertEquals(MenuActivity.class.getName(), started(table).getComponent().getClassName());
    }

    @Test
    public void outOfDiamondsOffersTheTopUp() {
        XDGamePlayActivity table = table(0, 0, 0);
        click(table, R.id.btn_bet_chan);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PaymentActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNetworkChangeKeepsTheProfileInStepWithTheDatabase() {
        XDGamePlayActivity table = table(10, 0, 0);
        // After a connectivity broadcast, a write to totalMoney alone must still reach the app's
        // user.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        db("list_user/" + DEVICE_ID + "/totalMoney").setValue(42);
        idle();
        assertEquals(42, XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney());
        table.finish();
    }

    @Test
    public void eachPaymentTierDecidesTheRoundWhateverTheFirstCoins() {
        // diamonds, total top-ups, gifts, bets on lẻ, diamonds after the round
        int[][] tiers = {
                {10, 0, 0, 1, 11},       // new player with 10 or fewer: wins
                {60, 0, 0, 1, 59},       // new player who would reach 50: loses
                {5, 50, 0, 5, 0},        // up to 100 topped up, all in: loses
                {120, 50, 0, 1, 119},    // up to 100 topped up, would reach 50 + top-ups: loses
                {400, 200, 0, 1, 399},   // up to 500 topped up, would pass 1.5 times the top-ups: loses
                {100, 200, 500, 1, 99},  // up to 500 topped up, more than 450 in gifts: loses
                {20, 600, 590, 6, 14},   // under 1000 topped up, a bet over half of what can be paid out: loses
                {3, 2000, 0, 3, 0},      // over 1000 topped up, all in: loses
        };
        // Each row runs on four fresh tables, so one lucky shake cannot pass it. A win leaves the
        // diamonds less the bets plus twice the bets (10 − 1 + 2 = 11); a loss leaves them less
        // the bets (60 − 1 = 59).
        for (int[] tier : tiers) {
            for (int i = 0; i < 4; i++) {
                assertEquals(tier[4], round(table(tier[0], tier[1], tier[2]), tier[3]));
            }
        }
    }
}
