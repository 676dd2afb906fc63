/*
 * Checks the two ways MainActivity shares: the share button renders the current card into
 * Constants.IMAGE_FOR_SHARE and starts ShareActivity, which sends that picture as a PNG behind a
 * content URI, and the buttons row on page 2 shares the store link as text and opens rating and
 * more-apps links, falling back from market URIs to web pages and then to toasts. Started
 * activities are read back from Robolectric's record of started intents.
 */
package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorreZa.helpers.Constants;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    /**
     * Host and path of the store page; the shared text puts https in front of it while the rating
     * fallback uses http.
     */
    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.lorreZa";
    private MainActivity activity;
    private RecyclerViewPager list;

    @Before
    public void start() {
        activity = CardsApp.start().get();
        list = activity.findViewById(R.id.list);
    }

    /**
     * The intent that the chooser started last offers to other apps.
     */
    private Intent sharedIntent() {
        // Takes the next intent the activity started; it must be a chooser, whose EXTRA_INTENT
        // holds the ACTION_SEND intent offered to other apps.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    @Test
    public void shareOpensTheCardPictureWhichIsSharedAsAPng() throws Exception {
        EditText editor = CardsApp.page(list, 0).findViewById(R.id.textView);
        editor.requestFocus();
        editor.setText("Hi");
        activity.findViewById(R.id.share).performClick();
        Intent started = null;
        // The share start is polled up to 100 times, each pass waiting 50 ms of real time and
        // idling the looper, about five seconds in all; if nothing starts, started stays null and
        // the next line fails.
        for (int i = 0; i < 100 && started == null; i++) {
            CardsApp.sleep(50);
            CardsApp.idle(50);
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        Bitmap card = Constants.IMAGE_FOR_SHARE;
        // The rendered picture matches the pager's size, so the whole card is captured.
        assertEquals(list.getWidth(), card.getWidth());
        assertEquals(list.getHeight(), card.getHeight());

        // ShareActivity is built from the very intent the main screen started and is expected to
        // show that same Bitmap object.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        ImageView picture = share.findViewById(R.id.shareImage);
        assertSame(card, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        share.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("image/png", shared.getType());
        // Without the read grant a receiving app could not open the content URI.
        assertTrue((shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading the URI back through the content resolver and decoding it shows the stream is an
        // image of the card's size.
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            Bitmap png = BitmapFactory.decodeStream(in);
            assertEquals(card.getWidth(), png.getWidth());
            assertEquals(card.getHeight(), png.getHeight());
        }
    }

    @Test
    public void buttonsRowSharesTheStoreLinkAndRatesAndFindsMoreAppsWithFallbacks() {
        // Two arrow taps reach position 2, the buttons row.
        activity.findViewById(R.id.right).performClick();
        CardsApp.idle(1000);
        activity.findViewById(R.id.right).performClick();
        CardsApp.idle(1000);
        View buttons = CardsApp.page(list, 2);

        buttons.findViewById(R.id.txtShare).performClick();
        Intent shared = sharedIntent();
        assertEquals("text/plain", shared.getType());
        assertEquals("https://" + STORE_PAGE, shared.getStringExtra(Intent.EXTRA_TEXT));

        // No app for the store nor the web: each says so in a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        buttons.findViewById(R.id.txtRate).performClick();
        assertEquals(activity.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        buttons.findViewById(R.id.txtMoreApps).performClick();
        assertEquals(activity.getString(R.string.gp_error), ShadowToast.getTextOfLatestToast());

        // First only the web pages are made resolvable, so each button falls back to them; then
        // the market URIs are added as well, and each button is expected to start its market URI,
        // so the store is tried before the web.
        String[] web = {"http://" + STORE_PAGE, "http://play.google.com/store/search?q=pub:lorreZa"};
        String[] store = {"market://details?id=com.lorreZa", "market://search?q=pub:lorreZa"};
        int[] buttonIds = {R.id.txtRate, R.id.txtMoreApps};
        for (String[] handled : new String[][]{web, store}) {
            for (int i = 0; i < 2; i++) {
                shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(handled[i])), new ResolveInfo());
                buttons.findViewById(buttonIds[i]).performClick();
                Intent view = shadowOf(activity).getNextStartedActivity();
                // The failure message names the URL that should have been started.
                assertNotNull(handled[i], view);
                assertEquals(handled[i], view.getDataString());
            }
        }
    }
}
