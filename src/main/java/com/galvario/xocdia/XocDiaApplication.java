/*
 * Holds app-wide session state as plain fields behind getters and setters: win, loss and no-bet
 * counters, the user's name, bet history, gift total and account objects. It also sets up the
 * analytics tracker. onCreate stores the platform-created object in a static field, and
 * getInstance hands that object to other code so it can read and write the shared state.
 * getDefaultTracker reads sAnalytics, so it depends on onCreate having run first.
 */
package com.galvario.xocdia;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galvario.xocdia.e.Bet;
import com.galvario.xocdia.f.AdminAccount;
import com.galvario.xocdia.f.UserAccount;
import com.galvario.xocdia.f.UserProfile;
import com.galvario.xocdia.g.FirebaseSync;
import com.galvario.xocdia.g.Logger;

import java.util.List;

import org.casino.xocdia.R;

public class XocDiaApplication extends Application {
    /**
     * Set in onCreate; getDefaultTracker uses it to build the tracker.
     */
    private static GoogleAnalytics sAnalytics;
    /**
     * Created on the first getDefaultTracker call and returned on later ones.
     */
    private static Tracker sTracker;
    private static XocDiaApplication application;
    /**
     * Round tallies kept in memory only; they start at zero and are replaced whole by their
     * setters, with no range checks here.
     */
    private int count_win = 0;
    private int count_lose = 0;
    private int count_not_bet = 0;
    private String name_user;
    private List<Bet> lstHistory;
    private  int total_gifts;
    /**
     * The only account field given an object up front, so getYourAccount returns a non-null
     * account unless setYourAccount is passed null.
     */
    private UserAccount yourAccount = new UserAccount();
    private AdminAccount adminAccount;
    private UserProfile userFireBase;
    private FirebaseSync firebaseSync;

    /**
     * Returns the object stored by onCreate; if none is stored yet, it creates one with new and
     * keeps it, so later calls get that same object.
     */
    public static XocDiaApplication getInstance() {
        if (application == null) {
            application = new XocDiaApplication();
        }
        return application;
    }

    public AdminAccount getAdminAccount() {
        return adminAccount;
    }

    public int getCount_lose() {
        return count_lose;
    }

    public int getCount_not_bet() {
        return count_not_bet;
    }

    public int getCount_win() {
        return count_win;
    }

    /**
     * Synchronized on this object so two threads calling it at once cannot both see a null tracker
     * and each build one; the tracking id comes from the analytics_tracking string resource.
     */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(getResources().getString(R.string.analytics_tracking));
        }

        return sTracker;
    }

    public UserProfile getFireBaseUser() {
        return userFireBase;
    }

    public List<Bet> getLstHistory() {
        return lstHistory;
    }

    public String getName_user() {
        return name_user;
    }

    public int getTotal_gifts() {
        return total_gifts;
    }

    public UserAccount getYourAccount() {
        return yourAccount;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that getInstance returns this platform-created object.
        application = this;

        sAnalytics = GoogleAnalytics.getInstance(this);

    }

    public void setAdminAccount(AdminAccount adminAccount) {
        this.adminAccount = adminAccount;
    }

    public void setCount_lose(int count_lose) {
        this.count_lose = count_lose;
    }

    public void setCount_not_bet(int count_not_bet) {
        this.count_not_bet = count_not_bet;
    }

    public void setCount_win(int count_win) {
        this.count_win = count_win;
    }

    public void setFireBaseUser(UserProfile userFireBase) {
        this.userFireBase = userFireBase;
    }

    public void setLstHistory(List<Bet> lstHistory) {
        this.lstHistory = lstHistory;
    }

    public void setName_user(String name_user) {
        this.name_user = name_user;
    }

    public void setTotal_gifts(int total_gifts) {
        this.total_gifts = total_gifts;
        // Every change to the gift total is also logged under the label Total Gift.
        Logger.logData("Total Gift", String.valueOf(this.total_gifts));
    }

    public void setYourAccount(UserAccount yourAccount) {
        this.yourAccount = yourAccount;
    }
}
