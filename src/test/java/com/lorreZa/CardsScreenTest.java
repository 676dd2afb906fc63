package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorreZa.helpers.Constants;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsScreenTest {

    @Test
    public void startsOnTheFirstCardWithTheEditorInsideTheMask() {
        MainActivity activity = CardsApp.start().get();
        RecyclerViewPager list = activity.findViewById(R.id.list);
        assertEquals(0, list.getCurrentPosition());
        assertEquals(4, Constants.getInstance().names.size());
        View page = list.getLayoutManager().findViewByPosition(0);
        View editor = page.findViewById(R.id.textView);
        System.out.println("list " + list.getWidth() + "x" + list.getHeight() + " editor " + editor.getLeft() + "," + editor.getTop() + " " + editor.getWidth() + "x" + editor.getHeight());
        System.out.println("vis " + editor.getVisibility() + " drawable " + ((android.widget.ImageView) page.findViewById(R.id.cardImage)).getDrawable());
        assertTrue(CardsApp.cardShown(list));
    }
}
