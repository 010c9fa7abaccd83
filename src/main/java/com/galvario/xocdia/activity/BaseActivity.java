/*
 * Shared base for the app's screens that sets up analytics, Firebase access, preferences and the
 * device identity in onCreate. The device's ANDROID_ID becomes the user key under list_user. While
 * the screen is resumed, a connectivity receiver calls onNetworkChange on each real network
 * change. By default that reloads the user's node and caches the profile in the application, where
 * other screens read it. Subclasses must call super.onCreate before using these fields, and can
 * override onNetworkChange.
 */
package com.galvario.xocdia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.g.Logger;
import com.galvario.xocdia.g.PreferenceStore;

public class BaseActivity extends AppCompatActivity {
    public UserProfile currentUser;
    public BaseActivity baseActivity;
    public FirebaseDatabase database;
    public DatabaseReference reference;
    private String name_class;
    public String device_id;
    public String version_code;
    public PreferenceStore preferenceStore;
    private String url_update_diamond;
    private int total_diamond;
    private Tracker mTracker;
    /**
     * Skips the sticky broadcast that registration delivers at once, so only real connectivity
     * transitions trigger a refresh.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                onNetworkChange();
            }
        }
    };

    /**
     * Depends on onCreate having set mTracker; every event is sent under the category "Action".
     */
    public void trackEvent(String value) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction(value).build());
    }

    /**
     * Attaches a lasting value listener to list_user/<user name>, so it fires with the current
     * data and again on every later change. An existing node is deserialized and cached in the
     * application; a missing node only shows an error toast. Cancellation is ignored.
     */
    private void refreshAccount() {
        reference.child("list_user").child(XocDiaApplication.getInstance().getName_user()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean isExists = snapshot.exists();
                Logger.logData("USER_EXISTS", String.valueOf(isExists));
                if (isExists) {
                    UserProfile userProfile = snapshot.getValue(UserProfile.class);
                    XocDiaApplication.getInstance().setFireBaseUser(userProfile);
                }else {
                    Toast.makeText(BaseActivity.this, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime subclass name, so each screen reports its own screen view.
        name_class = getClass().getName();
        mTracker = ((XocDiaApplication) getApplication()).getDefaultTracker();
        mTracker.setScreenName(name_class);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        database = FirebaseDatabase.getInstance();
        reference = database.getReference();
        preferenceStore = new PreferenceStore(this);
        // ANDROID_ID is stored as the application's user name, which keys every list_user path, so
        // it must be set before any refresh runs.
        device_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        XocDiaApplication.getInstance().setName_user(device_id);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Keeps the human-readable versionName string, not the integer versionCode.
        version_code = pInfo.versionName;
    }

    public void onNetworkChange(){
        refreshAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so network callbacks only reach a visible
        // screen.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkReceiver);
        super.onPause();
    }
}
