/*
 * Runs the home screen: a banner ad, an interstitial ad, and buttons to set the live wallpaper,
 * open settings, share the app and rate it. onCreateView loads both ads before onActivityCreated
 * wires the buttons, so interstitialAd exists by the time the wallpaper button can be tapped. If
 * an interstitial has loaded when that button is tapped, it is shown, and the live wallpaper
 * picker opens only after the ad closes. Otherwise the picker opens at once.
 */
package com.torrotor.matrix;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainFragment extends Fragment {
    View rootView;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;

    /**
     * Creates a fresh interstitial for the unit id held in resources and starts loading it;
     * isLoaded reports false until that load completes.
     */
    private void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(getActivity());
        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_int_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);

        // On close the ad is reloaded, since a shown interstitial cannot be shown again. Then the
        // wallpaper picker opens, so on this path the ad comes before the picker.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                setLiveWallpaper();
              // Code to be executed when when the interstitial ad is closed.
            }
        });
    }

    /**
     * Opens the system live wallpaper preview for VideoWallpaperService through
     * ACTION_CHANGE_LIVE_WALLPAPER.
     */
    private void setLiveWallpaper(){
        Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

        // The component is built from the service class's Java package and canonical name, not
        // from the application id.
        String packageName = VideoWallpaperService.class.getPackage().getName();

        String className = VideoWallpaperService.class.getCanonicalName();

        ComponentName componentName = new ComponentName(packageName, className);

        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = pref.edit();
        // Writes an empty selectedVideoPath, replacing any path stored by VideoPreviewFragment;
        // commit() finishes the write before the picker starts.
        editor.putString("selectedVideoPath", "");
        editor.commit();

        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        loadBannerAd(rootView);
        loadInterstitialAd();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnSetWallpaper = rootView.findViewById(R.id.btnSetWallpaper);
        btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to opening the picker directly when no interstitial has finished
                // loading, so the button still opens the picker while no ad is ready.
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }else{
                    setLiveWallpaper();
                }
            }
        });


        Button btnSettings = rootView.findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Start intent
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });


        Button btnShare = rootView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text is the share_msg_format string filled in with the app name and
                // this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg_format,
                        getString(R.string.app_name), getActivity().getPackageName()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        Button btnRate = rootView.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the rating dialog that links to the store page
                try {
                    RatingDialog.Builder ratingDialog = new RatingDialog.Builder(getActivity());
                    // Builds the rating dialog with a 4.0 threshold and a store URL formed from
                    // this app's package name. An exception while building or showing it is
                    // caught, and then no dialog appears.
                    ratingDialog.threshold(4.0F);
                    ratingDialog.ratingBarColor(R.color.gray);
                    ratingDialog.playstoreUrl("market://details?id=" + getActivity().getPackageName());
                    ratingDialog.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                        @Override
                        public void onFormSubmitted(String feedback) {
                        }
                    });
                    ratingDialog.build().show();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Expects an AdView with id adView in the given layout and starts loading a banner into it.
     */
    private void loadBannerAd(View v) {
        bannerAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAdView.loadAd(adRequest);

    }

}
