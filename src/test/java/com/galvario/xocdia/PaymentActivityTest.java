/*
 * Tests card top-up. A card registered on the server adds its value once, and each local check on
 * code, serial and card type shows its own toast. A top-up reached from the menu without a log-in
 * is refused by the server.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.galvario.xocdia.activity.MenuActivity;
import com.galvario.xocdia.activity.PaymentActivity;
import com.galvario.xocdia.f.UserProfile;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentActivityTest extends AppTest {
    /**
     * Starts the screen with the given intent, which may be null, picks Viettel, and types the
     * code and serial; callers click pay themselves.
     */
    private PaymentActivity fill(Intent intent, String code, String serial) {
        PaymentActivity payment = start(PaymentActivity.class, intent);
        ((RadioGroup) payment.findViewById(R.id.radio_type_card)).check(R.id.radio_viettel);
        type(payment, R.id.et_card_code, code);
        type(payment, R.id.et_card_series, serial);
        return payment;
    }

    @Test
    public void aRegisteredCardTopsUpAndAnUnknownOneIsUnpaid() throws Exception {
        logIn(7);
        // The server accepts this code and serial for 50 diamonds.
        server.registerCard("123456789012", "SR001", 50);
        PaymentActivity payment = fill(null, "123456789012", "SR001");
        click(payment, R.id.btn_payment_now);
        waitFor(payment::isFinishing);
        assertEquals("Nạp tiền thành công!", ShadowToast.getTextOfLatestToast());
        // 7 from logIn plus the card's 50.
        assertEquals(57, read("users/" + PHONE, UserProfile.class).getTotalMoney());

        PaymentActivity again = fill(null, "123456789012", "SR001");
        click(again, R.id.btn_payment_now);
        // A reused card is refused: the screen stays open and the balance stays at 57.
        waitFor(() -> "Thẻ không hợp lệ hoặc đã được sử dụng!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(57, read("users/" + PHONE, UserProfile.class).getTotalMoney());

        click(again, R.id.tv_convert);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachCardCheckHasItsToast() throws Exception {
        logIn(0);
        // Eleven digits fail the code check, and so do fifteen; fourteen passes here, and twelve
        // passed in the first test.
        PaymentActivity payment = fill(null, "12345678901", "SR001");
        click(payment, R.id.btn_payment_now);
        assertEquals("Mã thẻ cào không đúng định dạng!", ShadowToast.getTextOfLatestToast());
        type(payment, R.id.et_card_code, "123456789012345");
        click(payment, R.id.btn_payment_now);
        assertEquals("Mã thẻ cào không đúng định dạng!", ShadowToast.getTextOfLatestToast());
        type(payment, R.id.et_card_code, "12345678901234");
        // An empty serial and a 21-character serial both fail.
        for (String serial : new String[]{"", "123456789012345678901"}) {
            type(payment, R.id.et_card_series, serial);
            click(payment, R.id.btn_payment_now);
            assertEquals("Series thẻ cào không đúng định dạng!", ShadowToast.getTextOfLatestToast());
        }
        ((RadioGroup) payment.findViewById(R.id.radio_type_card)).clearCheck();
        click(payment, R.id.btn_payment_now);
        assertEquals("Chọn loại thẻ cào!", ShadowToast.getTextOfLatestToast());
        // Two code toasts, two serial toasts and one card-type toast make 5.
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void topUpFromTheMenuWithoutALogInIsRefusedByTheServer() throws Exception {
        startServer();
        server.registerCard("551234567890", "MB77", 50);
        // The menu gives this device a 10-diamond profile; there was no log-in, so the server
        // refuses the top-up.
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.btn_payment_diamond);
        PaymentActivity payment = fill(started(menu), "551234567890", "MB77");
        click(payment, R.id.btn_payment_now);
        waitFor(() -> "Phiên đăng nhập đã hết hạn!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(payment.isFinishing());
        // The top-up was refused, so neither the app's copy nor the stored profile moves from 10.
        assertEquals(10, XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney());
        assertEquals(10, read("list_user/" + DEVICE_ID, UserProfile.class).getTotalMoney());
    }
}
