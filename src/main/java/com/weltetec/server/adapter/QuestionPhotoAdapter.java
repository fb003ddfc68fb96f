/*
 * Shows a list of question images as thumbnail cells, one ImageView per image, loaded from a fixed
 * host prefix plus each image's Url. Both constructors end with a list of
 * QuestionDetailInfo.ImgEntity, so getView reads a single shape. Cells are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.QuestionDetailFlowInfo;
import com.weltetec.server.bean.QuestionDetailInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QuestionPhotoAdapter extends MyBaseAdapter {

    /**
     * The images backing the cells; its size is the cell count.
     */
    List<QuestionDetailInfo.ImgEntity> imgEntities;

    public QuestionPhotoAdapter(Context context, List<QuestionDetailInfo.ImgEntity> imgEntities) {
        super();
        this.context = context;
        this.imgEntities = imgEntities;
    }

    /**
     * Without the int argument this would have the same erasure as the first constructor, because
     * both List parameters erase to List, and would not compile. The int value itself is not read.
     */
    public QuestionPhotoAdapter(Context context, List<QuestionDetailFlowInfo.FilesEntity> filesEntities,int type) {
        super();
        this.context = context;
        this.imgEntities = new ArrayList<>();
        // Each file is copied into a new ImgEntity, with ID and ThumbUrl copied as they are and
        // FileUrl becoming Url; an empty list yields zero cells.
        for (int i = 0; i< filesEntities.size(); i++) {
            QuestionDetailInfo.ImgEntity imgEntity=new QuestionDetailInfo.ImgEntity();
            imgEntity.setID(filesEntities.get(i).getID());
            imgEntity.setThumbUrl(filesEntities.get(i).getThumbUrl());
            imgEntity.setUrl(filesEntities.get(i).getFileUrl());
            this.imgEntities.add(imgEntity);
        }
    }

    @Override
    public int getCount() {
        return imgEntities.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new cell is inflated only when there is no view to reuse; a recycled cell gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question_photo, null);
            vh = new ViewHolder();
            vh.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A reused cell first drops its former item's image and pending load.
        Picasso.with(context).cancelRequest(vh.photo);
        vh.photo.setImageDrawable(null);
        // When Url is null no load is started and the cell stays empty.
        if(imgEntities.get(position).getUrl()!=null){
            // Loads at 150x150 and shows R.mipmap.exin if the request fails.
            Picasso.with(context).load("http://www.sample-host.example//"+imgEntities.get(position).getUrl()).resize(150, 150).error(R.mipmap.exin).into(vh.photo);
        }
        return convertView;
    }

    static class ViewHolder {
       ImageView photo;
    }
}
