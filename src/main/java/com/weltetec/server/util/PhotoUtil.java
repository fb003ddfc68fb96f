package com.weltetec.server.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folder and file helpers for photos kept on the external storage.
 */
public class PhotoUtil {

	/**
	 * Creates the folder with its missing parents and returns the path unchanged.
	 */
	public static String checkDirPath(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return path;
	}

	/**
	 * Writes the bitmap as a PNG to dir/name; a null bitmap writes nothing.
	 */
	public static void savePicToSdcard(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
