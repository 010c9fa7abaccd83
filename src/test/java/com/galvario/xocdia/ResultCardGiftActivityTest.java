/*
 * Checks the list of gift cards won. With a stored profile holding two gifts, the screen shows one
 * row per gift and hides the no-card notice. Once the stored profile loses its gifts, the notice
 * appears on the screen that is already open. The profile is written to list_user under the device
 * id twice: before the menu starts and again after it.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvario.xocdia.activity.MenuActivity;
import com.galvario.xocdia.activity.ResultCardGiftActivity;
import com.galvario.xocdia.f.CardResult;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.GiftList;
import com.galvario.xocdia.f.UserProfile;

import java.util.Arrays;
import java.util.Collections;

import org.casino.xocdia.R;
import org.junit.Test;

public class ResultCardGiftActivityTest extends AppTest {
    @Test
    public void listsTheGiftsOrSaysThereAreNone() {
        CardResult card = new CardResult();
        card.setNumber_card("8123 4567 8901");
        GiftItem gift = new GiftItem();
        gift.setValue_card(100);
        gift.setType_card(2);
        gift.setResult(card);
        GiftList gifts = new GiftList();
        gifts.setGifts(Collections.singletonList(gift));
        UserProfile profile = profile(5);
        profile.setGifts(gifts);
        db("list_user/" + DEVICE_ID).setValue(profile);
        start(MenuActivity.class);
        // a second gift is written after the menu has read the profile
        gifts.setGifts(Arrays.asList(gift, gift));
        // The gift screen then shows two rows, so it reads this later write and not the one-gift
        // profile the menu saw.
        db("list_user/" + DEVICE_ID).setValue(profile);
        ResultCardGiftActivity results = start(ResultCardGiftActivity.class);
        assertEquals(View.GONE, results.findViewById(R.id.tv_no_card).getVisibility());
        ListView list = results.findViewById(R.id.lv_card_gift);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("8123 4567 8901", ((TextView) row.findViewById(R.id.tv_number_gift)).getText().toString());
        // A value_card of 100 shows as 100K, and a type_card of 2 shows as Viettel.
        assertEquals("100K", ((TextView) row.findViewById(R.id.tv_value_gift)).getText().toString());
        assertEquals("Viettel", ((TextView) row.findViewById(R.id.tv_type_gift)).getText().toString());

        // A fresh profile with no gifts replaces the stored one, and idle lets the posted update
        // reach the open screen.
        db("list_user/" + DEVICE_ID).setValue(profile(5));
        idle();
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_no_card).getVisibility());
    }
}
