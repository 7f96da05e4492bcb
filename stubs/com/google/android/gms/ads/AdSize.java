// STAND-IN for the ad service's banner sizes: only the smart banner that the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
