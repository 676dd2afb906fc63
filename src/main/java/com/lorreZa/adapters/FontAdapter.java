/*
 * Lists font choices, each row showing the first line of the shared Constants.CURRENT_TEXT drawn
 * in that FontItem's typeface, or a sample phrase when there is none. The row whose font equals
 * Constants.CURRENT_FONT gets the selected colours. Row views are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.lorreZa.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorreZa.R;
import com.lorreZa.helpers.Constants;
import com.lorreZa.models.FontItem;

public class FontAdapter extends ArrayAdapter<FontItem> {
    private int layoutResourceId;
    private Context mContext;

    private FontItem[] data = null;
    private String text;

    public FontAdapter(Context mContext, int layoutResourceId, FontItem[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Runs on every getView so previews follow edits to CURRENT_TEXT: "Hi\nthere" previews as
     * "Hi". Text made only of line breaks splits to an empty array, so index 0 throws and the
     * sample phrase is used.
     */
    private void setTextForAdapter() {
        if (Constants.CURRENT_TEXT.length() > 0) {
            try {
                text = Constants.CURRENT_TEXT.split("\n")[0];
            } catch (Exception e) {
                text = "Sample Text";
            }
        } else {
            text = "Sample Text";
        }
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        setTextForAdapter();
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.textViewItem = convertView.findViewById(R.id.fontTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textViewItem.setTypeface(data[position].typeface);
        holder.textViewItem.setTag(data[position].font);
        holder.textViewItem.setText(text);
        // Colours are reset before the match check because a recycled row may still be highlighted
        // from another position.
        holder.textViewItem.setTextColor(getContext().getResources().getColor(R.color.fontSelectionNotSelectedColor));
        convertView.setBackgroundColor(Color.TRANSPARENT);

        // equals is called on the item's font, so every FontItem needs a non-null font; a null
        // CURRENT_FONT simply matches nothing.
        if (data[position].font.equals(Constants.CURRENT_FONT)) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.fontSelectionSelectedBackgroundColor));
            holder.textViewItem.setTextColor(getContext().getResources().getColor(R.color.fontSelectionSelectedColor));
        }

        return convertView;
    }

    class ViewHolder {
        TextView textViewItem;
    }
}
