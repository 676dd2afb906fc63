/*
 * Runs the home screen: a horizontally paging carousel of card images with a bottom toolbar for
 * styling the text drawn on each card, plus the ad and consent hooks around it. onCreate loads
 * saved style values, collects card drawables that have a matching mask, then wires the pager,
 * toolbar buttons, font, align and colour lists and the two sliders. Every style change is written
 * to static fields here or in Constants and pushed to the static ChangesListener through
 * refreshEditor. A global layout listener infers the soft keyboard's height from the visible
 * window frame and uses it to place the toolbar and lock paging. Sharing runs ShareTask, which
 * opens ShareActivity and stores a snapshot of the pager in Constants.IMAGE_FOR_SHARE, and onPause
 * persists the colour, opacity and outline values.
 */
package com.lorreZa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cms.CMSMain;
import com.facebook.ads.AdSettings;
import com.lorreZa.adapters.AdapterWithNativeAndShare;
import com.lorreZa.adapters.AlignAdapter;
import com.lorreZa.adapters.CardsAdapter;
import com.lorreZa.adapters.FontAdapter;
import com.lorreZa.adapters.TextColorGridAdapter;
import com.lorreZa.customComponents.CustomLayoutManager;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.HelperClass;
import com.lorreZa.helpers.LoadingManagerNEW;
import com.lorreZa.helpers.PreferencesManager;
import com.lorreZa.models.Font;
import com.lorreZa.models.FontItem;
import com.lorreZa.parsers.FontsParser;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.security.auth.x500.X500Principal;

/**
 * The overridden callbacks further down (optionsReady, onFirstInit, cmsStarted, the banner, native
 * and interstitial hooks) are declared by MasterActivity, which calls them on this activity.
 */
public class MainActivity extends MasterActivity {

    /**
     * Set once, from the first global layout pass, to root height minus visible frame height while
     * no keyboard is shown; setTextLayoutVisibility subtracts it from MAX_VISINA_TASTATURE to get
     * the keyboard's own height.
     */
    public static int BAR_HEIGHT;
    /**
     * Overwritten in setScale as screen width / 10 - 10, so a 1080 px wide screen gives 98.
     */
    public static int MARGIN = 100;
    /**
     * Alpha (0–255) applied to the text colour whenever a colour is picked in text mode; persisted
     * under "OpacityKey".
     */
    public static int CURRENT_OPACITY = 255;
    /**
     * Alpha (0–255) of the outline colour; written by the opacity slider while outlineSettings is
     * true and persisted under "OutlineOpacityKey".
     */
    public static int CURRENT_OUTLINE_OPACITY = 255;
    /**
     * True while the layout listener believes the keyboard is open; the banner relayout in
     * bannerAvaiableForActionID is skipped while it is set.
     */
    public static boolean KEYBOARD_UP;
    /**
     * Switches the shared colour grid and opacity slider between editing the stroke (true, set by
     * textOption4) and the text (false, set by textOption2 and textOption3).
     */
    public static boolean outlineSettings;
    private RelativeLayout rootView, adView, root;
    private RecyclerViewPager list;
    private ImageView right, left, share;
    private RelativeLayout textManipulateLayout;
    private ImageView textOption1, textOption2, textOption3, textOption4, textOption5, textOption6;
    private RelativeLayout textLayout;
    private RelativeLayout gridContainer;
    private GridView gridTextColor;
    TextColorGridAdapter gridAdapter;
    private ListView fontListView, alignListView;
    private TextView txtPrivacyPolicy, txtWithdrawConsent;


    /**
     * Display density, doubled on screens over 9 inches and multiplied by 1.5 over 6 inches; see
     * setScale.
     */
    public static float scale;
    /**
     * First set to the root view's size in onFirstInit, then replaced by setDimensions with the
     * fitted card size, so after layout these hold the card's pixel size.
     */
    public static int width, height;
    DisplayMetrics displaymetrics;
    FontAdapter fontAdapter;
    AlignAdapter alignAdapter;

    private LinearLayout opacitySlider;
    private ImageView iconOpacityView;
    private SeekBar opacitySeekBar;
    private LinearLayout outlineSlider;
    private ImageView iconOutlineView;
    private SeekBar outlineSeekBar;
    CardsAdapter cardsAdapter;
    Bitmap bmp;
    private boolean isNativeAdAddedToList;
    private ProgressBar progressBar;
    /**
     * True from ShareTask.onPreExecute until it finishes or is cancelled; the share button will
     * not start a second task while it is set.
     */
    private boolean taskExecute;
    /**
     * Subject name of the certificate that the Android SDK uses to sign debug builds; isDebuggable
     * compares each signing certificate against it.
     */
    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * Time of the last accepted tap on left, right or share; taps less than 300 ms after it are
     * dropped.
     */
    private long mLastClickTime = 0L;
    /**
     * True while one of the styling panels (size, colour, outline, align) is open; when the
     * keyboard closes, the layout listener keeps the toolbar visible only if this is set.
     */
    boolean textOption = false;


    /**
     * Called by the colour grid with the tapped colour; it keeps only the RGB part and applies the
     * current alpha, e.g. a tap on 0xFF336699 with CURRENT_OPACITY 128 stores 0x80336699. Returns
     * false only if an exception is thrown on the way.
     */
    TextColorGridAdapter.CustomDialogInterface gridInterface = new TextColorGridAdapter.CustomDialogInterface() {
        @Override
        public boolean onClick(int color) {
            boolean success = false;
            try {
                // outlineSettings decides which colour is replaced: the stroke colour with the
                // outline alpha, or the text colour with the text alpha.
                if (outlineSettings) {
                    Constants.CURRENT_STROKE_COLOR = Color.argb(CURRENT_OUTLINE_OPACITY, Color.red(color), Color.green(color), Color.blue(color));

                    if (listener != null) {
                        listener.refreshEditor();
                    }
                    success = true;
                } else {
                    Constants.CURRENT_TEXT_COLOR = Color.argb(CURRENT_OPACITY, Color.red(color), Color.green(color), Color.blue(color));

                    if (listener != null) {
                        listener.refreshEditor();
                    }
                    success = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }
    };


    /**
     * One listener serves the arrows, the share button and all six toolbar buttons, branching on
     * the view id.
     */
    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left:
                    // Debounce: a second tap within 300 ms of the last accepted one is ignored, so
                    // a double tap cannot skip two cards or start two shares.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // The arrows only move the pager while the toolbar is hidden, i.e. while no
                    // text is being edited.
                    if (textManipulateLayout.getVisibility() != View.VISIBLE) {
                        if (Constants.CURRENT_CARD > 0) {


                            // At card 1 the step below lands on card 0, so the left arrow is
                            // hidden ahead of time.
                            if (Constants.CURRENT_CARD == 1) {
                                left.setVisibility(View.INVISIBLE);
                            } else {
                                left.setVisibility(View.VISIBLE);
                                right.setVisibility(View.VISIBLE);
                            }

                            // Pre-decrement keeps CURRENT_CARD and the scroll target equal; the
                            // page-change listener later writes the same value again.
                            list.smoothScrollToPosition(--Constants.CURRENT_CARD);
                        } else {
                            left.setVisibility(View.INVISIBLE);
                        }
                    }

                    break;
                case R.id.right:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (textManipulateLayout.getVisibility() != View.VISIBLE) {
                        // Pre-increment, then the new index is compared with the last adapter
                        // position to hide the right arrow on the final card.
                        list.smoothScrollToPosition(++Constants.CURRENT_CARD);

                        if (Constants.CURRENT_CARD == list.getAdapter().getItemCount() - 1) {
                            right.setVisibility(View.INVISIBLE);
                        } else {
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                case R.id.share:
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();


                    // Native ad pages cannot be shared; the tap is swallowed after the debounce
                    // time has been recorded.
                    if (cardsAdapter.getData().get(list.getCurrentPosition()) instanceof AdapterWithNativeAndShare.NativeAdItem) {
                        return;
                    }

                    // Closes any open panel and the keyboard and resets toolbar and arrows first,
                    // so the snapshot taken by ShareTask shows only the card.
                    setTextLayoutVisibility(false);
                    closeKeyboard();
                    selectOnlyOneTextOption(textOption1);
                    textManipulateLayout.setVisibility(View.INVISIBLE);
                    textManipulateLayout.setPadding(0, 0, 0, 0);
                    textManipulateLayout.requestLayout();
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);
                    list.requestLayout();
                    if(!taskExecute){
                        // Runs on the thread pool rather than the default serial executor, so it
                        // does not wait behind other AsyncTasks.
                        new ShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
                    }
                    break;
                case R.id.textOption1:
                    tapFirstTextButton();
                    break;
                case R.id.textOption2:
                    textOption = true;
                    // The opacity slider is reused as a text size slider here, so its icon is
                    // swapped to the size icon.
                    iconOpacityView.setImageResource(getResources().getIdentifier("icon_text_outline_size", "drawable", getPackageName()));
                    fontListView.setPadding(0, 0, 0, textManipulateLayout.getHeight());
                    // With outlineSettings false the slider listener writes CURRENT_TEXT_SIZE
                    // instead of the outline alpha.
                    outlineSettings = false;
                    // setProgress clamps to the slider's previous maximum and setMax reports the
                    // progress to the listener, so the size is kept aside and set once more after.
                    int textSize = Constants.CURRENT_TEXT_SIZE;
                    opacitySeekBar.setProgress(textSize);
                    opacitySeekBar.setMax(Constants.MAX_TEXT_SIZE);
                    opacitySeekBar.setProgress(textSize);
                    selectOnlyOneTextOption(textOption2);
                    setTextLayoutVisibility(true);
                    closeKeyboard();
                    fontListView.setVisibility(View.VISIBLE);
                    alignListView.setVisibility(View.GONE);
                    gridContainer.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.VISIBLE);
                    // Both notifications are sent so the font rows redraw their selected and
                    // unselected colours.
                    fontAdapter.notifyDataSetChanged();
                    fontAdapter.notifyDataSetInvalidated();
                    changeVisibilityToCursors(View.INVISIBLE);

                    break;
                case R.id.textOption3:
                    textOption = true;
                    outlineSettings = false;
                    selectOnlyOneTextOption(textOption3);
                    setTextLayoutVisibility(true);
                    closeKeyboard();
                    gridContainer.setVisibility(View.VISIBLE);
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.GONE);
                    textLayout.requestLayout();

                    // A new grid adapter is built on each tap, so the grid starts from a freshly
                    // generated colour array.
                    HelperClass hc = new HelperClass();
                    gridAdapter = new TextColorGridAdapter(MainActivity.this, hc.generateArrayOfColors(), gridInterface);
                    gridTextColor.setAdapter(gridAdapter);
                    changeVisibilityToCursors(View.INVISIBLE);
                    break;
                case R.id.textOption4:
                    textOption = true;
                    // Here the same slider edits the outline alpha, so its icon returns to the
                    // opacity icon and outlineSettings routes colour picks to the stroke.
                    iconOpacityView.setImageResource(getResources().getIdentifier("icon_opacity", "drawable", getPackageName()));
                    outlineSettings = true;
                    selectOnlyOneTextOption(textOption4);

                    setTextLayoutVisibility(true);
                    closeKeyboard();
                    outlineSlider.setVisibility(View.VISIBLE);
                    gridContainer.setVisibility(View.VISIBLE);
                    opacitySlider.setVisibility(View.VISIBLE);
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.GONE);
                    // The outline width slider is shown only in this panel; textOption2,
                    // textOption3 and textOption5 hide its container.
                    outlineSeekBar.setVisibility(View.VISIBLE);
                    opacitySeekBar.setVisibility(View.VISIBLE);

                    HelperClass hc1 = new HelperClass();
                    gridAdapter = new TextColorGridAdapter(MainActivity.this, hc1.generateArrayOfColors(), gridInterface);
                    gridTextColor.setAdapter(gridAdapter);

                    // Kept aside for the same reason as the text size under textOption2.
                    int outlineOpacity = CURRENT_OUTLINE_OPACITY;
                    opacitySeekBar.setProgress(outlineOpacity);
                    // The maximum is put back to 255 because textOption2 may have set it to
                    // MAX_TEXT_SIZE.
                    opacitySeekBar.setMax(255);
                    opacitySeekBar.setProgress(outlineOpacity);
                    changeVisibilityToCursors(View.INVISIBLE);
                    break;
                case R.id.textOption5:
                    textOption = true;
                    selectOnlyOneTextOption(textOption5);
                    setTextLayoutVisibility(true);
                    closeKeyboard();
                    fontListView.setVisibility(View.GONE);
                    alignListView.setVisibility(View.VISIBLE);
                    gridContainer.setVisibility(View.GONE);
                    outlineSlider.setVisibility(View.GONE);
                    opacitySlider.setVisibility(View.GONE);
                    alignAdapter.notifyDataSetChanged();
                    alignAdapter.notifyDataSetInvalidated();
                    changeVisibilityToCursors(View.INVISIBLE);
                    break;
                // Closes the editor the same way onBackPressed does: keyboard down, panels
                // collapsed, padding cleared, cards rebound and arrows shown again.
                case R.id.textOption6:
                    textOption = false;
                    setTextLayoutVisibility(false);
                    closeKeyboard();
                    selectOnlyOneTextOption(textOption1);
                    textManipulateLayout.setVisibility(View.INVISIBLE);
                    textManipulateLayout.setPadding(0, 0, 0, 0);
                    list.setPadding(0, 0, 0, 0);
                    cardsAdapter.notifyDataSetChanged();
                    changeVisibilityToCursors(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Used as the neutral button of the missing-mask dialog; an AlertDialog button closes its
     * dialog by itself, so nothing more is done here.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };


    boolean dimensionAlreadySet = false;
    boolean flagBanner = true;
    /**
     * Last measured banner height; a relayout is triggered only when the new height differs from
     * it.
     */
    int lastHeight = 0;
    /**
     * Set once ShareTask has started ShareActivity and cleared in onResume, so a share launches
     * ShareActivity at most once per return to this screen.
     */
    public boolean shareActivityStart = false;

    /**
     * Must run after setContentView, since every lookup reads the inflated activity_main layout.
     * The withdraw link starts hidden until optionsReady decides whether to show it.
     */
    private void findViews() {
        rootView = findViewById(0);
        adView = findViewById(R.id.adView);
        root = findViewById(R.id.root);
        list = findViewById(R.id.list);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        share = findViewById(R.id.share);
        textManipulateLayout = findViewById(R.id.textManipulateLayout);
        textOption1 = findViewById(R.id.textOption1);
        textOption2 = findViewById(R.id.textOption2);
        textOption3 = findViewById(R.id.textOption3);
        textOption4 = findViewById(R.id.textOption4);
        textOption5 = findViewById(R.id.textOption5);
        textOption6 = findViewById(R.id.textOption6);
        textLayout = findViewById(R.id.textLayout);
        gridContainer = findViewById(R.id.gridContainer);
        gridTextColor = findViewById(R.id.gridTextColor);
        fontListView = findViewById(R.id.fontListView);
        alignListView = findViewById(R.id.alignListView);
        opacitySlider = findViewById(R.id.opacitySlider);
        iconOpacityView = findViewById(R.id.iconOpacityView);
        opacitySeekBar = findViewById(R.id.opacitySeekBar);
        outlineSlider = findViewById(R.id.outlineSlider);
        iconOutlineView = findViewById(R.id.iconOutlineView);
        outlineSeekBar = findViewById(R.id.outlineSeekBar);
        progressBar = findViewById(R.id.progressBar);
        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtWithdrawConsent = findViewById(R.id.txtWithdrawConsent);
        txtWithdrawConsent.setVisibility(View.GONE);
    }

    /**
     * Static, so the current editor receives style and layout callbacks from this activity;
     * setListener replaces any earlier one and every call site checks for null first.
     */
    public static ChangesListener listener;

    public static void setListener(ChangesListener listener) {
        MainActivity.listener = listener;
    }

    /**
     * Order matters: views are found before anything touches them, saved values are loaded before
     * init seeds the sliders from them, and listRaw fills the card lists before init divides by
     * their size.
     */
    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        findViews();
        // Both flags come from string resources and are true only when the resource reads "YES" in
        // any letter case.
        CMSMain.startCMS(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"), getString(R.string.crossPromotion).equalsIgnoreCase("YES"));
        LoadingManagerNEW.getInstance().onCreate(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        initStaticValues();
        darkSoftKey();
        listRaw("card");
        init();
        taskExecute = false;

        txtWithdrawConsent.setPaintFlags(txtWithdrawConsent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setTextColor(getResources().getColor(R.color.privacyPolicyTextColorHome));

        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.privacyPolicyUrl);
                // An empty URL resource does nothing; if no app can open the link, the exception
                // is swallowed and the tap has no effect.
                if (url != null && url.length() > 0) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    FontsParser mFontsParser;

    /**
     * Called once CMS options are known; the withdraw consent link is shown and made clickable
     * only when CMSMain reports that withdrawal should be offered.
     */
    @Override
    public void optionsReady() {
        super.optionsReady();
        if (CMSMain.shouldShowWithdraw()) {
            txtWithdrawConsent.setVisibility(View.VISIBLE);
            txtWithdrawConsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingManagerNEW.getInstance().withdrawConcent(MainActivity.this, MainActivity.this);
                }
            });
        } else {
            txtWithdrawConsent.setVisibility(View.GONE);
        }
    }

    /**
     * Loads font settings through FontsParser (a failure is printed and loading continues) and
     * then restores colour, opacity and outline values from preferences. Defaults are the resource
     * colours, full alpha 255 and outline width 1.0 when nothing has been saved yet.
     */
    public void initStaticValues() {
        mFontsParser = new FontsParser(getApplicationContext());
        try {
            mFontsParser.loadSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.CURRENT_TEXT_COLOR = PreferencesManager.getInstance(getApplicationContext()).getIntValue("ColorKey", getResources().getColor(R.color.defaultFontColor));
        CURRENT_OPACITY = PreferencesManager.getInstance(getApplicationContext()).getIntValue("OpacityKey", 255);
        Constants.CURRENT_STROKE_COLOR = PreferencesManager.getInstance(getApplicationContext()).getIntValue("OutlineColorKey", getResources().getColor(R.color.defaultFontStrokeColor));
        CURRENT_OUTLINE_OPACITY = PreferencesManager.getInstance(getApplicationContext()).getIntValue("OutlineOpacityKey", 255);
        Constants.CURRENT_STROKE_WIDTH = PreferencesManager.getInstance(getApplicationContext()).getFloatValue("OutlineWidthKey", 1.0f);
    }

    /**
     * Writes back the same five keys read by initStaticValues; text size, font and alignment are
     * not stored here, so they start fresh on the next launch.
     */
    public void saveStaticValues() {
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("ColorKey", Constants.CURRENT_TEXT_COLOR);
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("OpacityKey", CURRENT_OPACITY);
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("OutlineColorKey", Constants.CURRENT_STROKE_COLOR);
        PreferencesManager.getInstance(getApplicationContext()).setIntValue("OutlineOpacityKey", CURRENT_OUTLINE_OPACITY);
        PreferencesManager.getInstance(getApplicationContext()).setFloatValue("OutlineWidthKey", Constants.CURRENT_STROKE_WIDTH);
    }

    /**
     * Low profile mode dims the system bars' icons without hiding the bars.
     */
    public void darkSoftKey() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    public void onPause() {
        // Values are saved before super.onPause so the latest slider and grid changes are stored
        // even if the process is killed afterwards.
        saveStaticValues();
        super.onPause();
        LoadingManagerNEW.getInstance().onPause(this);
    }

    @Override
    public void onNeedConsent() {
        LoadingManagerNEW.getInstance().showConsent(this, getString(R.string.privacyPolicyUrl));
    }

    CustomLayoutManager manager;

    /**
     * Wires all click listeners, the keyboard watcher and the text option lists, then sets up the
     * pager with its page-change listener.
     */
    public void init() {
        progressBar.setVisibility(View.GONE);

        left.setOnClickListener(onItemClick);
        right.setOnClickListener(onItemClick);

        if (Constants.CURRENT_CARD == 0) {
            left.setVisibility(View.INVISIBLE);
        }

        share.setOnClickListener(onItemClick);

        textOption1.setOnClickListener(onItemClick);
        textOption2.setOnClickListener(onItemClick);
        textOption3.setOnClickListener(onItemClick);
        textOption4.setOnClickListener(onItemClick);
        textOption5.setOnClickListener(onItemClick);
        textOption6.setOnClickListener(onItemClick);

        initKeyboard();
        initTextOptions();

        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TextLayout", "Kliknuto na njega");
            }
        });

        // CustomLayoutManager exposes setScrollEnabled, which the keyboard listener uses to lock
        // paging while the keyboard is open.
        manager = new CustomLayoutManager(this, CustomLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(manager);
        cardsAdapter = new CardsAdapter(MainActivity.this, new ArrayList<>(), new AdapterWithNativeAndShare.NativeAdSettings(), true);
        list.setAdapter(cardsAdapter);

        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);

        // A fling moves at most one page, matching the one-step arrows.
        list.setSinglePageFling(true);
        list.setHasFixedSize(true);
        list.setLongClickable(true);
        // Start in the middle of the virtually endless list, on the first card
        list.scrollToPosition((Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % Constants.getInstance().resources.size()));

        // Keeps CURRENT_CARD in step with the visible page and refreshes arrows and the share
        // button; the text panel is collapsed whenever the page changes.
        list.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {

                Constants.CURRENT_CARD = newPosition;
                setTextLayoutVisibility(false);

                if (Constants.CURRENT_CARD == 0) {
                    left.setVisibility(View.INVISIBLE);
                } else if (Constants.CURRENT_CARD == list.getAdapter().getItemCount() - 1) {
                    right.setVisibility(View.INVISIBLE);
                } else {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }
                // Both native ad slots and empty slots (native ads removed) count as non-card
                // pages, so share is hidden there.
                if (cardsAdapter.getData().get(list.getCurrentPosition()) instanceof AdapterWithNativeAndShare.NativeAdItem || cardsAdapter.getData().get(list.getCurrentPosition()) instanceof AdapterWithNativeAndShare.EmptyItem) {
                    share.setVisibility(View.INVISIBLE);
                } else {
                    share.setVisibility(View.VISIBLE);
                    try {
                        // Rebinds the newly shown card; any exception from the adapter is ignored
                        // so paging continues.
                        cardsAdapter.notifyItemChanged(newPosition);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    float textManipulateHeight;

    /**
     * Builds and wires the font list, the align list, the colour grid and both sliders; init calls
     * it after initKeyboard.
     */
    public void initTextOptions() {
        fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row as selected and clears the background and text colour of
                // the other rows that currently have views.
                view.setSelected(true);
                TextView fontName = view.findViewById(R.id.fontTextView);

                view.setBackgroundColor(getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (i != position) {
                        View v = parent.getChildAt(i);
                        v.setBackgroundColor(Color.TRANSPARENT);
                        TextView tv = v.findViewById(R.id.fontTextView);
                        tv.setTextColor(getResources().getColor(R.color.fontSelectionNotSelectedColor));
                    }
                }

                Constants.CURRENT_FONT_POSITION = position;
                // The tag carries either one of the three built-in style words or a font file name
                // under assets/fonts. String.valueOf never returns null, so a missing tag becomes
                // the text "null" and goes to the asset branch.
                String font = String.valueOf(fontName.getTag());

                Typeface tmpTypeface = null;
                if (font != null) {
                    if (font.equals("normal")) {
                        tmpTypeface = Typeface.create((Typeface) null, Typeface.NORMAL);
                    } else if (font.equals("bold")) {
                        tmpTypeface = Typeface.create((Typeface) null, Typeface.BOLD);
                    } else if (font.equals("italic")) {
                        tmpTypeface = Typeface.create((Typeface) null, Typeface.ITALIC);
                    } else {
                        // A font file that cannot be loaded falls back to the plain default
                        // typeface instead of leaving the style unset.
                        try {
                            tmpTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + font);
                        } catch (Exception e) {
                            tmpTypeface = Typeface.create((Typeface) null, Typeface.NORMAL);
                        }
                    }
                }

                Constants.CURRENT_TYPEFACE = tmpTypeface;
                Constants.CURRENT_FONT = font;
                fontAdapter.notifyDataSetChanged();
                fontAdapter.notifyDataSetInvalidated();

                if (listener != null) {
                    listener.refreshEditor();
                }
            }
        });
        try {

            // The array has three built-in entries with id -1 followed by every parsed font, whose
            // id equals its array index: with 4 fonts the length is 7 and the ids run 3 to 6.
            FontItem fontsToPut[] = new FontItem[Constants.getInstance().fonts.size()+3];
            int counter = 3;
            fontsToPut[0] = new FontItem(-1 , "normal" ,  getApplicationContext() );
            fontsToPut[1] = new FontItem(-1 , "bold" ,  getApplicationContext() );
            fontsToPut[2] = new FontItem(-1 , "italic" ,  getApplicationContext() );

            for (Font f : Constants.getInstance().fonts) {
                fontsToPut[counter] = new FontItem(counter, f.getFile(), getApplicationContext());
                counter++;
            }

            fontAdapter = new FontAdapter(this, R.layout.item_font, fontsToPut);

            fontListView.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        alignListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0, 1 and 2 map to end, centre and start; any other position leaves
                // CURRENT_ALIGN unchanged but still refreshes the editor.
                switch (position) {
                    case 0:
                        Constants.CURRENT_ALIGN = Gravity.END;
                        break;
                    case 1:
                        Constants.CURRENT_ALIGN = Gravity.CENTER;
                        break;
                    case 2:
                        Constants.CURRENT_ALIGN = Gravity.START;
                        break;
                }

                if (listener != null) {
                    listener.refreshEditor();
                }

                alignAdapter.notifyDataSetChanged();
                alignAdapter.notifyDataSetInvalidated();
            }
        });
        try {

            // The align list reuses FontItem purely to get three rows, one per alignment.
            FontItem fontsToPut[] = new FontItem[3];
            fontsToPut[0] = new FontItem(-1 , "normal" ,  getApplicationContext() );
            fontsToPut[1] = new FontItem(-1 , "bold" ,  getApplicationContext() );
            fontsToPut[2] = new FontItem(-1 , "italic" ,  getApplicationContext() );


            alignAdapter = new AlignAdapter(this, R.layout.item_align,fontsToPut);

            alignListView.setAdapter(alignAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HelperClass hc = new HelperClass();
        gridAdapter = new TextColorGridAdapter(this, hc.generateArrayOfColors(), gridInterface);
        gridTextColor.setAdapter(gridAdapter);

        // Range and progress are set before the listener is attached, so this start-up value does
        // not reach the editor.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(CURRENT_OPACITY);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener writes outline alpha or text size depending on outlineSettings; in
                // outline mode the stroke colour keeps its RGB and only its alpha is replaced.
                if (outlineSettings) {
                    CURRENT_OUTLINE_OPACITY = progress;
                    Constants.CURRENT_STROKE_COLOR = Color.argb(CURRENT_OUTLINE_OPACITY, Color.red(Constants.CURRENT_STROKE_COLOR), Color.green(Constants.CURRENT_STROKE_COLOR), Color.blue(Constants.CURRENT_STROKE_COLOR));
                    if (listener != null) {
                        listener.refreshEditor();
                    }
                } else {
                    Constants.CURRENT_TEXT_SIZE = progress;
                    if (listener != null) {
                        listener.refreshEditor();
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Width is stored in hundredths of the slider value: progress 250 gives 2.5f, and the
        // saved default 1.0f starts the slider at 100, within the 0–1000 range.
        outlineSeekBar.setMax(1000);
        outlineSeekBar.setProgress((int) (Constants.CURRENT_STROKE_WIDTH * 100));
        outlineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Constants.CURRENT_STROKE_WIDTH = (float) progress / 100;
                if (listener != null) {
                    listener.refreshEditor();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Keyboard heights from the previous and current layout pass; their comparison decides whether
     * the keyboard is opening or closing.
     */
    int previousKeyboardHeight = 0;
    int currentKeyboardHeight = 0;
    boolean hideOnlyKeyboard = false;
    /**
     * True until the first layout pass has recorded BAR_HEIGHT.
     */
    boolean firstEntry = true;


    /**
     * Watches every layout pass of the root view and infers the keyboard height as the full root
     * view height minus the visible window frame, e.g. 2000 - 1200 = 800 px while a keyboard is
     * open.
     */
    public void initKeyboard() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int[] location = new int[2];

            @Override
            public void onGlobalLayout() {

                textManipulateLayout.getLocationOnScreen(location);
                previousKeyboardHeight = currentKeyboardHeight;
                int screenHeight = root.getRootView().getHeight();
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                currentKeyboardHeight = screenHeight
                        - (rect.bottom - rect.top);
                // The first pass is taken to have no keyboard, so whatever gap it measures is
                // stored as the height of the system bars.
                if (firstEntry) {
                    BAR_HEIGHT = currentKeyboardHeight;
                    firstEntry = false;
                }

                // MAX_VISINA_TASTATURE only grows; it keeps the tallest height seen, which
                // setTextLayoutVisibility uses to size the panel that takes the keyboard's place.
                if (currentKeyboardHeight > Constants.MAX_VISINA_TASTATURE) {
                    Constants.MAX_VISINA_TASTATURE = currentKeyboardHeight;
                    if (listener != null) {
                        listener.scrollTo();
                    }
                }

                // A smaller height than last pass means the keyboard is closing: paging is
                // unlocked and the toolbar stays only if a styling panel is open, otherwise the
                // editor is closed and the arrows return.
                if (previousKeyboardHeight > currentKeyboardHeight) {
                    manager.setScrollEnabled(true);
                    KEYBOARD_UP = false;
                    if (textOption) {
                        textManipulateLayout.setVisibility(View.VISIBLE);
                        textLayout.setVisibility(View.VISIBLE);

                        // scrollTo is posted so the editor scrolls after this layout pass has
                        // applied the new visibilities.
                        list.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.scrollTo();
                                }
                            }
                        });
                    } else {
                        textManipulateLayout.setVisibility(View.INVISIBLE);
                        textLayout.setVisibility(View.INVISIBLE);
                        list.setPadding(0, 0, 0, 0);
                        changeVisibilityToCursors(View.VISIBLE);

                        list.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.scrollTo();
                                }
                            }
                        });
                    }
                    // The current card is rebound unless it is a native ad slot.
                    if (!(cardsAdapter.getData().get(list.getCurrentPosition()) instanceof AdapterWithNativeAndShare.NativeAdItem)) {
                        cardsAdapter.notifyItemChanged(list.getCurrentPosition());
                    }
                } else if (previousKeyboardHeight < currentKeyboardHeight &&currentKeyboardHeight > UIApplication.HEIGHT/4.0f ) {
                    textManipulateLayout.setVisibility(View.VISIBLE);
                    KEYBOARD_UP = true;
                    // Only when the keyboard was opened by tapping the card's edit text and has
                    // reached its full height is the toolbar pinned to the bottom and the list
                    // padded by its height; the flag is then cleared so this happens once per tap.
                    if (CardsAdapter.CLICK_ON_EDIT_TEXT && (currentKeyboardHeight == Constants.MAX_VISINA_TASTATURE)) {
                        if(previousKeyboardHeight < currentKeyboardHeight) {
                            changeVisibilityToCursors(View.INVISIBLE);
                        }
                        selectOnlyOneTextOption(textOption1);
                        textLayout.setVisibility(View.INVISIBLE);
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        textManipulateLayout.setLayoutParams(params);

                        list.setPadding(0, 0, 0, textManipulateLayout.getHeight());
                        CardsAdapter.CLICK_ON_EDIT_TEXT = false;
                    }
                    // Paging is locked while typing so a swipe cannot move to another card
                    // mid-edit.
                    manager.setScrollEnabled(false);
                    list.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.scrollTo();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * setScale runs first so MARGIN and scale are ready; setDimensions then replaces width and
     * height with the fitted card size, so the text sizes come from card height: 800 px gives size
     * 100, minimum 50 and maximum 200.
     */
    @Override
    protected void onFirstInit() {
        super.onFirstInit();

        setScale();

        width = root.getWidth();
        height = root.getHeight();

        setDimensions(width, height);
        Constants.CURRENT_TEXT_SIZE = height / 8;
        Constants.MIN_TEXT_SIZE = height / 16;
        Constants.MAX_TEXT_SIZE = height / 4;

        textManipulateHeight = textManipulateLayout.getHeight();

        if (listener != null) {
            listener.onDimensionsCalculate(width, height);
        }

        // The start position is the largest multiple of the card count not above Integer.MAX_VALUE
        // / 2: with 5 cards, 1073741823 % 5 = 3, so the pager starts at 1073741820.
        list.scrollToPosition((Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % Constants.getInstance().resources.size()));
    }

    /**
     * Decodes the first card image only to read its size and picks the smaller of the two axis
     * ratios so the card fits the area: an area of 1080x1600 and an image of 720x1280 give ratios
     * 1.5 and 1.25, so the card is 900x1600. Requires names to hold at least one entry.
     */
    public void setDimensions(int width, int height) {

        String resourceName = Constants.getInstance().names.get(0);
        bmp = BitmapFactory.decodeResource(this.getResources(), getResources().getIdentifier(resourceName, "drawable", getPackageName()));

        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        float widthScale = (float) width / bmp.getWidth();
        float heightScale = (float) height / bmp.getHeight();

        cardScale = widthScale < heightScale ? widthScale : heightScale;


        relParams = new RelativeLayout.LayoutParams((int) (bmp.getWidth() * cardScale), (int) (bmp.getHeight() * cardScale));
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        list.setLayoutParams(relParams);
        this.width = (int) (bmp.getWidth() * cardScale);
        this.height = (int) (bmp.getHeight() * cardScale);
        // The bitmap is recycled right away because only its dimensions were needed.
        bmp.recycle();
        bmp = null;
        if (!(cardsAdapter.getData().get(list.getCurrentPosition()) instanceof AdapterWithNativeAndShare.NativeAdItem)) {
            cardsAdapter.notifyItemChanged(list.getCurrentPosition());
        }


    }

    /**
     * Setting CLICK_ON_EDIT_TEXT tells the keyboard listener to pin the toolbar when the keyboard
     * reaches full height; opening the keyboard is left to the listener.
     */
    public void tapFirstTextButton() {
        textOption = false;
        CardsAdapter.CLICK_ON_EDIT_TEXT = true;
        selectOnlyOneTextOption(textOption1);
        setTextLayoutVisibility(false);
        if (listener != null) {
            listener.openKeyboard(MainActivity.this);
        }
        changeVisibilityToCursors(View.INVISIBLE);
    }


    /**
     * Shows or hides the arrows and share button together. Showing them means editing has ended,
     * so after 200 ms the list padding is cleared and an interstitial is requested for the
     * cms_done action.
     */
    public void changeVisibilityToCursors(int visibility) {
        if (visibility == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.setPadding(0, 0, 0, 0);
                    CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_done));
                }
            }, 200);
        }
        left.setVisibility(visibility);
        right.setVisibility(visibility);
        share.setVisibility(visibility);
    }


    /**
     * Renders a view through its drawing cache with a transparent background and returns a
     * separate copy, restoring the view's cache settings afterwards; returns null if no cache
     * bitmap could be built.
     */
    private Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache built with another background colour is dropped so the next build uses the
        // transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // The copy is required because destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * Implemented by the text editor: it receives the card size, requests to open the keyboard,
     * redraws after a style change and scrolls the edited text into view.
     */
    public interface ChangesListener {
        void onDimensionsCalculate(int width, int height);

        void openKeyboard(Context context);

        void refreshEditor();

        void scrollTo();
    }

    @Override
    public void onBackPressed() {
        // With the toolbar open, Back closes the editor instead of leaving the screen.
        if (textManipulateLayout.getVisibility() == View.VISIBLE) {
            textOption = false;
            setTextLayoutVisibility(false);
            closeKeyboard();
            selectOnlyOneTextOption(textOption1);
            textManipulateLayout.setVisibility(View.INVISIBLE);
            textManipulateLayout.setPadding(0, 0, 0, 0);
            list.setPadding(0, 0, 0, 0);
            cardsAdapter.notifyDataSetChanged();
            changeVisibilityToCursors(View.VISIBLE);
        } else {
            // When an exit interstitial is shown, finishing waits for takeoverADhiddenForActionID
            // with the exit action; otherwise the activity finishes now.
            if (!CMSMain.showExitInterstitialForActionID(this, getString(R.string.cms_app_exit))) {
                finish();
            }
        }

    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    RelativeLayout.LayoutParams relParams;
    RelativeLayout.LayoutParams params;

    /**
     * When shown, the text panel is as tall as the keyboard (MAX_VISINA_TASTATURE - BAR_HEIGHT,
     * e.g. 900 - 100 = 800 px) and the toolbar sits above it; when the edit text opened the
     * keyboard, the toolbar margin and list padding are skipped. When hidden, the panel collapses
     * to zero height and all offsets are cleared.
     */
    public void setTextLayoutVisibility(boolean visibility) {
        textLayout.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
        if (visibility) {
            Log.i("Debagiranje", "setTextLayoutVisibility");
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Constants.MAX_VISINA_TASTATURE - BAR_HEIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayout.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (!CardsAdapter.CLICK_ON_EDIT_TEXT) {
                params.setMargins(0, 0, 0, Constants.MAX_VISINA_TASTATURE - BAR_HEIGHT);
                Log.i("Debagiranje", "setTextLayoutVisibility CLICK_ON_EDIT_TEXT");
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textManipulateLayout.setLayoutParams(params);

            if (!CardsAdapter.CLICK_ON_EDIT_TEXT) {
                // The list padding covers both the panel and the toolbar so the card stays above
                // them.
                list.setPadding(0, 0, 0, Constants.MAX_VISINA_TASTATURE - BAR_HEIGHT + textManipulateLayout.getHeight());
                Log.i("Debagiranje", "setTextLayoutVisibility CLICK_ON_EDIT_TEXT 2");
            }
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textManipulateLayout.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textLayout.setLayoutParams(params);

            list.setPadding(0, 0, 0, 0);
            list.requestLayout();
        }
        hideOnlyKeyboard = visibility;
    }


    /**
     * Collects every drawable whose name starts with keyword and keeps it only if a mask named
     * "mask_" plus the text after "_p" exists, e.g. "card_p3" needs "mask_3". Each such name must
     * contain "_p", otherwise segments[1] does not exist. Field order from getFields is not
     * specified, so card order follows whatever reflection returns.
     */
    public void listRaw(String keyword) {

        boolean development = false;

        // Development mode covers debug-signed builds and installs whose installer check fails;
        // only then are missing masks reported.
        if (isDebuggable(getApplicationContext()) || !checkFromGooglePlay(getApplicationContext())) {
            development = true;
        }

        String message = "";

        Field[] drawableFields = R.drawable.class.getFields();
        // Both lists are cleared first so resources and names stay index-aligned with each other.
        Constants.getInstance().resources.clear();
        Constants.getInstance().names.clear();

        for (Field f : drawableFields) {
            if (f.getName().startsWith(keyword)) {
                int resId = getResources().getIdentifier(f.getName(), "drawable", getPackageName());

                String[] segments = f.getName().split("_p");
                String maskName = "mask_" + segments[1];

                int maskResId = getResources().getIdentifier(maskName, "drawable", getPackageName());

                if (maskResId <= 0) {
                    if (development) {
                        message += "Nedostaje mask_" + segments[1] + "\n";
                    }
                } else {
                    Constants.getInstance().names.add(f.getName());
                    Constants.getInstance().resources.add(resId);
                }


            }
        }

        // The dialog lists each card left out for a missing mask, one per line.
        if (!message.equals("")) {
            if (development) {
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton("OK", dialogClickListener)
                        .show();
            }
        }
    }


    /**
     * Reads the package signatures and returns true as soon as one certificate's subject equals
     * DEBUG_DN; a missing package or certificate error leaves the result false.
     */
    public boolean isDebuggable(Context ctx) {
        Signature signatures[];
        boolean debuggable = false;

        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
            CertificateFactory cf = null;
            try {
                cf = CertificateFactory.getInstance("X.509");
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < signatures.length; i++) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (debuggable)
                    break;
            }

        } catch (PackageManager.NameNotFoundException e) {
            //debuggable variable will remain false
        } catch (CertificateException e) {
            //debuggable variable will remain false
        }
        return debuggable;
    }


    /**
     * Returns true when offline or when the lookup throws, and false when no installer is
     * recorded; otherwise the result depends on whether the installer package name starts with
     * "com.android.vending".
     */
    public boolean checkFromGooglePlay(Context context) {

        if (!isOnline(context)) {
            return true;
        }

        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            if (installer == null) {
                return false;
            } else if (installer.startsWith("com.android.vending")) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            return true;
        }
    }

    public static double cardScale;

    /**
     * Diagonal in inches is the pixel diagonal over densityDpi: 1080x1920 at 420 dpi gives about
     * 5.2, so scale stays the density; 1600x2560 at 320 dpi gives about 9.4, so it is doubled.
     */
    public void setScale() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        double screenInches = Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;

        scale = metrics.density;

        if (screenInches > 9) {
            scale *= 2;
        } else if (screenInches > 6) {
            scale *= 1.5;
        }

        MARGIN = metrics.widthPixels / 10 - 10;
    }

    /**
     * Compares each listed toolbar button's id with the given view's id, giving the match the
     * selected background and clearing the others.
     */
    public void selectOnlyOneTextOption(ImageView imageView) {
        if (textOption1.getId() != imageView.getId()) {
            textOption1.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textOption1.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }

        if (textOption2.getId() != imageView.getId()) {
            textOption2.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textOption2.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }

        if (textOption3.getId() != imageView.getId()) {
            textOption3.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textOption3.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }

        if (textOption4.getId() != imageView.getId()) {
            textOption4.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textOption4.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }

        if (textOption6.getId() != imageView.getId()) {
            textOption6.setBackgroundColor(Color.TRANSPARENT);
        } else {
            textOption6.setBackgroundResource(getResources().getIdentifier("text_btn_selected", "drawable", getPackageName()));
        }

    }


    /**
     * Set while a native ad swap is queued, so repeated availability callbacks within the 200 ms
     * delay do not queue another.
     */
    boolean nativeInProgress = false;

    @Override
    public void takeoverADhiddenForActionID(String actionID) {
        super.takeoverADhiddenForActionID(actionID);
        // Completes the exit started in onBackPressed once the exit interstitial is dismissed.
        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_exit))) {
            finish();
        }

        if (actionID.equalsIgnoreCase(getString(R.string.cms_app_start))) {
            // After the start ad closes, the card area is recomputed from screen height minus
            // navigation bar, status bar and banner, e.g. 2340 - 126 - 63 - 150 = 2001 px.
            setDimensions(width, (int) (UIApplication.HEIGHT - getSoftButtonsBarHeight() - getStatusBarHeight() - adView.getHeight()));
            if (listener != null) {
                listener.onDimensionsCalculate(width, height);
            }
        }
    }


    /**
     * Reads the platform's status bar height dimension; returns 0 when the resource does not
     * exist.
     */
    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * The navigation bar height is the real display height minus the usable height, e.g. 2340 -
     * 2200 = 140 px; 0 when they match or below API 17.
     */
    private int getSoftButtonsBarHeight() {
        // getRealMetrics is only available with API 17 and +
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) return realHeight - usableHeight;
            else return 0;
        }
        return 0;
    }


    @Override
    public void bannerAvaiableForActionID(String actionID) {
        // The banner container is looked up again by name before the CMS banner view is put into
        // it.
        ViewGroup bannerView = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
        adView = findViewById(getResources().getIdentifier("adView", "id", getPackageName()));
        if (bannerView != null && adView != null) {
            adView.removeAllViews();
            adView.addView(bannerView);
            adView.setVisibility(View.VISIBLE);
            adView.requestFocus();
            if (adView != null) {
                adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v,
                                               int left,
                                               int top,
                                               int right,
                                               int bottom,
                                               int oldLeft,
                                               int oldTop,
                                               int oldRight,
                                               int oldBottom) {

                        int heightView = bottom - top;
                        // Only a real change of banner height schedules a relayout, one second
                        // later, and only if the keyboard is down at that moment; it closes the
                        // editor and refits the card to the new root height.
                        if (heightView != lastHeight) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (!KEYBOARD_UP) {
                                        setTextLayoutVisibility(false);
                                        closeKeyboard();
                                        selectOnlyOneTextOption(textOption1);
                                        textManipulateLayout.setVisibility(View.INVISIBLE);
                                        textManipulateLayout.setPadding(0, 0, 0, 0);
                                        root.requestLayout();
                                        setDimensions(width, root.getHeight());
                                        flagBanner = false;
                                        if (listener != null) {
                                            listener.onDimensionsCalculate(width, height);
                                        }

                                        dimensionAlreadySet = true;
                                        progressBar.setVisibility(View.GONE);

                                    }


                                }
                            }, 1000);

                        }
                        // Recorded on every layout change, so the same height twice in a row
                        // triggers nothing.
                        lastHeight = heightView;

                    }

                });
            }
        }
        super.bannerAvaiableForActionID(actionID);
    }

    @Override
    public void bannerUnavaibleForActionID(String actionID) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Cleared on every return so the next share may open ShareActivity again.
        shareActivityStart = false;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Native ads are swapped out only when the activity is stopping without finishing and
        // CMSMain asks for it.
        if (!isFinishing()) {
            if (CMSMain.shouldRemoveNativeAd()) {
                removeNativeAds();
            }
        }
    }

    @Override
    public void cmsStarted() {
        super.cmsStarted();
        LoadingManagerNEW.getInstance().cmsStarted(this, getString(R.string.showLoadingAfterCMSRestart).equalsIgnoreCase("YES"), getString(R.string.cms_app_start));
    }

    /**
     * After 200 ms, each native ad slot is replaced in place by an empty item, so positions and
     * list size stay the same; notify errors are ignored.
     */
    private void removeNativeAds() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < cardsAdapter.getData().size(); i++) {
                    if (cardsAdapter.getData().get(i) instanceof AdapterWithNativeAndShare.NativeAdItem) {
                        cardsAdapter.getData().set(i, new AdapterWithNativeAndShare.EmptyItem());
                    }
                }
                try {
                    cardsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }, 200);
    }

    /**
     * True when the number of native ad items equals the adapter's native positions, e.g. 0
     * positions and 0 items counts as already added, so no swap is queued.
     */
    private boolean nativeAdAdded() {
        int nativeCount = 0;
        for (int i = 0; i < cardsAdapter.getData().size(); i++) {
            if (cardsAdapter.getData().get(i) instanceof AdapterWithNativeAndShare.NativeAdItem) {
                nativeCount++;
            }
        }

        return (nativeCount == cardsAdapter.getNativePositions().size());
    }

    @Override
    public void nativeAvaiableForActionID(String actionID) {
        // Only the cms_native action fills slots, and only when the nativeScrollerHome resource
        // reads exactly "YES".
        if (actionID.equalsIgnoreCase(getString(R.string.cms_native)) && getString(R.string.nativeScrollerHome) != null && getString(R.string.nativeScrollerHome).equals("YES")) {

            if (!nativeAdAdded() && !nativeInProgress) {
                nativeInProgress = true;
                if (cardsAdapter != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The reverse of removeNativeAds: each empty slot becomes a native ad
                            // item in place.
                            for (int i = 0; i < cardsAdapter.getData().size(); i++) {
                                if (cardsAdapter.getData().get(i) instanceof AdapterWithNativeAndShare.EmptyItem) {
                                    cardsAdapter.getData().set(i, new AdapterWithNativeAndShare.NativeAdItem());
                                }
                            }

                            try {
                                cardsAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                            nativeInProgress = false;
                        }
                    }, 200);

                }
            }
        }
    }

    @Override
    public void nativeDidClick(String actionID) {
        super.nativeDidClick(actionID);
        removeNativeAds();
    }

    /**
     * The background step only sleeps one second; the visible work runs in onPostExecute on the UI
     * thread, where ShareActivity is started, the pager is captured into Constants.IMAGE_FOR_SHARE
     * and the share interstitial is requested.
     */
    public class ShareTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before the background step, so taskExecute is
            // already true for any later share tap.
            taskExecute = true;
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (!shareActivityStart) {
                Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                startActivity(intent);
                shareActivityStart = true;
            }

            Constants.IMAGE_FOR_SHARE = getViewBitmap(list);

            CMSMain.showInterstitialForActionID(MainActivity.this, getString(R.string.cms_share));

            progressBar.setVisibility(View.GONE);
            taskExecute = false;
        }

        /**
         * Cancellation clears the progress bar and the running flag so sharing can start again.
         */
        @Override
        protected void onCancelled() {
            progressBar.setVisibility(View.GONE);
            taskExecute = false;
        }
    }

    @Override
    public void startInterstitialAvaiableForActionID(String actionID) {
        super.startInterstitialAvaiableForActionID(actionID);
        // The loading manager is told whether a start interstitial exists so it can show or end
        // its loading screen.
        LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this);
    }

    @Override
    public void startInterstitialUnavaiableForActionID(String actionID) {
        super.startInterstitialUnavaiableForActionID(actionID);
        LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
    }
}
