/*
 * Holds the preview image URL and the video URL that describe one video wallpaper.
 */
package com.torrotor.matrix;

public class WallpaperItem {
    public String previewUrl;
    public String videoUrl;

    public WallpaperItem(String id, int wallpaperId, String category, String previewUrl, String videoUrl) {
        this.previewUrl = previewUrl;
        this.videoUrl = videoUrl;
    }
}
