/*
 * Shows the signed-in player's name and diamond balance above a horizontal list of games, and
 * sends taps to the payment, payout or history actions. The balance is read again on every resume
 * from the Firebase user profile held by XocDiaApplication. A payout tap runs a two-request chain:
 * loginAdmin posts the admin credentials held by the application and stores the returned token in
 * the shared admin account. update188Bet then reads that token and posts the player's current
 * balance to the server. PayoutActivity opens only when both replies report success.
 * XocDiaApplication must already hold the player account, the admin account and the Firebase
 * profile before this screen starts.
 */
package com.galvario.xocdia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.adapter.GameAdapter;
import com.galvario.xocdia.f.Game;
import com.galvario.xocdia.f.UserAccount;
import com.galvario.xocdia.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.casino.xocdia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class ListGameActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvName;
    private String url_login_admin, url_update_diamond;
    private TextView tvTotalDiamond;
    private UserAccount yourAccount;
    private TextView tvPayout;
    private TextView tvAddDiamond;
    private TextView tvHistory;
    private int total_diamond;

    /**
     * The request body is built from the admin email and password held by XocDiaApplication. If
     * building the JSON fails, the error is only printed and the request is still sent. A reply of
     * success=false, or a network error, shows a toast and stops the chain there.
     */
    private void loginAdmin() {
        String email = XocDiaApplication.getInstance().getAdminAccount().getEmail();
        String password = XocDiaApplication.getInstance().getAdminAccount().getPassword();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL is rebuilt from preferenceStore on each call, so a changed server address is
        // used on the next tap.
        url_login_admin = preferenceStore.getServerUrl() + "/api_admin_login";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url_login_admin, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        String token = response.getString("user_token");
                        // This must run before update188Bet, because that method reads the token
                        // back from the admin account rather than taking it as a parameter.
                        XocDiaApplication.getInstance().getAdminAccount().setToken(token);
                        update188Bet();
                    } else {
                        Toast.makeText(ListGameActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ListGameActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest, "ADMIN LOGIN");
    }

    private List<Game> lstGame = new ArrayList<>();
    private GameAdapter gameAdapter;
    private RecyclerView recyclerGames;

    /**
     * Fills lstGame with one playable entry followed by four entries that all share the same
     * coming-soon Game object. After onCreate the list holds 5 items. The list is never cleared,
     * so calling this a second time would append 5 more items.
     */
    private void setListGame() {
        Game xocDia = new Game(R.drawable.icon_store, getResources().getString(R.string.game_xd));
        lstGame.add(xocDia);
        Game baccarat = new Game(R.drawable.bg_game_coming_soon, getResources().getString(R.string.game_coming_soon));
        lstGame.add(baccarat);
        lstGame.add(baccarat);
        lstGame.add(baccarat);
        lstGame.add(baccarat);
    }

    /**
     * Caches the profile's total in total_diamond and shows it as decimal text. For example, a
     * total of 1500 displays "1500".
     */
    private void updateDiamond() {
        total_diamond = XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney();
        tvTotalDiamond.setText(String.valueOf(total_diamond));
    }

    @Override
    public void onClick(View v) {
        // tv_diamond_value is the balance view itself, so tapping the balance opens
        // PaymentActivity. A payout tap starts the admin-login chain instead of opening
        // PayoutActivity directly.
        switch (v.getId()) {
            case R.id.tv_diamond_value:
                startActivity(new Intent(this, PaymentActivity.class));
                break;
            case R.id.tv_payout:
                loginAdmin();
                break;
            case R.id.tv_history:
                Toast.makeText(this, "Chức năng đang phát triển!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lisgame);
        yourAccount = XocDiaApplication.getInstance().getYourAccount();
        recyclerGames = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        tvAddDiamond = (TextView) findViewById(R.id.tv_diamond_value);
        tvAddDiamond.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name_account);
        String name = yourAccount.getEmail().split("@")[0];
        tvName.setText(name);
        // This looks up the same id as tvAddDiamond, so both fields refer to one TextView, and
        // that view both shows the balance and acts as the payment button.
        tvTotalDiamond = (TextView) findViewById(R.id.tv_diamond_value);
        tvHistory = (TextView) findViewById(R.id.tv_history);
        tvHistory.setOnClickListener(this);
        tvPayout = (TextView) findViewById(R.id.tv_payout);
        tvPayout.setOnClickListener(this);
        setListGame();
        gameAdapter = new GameAdapter(lstGame, this);

        // A horizontal layout that is not reversed, so the playable game is the leftmost item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerGames.setLayoutManager(linearLayoutManager);
        recyclerGames.setAdapter(gameAdapter);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, for example after PaymentActivity, so the shown
        // balance follows the latest value in the stored profile.
        updateDiamond();
        super.onResume();
    }

    /**
     * The body has the shape {"user_token": adminToken, "data": {"_id": userId, "balance":
     * "<total>"}}. The token comes from loginAdmin's reply, and the id comes from the account
     * filled at login. The balance is taken from the Firebase profile at call time, not from the
     * on-screen text.
     */
    public void update188Bet() {
        total_diamond = XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney();
        final String admin_token = XocDiaApplication.getInstance().getAdminAccount().getToken();
        final String user_id = XocDiaApplication.getInstance().getYourAccount().getId();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonObject.put("user_token", admin_token);
            jsonData.put("_id", user_id);
            // The balance is sent as a string, not a number: a total of 1500 is sent as "1500".
            jsonData.put("balance", String.valueOf(total_diamond));
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url_update_diamond = preferenceStore.getServerUrl() + "/api_admin_update_user";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url_update_diamond, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // This is the only path to PayoutActivity: both the admin login and this
                        // update must have succeeded.
                        startActivity(new Intent(ListGameActivity.this, PayoutActivity.class));
                    } else {
                        Toast.makeText(ListGameActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ListGameActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast.LENGTH_SHORT).show();
            }
        });
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(jsonRequest, "UPDATE DIAMOND");
    }

}
