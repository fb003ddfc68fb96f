/*
 * Lists every image in MediaStore's external store, newest modification first, in a grid backed by
 * MyAdapter. The query runs once in init on the main thread. Each tap goes to MyAdapter.select,
 * which changes the static selection and redraws. Both buttons share a listener that only
 * finishes, so the choice travels through MyAdapter.mSelectedImage rather than an Intent.
 */
package com.weltetec.server.image;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetec.server.R;
import com.weltetec.server.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's gallery, newest first. A tap toggles an image in
 * MyAdapter.mSelectedImage; 完成 or back just finishes, the starter reads the selection.
 */
public class ImageSelectActivity extends BaseActivity {
    GridView gv_image;
    TextView tv_done;
    MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageselect);
        init();
    }

    @Override
    protected void init() {
        context = this;
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(l);
        tv_done = (TextView) findViewById(R.id.tv_done);
        tv_done.setOnClickListener(l);
        gv_image = (GridView) findViewById(R.id.gv_image);

        List<String> paths = new ArrayList<>();
        try {
            // Only the DATA column, the file path, is fetched, because MyAdapter decodes images
            // from paths.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // query can return null, for example when the provider is unavailable; the grid then
            // stays empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
                cursor.close();
            }
        } catch (SecurityException e) {
            // storage permission not granted (yet): an empty grid
            e.printStackTrace();
        }
        // The path list is handed over by reference and read by the adapter on each getView.
        myAdapter = new MyAdapter(context, paths);
        gv_image.setAdapter(myAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes directly into paths.
                myAdapter.select(position);
            }
        });
    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons end the screen the same way, without calling setResult.
            finish();
        }
    };

    @Override
    protected void OnChildResponse(String tab, String json) {
    }

    @Override
    protected void OnChildFailure(String tab) {
    }
}
