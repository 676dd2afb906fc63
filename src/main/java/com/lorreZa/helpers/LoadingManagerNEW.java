package com.lorreZa.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cms.CMSMain;
import com.lorreZa.R;

/**
 * The loading screen shown while the CMS may bring the start interstitial, and the consent dialog.
 */
public class LoadingManagerNEW {
    private static LoadingManagerNEW instance = new LoadingManagerNEW();
    private Dialog loadingDialog;

    public static LoadingManagerNEW getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        FireInterstitalOnStartHelper.getInstance().onActivityCreate(activity, null);
    }

    /**
     * Asks for the start interstitial behind the loading screen, only when showLoading is set and
     * the start rule says so; the screen goes when the CMS shows nothing.
     */
    public void cmsStarted(Activity activity, boolean showLoading, String actionID) {
        if (!showLoading || !FireInterstitalOnStartHelper.getInstance().checkForFireStartInterstitial(activity, activity.getString(R.string.generalInterstitialOnStart))) {
            return;
        }
        loadingDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if (!CMSMain.showInterstitialForActionID(activity, actionID)) {
            hideLoading();
        }
    }

    public void startInterstitialAvaiableForActionID(Activity activity) {
        hideLoading();
    }

    public void startInterstitialUnavaiableForActionID(Activity activity) {
        hideLoading();
    }

    public void onPause(Activity activity) {
        hideLoading();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Asks the user for consent, with the privacy policy link, and hands the answer to the CMS.
     */
    public void showConsent(Activity activity, String privacyPolicyUrl) {
        TextView message = new TextView(activity);
        int padding = (int) ImageHelper.convertDpToPixel(20f);
        message.setPadding(padding, padding, padding, 0);
        message.setText(Html.fromHtml(activity.getString(R.string.consentMessage) + "<br><br><a href=\"" + privacyPolicyUrl + "\">" + activity.getString(R.string.privacyPolicy) + "</a>"));
        message.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setView(message)
                .setCancelable(false)
                .setPositiveButton(R.string.consentYes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CMSMain.setConsent(true);
                    }
                })
                .setNegativeButton(R.string.consentNo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CMSMain.setConsent(false);
                    }
                })
                .show();
    }

    /**
     * Withdraws the consent through the CMS, which asks the callback for it again.
     */
    public void withdrawConcent(Activity activity, CMSMain.CMSCallback callback) {
        CMSMain.withdrawConsent(callback);
    }
}
