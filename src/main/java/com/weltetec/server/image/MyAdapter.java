/*
 * Backs the picker grid. getView decodes each path at reduced size and marks it when it is in the
 * shared selection. select toggles a path in that selection and redraws. Because mSelectedImage is
 * static, it outlives the adapter and the activity that filled it.
 */
package com.weltetec.server.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltetec.server.R;
import com.weltetec.server.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of the image picker. The picked paths live in the static mSelectedImage, which the
 * screen that started the picker reads and clears.
 */
public class MyAdapter extends MyBaseAdapter {
    /**
     * Holds path strings; contains and remove compare with equals, so equal paths toggle together.
     */
    public static List<String> mSelectedImage = new ArrayList<>();
    List<String> paths;

    public MyAdapter(Context context, List<String> paths) {
        super();
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imageselect, null);
            vh = new ViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.iv_image);
            vh.select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String path = paths.get(position);
        // decoded at about 200px, enough for a cell
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // sampleSize keeps doubling while the next halving still leaves the short side at 200 or
        // more. For a 3000x4000 photo the checks give 1500, 750, 375, then 187 fails, so
        // sampleSize ends at 8 and the cell decodes at 375x500.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= 200) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The file is decoded synchronously on the UI thread for every bind.
        vh.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // Both branches run on every bind because the cell may be recycled from a selected path. A
        // picked image gets the tick and a translucent black filter.
        if (mSelectedImage.contains(path)) {
            vh.select.setVisibility(View.VISIBLE);
            vh.image.setColorFilter(Color.parseColor("#77000000"));
        } else {
            vh.select.setVisibility(View.GONE);
            vh.image.clearColorFilter();
        }
        return convertView;
    }

    /**
     * Adds the cell's path to the selection, or removes it when already picked.
     */
    public void select(int position) {
        String path = paths.get(position);
        if (mSelectedImage.contains(path)) {
            mSelectedImage.remove(path);
        } else {
            mSelectedImage.add(path);
        }
        // Redraws every visible cell so that the tick and the tint follow the new selection.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView image;
        ImageView select;
    }
}
