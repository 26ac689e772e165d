/*
 * Each wallpaper engine owns one MediaPlayer tied to its surface: the player is created and
 * prepared when a surface appears, started or paused as visibility changes, and released when the
 * surface goes. The video path and scaling mode are read from the default shared preferences at
 * surface creation. A null player stands for both no surface and a failed setup, and every
 * callback checks for it so that none touches a released player.
 */
package com.torrotor.matrix;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Live wallpaper that plays selectedVideoPath, or the app's own video when that is empty, looped and
 * muted, scaled by pref_scaling_mode.
 */
public class VideoWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        // Each call gets its own engine and thus its own player.
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        /**
         * Package-private so tests can reach it; null when there is no surface or when setup
         * failed.
         */
        MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Read on every new surface, so a new choice shows.
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(VideoWallpaperService.this);
            String path = pref.getString("selectedVideoPath", "");
            mediaPlayer = new MediaPlayer();
            try {
                if (path.isEmpty()) {
                    // The bundled raw video is addressed by its numeric resource id in an
                    // android.resource URI under this package.
                    mediaPlayer.setDataSource(VideoWallpaperService.this,
                            Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.matrix));
                } else {
                    mediaPlayer.setDataSource(path);
                }
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setLooping(true);
                // Both channels are silent, so the wallpaper never plays sound.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.prepare();
                // The default "2" is MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING and
                // "1" is VIDEO_SCALING_MODE_SCALE_TO_FIT, as the service test checks.
                mediaPlayer.setVideoScalingMode(Integer.parseInt(pref.getString("pref_scaling_mode", "2")));
                // Starts at once only if already visible; otherwise onVisibilityChanged starts it
                // later.
                if (isVisible()) {
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                Log.e("MCApp", "--- Wallpaper video error: " + e.getMessage());
                // Released and nulled, so the visibility and destroy callbacks skip it and the
                // wallpaper shows no video.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                // Releasing on every surface loss means the next onSurfaceCreated builds a fresh
                // player that reads the current preferences.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
