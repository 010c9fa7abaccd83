/*
 * Shows a fixed grid of phone top-up cards that a player can redeem with diamonds, and sends the
 * redemption to the server. A tap on a card checks the cached balance against five diamonds per
 * value unit, then opens a confirmation dialog whose yes() and no() callbacks come back to this
 * activity. yes() runs doPayout, which posts the card request with Volley. On success it deducts
 * the cost from total_diamond, writes the new balance into the application's cached profile and
 * the database, and shows a notice whose OK button closes the activity.
 */
package com.galvario.xocdia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.adapter.CardAdapter;
import com.galvario.xocdia.b.ConfirmCallback;
import com.galvario.xocdia.c.ConfirmDialog;
import com.galvario.xocdia.f.ShopItem;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.request.RequestManager;
import com.galvario.xocdia.g.Logger;

import java.util.ArrayList;
import java.util.List;

import org.casino.xocdia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class PayoutActivity extends BaseActivity implements ConfirmCallback {
    private GridView gvCard;

    private CardAdapter adapter;
    private List<ShopItem> lstCard = new ArrayList<ShopItem>();

    /**
     * Balance read once at creation from the application's cached profile. Both the click check
     * and the deduction use only this copy, so balance changes made elsewhere while this screen is
     * open are not seen here.
     */
    private int total_diamond;

    private ProgressBar loading;

    /**
     * Last tapped card. doPayout reads it, so the click listener must set it before the dialog's
     * yes() fires.
     */
    private ShopItem payout = new ShopItem();

    ConfirmDialog confirm;

    private String url_payout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);

        loading = (ProgressBar) findViewById(R.id.progress_loading);
        total_diamond = XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney();

        // The list must be filled before the adapter is built at the end of onCreate, because the
        // adapter is given this same list instance.
        setListCard();

        gvCard = (GridView) this.findViewById(R.id.grid_card);
        gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payout = lstCard.get(position);
                Logger.logData("Value Card", String.valueOf(payout.getValue()));
                // Cost is five diamonds per value unit. For example, a card of value 100 needs a
                // balance of at least 500.
                if (total_diamond >= payout.getValue()*5) {
                    showDialogConfirm(payout);
                }else{
                    Toast.makeText(PayoutActivity.this, "Bạn không đủ Kim Cương!",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        adapter = new CardAdapter(PayoutActivity.this, lstCard);
        gvCard.setAdapter(adapter);

    }
    /**
     * Shows the message in a title-less dialog with a transparent background. Pressing OK
     * dismisses it and finishes the activity, so it is called only after a payout the server
     * accepted.
     */
    private void dialogNotice(String content) {
        final Dialog notice = new Dialog(PayoutActivity.this);
        notice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notice.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notice.setContentView(R.layout.dialog_notice);

        TextView tv= (TextView) notice.findViewById(R.id.tv_notice_message);
        tv.setText(content);

        Button btn_ok = (Button) notice.findViewById(R.id.btn_notice_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notice.dismiss();
                PayoutActivity.this.finish();
            }
        });
        notice.show();
    }

    /**
     * The application's cached profile must get the new balance first, because pushTotalDiamond
     * reads the profile from the application rather than from this activity.
     */
    private void updateUserFireBase(){
        UserProfile userProfile = XocDiaApplication.getInstance().getFireBaseUser();
        userProfile.setTotalMoney(total_diamond);
        XocDiaApplication.getInstance().setFireBaseUser(userProfile);

        pushTotalDiamond();

    }

    private void pushTotalDiamond(){
        // Overwrites the whole profile node under users, keyed by the account's phone, not just
        // the money field.
        reference.child("users").child(XocDiaApplication.getInstance().getYourAccount().getPhone()).setValue(XocDiaApplication.getInstance().getFireBaseUser());
    }

    private void showDialogConfirm(ShopItem sh){
        confirm = new ConfirmDialog(this,this);
        // The value is shown in thousands, so a card of value 50 reads as 50.000 after the
        // upper-cased type.
        confirm.show("Bạn có chắc chắn muốn đổi thẻ "+sh.getType().toUpperCase()+" " +String.valueOf(sh.getValue())+".000 không?");
    }

    private void doPayout() {
        confirm.hide();
        // The spinner stays visible until either the success listener or the error listener hides
        // it.
        loading.setVisibility(View.VISIBLE);
        url_payout = preferenceStore.getServerUrl() + "/api_rut";
        String productCode= null;
        String telco = null;
        String type = payout.getType();
        String user_token = XocDiaApplication.getInstance().getYourAccount().getToken();
        final int value = payout.getValue();
        // Maps the card type to a product code and a carrier code. A type matching none of the
        // three branches leaves both null.
        if (type.equals("viettel")) {
            productCode= "500";
            telco = "VTT";
        }else if (type.equals("mobifone")) {
            productCode= "501";
            telco = "VMS";
        }else if (type.equals("vinaphone")) {
            productCode= "502";
            telco = "VNP";
        }

        JSONObject params = new JSONObject();
        JSONObject vendor = new JSONObject();

        try {
            params.put("user_token",user_token);
            params.put("type","card");
            // The server gets the full face value, so value 50 is sent as the string "50000".
            // Quantity is always one card.
            params.put("value",String.valueOf(value*1000));
            params.put("quantity","1");

            vendor.put("productCode",productCode);
            vendor.put("telco",telco);

            params.put("vendor", vendor);

        } catch (JSONException e) {
            // On a JSON error the request is still sent, carrying whatever fields were put before
            // the failure.
            e.printStackTrace();
        }

        // the full body holds the user token, so only the vendor part is logged
        Logger.logData("BODY",vendor.toString());
        Logger.logData("URL_PAYOUT",url_payout);

        JsonObjectRequest payoutReq = new JsonObjectRequest(Request.Method.POST, url_payout,
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    String message = response.getString("message");
                    if (success) {
                        // The deduction happens only after the server reports success and uses the
                        // same five-per-unit rule as the click check. For example, a balance of
                        // 300 drops to 50 after a value-50 card.
                        total_diamond = total_diamond - (value*5);
                        updateUserFireBase();
                        dialogNotice(message);
                    }else{
                        // Failure shows the server's message and leaves the balance unchanged.
                        Toast.makeText(PayoutActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Sits outside the try, so the spinner is also hidden after a parse error.
                loading.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only hides the spinner. No message is shown and
                // nothing is deducted.
                loading.setVisibility(View.GONE);

            }
        });

        // DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum number of
        // retries and the backoff multiplier. Here that is a zero timeout with one retry.
        payoutReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1));

        // Queued through the shared RequestManager instance, which is built with the application
        // context rather than this activity.
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(payoutReq, "PAYOUT");

    }

    /**
     * Builds twelve fixed cards: three carrier types, each with values 50, 100, 200 and 500, and
     * need_dimond set to five times the value. The order of the adds is the grid order, grouped by
     * type.
     */
    private void setListCard(){
        ShopItem sh1 = new ShopItem();
        sh1.setType("mobifone");
        sh1.setValue(50);
        sh1.setThumb(this.getResources().getDrawable(R.drawable.mobi_50));
        sh1.setNeed_dimond(250);

        ShopItem sh2 = new ShopItem();
        sh2.setType("mobifone");
        sh2.setValue(100);
        sh2.setThumb(this.getResources().getDrawable(R.drawable.mobi_100));
        sh2.setNeed_dimond(500);

        ShopItem sh3 = new ShopItem();
        sh3.setType("mobifone");
        sh3.setValue(200);
        sh3.setThumb(this.getResources().getDrawable(R.drawable.mobi_200));
        sh3.setNeed_dimond(1000);

        ShopItem sh4 = new ShopItem();
        sh4.setType("mobifone");
        sh4.setValue(500);
        sh4.setThumb(this.getResources().getDrawable(R.drawable.mobi_500));
        sh4.setNeed_dimond(2500);

        ShopItem sh5 = new ShopItem();
        sh5.setType("vinaphone");
        sh5.setValue(50);
        sh5.setThumb(this.getResources().getDrawable(R.drawable.vina_50));
        sh5.setNeed_dimond(250);

        ShopItem sh6 = new ShopItem();
        sh6.setType("vinaphone");
        sh6.setValue(100);
        sh6.setThumb(this.getResources().getDrawable(R.drawable.vina_100));
        sh6.setNeed_dimond(500);

        ShopItem sh7 = new ShopItem();
        sh7.setType("vinaphone");
        sh7.setValue(200);
        sh7.setThumb(this.getResources().getDrawable(R.drawable.vina_200));
        sh7.setNeed_dimond(1000);

        ShopItem sh8 = new ShopItem();
        sh8.setType("vinaphone");
        sh8.setValue(500);
        sh8.setThumb(this.getResources().getDrawable(R.drawable.vina_500));
        sh8.setNeed_dimond(2500);

        ShopItem sh9 = new ShopItem();
        sh9.setType("viettel");
        sh9.setValue(50);
        sh9.setThumb(this.getResources().getDrawable(R.drawable.viettel_50));
        sh9.setNeed_dimond(250);

        ShopItem sh10 = new ShopItem();
        sh10.setType("viettel");
        sh10.setValue(100);
        sh10.setThumb(this.getResources().getDrawable(R.drawable.viettel_100));
        sh10.setNeed_dimond(500);

        ShopItem sh11 = new ShopItem();
        sh11.setType("viettel");
        sh11.setValue(200);
        sh11.setThumb(this.getResources().getDrawable(R.drawable.viettel_200));
        sh11.setNeed_dimond(1000);

        ShopItem sh12 = new ShopItem();
        sh12.setValue(500);
        sh12.setType("viettel");
        sh12.setThumb(this.getResources().getDrawable(R.drawable.viettel_500));
        sh12.setNeed_dimond(2500);

        lstCard.add(sh1);
        lstCard.add(sh2);
        lstCard.add(sh3);
        lstCard.add(sh4);
        lstCard.add(sh5);
        lstCard.add(sh6);
        lstCard.add(sh7);
        lstCard.add(sh8);
        lstCard.add(sh9);
        lstCard.add(sh10);
        lstCard.add(sh11);
        lstCard.add(sh12);
    }

    @Override
    public void no() {
        confirm.hide();
    }

    @Override
    public void yes() {
        doPayout();
    }
}
