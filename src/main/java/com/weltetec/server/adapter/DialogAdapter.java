/*
 * Adapts a string array to item_dialog rows, one TextView per entry, with rows recycled through a
 * ViewHolder kept as the view's tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;

/**
 * Rows of a choice dialog, one text row per string.
 */
public class DialogAdapter extends MyBaseAdapter {
    String[] strings;

    public DialogAdapter(Context context, String[] strings) {
        super();
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        // The count follows the array's length, and the array is kept by reference.
        return strings.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog, null);
            vh = new ViewHolder();
            vh.text = (TextView) convertView.findViewById(R.id.tv_dialog);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never keeps an earlier entry.
        vh.text.setText(strings[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView text;
    }
}
