package com.galvario.xocdia.g;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvario.xocdia.XocDiaApplication;

public class PreferenceStore {
    private FirebaseSync firebaseSync;

    private SharedPreferences preferences;

    private SharedPreferences.Editor editor;

    private Context mContext;

    public PreferenceStore(Context context) {
        mContext = context;
        preferences = mContext.getSharedPreferences("xocdiadoithuong", Context.MODE_PRIVATE);
    }

    /**
     * Get diamond value of user
     *
     * @return diamond value
     */
    public int getDiamondTotal() {
        return preferences.getInt("total_diamond", 10);
    }

    /**
     * Get address of the game server
     */
    public String getServerUrl() {
        return preferences.getString("server_url", "http://203.0.113.10:1604");
    }

    /**
     * Get email account of user
     *
     */
    public String getEmailInfo() {
        return preferences.getString("email_info", "");
    }

    /**
     * Get pass account of user
     *
     */
    public String getPassInfo() {
        return preferences.getString("pass_info", "");
    }

    /**
     * Save diamond to shared preferences
     */
    public void saveDiamond() {
        editor = preferences.edit();
        editor.putInt("total_diamond", XocDiaApplication.getInstance().getFireBaseUser().getTotalMoney());
        editor.commit();
    }

    /**
     * Save account login to shared preferences
     *
     * @param email
     * @param pass
     */
    public void saveLoginInfo(String email, String pass) {
        editor = preferences.edit();
        editor.putString("email_info", email);
        editor.putString("pass_info", pass);
        editor.commit();
    }

}
