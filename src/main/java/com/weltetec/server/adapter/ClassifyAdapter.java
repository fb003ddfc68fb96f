/*
 * Feeds a list widget one row per ClassifyInfo, showing its text and marking the selected row with
 * a white background while all others are light grey. Rows are reused through a ViewHolder in the
 * view tag. The caller picks the selected row with setSelectPosition and then has to refresh the
 * list.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.ClassifyInfo;

import java.util.ArrayList;

public class ClassifyAdapter extends MyBaseAdapter {
    ArrayList<ClassifyInfo> classifyInfos;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectPosition is called.
     */
    int selectPosition;

    /**
     * Only the index is stored here; the new colours appear on later getView calls.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public ClassifyAdapter(Context context ,ArrayList<ClassifyInfo> classifyInfos){
         this.context = context;
        this.classifyInfos = classifyInfos;
    }

    @Override
    public int getCount() {
        return classifyInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify1,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
            viewHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set a colour, so a reused row never keeps another position's highlight;
        // for example, with selectPosition 2 only row 2 is white.
        if (selectPosition == position){
            viewHolder.rl_item.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            viewHolder.rl_item.setBackgroundColor(Color.parseColor("#eeeeee"));
        }
         viewHolder.tv_classify.setText(classifyInfos.get(position).getText());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_classify;
        RelativeLayout rl_item;
    }
}
