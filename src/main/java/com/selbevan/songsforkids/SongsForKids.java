/*
 * Application subclass that adds no start-up work beyond the platform default.
 */
package com.selbevan.songsforkids;

import android.app.Application;

public class SongsForKids extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
