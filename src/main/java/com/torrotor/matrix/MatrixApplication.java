/*
 * Initialises Parse once per process at application start, taking the app id and server address
 * from string resources, so every later Parse query in the app goes to that server.
 */
package com.torrotor.matrix;

import android.app.Application;

import com.parse.Parse;

/**
 * Connects the Parse SDK to the app's server, whose app id and address are string resources.
 */
public class MatrixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId(getString(R.string.parse_app_id))
                    .server(getString(R.string.parse_server))
                    .build());
        } catch (IllegalStateException e) {
            // Parse is set up once a process; a later application object in the same process keeps that setup.
        }
    }
}
