/*
 * Shows one thumbnail per QCEntity.ImgEntity in item_question_photo cells, loaded from the photo
 * server through Picasso, with cells reused through a ViewHolder in the view tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.QuestionDetailInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QCPhotoAdapter extends MyBaseAdapter {
    /**
     * Held as given, so getCount and getView see later changes to the caller's list.
     */
    List<QuestionDetailInfo.QCEntity.ImgEntity> imgEntities;
    public QCPhotoAdapter(Context context , List<QuestionDetailInfo.QCEntity.ImgEntity> imgEntities){
        this.context = context;
        this.imgEntities = imgEntities;
    }

    @Override
    public int getCount() {
        return imgEntities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            // Inflated without a parent, so the root's layout_ params are not applied to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_photo , null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

            // A reused cell first drops its former item's image and pending load.
            Picasso.with(context).cancelRequest(viewHolder.photo);
            viewHolder.photo.setImageDrawable(null);
            // A null thumbnail path skips the request and leaves the cell empty.
            if(imgEntities.get(position).getThumbUrl() != null) {
                // The thumbnail path is appended to the server prefix and scaled to 150 by 150,
                // with exin shown if loading fails. Unlike CommitPhotoAdapter, every position may
                // load.
                Picasso.with(context).load("http://www.photoserver.example//" + imgEntities.get(position).getThumbUrl()).resize(150, 150).error(R.mipmap.exin).into(viewHolder.photo);
            }

        return convertView;
    }

    static class ViewHolder{
        ImageView photo ;
    }
}
