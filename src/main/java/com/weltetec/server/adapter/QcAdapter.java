/*
 * Fills each row of a list of question-thread entries with an avatar, a name, the entry's text and
 * a grid of its photos. Whether the entry has an AdminID decides where the avatar comes from and
 * which name is shown. Each photo grid gets its own QCPhotoAdapter, and the grid's tag carries the
 * row index. A tap on a photo then starts BigImageActivity with that row's full list of image
 * URLs.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.activity.BigImageActivity;
import com.weltetec.server.base.MyApplication;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.QuestionDetailInfo;
import com.weltetec.server.util.DpUtil;
import com.weltetec.server.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QcAdapter extends MyBaseAdapter {
    /**
     * The entries shown, one per row; getCount and every getView lookup index into this list.
     */
    List<QuestionDetailInfo.QCEntity> qcEntities;
    /**
     * Rebuilt on each photo tap from the tapped row's images, so it only ever holds the most
     * recent row's URLs.
     */
    String[] strings;
    public QcAdapter(Context context,  List<QuestionDetailInfo.QCEntity> qcEntities) {
        super();
        this.context = context;
        this.qcEntities = qcEntities;
    }

    @Override
    public int getCount() {
        return qcEntities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and a freshly inflated row are made on every call; the incoming convertView
        // is replaced, and the tag set below is never read back here.
        final ViewHolder vh;
            vh = new ViewHolder();
        // A non-null AdminID selects the entry's own admin head image; otherwise the avatar is the
        // head image of the app-wide user info held by MyApplication.
        if (qcEntities.get(position).getAdminID()!=null){
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_qc, null);
            // Both branches find the same R.id.iv_head view but store it in different holder
            // fields, iv_qc here and iv_head below.
            vh.iv_qc = (ImageView) convertView.findViewById(R.id.iv_head);
            // The URL is a fixed host prefix plus the relative path from the entry, decoded at
            // 150x150, with R.mipmap.userhead shown if the load fails.
            Picasso.with(context).load("http://www.sample-host.example/"+qcEntities.get(position).getAdminHeadImage()).resize(150, 150).error(R.mipmap.userhead).into(vh.iv_qc);

        }else{
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_qc, null);
            vh.iv_head = (ImageView) convertView
                    .findViewById(R.id.iv_head);

            Picasso.with(context).load("http://www.sample-host.example/"+MyApplication.myApplication.getUserInfo().getHeadImg()).resize(150, 150).error(R.mipmap.userhead).into(vh.iv_head);
        }

            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_username);
            vh.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            vh.gv_photo = (GridView) convertView.findViewById(R.id.gv_photo);
        // The row index is boxed as an Integer tag so the click listener can cast it back to int
        // and find this row's entry.
        vh.gv_photo.setTag(position);
            convertView.setTag(vh);


        LogUtil.i("getUserID", qcEntities.get(position).getUserID() +"");
        LogUtil.i("getUserID2", qcEntities.get(position).getAdminID() +"");
        // The same AdminID test as above picks the name, so the avatar and name always come from
        // the same side.
        if (qcEntities.get(position).getAdminID()!=null){
            vh.tv_name.setText(qcEntities.get(position).getAdminName());
        }else{
            vh.tv_name.setText(qcEntities.get(position).getUserName());
        }

        vh.tv_content.setText(qcEntities.get(position).getQuestionCenten());
        QCPhotoAdapter qcPhotoAdapter=new QCPhotoAdapter(context,qcEntities.get(position).getImg());
        // The grid height is set from the image count, with the fixed arguments 8 and 64, before
        // the photo adapter is attached.
        DpUtil.setListViewHeightBasedOnChildren(vh.gv_photo,qcEntities.get(position).getImg().size(),8,64);
        vh.gv_photo.setAdapter(qcPhotoAdapter);
        vh.gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the grid's tag holds the row index of the entry it belongs to
                List<QuestionDetailInfo.QCEntity.ImgEntity> imgEntities=qcEntities.get((int) parent.getTag()).getImg();
                // The array is sized to the row's image count: with three images, strings[0..2]
                // receive each image's Url in list order.
                strings = new String[imgEntities.size()];
                for (int i = 0; i < imgEntities.size(); i++) {
                    strings[i] = imgEntities.get(i).getUrl();
                    LogUtil.i("neturl", strings[i]);
                }
                LogUtil.i("neturl",parent.getTag().toString());
                // The extras carry the raw Url values without the host prefix used for thumbnails,
                // plus the tapped cell index under "position".
                Intent intent = new Intent(context, BigImageActivity.class);
                intent.putExtra("neturl", strings);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * iv_head and iv_qc point at the same layout view; a given row fills only one of them.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        ImageView iv_head;
        ImageView iv_qc;
        GridView gv_photo;
    }
}
