/*
 * Runs a combined login and sign-up screen whose two buttons switch between modes held in state.
 * The first tap on a button changes mode; a second tap in that mode validates the fields and
 * submits. At startup it listens to Firebase for the published app version and for the admin
 * account, and fills the fields from saved credentials. A login goes from getInfoLogin to doLogin
 * to getInfoAccount to checkFireBaseExistUser, each step starting the next only on success. The
 * chain ends by storing the Firebase profile and opening ListGameActivity. A sign-up posts to the
 * server and, on success, returns to login mode with the entered email and password filled in.
 */
package com.galvario.xocdia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.c.DialogHelper;
import com.galvario.xocdia.f.AdminAccount;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.f.UserAccount;
import com.galvario.xocdia.g.InputValidator;
import com.galvario.xocdia.g.Logger;
import com.galvario.xocdia.request.RequestManager;

import org.casino.xocdia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private Button btnLogin, btnRegister;
    private ProgressBar loading;

    /**
     * These are the two screen modes. state decides whether a button tap submits the form or only
     * switches mode; the screen starts in login mode.
     */
    private final int STATE_LOGIN = 1;
    private final int STATE_SIGNUP = 2;
    private int state = STATE_LOGIN;

    private TextView tvForgetPassword;
    DialogHelper dialogHelper;

    private EditText edtEmail, edtPassword, edtPhone;
    private String email_login, password_login, phone_signup;
    private UserAccount yourAccount;

    private String url_login, url_info_account, url_signup;
    private TextView tvNotice;
    private LinearLayout vPhone;

    /**
     * addValueEventListener stays registered, so this fires once with the current value and again
     * on every change to admin_account/admin. If that node is missing or later removed, the
     * activity finishes. Otherwise the account is published through XocDiaApplication for
     * ListGameActivity's payout chain. Cancellation is ignored.
     */
    private void checkAccountAdmin() {
        reference.child("admin_account").child("admin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean isExist = dataSnapshot.exists();
                Logger.logData("ADMIN_EXISTS", String.valueOf(isExist));
                if (isExist) {
                    AdminAccount admin = dataSnapshot.getValue(AdminAccount.class);
                    XocDiaApplication.getInstance().setAdminAccount(admin);
                } else {
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void checkFireBaseExistUser() {
        // The Firebase profile is keyed by the phone number from the account that getInfoAccount
        // filled in, not by the email. The email check only guards that the account has been
        // filled.
        if (XocDiaApplication.getInstance().getYourAccount().getEmail() != null) {
            reference.child("users").child(XocDiaApplication.getInstance().getYourAccount().getPhone()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    boolean isExist = dataSnapshot.exists();
                    Logger.logData("ADMIN_EXISTS", String.valueOf(isExist));
                    // An existing profile is stored in XocDiaApplication, where ListGameActivity
                    // reads the balance, and the game list opens.
                    if (isExist) {
                        UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);
                        XocDiaApplication.getInstance().setFireBaseUser(userProfile);
                        startActivity(new Intent(LoginActivity.this, ListGameActivity.class));
                        finish();
                    } else {
                        // If there is no profile yet, a zeroed one is written under the phone key,
                        // but there is no navigation. Because this is a single-value read, the
                        // screen stays on login, and the next login finds the new profile and
                        // proceeds.
                        UserProfile userProfile = new UserProfile();
                        userProfile.setTotalMoney(0);
                        userProfile.setTotalPayment(0);
                        userProfile.setTotalPayout(0);
                        reference.child("users").child(XocDiaApplication.getInstance().getYourAccount().getPhone()).setValue(userProfile);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

        }
    }

    private void checkUpdateApp() {
        // This listener also stays registered, so each change to app_version calls updateApp
        // again. The node must hold a string, because updateApp calls equals on the value.
        reference.child("app_version").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String version_new = dataSnapshot.getValue(String.class);
                updateApp(version_new);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Reuses the notice layout as an untitled dialog on a transparent background that an outside
     * touch cannot dismiss. The OK button uses ACTION_SENDTO with a mailto URI, so only email apps
     * are offered in the chooser, with the subject and body filled in. The dialog is then
     * dismissed.
     */
    private void dialogForgetPass() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_notice);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvNotice = (TextView) dialog.findViewById(R.id.tv_notice_message);
        tvNotice.setText("Sử dụng email đã đăng ký tài khoản để gửi thông tin!");
        Button btnSendEmail = (Button) dialog.findViewById(R.id.btn_notice_ok);
        btnSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
                email.putExtra(Intent.EXTRA_SUBJECT, "FORGET PASSWORD");
                email.putExtra(Intent.EXTRA_TEXT, "QUENMK");
                startActivity(Intent.createChooser(email, "Chooser Title"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void doLogin() {
        // The spinner stays visible on success, because it is hidden only at the end of
        // getInfoAccount or on a failure path.
        loading.setVisibility(View.VISIBLE);
        url_login = preferenceStore.getServerUrl() + "/api_login";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email_login);
            jsonObject.put("password", password_login);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url_login, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        String user_token = response.getString("user_token");
                        // Credentials are saved as soon as the server accepts them, before the
                        // account info is fetched. onCreate fills the fields from these saved
                        // values next time.
                        preferenceStore.saveLoginInfo(email_login, password_login);
                        getInfoAccount(user_token);
                    } else {
                        // The failure text is the server's own message field. A network error,
                        // handled below, only hides the spinner and shows no toast.
                        String message = response.getString("message");
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
            }
        });
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest, "LOGIN");
    }


    /**
     * Sends the email_login, phone_signup and password_login values that getInfoSignup just read
     * from the fields. Success does not log the user in. It switches back to login mode and fills
     * in the fields, so the user must tap login to continue.
     */
    private void doSignup() {
        loading.setVisibility(View.VISIBLE);
        url_signup = preferenceStore.getServerUrl() + "/api_sign_up";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email_login);
            jsonObject.put("phone", phone_signup);
            jsonObject.put("password", password_login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url_signup, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.logData("SignUp", response.toString());
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        state = STATE_LOGIN;
                        vPhone.setVisibility(View.GONE);
                        edtEmail.setText(email_login);
                        edtPassword.setText(password_login);
                        tvNotice.setText(getResources().getString(R.string.signin));
                        loading.setVisibility(View.GONE);
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
            }
        });
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest, "SIGN_UP");
    }

    private void getInfoAccount(final String token) {
        url_info_account = preferenceStore.getServerUrl() + "/api_user_info";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url_info_account, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        JSONObject userInfo = response.getJSONObject("result");
                        JSONObject userId = userInfo.getJSONObject("_id");
                        String email = userInfo.getString("email");
                        int totalDiamond = userInfo.getInt("balance");
                        String phone = userInfo.getString("phone");
                        // The id is nested: result._id is itself an object, and the string id sits
                        // under its "$oid" key.
                        String id = userId.getString("$oid");
                        yourAccount.setToken(token);
                        yourAccount.setEmail(email);
                        yourAccount.setTotalDiamond(totalDiamond);
                        yourAccount.setPhone(phone);
                        yourAccount.setId(id);

                        // The account must be published before checkFireBaseExistUser runs,
                        // because that method reads the email and phone back from
                        // XocDiaApplication.
                        XocDiaApplication.getInstance().setYourAccount(yourAccount);
                        checkFireBaseExistUser();
                    } else {
                        Toast.makeText(LoginActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
            }
        });
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest, "INFO ACCOUNT");
    }

    /**
     * Login only requires a well-formed email and a non-empty password; the stricter password rule
     * applies only at sign-up. An empty password shows a toast and sends nothing.
     */
    private void getInfoLogin() {
        email_login = edtEmail.getText().toString();
        password_login = edtPassword.getText().toString();
        if (InputValidator.isEmailValid(email_login)) {
            if (password_login.length() > 0) {
                doLogin();
            } else {
                Toast.makeText(this, "Thông tin đăng nhập sai!", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "Email không đúng định dạng!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks run in order: email, then phone, then password. Only the first failure is reported,
     * so a bad email hides any phone or password error until the email is fixed.
     */
    private void getInfoSignup() {
        email_login = edtEmail.getText().toString();
        phone_signup = edtPhone.getText().toString();
        password_login = edtPassword.getText().toString();
        if (InputValidator.isEmailValid(email_login)) {
            if (InputValidator.isPhoneValid(phone_signup)) {
                if (InputValidator.isCheckPassword(password_login)) {
                    doSignup();
                } else {
                    Toast.makeText(this, "Mật khẩu từ 8-32 ký tự!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Số điện thoại không đúng định dạng!", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "Email không đúng định dạng!", Toast.LENGTH_SHORT).show();
    }

    private void updateApp(String version_new) {
        // Any difference from version_code shows the dialog, not only a newer version. The dialog
        // cannot be cancelled. "Yes" opens this package's store page, and the other button
        // finishes the activity.
        if (!version_new.equals(version_code)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Thông báo");
            builder.setMessage("Có phiên bản mới của game!\nBạn có muốn cập nhật ngay không?").setCancelable(false).
                    setPositiveButton("Có", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }).setNegativeButton("Để sau", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            // The version listener can fire after the activity has started finishing, for example
            // after checkAccountAdmin calls finish(), so the dialog is shown only while the
            // activity is still active.
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The first tap in the other mode only switches views; the form is submitted only
                // by a tap made while already in that mode.
                if (state == STATE_LOGIN) {
                    getInfoLogin();
                } else {
                    state = STATE_LOGIN;
                    vPhone.setVisibility(View.GONE);
                    edtPassword.setHint("Nhập mật khẩu");
                    tvNotice.setText(getResources().getString(R.string.signin));
                }
                break;

            case R.id.btn_register:
                if (state == STATE_SIGNUP) {
                    getInfoSignup();
                } else {
                    state = STATE_SIGNUP;
                    // Sign-up mode shows the phone row and changes the password hint; login mode,
                    // set above, hides the row again.
                    vPhone.setVisibility(View.VISIBLE);
                    edtPassword.setHint("Bao gồm chữ và số");
                    tvNotice.setText(getResources().getString(R.string.signup));
                }
                break;

            case R.id.tv_forget_password:
                dialogForgetPass();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Firebase delivers its values later through the callback, so the listener registered here
        // never runs before the views below are bound.
        checkUpdateApp();

        // A fresh account object is created for each activity instance; getInfoAccount fills it
        // and publishes it to XocDiaApplication.
        yourAccount = new UserAccount();
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        // The underline flag is ORed in so the TextView's existing paint flags are kept.
        tvForgetPassword.setPaintFlags(tvForgetPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPassword.setOnClickListener(this);

        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPhone = (EditText) findViewById(R.id.edt_phone);

        loading = (ProgressBar) findViewById(R.id.progress_loading);
        vPhone = (LinearLayout) findViewById(R.id.v_phone);
        tvNotice = (TextView) findViewById(R.id.tv_notice_login);

        // Because this is loaded asynchronously, nothing here waits for it before a login
        // completes.
        checkAccountAdmin(); // Lấy thông tin tài khoản của admin game
        // These fields hold the credentials saved after the last accepted login, so a returning
        // user only has to tap login.
        edtEmail.setText(preferenceStore.getEmailInfo());
        edtPassword.setText(preferenceStore.getPassInfo());
    }
}
