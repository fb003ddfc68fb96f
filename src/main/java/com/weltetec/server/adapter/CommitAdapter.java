/*
 * Binds CommitInfo records into item_commit rows: author avatar, name, remark, a creation time
 * pulled out of a parenthesised string, and either a title (type 2) or a state label (any other
 * type). A row with images also gets a non-clickable inner GridView, sized through DpUtil before a
 * new CommitPhotoAdapter is attached. Views are looked up once per inflated row and held in a
 * ViewHolder in the tag, so each bind has to set every field it uses.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.CommitInfo;
import com.weltetec.server.util.DpUtil;
import com.weltetec.server.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommitAdapter extends MyBaseAdapter {
    ArrayList<CommitInfo> commitInfos;
    /**
     * Set once at construction: 2 shows each row's title and hides the state row, and any other
     * value hides the title and shows the state label.
     */
    int type;
    public CommitAdapter(Context context , ArrayList<CommitInfo> commitInfos,int type){
        this.context = context;
        this.commitInfos = commitInfos;
        this.type = type;
    }

    @Override
    public int getCount() {
        return commitInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commit,null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_question_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_question_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_question_content);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_question_state);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);
            viewHolder.v_red = convertView.findViewById(R.id.v_red);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_me);
            viewHolder.rl_question_state = (RelativeLayout) convertView.findViewById(R.id.rl_question_state);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // take the value between the parentheses of the create time
        String millis = StringUtil.splitfirst(StringUtil.splitlast(commitInfos.get(position).getCreateTime(), "\\("), "\\)");
        // The extracted text, for example "123" from "x(123)y", is passed to getLongToDate for
        // display.
        viewHolder.time.setText(StringUtil.getLongToDate(millis));
        viewHolder.name.setText(commitInfos.get(position).getUsername());
        viewHolder.content.setText(commitInfos.get(position).getRemark());
        if (type == 2){
            viewHolder.rl_question_state.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(commitInfos.get(position).getTitle());
        }else {
            viewHolder.title.setVisibility(View.GONE);
            // parseInt throws NumberFormatException when the state is null or not a number. The
            // values 1, 2 and 3 map to unresolved, replied and completed; any other value leaves
            // the label text from the row's previous bind.
            switch (Integer.parseInt(commitInfos.get(position).getState())){
                case 1 :
                    viewHolder.state.setText("未解决");
                    break;
                case 2 :
                    viewHolder.state.setText("已回复");
                    break;
                case 3 :
                    viewHolder.state.setText("已完成");
                    break;
                default:
                    break;
            }
        }

        // The inner grid is made disabled and non-clickable, so its cells do not react to touches.
        viewHolder.gv_photo.setClickable(false);
        viewHolder.gv_photo.setPressed(false);
        viewHolder.gv_photo.setEnabled(false);
        if (commitInfos.get(position).getImg().size()>0){
            viewHolder.gv_photo.setVisibility(View.VISIBLE);
            // The count passed is the image count but never below 4: 2 images pass 4, and 6 images
            // pass 6. The last argument is always 4.
            DpUtil.setListViewHeightBasedOnChildren( viewHolder.gv_photo,commitInfos.get(position).getImg().size()>4?commitInfos.get(position).getImg().size():4 , 4);
            // A new inner adapter is made on each bind, so a reused row shows the current item's
            // images.
            CommitPhotoAdapter commitPhotoAdapter = new CommitPhotoAdapter(context, commitInfos.get(position).getImg());
            viewHolder.gv_photo.setAdapter(commitPhotoAdapter);
        }else {
            viewHolder.gv_photo.setVisibility(View.GONE);
        }

        // The avatar path is appended to the photo server prefix and scaled to 300 by 300; the
        // userhead drawable is shown if the load fails.
        Picasso.with(context).load("http://www.photoserver.example//" + commitInfos.get(position).getHeadimg()).resize(300, 300).error(R.mipmap.userhead).into(viewHolder.headImage);
        return convertView;
    }

    static class ViewHolder {
        ImageView headImage ;
        TextView name;
        TextView time;
        TextView title;
        TextView content;
        TextView state;
        GridView gv_photo;
        View v_red;
        RelativeLayout rl_question_state;
    }
}
