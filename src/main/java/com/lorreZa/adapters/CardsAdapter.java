/*
 * Fills a RecyclerView with one card page per entry of the resources list in Constants, and
 * inserts a buttons item at every third index. A card holder loads its image with Glide, then
 * finds the text box of the card's mask, either in a MaskTask on the thread pool or in
 * onDimensionsCalculate, scales it to the screen and places an editable field inside it. The
 * field's text and style come from static Constants fields, and typed text is written back to
 * Constants.CURRENT_TEXT. The holder bound at Constants.CURRENT_CARD registers with MainActivity
 * so the activity can refresh it, open the keyboard and scroll.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorreZa.MainActivity;
import com.lorreZa.R;
import com.lorreZa.customComponents.MyEditText;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.ImageHelper;
import com.lorreZa.helpers.MaskController;
import com.lorreZa.helpers.share.ShareManager;

import java.util.ArrayList;

public class CardsAdapter extends AdapterWithNativeAndShare {

    private int numOfElements;
    private LayoutInflater mInflater;

    private int currentPosition;

    /**
     * Indices in mData that hold the buttons items; the getter returns this list itself, so
     * callers see any later rebuild.
     */
    private ArrayList<Integer> nativePositions = new ArrayList<>();

    public ArrayList<Integer> getNativePositions() {
        return nativePositions;
    }


    /**
     * numOfElements must be read before setData runs, since setData builds the whole list from it.
     */
    public CardsAdapter(Activity context, ArrayList<Object> list, NativeAdSettings nativeAdSettings, boolean initNative) {
        super(context, list, nativeAdSettings, initNative);
        mInflater = LayoutInflater.from(context);
        Constants instance = Constants.getInstance();
        numOfElements = instance.resources.size();
        setData();
    }

    /**
     * Rebuilds mData from scratch: n card entries looked up by the 1-based prefixes card1_, card2_
     * and so on, then an EmptyItem at each buttons index. With n = 4 the loop bound is 4 + 2 = 6,
     * the buttons indices are 2 and 5, and the list becomes card, card, buttons, card, card,
     * buttons.
     */
    private void setData() {
        nativePositions.clear();
        mData.clear();
        for (int i = 0; i < numOfElements; i++) {
            Constants instance = Constants.getInstance();
            mData.add(instance.getNameByPrefix("card" + (i + 1) + "_"));
        }
        // every third position holds a buttons item
        for (int i = 0; i < numOfElements + numOfElements / 2; i++) {
            if ((i + 1) % 3 == 0) {
                nativePositions.add(i);
            }
        }
        // Insertions go in increasing index order, so each insert shifts only the entries after it
        // and every index in nativePositions ends up pointing at its EmptyItem.
        for (int i = 0; i < numOfElements + numOfElements / 2; i++) {
            if (nativePositions.contains(i)) {
                mData.add(i, new EmptyItem());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new ButtonsHolder(mInflater.inflate(R.layout.buttons_card, parent, false));
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, int position) {
        ((UniversalHolder) holder).setData(position);
    }

    public class ViewHolder extends UniversalHolder implements MainActivity.ChangesListener {
        private ScrollView scrollView;
        private ImageView cardImage;
        private MyEditText textView;

        /**
         * Text box of the card's mask as left, top, right and bottom in mask-bitmap pixels,
         * written by both MaskTask and onDimensionsCalculate.
         */
        int[] borders;

        MaskController mMaskController;

        Pair<Integer, String> pair;

        private int myPosition;

        RelativeLayout.LayoutParams params;

        TextWatcher textWatcher;

        private void findViews(View view) {
            scrollView = view.findViewById(R.id.scrollView);
            cardImage = view.findViewById(R.id.cardImage);
            textView = view.findViewById(R.id.textView);
        }

        ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        @Override
        public void setData(int position) {
            // Only the holder bound at the current card becomes MainActivity's listener, so the
            // activity's refresh, keyboard and scroll calls reach that card's field.
            if (position == Constants.CURRENT_CARD) {
                MainActivity.setListener(this);
            }

            myPosition = position;
            Constants.MOVE_TEXT_MANIPULATE = true;
            // An entry that is not a Pair, or an index out of range, throws here; pair is then
            // null and nothing more is done for this bind.
            try {
                pair = (Pair<Integer, String>) mData.get(position);
            } catch (Exception e) {
                pair = null;
            }
            if (pair != null) {
                Glide.with(mActivity)
                        .load(pair.first)
                        .into(cardImage);
                currentPosition = position;
                // While MainActivity.width is 0 the image keeps its current layout and no mask
                // work starts; onDimensionsCalculate does the same work on the calling thread when
                // given sizes.
                if (MainActivity.width > 0) {
                    params = new RelativeLayout.LayoutParams(MainActivity.width, MainActivity.height);
                    cardImage.setLayoutParams(params);
                    // THREAD_POOL_EXECUTOR lets the mask tasks of several holders run at once
                    // rather than one after another on AsyncTask's default serial executor.
                    new MaskTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pair);
                }

            } else {
                Log.i("", "");
            }
        }

        @Override
        public void onDimensionsCalculate(int width, int height) {
            params = new RelativeLayout.LayoutParams(width, height);
            cardImage.setLayoutParams(params);
            // Created once per holder from MainActivity's size and scale, and shared with
            // MaskTask, which creates it the same way if it is still null.
            if (mMaskController == null) {
                mMaskController = new MaskController(mActivity, MainActivity.width, MainActivity.height, MainActivity.scale);
            }
            if (pair == null) {
                return;
            }
            // The mask name comes from the text after "_p" in the card name: "card3_p7" splits to
            // card3 and 7, giving drawable mask_7. A name without "_p" makes temp[1] throw, which
            // is only logged, and part stays 0, so mask_0 is looked up.
            String maskFileName = pair.second;
            String[] temp;
            String delimiter = "_p";
            String part = "0";
            try {
                temp = maskFileName.split(delimiter);
                part = temp[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
            int resId =
                    mActivity.getResources().getIdentifier("mask_" + part, "drawable", mActivity.getPackageName());
            borders = mMaskController.getMaskBorder(resId);
            if (borders == null) {
                Log.i("", "");
            } else {

                setTextOptions(textView);
                // The scaling below divides by the mask bitmap's size, so without a bitmap the
                // field gets its text options but no box and keeps its old layout.
                if (mMaskController.mask == null) {
                    return;
                }
                // Each border is scaled by screen size over mask size, multiplying before the
                // integer division. With a 500 px wide mask, width 1000, left 100 and right 400,
                // the margin is 200 and the width is 800 - 200 = 600; height and top margin follow
                // the same rule.
                params = new RelativeLayout.LayoutParams(
                        borders[2] * MainActivity.width / mMaskController.mask.getWidth() - borders[0] * MainActivity.width / mMaskController.mask.getWidth(),
                        borders[3] * MainActivity.height / mMaskController.mask.getHeight() - borders[1] * MainActivity.height / mMaskController.mask.getHeight());
                params.setMargins(borders[0] * MainActivity.width / mMaskController.mask.getWidth(), borders[1] * MainActivity.height / mMaskController.mask.getHeight(), 0, 0);
                textView.setLayoutParams(params);
                try {
                    // Stores the borders under this holder's card. An index beyond the list throws
                    // IndexOutOfBoundsException, which is only logged.
                    Constants.getInstance().borders.set(myPosition, borders);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // refreshEditor runs last so the field ends with the current shared text and
                // style, overwriting what setTextOptions set.
                scrollToEditTextPosition();
                textView.setVisibility(View.VISIBLE);
                refreshEditor();
            }
        }

        void scrollToEditTextPosition() {
            // Posting runs the calculation later on the UI thread, after the current bind or
            // listener call has returned, rather than inside it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] borders2 = borders;
                        int top = borders2[1];
                        int bottom = borders2[3];
                        // The box's vertical centre in mask pixels, scaled to screen height, with
                        // (top + bottom) / 2 as integer division. With top 200, bottom 300, mask
                        // height 1000 and height 2000 the centre is 250 * 2000 / 1000 = 500.
                        float newCoord = (top + bottom) / 2 * MainActivity.height / mMaskController.mask.getHeight();
                        // Scrolls only when that point lies in the bottom MAX_VISINA_TASTATURE
                        // pixels. This holder's own box is used; a null box or mask throws and is
                        // only logged, with no scroll.
                        if (newCoord > MainActivity.height - Constants.MAX_VISINA_TASTATURE) {
                            // The scroll offset is that centre plus 100 px: with height 2000 and
                            // MAX_VISINA_TASTATURE 800, a centre of 1500 passes 1200 and scrolls
                            // to 1600.
                            scrollView.scrollTo(0, (int) newCoord + 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void openKeyboard(Context context) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
            scrollToEditTextPosition();
        }

        /**
         * Pushes every shared style value from Constants onto the field; a null CURRENT_TYPEFACE
         * leaves the current typeface in place.
         */
        @Override
        public void refreshEditor() {
            if (Constants.CURRENT_TYPEFACE != null) {
                textView.setTypeface(Constants.CURRENT_TYPEFACE);
            }
            textView.setTextSize(Constants.CURRENT_TEXT_SIZE);
            textView.setTextColor(Constants.CURRENT_TEXT_COLOR);
            textView.setStroke(Constants.CURRENT_STROKE_WIDTH, Constants.CURRENT_STROKE_COLOR);
            textView.setText(Constants.CURRENT_TEXT);
            textView.setTextAlignment(Constants.CURRENT_ALIGN);
            textView.setSelection(textView.getText().length());
            // parseColor throws IllegalArgumentException when the hintTextColor string is not a
            // colour format it accepts.
            textView.setHintTextColor(Color.parseColor(mActivity.getString(R.string.hintTextColor)));
            textView.setHint(Html.fromHtml("<small><small><small>" + mActivity.getString(R.string.TextHint) + "</small></small></small>"));
            textView.invalidate();
            if (scrollView != null) {
                scrollView.invalidate();
            }
        }

        @Override
        public void scrollTo() {
            try {
                scrollToEditTextPosition();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setTextOptions(EditText editText) {
            editText.setText(Constants.CURRENT_TEXT);
            editText.setTextSize(Constants.CURRENT_TEXT_SIZE);
            editText.setTextColor(Constants.CURRENT_TEXT_COLOR);
            editText.setGravity(Gravity.CENTER);
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        CLICK_ON_EDIT_TEXT = true;
                    }
                }
            });
            // The watcher of an earlier call is replaced, so rebinding adds none.
            editText.removeTextChangedListener(textWatcher);
            editText.addTextChangedListener(textWatcher = new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Text is copied back only while the field has focus, so setText calls from
                    // refreshEditor or setTextOptions on an unfocused field do not rewrite
                    // CURRENT_TEXT.
                    if (editText.hasFocus()) {
                        Constants.CURRENT_TEXT = s.toString();
                    }
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) mActivity).changeVisibilityToCursors(View.INVISIBLE);
                    ((MainActivity) mActivity).tapFirstTextButton();

                    if (!MainActivity.KEYBOARD_UP) {
                        CLICK_ON_EDIT_TEXT = true;
                    }
                }
            });
        }

        /**
         * Does the name parsing and the getMaskBorder call off the UI thread, writing the holder's
         * borders and mMaskController. publishProgress then sizes the field on the UI thread, and
         * onPostExecute scrolls, shows and refreshes it. Unlike onDimensionsCalculate, it does not
         * store the box in Constants.borders.
         */
        public class MaskTask extends AsyncTask<Pair<Integer, String>, Integer, Boolean> {
            int maskResId;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            /**
             * Any failure in parsing or border lookup is only logged; the task still publishes and
             * returns true, so the field is still shown afterwards at whatever size it had.
             */
            @Override
            protected Boolean doInBackground(Pair<Integer, String>... pairs) {
                if (mMaskController == null) {
                    mMaskController = new MaskController(mActivity, MainActivity.width, MainActivity.height, MainActivity.scale);
                }
                Pair<Integer, String> card = pairs[0];
                try {
                    String maskFileName = card.second;
                    String[] temp;
                    String delimiter = "_p";
                    temp = maskFileName.split(delimiter);
                    String part = temp[1];
                    maskResId = mActivity.getResources().getIdentifier("mask_" + part, "drawable", mActivity.getPackageName());
                    borders = mMaskController.getMaskBorder(maskResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publishProgress(50);
                return true;
            }

            /**
             * Runs on the UI thread; a null borders or mask makes the scaling throw, which is
             * logged, leaving the field's layout as it was.
             */
            @Override
            protected void onProgressUpdate(Integer... values) {
                try {
                    setTextOptions(textView);
                    params = new RelativeLayout.LayoutParams(
                            borders[2] * MainActivity.width / mMaskController.mask.getWidth() - borders[0] * MainActivity.width / mMaskController.mask.getWidth(),
                            borders[3] * MainActivity.height / mMaskController.mask.getHeight() - borders[1] * MainActivity.height / mMaskController.mask.getHeight());
                    params.setMargins(borders[0] * MainActivity.width / mMaskController.mask.getWidth(), borders[1] * MainActivity.height / mMaskController.mask.getHeight(), 0, 0);
                    textView.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                scrollToEditTextPosition();
                textView.setVisibility(View.VISIBLE);
                refreshEditor();
            }

            @Override
            protected void onCancelled() {
            }
        }
    }

    /**
     * The three buttons share one click handler that dispatches on view id, and take their
     * colours, corner radius and stroke from resources.
     */
    public class ButtonsHolder extends UniversalHolder implements View.OnClickListener {

        private TextView txtMoreApps, txtRate, txtShare;
        private LinearLayout llButtonsItemRoot;

        ButtonsHolder(View itemView) {
            super(itemView);
            txtMoreApps = itemView.findViewById(R.id.txtMoreApps);
            txtRate = itemView.findViewById(R.id.txtRate);
            txtShare = itemView.findViewById(R.id.txtShare);
            llButtonsItemRoot = itemView.findViewById(R.id.llButtonsItemRoot);

            txtShare.setBackground(getRadiusActionButtonShape());
            txtRate.setBackground(getRadiusActionButtonShape());
            txtMoreApps.setBackground(getRadiusActionButtonShape());

            txtShare.setTextColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaTextColor));
            txtRate.setTextColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaTextColor));
            txtMoreApps.setTextColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaTextColor));

            llButtonsItemRoot.setBackgroundColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeBgdColor));

            txtMoreApps.setOnClickListener(this);
            txtRate.setOnClickListener(this);
            txtShare.setOnClickListener(this);
        }

        /**
         * Builds a new drawable on each call, so every button gets its own instance. A resource
         * string equal to YES, in any case, adds 5 dp rounded corners (eight values, an x and y
         * radius per corner) or a 3 dp stroke.
         */
        GradientDrawable getRadiusActionButtonShape() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (mActivity.getResources().getString(R.string.nativeScrollerHomeCtaRadius).equalsIgnoreCase("YES")) {
                float radius = ImageHelper.convertDpToPixel(5f);
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            }
            drawable.setColor(mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaBgdColor));
            if (mActivity.getResources().getString(R.string.nativeScrollerHomeCtaStroke).equalsIgnoreCase("YES")) {
                drawable.setStroke((int) ImageHelper.convertDpToPixel(3f), mActivity.getResources().getColor(R.color.nativeScrollerHomeCtaStrokeColor));
            }
            return drawable;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.txtRate:
                    rateApp(mActivity);
                    break;
                case R.id.txtMoreApps:
                    moreApps(mActivity);
                    break;
                case R.id.txtShare:
                    // The shared text is the store listing address built from this app's package
                    // name.
                    ShareManager.getInstance().initShareManager(mActivity,
                            null,
                            "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(),
                            "",
                            "");
                    ShareManager.getInstance().shareViaSocialNetworks();
                    break;
            }
        }

        /**
         * Tries the store app's market scheme first. When no app handles it,
         * ActivityNotFoundException leads to the web address, and if that start fails too a toast
         * reports the rating error; other exceptions from the first start are not caught here.
         */
        private void rateApp(Activity mActivity) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                } catch (Exception exception) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Same two-step fallback, reusing one intent with its data swapped; here the first catch
         * takes any exception, not only ActivityNotFoundException.
         */
        private void moreApps(Activity mActivity) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:" + mActivity.getString(R.string.moreApps)));
            try {
                mActivity.startActivity(intent);
            } catch (Exception anfe) {
                try {
                    intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + mActivity.getString(R.string.moreApps)));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.gp_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shared by all holders; this adapter only ever sets it to true, on focus gain or on a click
     * while the keyboard is down.
     */
    public static boolean CLICK_ON_EDIT_TEXT = false;

    /**
     * Common base so bind can call setData on either holder type; the default does nothing, and
     * ButtonsHolder keeps it.
     */
    public class UniversalHolder extends RecyclerView.ViewHolder {

        UniversalHolder(View itemView) {
            super(itemView);
        }

        public void setData(int position) {
        }
    }
}
