/*
 * Pairs a font name with a Typeface. "normal", "bold" and "italic" give the default family in that
 * style. Any other name is loaded from assets/fonts/, and if loading throws, the normal default is
 * used instead.
 */
package com.lorreZa.models;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A row of the font list: "normal", "bold", "italic" or a font file under assets/fonts/.
 */
public class FontItem {
    public String font;
    public Typeface typeface;

    public FontItem(int index, String font, Context context) {
        this.font = font;
        // The comparisons are case-sensitive, so "Bold" would be looked up as a file under
        // assets/fonts/.
        if (font.equals("normal")) {
            typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
        } else if (font.equals("bold")) {
            typeface = Typeface.create((Typeface) null, Typeface.BOLD);
        } else if (font.equals("italic")) {
            typeface = Typeface.create((Typeface) null, Typeface.ITALIC);
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
            } catch (Exception e) {
                typeface = Typeface.create((Typeface) null, Typeface.NORMAL);
            }
        }
    }
}
