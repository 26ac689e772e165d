/*
 * Tests that the wallpaper engine plays the chosen path or the bundled video, looped, muted and
 * with the stored scaling mode. play stores both preferences, registers the data source with
 * Robolectric's media player and drives the engine through surface creation and visibility. It
 * then checks the playback state that both tests share and returns the shadow. A custom shadow
 * records the scaling mode so each test can compare it with MediaPlayer's constants.
 */
package com.torrotor.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoWallpaperServiceTest.ScalingMediaPlayer.class)
public class VideoWallpaperServiceTest {
    /**
     * Robolectric's media player with the scaling mode kept, which its own shadow drops.
     */
    @Implements(MediaPlayer.class)
    public static class ScalingMediaPlayer extends ShadowMediaPlayer {
        /**
         * Last value passed to setVideoScalingMode, or 0 if it was never called.
         */
        int scalingMode;

        @Implementation
        protected void setVideoScalingMode(int mode) {
            scalingMode = mode;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gives the engine a surface and shows it, as the phone does, and returns its player.
     */
    private ScalingMediaPlayer play(String path, String scalingMode, DataSource source) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("selectedVideoPath", path).putString("pref_scaling_mode", scalingMode).commit();
        // Registers the source with the shadow player so it can be prepared; 1000 is the duration
        // in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine)
                Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(context).getHolder());
        // Starts playback if the surface callback did not already, as the phone does when the
        // wallpaper comes into view.
        engine.onVisibilityChanged(true);
        ScalingMediaPlayer player = Shadow.extract(engine.mediaPlayer);
        assertEquals(source, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(engine.mediaPlayer.isLooping());
        // Zero tolerance: the left volume must be exactly 0.
        assertEquals(0, player.getLeftVolume(), 0);
        return player;
    }

    @Test
    public void playsTheStoredPathScaledAsChosen() {
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                play("/sdcard/rain.mp4", "1", DataSource.toDataSource("/sdcard/rain.mp4")).scalingMode);
    }

    @Test
    public void playsTheAppsOwnVideoCroppedWhenNothingIsChosen() {
        Uri video = Uri.parse("android.resource://com.torrotor.matrix/" + R.raw.matrix);
        // An empty path selects the raw resource, and a null mode removes the key, so the default
        // "2" (crop to fit) applies.
        ScalingMediaPlayer player = play("", null, DataSource.toDataSource(context, video));
        assertEquals(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, player.scalingMode);
    }
}
