// Stand-in for the app's short name of Glide's request builder; hands on to Glide 3.8.0.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class i {
    private final DrawableRequestBuilder<String> request;

    i(DrawableRequestBuilder<String> request) {
        this.request = request;
    }

    public i b(float sizeMultiplier) {
        request.thumbnail(sizeMultiplier);
        return this;
    }

    public i a(DiskCacheStrategy strategy) {
        request.diskCacheStrategy(strategy);
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
