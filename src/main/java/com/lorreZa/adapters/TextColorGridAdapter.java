/*
 * Grid adapter that makes one plain View per CustomGridInfo, 30 dp tall and filled with that
 * entry's colour. Tapping a cell calls the CustomDialogInterface with the colour. Recycled cells
 * arrive as convertView and only get their colour and listener reset.
 */
package com.lorreZa.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorreZa.customComponents.CustomGridInfo;
import com.lorreZa.helpers.ImageHelper;

import java.util.ArrayList;

/**
 * Colour grid: one cell per colour; a tap hands the cell's colour to the dialog interface.
 */
public class TextColorGridAdapter extends BaseAdapter {

    public interface CustomDialogInterface {
        /**
         * This adapter ignores the returned boolean.
         */
        boolean onClick(int color);
    }

    private Context mContext;
    private ArrayList<CustomGridInfo> list;
    private CustomDialogInterface dialogInterface;

    public TextColorGridAdapter(Context context, ArrayList<CustomGridInfo> list, CustomDialogInterface dialogInterface) {
        this.mContext = context;
        this.list = list;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = new View(mContext);
            // The grid is the parent, so AbsListView.LayoutParams are used. The height is
            // converted with the screen density: for example, 30 dp at density 3.0 gives 90 px.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ImageHelper.convertDpToPixel(30f)));
        }
        final CustomGridInfo info = list.get(position);
        cell.setBackgroundColor(info.color);
        // The listener is replaced on every call, so a recycled cell reports the colour of its
        // current position rather than the one it was first made for.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInterface.onClick(info.color);
            }
        });
        return cell;
    }
}
