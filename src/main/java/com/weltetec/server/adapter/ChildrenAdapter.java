/*
 * Feeds a list widget one text row per ChildrenEntity in the item_classify1 layout, inflating each
 * row once and reusing it through a ViewHolder kept in the view's tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.ChildrenEntity;

import java.util.List;

public class ChildrenAdapter extends MyBaseAdapter {
    /**
     * The caller's list is stored as given, so getCount and getView read its current contents on
     * every call.
     */
    List<ChildrenEntity> childrenEntities;
    public ChildrenAdapter(Context context , List<ChildrenEntity> childrenEntities){
        this.context = context;
        this.childrenEntities = childrenEntities;
    }

    @Override
    public int getCount() {
        return childrenEntities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder;
        if (convertView == null){
            // Inflating with a null parent means the layout's own layout_ params are not applied
            // to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify1,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This runs for both fresh and reused rows, so a recycled row never keeps the previous
        // item's text.
        viewHolder.tv_classify.setText(childrenEntities.get(position).getText());

        return convertView;
    }

    static class ViewHolder {
        TextView tv_classify;
    }
}
