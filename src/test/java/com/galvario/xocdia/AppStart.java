package com.galvario.xocdia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvario.xocdia.activity.ListGameActivity;

import org.junit.Test;

/**
 * The app's start (the README's start command; the plain test run leaves it out). Robolectric is
 * the phone, and AppTest does the host's part only. The game-server stand-in starts first, behind
 * the server setting; then every launcher entry of the manifest is opened as the launcher opens it
 * and the texts of its first screen are printed; then a player signs up and logs in on the log-in
 * screen, through the stand-in, and the lobby is printed.
 */
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        startServer();
        System.out.println("(game server stand-in at " + server.url() + ")");
        // Limited to this package, so only the app's own launcher entries are opened.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(app, entry.activityInfo.name);
            // The name comes from the manifest, so Class.forName loads the activity class in order
            // to build it.
            print(start(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), intent));
        }
        // Logging in with 10 diamonds gives the lobby a known balance to print.
        print(start(ListGameActivity.class, logIn(10)));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view and everything under it are skipped, so only what shows on screen is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so they print too. Other leaf views print
        // nothing.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets. A field with no hint prints [null].
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
