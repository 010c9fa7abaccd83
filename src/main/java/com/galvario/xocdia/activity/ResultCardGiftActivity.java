/*
 * Lists the card gifts stored on the current user's database record and keeps the application's
 * cached profile in step with that record. onCreate binds the views and attaches a value listener
 * on list_user/<user name>. The listener fires with the current data and again on each later
 * change. Each update rebuilds the adapter from the profile's gift list, shows the no-card text if
 * reading that list throws, and closes the screen when the record does not exist.
 */
package com.galvario.xocdia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.adapter.ResultAdapter;
import com.galvario.xocdia.f.GiftItem;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.g.Logger;

import java.util.ArrayList;
import java.util.List;

import org.casino.xocdia.R;

public class ResultCardGiftActivity extends BaseActivity {

    private ListView lvResult;

    private TextView tvNoCard;

    private List<GiftItem> lstGift = new ArrayList<GiftItem>();

    private ResultAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back opens the menu screen before the default handling finishes this one.
        Intent i = new Intent(this, MenuActivity.class);
        startActivity(i);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resutl_card);

        tvNoCard = (TextView) findViewById(R.id.tv_no_card);
        lvResult = (ListView) findViewById(R.id.lv_card_gift);

        refreshAccount();
    }

    private void refreshAccount() {
        // addValueEventListener keeps listening after the first result, so the list is rebuilt on
        // every change while the listener stays attached.
        reference.child("list_user")
                .child(XocDiaApplication.getInstance().getName_user())
                .addValueEventListener(new ValueEventListener() {

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        boolean exists = dataSnapshot.exists();
                        Logger.logData("USER_EXISTS", String.valueOf(exists));
                        if (exists) {
                            // Finally, get the object as an instance of your
                            // custom Java object
                            final UserProfile resultUser = dataSnapshot
                                    .getValue(UserProfile.class);
                            try {
                                // A null profile or a null gifts container throws here, and the
                                // catch turns that into showing the no-card text. An empty list
                                // still hides the text.
                                lstGift = resultUser.getGifts().getGifts();
                                tvNoCard.setVisibility(View.GONE);
                                adapter = new ResultAdapter(ResultCardGiftActivity.this, lstGift);
                                lvResult.setAdapter(adapter);

                            }catch (Exception e){
                                tvNoCard.setVisibility(View.VISIBLE);
                            }

                            // The cached profile is replaced even when the gift list could not be
                            // read.
                            XocDiaApplication.getInstance().setFireBaseUser(
                                    resultUser);

                        } else {
                            // If no record exists for this user name, the screen closes.
                            finish();
                            // Handle username doesn't exist here.
                        }
                    }

                });

    }
}
