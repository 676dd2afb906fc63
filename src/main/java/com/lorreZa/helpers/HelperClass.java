/*
 * Builds a palette and wraps each color as a CustomGridInfo of type Constants.COLOR.
 * generateColors first makes 6 grays from white to black. Then, for each of 36 hues in 10-degree
 * steps, it makes 4 tints at full value with saturation 0.25 to 1, and 2 shades at full saturation
 * with value 0.75 and 0.5. That gives 6 + 36 × 6 = 222 colors.
 */
package com.lorreZa.helpers;

import android.graphics.Color;
import android.util.Log;

import com.lorreZa.customComponents.CustomGridInfo;

import java.util.ArrayList;

/**
 * Class that handles operations where colors are involved.
 *
 */
public class HelperClass {


    ArrayList<Integer> colors;
    ArrayList<CustomGridInfo> gridList = new ArrayList<>();


    public ArrayList<CustomGridInfo> generateArrayOfColors() {
        // Appends to the gridList field, so each call adds another full palette to the list that
        // earlier calls returned.
        ArrayList<CustomGridInfo> list = gridList;
        ArrayList<Integer> gradients = generateColors();
        for (final int color : gradients) {
            CustomGridInfo info = new CustomGridInfo();
            info.color = color;
            info.hasColor = true;
            info.type = Constants.COLOR;
            list.add(info);
        }
        return list;
    }

    public ArrayList<Integer> generateColors(){

        // colors is replaced on every call, so it only holds the latest palette.
        colors = new ArrayList<Integer>();
        double saturation = 1.0 / 4;
        double hue = 360.0 / 36;

        float[] hsvColor = new float[3];

        for (int i = 0; i < 6; i++) {
            hsvColor[0] = 0F;// angle
            hsvColor[1] = 0F; //sat
            // i = 0 gives value 1 (white) and i = 5 gives value 0 (black).
            hsvColor[2] = (float) ((5.0 - i) / 5.0); //power
            colors.add(Color.HSVToColor(hsvColor));
        }
        for (double i = 0; i < 360; i += hue) {
            for (double j = saturation; j <= 1; j += saturation) {
                hsvColor[0] = (float) i;
                hsvColor[1] = (float) j;
                hsvColor[2] = 1;
                colors.add(Color.HSVToColor(hsvColor));
                if(colors.size()==42){
                    Log.e("","");
                }
            }
            // Stops at value 0.5, so only 0.75 and 0.5 are added, because the full-value color was
            // already added by the tint loop.
            for (double j = 1.0 - saturation; j >= saturation * 2.0; j -= saturation) {

                hsvColor[0] = (float)i;
                hsvColor[1] = 1;
                hsvColor[2] = (float) j;
                colors.add(Color.HSVToColor(hsvColor));
                if(colors.size()==42){
                    Log.e("","");
                }
            }

        }
        return colors;
    }


}
