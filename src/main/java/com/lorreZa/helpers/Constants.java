/*
 * Holds shared state as static fields, plus one lazily created instance whose lists (names,
 * resources, borders, fonts) other code fills. getNameByPrefix scans names and pairs the first
 * match with the resource at the same index, so names and resources must stay aligned by index.
 */
package com.lorreZa.helpers;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.Pair;

import com.cms.models.ads.CMSAd;
import com.lorreZa.models.Font;

import java.util.ArrayList;

public class Constants {

    public static Bitmap IMAGE_FOR_SHARE;
    public static int CURRENT_CARD;
    public static int CURRENT_STROKE_COLOR;
    public static int CURRENT_TEXT_COLOR;
    public static int CURRENT_TEXT_SIZE;
    public static Typeface CURRENT_TYPEFACE;
    public static float CURRENT_STROKE_WIDTH;
    public static String CURRENT_FONT;
    public static String CURRENT_TEXT = "";
    public static int MAX_TEXT_SIZE;
    public static int MIN_TEXT_SIZE;
    public static int CURRENT_FONT_POSITION;
    public ArrayList<String> names = new ArrayList<String>();
    public static int CURRENT_ALIGN;
    public static int CURRENT_KEYBOARD_TOP;

    public static boolean MOVE_TEXT_MANIPULATE = true;
    public ArrayList<Integer> resources = new ArrayList<Integer>();
    public static String defaultFontColor;
    private static Constants ourInstance;

    public static int MAX_VISINA_TASTATURE;
    public static int FONT_DIMENSION = 30;

    public static int COLOR = 1;
    public static String fontSelectionSelectedColor;
    public static String fontSelectionNotSelectedColor;
    public ArrayList<int[]> borders = new ArrayList<>();
    public ArrayList<Font> fonts = new ArrayList<Font>();
    public CMSAd nativeAd;

    private Constants(){

    }


    public static Constants getInstance() {
        if (ourInstance == null)
            ourInstance = new Constants();

        return ourInstance;
    }

    public Pair<Integer, String> getNameByPrefix(String prefix){
        // On the first lookup, borders gets one zeroed four-int entry per name, making it
        // index-aligned with names; it is never refilled once non-empty.
        if(borders.size() ==0){
            for(int i = 0; i<names.size();i++)
                borders.add(new int[]{0, 0, 0, 0});
        }
        for (int i = 0; i < names.size();i++){
            // Matches by substring anywhere, not only at the start, and the first hit in list
            // order wins; for example, prefix "ab" matches "xabc".
            if(names.get(i).contains(prefix)){
                return new Pair<Integer, String>(resources.get(i), names.get(i));
            }
        }
        // Returned when no name contains the prefix, and also when names is empty.
        return null;
    }

}
