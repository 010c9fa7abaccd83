/*
 * Runs the main menu: while a non-cancellable progress dialog is shown, it chains Firebase reads,
 * first the server app version (which may prompt an update), then the user's profile under
 * list_user (created with defaults if absent), then a listener on that profile's notice. The
 * loaded profile and the summed gift value are cached in the XocDiaApplication singleton for the
 * other screens. Each menu button opens another activity and finishes this one, but only when
 * NetworkStatus does not report NOT_CONNECTED. The back button does nothing.
 */
package com.galvario.xocdia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.c.DialogHelper;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.GiftList;
import com.galvario.xocdia.f.Notice;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.network.NetworkStatus;
import com.galvario.xocdia.g.Logger;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.casino.xocdia.R;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

    private Button btnPlayNow, btnPayment, btnPayout, btnResultCard;
    private ImageView ivInfo;
    /**
     * Shown in onCreate before any read starts; hidden by checkNotice once the notice is read, or
     * dismissed when a read is cancelled.
     */
    private ProgressDialog progress;
    /**
     * Holds the most recent info dialog; each call to showInfo replaces it with a new one.
     */
    private Dialog dialog;

    /**
     * Second step of the load chain, called from checkUpdateApp. It reads the user's node once,
     * keyed by the application's user name, and ends by starting checkNotice.
     */
    private void checkExistsAccount() {
        reference.child("list_user").child(XocDiaApplication.getInstance().getName_user()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean isExists = dataSnapshot.exists();
                Logger.logData("USER_EXISTS", String.valueOf(isExists));
                UserProfile userProfile = null;
                if(isExists){
                     userProfile = dataSnapshot.getValue(UserProfile.class);

                }else{
                    // New user: create a default profile and store it
                    userProfile = new UserProfile();
                    // A new user starts with 10 money and 0 payment; the notice type 0 means
                    // checkNotice shows no popup for it.
                    userProfile.setTotalMoney(10);
                    userProfile.setTotalPayment(0);
                    Notice notice = new Notice();
                    notice.setMessage("---");
                    notice.setType_message(0);
                    userProfile.setNotice(notice);
                    // Writes the default profile to the server so later reads of this user find
                    // it.
                    reference.child("list_user").child(XocDiaApplication.getInstance().getName_user()).setValue(userProfile);
                }

                // Cached for later screens; PaymentActivity reads totalMoney from this object in
                // its onCreate.
                XocDiaApplication.getInstance().setFireBaseUser(userProfile);
                // Any exception while reading or summing the gift list sets the cached gift total
                // to 0 instead of aborting the load chain.
                try {
                    GiftList giftList = userProfile.getGifts();
                    setTotalGift(giftList);
                } catch (Exception e) {
                    XocDiaApplication.getInstance().setTotal_gifts(0);
                }
                // Runs only after the profile is cached, so the progress dialog is hidden only at
                // the end of the chain.
                checkNotice();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The progress dialog is dismissed before finish so it is not left showing over a
                // closing activity.
                progress.dismiss();
                Toast.makeText(MenuActivity.this, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Last step of the load chain. It keeps a listener on the user's notice node, so it runs now
     * and again on every later change. Type 0 shows nothing; any other type shows the message
     * through DialogHelper.
     */
    private void checkNotice(){
        reference.child("list_user").child(XocDiaApplication.getInstance().getName_user()).child("notice").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    Notice notice = dataSnapshot.getValue(Notice.class);
                    if(notice.getType_message() == 0){

                    }else{
                        new DialogHelper().showNotice(MenuActivity.this, notice.getMessage());
                    }
                }
                // Hides the progress dialog on every callback, including when the notice node does
                // not exist; the first callback ends the loading sequence.
                progress.hide();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * First step of the load chain, started from onCreate. The listener stays attached, so each
     * change to app_version runs updateApp and checkExistsAccount again.
     */
    private void checkUpdateApp() {
        reference.child("app_version").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String version_new = dataSnapshot.getValue(String.class);
                updateApp(version_new);
                checkExistsAccount();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progress.dismiss();
                Toast.makeText(MenuActivity.this, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Adds up value_card over every item in the list; for example, items worth 10 and 20 give 30,
     * and an empty list gives 0. The result is stored in the application as total_gifts.
     */
    private void setTotalGift(GiftList giftList) {
        int total_count = 0;
        List<GiftItem> listG = giftList.getGifts();
        for (int i = 0; i < listG.size(); i++) {
            GiftItem giftItem = listG.get(i);
            total_count += giftItem.getValue_card();
        }
        XocDiaApplication.getInstance().setTotal_gifts(total_count);
    }

    /**
     * Shows a borderless, untitled dialog with the user name. Tapping the name copies it to the
     * clipboard through the older android.text.ClipboardManager API.
     */
    private void showInfo() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_info);
        final TextView tvId = (TextView) dialog.findViewById(R.id.tv_id);
        tvId.setText(XocDiaApplication.getInstance().getName_user());
        tvId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(tvId.getText());
                Toast.makeText(MenuActivity.this, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Returns a NetworkStatus code; onClick compares it only against NOT_CONNECTED.
     */
    private int statusNetwork() {
        return NetworkStatus.getConnectivityStatusString(MenuActivity.this);
    }

    private void updateApp(String newVersion) {
        // Uses string equality, so any difference from version_code prompts, not only a higher
        // version. For example, server "1.2" against local "1.3" still shows the dialog.
        if (!newVersion.equals(version_code)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Thông báo");
            builder.setMessage("Có phiên bản mới của game!\nBạn có muốn cập nhật ngay không?")
                    .setCancelable(false)
                    .setPositiveButton("Có", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the Play Store details page for this app's package name.
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton("Để sau", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            // Declining the update closes the menu.
                            MenuActivity.this.finish();

                        }
                    });
            AlertDialog alertDialog = builder.create();
            // Skips showing the dialog when the activity is already finishing, because showing a
            // dialog on a finishing activity's window can fail.
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts Crashlytics crash reporting, including native crashes, before the layout is set.
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        setContentView(R.layout.activity_menu);

        btnPlayNow = (Button) findViewById(R.id.btn_play_now);
        btnPlayNow.setOnClickListener(this);

        btnPayment = (Button) findViewById(R.id.btn_payment_diamond);
        btnPayment.setOnClickListener(this);

        btnPayout = (Button) findViewById(R.id.btn_payout);
        btnPayout.setOnClickListener(this);

        btnResultCard = (Button) findViewById(R.id.btn_result_gift);
        btnResultCard.setOnClickListener(this);

        ivInfo = (ImageView) findViewById(R.id.iv_info);
        ivInfo.setOnClickListener(this);

        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage("Đang lấy dữ liệu...");
        // Shown before checkUpdateApp starts the chain, and it cannot be cancelled, so the user
        // waits until the profile is loaded.
        progress.show();
        checkUpdateApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty so the back button is ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Each navigation case checks the network first, then starts its target and finishes this
        // activity. The info icon works without a connection.
        switch (v.getId()) {
            case R.id.btn_play_now:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED) {
                    startActivity(new Intent(MenuActivity.this, XDGamePlayActivity.class));
                    finish();
                } else {
                    Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_payment_diamond:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED) {
                    Intent intent = new Intent(MenuActivity.this, PaymentActivity.class);
                    intent.putExtra("type_payment_getmore", 1);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_payout:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED) {
                    startActivity(new Intent(MenuActivity.this, ChangeToGiftActivity.class));
                    finish();
                } else {
                    Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_result_gift:
                if (statusNetwork() != NetworkStatus.NOT_CONNECTED) {
                    startActivity(new Intent(MenuActivity.this, ResultCardGiftActivity.class));
                    finish();
                } else {
                    Toast.makeText(this, "Không có kết nối tới server. Kiểm tra kết nối mạng.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_info:
                showInfo();
                break;
            default:
                break;
        }
    }
}
