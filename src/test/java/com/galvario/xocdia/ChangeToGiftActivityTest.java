/*
 * Exchanges diamonds for a card on the gift screen. With 120 diamonds, the test checks the card
 * grid, a refused card, and a confirmed Vinaphone 50K. It then checks what the exchange writes to
 * the device's profile and to the payout-pending list.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvario.xocdia.activity.ChangeToGiftActivity;
import com.galvario.xocdia.activity.MenuActivity;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.UserProfile;
import com.google.gson.JsonObject;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangeToGiftActivityTest extends AppTest {
    @Test
    public void aGiftTakesItsPriceAndWaitsForPayout() {
        db("list_user/" + DEVICE_ID).setValue(profile(120));
        // The menu runs first so the device's profile is loaded into the application before the
        // exchange screen uses it.
        start(MenuActivity.class);
        ChangeToGiftActivity exchange = start(ChangeToGiftActivity.class);
        GridView grid = exchange.findViewById(R.id.grid_card);
        assertEquals(12, grid.getAdapter().getCount());

        // Position 3 costs more than 120 diamonds, so it is refused with a toast.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        assertEquals("Bạn không đủ Kim cương để đổi thẻ cào này!", ShadowToast.getTextOfLatestToast());

        View vinaphone50 = grid.getAdapter().getView(4, null, grid);
        assertEquals("Vinaphone", ((TextView) vinaphone50.findViewById(R.id.tv_type_card)).getText().toString());
        grid.performItemClick(vinaphone50, 4, 0);
        // The pick opens a confirmation dialog that names the card; the positive button performs
        // the exchange.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("50K của nhà mạng Vinaphone"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        UserProfile profile = read("list_user/" + DEVICE_ID, UserProfile.class);
        // 120 minus the card's 50.
        assertEquals(70, profile.getTotalMoney());
        GiftItem gift = profile.getGifts().getGifts().get(0);
        assertEquals(50, gift.getValue_card());
        assertEquals(1, gift.getType_card());
        // The new gift has only ??? as its card number, and status 1.
        assertEquals("???", gift.getResult().getNumber_card());
        assertEquals(1, gift.getResult().getStatus());
        JsonObject pending = read("list_payout_pending", JsonObject.class).getAsJsonArray("payoutPendings").get(0).getAsJsonObject();
        // The pending entry names the device id as its user_name.
        assertEquals(DEVICE_ID, pending.get("user_name").getAsString());

        click(exchange, R.id.tv_menu_money);
        assertEquals("Chức năng đang phát triển trong phiên bản mới!", ShadowToast.getTextOfLatestToast());
    }
}
