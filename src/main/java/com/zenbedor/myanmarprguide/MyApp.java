/*
 * As the application object, it replaces the SERIF default typeface with an asset font before
 * calling super.onCreate.
 */
package com.zenbedor.myanmarprguide;

import adrt.ADRTLogCatReader;

import android.app.Application;

public class MyApp extends Application
{
	
	@Override
	public void onCreate()
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		TypefaceUtils.overrideFont(getApplicationContext(), "SERIF", "mmholyquranmp3.file");
		super.onCreate();
	}
	
}
