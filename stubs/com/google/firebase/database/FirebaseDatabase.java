/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
 * served by Maven Central. One JSON tree is held in memory for the app's process, starting from
 * starting-data.json beside this file; values are mapped to and from the app's objects by Gson,
 * field by field, and listeners are called on the main looper, as the real client calls them.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();

    private static FirebaseDatabase instance;

    private final Application application;

    private final JsonObject root;

    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Application application) {
        this.application = application;
        try (Reader reader = new InputStreamReader(
                FirebaseDatabase.class.getResourceAsStream("starting-data.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The database lives as long as the app's process, which Application stands for.
     */
    public static synchronized FirebaseDatabase getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseDatabase(current);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized void write(String path, Object value) {
        JsonObject parent = root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement child = parent.get(names[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(names[i], child);
            }
            parent = child.getAsJsonObject();
        }
        String last = names[names.length - 1];
        if (value == null) {
            // An emptied parent stays here as {} and still exists; Firebase drops empty nodes.
            parent.remove(last);
        } else {
            parent.add(last, GSON.toJsonTree(value));
        }
        // Every write here reaches listeners at, above or below it, even when nothing changed;
        // Firebase fires only on a change.
        for (Map.Entry<ValueEventListener, String> entry : listeners.entrySet()) {
            String at = entry.getValue();
            if (at.isEmpty() || path.equals(at) || path.startsWith(at + "/") || at.startsWith(path + "/")) {
                deliver(at, entry.getKey());
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener, boolean stays) {
        if (stays) {
            listeners.put(listener, path);
        }
        deliver(path, listener);
    }

    private void deliver(String path, final ValueEventListener listener) {
        JsonElement value = root;
        for (String name : path.isEmpty() ? new String[0] : path.split("/")) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(value == null ? null : value.deepCopy());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
