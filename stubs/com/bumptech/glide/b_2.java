// Stand-in for the app's short name of Glide's entry point; hands on to Glide 3.8.0.
package com.bumptech.glide;

import android.content.Context;

public class b_2 {
    private final RequestManager requestManager;

    private b_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static b_2 d(Context context) {
        return new b_2(Glide.with(context));
    }

    public i a(String url) {
        return new i(requestManager.load(url));
    }
}
