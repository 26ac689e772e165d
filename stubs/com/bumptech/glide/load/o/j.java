// Stand-in for the app's short name of Glide's DiskCacheStrategy; hands on to Glide 3.8.0.
package com.bumptech.glide.load.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class j {
    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
}
