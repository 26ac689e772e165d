/*
 * Loads the app links list over the network and turns it into AppLinkItem objects. fetchJson tries
 * a primary address, then a second one, and reads the whole response body as UTF-8 text;
 * parseAppLinks then builds the items in array order. Neither method holds state, so the two calls
 * are independent, but fetchJson blocks and its result may be null.
 */
package com.torrotor.matrix;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AppLinkUtils {
    /**
     * Blocking, so call it off the main thread. Returns the body of url, else of fallbackUrl, else null.
     */
    public static String fetchJson(String url, String fallbackUrl) {
        // The fallback is tried only when the first fetch fails outright; any body from url, even
        // an empty one, is returned as it is.
        String json = fetch(url);
        return json != null ? json : fetch(fallbackUrl);
    }

    private static String fetch(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Connecting and each blocking read give up after 10 seconds with an IOException,
            // which becomes null below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An error status makes getInputStream throw.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // Decodes only after every byte has arrived, so a multibyte UTF-8 character split
                // across two chunks still decodes correctly.
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            // Any IO failure, such as a timeout, a malformed URL (MalformedURLException is an
            // IOException) or an error status, yields null instead of an exception.
            return null;
        }
    }

    /**
     * Reads a JSON array of {"name", "link"} objects, leaving out this app's own entry.
     */
    public static List<AppLinkItem> parseAppLinks(String json, Context context) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<AppLinkItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject app = array.getJSONObject(i);
            // A missing name or link key throws JSONException and abandons the whole list, not
            // just that entry.
            String link = app.getString("link");
            // Exact comparison with this app's package name, so only an entry whose link is
            // exactly that name is dropped.
            if (!link.equals(context.getPackageName())) {
                items.add(new AppLinkItem(app.getString("name"), link));
            }
        }
        return items;
    }
}
