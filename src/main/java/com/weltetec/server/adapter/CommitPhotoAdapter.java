/*
 * Fills the photo grid inside a commit row with one ImageView per ImgEntity, loading thumbnails
 * from the photo server through Picasso for the first four positions only.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.weltetec.server.bean.CommitInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommitPhotoAdapter extends MyBaseAdapter {
    /**
     * This is the list held by the CommitInfo, used as given.
     */
    List<CommitInfo.ImgEntity> imgEntities;
    public CommitPhotoAdapter(Context context , List<CommitInfo.ImgEntity> imgEntities){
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commit_photo , null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A reused cell first drops its former item's image and pending load.
        Picasso.with(context).cancelRequest(viewHolder.photo);
        viewHolder.photo.setImageDrawable(null);
        // only the first four images are loaded
        if (position < 4){
            // A load starts only when the entry's url is non-null. The thumbnail path is then
            // appended to the server prefix and scaled to 300 by 300, with exin shown on error.
            if(imgEntities.get(position).getUrl() != null) {
                Picasso.with(context).load("http://www.photoserver.example//" + imgEntities.get(position).getThumbUrl()).resize(300, 300).error(R.mipmap.exin).into(viewHolder.photo);
            }

        }
        // From position 4 on, or when the url is null, the cell is returned with the empty
        // drawable set above.
        return convertView;
    }

    static class ViewHolder{
        ImageView photo ;
    }


}
