/*
 * Queries the Parse class VideoWallpapers for rows with is_visible set to true, newest first, and
 * turns each row into a WallpaperItem.
 */
package com.torrotor.matrix;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class WallpaperRepository {
    public static ArrayList<WallpaperItem> fetchVisibleWallpapers() {
        // Stays null unless the query succeeds.
        ArrayList<WallpaperItem> wallpapers = null;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("VideoWallpapers");
        query.whereEqualTo("is_visible", true);
        query.orderByDescending("createdAt");
        try {
            // find() runs synchronously and blocks the calling thread. A ParseException makes the
            // method return null, while a query with no matches returns an empty list.
            List<ParseObject> results = query.find();
            wallpapers = new ArrayList<>();

            for (ParseObject record: results) {
                WallpaperItem item = new WallpaperItem(record.getObjectId(),
                        record.getInt("wallpaper_id"),
                        record.getString("category"),
                        record.getString("preview_url"),
                        record.getString("video_url")
                        );
                wallpapers.add(item);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return wallpapers;
    }
}
