/*
 * Saves a bitmap as a quality-100 JPEG in an allstar/Crop folder on external storage, named after
 * the current time, and reports that file's path. The name lives in a static StringBuilder, so
 * getRealFilePath gives the path of the latest save and is only meaningful after saveBitmap2Crop.
 * Nothing is written, and false is returned, when external storage is not mounted.
 */
package com.dalnetix.picCropImage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class CropUtil {
	/**
	 * Computed once at class load. saveBitmap2Crop recomputes it after its mount check, before
	 * each write.
	 */
	private static String cropDir = getSDCardPath() + "allstar/Crop/";
	private static StringBuilder fileName = new StringBuilder();

	public static boolean saveBitmap2Crop(Bitmap bitmap) {
		boolean successFlag = false;
		if (sdCardIsExit()) {
			// Clear the previous name first so the builder holds one name, shaped like
			// "yyyy-MM-dd-kk-mm-ss.jpg".
			resetStringBuilder();
			fileName.append(getCurrentTime());
			fileName.append(".jpg");

			// Recomputed after the mount check, so the directory is built from the storage root
			// that is current at save time.
			cropDir = getSDCardPath() + "allstar/Crop/";
			creatDir(cropDir);
			File file = new File(cropDir, fileName.toString());

			try {
				OutputStream os = new FileOutputStream(file);
				try {
					// compress reports false if encoding fails, and that becomes the result.
					successFlag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				} finally {
					// The stream is closed even if compress throws. An IOException here or from
					// close makes the save report false.
					os.close();
				}
			} catch (FileNotFoundException e) {
				// If the file cannot be opened, successFlag stays false.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				successFlag = false;
			}
		}
		return successFlag;
	}
	public static String getRealFilePath() {
		return cropDir + fileName.toString();
	}
	/**
	 * kk is the hour from 1 to 24. Names have one-second resolution, so two saves within the same
	 * second get the same file name.
	 */
	private static CharSequence getCurrentTime() {
		return DateFormat.format("yyyy-MM-dd-kk-mm-ss", new Date());
	}

	private static void resetStringBuilder() {
		if (fileName.length() > 0)
			fileName.delete(0, fileName.length());
	}

	private static String creatDir(String dirPath) {
		File file = new File(dirPath);
		// mkdirs also creates missing parent folders. If it fails, opening the file later throws
		// FileNotFoundException and the save returns false.
		if (!file.exists())
			file.mkdirs();
		return dirPath;
	}

	private static boolean sdCardIsExit() {
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns the storage root with a trailing slash, or null when storage is not mounted.
	 */
	private static String getSDCardPath() {
		return sdCardIsExit() ? Environment.getExternalStorageDirectory()
				.toString() + "/" : null;
	}
}
