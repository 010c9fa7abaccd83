/*
 * Checks the menu, which is keyed by device id. A new device gets a fresh profile, and a stored
 * profile has its gifts summed and its notice shown. app_version 1.1 brings an update dialog, and
 * the info dialog copies the id. Each button opens its screen while a network is active and only
 * toasts without one.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.galvario.xocdia.activity.ChangeToGiftActivity;
import com.galvario.xocdia.activity.MenuActivity;
import com.galvario.xocdia.activity.PaymentActivity;
import com.galvario.xocdia.activity.ResultCardGiftActivity;
import com.galvario.xocdia.activity.XDGamePlayActivity;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.GiftList;
import com.galvario.xocdia.f.Notice;
import com.galvario.xocdia.f.UserProfile;

import java.util.Arrays;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuActivityTest extends AppTest {
    @Test
    public void newDeviceGetsAProfileWithTenDiamondsAndNoNotice() {
        start(MenuActivity.class);
        // No profile existed for DEVICE_ID, so the menu wrote one with 10 diamonds and notice type
        // 0.
        UserProfile profile = read("list_user/" + DEVICE_ID, UserProfile.class);
        assertEquals(10, profile.getTotalMoney());
        assertEquals(0, profile.getNotice().getType_message());
        assertEquals(10, XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney());
        // A dialog was built but is not showing, since notice type 0 shows none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void knownDeviceSumsItsGiftsAndShowsItsNotice() {
        UserProfile profile = profile(80);
        Notice notice = new Notice();
        notice.setType_message(1);
        notice.setMessage("Chúc mừng năm mới!");
        profile.setNotice(notice);
        GiftItem gift = new GiftItem();
        gift.setValue_card(50);
        GiftList gifts = new GiftList();
        // The same gift with value 50, listed twice, sums to 100.
        gifts.setGifts(Arrays.asList(gift, gift));
        profile.setGifts(gifts);
        // Written before the menu starts, so its first read finds it.
        db("list_user/" + DEVICE_ID).setValue(profile);

        start(MenuActivity.class);
        assertEquals(100, XocDiaApplication.getInstance().getTotal_gifts());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Chúc mừng năm mới!", ((TextView) shown.findViewById(R.id.tv_notice_message)).getText().toString());
        // The notice dialog uses the same ids as DialogHelper's layout, and OK dismisses it.
        shown.findViewById(R.id.btn_notice_ok).performClick();
        assertFalse(shown.isShowing());
    }

    @Test
    public void newVersionAsksToUpdate() {
        // Setting app_version to 1.1 is enough for the menu to show an AlertDialog at start.
        db("app_version").setValue("1.1");
        start(MenuActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void infoShowsTheDeviceIdAndCopiesIt() {
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.iv_info);
        TextView id = ShadowDialog.getLatestDialog().findViewById(R.id.tv_id);
        assertEquals(DEVICE_ID, id.getText().toString());
        // Clicking the id text puts it on the clipboard as the first clip item.
        id.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DEVICE_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void buttonsOpenTheirScreensOrToastWithoutNetwork() {
        MenuActivity menu = start(MenuActivity.class);
        // Parallel arrays: buttons[i] must open screens[i].
        int[] buttons = {R.id.btn_play_now, R.id.btn_payment_diamond, R.id.btn_payout, R.id.btn_result_gift};
        Class<?>[] screens = {XDGamePlayActivity.class, PaymentActivity.class, ChangeToGiftActivity.class, ResultCardGiftActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            // started consumes each intent, so every check sees only the screen from that click.
            assertEquals(screens[i].getName(), started(menu).getComponent().getClassName());
        }
        // With no active network, each button starts nothing and shows the no-connection toast
        // instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int button : buttons) {
            click(menu, button);
            assertNull(started(menu));
            assertEquals("Không có kết nối tới server. Kiểm tra kết nối mạng.", ShadowToast.getTextOfLatestToast());
        }
    }
}
