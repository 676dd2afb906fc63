package com.lorreZa;

import android.graphics.Rect;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The window's visible frame, less the soft keyboard's height while it is open, as a device
 * reports it.
 */
@Implements(ViewGroup.class)
public class KeyboardShadowViewGroup extends ShadowViewGroup {
    static int keyboardHeight;

    @Implementation
    @Override
    protected void getWindowVisibleDisplayFrame(Rect outRect) {
        super.getWindowVisibleDisplayFrame(outRect);
        outRect.bottom -= keyboardHeight;
    }
}
