package com.galvario.xocdia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.request.RequestManager;
import com.galvario.xocdia.g.Logger;

import org.casino.xocdia.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tops up the user's balance with a mobile scratch card. onClick leads to getInfoCard, which reads
 * the carrier, code and serial and validates them, and then doPayment posts them with the user
 * token as JSON to the server's /api_nap endpoint through Volley. On success, the returned
 * balance_change is added to total_diamond, and updateUserFireBase writes the new total into the
 * cached profile and Firebase before the screen closes.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup radioTypeCard;
    private TextView tvConvert;
    private Button btnPayment;
    private EditText edtCode, edtSeries;
    /**
     * Filled by getInfoCard just before doPayment reads them.
     */
    private String type_card, code_card, series_card, url_payment;
    private ProgressBar loading;
    /**
     * Starts as the cached profile's totalMoney and is increased by each successful top-up.
     */
    private int total_diamond;

    /**
     * Checks length only: 12 to 14 characters inclusive passes. For example, 13 characters passes,
     * while 11 fails with a toast.
     */
    private boolean checkCardNumber(String number) {
        boolean isValidate = false;
        if (number.length() >= 12 && number.length() <= 14) {
            isValidate = true;
        } else {
            Toast.makeText(this, "Mã thẻ cào không đúng định dạng!", Toast.LENGTH_SHORT).show();
        }
        return isValidate;
    }

    /**
     * Accepts 1 to 20 characters; empty or longer input shows a toast and returns false.
     */
    private boolean checkCardSeries(String series) {
        boolean isValidate = false;
        if (series.length() == 0 || series.length() > 20) {
            Toast.makeText(this, "Series thẻ cào không đúng định dạng!", Toast.LENGTH_SHORT).show();
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Builds a body of user_token, type "card", code, serial and a nested vendor object whose id
     * is the carrier name. It then queues a POST, and the loading spinner stays visible until a
     * response or error arrives.
     */
    private void doPayment() {
        loading.setVisibility(View.VISIBLE);

        url_payment = preferenceStore.getServerUrl() + "/api_nap";
        String token = XocDiaApplication.getInstance().getYourAccount().getToken();
        JSONObject body = new JSONObject();
        JSONObject vendor = new JSONObject();
        try {
            body.put("user_token", token);
            body.put("type", "card");
            body.put("code", code_card);
            body.put("serial", series_card);
            vendor.put("id", type_card);
            body.put("vendor", vendor);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.logData("URL_PAYMENT", url_payment);

        JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url_payment, body
                , new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {

                    // A missing success or message field throws JSONException, which skips the
                    // toasts; the spinner is still hidden below.
                    boolean success = response.getBoolean("success");
                    String message = response.getString("message");
                    if (success) {
                        int balance_change = response.getInt("balance_change");
                        // For example, a total of 10 with balance_change 50 becomes 60, which
                        // updateUserFireBase then stores.
                        total_diamond += balance_change;
                        updateUserFireBase();
                        Toast.makeText(PaymentActivity.this, "Nạp tiền thành công!", Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        Toast.makeText(PaymentActivity.this, message, Toast.LENGTH_LONG).show();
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
                Toast.makeText(PaymentActivity.this, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
            }

        });

        // Queued through the shared RequestManager under the tag "PAYMENT".
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jor, "PAYMENT");
    }

    private void getInfoCard() {
        type_card = getTypeCard();
        code_card = edtCode.getText().toString();
        series_card = edtSeries.getText().toString();
        if (type_card != null) {
            // The checks short-circuit, so an invalid code stops before the series check, and at
            // most one error toast appears.
            if (checkCardNumber(code_card) && checkCardSeries(series_card)) {
                doPayment();
            }
        } else {
            Toast.makeText(this, "Chọn loại thẻ cào!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the checked radio button to the carrier id sent as vendor.id. It returns null when none
     * is checked, which getInfoCard reports with a toast.
     */
    private String getTypeCard() {
        String type_card = null;
        switch (radioTypeCard.getCheckedRadioButtonId()) {
            case R.id.radio_vina:
                type_card = "vinaphone";
                break;
            case R.id.radio_mobi:
                type_card = "mobifone";
                break;
            case R.id.radio_viettel:
                type_card = "viettel";
                break;
            default:
                break;
        }
        return type_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Requires MenuActivity to have cached the profile in the application first.
        total_diamond = XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney();

        tvConvert = (TextView) findViewById(R.id.tv_convert);
        tvConvert.setOnClickListener(this);
        loading = (ProgressBar) findViewById(R.id.progress_loading);

        btnPayment = (Button) findViewById(R.id.btn_payment_now);
        btnPayment.setOnClickListener(this);
        radioTypeCard = (RadioGroup) findViewById(R.id.radio_type_card);
        edtCode = (EditText) findViewById(R.id.et_card_code);
        edtSeries = (EditText) findViewById(R.id.et_card_series);
    }

    /**
     * Writes the whole cached profile under users, keyed by the account's phone number.
     */
    private void pushTotalDiamond() {
        reference.child("users").child(XocDiaApplication.getInstance().getYourAccount().getPhone())
                .setValue(XocDiaApplication.getInstance().getFireBaseUser());
    }

    /**
     * Shows a borderless dialog with the diamond conversion layout; no buttons are wired, so it
     * closes by the default cancel behaviour.
     */
    private void showDilogConvert() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_proportion_diamond);

        dialog.show();
    }

    /**
     * The order matters: the new total is set on the cached profile and stored back before
     * pushTotalDiamond writes that same object to Firebase.
     */
    private void updateUserFireBase() {
        UserProfile userFireBase = XocDiaApplication.getInstance().getFireBaseUser();
        userFireBase.setTotalMoney(total_diamond);
        XocDiaApplication.getInstance().setFireBaseUser(userFireBase);
        pushTotalDiamond();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_payment_now:
                getInfoCard();
                break;
            case R.id.tv_convert:
                showDilogConvert();
                break;
            default:
                break;
        }
    }
}
