/*
 * Base for the Robolectric tests. Before each test it fixes the device id and media playback, and
 * its helpers drive activities on the paused main looper. startServer points the app's saved
 * server URL at the game server, and stopServer shuts it after each test. Database reads and
 * server answers are awaited by idling the main looper, and logIn chains the helpers into a full
 * sign-up and log-in that ends at the lobby intent.
 */
package com.galvario.xocdia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.galvario.xocdia.activity.LoginActivity;
import com.galvario.xocdia.f.UserProfile;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import gameserver.GameServer;

import org.casino.xocdia.R;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the tests need from the host, as a phone has it: a device id, sound that plays, the game
 * server stand-in behind the server setting, and a way to wait for the database and the server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String DEVICE_ID = "device-1234";
    protected static final String EMAIL = "lan@mail.vn";
    /**
     * Passes the phone pattern 0\d{9,10}: a 0 followed by nine digits.
     */
    protected static final String PHONE = "0912345678";
    /**
     * Ten characters mixing letters and digits, so it meets the 8-to-32 password rule.
     */
    protected static final String PASSWORD = "matkhau123";

    protected Application app;
    protected GameServer server;

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes screens that key the database by device write under
        // list_user/DEVICE_ID, where the tests read them back.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Every data source reports a 500 ms duration and no preparation delay, so sound can be
        // prepared and played under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() throws Exception {
        server = GameServer.start();
        // commit writes synchronously, unlike apply, so the URL is already stored before any
        // activity starts.
        app.getSharedPreferences("xocdiadoithuong", Context.MODE_PRIVATE).edit().putString("server_url", server.url()).commit();
    }

    protected static DatabaseReference db(String path) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String name : path.split("/")) {
            ref = ref.child(name);
        }
        return ref;
    }

    /** Reads a path of the database as the app does. */
    protected static <T> T read(String path, Class<T> type) {
        // The anonymous listener cannot assign a local, so it sets this holder instead; it stays
        // null if the listener never fires or the read is cancelled.
        AtomicReference<T> value = new AtomicReference<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the work queued on the main looper so the listener can fire before the value is
        // returned.
        idle();
        return value.get();
    }

    protected static UserProfile profile(int diamonds) {
        UserProfile profile = new UserProfile();
        profile.setTotalMoney(diamonds);
        return profile;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds: the game server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus an idle, about five seconds, then one final
        // check.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the window visible; a null intent gives
        // the activity a default one.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Intent started(Activity activity) {
        // Removes the next started intent from the queue, so each call returns a newer one or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void signUp(LoginActivity login, String email, String password) {
        // The first click switches the screen to the sign-up form; the second click submits it.
        click(login, R.id.btn_register);
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_register);
    }

    /**
     * Signs up and logs in through the login screen with the given diamonds in users/PHONE, as a
     * returning player; gives the lobby's intent.
     */
    protected Intent logIn(int diamonds) throws Exception {
        if (server == null) {
            startServer();
        }
        LoginActivity login = start(LoginActivity.class);
        signUp(login, EMAIL, PASSWORD);
        // The phone field hides once sign-up has succeeded and the screen is back in log-in mode.
        waitFor(() -> login.findViewById(R.id.v_phone).getVisibility() != android.view.View.VISIBLE);
        click(login, R.id.btn_login);
        // The first log-in creates the profile under users/PHONE.
        waitFor(() -> read("users/" + PHONE, UserProfile.class) != null);
        // Overwrites the fresh profile so the second log-in loads the requested diamonds.
        db("users/" + PHONE).setValue(profile(diamonds));
        click(login, R.id.btn_login);
        // peek leaves the intent queued, so started can still return it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return started(login);
    }
}
