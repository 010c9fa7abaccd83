/*
 * Plays rounds on the coin table against a logged-in account. Betting moves diamonds from the
 * balance onto a side, and a shake counts down and then shows four coins. Those coins decide the
 * payout, and the balance is then stored under users and the phone. The second test covers an
 * empty balance, which offers the top-up screen, and a missing network, which gives a toast
 * instead of a round.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.galvario.xocdia.activity.PaymentActivity;
import com.galvario.xocdia.activity.XDPlayActivity;
import com.galvario.xocdia.f.UserProfile;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class XDPlayActivityTest extends AppTest {
    private static final int[] COINS = {R.id.iv_result1, R.id.iv_result2, R.id.iv_result3, R.id.iv_result4};

    @Test
    public void aRoundPaysTwiceTheBetWhenTheCoinsSayTheBetSide() throws Exception {
        logIn(20);
        XDPlayActivity table = start(XDPlayActivity.class);
        click(table, R.id.btn_bet_le);
        assertEquals("15", text(table, R.id.tv_total_diamond));
        // Picking chan after lẻ gives the 5 back, 15 + 5 = 20, rather than leaving a stake on both
        // sides.
        click(table, R.id.btn_bet_chan);
        assertEquals("20", text(table, R.id.tv_total_diamond));
        click(table, R.id.btn_bet_le);
        assertEquals("5", text(table, R.id.tv_bet_le));

        click(table, R.id.v_cover_result);
        // At 1500 ms into the shake the label reads 4, and the result is showing 7000 ms later.
        idleFor(1500);
        assertEquals("4", text(table, R.id.tv_lac));
        idleFor(7000);
        assertEquals(View.VISIBLE, table.findViewById(R.id.v_result).getVisibility());
        // This counts the coins drawn with bg_result_close. An odd count pays twice the 5 staked
        // on lẻ, 15 + 10 = 25; an even count leaves 15.
        int le = 0;
        for (int coin : COINS) {
            int picture = shadowOf(((ImageView) table.findViewById(coin)).getDrawable()).getCreatedFromResId();
            le += picture == R.drawable.bg_result_close ? 1 : 0;
        }
        String diamonds = le % 2 == 1 ? "25" : "15";
        assertEquals(diamonds, text(table, R.id.tv_total_diamond));
        assertEquals(Integer.parseInt(diamonds), read("users/" + PHONE, UserProfile.class).getTotalMoney());
        // The finished round adds one history entry.
        assertEquals(1, XocDiaApplication.getInstance().getLstHistory().size());

        click(table, R.id.v_cover_result);
        assertEquals("Mời đặt cược", text(table, R.id.tv_lac));
        click(table, R.id.btn_bet_chan);
        // Leaving with chan staked but no round played keeps the stored balance at the last
        // round's result.
        table.onBackPressed();
        assertEquals(Integer.parseInt(diamonds), read("users/" + PHONE, UserProfile.class).getTotalMoney());
    }

    @Test
    public void noDiamondsOffersTheTopUpAndNoNetworkToasts() throws Exception {
        logIn(0);
        XDPlayActivity table = start(XDPlayActivity.class);
        click(table, R.id.btn_bet_chan);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PaymentActivity.class.getName(), started(table).getComponent().getClassName());

        // With no active network, tapping the cover to shake only shows this toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(table, R.id.v_cover_result);
        assertEquals("Không có kết nối tới server. Kiểm tra kết nối mạng.", ShadowToast.getTextOfLatestToast());
    }
}
