/*
 * Loads wallpaper records on a background AsyncTask each time the view is created, then fills the
 * grid with a WallpaperAdapter and attaches a touch listener that reports taps and long presses
 * back to this fragment. Both gestures pass the chosen WallpaperItem's preview and video URLs as
 * arguments to a new VideoPreviewFragment shown under the tag "preview". The adapter field stays
 * null until a load succeeds, and the click callbacks cannot arrive earlier because the listener
 * is registered in the same step.
 */
package com.torrotor.matrix;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Grid of the visible wallpapers from the server. A tap or a long press opens the preview.
 */
public class GalleryFragment extends Fragment implements WallpaperAdapter.OnWallpaperClickListener {
    private RecyclerView recyclerView;
    private WallpaperAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // A new load starts whenever the view is created, so coming back to this screen fetches
        // the list again.
        new LoadWallpapersTask().execute();
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        showPreview(adapter.getWallpaper(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        showPreview(adapter.getWallpaper(position));
    }

    private void showPreview(WallpaperItem wallpaper) {
        Bundle arguments = new Bundle();
        arguments.putString("preview_url", wallpaper.previewUrl);
        arguments.putString("video_url", wallpaper.videoUrl);
        VideoPreviewFragment preview = VideoPreviewFragment.newInstance();
        preview.setArguments(arguments);
        preview.show(getActivity().getFragmentManager(), "preview");
    }

    private class LoadWallpapersTask extends AsyncTask<Void, Void, ArrayList<WallpaperItem>> {
        @Override
        protected ArrayList<WallpaperItem> doInBackground(Void... voids) {
            // Runs on AsyncTask's worker thread; the result is handed to onPostExecute on the main
            // thread.
            return WallpaperRepository.fetchVisibleWallpapers();
        }

        @Override
        protected void onPostExecute(ArrayList<WallpaperItem> wallpapers) {
            // A failed query gives null and leaves the screen empty.
            if (wallpapers != null) {
                adapter = new WallpaperAdapter(getActivity(), wallpapers);
                recyclerView.setAdapter(adapter);
                // Registered together with the adapter, so onItemClick and onItemLongClick only
                // fire once getWallpaper has data to answer from.
                recyclerView.addOnItemTouchListener(
                        new WallpaperAdapter.RecyclerItemClickListener(getActivity(), recyclerView, GalleryFragment.this));
            }
        }
    }
}
