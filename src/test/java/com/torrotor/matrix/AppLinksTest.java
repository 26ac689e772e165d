/*
 * Robolectric tests for the more apps screen and the AppLinkUtils helpers. Before each test,
 * MainActivity is started, the more apps button is clicked, and the test waits with
 * GalleryTest.waitFor for the first load's dialog to appear and close, then takes the
 * AppLinksFragment from the container. The tests cover pull to refresh ending in an empty list,
 * how rows show names and open their links, the second URL of fetchJson against a local HTTP
 * server, and parsing.
 */
package com.torrotor.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLinksTest {
    private MainActivity activity;
    private AppLinksFragment fragment;

    @Before
    public void openAppLinks() {
        activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnMoreApps).performClick();
        // Waits until the latest dialog exists, taken to be the loading dialog, then until it is
        // dismissed, so the first load is over before any test runs.
        final Dialog progress = GalleryTest.waitFor(ShadowDialog::getLatestDialog);
        // waitFor stops only on a non-null value, so a hidden dialog maps to true and a showing
        // one to null.
        GalleryTest.waitFor(() -> progress.isShowing() ? null : true);
        fragment = (AppLinksFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void pullDownReloadsAndAFailedLoadKeepsTheEmptyView() {
        ViewGroup swipe = activity.findViewById(R.id.swipeContainer);
        // Child 1 is the spinner that the shown SwipeRefreshLayout adds after inflation, after the
        // list at child 0.
        final View spinner = swipe.getChildAt(1);
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving 300 px below the down point passes the touch slop while the list is at its top,
        // which starts the refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        // The spinner is made visible before the refresh listener runs, so it already shows here.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The spinner going away marks the end of the reload, after which the list must still be
        // empty.
        GalleryTest.waitFor(() -> spinner.getVisibility() == View.GONE ? true : null);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, fragment.getListView().getCount());
    }

    @Test
    public void itemsShowTheirNamesAndOpenTheirLinks() {
        // Adds rows through the fragment's adapter directly, without any network load.
        fragment.adapter.add(new AppLinkItem("Web app", "http://apps.example/web"));
        fragment.adapter.add(new AppLinkItem("Other app", "com.other.app"));
        ListView list = fragment.getListView();
        // Waits until both rows are laid out before reading them.
        GalleryTest.waitFor(() -> list.getChildCount() == 2 ? true : null);
        assertEquals("Web app", ((TextView) list.getChildAt(0)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // An http link is opened as it is, becoming the data of the started intent.
        assertEquals("http://apps.example/web", shadowOf(activity).getNextStartedActivity().getDataString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A package name link becomes a market details URI for that package.
        assertEquals("market://details?id=com.other.app", intent.getDataString());
    }

    @Test
    public void fetchJsonFallsBackToTheSecondUrl() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apps.json", exchange -> {
            // Content length 2 matches the two bytes of "[]".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("[]".getBytes());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // /missing.json has no handler, so the server answers with an error status, the first
            // fetch yields null and the second URL is used.
            assertEquals("[]", AppLinkUtils.fetchJson(base + "/missing.json", base + "/apps.json"));
            // With both addresses failing, fetchJson gives null rather than throwing.
            assertNull(AppLinkUtils.fetchJson(base + "/missing.json", base + "/missing.json"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void parseAppLinksLeavesOutThisAppAndRejectsBadText() throws Exception {
        List<AppLinkItem> items = AppLinkUtils.parseAppLinks("[{\"name\": \"Matrix\", \"link\": \"com.torrotor.matrix\"},"
                + " {\"name\": \"Other\", \"link\": \"com.other.app\"}]", RuntimeEnvironment.getApplication());
        // The Matrix entry's link equals the test application's package name, com.torrotor.matrix,
        // so only the other entry remains.
        assertEquals(1, items.size());
        assertEquals("com.other.app", items.get(0).getLink());
        // Text that is not a JSON array makes the JSONArray constructor throw JSONException.
        assertThrows(JSONException.class, () -> AppLinkUtils.parseAppLinks("not json", RuntimeEnvironment.getApplication()));
    }
}
