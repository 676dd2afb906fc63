package com.lorreZa.customComponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The card's text editor. It draws its text with an outline under the fill colour.
 */
public class MyEditText extends EditText {
    private float strokeWidth;
    private int strokeColor;
    private boolean drawingStroke;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width in pixels; 0 draws no outline.
     */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            // The outline is the text drawn once more beneath, stroked in the outline colour.
            // Changing the colours here must not ask for another draw.
            drawingStroke = true;
            ColorStateList fillColors = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(fillColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
