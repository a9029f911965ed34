/*
 * Carries crop and compression settings, all set to defaults when constructed: JPEG output, a 1:1
 * aspect, 300 by 300 output, and compression off with quality 90 at 640 by 854. Every field is
 * public, so callers change settings directly after construction. The output uri comes from
 * CropHelper.generateUri and is already set when the constructor returns.
 */
package com.dalnetix.photoCropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

	public static final String CROP_TYPE = "image/*";
	public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
	public String type;
	public String outputFormat;

	public Context context;
	public Uri uri;
	public String crop;
	public boolean scale;
	public boolean returnData;
	public boolean noFaceDetection;
	public boolean scaleUpIfNeeded;
	public boolean enable;
	public boolean rotateToCorrectDirection;
	public boolean compress;
	public int compressQuality;
	public int compressWidth;
	public int compressHeight;
	public static final int DEFAULT_COMPRESS_QUALITY = 90;
	public static final int DEFAULT_COMPRESS_WIDTH = 640;
	public static final int DEFAULT_COMPRESS_HEIGHT = 854;
	public int aspectX;
	public int aspectY;
	public int outputX;
	public int outputY;
	public static final int DEFAULT_ASPECT = 1;
	public static final int DEFAULT_OUTPUT = 300;

	public CropParams(Context context) {
		this.context = context;
		this.type = CROP_TYPE;
		this.outputFormat = OUTPUT_FORMAT;
		// Stored as the text "true", not as a boolean.
		this.crop = "true";

		this.scale = true;

		this.returnData = false;
		this.noFaceDetection = true;
		this.scaleUpIfNeeded = true;
		this.enable = true;
		this.rotateToCorrectDirection = false;
		this.compress = false;
		this.compressQuality = DEFAULT_COMPRESS_QUALITY;
		this.compressWidth = DEFAULT_COMPRESS_WIDTH;
		this.compressHeight = DEFAULT_COMPRESS_HEIGHT;
		
		this.aspectX = DEFAULT_ASPECT;
		this.aspectY = DEFAULT_ASPECT;

		this.outputX = DEFAULT_OUTPUT;
		this.outputY = DEFAULT_OUTPUT;

		refreshUri();
	}


	/**
	 * Replaces uri with whatever CropHelper.generateUri returns at call time.
	 */
	public void refreshUri() {
		uri = CropHelper.generateUri();
	}
}
