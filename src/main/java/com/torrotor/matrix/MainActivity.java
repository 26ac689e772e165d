/*
 * Hosts one fragment at a time in the container view and swaps it on each of three buttons:
 * wallpapers shows the gallery, more apps the links list, and home (or any other click) the home
 * fragment. Each click builds a new fragment, so a screen reloads its data whenever it is shown
 * again.
 */
package com.torrotor.matrix;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher: shows the home screen first, and the gallery or the app links from the buttons.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnWallpapers).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
        // Only on first creation, so that after a recreation the fragment restored by the fragment
        // manager is not replaced with a fresh home screen.
        if (savedInstanceState == null) {
            show(new MainFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnWallpapers) {
            show(new GalleryFragment());
        } else if (v.getId() == R.id.btnMoreApps) {
            show(new AppLinksFragment());
        } else {
            show(new MainFragment());
        }
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
