/*
 * Lets a user spend their diamond balance on phone top-up cards. On resume it syncs the user and
 * fills a grid with twelve fixed offers. A tap checks the cached balance and asks for
 * confirmation. Confirming starts two independent one-shot reads: one appends a pending gift to
 * the user's gifts and writes the profile back with the reduced balance; the other appends the
 * user to the shared payout-pending list. Both use the profile and user name cached by
 * BaseActivity, and their writes complete asynchronously in no fixed order.
 */
package com.galvario.xocdia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.adapter.CardV1Adapter;
import com.galvario.xocdia.f.CardExchange;
import com.galvario.xocdia.f.CardResult;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.GiftList;
import com.galvario.xocdia.f.PayoutPending;
import com.galvario.xocdia.f.PayoutPendingList;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.g.FirebaseSync;
import com.galvario.xocdia.g.Logger;

import java.util.ArrayList;
import java.util.List;

import org.casino.xocdia.R;

public class ChangeToGiftActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Grid positions map directly to indexes in this list, which the item-click handler relies on.
     */
    private List<CardExchange> lstCardGift = new ArrayList<>();
    private GridView GvProduct;
    private TextView tvMoney;
    private GridView gvCard;
    private CardV1Adapter cardAdapter;

    private void confirmCardGift(final CardExchange cardGift) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ChangeToGiftActivity.this);
        dialog.setTitle("Thông báo");
        // type_card indexes the R.array.type_card resource, so it must stay within that array's
        // bounds. need_diamond is shown with a "K" suffix, e.g. 100 gives "100K".
        dialog.setMessage("Bạn đã chọn thẻ cào " + String.valueOf(cardGift.getNeed_diamond()) + "K của nhà mạng " + getResources().getStringArray(R.array.type_card)[cardGift.getType_card()] + "\nBạn muốn đổi thưởng ngay không?")
                .setCancelable(false)
                .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Phát them db trả thưởng
                        sendGiftOrder(cardGift.getType_card(), cardGift.getNeed_diamond());
                        // Both calls only start asynchronous reads and return at once, so the
                        // dialog closes before anything is written.
                        pushPayoutPending();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Chọn lại", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }

    /**
     * Reads the whole list_payout_pending node once, appends an entry with status 1 for this user,
     * then overwrites the node with the extended list. When the node is absent, a new
     * PayoutPendingList is filled from the empty local list.
     */
    private void pushPayoutPending() {
        reference.child("list_payout_pending").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean isExists = snapshot.exists();
                Logger.logData("PAYOUT_PENDING_EXISTS", String.valueOf(isExists));
                List<PayoutPending> payoutPendingList = new ArrayList<>();
                PayoutPending payoutPending = new PayoutPending();
                payoutPending.setUser_name(XocDiaApplication.getInstance().getName_user());
                payoutPending.setStatus(1);
                PayoutPendingList payoutList;
                if (isExists) {
                    payoutList = snapshot.getValue(PayoutPendingList.class);
                    // Replaces the empty local list with the stored entries so the new entry is
                    // appended after them.
                    payoutPendingList = payoutList.getPayoutPendings();
                }else {
                    payoutList = new PayoutPendingList();
                }
                payoutPendingList.add(payoutPending);
                payoutList.setPayoutPendings(payoutPendingList);
                reference.child("list_payout_pending").setValue(payoutList);
            }
        });
    }

    /**
     * Callers pass need_diamond as value_card, so one number both labels the gift and is deducted
     * from the balance.
     */
    private void sendGiftOrder(final int type_card, final int value_card) {
        reference.child("list_user")
                .child(XocDiaApplication.getInstance().getName_user())
                .child("gifts").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean isExists = snapshot.exists();
                Logger.logData("GIFT_EXISTS", String.valueOf(isExists));
                List<GiftItem> giftList = new ArrayList<>();
                GiftItem giftItem = new GiftItem();
                // The placeholder result has status 1 and card number "???", marking a gift that
                // has not yet been filled in.
                CardResult cardResult = new CardResult();
                cardResult.setStatus(1);
                cardResult.setNumber_card("???");
                giftItem.setResult(cardResult);
                giftItem.setValue_card(value_card);
                giftItem.setType_card(type_card);
                GiftList gifts;
                if (isExists) {
                    gifts = snapshot.getValue(GiftList.class);
                    giftList = gifts.getGifts();
                }else {
                    gifts = new GiftList();
                }
                giftList.add(giftItem);
                gifts.setGifts(giftList);
                // Uses the profile cached in the application rather than re-reading it, and
                // attaches the extended gift list to it.
                UserProfile userProfile = XocDiaApplication.getInstance().getFireBaseUser();
                userProfile.setGifts(gifts);
                // E.g. a balance of 250 with a 100 card becomes 150.
                userProfile.setTotalMoney(userProfile.getTotalMoney() - value_card);
                // Writes the whole profile object to the user's node, replacing its stored fields
                // with the cached values.
                reference.child("list_user")
                        .child(XocDiaApplication.getInstance().getName_user())
                        .setValue(userProfile);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void setListCardGift() {
        // Called on every resume; start from an empty list so cards are not duplicated
        lstCardGift.clear();
        // Four price tiers (50, 100, 200, 500) times three card types (0 to 2).
        CardExchange card1 = new CardExchange();
        card1.setNeed_diamond(50);
        card1.setType_card(0);
        CardExchange card2 = new CardExchange();
        card2.setNeed_diamond(50);
        card2.setType_card(1);
        CardExchange card3 = new CardExchange();
        card3.setNeed_diamond(50);
        card3.setType_card(2);
        CardExchange card4 = new CardExchange();
        card4.setNeed_diamond(100);
        card4.setType_card(0);
        CardExchange card5 = new CardExchange();
        card5.setNeed_diamond(100);
        card5.setType_card(1);
        CardExchange card6 = new CardExchange();
        card6.setNeed_diamond(100);
        card6.setType_card(2);
        CardExchange card7 = new CardExchange();
        card7.setNeed_diamond(200);
        card7.setType_card(0);
        CardExchange card8 = new CardExchange();
        card8.setNeed_diamond(200);
        card8.setType_card(1);
        CardExchange card9 = new CardExchange();
        card9.setNeed_diamond(200);
        card9.setType_card(2);
        CardExchange card10 = new CardExchange();
        card10.setNeed_diamond(500);
        card10.setType_card(0);
        CardExchange card11 = new CardExchange();
        card11.setNeed_diamond(500);
        card11.setType_card(1);
        CardExchange card12 = new CardExchange();
        card12.setNeed_diamond(500);
        card12.setType_card(2);
        // Added grouped by type and then by price: positions 0–3 are type 0, 4–7 type 1 and 8–11
        // type 2.
        lstCardGift.add(card1);
        lstCardGift.add(card4);
        lstCardGift.add(card7);
        lstCardGift.add(card10);
        lstCardGift.add(card2);
        lstCardGift.add(card5);
        lstCardGift.add(card8);
        lstCardGift.add(card11);
        lstCardGift.add(card3);
        lstCardGift.add(card6);
        lstCardGift.add(card9);
        lstCardGift.add(card12);
        // A fresh adapter is built on each resume, over the list just rebuilt.
        cardAdapter = new CardV1Adapter(this, lstCardGift);
        gvCard.setAdapter(cardAdapter);
    }

    @Override
    public void onBackPressed() {
        // Opens MenuActivity explicitly before the default back handling finishes this screen.
        startActivity(new Intent(ChangeToGiftActivity.this, MenuActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The balance view only shows a not-yet-available toast.
            case R.id.tv_menu_money:
                Toast.makeText(this, "Chức năng đang phát triển trong phiên bản mới!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_to_gift);
        gvCard = (GridView) findViewById(R.id.grid_card);
        gvCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                CardExchange cardGift = lstCardGift.get(position);
                // Compares the cached balance with the card price: 80 against a 100 card shows the
                // shortage toast; 100 against 100 opens the confirmation.
                if (XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney() >= cardGift.getNeed_diamond()) {
                    confirmCardGift(cardGift);
                } else {
                    Toast.makeText(ChangeToGiftActivity.this,
                            "Bạn không đủ Kim cương để đổi thẻ cào này!", Toast.LENGTH_LONG).show();
                }
            }
        });
        tvMoney = (TextView) findViewById(R.id.tv_menu_money);
        tvMoney.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sync is started before the grid is rebuilt; the grid itself only uses fixed values.
        new FirebaseSync().updateUser(this);
        setListCardGift();
    }
}
