/*
 * Produces a square head image for the caller. init picks the source: a camera capture it starts
 * itself, or the Uri the screen was opened with. Either path ends in loadImage, which fills the
 * shared bitmap field that save later crops, scales and writes as a PNG into a cache directory. A
 * failed load, a cancelled capture or a back press ends the screen with RESULT_CANCELED, so the
 * caller receives a data Uri only after save runs.
 */
package com.weltetec.server.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltetec.server.R;
import com.weltetec.server.base.BaseActivity;
import com.weltetec.server.util.PhotoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Head image screen. With extras state=1 and output=<file Uri> it first takes a photo into output;
 * otherwise it shows the image of the intent's data Uri. tv_ok saves the centre square, scaled to
 * side_length (200 when absent), as a PNG file and returns its Uri as the result's data.
 */
public class ClipHeaderActivity extends BaseActivity {
	ImageView iv_clip;
	TextView tv_ok;
	Bitmap bitmap;
	/**
	 * Pixel width and height of the saved image, read once in init.
	 */
	int sideLength;
	/**
	 * Capture destination, kept across the camera round trip so onActivityResult can decode the
	 * same file the camera wrote.
	 */
	Uri output;
	/**
	 * Request code matched in onActivityResult; results with any other code are ignored there.
	 */
	protected static final int RESULT_CAMERA = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clipheader);
		init();
	}

	@Override
	protected void init() {
		context = this;
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(l);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(l);
		iv_clip = (ImageView) findViewById(R.id.iv_clip);
		sideLength = getIntent().getIntExtra("side_length", 200);
		if (getIntent().getIntExtra("state", 0) == 1) {
			output = getIntent().getParcelableExtra("output");
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, output);
			// With EXTRA_OUTPUT the camera writes the full photo to output, which is why output is
			// decoded after RESULT_OK rather than the returned data.
			startActivityForResult(i, RESULT_CAMERA);
		} else {
			loadImage(getIntent().getData());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CAMERA) {
			if (resultCode == RESULT_OK) {
				loadImage(output);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	void loadImage(Uri uri) {
		if (uri != null) {
			if ("content".equals(uri.getScheme())) {
				try (InputStream in = getContentResolver().openInputStream(uri)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				bitmap = BitmapFactory.decodeFile(uri.getPath());
			}
		}
		// This one check covers a null Uri, an unreadable stream and undecodable bytes, since each
		// of them leaves bitmap null.
		if (bitmap == null) {
			Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		iv_clip.setImageBitmap(bitmap);
	}

	void save() {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		// The crop is centred: for a 400x300 image side is 300, so the square starts at
		// x=(400-300)/2=50, y=0 and covers 300x300.
		Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
		// With the default sideLength of 200, that 300x300 square becomes 200x200, filtered while
		// scaling.
		Bitmap head = Bitmap.createScaledBitmap(square, sideLength, sideLength, true);
		// getExternalCacheDir returns null when external storage is unavailable, so internal cache
		// is used instead.
		File dir = getExternalCacheDir();
		if (dir == null) {
			dir = getCacheDir();
		}
		// The millisecond timestamp gives each save its own file name, unless two saves happen in
		// the same millisecond.
		File file = new File(dir, "clip_" + System.currentTimeMillis() + ".png");
		PhotoUtil.savePicToSdcard(head, dir.getPath(), file.getName());
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.tv_ok:
				// save reads bitmap without a check, and bitmap stays null until a load succeeds.
				if (bitmap != null) {
					save();
				}
				break;
			}
		}
	};

	@Override
	protected void OnChildResponse(String tab, String json) {
	}

	@Override
	protected void OnChildFailure(String tab) {
	}
}
