// Replacement for the RecyclerViewPager library (not served by any registry here): a RecyclerView
// that snaps to whole pages and reports the page that it settles on.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> mPageChangedListeners = new ArrayList<>();
    private SnapHelper mSnapHelper;
    private int mPosition;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSinglePageFling(false);
    }

    /**
     * With true a fling moves at most one page; otherwise it may pass several before it snaps.
     */
    public void setSinglePageFling(boolean singlePageFling) {
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(null);
        }
        mSnapHelper = singlePageFling ? new PagerSnapHelper() : new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mPageChangedListeners.add(listener);
    }

    /**
     * The adapter position of the page that the snapping puts in place.
     */
    public int getCurrentPosition() {
        View page = getLayoutManager() == null ? null : mSnapHelper.findSnapView(getLayoutManager());
        return page == null ? mPosition : getChildAdapterPosition(page);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int newPosition = getCurrentPosition();
            if (newPosition != mPosition && newPosition != NO_POSITION) {
                int oldPosition = mPosition;
                mPosition = newPosition;
                for (OnPageChangedListener listener : mPageChangedListeners) {
                    listener.OnPageChanged(oldPosition, newPosition);
                }
            }
        }
    }
}
