/*
 * Shows a full-screen preview of one video wallpaper and lets the user apply it. onCreate reads
 * the preview_url and video_url arguments, and onCreateView shows the preview image; when storage
 * permission is granted, DownloadVideoTask saves the video to a local "matrix" folder. A
 * successful download sets selectedVideoPath, starts muted looping playback in the VideoView and
 * reveals the set-wallpaper button. That button shows a rewarded ad when one is loaded and applies
 * the wallpaper only once the reward is earned, or applies it directly when no ad is ready.
 * Applying writes the path to the default preferences and launches a live wallpaper intent.
 */
package com.torrotor.matrix;

import android.Manifest;
import android.app.DialogFragment;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoPreviewFragment extends DialogFragment {
    private View rootView;

    private RewardedAd rewardedAd;
    private String videoUrl;
    private String previewUrl;
    private VideoView videoView;
    private Button setWallpaperButton;
    private ProgressBar progressBar;
    /**
     * Empty until a download succeeds; onPostExecute then sets it to the local file path that
     * setWallpaper saves.
     */
    String selectedVideoPath = "";
    private ImageView previewImage;
    private void setWallpaper(){
        // Saves the downloaded path and the scaling mode value "2" with commit(), which writes
        // synchronously, so both values are stored before any wallpaper activity starts.
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("selectedVideoPath", selectedVideoPath);
        editor.putString("pref_scaling_mode", "2");
        editor.commit();

        try {
            // Tries four launches in turn: the live wallpaper preview for packageName +
            // ".VideoWallpaperService", the generic live wallpaper chooser, a custom
            // CHANGE_WALLPAPER action, and then a preview for a service under ".data.services".
            // Only the first attempt catches every exception. The later ones catch only
            // ActivityNotFoundException, so any other failure in them is thrown.
            String packageString =  getActivity().getPackageName();
            Intent setWallpaper = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            setWallpaper
                    .putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getActivity(), packageString + ".VideoWallpaperService"));
            setWallpaper.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
            getActivity().startActivity(setWallpaper);
        } catch (Exception e) {
            try {
                getActivity().startActivity(new Intent(
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (ActivityNotFoundException e1) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    try {
                        getActivity().startActivity(
                                new Intent(
                                        WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                        .putExtra(
                                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                                new ComponentName(getActivity(),
                                                        getActivity().getPackageName() + ".data.services.VideoWallpaperService"))
                                        .putExtra("SET_LOCKSCREEN_WALLPAPER",
                                                true));
                    } catch (Exception e3) {
                        // Reached only when the fourth launch also fails.
                        Toast.makeText(getActivity(), "Your phone not support live wallpaper", Toast.LENGTH_SHORT).show();
                        e3.printStackTrace();
                    }
                }
            }
        }
    }

    public Boolean checkStoragePermission() {
        int per = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Below Android M, storage permission is granted at install time, so true is returned
        // without asking. Otherwise a request goes through the activity with request code 112, and
        // false is returned at once, before the user answers.
        if (per == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
            return false;
        }
    }

    public RewardedAd createRewardedAd() {
        // Creates a new ad object and starts its load, then returns it immediately, so isLoaded
        // reports false until loading finishes.
        RewardedAd rewardedAd = new RewardedAd(getActivity(),
   getResources().getString(R.string.admob_rewarded_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

        return rewardedAd;
    }

    /**
     * Create a new instance of the Fragment
     */
    static VideoPreviewFragment newInstance() {
        return new VideoPreviewFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Normal style with a fullscreen theme
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Arguments are read here, before onCreateView, which uses videoUrl and previewUrl.
        Bundle bundle = getArguments();
        // Read the preview and video URLs from the arguments, if present.
        if(bundle!=null) {
            previewUrl = bundle.getString("preview_url");
            videoUrl = bundle.getString("video_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_dialog, container, false);
        previewImage = rootView.findViewById(R.id.placeholder);
        videoView = rootView.findViewById(R.id.videoview);
        progressBar = rootView.findViewById(R.id.pBar);
        // A rewarded ad starts loading as soon as the view is built, so it may be ready by the
        // time the download finishes.
        rewardedAd = createRewardedAd();
        setWallpaperButton = rootView.findViewById(R.id.btnSetWallpaper);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded ad the wallpaper is applied directly. With one, setWallpaper
                // runs only from onUserEarnedReward, so closing the ad before the reward applies
                // nothing.
                if (rewardedAd != null && rewardedAd.isLoaded()) {

                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        // A shown rewarded ad cannot be shown again, so closing it replaces
                        // rewardedAd with a freshly loading one.
                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            rewardedAd = createRewardedAd();
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            setWallpaper();
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // Ad failed to display
                        }
                    };
                    rewardedAd.show(getActivity(), adCallback);
                }else{
                    setWallpaper();
                }
            }
        });


        // Glide caches both the original and the resized image on disk, so reopening the same
        // preview can load it from the cache.
        Glide
                .with(getContext())
                .load(previewUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(previewImage);


        // When permission is missing, nothing is downloaded here and the button is not revealed on
        // this path; onPostExecute is the only place in this class that shows it.
        if(checkStoragePermission()) {
            videoUrl = videoUrl.replace("http:", "https:");

                //Run in background thread as it may be large video and will eat
                // up all memory if we don't run in background.
                new DownloadVideoTask().execute(videoUrl);
        }

        // Fires after setVideoPath in onPostExecute has prepared the player.
        videoView.setOnPreparedListener(
                new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        try {

                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }

                            // Playback loops silently, with volume 0 on both channels, and fills
                            // the view by cropping rather than letterboxing.
                            mediaPlayer.setLooping(true);
                            mediaPlayer.setVolume(0, 0);
                            mediaPlayer.setVideoScalingMode(
                                    MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

                            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                                    // The placeholder stays up until the first video frame
                                    // renders, so the still image covers the view until the video
                                    // is visible; returning true marks only that event as handled.
                                    if(what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
                                        previewImage.setVisibility(View.GONE);
                                        return true;
                                    }else{
                                        return false;
                                    }
                                }
                            });

                            mediaPlayer.start();
                        }catch (Exception ex){
                            // Log and ignore playback errors
                            Log.e("MCApp", "--- Playback exception");
                        }
                    }
                });

        return rootView;
    }

    /**
     * Downloads the video into a "matrix" folder and returns its local path, or null when the
     * download fails. If a file with that name already exists, it is returned without downloading.
     */
    class DownloadVideoTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(final String... data) {
            String downloadPath;
            // Android Q and later use the app's own external files directory; earlier versions use
            // the root of shared external storage, the location that the write permission check
            // guards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                downloadPath = getContext().getExternalFilesDir(null).toString() + "/matrix";
            }else{
                downloadPath = Environment.getExternalStorageDirectory().toString() + "/matrix";
            }
            String url = data[0];
            Uri uri = Uri.parse(url);
            // The local name is the URL's last path segment, so ".../videos/rain.mp4" gives
            // downloadPath + "/rain.mp4", and two URLs ending in the same segment map to the same
            // file.
            String fileName = uri.getLastPathSegment();
            String filePath = downloadPath + "/" + fileName;
            try {
                File localFile = new File(filePath);
                // An existing file at this path is returned as is, with no network access.
                if (localFile.exists()) {
                    return filePath;
                }

                URL u = new URL(url);
                URLConnection ucon = u.openConnection();
                ucon.connect();
                // The length comes from the first connection, while the bytes are read through a
                // second stream opened by u.openStream().
                int total = ucon.getContentLength();
                InputStream in = new BufferedInputStream(u.openStream(), 8192);
                File appDirectory = new File(downloadPath);
                if (!appDirectory.exists()) {
                    // The folder must exist before FileOutputStream can create the .part file
                    // inside it.
                    appDirectory.mkdirs();
                }
                // The video is written under a temporary name and renamed once complete, so a
                // download that breaks off leaves no file at filePath.
                File partFile = new File(filePath + ".part");
                // Both streams are closed when the block exits, whether the copy completes or
                // throws.
                try (in; OutputStream out  = new FileOutputStream(partFile)) {
                    byte buffer[] = new byte[1024];
                    long processedTotal = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        processedTotal += count;
                        // Progress is a whole percentage computed in long so the multiplication
                        // cannot overflow an int: after 500,000 of 2,000,000 bytes, 500,000 × 100
                        // / 2,000,000 = 25.
                        publishProgress("" + (int) ((processedTotal * 100) / total));
                        out.write(buffer, 0, count);
                    }
                    out.flush();
                }
                // A failed rename falls through to return null, the same as any exception.
                if (partFile.renameTo(localFile)) {
                    return filePath;
                }
            } catch (Exception e) {
                Log.e("MCApp", "--- Error: " + e.getMessage());
            }
            // Failures are logged and give null, so no path is offered.
            return null;
        }
        @Override
        protected void onPreExecute() {
            // before executing doInBackground
            super.onPreExecute();
            // Stays visible for the whole download; onPostExecute hides it on success and on
            // failure.
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String filePath) {
            // process data retrieved from doInBackground
            if (filePath == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("MCApp", "--- Downloaded: " + filePath);
            selectedVideoPath = filePath;
            // Setting the path prepares the player, which then fires the onPrepared listener set
            // in onCreateView.
            videoView.setVideoPath(selectedVideoPath);
            progressBar.setVisibility(View.GONE);
            // The button appears only after the file is stored locally, so the path that
            // setWallpaper saves points at the downloaded file.
            setWallpaperButton.setVisibility(View.VISIBLE);

        }
        @Override
        protected void onProgressUpdate(String... values) {
        }

    }
}
