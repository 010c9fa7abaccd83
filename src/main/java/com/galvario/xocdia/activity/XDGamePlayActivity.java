package com.galvario.xocdia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.customview.CircleImageView;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.network.NetworkStatus;
import com.galvario.xocdia.g.Logger;

import java.util.Random;

import org.casino.xocdia.R;

public class XDGamePlayActivity extends BaseActivity implements View.OnClickListener
{

    private CircleImageView ivResult1;
    private CircleImageView ivResult2;
    private CircleImageView ivResult3;
    private CircleImageView ivResult4;
    private RelativeLayout btnBetChan;
    private RelativeLayout btnBetLe;
    private TextView tvTotalDiamond;
    private TextView tvBetChan;
    private TextView tvBetLe;
    private LinearLayout vResult;
    private TextView tvLac;
    private FrameLayout vCoverResult;
    private Animation playAnimation;
    private MediaPlayer soundLacing;

    private int STATE_BET= 1;
    private int STATE_LACING = 2;
    private int STATE_SHOW_RESULT = 3;
    private int state = STATE_BET;

    private int result1 = 2;
    private int result2 = 2;
    private int result3 = 1;
    private int result4 = 1;

    private final int RESULT_LE = 1;
    private final int RESULT_CHAN = 0;

    private int betChan;
    private int betLe;
    private int total_diamond;
    private int total_payment;
    private int total_gift;
    private boolean isLacing = false;
    private boolean canBet = true;

    int valueBet;
    int beforeBet;
    int afterBet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xd_play);

        ivResult1 = (CircleImageView) findViewById(R.id.iv_result1);
        ivResult2 = (CircleImageView) findViewById(R.id.iv_result2);
        ivResult3 = (CircleImageView) findViewById(R.id.iv_result3);
        ivResult4 = (CircleImageView) findViewById(R.id.iv_result4);

        btnBetChan = (RelativeLayout) findViewById(R.id.btn_bet_chan);
        btnBetChan.setOnClickListener(this);

        btnBetLe = (RelativeLayout) findViewById(R.id.btn_bet_le);
        btnBetLe.setOnClickListener(this);

        tvTotalDiamond = (TextView) findViewById(R.id.tv_total_diamond);

        tvBetChan = (TextView) findViewById(R.id.tv_bet_chan);
        tvBetLe = (TextView) findViewById(R.id.tv_bet_le);
        vResult = (LinearLayout) findViewById(R.id.v_result);
        tvLac = (TextView) findViewById(R.id.tv_lac);
        vCoverResult = (FrameLayout) findViewById(R.id.v_cover_result);
        vCoverResult.setOnClickListener(this);

        // init animation
        playAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.play_animation);
        playAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isLacing = true;
                canBet = false;
                soundLacing.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                soundLacing.seekTo(0);
                soundLacing.pause();
                isLacing = false;
                tvLac.setVisibility(View.VISIBLE);
                tvLac.setText(getResources().getString(R.string.mo));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        soundLacing = MediaPlayer.create(this, R.raw.shaking);
        total_payment = XocDiaApplication.getInstance().getFireBaseUser().getTotalPayment();
        total_gift = XocDiaApplication.getInstance().getTotal_gifts();
    }

    @Override
    public void onBackPressed()
    {
        startActivity(new Intent(this, MenuActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (soundLacing != null) {
            soundLacing.release();
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkChange()
    {
        super.onNetworkChange();

        updateTotalDiamond();
    }


    @Override
    protected void onPause() {
        if (soundLacing.isPlaying()) {
            soundLacing.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshAccount();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_bet_le:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED)
                {
                    betLe();
                }else {
                    Toast.makeText(XDGamePlayActivity.this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_bet_chan:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED)
                {
                    betChan();
                }else {
                    Toast.makeText(XDGamePlayActivity.this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.v_cover_result:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED)
                {
                    if (state == STATE_BET)
                    {
                        startLacing();
                    }
                    else if (state == STATE_LACING)
                    {
                        endLacing();
                    }
                    else if (state == STATE_SHOW_RESULT)
                    {
                        repairLacing();
                    }
                }else {
                    Toast.makeText(XDGamePlayActivity.this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void betLe()
    {
        if (canBet) {
            if (betChan > 0) {
                betChan--;
                total_diamond++;
                XocDiaApplication.getInstance().getFireBaseUser().setTotalMoney(total_diamond);
                updateTotalDiamond();
            } else if (total_diamond > 0) {
                betLe++;
                total_diamond--;
                XocDiaApplication.getInstance().getFireBaseUser().setTotalMoney(total_diamond);
                updateTotalDiamond();
            } else {
                cannotBet();
            }
            updateBet();
        }
    }

    private boolean noBet()
    {
        return (betChan + betLe) == 0;
    }

    private int count_le = 0;
    private void setLe()
    {
        if ((count_le)%2 == 0)
        {
            result4 = RESULT_LE;
        }
        else
        {
            result4 = RESULT_CHAN;
        }
    }

    private void setChan()
    {
        if ((count_le)%2 == 0)
        {
            result4 = RESULT_CHAN;
        }
        else
        {
            result4 = RESULT_LE;
        }
    }

    private void setNothing()
    {
        result4 = new Random().nextInt(2);
    }

    private void winCus()
    {
        if (betLe > 0)
        {
            setLe();
        }
        else if (betChan > 0)
        {
            setChan();
        }
        else
        {
            setNothing();
        }
    }

    private void loseCus()
    {
        if (betLe > 0)
        {
            setChan();
        }
        else if (betChan > 0)
        {
            setLe();
        }
        else
        {
            setNothing();
        }
    }

    private void randomResult()
    {
        Random random = new Random();
        result1 = random.nextInt(2);
        result2 = random.nextInt(2);
        result3 = random.nextInt(2);

        if (result1 == RESULT_LE) count_le++;
        if (result2 == RESULT_LE) count_le++;
        if (result3 == RESULT_LE) count_le++;

        beforeBet = total_diamond + betLe + betChan;
        afterBet = total_diamond + betLe*2 + betChan*2;
        valueBet = betChan + betLe;

        if (noBet()) // Nếu chưa đặt diamond
        {
            setNothing();
        }
        else // nếu có đặt
        {
            if (total_payment == 0) // là thành viên mới
            {
                if (beforeBet <= 10) // Lượng kim cương trước khi đặt cược <= 10
                {
                    winCus();
                }
                else
                {
                    if (afterBet >= 50) // Lượng kim cương sau khi đặt cược >= 50
                    {
                        loseCus();
                    }
                    else
                    {
                        setNothing();
                    }

                }
            }
            else if (total_payment > 0 && total_payment <= 100)
            {
                if (total_diamond == 0) // Đặt cược hết kim cương
                {
                    loseCus();
                }
                else
                {
                    if (afterBet >= (50 + total_payment)) // lượng kim cương sau khi đặt cược lớn hoặc bằng 50+ tổng tiền nạp
                    {
                        loseCus();
                    }
                    else
                    {
                        setNothing();
                    }
                }
            }
            else if ((total_payment > 100) && (total_payment <= 500))
            {
                if (total_gift <= 450)
                {
                    if (afterBet > (total_payment + (total_payment/2)) ) // lượng kim cương sau khi đặt cược lớn hơn 1,5 lần tổng tiền nạp
                    {
                        loseCus();
                    }
                    else
                    {
                        setNothing();
                    }
                }
                else
                {
                    if (total_diamond == 0) // Đặt cược hết kim cương
                    {
                        loseCus();
                    }
                    else
                    {
                        if (afterBet > (total_payment - total_gift)) // lượng kim cương sau khi đặt cược lớn hơn số tiền rút
                        {
                            loseCus();
                        }
                    }
                }
            }
            else if ((total_payment > 500) && (total_payment <= 1000))
            {
                if (total_diamond == 0) // Đặt cược hết kim cương
                {
                    loseCus();
                }
                else
                {
                    if (valueBet > ((total_payment - total_gift) / 2)) // giá trị đặt cược lớn hơn 50% lượng tiền có thể rút
                    {
                        loseCus();
                    }
                    else
                    {
                        if (afterBet > (total_payment - total_gift + (total_payment/2))) // lượng kim cương sau khi đặt cược lớn hơn số tiền rút + 50% tổng tiền nạp
                        {
                            loseCus();
                        }
                        else
                        {
                            setNothing();
                        }
                    }
                }
            }
            else if (total_payment > 1000)
            {
                if (total_diamond == 0) // Đặt cược hết kim cương
                {
                    loseCus();
                }
                else
                {
                    if (valueBet > ((total_payment - total_gift)*3/4)) // giá trị đặt cược lớn hơn 75% lượng tiền có thể rút
                    {
                        loseCus();
                    }
                    else
                    {
                        if (afterBet > 1.5*(total_payment - total_gift)) // lượng kim cương sau khi đặt cược lớn hơn 1,5 lượng tiền có thể rút
                        {
                            loseCus();
                        }
                        else
                        {
                            setNothing();
                        }
                    }
                }
            }
            if (result4 == RESULT_LE) count_le++;
        }
    }

    private void betChan()
    {
        if (canBet) {
            if (betLe > 0) {
                betLe--;
                total_diamond++;
                XocDiaApplication.getInstance().getFireBaseUser().setTotalMoney(total_diamond);
                updateTotalDiamond();
            } else if (total_diamond > 0) {
                betChan++;
                total_diamond--;
                XocDiaApplication.getInstance().getFireBaseUser().setTotalMoney(total_diamond);
                updateTotalDiamond();
            } else {
                cannotBet();
            }
            updateBet();
        }

    }

    private void cannotBet()
    {
        getMoreDiamond();
    }


    private void startLacing()
    {
        count_le = 0;
        vCoverResult.startAnimation(playAnimation);
        isLacing = true;
        randomResult();
        vResult.setVisibility(View.GONE);
        tvLac.setVisibility(View.GONE);
        state = STATE_LACING;

        pushTotalDiamond();

    }

    private void checkResultDiamond()
    {
        if (betLe > 0)
        {
            // đặt lẻ
            if ((count_le)%2 == 1) // thắng
            {
                total_diamond += ((betLe * 2));
            }
        }
        else if (betChan > 0)
        {
            // đặt chẵn
            if ((count_le)%2 == 0) // thắng
            {
                total_diamond += ((betChan * 2));
            }
        }

        XocDiaApplication.getInstance().getFireBaseUser().setTotalMoney(total_diamond);
        updateTotalDiamond();
        pushTotalDiamond();
    }

    private void endLacing()
    {
        if (!isLacing)
        {
            vResult.setVisibility(View.VISIBLE);
            tvLac.setVisibility(View.GONE);
            state = STATE_SHOW_RESULT;
            showResult();

        }
    }

    private void showResult()
    {
        if (result1 == RESULT_LE)
        {
            ivResult1.setImageResource(R.drawable.bg_result_close);
        }
        else if (result1 == RESULT_CHAN)
        {
            ivResult1.setImageResource(R.drawable.bg_result_open);
        }

        if (result2 == RESULT_LE)
        {
            ivResult2.setImageResource(R.drawable.bg_result_close);
        }
        else if (result2 == RESULT_CHAN)
        {
            ivResult2.setImageResource(R.drawable.bg_result_open);
        }

        if (result3 == RESULT_LE)
        {
            ivResult3.setImageResource(R.drawable.bg_result_close);
        }
        else if (result3 == RESULT_CHAN)
        {
            ivResult3.setImageResource(R.drawable.bg_result_open);
        }

        if (result4 == RESULT_LE)
        {
            ivResult4.setImageResource(R.drawable.bg_result_close);
        }
        else if (result4 == RESULT_CHAN)
        {
            ivResult4.setImageResource(R.drawable.bg_result_open);
        }

        checkResultDiamond();
    }

    private void repairLacing()
    {
        vResult.setVisibility(View.GONE);
        tvLac.setVisibility(View.VISIBLE);
        tvLac.setText(getResources().getString(R.string.lac));
        state = STATE_BET;
        canBet = true;
        betChan = 0;
        betLe = 0;
        updateBet();
        if (total_diamond == 0)
        {
            getMoreDiamond();
        }
    }

    private void getMoreDiamond()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thông báo")
                .setMessage("Bạn đã hết Kim Cương.\nBạn có muốn mua ngay không?")
                .setCancelable(false)
                .setPositiveButton("Có", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(XDGamePlayActivity.this, PaymentActivity.class);
                        intent.putExtra("type_payment_getmore", 2);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton("Không", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void updateBet()
    {
        if (betChan > 0)
        {
            tvBetChan.setVisibility(View.VISIBLE);
            tvBetChan.setText(String.valueOf(betChan));
        }
        else
        {
            tvBetChan.setVisibility(View.INVISIBLE);
        }

        if (betLe > 0)
        {
            tvBetLe.setVisibility(View.VISIBLE);
            tvBetLe.setText(String.valueOf(betLe));
        }
        else
        {
            tvBetLe.setVisibility(View.INVISIBLE);
        }
    }

    private int statusNetwork()
    {
        return NetworkStatus.getConnectivityStatusString(this);
    }

    private void updateTotalDiamond()
    {
        total_diamond = XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney();
        tvTotalDiamond.setText(String.valueOf(total_diamond));
    }


    private void pushTotalDiamond()
    {
        UserProfile userProfile = XocDiaApplication.getInstance().getFireBaseUser();
        userProfile.setTotalMoney(total_diamond);
        XocDiaApplication.getInstance().setFireBaseUser(userProfile);
        reference.child("list_user").child(XocDiaApplication.getInstance().getName_user()).setValue(userProfile);
    }


    private void refreshAccount()
    {
        reference.child("list_user").child(XocDiaApplication.getInstance().getName_user()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean ifUserExists = dataSnapshot.exists();
                Logger.logData("USER_EXISTS" , String.valueOf(ifUserExists));

                if (ifUserExists)
                {
                    UserProfile userProfileUpdate = dataSnapshot.getValue(UserProfile.class);
                    if (state == STATE_BET) // cược của ván chưa lắc chưa được lưu lên server
                    {
                        userProfileUpdate.setTotalMoney(userProfileUpdate.getTotalMoney() - betChan - betLe);
                    }
                    XocDiaApplication.getInstance().setFireBaseUser(userProfileUpdate);
                    updateTotalDiamond();
                }
                else
                {
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

}
