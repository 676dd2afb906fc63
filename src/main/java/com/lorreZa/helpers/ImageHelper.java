/*
 * Converts dp to pixels with the system display density: for example, 20 dp at density 2.0 gives
 * 40.0.
 */
package com.lorreZa.helpers;

import android.content.res.Resources;

public class ImageHelper {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
