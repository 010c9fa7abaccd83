/*
 * Drives the payout screen after a login with 300 diamonds. It checks the card grid, then picks
 * one card the balance cannot cover and one it can, confirms the second, and waits for the game
 * server's reply before reading the stored profile. Each card costs five times its face value in
 * diamonds.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvario.xocdia.activity.PayoutActivity;
import com.galvario.xocdia.f.UserProfile;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayoutActivityTest extends AppTest {
    @Test
    public void aCardTakesFiveTimesItsValueAndShowsTheServerMessage() throws Exception {
        logIn(300);
        PayoutActivity payout = start(PayoutActivity.class);
        GridView grid = payout.findViewById(R.id.grid_card);
        assertEquals(12, grid.getAdapter().getCount());
        View last = grid.getAdapter().getView(11, null, grid);
        assertEquals(R.drawable.viettel_500, shadowOf(((ImageView) last.findViewById(R.id.iv_card_thumb)).getDrawable()).getCreatedFromResId());
        // The last of the twelve cells is the 500 card, and 500 × 5 = 2500 diamonds.
        assertEquals("2500", ((TextView) last.findViewById(R.id.tv_need_diamond)).getText().toString());

        // Cell 1 costs more than the 300 diamonds held, so the tap gives this toast instead of a
        // confirmation.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        assertEquals("Bạn không đủ Kim Cương!", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Bạn có chắc chắn muốn đổi thẻ MOBIFONE 50.000 không?", ((TextView) confirm.findViewById(R.id.tv_notice)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // The server's answer comes after the click, so the test waits until a dialog other than
        // the confirmation is the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_message);
        // The text is checked with startsWith because the server adds the account's email after
        // it.
        assertTrue(message.getText().toString().startsWith("Đổi thẻ VMS mệnh giá 50000 thành công!"));
        // 300 − 5 × 50 = 50 diamonds remain in the profile stored under the phone.
        assertEquals(50, read("users/" + PHONE, UserProfile.class).getTotalMoney());
    }
}
