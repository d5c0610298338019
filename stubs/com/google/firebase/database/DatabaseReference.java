/*
 * Stand-in for com.google.firebase:firebase-database (see FirebaseDatabase): reads the value at a
 * path with GET <database URL>/<path>.json and delivers it later on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Makes one GET and one callback; the library keeps the listener attached, calls it again on
     * every change, and calls onCancelled only when the server refuses the read, not on network
     * errors.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(database.url + "/" + path + ".json").build();
        database.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deliver(response.isSuccessful() ? response.body().string() : null);
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null);
            }

            /** The value, or onCancelled when the read failed (null). */
            private void deliver(String json) {
                main.post(() -> {
                    if (!database.online) {
                        return;
                    }
                    if (json == null) {
                        listener.onCancelled(new DatabaseError());
                    } else {
                        listener.onDataChange(new DataSnapshot(json));
                    }
                });
            }
        });
        return listener;
    }
}
