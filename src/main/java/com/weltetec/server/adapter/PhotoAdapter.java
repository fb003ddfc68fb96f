/*
 * Fills a photo-picking grid from a list of strings whose last entry is always drawn as the add
 * frame. Entries containing the photo server address load through Picasso at 150 by 150, and all
 * others are treated as local file paths and decoded directly. A delete icon shows on photo cells
 * only while state is 1.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends MyBaseAdapter {
    ArrayList<String> strings ;
    int state ;

    public void setState(int state) {
        this.state = state;
    }

    //state为0是不能删除图片的，==1可以
    public PhotoAdapter(Context context , ArrayList<String> strings,int state){
        this.context = context;
        this.strings = strings;
        this.state = state;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo ,  null);
            viewHolder = new ViewHolder();
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_delete);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // the last item is the "add" frame
        if(position==strings.size()-1){
            viewHolder.photo.setImageResource(R.mipmap.addframe);
            viewHolder.delete.setVisibility(View.GONE);
        }else if(strings.get(position).contains("http://www.photoserver.example/"))
        {
            Picasso.with(context).load(strings.get(position)).resize(150, 150).error(R.mipmap.exin).into( viewHolder.photo);
            // A photo cell is reached only when the list has at least two entries, so the size
            // check always passes here and state alone decides the delete icon. Any state other
            // than 1 is reset to 0.
            if (state ==1 &&strings.size()>1) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            }else {
                state =0;
                viewHolder.delete.setVisibility(View.GONE);
            }
        } else{
            // Any string without the server address is treated as a path on the device.
            File file = new File(strings.get(position));
            // A missing file skips decoding and leaves the photo empty. decodeFile reads the bitmap
            // at its full size.
            if (file.exists()){
                Bitmap bm = BitmapFactory.decodeFile(strings.get(position));
                viewHolder.photo.setImageBitmap(bm);
            } else {
                viewHolder.photo.setImageDrawable(null);
            }
            if (state ==1 &&strings.size()>1) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            }else {
                state =0;
                viewHolder.delete.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView photo;
        ImageView delete;
    }
}
