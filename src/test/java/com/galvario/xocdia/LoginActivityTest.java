/*
 * Tests the log-in screen. It covers the update dialog and the early finish that database values
 * trigger, and the prefilled saved credentials. It also covers sign-up and log-in through the
 * server, the local format checks with their toasts, and the forgotten-password mail chooser.
 */
package com.galvario.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galvario.xocdia.activity.ListGameActivity;
import com.galvario.xocdia.activity.LoginActivity;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.g.PreferenceStore;

import org.casino.xocdia.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
    @Test
    public void newVersionAsksToUpdate() {
        // With app_version set to 2.0, the screen opens an update dialog at start.
        db("app_version").setValue("2.0");
        LoginActivity login = start(LoginActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens a store VIEW intent for the app's package; the negative button
        // then finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = started(login);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=org.casino.xocdia"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void noAdminClosesTheScreen() {
        // With no admin_account node, the screen finishes right after it starts.
        db("admin_account").setValue(null);
        assertTrue(start(LoginActivity.class).isFinishing());
    }

    @Test
    public void remembersEmailAndPassword() {
        // Saved credentials fill both fields; with no database values set, no dialog opens and the
        // screen stays.
        new PreferenceStore(app).saveLoginInfo(EMAIL, PASSWORD);
        LoginActivity login = start(LoginActivity.class);
        assertEquals(EMAIL, text(login, R.id.edt_email));
        assertEquals(PASSWORD, text(login, R.id.edt_password));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpReturnsToLogInWithTheFieldsFilled() throws Exception {
        // Sign-up goes through the server, so the server is started first.
        startServer();
        LoginActivity login = start(LoginActivity.class);
        signUp(login, EMAIL, PASSWORD);
        // A GONE phone field means sign-up finished and the form is back in log-in mode, with the
        // email kept.
        waitFor(() -> login.findViewById(R.id.v_phone).getVisibility() == View.GONE);
        assertEquals("Đăng nhập", text(login, R.id.tv_notice_login));
        assertEquals(EMAIL, text(login, R.id.edt_email));

        // The server refuses the same email a second time, with its own toast.
        signUp(login, EMAIL, PASSWORD);
        waitFor(() -> "Email đã được sử dụng!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInCreatesTheProfileThenOpensTheLobby() throws Exception {
        Intent lobby = logIn(0);
        assertEquals(ListGameActivity.class.getName(), lobby.getComponent().getClassName());
        // logIn wrote 0 over the created profile, so this reads back that value.
        assertEquals(0, read("users/" + PHONE, UserProfile.class).getTotalMoney());
        assertEquals(EMAIL, new PreferenceStore(app).getEmailInfo());
        // The log-in leaves the email in PreferenceStore and the account, with its phone, in the
        // application.
        assertEquals(PHONE, XocDiaApplication.getInstance().getYourAccount().getPhone());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        startServer();
        LoginActivity login = start(LoginActivity.class);
        signUp(login, EMAIL, PASSWORD);
        waitFor(() -> login.findViewById(R.id.v_phone).getVisibility() == View.GONE);
        // sai123456 passes the local password rule (letters and digits, nine characters), so the
        // rejection comes from the server.
        type(login, R.id.edt_password, "sai123456");
        click(login, R.id.btn_login);
        waitFor(() -> "Email hoặc mật khẩu không đúng!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(login));
    }

    @Test
    public void eachSignUpAndLogInCheckHasItsToast() {
        LoginActivity login = start(LoginActivity.class);
        // No server runs in this test; an email without an @ fails the format check locally.
        type(login, R.id.edt_email, "lan.mail.vn");
        click(login, R.id.btn_login);
        assertEquals("Email không đúng định dạng!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_email, EMAIL);
        type(login, R.id.edt_password, "");
        click(login, R.id.btn_login);
        assertEquals("Thông tin đăng nhập sai!", ShadowToast.getTextOfLatestToast());

        click(login, R.id.btn_register);
        // 12345 fails 0\d{9,10}: it starts with 1 and is too short.
        type(login, R.id.edt_phone, "12345");
        click(login, R.id.btn_register);
        assertEquals("Số điện thoại không đúng định dạng!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, PHONE);
        // Each fails (?=.*[A-Za-z])(?=.*\d).{8,32}: the first has seven characters, the second no
        // digit, the third no letter. All three get the same toast.
        for (String password : new String[]{"abc1234", "chicochuthoi", "12345678901"}) {
            type(login, R.id.edt_password, password);
            click(login, R.id.btn_register);
            assertEquals("Mật khẩu từ 8-32 ký tự!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void forgottenPasswordOpensAnEmailChooser() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        // OK on the notice opens a chooser that wraps a mailto intent, and dismisses the notice.
        notice.findViewById(R.id.btn_notice_ok).performClick();
        Intent chooser = started(login);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", email.getDataString());
        assertFalse(notice.isShowing());
    }
}
