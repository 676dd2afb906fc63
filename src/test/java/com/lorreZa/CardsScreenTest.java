/*
 * Drives MainActivity under Robolectric and checks the card pager: which page it starts on, where
 * each card's text editor sits inside its mask's solid shape, how the arrows and a swipe move it
 * one page at a time, that text typed on one card follows to the next, how MaskController measures
 * a mask, and how a missing mask is reported. Each test gets a freshly started activity from
 * start(), and reads shared static state in Constants and MainActivity as well as the views.
 */
package com.lorreZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorreZa.adapters.AdapterWithNativeAndShare;
import com.lorreZa.helpers.Constants;
import com.lorreZa.helpers.MaskController;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CardsScreenTest {
    private MainActivity activity;
    private RecyclerViewPager list;

    @Before
    public void start() {
        activity = CardsApp.start().get();
        list = activity.findViewById(R.id.list);
    }

    /**
     * Clicks the view with that id, then runs CardsApp.idle(1000) so a page scroll started by the
     * click can settle before the test reads getCurrentPosition, which reports the snapped page.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        CardsApp.idle(1000);
    }

    @Test
    public void startsOnTheFirstCardWithTheEditorInsideTheMask() {
        assertEquals(4, Constants.getInstance().names.size());
        assertEquals(0, list.getCurrentPosition());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.left).getVisibility());
        // The card (360x640) fitted to the 822x1782 root is 821x1461; mask_1 (90x160) has its
        // shape at x 9-80 and y 16-63.
        assertEquals(821, list.getWidth());
        assertEquals(1461, list.getHeight());
        View editor = CardsApp.page(list, 0).findViewById(R.id.textView);
        // Each edge is the mask pixel scaled by card size over mask size, with integer division:
        // left 9*821/90 = 82, top 16*1461/160 = 146.
        assertEquals(9 * 821 / 90, editor.getLeft());
        assertEquals(16 * 1461 / 160, editor.getTop());
        // Width and height run to one past the shape's last pixel, 81 and 64: 81*821/90 = 738 less
        // 82 gives 656, and 64*1461/160 = 584 less 146 gives 438.
        assertEquals(81 * 821 / 90 - 9 * 821 / 90, editor.getWidth());
        assertEquals(64 * 1461 / 160 - 16 * 1461 / 160, editor.getHeight());
        // card2_p2 has its text box in mask_2's shape, at y 96-143.
        tap(R.id.right);
        // On the second page the top is 96*1461/160 = 876.
        assertEquals(96 * 1461 / 160, CardsApp.page(list, 1).findViewById(R.id.textView).getTop());
    }

    @Test
    public void arrowsPageOneAtATimeAndShareHidesOnTheButtonsRow() {
        tap(R.id.right);
        assertEquals(1, list.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
        tap(R.id.right);
        assertEquals(2, list.getCurrentPosition());
        // Position 2 holds an EmptyItem rather than a card, and the share button is hidden while
        // it is shown.
        assertTrue(activity.cardsAdapter.getData().get(2) instanceof AdapterWithNativeAndShare.EmptyItem);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.share).getVisibility());
        // Three more taps from position 2 reach 5, the last page, where the right arrow hides as
        // the left one does on page 0.
        tap(R.id.right);
        tap(R.id.right);
        tap(R.id.right);
        assertEquals(5, list.getCurrentPosition());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right).getVisibility());
        tap(R.id.left);
        assertEquals(4, list.getCurrentPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
    }

    private void swipeLeft() {
        // One drag from x 700 to x 100 at y 700: ten moves of 60 px, 10 ms apart, then the release
        // at 110 ms, about 6 px per ms; the idle afterwards lets the snap finish.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 700, 700, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 700 - 60 * i, 700, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 100, 700, 0));
        CardsApp.idle(1000);
    }

    @Test
    public void aSwipeMovesOnePageButNotWhileTheKeyboardIsUp() {
        // The test treats a keyboard height of 800 as the keyboard up and 0 as down; with it up
        // the drag must leave the pager on page 0.
        CardsApp.keyboard(activity, 800);
        swipeLeft();
        assertEquals(0, list.getCurrentPosition());
        CardsApp.keyboard(activity, 0);
        swipeLeft();
        assertEquals(1, list.getCurrentPosition());
        // Constants.CURRENT_CARD is expected to follow the page the swipe settled on.
        assertEquals(1, Constants.CURRENT_CARD);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.left).getVisibility());
    }

    @Test
    public void textTypedOnTheFirstCardShowsOnTheNextCard() {
        EditText editor = CardsApp.page(list, 0).findViewById(R.id.textView);
        // Tapping the editor opens the soft keyboard and hides the right arrow until the keyboard
        // goes down again.
        editor.performClick();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right).getVisibility());
        CardsApp.keyboard(activity, 800);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textManipulateLayout).getVisibility());

        // The text is set on the focused editor; the test expects it copied into
        // Constants.CURRENT_TEXT at once and shown in the second card's editor after paging.
        editor.requestFocus();
        editor.setText("Happy birthday");
        assertEquals("Happy birthday", Constants.CURRENT_TEXT);
        CardsApp.keyboard(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
        tap(R.id.right);
        assertEquals("Happy birthday", ((TextView) CardsApp.page(list, 1).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void maskBorderIsTheBoxOfTheSolidShapeAndNullWithoutAMask() {
        // The border comes back as left, top, right and bottom in the drawable's own pixels, with
        // right and bottom one past the shape: mask_2's rows 96-143 give 96 and 144. card1_p1
        // gives its whole 360x640 bounds, and a resource id of 0 gives null.
        MaskController masks = new MaskController(activity, MainActivity.width, MainActivity.height, MainActivity.scale);
        assertArrayEquals(new int[]{9, 96, 81, 144}, masks.getMaskBorder(R.drawable.mask_2));
        assertArrayEquals(new int[]{0, 0, 360, 640}, masks.getMaskBorder(R.drawable.card1_p1));
        assertNull(masks.getMaskBorder(0));
    }

    @Test
    public void aDrawableWithoutItsMaskIsLeftOutAndNamedInTheAlert() {
        // notification_bg_low_pressed (from the support library) would need mask_ressed.
        activity.listRaw("notification_bg_low_p");
        assertTrue(Constants.getInstance().names.isEmpty());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Nedostaje mask_ressed\n", shadowOf(alert).getMessage().toString());
        // Listing drawables whose masks all exist refills the four names and raises no second
        // alert, so the latest dialog is still the first one.
        activity.listRaw("card");
        assertEquals(4, Constants.getInstance().names.size());
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
    }
}
