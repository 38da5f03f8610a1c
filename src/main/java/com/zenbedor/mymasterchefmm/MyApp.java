/*
 * Replaces the SERIF typeface with the bundled asset font when the process starts, before any
 * screen is created.
 */
package com.zenbedor.mymasterchefmm;

import adrt.ADRTLogCatReader;

import android.app.Application;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        TypefaceUtils.overrideFont(getApplicationContext(), "SERIF", "KhunPaOh-Bold.otf");
        super.onCreate();
    }

}
