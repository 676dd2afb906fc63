package com.lorreZa;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.cms.CMSMain;
import com.lorreZa.adapters.CardsAdapter;
import com.lorreZa.helpers.Constants;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;

/**
 * Starts the app as Android does, on a fresh process's state, and waits for what runs on the main
 * thread.
 */
public class CardsApp {

    /**
     * A debug-signing certificate (CN=Android Debug,O=Android,C=US), as a development build has.
     */
    static final String DEBUG_CERTIFICATE = "MIIBiDCCAS6gAwIBAgIJAJO8FuLqeKhJMAoGCCqGSM49BAMCMDcxCzAJBgNVBAYTAlVTMRAwDgYD"
            + "VQQKEwdBbmRyb2lkMRYwFAYDVQQDEw1BbmRyb2lkIERlYnVnMCAXDTI2MTIxNzE4MzMxMloYDzIw"
            + "ODEwOTE5MTgzMzEyWjA3MQswCQYDVQQGEwJVUzEQMA4GA1UEChMHQW5kcm9pZDEWMBQGA1UEAxMN"
            + "QW5kcm9pZCBEZWJ1ZzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABCMN7BUFtoemEoL6RrglnGK1"
            + "sWQasDMQ57U8aiZqpKhVAi/80uaxIfjOWtH87nw1en4LaJ022PPG2FpnVq8NhvGjITAfMB0GA1Ud"
            + "DgQWBBTVwHwlj33SP9UDRAWJAsVwHF+kOTAKBggqhkjOPQQDAgNIADBFAiEA0z/RuLcjoY/rl2MT"
            + "td4yNRx7kdARHe7FtaTtEFDnolkCIBf6VyVKM2phFgDShS7I76nkl6eu4Zod980JTdsdDuM6";

    /**
     * Starts MainActivity (its Application is created first) on a fresh process's state and
     * waits until the first card shows.
     */
    public static ActivityController<MainActivity> start() {
        freshProcess();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lorreZa");
        info.signatures = new Signature[]{new Signature(Base64.getDecoder().decode(DEBUG_CERTIFICATE))};
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerViewPager list = controller.get().findViewById(R.id.list);
        // Glide and the mask reading work on their own threads and post back to the main thread.
        for (int i = 0; i < 200 && !cardShown(list); i++) {
            idle(50);
            sleep(20);
        }
        idle(500);
        return controller;
    }

    static boolean cardShown(RecyclerViewPager list) {
        View page = page(list, list.getCurrentPosition());
        return page != null && page.findViewById(R.id.textView).getVisibility() == View.VISIBLE
                && ((ImageView) page.findViewById(R.id.cardImage)).getDrawable() != null;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The soft keyboard opens (height above 0) or closes (0): the window's visible frame shrinks
     * by its height, as the device reports it.
     */
    static void keyboard(android.app.Activity activity, int height) {
        KeyboardShadowViewGroup.keyboardHeight = height;
        activity.getWindow().getDecorView().requestLayout();
        idle(100);
    }

    /**
     * The page shown at the adapter position, once the pager has settled on it.
     */
    static View page(RecyclerViewPager list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new process starts with the classes' static state at its initial values.
     */
    static void freshProcess() {
        try {
            Field instance = Constants.class.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            // The CMS holds no consent answer yet.
            Field consent = CMSMain.class.getDeclaredField("consentGiven");
            consent.setAccessible(true);
            consent.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Constants.CURRENT_CARD = 0;
        Constants.CURRENT_TEXT = "";
        Constants.CURRENT_TYPEFACE = null;
        Constants.CURRENT_FONT = null;
        Constants.CURRENT_ALIGN = 0;
        Constants.MAX_VISINA_TASTATURE = 0;
        Constants.IMAGE_FOR_SHARE = null;
        MainActivity.listener = null;
        MainActivity.KEYBOARD_UP = false;
        MainActivity.outlineSettings = false;
        MainActivity.CURRENT_OPACITY = 255;
        MainActivity.CURRENT_OUTLINE_OPACITY = 255;
        Constants.CURRENT_TEXT_COLOR = 0;
        Constants.CURRENT_STROKE_COLOR = 0;
        Constants.CURRENT_STROKE_WIDTH = 0;
        MainActivity.width = 0;
        MainActivity.height = 0;
        CardsAdapter.CLICK_ON_EDIT_TEXT = false;
        KeyboardShadowViewGroup.keyboardHeight = 0;
    }
}
