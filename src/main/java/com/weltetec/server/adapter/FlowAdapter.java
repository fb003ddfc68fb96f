/*
 * Renders an approval timeline from CheckListEntity records, where each row shows unit and role,
 * the review remark, a formatted time, a circle marker and a connecting line. Entries in state 2
 * or 3 are drawn red and all others green. The last row drops its line so the timeline ends at its
 * final marker. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.QuestionDetailFlowInfo;
import com.weltetec.server.util.DateUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.StringUtil;

import java.util.List;

public class FlowAdapter  extends MyBaseAdapter {
    List<QuestionDetailFlowInfo.CheckListEntity> checkListEntities;
    public FlowAdapter(Context context , List<QuestionDetailFlowInfo.CheckListEntity> checkListEntities){
        this.context = context;
        this.checkListEntities = checkListEntities;
    }
    @Override
    public int getCount() {
        return checkListEntities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_flow,null);
                viewHolder = new ViewHolder();
                viewHolder.iv_circle = (ImageView) convertView.findViewById(R.id.iv_circle);
                viewHolder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
        }else{
                viewHolder = (ViewHolder) convertView.getTag();
        }

           // Joins unit name and role name with a colon; for example, unit A and role B give
           // "A:B".
           viewHolder.tv_name.setText(checkListEntities.get(position).getUnitName()+":"+checkListEntities.get(position).getRoleName());
           // The prefix labels the text as the approval opinion.
           viewHolder.tv_content.setText("审批意见："+checkListEntities.get(position).getRemark());
           // Takes the number between the parentheses of the create time, as CommitAdapter does.
           // The log shows it through getLongToDate, while the row shows it through
           // getStandardDate.
           String millis = StringUtil.splitfirst(StringUtil.splitlast(checkListEntities.get(position).getCreateTime(), "\\("), "\\)");
           LogUtil.i("rewardtime", "" + StringUtil.getLongToDate(millis));
           viewHolder.tv_time.setText("" + DateUtil.getStandardDate(millis));
          // Visibility is set in both branches, so a recycled row that was last gets its line back
          // when reused mid-list; with 5 entries, only position 4 hides it.
          if (position == checkListEntities.size() -1){
                    viewHolder.iv_line.setVisibility(View.GONE);
            }else{
                    viewHolder.iv_line.setVisibility(View.VISIBLE);
            }
        // Circle and line colours are set on every bind for the same recycling reason: state 2 or
        // 3 gives red, and any other value gives green.
        if (checkListEntities.get(position).getState()==2||checkListEntities.get(position).getState()==3){
               viewHolder.iv_circle.setImageResource(R.drawable.circle_red);
               viewHolder.iv_line.setBackgroundColor(Color.parseColor("#f00a0a"));
           }else {
            viewHolder.iv_circle.setImageResource(R.drawable.circle_green);
            viewHolder.iv_line.setBackgroundColor(Color.parseColor("#018109"));
           }

        return convertView;
    }





    static class ViewHolder {
        ImageView iv_circle;
        ImageView iv_line;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
    }
}
