package com.dalsatra.hdvideoplayer;

import android.app.Application;

/**
 * The application. Screens reach the application context through getInstance().
 */
public class AppController1 extends Application {
    private static AppController1 instance;

    public static AppController1 getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
