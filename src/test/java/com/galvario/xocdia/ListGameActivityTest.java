/*
 * Drives the lobby reached through a real log-in. It covers the account name and diamonds, the
 * five game tiles, and the top-up link. It also covers the payout link, with the server and the
 * stored admin account behind it.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.galvario.xocdia.activity.ListGameActivity;
import com.galvario.xocdia.activity.PaymentActivity;
import com.galvario.xocdia.activity.PayoutActivity;
import com.galvario.xocdia.activity.XDPlayActivity;
import com.galvario.xocdia.f.AdminAccount;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ListGameActivityTest extends AppTest {
    @Test
    public void showsTheAccountAndFiveGames() throws Exception {
        ListGameActivity lobby = start(ListGameActivity.class, logIn(35));
        // The expected name matches the part of EMAIL before the @.
        assertEquals("lan", text(lobby, R.id.tv_name_account));
        assertEquals("35", text(lobby, R.id.tv_diamond_value));
        RecyclerView games = lobby.findViewById(R.id.horizontal_recycler_view);
        // RecyclerView creates its children only after measure and layout; without them,
        // getChildAt returns null.
        games.measure(0, 0);
        games.layout(0, 0, 2000, 400);
        assertEquals(5, games.getAdapter().getItemCount());
        // The first tile opens XDPlayActivity; the second only shows a toast.
        games.getChildAt(0).findViewById(R.id.iv_game_thumb).performClick();
        assertEquals(XDPlayActivity.class.getName(), started(lobby).getComponent().getClassName());
        games.getChildAt(1).findViewById(R.id.iv_game_thumb).performClick();
        assertEquals("Sắp ra mắt", ShadowToast.getTextOfLatestToast());
        click(lobby, R.id.tv_history);
        assertEquals("Chức năng đang phát triển!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void diamondsOpenTheTopUp() throws Exception {
        ListGameActivity lobby = start(ListGameActivity.class, logIn(0));
        click(lobby, R.id.tv_diamond_value);
        assertEquals(PaymentActivity.class.getName(), started(lobby).getComponent().getClassName());
    }

    @Test
    public void payoutUpdatesTheServerThenOpensThePayout() throws Exception {
        ListGameActivity lobby = start(ListGameActivity.class, logIn(40));
        click(lobby, R.id.tv_payout);
        // The payout waits for a server round trip on another thread before the screen opens.
        waitFor(() -> shadowOf(lobby).peekNextStartedActivity() != null);
        assertEquals(PayoutActivity.class.getName(), started(lobby).getComponent().getClassName());

        // An AdminAccount with every field null replaces the stored admin, so the next payout
        // attempt ends with the connection-error toast.
        AdminAccount wrongAdmin = new AdminAccount();
        db("admin_account/admin").setValue(wrongAdmin);
        // Lets the database write reach the app before the second click.
        idle();
        click(lobby, R.id.tv_payout);
        waitFor(() -> "Có lỗi kết nối, vui lòng đăng nhập lại!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
