package com.torrotor.matrix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {
    private MainActivity activity;
    private File source;
    private File target;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        source = new File(activity.getCacheDir(), "rain.mp4");
        Files.write(source.toPath(), "new video".getBytes());
        target = new File(activity.getExternalFilesDir(null), "matrix/rain.mp4");
    }

    /**
     * Shows the preview as the gallery does, waits until its set button shows and checks that the video
     * plays from the target path.
     */
    private View showPreview() {
        Bundle arguments = new Bundle();
        arguments.putString("preview_url", "http://media.example/rain.jpg");
        arguments.putString("video_url", source.toURI().toString());
        VideoPreviewFragment preview = VideoPreviewFragment.newInstance();
        preview.setArguments(arguments);
        preview.show(activity.getFragmentManager(), "preview");
        View root = GalleryTest.waitFor(() -> preview.getView() != null
                && preview.getView().findViewById(R.id.btnSetWallpaper).isShown() ? preview.getView() : null);
        assertEquals(target.getPath(), shadowOf((VideoView) root.findViewById(R.id.videoview)).getVideoPath());
        return root.findViewById(R.id.btnSetWallpaper);
    }

    @Test
    public void previewDownloadsTheVideoAndSetsIt() throws Exception {
        View button = showPreview();
        assertEquals("new video", new String(Files.readAllBytes(target.toPath())));

        button.performClick();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(target.getPath(), pref.getString("selectedVideoPath", null));
        assertEquals("2", pref.getString("pref_scaling_mode", null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName("com.torrotor.matrix", "com.torrotor.matrix.VideoWallpaperService"),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void anExistingFileIsReusedWithoutADownload() throws Exception {
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "old video".getBytes());
        showPreview();
        assertEquals("old video", new String(Files.readAllBytes(target.toPath())));
    }
}
