/*
 * Screen that loads the image whose path arrives under the PATH extra and shows it in a
 * CropImageView. When the post button is pressed, the cropped bitmap is saved through CropUtil. On
 * success it returns the saved file path under the "path" extra with result code 101 and closes.
 * On failure it shows a toast and stays open. The back button closes it without setting a result.
 */
package com.dalnetix.picCropImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CropImageActivity extends BaseActivity {
	public static final String PATH = "PATH";

	private ImageButton back_imgbtn;
	private CropImageView cropImageView;
	private String path;
	private PhoneUtils phoneUtils;
	private TextView post;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		back_imgbtn = (ImageButton) findViewById(R.id.back_imgbtn);
		back_imgbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		cropImageView = (CropImageView) findViewById(R.id.cropImg);
		phoneUtils = new PhoneUtils();
		
		post = (TextView) findViewById(R.id.post);
		post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// saveBitmap2Crop records the file name in CropUtil's static state. That is why
				// getRealFilePath is read right after it, before any other save can change the
				// name.
				boolean success = CropUtil.saveBitmap2Crop(cropImageView.getCropImage());
				if (success) {
					Intent intent = new Intent();
					intent.putExtra("path", CropUtil.getRealFilePath());
					// 101 is the result code the caller has to match. The path is under "path",
					// not under the PATH key used for input.
					CropImageActivity.this.setResult(101, intent);
					CropImageActivity.this.finish();
				}else {
					showToast("图片剪切出现错误");
				}
			}
		});
		path = getIntent().getStringExtra(PATH);
		
		// ImageLoader loads in the background, so the bitmap reaches the view only in
		// onLoadingComplete, after onCreate has returned.
		ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener(){
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The crop frame is 200 by 200 and is passed together with the loaded bitmap.
				int width_brod = 200, height_brod = 200;
				cropImageView.setDrawable(new BitmapDrawable(getResources(), loadedImage), width_brod, height_brod);
			}
		});
	}
	
}
