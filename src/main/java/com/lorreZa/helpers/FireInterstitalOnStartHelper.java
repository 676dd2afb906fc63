/*
 * Counts activity creations in SharedPreferences under a key built from the package name, and
 * decides whether a start interstitial should fire. onActivityCreate must run before
 * checkForFireStartInterstitial, because it sets the static prefs that the check reads.
 */
package com.lorreZa.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class FireInterstitalOnStartHelper {
    private static FireInterstitalOnStartHelper shareInstance = new FireInterstitalOnStartHelper();
    private static SharedPreferences prefs;


    public static FireInterstitalOnStartHelper getInstance() {
        return shareInstance;
    }


    public boolean checkForFireStartInterstitial(Context context, String generalInterstitialOnStart) {
        if (generalInterstitialOnStart.equalsIgnoreCase("yes")) {
            return true;
        } else {
            // Counter trace: the first create writes 1 and the second writes 2, so this is true
            // from the second create on.
            return prefs.getInt(context.getPackageName() + "_onCreateCounter", 0) > 1;
        }
    }

    public void onActivityCreate(Context context, SharedPreferences sharedPreferences) {
        if (sharedPreferences == null){
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        } else {
            prefs = sharedPreferences;
        }
        // The counter stops at 2, the first value above the threshold of 1.
        if (prefs.getInt(context.getPackageName() + "_onCreateCounter", 0) > 1)
            return;

        prefs.edit().putInt(context.getPackageName() + "_onCreateCounter", prefs.getInt(context.getPackageName() + "_onCreateCounter", 0) + 1).apply();
    }

}
