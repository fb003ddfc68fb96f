/*
 * Collects an answer text and photos and posts them as one submission. The photo grid is backed by
 * strings, a list of file paths that always ends with an empty placeholder shown as the add cell.
 * Camera shots, gallery picks imported in onResume, and removals all edit that list, then refresh
 * photoAdapter and the hint text through handler message 3. Tapping a photo previews it, or
 * removes it while delete mode (state 1) is on. Submitting sends the text and the list through
 * OkhttpUtil.postFile2, and onResponse turns the server's State field into handler message 1 or 2.
 */
package com.weltetec.server.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.adapter.CommitAdapter;
import com.weltetec.server.adapter.DialogAdapter;
import com.weltetec.server.adapter.PhotoAdapter;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.bean.CommitInfo;
import com.weltetec.server.image.ImageSelectActivity;
import com.weltetec.server.image.MyAdapter;
import com.weltetec.server.util.BitmapUtil;
import com.weltetec.server.util.DialogUtil;
import com.weltetec.server.util.DpUtil;
import com.weltetec.server.util.JsonUtil;
import com.weltetec.server.util.LogUtil;
import com.weltetec.server.util.OkhttpUtil;
import com.weltetec.server.util.PhotoUtil;
import com.weltetec.server.util.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AddAnswerActivity extends BaseActivity {


    TextView tv_commit, tv_photo;
    GridView gv_photo;
    EditText et_commit;
    ListView lv_commit;
    /**
     * Photo paths shown in gv_photo, whose last entry is always the empty placeholder for the add
     * cell, so the photo count is size() - 1; for example, [a, b, ""] holds two photos.
     */
    ArrayList<String> strings;
    /**
     * 0 means tapping a photo previews it and 1 means tapping removes it; a long press on the grid
     * flips between them, and onResume resets it to 0.
     */
    int state = 0;
    ArrayList<CommitInfo> commitInfos;
    PhotoAdapter photoAdapter;

    /**
     * Set together with photoName by getFileName(); the camera writes to this path, and
     * onActivityResult rebuilds the same path from photoName.
     */
    String filePath;
    String photoName;
    int i;

    /**
     * Created on the activity's thread, so work posted here, such as the outcome from onResponse,
     * touches views on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    CommitAdapter commitAdapter = new CommitAdapter(context, commitInfos, 1);
                    lv_commit.setAdapter(commitAdapter);
                    break;
                case 1://提交成功
                    DialogUtil.closeProgressDialog();

                    // Restoring a single placeholder leaves the grid showing only the add cell.
                    et_commit.setText("");
                    strings.clear();
                    strings.add("");
                    DpUtil.setListViewHeightBasedOnChildren(gv_photo);
                    photoAdapter.notifyDataSetChanged();

                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    // Refreshes the static CommitDetailActivity instance before this screen
                    // closes.
                    CommitDetailActivity.commitDetailActivity.init();

                    finish();
                    break;
                case 2://提交失败
                    DialogUtil.closeProgressDialog();
                    Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();

                    break;
                case 3:
                    // A size above 1 means at least one real photo besides the placeholder, so the
                    // hint is hidden.
                    if (strings.size() > 1) {
                        tv_photo.setVisibility(View.GONE);

                    } else {
                        tv_photo.setVisibility(View.VISIBLE);

                    }
                    break;
            }
        }
    };
    /**
     * The adapter is rebuilt rather than notified because the mode is passed in its constructor;
     * returning true consumes the press, so no click follows it.
     */
    AdapterView.OnItemLongClickListener ilcl = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (state == 0)
                state = 1;
            else if (state == 1) {
                state = 0;
            }
            photoAdapter = new PhotoAdapter(context, strings, state);
            gv_photo.setAdapter(photoAdapter);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addanswer);
        init();
    }

    @Override
    protected void init() {
        context = this;
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(l);
        et_commit = (EditText) findViewById(R.id.et_commit);

        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setVisibility(View.VISIBLE);


        gv_photo = (GridView) findViewById(R.id.gv_photo);
        strings = new ArrayList<>();
        strings.add("");
        photoAdapter = new PhotoAdapter(context, strings, 0);
        gv_photo.setAdapter(photoAdapter);
        gv_photo.setOnItemLongClickListener(ilcl);
        gv_photo.setOnItemClickListener(gvicl);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(l);
    }

    View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_commit:
                    // A submission is refused only when both the trimmed text is empty and there
                    // is no photo; for example, "  " with size 1 is refused, while empty text with
                    // one photo (size 2) is sent.
                    if (et_commit.getText().toString().trim().length() < 1&&strings.size()<2) {
                        Toast.makeText(context, "提交不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            DialogUtil.showUnCancleProgressDialog(context, "正在提交");

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("key", ShareUtils.getString(context, "login"));
                            // ID comes from the launching intent's extra, and Remark is sent
                            // untrimmed even though the emptiness check trims.
                            map.put("ID", getIntent().getStringExtra("ID"));
                            map.put("Remark",et_commit.getText().toString());

                            // log the request without the login key
                            HashMap<String, String> logMap = new HashMap<String, String>(map);
                            logMap.remove("key");
                            LogUtil.i("commitmap", logMap.toString());
                            // strings is passed whole, including the trailing empty placeholder.
                            OkhttpUtil.postFile2("/QuestionAndApi/AddQuestionAnswerS", map,strings, AddAnswerActivity.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
            }
        }
    };


    AdapterView.OnItemClickListener gvicl = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The last cell is the placeholder, so tapping it offers camera, gallery or cancel
            // instead of opening a photo.
            if (position == strings.size() - 1) {
                new AlertDialog.Builder(context).setCancelable(true).setAdapter(new DialogAdapter(context, new String[]{"相机", "相册", "取消"}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            try {
                                ActivityCompat.requestPermissions(AddAnswerActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                                ActivityCompat.requestPermissions(AddAnswerActivity.this, new String[]{Manifest.permission.CAMERA}, 123);
                                // 跳转照相
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // getFileName() also sets photoName, which is what the result handler
                                // uses to find the shot.
                                filePath = getFileName();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                                startActivityForResult(intent, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "打开相机失败", Toast.LENGTH_SHORT).show();
                            }
                        } else if (which == 1) {
                            ActivityCompat.requestPermissions(AddAnswerActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                            // The gallery is started without a result request; onResume picks up
                            // whatever MyAdapter.mSelectedImage holds when this screen returns.
                            startActivity(new Intent(context, ImageSelectActivity.class));
                        } else if (which == 2) {
                            dialog.dismiss();

                        }

                    }
                }).show();
            } else {
                if (state == 0) {
                    Intent i=new Intent(context,BigImageActivity.class);
                    // The array leaves out the placeholder, so positions still match; for example,
                    // [a, b, ""] gives s = [a, b], and tapping b passes position 1.
                    String[] s=new String[strings.size()-1];
                    for(int j=0;j<strings.size()-1;j++){
                        s[j]=strings.get(j);
                    }
                    i.putExtra("urls",s);
                    i.putExtra("position",position);
                    startActivity(i);
                } else {
                    // The tapped photo is dropped, message 3 updates the hint, and the adapter is
                    // rebuilt with the current state so delete mode stays on.
                    strings.remove(position);
                    handler.sendEmptyMessage(3);
                    if (strings.size() < 5)
                        DpUtil.setListViewHeightBasedOnChildren(gv_photo);
                    photoAdapter = new PhotoAdapter(context, strings, state);
                    gv_photo.setAdapter(photoAdapter);
                }
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Each selected path fills the placeholder slot and a new placeholder is appended; for
            // example, [a, ""] with picks b and c becomes [a, b, c, ""].
            if (requestCode == 2) {
                LogUtil.i("mSelectedImage", MyAdapter.mSelectedImage.size() + "");

                for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
                    strings.set(strings.size() - 1, MyAdapter.mSelectedImage.get(i));
                    strings.add("");

                }
                photoAdapter.notifyDataSetChanged();
            }
            // The bound is checked before the new photo is appended: 8 photos plus the placeholder
            // is size 9, and a further shot is not added.
            if (requestCode == 1 && strings.size() < 9) {
                //处理拍照得到的图片
                int degrees = BitmapUtil.readPictureDegree(Environment.getExternalStorageDirectory().getPath() + "/enew/image/" + photoName);
                // The shot is loaded through BitmapUtil.getimage and base64ToBitmap, turned by the
                // degrees read from the file, and saved under a new timestamp name. The list keeps
                // the path of that copy, not the camera file.
                Bitmap bitmap = BitmapUtil.base64ToBitmap(BitmapUtil.getimage(Environment.getExternalStorageDirectory().getPath() + "/enew/image/" + photoName));
                bitmap = BitmapUtil.rotaingImageView(degrees, bitmap);
                PhotoUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/enew/image/");
                String name = System.currentTimeMillis() + ".png";
                PhotoUtil.savePicToSdcard(bitmap, Environment.getExternalStorageDirectory().getPath() + "/enew/image/", name);
                strings.set(strings.size() - 1, Environment.getExternalStorageDirectory().getPath() + "/enew/image/" + name);
                strings.add("");
                handler.sendEmptyMessage(3);

                DpUtil.setListViewHeightBasedOnChildren(gv_photo);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Makes sure the /enew/image/ folder on external storage exists, then returns that folder plus
     * a .png name taken from the current time in milliseconds.
     */
    private String getFileName() {
        // 文件夹
        String imagePath = Environment.getExternalStorageDirectory().getPath() + "/enew/image/";
        File dirs = new File(imagePath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        photoName = System.currentTimeMillis() + ".png";// 用当前时间给取得的图片命名
        return imagePath + photoName;
    }

    @Override
    protected void OnChildResponse(String tab, String json) {
    }

    @Override
    protected void OnChildFailure(String tab) {
    }

    public void onResponse(String json) {
        LogUtil.i("json", json);
        // Any State other than "1" counts as failure; both outcomes go through handler, so the
        // progress dialog and views are changed on the activity's thread.
        if (JsonUtil.getString(json, "State").equals("1")) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (photoAdapter != null) {
            // Returning to the screen always leaves delete mode.
            state = 0;
            photoAdapter.setState(0);
            photoAdapter.notifyDataSetChanged();
        }
        // Without a non-empty stored login, no picks are imported and a toast is shown instead.
        if (ShareUtils.getString(context, "login") != null && !ShareUtils.getString(context, "login").equals("")) {
            if (MyAdapter.mSelectedImage != null) {
                LogUtil.i("mSelectedImage", MyAdapter.mSelectedImage.size() + "");
                // Snapshot used to roll back the whole batch if the limit is exceeded.
                ArrayList<String> before = new ArrayList<>();
                before.addAll(strings);
                for (int i = 0; i < MyAdapter.mSelectedImage.size(); i++) {
                    // Paths whose file is missing are skipped; each existing one is re-encoded and
                    // saved as a new .png copy, whose path replaces the placeholder.
                    File file = new File(MyAdapter.mSelectedImage.get(i));
                    if (file.exists()) {
                        Bitmap bitmap = BitmapUtil.base64ToBitmap(BitmapUtil.getimage(MyAdapter.mSelectedImage.get(i)));
                        PhotoUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/enew/image/");
                        String name = System.currentTimeMillis() + ".png";
                        PhotoUtil.savePicToSdcard(bitmap, Environment.getExternalStorageDirectory().getPath() + "/enew/image/", name);
                        strings.set(strings.size() - 1, Environment.getExternalStorageDirectory().getPath() + "/enew/image/" + name);
                        strings.add("");
                    }
                }
                // Cleared before the limit check, so the same picks are not imported again on the
                // next resume, even when the batch is rejected.
                MyAdapter.mSelectedImage.clear();
                // Fewer than 10 entries means at most 8 photos plus the placeholder; for example,
                // 6 photos (size 7) plus 3 picks gives size 10, so the list is restored to its 7
                // entries.
                if (strings.size() < 10) {
                    DpUtil.setListViewHeightBasedOnChildren(gv_photo);
                    handler.sendEmptyMessage(3);
                    photoAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "最多只能添加8张图片，请重新选择图片", Toast.LENGTH_SHORT).show();
                    strings.clear();
                    strings.addAll(before);
                }

            }
        } else
            Toast.makeText(context, "没登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so none of them runs against views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
