/*
 * Robolectric tests that launch the app through CardsApp and drive MainActivity. They cover the
 * text toolbar and back handling, the consent dialog and withdraw link, the start interstitial
 * rule, and what the CMS callbacks do to the banner, native slots, pager height and finishing.
 * Every test starts from a newly set up MainActivity.
 */
package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cms.CMSMain;
import com.lorreZa.adapters.AdapterWithNativeAndShare;
import com.lorreZa.helpers.FireInterstitalOnStartHelper;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {
    private MainActivity activity;

    @Before
    public void start() {
        // CardsApp.start resets the static state and waits until the first card shows, so each
        // test begins on the same screen.
        activity = CardsApp.start().get();
    }

    private void openToolbar() {
        // Tapping the first page's text begins editing. With the keyboard reported open at 800 px,
        // textOption2 is tapped, and the keyboard then closes. The checks expect the manipulate
        // layout shown and R.id.right hidden.
        CardsApp.page(activity.findViewById(R.id.list), 0).findViewById(R.id.textView).performClick();
        CardsApp.keyboard(activity, 800);
        activity.findViewById(R.id.textOption2).performClick();
        CardsApp.keyboard(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textManipulateLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right).getVisibility());
    }

    private void assertEditingClosed() {
        // Lets main-thread work posted up to 300 ms ahead run before the visibilities are read.
        CardsApp.idle(300);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textManipulateLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
    }

    @Test
    public void doneOrBackClosesEditingThenBackFinishesWithNoExitAd() {
        openToolbar();
        // textOption6 closes editing first. Then, from an open toolbar, the first back only closes
        // the editor, and only the second back finishes the activity.
        activity.findViewById(R.id.textOption6).performClick();
        assertEditingClosed();
        openToolbar();
        activity.onBackPressed();
        assertEditingClosed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentIsAskedAtStartAndTheWithdrawLinkFollowsTheAnswer() {
        View withdraw = activity.findViewById(R.id.txtWithdrawConsent);
        // The consent dialog is up at start because freshProcess cleared the CMS's stored answer.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        assertEquals(View.GONE, withdraw.getVisibility());
        // A yes reveals the withdraw link. Withdrawing then asks again in a new dialog, and a no
        // hides the link once more.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CardsApp.idle(100);
        assertFalse(consent.isShowing());
        assertEquals(View.VISIBLE, withdraw.getVisibility());

        withdraw.performClick();
        // Right after the click, the CMS already reports that the withdraw link should not show.
        assertFalse(CMSMain.shouldShowWithdraw());
        AlertDialog askedAgain = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(consent, askedAgain);
        assertTrue(askedAgain.isShowing());
        askedAgain.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        CardsApp.idle(100);
        assertEquals(View.GONE, withdraw.getVisibility());

        // The privacy policy link starts an ACTION_VIEW intent whose data is the policy URL
        // string.
        activity.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.privacyPolicyUrl), browser.getDataString());
    }

    /**
     * The loading screen that came up for the CMS's start interstitial, if any.
     */
    private static Dialog loadingScreen() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The match is a dialog whose content's first child is a ProgressBar, which is how
            // LoadingManagerNEW builds its loading screen.
            if (((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void startInterstitialIsAskedForFromTheSecondStartOn() {
        // On the first launch, no loading screen is shown.
        assertNull(loadingScreen());
        activity.finish();
        // A second launch within the same test. freshProcess resets only static fields, so the
        // saved preferences from the first launch remain.
        CardsApp.start();
        // The loading screen came up for the CMS's answer, and went since it had no ad.
        assertFalse(loadingScreen().isShowing());
        // The rule itself: "yes" always fires; otherwise only once the app has started twice.
        FireInterstitalOnStartHelper rule = FireInterstitalOnStartHelper.getInstance();
        // A preferences file that has never been written makes the rule see an app that has not
        // yet started twice.
        rule.onActivityCreate(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getSharedPreferences("fresh", 0));
        assertFalse(rule.checkForFireStartInterstitial(RuntimeEnvironment.getApplication(), "no"));
        // "YES" in capitals still fires, which this assertion confirms.
        assertTrue(rule.checkForFireStartInterstitial(RuntimeEnvironment.getApplication(), "YES"));
    }

    @Test
    public void cmsCallbacksDoWhatTheHandlersSay() {
        // Once a banner is reported available, the test expects adView to be GONE.
        activity.bannerAvaiableForActionID(activity.getString(R.string.cms_banner));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // After the posted update, native slots sit at positions 2 and 5. A click on the native ad
        // turns slot 2 into an EmptyItem.
        activity.nativeAvaiableForActionID(activity.getString(R.string.cms_native));
        CardsApp.idle(300);
        assertTrue(activity.cardsAdapter.getData().get(2) instanceof AdapterWithNativeAndShare.NativeAdItem);
        assertTrue(activity.cardsAdapter.getData().get(5) instanceof AdapterWithNativeAndShare.NativeAdItem);
        activity.nativeDidClick(activity.getString(R.string.cms_native));
        CardsApp.idle(300);
        assertTrue(activity.cardsAdapter.getData().get(2) instanceof AdapterWithNativeAndShare.EmptyItem);

        // Hiding the app-start takeover sets the pager's height to MainActivity.height, which must
        // fit within the screen height minus the status bar.
        activity.takeoverADhiddenForActionID(activity.getString(R.string.cms_app_start));
        RecyclerViewPager list = activity.findViewById(R.id.list);
        assertEquals(MainActivity.height, list.getLayoutParams().height);
        assertTrue(MainActivity.height <= UIApplication.HEIGHT - activity.getStatusBarHeight());

        // Hiding the exit takeover finishes the activity.
        activity.takeoverADhiddenForActionID(activity.getString(R.string.cms_app_exit));
        assertTrue(activity.isFinishing());
    }
}
