/*
 * Stores two boolean ad flags in the app's default SharedPreferences; both read as true until
 * first written. The setters use commit, so the value is on disk before they return. Passing a
 * null Boolean throws NullPointerException on unboxing.
 */
package com.seltavio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPreferences {
    private SharedPreferences prefs;
    private String bannerFirstKey = "isBannerFirst";
    private String interFirstKey = "isInterFirst";

    //constructor
    public AdPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    //getter
    public boolean isBannerFirst() {
        return prefs.getBoolean(bannerFirstKey, true);
    }

    public boolean isInterFirst() {
        return prefs.getBoolean(interFirstKey, true);
    }

    //setter
    public void setBannerFirst(Boolean data) {
        prefs.edit().putBoolean(bannerFirstKey, data).commit();
    }

    public void setInterFirst(Boolean data) {
        prefs.edit().putBoolean(interFirstKey, data).commit();
    }

}
