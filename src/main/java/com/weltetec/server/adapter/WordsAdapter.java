/*
 * Supplies two fixed phrases as list rows, each shown in the tv_words view of item_words. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;

public class WordsAdapter extends MyBaseAdapter {
    /**
     * The fixed row texts; the array length is the row count, and each position indexes straight
     * into it.
     */
    String[] words = {"请稍后", "你好"};


    public WordsAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return words.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_words, null);
            vh = new ViewHolder();
            vh.words = (TextView) convertView.findViewById(R.id.tv_words);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, including for reused views, so a recycled row never keeps
        // an old phrase.
        vh.words.setText(words[position]);
        return convertView;
    }

    static class ViewHolder {
        TextView words;
    }
}
