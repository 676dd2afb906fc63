package com.lorreZa.helpers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Reads a card's mask: its solid (non-transparent) shape marks where the text goes.
 */
public class MaskController {
    private Activity activity;

    /**
     * The mask last loaded by getMaskBorder; the borders are in its pixels.
     */
    public Bitmap mask;

    /**
     * width, height and scale are the card's; the borders stay in mask pixels, for the caller to
     * scale.
     */
    public MaskController(Activity activity, int width, int height, float scale) {
        this.activity = activity;
    }

    /**
     * Loads the mask and returns the box of its solid shape as {left, top, right, bottom}, right
     * and bottom exclusive. Null when the mask can't be loaded or has no solid pixel.
     */
    public int[] getMaskBorder(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        try {
            mask = BitmapFactory.decodeResource(activity.getResources(), resId, options);
        } catch (Exception e) {
            mask = null;
        }
        if (mask == null) {
            return null;
        }
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        return new int[]{left, top, right + 1, bottom + 1};
    }
}
