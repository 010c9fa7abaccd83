/*
 * Runs one round-based coin betting table: the player stakes diamonds in steps of 5 on "chan" or
 * "le", taps the cover to start a countdown, then a shake animation plays with a sound, four
 * random coin faces are shown, and the stake is paid or lost by the parity of the "le" faces. A
 * single state field moves from WAITING_BET to UPDATE_BET to PLAYING to SHOW_RESULT, and
 * repairPlay returns it to WAITING_BET; stakes can only change while waiting. Every balance change
 * goes through updateUserFireBase, which stores total_diamond in the application's user profile,
 * reads it back for display and pushes the profile under the player's phone. An admin login
 * request is sent once on creation.
 */
package com.galvario.xocdia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.d.BetHistory;
import com.galvario.xocdia.customview.CircleImageView;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.e.Bet;
import com.galvario.xocdia.network.NetworkStatus;
import com.galvario.xocdia.request.RequestManager;
import com.galvario.xocdia.g.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.casino.xocdia.R;
import org.json.JSONException;
import org.json.JSONObject;

public class XDPlayActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btnBetChan, btnBetLe;
    private TextView tvDiamond, tvDealer, tvPlay;
    private TextView tvBetChan, tvBetLe;
    private MediaPlayer soundLacing;
    private String dealer_name = "...";
    private CircleImageView ivResult1, ivResult2, ivResult3, ivResult4;
    private FrameLayout vCoverResult;
    private Animation playAnimation;
    private LinearLayout vResult;
    /**
     * Shared between coundownTimer ticks: it is incremented each tick and reset to 0 only in
     * onFinish, so the countdown label starts from 5 again on the next round.
     */
    public int count = 0;
    /**
     * Number of RESULT_LE faces drawn this round, accumulated by randomResult and read by setChan,
     * setLe and checkResultBet; only repairPlay resets it, so a new round must not start before
     * the cover is tapped in SHOW_RESULT.
     */
    private int count_le = 0;
    /**
     * Current stakes, already subtracted from total_diamond when placed; betChan and betLe
     * together keep at most one side above zero.
     */
    private int betChan = 0, betLe = 0;

    private final int STATE_WAITING_BET = 1;
    private final int STATE_UPDATE_BET = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_SHOW_RESULT = 4;
    /**
     * Gates onClick and onBackPressed: bets and leaving are only accepted in STATE_WAITING_BET.
     */
    private int state = STATE_WAITING_BET;

    /**
     * -1 means not drawn yet; showResult leaves an image unchanged for any value other than
     * RESULT_LE or RESULT_CHAN.
     */
    private int result1 = -1, result2 = -1, result3 = -1, result4 = -1;
    private final int RESULT_LE = 1;
    private final int RESULT_CHAN = 0;
    private int total_diamond;
    private BetHistory botPlay;
    /**
     * Kept per activity instance and handed whole to the application after each round, so history
     * starts empty whenever this screen is recreated.
     */
    private List<Bet> lstBetHistory = new ArrayList<>();
    private String url_login_admin, url_update_diamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xd_play);

        botPlay = new BetHistory();
        // Fires the admin login request asynchronously; the screen does not wait for its token.
        loginAdmin();

        tvDealer = (TextView) findViewById(R.id.tv_dealer);
        tvDealer.setText(dealer_name);
        if (dealer_name.length() > 4) {
            tvDealer.setText(dealer_name);
        }

        // Media Player to Play Sound
        soundLacing = MediaPlayer.create(this, R.raw.shaking);

        btnBetChan = (RelativeLayout) findViewById(R.id.btn_bet_chan);
        btnBetChan.setOnClickListener(this);
        btnBetLe = (RelativeLayout) findViewById(R.id.btn_bet_le);
        btnBetLe.setOnClickListener(this);

        tvDiamond = (TextView) findViewById(R.id.tv_total_diamond);
        tvPlay = (TextView) findViewById(R.id.tv_lac);
        vCoverResult = (FrameLayout) findViewById(R.id.v_cover_result);
        vCoverResult.setOnClickListener(this);

        ivResult1 = (CircleImageView) findViewById(R.id.iv_result1);
        ivResult2 = (CircleImageView) findViewById(R.id.iv_result2);
        ivResult3 = (CircleImageView) findViewById(R.id.iv_result3);
        ivResult4 = (CircleImageView) findViewById(R.id.iv_result4);
        vResult = (LinearLayout) findViewById(R.id.v_result);
        tvBetChan = (TextView) findViewById(R.id.tv_bet_chan);
        tvBetLe = (TextView) findViewById(R.id.tv_bet_le);

        playAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play_animation);
        // The animation drives the round's end: its end callback, not the countdown, moves the
        // state to SHOW_RESULT and settles the bet.
        playAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                soundLacing.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rewinding before pausing makes the next onAnimationStart play the shake sound
                // from the beginning.
                soundLacing.seekTo(0);
                soundLacing.pause();

                state = STATE_SHOW_RESULT;

                showResult();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Loads the stored balance before updateBet so the first screen shows the profile's total
        // and the "waiting" label.
        updateTotalDiamond();
        updateBet();
    }

    @Override
    protected void onDestroy() {
        if (soundLacing != null) {
            soundLacing.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bet_chan:
                if (state == STATE_WAITING_BET) {
                    if (statusNetwork() == NetworkStatus.NOT_CONNECTED) {
                        Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                    } else {
                        betChan();
                    }
                }

                break;
            case R.id.btn_bet_le:
                if (state == STATE_WAITING_BET) {
                    if (statusNetwork() == NetworkStatus.NOT_CONNECTED) {
                        Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                    } else {
                        betLe();
                    }
                }

                break;
            // Tapping the cover has two meanings: in WAITING_BET it starts the countdown, and in
            // SHOW_RESULT it clears the table; in UPDATE_BET and PLAYING the tap does nothing.
            case R.id.v_cover_result:
                if (statusNetwork() == NetworkStatus.NOT_CONNECTED) {
                    Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                } else {
                    if (state == STATE_WAITING_BET) {
                        coundownTimer();
                    } else if (state == STATE_SHOW_RESULT) {
                        repairPlay();
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed outside STATE_WAITING_BET; when waiting, any open stake is refunded to
        // total_diamond and saved before leaving, e.g. betChan 15 and total 35 gives 50.
        if (state == STATE_WAITING_BET) {
            total_diamond += betChan + betLe;
            updateUserFireBase();
            super.onBackPressed();
        }
    }

    /**
     * A tap on chan first withdraws from an existing le stake: with betLe 10 the tap makes betLe 5
     * and returns 5 diamonds; only once betLe is under 5 does it add 5 to betChan. This keeps
     * stakes on a single side.
     */
    private void betChan() {
        if (betLe >= 5) {
            betLe -= 5;
            total_diamond += 5;
            updateUserFireBase();
            updateBet();
        } else {
            // The only precondition for adding a stake is a positive balance; with none, the
            // purchase dialog is shown instead.
            if (total_diamond > 0) {
                betChan = betChan + 5;
                total_diamond = total_diamond - 5;
                updateUserFireBase();
                updateBet();
            } else {
                cannotBet();
            }
        }
    }

    /**
     * Mirror of betChan with the sides swapped: an existing chan stake is reduced by 5 before any
     * le stake is added.
     */
    private void betLe() {
        if (betChan >= 5) {
            betChan -= 5;
            total_diamond += 5;
            updateUserFireBase();
            updateBet();
        } else {
            if (total_diamond > 0) {
                betLe = betLe + 5;
                total_diamond = total_diamond - 5;
                updateUserFireBase();
                updateBet();
            } else {
                cannotBet();
            }
        }
    }

    private void cannotBet() {
        getMoreDiamond();
    }

    /**
     * Clears stakes and the "le" count after a result and hides the coins; the diamonds won were
     * already credited in checkResultBet.
     */
    private void repairPlay() {
        count_le = 0;
        betLe = 0;
        betChan = 0;
        updateBet();
        vResult.setVisibility(View.GONE);
        tvPlay.setVisibility(View.VISIBLE);
        tvPlay.setText(getResources().getString(R.string.waiting_bet));
        state = STATE_WAITING_BET;
    }

    private int statusNetwork() {
        return NetworkStatus.getConnectivityStatusString(this);
    }

    /**
     * Overwrites total_diamond with the application's stored profile value, so the profile, not
     * this field, is the source read for display.
     */
    private void updateTotalDiamond() {
        total_diamond = XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney();
        tvDiamond.setText(String.valueOf(total_diamond));
    }

    /**
     * Shows only the side with a stake; chan is checked first, and with no stake both labels are
     * hidden and the waiting text returns.
     */
    private void updateBet() {
        if (betChan > 0) {
            tvBetChan.setVisibility(View.VISIBLE);
            tvBetLe.setVisibility(View.INVISIBLE);
            tvBetChan.setText(String.valueOf(betChan));
            tvPlay.setText(getResources().getString(R.string.bet_done));
        } else if (betLe > 0) {
            tvBetLe.setVisibility(View.VISIBLE);
            tvBetChan.setVisibility(View.INVISIBLE);
            tvBetLe.setText(String.valueOf(betLe));
            tvPlay.setText(getResources().getString(R.string.bet_done));
        } else {
            tvBetLe.setVisibility(View.INVISIBLE);
            tvBetChan.setVisibility(View.INVISIBLE);
            tvPlay.setText(getResources().getString(R.string.waiting_bet));
        }
    }

    /**
     * Posts the admin email and password from the application to the server's admin login path
     * and, when the reply has success true, stores its user_token on the admin account. A false
     * success or a network error only shows a toast.
     */
    private void loginAdmin() {
        String email = XocDiaApplication.getInstance().getAdminAccount().getEmail();
        String password = XocDiaApplication.getInstance().getAdminAccount().getPassword();

        JSONObject paramLogin = new JSONObject();
        try {
            paramLogin.put("email", email);
            paramLogin.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base URL comes from the inherited preference store, so the login path follows
        // whatever server is configured there.
        url_login_admin = preferenceStore.getServerUrl() + "/api_admin_login";
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                url_login_admin,
                paramLogin,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean success = response.getBoolean("success");
                            if (success) {
                                String token = response.getString("user_token");
                                XocDiaApplication.getInstance().getAdminAccount().setToken(token);
                            } else {
                                Toast.makeText(XDPlayActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast
                                        .LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(XDPlayActivity.this, "Có lỗi kết nối, vui lòng đăng nhập lại!", Toast
                                .LENGTH_SHORT)
                                .show();
                    }
                }
        );
        RequestManager.getInstance(getApplicationContext()).
                addToRequestQueue(request, "ADMIN LOGIN");
    }

    /**
     * Order matters: the profile is updated first, updateTotalDiamond then reads the same value
     * back into the field and label, and pushTotalDiamond writes the whole profile remotely.
     */
    private void updateUserFireBase() {
        UserProfile userProfile = XocDiaApplication.getInstance().getFireBaseUser();
        userProfile.setTotalMoney(total_diamond);
        XocDiaApplication.getInstance().setFireBaseUser(userProfile);
        updateTotalDiamond();
        pushTotalDiamond();
    }

    /**
     * State moves to UPDATE_BET at once, so bet taps and further cover taps are ignored while the
     * timer runs.
     */
    private void coundownTimer() {
        state = STATE_UPDATE_BET;
        // Six seconds with one-second ticks; onFinish resets count and starts the shake.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows a falling number computed as 5 minus the ticks so far: the first tick
                // shows 5, the second 4.
                tvPlay.setText(String.valueOf(5 - count));
                count++;
            }

            @Override
            public void onFinish() {
                count = 0;
                startLacing();
            }
        }.start();
    }

    /**
     * Writes the application's whole user profile under users/<phone> through the inherited
     * reference.
     */
    private void pushTotalDiamond() {
        reference.child("users")
                .child(XocDiaApplication.getInstance().getYourAccount().getPhone())
                .setValue(XocDiaApplication.getInstance().getFireBaseUser());
    }


    /**
     * Maps each drawn face to an image, RESULT_LE to bg_result_close and RESULT_CHAN to
     * bg_result_open, then settles the stake.
     */
    private void showResult() {
        state = STATE_SHOW_RESULT;
        vResult.setVisibility(View.VISIBLE);
        tvPlay.setVisibility(View.GONE);
        if (result1 == RESULT_LE) {
            ivResult1.setImageResource(R.drawable.bg_result_close);
        } else if (result1 == RESULT_CHAN) {
            ivResult1.setImageResource(R.drawable.bg_result_open);
        }
        if (result2 == RESULT_LE) {
            ivResult2.setImageResource(R.drawable.bg_result_close);
        } else if (result2 == RESULT_CHAN) {
            ivResult2.setImageResource(R.drawable.bg_result_open);
        }
        if (result3 == RESULT_LE) {
            ivResult3.setImageResource(R.drawable.bg_result_close);
        } else if (result3 == RESULT_CHAN) {
            ivResult3.setImageResource(R.drawable.bg_result_open);
        }
        if (result4 == RESULT_LE) {
            ivResult4.setImageResource(R.drawable.bg_result_close);
        } else if (result4 == RESULT_CHAN) {
            ivResult4.setImageResource(R.drawable.bg_result_open);
        }

        checkResultBet();
    }

    /**
     * Results are drawn before the animation starts, so they are fixed while the cover shakes and
     * are only revealed when it ends.
     */
    private void startLacing() {
        randomResult();
        state = STATE_PLAYING;
        vCoverResult.startAnimation(playAnimation);
        tvPlay.setVisibility(View.GONE);
    }

    /**
     * Draws three faces uniformly with nextInt(2), counting each RESULT_LE in count_le. The fourth
     * face is chosen by setChan or setLe when nextInt(3) returns 0 and a stake exists; otherwise
     * it is also random.
     */
    private void randomResult() {
        Random random = new Random();
        result1 = random.nextInt(2);
        if (result1 == RESULT_LE) {
            count_le++;
        }
        result2 = random.nextInt(2);
        if (result2 == RESULT_LE) {
            count_le++;
        }
        result3 = random.nextInt(2);
        if (result3 == RESULT_LE) {
            count_le++;
        }
        // one round in three the fourth coin is chosen against the player's bet
        int rand = random.nextInt(3);
        Logger.logData("XXX", String.valueOf(rand));
        if (rand == 0) {
            // le stake: setChan; chan stake: setLe; no stake: the fourth face stays random.
            if (betLe > 0) {
                setChan();
            } else if (betChan > 0) {
                setLe();
            } else {
                result4 = random.nextInt(2);
            }
            // Counted after either branch so count_le always includes all four faces before
            // checkResultBet reads it.
            if (result4 == RESULT_LE) {
                count_le++;
            }
        } else {
            result4 = random.nextInt(2);
            if (result4 == RESULT_LE) {
                count_le++;
            }
        }
    }

    /**
     * Picks the fourth face so count_le ends even: with count_le 2 it adds RESULT_CHAN and stays
     * 2; with 3 it adds RESULT_LE and becomes 4. An even count loses a le stake in checkResultBet.
     */
    private void setChan() {
        if (count_le % 2 == 0) {
            result4 = RESULT_CHAN;
        } else {
            result4 = RESULT_LE;
        }
    }

    /**
     * Picks the fourth face so count_le ends odd: with count_le 2 it adds RESULT_LE to make 3;
     * with 3 it adds RESULT_CHAN and stays 3. An odd count loses a chan stake.
     */
    private void setLe() {
        if (count_le % 2 == 0) {
            result4 = RESULT_LE;
        } else {
            result4 = RESULT_CHAN;
        }
    }

    /**
     * A le stake wins on an odd count_le and a chan stake on an even one. A win credits twice the
     * stake, and because the stake was already deducted, the net gain equals the stake: betLe 10,
     * balance 40, count_le 3 gives 60.
     */
    private void checkResultBet() {
        Bet bet = new Bet();
        Logger.logData("COUNT - BET LE - BET CHAN", String.valueOf(count_le) + "--" + String.valueOf(betLe) + "--" +
                String.valueOf(betChan));
        Logger.logData("%2=", String.valueOf(count_le % 2));
        if (betLe > 0) {
            if (count_le % 2 == 1) {
                // win
                total_diamond += betLe * 2;
                // Only a win fills the Bet's amounts; a lost round still adds a Bet with its
                // fields unset.
                bet.setDiamond_bet(betLe);
                bet.setDiamond_win(betLe * 2);
            } else {
                // lost
            }
        } else if (betChan > 0) {
            if (count_le % 2 == 0) {
                // win
                total_diamond += betChan * 2;
                bet.setDiamond_bet(betChan);
                bet.setDiamond_win(betChan * 2);
            } else {
                // lost
            }
        }
        // The whole list is passed to the application again each round, replacing what it held
        // before.
        lstBetHistory.add(bet);
        XocDiaApplication.getInstance().setLstHistory(lstBetHistory);

        // Saves the balance even on a loss, since the stake was already removed when it was
        // placed.
        updateUserFireBase();
    }

    /**
     * Modal dialog that cannot be dismissed by tapping outside it: "Có" opens PaymentActivity with
     * type_payment_getmore set to 2 and closes this screen, while "Không" only closes the dialog.
     */
    private void getMoreDiamond() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thông báo");
        builder.setMessage("Bạn đã hết Kim Cương.\n" +
                "Bạn có muốn mua ngay không?").
                setCancelable(false).
                setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(XDPlayActivity.this, PaymentActivity.class);
                        intent.putExtra("type_payment_getmore", 2);
                        startActivity(intent);
                        finish();
                    }
                }).
                setNegativeButton("Không", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

    }

}
