/*
 * Supplies the rows of a list offering three text alignments: positions 0, 1 and 2 each get a
 * fixed label and an icon found by drawable name. A row is painted with the selected colours when
 * the shared Constants.CURRENT_ALIGN equals the gravity value its case tests. The FontItem array
 * passed in only fixes the row count through ArrayAdapter, and getView never reads its items. Row
 * views are reused through a ViewHolder stored in each view's tag.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreZa.R;
import com.lorreZa.helpers.Constants;
import com.lorreZa.models.FontItem;

public class AlignAdapter extends ArrayAdapter<FontItem> {
    private int layoutResourceId;
    private Context mContext;

    /**
     * The context is kept because getView casts it to Activity to get an inflater, so anything
     * other than an Activity fails with ClassCastException on the first row.
     */
    public AlignAdapter(Context mContext, int layoutResourceId, FontItem[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays 0 for positions other than 0, 1 and 2, and getIdentifier also yields 0 when no
        // drawable has the given name.
        int drawableImageID = 0;
        ViewHolder holder = null;
        // A new row is inflated once and its two child views are cached in a ViewHolder on the
        // tag, so a recycled row reads them back instead of searching again.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.alignText = convertView.findViewById(R.id.alignText);
            holder.alignPreview = convertView.findViewById(R.id.alignPreview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset to the unselected look on every bind, since a recycled row can still carry the
        // highlight of the position it showed before.
        holder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionNotSelectedColor));
        convertView.setBackgroundColor(Color.TRANSPARENT);
        // For example, with CURRENT_ALIGN equal to Gravity.CENTER only position 1 is highlighted;
        // any position past 2 matches no case and keeps the label the recycled view last held.
        switch (position) {
            case 0:
                holder.alignText.setText("LEFT");
                drawableImageID = mContext.getResources().getIdentifier("icon_text_align_left", "drawable", mContext.getPackageName());
                if (Constants.CURRENT_ALIGN == Gravity.END) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
                    holder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionSelectedColor));
                }
                break;
            case 1:
                holder.alignText.setText("CENTER");
                drawableImageID = mContext.getResources().getIdentifier("icon_text_align_center", "drawable", mContext.getPackageName());
                if (Constants.CURRENT_ALIGN == Gravity.CENTER) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
                    holder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionSelectedColor));
                }
                break;
            case 2:
                holder.alignText.setText("RIGHT");
                drawableImageID = mContext.getResources().getIdentifier("icon_text_align_right", "drawable", mContext.getPackageName());
                if (Constants.CURRENT_ALIGN == Gravity.START) {
                    convertView.setBackgroundColor(mContext.getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
                    holder.alignText.setTextColor(mContext.getResources().getColor(R.color.fontSelectionSelectedColor));
                }
                break;
        }
        holder.alignPreview.setImageResource(drawableImageID);

        return convertView;
    }

    class ViewHolder {
        TextView alignText;
        ImageView alignPreview;
    }
}
