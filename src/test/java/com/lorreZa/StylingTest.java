/*
 * Checks the text styling toolbar on a card's editor: the font list and size slider, the colour
 * grid at the current opacity, the outline's colour, opacity and width as drawn, the alignment
 * list, that settings come back after the activity is destroyed and started again, and that the
 * second card's low text box is moved above the toolbar. openPanel drives the editor and keyboard
 * into a panel; tapColour and colour work on the colour grid; draw records which paint each text
 * draw uses. Expected values are read from static fields in Constants and MainActivity, which the
 * activity writes as the controls change.
 */
package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreZa.customComponents.CustomGridInfo;
import com.lorreZa.customComponents.MyEditText;
import com.lorreZa.helpers.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StylingTest {
    /**
     * Kept so settingsComeBackAfterAPauseAndANewStart can take the first activity through pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MyEditText editor;

    @Before
    public void start() {
        controller = CardsApp.start();
        activity = controller.get();
        editor = CardsApp.page(activity.findViewById(R.id.list), 0).findViewById(R.id.textView);
    }

    /**
     * Taps the card's editor, types the text, then taps a toolbar button: the keyboard closes and
     * the button's panel takes its place.
     */
    private void openPanel(String text, int button) {
        // The steps follow a user: the editor tap, the keyboard coming up, typing into the focused
        // editor, the panel button, then the keyboard going down; the asserts check that the
        // toolbar and the panel area are visible afterwards.
        editor.performClick();
        CardsApp.keyboard(activity, 800);
        editor.requestFocus();
        editor.setText(text);
        activity.findViewById(button).performClick();
        CardsApp.keyboard(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textManipulateLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textLayout).getVisibility());
    }

    private void tapColour(int index) {
        GridView grid = activity.findViewById(R.id.gridTextColor);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridContainer).getVisibility());
        // getView with no view to reuse builds a fresh cell outside the grid, so the click works
        // only through the cell's own listener; the colour panel must already be open.
        grid.getAdapter().getView(index, null, grid).performClick();
    }

    private int colour(int index) {
        // The colour of the grid item at that index, used to build the expected ARGB values.
        return ((CustomGridInfo) ((GridView) activity.findViewById(R.id.gridTextColor)).getAdapter().getItem(index)).color;
    }

    /**
     * card2_p2's text box lies low on the card, where the colour panel and the toolbar come up.
     */
    @Test
    public void theSecondCardsTextBoxScrollsAboveTheToolbar() {
        activity.findViewById(R.id.right).performClick();
        CardsApp.idle(1000);
        // The editor field now points at the second card's editor for the rest of this test.
        editor = CardsApp.page(activity.findViewById(R.id.list), 1).findViewById(R.id.textView);
        editor.performClick();
        CardsApp.keyboard(activity, 800);
        activity.findViewById(R.id.textOption3).performClick();
        CardsApp.keyboard(activity, 0);
        int[] box = new int[2];
        int[] toolbar = new int[2];
        editor.getLocationInWindow(box);
        activity.findViewById(R.id.textManipulateLayout).getLocationInWindow(toolbar);
        // In window coordinates the box's bottom edge must lie above the toolbar's top; the
        // message gives both numbers when it fails.
        assertTrue(box[1] + editor.getHeight() + " " + toolbar[1], box[1] + editor.getHeight() < toolbar[1]);

        // The font panel after the colour panel leaves the box where it was.
        activity.findViewById(R.id.textOption2).performClick();
        CardsApp.idle(100);
        editor.getLocationInWindow(box);
        assertTrue(box[1] + editor.getHeight() + " " + toolbar[1], box[1] + editor.getHeight() < toolbar[1]);
    }

    @Test
    public void fontListPreviewsTheTextAndATapAppliesTheFontAndTheSliderTheSize() {
        openPanel("Happy\nbirthday", R.id.textOption2);
        ListView fonts = activity.findViewById(R.id.fontListView);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        // Three styles and two font files, in this order; each row is tagged with its name and
        // previews only the first line of the two-line text.
        String[] names = {"normal", "bold", "italic", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
        assertEquals(names.length, fonts.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            TextView row = fonts.getAdapter().getView(i, null, fonts).findViewById(R.id.fontTextView);
            assertEquals(names[i], row.getTag());
            assertEquals("Happy", row.getText().toString());
        }
        // Row 3 is DejaVuSerif.ttf; the loaded typeface is stored and set on the editor as the
        // same object.
        fonts.performItemClick(fonts.getChildAt(3), 3, 3);
        assertEquals("DejaVuSerif.ttf", Constants.CURRENT_FONT);
        assertNotNull(Constants.CURRENT_TYPEFACE);
        assertSame(Constants.CURRENT_TYPEFACE, editor.getTypeface());

        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(40);
        assertEquals(40, Constants.CURRENT_TEXT_SIZE);
        // The size slider shares opacitySeekBar; progress 40 means 40 sp, so the editor's pixel
        // size is 40 times scaledDensity.
        assertEquals(40 * activity.getResources().getDisplayMetrics().scaledDensity, editor.getTextSize(), 0.01);
    }

    /**
     * The outline panel leaves the shared slider at 255 steps; a text size above that stays.
     */
    @Test
    public void aTextSizeAboveTheOutlineSlidersMaximumIsKept() {
        openPanel("Hi", R.id.textOption2);
        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(300);
        // Switching to the outline panel and back must not clip the stored size of 300 to that
        // slider's 255.
        activity.findViewById(R.id.textOption4).performClick();
        activity.findViewById(R.id.textOption2).performClick();
        assertEquals(300, Constants.CURRENT_TEXT_SIZE);
        assertEquals(255, MainActivity.CURRENT_OUTLINE_OPACITY);
    }

    @Test
    public void aColourTapColoursTheTextAtTheCurrentOpacity() {
        // The opacity is set before the panel opens, so the tapped colour keeps its red, green and
        // blue and takes alpha 128.
        MainActivity.CURRENT_OPACITY = 128;
        openPanel("Hi", R.id.textOption3);
        assertEquals(222, ((GridView) activity.findViewById(R.id.gridTextColor)).getAdapter().getCount());
        tapColour(40);
        int expected = Color.argb(128, Color.red(colour(40)), Color.green(colour(40)), Color.blue(colour(40)));
        assertEquals(expected, editor.getCurrentTextColor());
    }

    @Test
    public void outlineColourOpacityAndWidthAreDrawnUnderTheText() {
        openPanel("Hi", R.id.textOption4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.outlineSlider).getVisibility());
        // In the outline panel the colour grid and opacitySeekBar set the outline colour, 100
        // giving its alpha; the outline slider is read in hundredths, so 250 gives a width of 2.5,
        // as 700 gives 7 in the settings test.
        tapColour(10);
        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.outlineSeekBar)).setProgress(250);
        int outline = Color.argb(100, Color.red(colour(10)), Color.green(colour(10)), Color.blue(colour(10)));
        assertEquals(outline, Constants.CURRENT_STROKE_COLOR);
        assertEquals(2.5f, Constants.CURRENT_STROKE_WIDTH, 0f);

        List<String> drawn = draw(editor);
        // The first text draw is the outline pass, with stroke style, outline colour and width;
        // the last is the fill with the text colour, its width cut off after the last space.
        assertEquals("STROKE " + outline + " 2.5", drawn.get(0));
        assertEquals("FILL " + editor.getCurrentTextColor(), drawn.get(drawn.size() - 1).substring(0, drawn.get(drawn.size() - 1).lastIndexOf(' ')));

        ((SeekBar) activity.findViewById(R.id.outlineSeekBar)).setProgress(0);
        for (String text : draw(editor)) {
            assertTrue(text, text.startsWith("FILL"));
        }
    }

    @Test
    public void alignmentListAlignsTheText() {
        openPanel("Hi", R.id.textOption5);
        ListView aligns = activity.findViewById(R.id.alignListView);
        assertEquals(View.VISIBLE, aligns.getVisibility());
        String[] labels = {"LEFT", "CENTER", "RIGHT"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) aligns.getChildAt(i).findViewById(R.id.alignText)).getText());
            aligns.performItemClick(aligns.getChildAt(i), i, i);
            // The idle lets the new alignment be laid out before the layout is read.
            CardsApp.idle(100);
            // The room left of the text's line and right of it.
            Layout layout = editor.getLayout();
            float left = layout.getLineLeft(0);
            float right = layout.getWidth() - layout.getLineRight(0);
            // LEFT expects no room on the left and some on the right, CENTER equal room within 1
            // px, RIGHT no room on the right.
            assertTrue(labels[i] + " " + left + " " + right, i == 0 ? left == 0 && right > 0
                    : i == 1 ? Math.abs(left - right) <= 1 && left > 0 : right == 0 && left > 0);
        }
    }

    @Test
    public void settingsComeBackAfterAPauseAndANewStart() {
        openPanel("Hi", R.id.textOption4);
        // Outline colour 20 at opacity 60 and width 700, that is 7, then text colour 30, and a
        // text opacity of 200 written straight into the static field.
        tapColour(20);
        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(60);
        ((SeekBar) activity.findViewById(R.id.outlineSeekBar)).setProgress(700);
        activity.findViewById(R.id.textOption3).performClick();
        tapColour(30);
        MainActivity.CURRENT_OPACITY = 200;
        // The values are taken before the activity is destroyed and compared after a second
        // CardsApp.start.
        int textColour = Constants.CURRENT_TEXT_COLOR;
        int outlineColour = Constants.CURRENT_STROKE_COLOR;
        controller.pause().stop().destroy();

        CardsApp.start();
        assertEquals(textColour, Constants.CURRENT_TEXT_COLOR);
        assertEquals(200, MainActivity.CURRENT_OPACITY);
        assertEquals(outlineColour, Constants.CURRENT_STROKE_COLOR);
        assertEquals(60, MainActivity.CURRENT_OUTLINE_OPACITY);
        assertEquals(7f, Constants.CURRENT_STROKE_WIDTH, 0f);
    }

    /**
     * Draws the editor and lists each text draw as the style, colour and width of the paint that
     * the editor draws with.
     */
    private static List<String> draw(final TextView view) {
        // The Canvas subclass overrides each text draw so nothing is painted; each call adds one
        // entry, in order.
        final List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            private void record(Paint ignored) {
                // The view's own paint is read at the moment of each call instead of the paint
                // argument, so each entry shows the style, colour and width the editor has set for
                // that pass.
                Paint paint = view.getPaint();
                drawn.add(paint.getStyle() + " " + paint.getColor() + " " + paint.getStrokeWidth());
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
                record(paint);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                record(paint);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                record(paint);
            }

            @Override
            public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
                record(paint);
            }

            @Override
            public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
                record(paint);
            }
        };
        // Drawing the whole view runs the editor's own drawing, so the outline pass, when there is
        // one, is recorded before the fill.
        view.draw(canvas);
        return drawn;
    }
}
