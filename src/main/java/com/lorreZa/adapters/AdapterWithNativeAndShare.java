/*
 * RecyclerView adapter base over a list of mixed objects. getItemViewType chooses the view type
 * from each entry's class. onCreateViewHolder builds an empty frame for NativeAdItem entries and
 * hands EmptyItem and all other entries to the subclass's two factory methods. onBindViewHolder
 * passes every holder except native ones to the subclass's bind. The list is kept by reference, so
 * changes made through getData appear once the adapter is notified.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Pages of three kinds: the subclass's own items, EmptyItem rows (made by createEmptyViewHolder)
 * and NativeAdItem rows, which hold the CMS's native ad for cms_native.
 */
public abstract class AdapterWithNativeAndShare extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_NATIVE = 2;

    protected Activity mActivity;
    protected ArrayList<Object> mData;

    public AdapterWithNativeAndShare(Activity activity, ArrayList<Object> data, NativeAdSettings nativeAdSettings, boolean initNative) {
        mActivity = activity;
        mData = data;
    }

    public ArrayList<Object> getData() {
        return mData;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder createEmptyViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType);

    public abstract void bind(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // NativeAdItem is tested first, and anything of neither marker class is an ordinary item.
        // For example, [card, NativeAdItem, EmptyItem] gives types 0, 2, 1.
        Object item = mData.get(position);
        if (item instanceof NativeAdItem) {
            return TYPE_NATIVE;
        }
        return item instanceof EmptyItem ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        switch (viewType) {
            case TYPE_NATIVE:
                // The CMS has no native ad to put here, so the slot stays empty.
                FrameLayout slot = new FrameLayout(mActivity);
                // The frame becomes an item view directly, so it needs RecyclerView.LayoutParams.
                // Filling the parent both ways makes the slot take the whole page.
                slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new NativeAdHolder(slot);
            case TYPE_EMPTY:
                // The subclass receives the viewType as well, so one factory can still tell which
                // case it serves.
                return createEmptyViewHolder(inflater, parent, viewType);
            default:
                return createViewHolder(inflater, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Native holders have nothing to bind. The subclass gets the adapter position and reads
        // mData itself.
        if (!(holder instanceof NativeAdHolder)) {
            bind(holder, position);
        }
    }

    static class NativeAdHolder extends RecyclerView.ViewHolder {
        NativeAdHolder(View itemView) {
            super(itemView);
        }
    }

    public static class NativeAdSettings {
    }

    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }
}
