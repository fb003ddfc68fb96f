/*
 * Supplies pager pages, each a new PhotoView showing one string of the array. The mode given at
 * construction decides whether that string is a server-relative path, a local file path or a full
 * URL. Each page is added to the container when created and removed when destroyed, and the page
 * view itself is the key object the pager uses to match views.
 */
package com.weltetec.server.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.weltetec.server.R;
import com.weltetec.server.util.LogUtil;
import com.squareup.picasso.Picasso;

import io.rong.photoview.PhotoView;

import java.io.File;

/**
 * Pager of zoomable PhotoView pages, one per string, read according to mode.
 */
public class PhotoViewAdapter extends PagerAdapter {
    private Context context;
    private String[] strings ;

    public PhotoViewAdapter(Context context, String[] strings , int mode) {
        this.context = context;
        this.strings = strings;
        this.mode = mode;
    }

    // 0: server path, 1: local file, 2: full URL
    private int mode;
    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the PhotoView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
            // Any mode other than 0, 1 or 2 adds a blank page.
            if (mode == 0) {
                LogUtil.i("PhotoView", strings[position]);
                Picasso.with(context).load("http://www.photoserver.example//"+strings[position]).error(R.mipmap.exin).into(photoView);
            } else if (mode == 1) {
                LogUtil.i("PhotoView", strings[position]);
                // A missing file leaves the page blank; an existing one is decoded in full during
                // this call.
                File file = new File(strings[position]);
                if (file.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(strings[position]);
                    photoView.setImageBitmap(bm);
                }
            } else if (mode == 2) {
                LogUtil.i("PhotoView", strings[position]);
                Picasso.with(context).load(strings[position]).error(R.mipmap.exin).into(photoView);
            }
        container.addView(photoView);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same PhotoView that instantiateItem added.
        container.removeView((View) object);
    }
}
