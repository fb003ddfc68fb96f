/*
 * Binds WorkInfo records into item_me rows as a name and value pair taken from each record's
 * remark and value, with rows reused through a ViewHolder in the view tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.WorkInfo;

import java.util.ArrayList;

public class MeAdapter extends MyBaseAdapter {
    /**
     * The list is held as given; getCount and getView read it on each call.
     */
    ArrayList<WorkInfo> workInfos;
    public MeAdapter(Context context  , ArrayList<WorkInfo> workInfos){
        this.context = context;
        this.workInfos = workInfos;
    }

    @Override
    public int getCount() {
        return workInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null){
            // Inflated without a parent, so the root's layout_ params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            viewHolder.v_me = convertView.findViewById(R.id.v_me);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A remark of "no" leaves both texts empty. getRemark must not be null, or equals throws
        // NullPointerException.
        if (!workInfos.get(position).getRemark().equals("no")) {
            // The remark serves as the row's label.
            viewHolder.tv_name.setText(workInfos.get(position).getRemark());
            viewHolder.tv_value.setText(workInfos.get(position).getValue());

        } else {
            // Clearing is needed because a reused row would otherwise still show the texts of the
            // record it held before.
            viewHolder.tv_name.setText("");
            viewHolder.tv_value.setText("");
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_value;
        View v_me;
    }
}
