/*
 * Stand-in for com.google.firebase:firebase-database, which no registry serves: only the members
 * that the app calls. It reads values through the database's REST form, at the URL of the
 * FirebaseApp's options (README).
 */
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

import okhttp3.OkHttpClient;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final OkHttpClient client = new OkHttpClient();
    final String url;
    volatile boolean online = true;

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(FirebaseApp.getInstance().getOptions().getDatabaseUrl());
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** Nothing more is delivered to any listener afterwards. */
    public void goOffline() {
        // The library keeps listeners attached and resumes them after goOnline, which this stub
        // lacks.
        online = false;
        client.dispatcher().cancelAll();
    }
}
