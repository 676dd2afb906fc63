/*
 * Base activity that registers itself with the CMS as its callback and, once the content view
 * first has a real size, calls onFirstInit exactly once. The CMS callback methods here do nothing,
 * so a subclass overrides only those it needs. isOnline is a separate helper: it reports whether
 * the active network is connected.
 */
package com.lorreZa;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cms.CMSMain;

/**
 * Base of the app's screens: hands itself to the CMS, whose callbacks land here, and calls
 * onFirstInit once the content view has been laid out with its size.
 */
public class MasterActivity extends Activity implements CMSMain.CMSCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass calls super.onCreate before its own setup, so the CMS callback is already
        // this activity when that setup runs.
        CMSMain.setCallback(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        final View content = findViewById(android.R.id.content);
        // Global layout fires on every layout pass. The size check skips passes where the content
        // view is still 0 wide or 0 high.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (content.getWidth() > 0 && content.getHeight() > 0) {
                    // The listener is removed before onFirstInit runs. Otherwise a layout that
                    // onFirstInit itself causes would call it again.
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onFirstInit();
                }
            }
        });
    }

    /**
     * Called once, after the first layout of the content view.
     */
    protected void onFirstInit() {
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline rather than throwing, and so does a null
        // NetworkInfo, which means there is no active network.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void cmsStarted() {
    }

    @Override
    public void optionsReady() {
    }

    @Override
    public void onNeedConsent() {
    }

    public void bannerAvaiableForActionID(String actionID) {
    }

    public void bannerUnavaibleForActionID(String actionID) {
    }

    public void nativeAvaiableForActionID(String actionID) {
    }

    public void nativeDidClick(String actionID) {
    }

    public void takeoverADhiddenForActionID(String actionID) {
    }

    public void startInterstitialAvaiableForActionID(String actionID) {
    }

    public void startInterstitialUnavaiableForActionID(String actionID) {
    }
}
