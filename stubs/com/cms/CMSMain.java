// Stand-in for the ad CMS (an ad service, not rebuilt here). It never has an ad: it shows no
// interstitial, gives no banner and asks for no native ad. It starts at once and tells the
// activity that was handed to it, on the main thread, that it started and its options are ready;
// it keeps the user's consent answer for this process.
package com.cms;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class CMSMain {

    /**
     * What the CMS tells the activity that it was handed.
     */
    public interface CMSCallback {
        void cmsStarted();

        void optionsReady();

        void onNeedConsent();
    }

    private static CMSCallback callback;
    private static boolean consentGiven;

    public static void setCallback(CMSCallback cmsCallback) {
        callback = cmsCallback;
    }

    public static void startCMS(boolean fromServer, boolean crossPromotion) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.cmsStarted();
                    callback.optionsReady();
                }
            }
        });
    }

    /**
     * Returns whether an interstitial was shown: never.
     */
    public static boolean showInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static boolean showExitInterstitialForActionID(Activity activity, String actionID) {
        return false;
    }

    public static ViewGroup bannerViewForActionID(Activity activity, String actionID) {
        return null;
    }

    public static void setConsent(boolean given) {
        consentGiven = given;
    }

    /**
     * Consent that was given can be withdrawn; withdrawing it asks for it again.
     */
    public static void withdrawConsent(CMSCallback askAgain) {
        consentGiven = false;
        askAgain.onNeedConsent();
    }

    public static boolean shouldShowWithdraw() {
        return consentGiven;
    }

    public static boolean shouldRemoveNativeAd() {
        return false;
    }
}
