// Stand-in for the ad CMS (an ad service, not rebuilt here). It never has an ad: it shows no
// interstitial, gives no banner and asks for no native ad. It starts at once and tells the
// activity that was handed to it, on the main thread, that it started, and then that it needs the
// user's consent while it holds no answer, or else that its options are ready. It keeps the
// user's consent answer for this process and reports its options again once an answer is given.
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
    /**
     * The user's consent answer; null while there is none.
     */
    private static Boolean consentGiven;

    public static void setCallback(CMSCallback cmsCallback) {
        callback = cmsCallback;
    }

    public static void startCMS(boolean fromServer, boolean crossPromotion) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.cmsStarted();
                    if (consentGiven == null) {
                        callback.onNeedConsent();
                    } else {
                        callback.optionsReady();
                    }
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
        if (callback != null) {
            callback.optionsReady();
        }
    }

    /**
     * Consent that was given can be withdrawn; withdrawing it asks for it again.
     */
    public static void withdrawConsent(CMSCallback askAgain) {
        consentGiven = null;
        askAgain.onNeedConsent();
    }

    public static boolean shouldShowWithdraw() {
        return Boolean.TRUE.equals(consentGiven);
    }

    public static boolean shouldRemoveNativeAd() {
        return false;
    }
}
