/*
 * Binds a list of WallpaperItem objects to thumbnail cells in a RecyclerView and loads each
 * preview image with Glide. The list is kept by reference, so callers that change it must notify
 * the adapter themselves. RecyclerItemClickListener is a separate touch listener that turns taps
 * and long presses over a cell into calls on OnWallpaperClickListener with that cell's position.
 * getWallpaper can map that position back to an item.
 */
package com.torrotor.matrix;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ThumbnailViewHolder> {
    private List<WallpaperItem> wallpapers;
    private Context context;

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    /**
     * Watches touches without consuming them, so scrolling and the RecyclerView's other touch
     * handling continue as usual.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private OnWallpaperClickListener clickListener;

        public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnWallpaperClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true for
            // the up event of a tap, and that triggers onItemClick below.
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are reported from the detector's own callback, using the child
                    // view under the press location.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onItemLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View child = view.findChildViewUnder(e.getX(), e.getY());

            // Because of short-circuiting, the detector only sees events that land on a child
            // while a listener is set. A tap is reported on the event for which the detector
            // returns true.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onItemClick(child, view.getChildPosition(child));
            }
            // Returning false leaves the event to the RecyclerView, so detecting a tap does not
            // block scrolling.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public interface OnWallpaperClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public WallpaperAdapter(Context context, List<WallpaperItem> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        WallpaperItem wallpaper = wallpapers.get(position);

        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(context)
                .load(wallpaper.previewUrl);


        thumbnailRequest.thumbnail(0.5F);
        thumbnailRequest
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumbnail);
    }

    /**
     * Uses the same list lookup as onBindViewHolder; an out-of-range position throws from
     * List.get.
     */
    public WallpaperItem getWallpaper(int position) {
        return wallpapers.get(position);
    }


    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        ThumbnailViewHolder holder = new ThumbnailViewHolder(itemView);
        return holder;
    }
}
