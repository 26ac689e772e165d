/*
 * Integration test of the wallpaper gallery against a running Parse server, plus the waitFor
 * helper the other test classes share. The test resets the VideoWallpapers class through the
 * server's REST API with the master key and adds three rows, one of them hidden. It then opens the
 * gallery and checks that only the visible rows appear, newest first, and that tapping the first
 * cell opens the preview with that row's URLs.
 */
package com.torrotor.matrix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * Needs the Parse server of server/start on 127.0.0.1:1337.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Runs the main looper until the value is not null, for at most 60 seconds.
     */
    static <T> T waitFor(Supplier<T> value) {
        // Each round advances the main looper's clock by 100 ms and sleeps 100 ms of real time,
        // which gives worker threads such as AsyncTask time to finish.
        for (int i = 0; i < 600; i++) {
            // Runs queued main thread work, such as onPostExecute, that is due within the next 100
            // ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    private static void send(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/" + path).openConnection();
        connection.setRequestMethod(method);
        // The application id and master key must match the server's setup; the master key lets the
        // purge and the writes pass Parse's access rules.
        connection.setRequestProperty("X-Parse-Application-Id", "matrix");
        connection.setRequestProperty("X-Parse-Master-Key", "matrix-master-key");
        if (body != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes());
        }
        // Any 2xx status passes: integer division maps 201 to 2, while 404 maps to 4 and fails
        // with the method and path as the message.
        assertEquals(method + " " + path, 2, connection.getResponseCode() / 100);
    }

    private static void addRow(String name, boolean visible) throws Exception {
        // The JSON is built by concatenation, so name must need no escaping; the boolean prints as
        // true or false.
        send("POST", "classes/VideoWallpapers", "{\"preview_url\": \"http://media.example/" + name + ".jpg\","
                + " \"video_url\": \"http://media.example/" + name + ".mp4\", \"is_visible\": " + visible + "}");
    }

    @Test
    public void galleryShowsVisibleRowsNewestFirstAndATapOpensThePreview() throws Exception {
        // Purging first makes the row count independent of earlier runs.
        send("DELETE", "purge/VideoWallpapers", null);
        addRow("old", true);
        addRow("hidden", false);
        // Created last, so it is the newest row and must fill the first cell.
        addRow("new", true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnWallpapers).performClick();
        // Waits for a thumbnail with a laid-out width, since its position is used for the tap.
        View first = waitFor(() -> {
            View thumbnail = activity.findViewById(R.id.thumbnail);
            return thumbnail != null && thumbnail.getWidth() > 0 ? thumbnail : null;
        });
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Two, not three: the hidden row is left out.
        assertEquals(2, grid.getChildCount());

        // A point 10 px inside the first cell, which findChildViewUnder maps back to that cell.
        float x = first.getLeft() + 10, y = first.getTop() + 10;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same spot 20 ms apart make a short tap for the click listener.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        VideoPreviewFragment preview = waitFor(() -> (VideoPreviewFragment) activity.getFragmentManager().findFragmentByTag("preview"));
        // The first cell holds the newest row, so its URLs are the "new" ones.
        assertEquals("http://media.example/new.jpg", preview.getArguments().getString("preview_url"));
        assertEquals("http://media.example/new.mp4", preview.getArguments().getString("video_url"));
    }
}
