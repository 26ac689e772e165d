/*
 * Robolectric tests of VideoPreviewFragment's download and set wallpaper flow, using local files
 * in place of a server. setUp grants storage write permission, writes a small source file in the
 * cache directory and works out where the fragment should store it: a matrix folder under the
 * external files directory, with the same file name as in the URL. showPreview opens the fragment
 * as the gallery does and waits for its progress bar to disappear, which marks the end of the
 * download.
 */
package com.torrotor.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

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
        // Granted so the fragment's permission check passes and it goes on to download.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        source = new File(activity.getCacheDir(), "rain.mp4");
        // Content differs from "old video", so a test can tell a fresh download from a reused
        // file.
        Files.write(source.toPath(), "new video".getBytes());
        target = new File(activity.getExternalFilesDir(null), "matrix/rain.mp4");
    }

    /** Shows the preview as the gallery does and waits until its download is over. */
    private View showPreview(String videoUrl) {
        Bundle arguments = new Bundle();
        arguments.putString("preview_url", "http://media.example/rain.jpg");
        arguments.putString("video_url", videoUrl);
        VideoPreviewFragment preview = VideoPreviewFragment.newInstance();
        preview.setArguments(arguments);
        preview.show(activity.getFragmentManager(), "preview");
        // The view is null until the fragment is created; a gone progress bar is taken to mean the
        // download is over.
        return GalleryTest.waitFor(() -> preview.getView() != null
                && preview.getView().findViewById(R.id.pBar).getVisibility() == View.GONE ? preview.getView() : null);
    }

    @Test
    public void previewDownloadsTheVideoAndSetsIt() throws Exception {
        // A file URI from toURI, so the download reads the local source instead of the network.
        View root = showPreview(source.toURI().toString());
        // The video view plays the local copy, not the remote URL.
        assertEquals(target.getPath(), shadowOf((VideoView) root.findViewById(R.id.videoview)).getVideoPath());
        assertEquals("new video", new String(Files.readAllBytes(target.toPath())));

        root.findViewById(R.id.btnSetWallpaper).performClick();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(target.getPath(), pref.getString("selectedVideoPath", null));
        // With no choice made, the stored scaling mode is "2", which the service reads as scale to
        // fit with cropping.
        assertEquals("2", pref.getString("pref_scaling_mode", null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName("com.torrotor.matrix", "com.torrotor.matrix.VideoWallpaperService"),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void anExistingFileIsReusedWithoutADownload() throws Exception {
        target.getParentFile().mkdirs();
        // A file already at the target path is kept, so its content stays "old video".
        Files.write(target.toPath(), "old video".getBytes());
        showPreview(source.toURI().toString());
        assertEquals("old video", new String(Files.readAllBytes(target.toPath())));
    }

    @Test
    public void aDownloadThatBreaksOffIsNeitherOfferedNorKept() {
        // A /proc file reports a length of 0, so its download fails after the first read.
        View root = showPreview("file:/proc/self/status");
        // A failed download hides the set wallpaper button, shows a toast and leaves no partial
        // file named after the URL's last segment, status.
        assertEquals(View.GONE, root.findViewById(R.id.btnSetWallpaper).getVisibility());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(target.getParentFile(), "status").exists());
    }
}
