/*
 * Keeps the current user's record in Firebase Realtime Database in step with the application. Both
 * methods address the node list_user/<user name>, taking the name from XocDiaApplication.
 * updateTotalDiamond writes the application's totalMoney into that node. updateUser attaches a
 * listener that copies the node into the application as a UserProfile whenever it changes. Both
 * methods share the database and reference fields and reassign them on every call.
 */
package com.galvario.xocdia.g;

import android.content.Context;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.galvario.xocdia.XocDiaApplication;
import com.galvario.xocdia.f.UserProfile;

public class FirebaseSync {

    public static final String NEW_VERSION = "new_version";

    public static final String ACCOUNT_ADMIN = "admin_account";

    public static final String APP_VERSION = "app_version";

    public static final String LIST_PAYOUT_PENDING = "list_payout_pending";

    public static final String APP_NOTICE = "notice";

    public static final String LIST_USER = "list_user";

    //user account admin
    public static final String ADMIN = "admin";

    //Node users
    public static final String USERS = "users";

    /**
     * Must equal the UserProfile property name, because updateUser reads the whole node back as a
     * UserProfile.
     */
    public static final String TOTAL_DIAMOND = "totalMoney";

    public static final String TOTAL_PAYMENT = "totalPayment";

    public static final String USER_GIFT = "gifts";

    public static final String USER_PAYMENT = "list_payment";

    private UserProfile user = new UserProfile();

    private DatabaseReference reference;

    private FirebaseDatabase database;

    public void updateTotalDiamond() {
        database = FirebaseDatabase.getInstance();
        reference = database.getReference();
        // Writes only the totalMoney child and leaves the rest of the user node untouched; a null
        // profile from the application throws before anything is written.
        reference.child(LIST_USER).child(XocDiaApplication.getInstance().getName_user()).child(TOTAL_DIAMOND).setValue(XocDiaApplication.getInstance().getFireBaseUser()
                .getTotalMoney());
    }

    public void updateUser(final Context context) {
        database = FirebaseDatabase.getInstance();
        reference = database.getReference();
        // addValueEventListener stays attached, so onDataChange runs once with the current data
        // and again on every later change. Each call to updateUser adds one more listener.
        reference.child(LIST_USER).child(XocDiaApplication.getInstance().getName_user()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean isExists = dataSnapshot.exists();
                Logger.logData("USER_EXISTS", String.valueOf(isExists));
                if (isExists) {
                    UserProfile mUser = dataSnapshot.getValue(UserProfile.class);
                    XocDiaApplication.getInstance().setFireBaseUser(mUser);
                } else {
                    // The Vietnamese toast reports a server connection error and is shown when the
                    // user node does not exist.
                    Toast.makeText(context, "Lỗi kết nối đến server!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
