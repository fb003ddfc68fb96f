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
		return IOUtil.checkDirPath(path);
	}

	/**
	 * Writes the bitmap as a PNG to dir/name; a null bitmap writes nothing.
	 */
	public static void savePicToSdcard(Bitmap bitmap, String dir, String name) {
		if (bitmap == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
