/*
 * Shows the paths of the chosen photos in a grid and adds one extra cell after them that opens
 * GalleryFinal's multi-select picker. The constructors copy each PhotoInfo's path into list.
 * getCount, getItemViewType and getView then build the grid from list. getView reuses one holder
 * per view type. A click on the extra cell sets up GalleryFinal with mPhotoList already selected
 * and opens the picker. The result goes to callback, which only the second constructor sets.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dalnetix.R;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.util.photoutil.UILImageLoader;
import com.dalnetix.util.photoutil.UILPauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CircleGridAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this list. The picker later uses it as its starting selection, so
	 * photos already shown come up checked.
	 */
	private List<PhotoInfo> mPhotoList = new ArrayList<PhotoInfo>();
	private GalleryFinal.OnHanlderResultCallback callback;
	private Context context;
	private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
	public static List<String> mSelectedImage = new LinkedList<String>();
	public List<String> list;
	public OnPhotoSelectedListener onPhotoSelectedListener;
	private List<String> mDatas = new ArrayList<String>();
	public ReleaseBitmap releaseBitmapListener;
	
	public interface OnPhotoSelectedListener {
		void takePhoto();

		void photoClick(List<String> imgUrl);
	}

	/**
	 * There are two layouts, so there are two view types. Android needs each type to fall from 0
	 * to getViewTypeCount() - 1, so the add cell is TYPE_1 (0) and an image cell is TYPE_2 (1).
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/**
	 * If mPhotoList is null, list stays null and getCount returns 0, so not even the add cell is
	 * shown.
	 */
	public CircleGridAdapter(Context context2, 
			List<PhotoInfo> mPhotoList, ReleaseBitmap releaseBitmapListener) {
		this.context = context2;
		this.releaseBitmapListener = releaseBitmapListener;
		this.mPhotoList = mPhotoList;
		if (mPhotoList != null) {
			list = new ArrayList<String>();
			for (PhotoInfo photo : mPhotoList) list.add(photo.getPhotoPath());
		}
	}
	
	/**
	 * This constructor sets callback, which gets the picker's result; the other constructor leaves
	 * it null.
	 */
	public CircleGridAdapter(Context context2, 
			List<PhotoInfo> mPhotoList, 
			GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback) {
		this.context = context2;
		this.mPhotoList = mPhotoList;
		this.callback = mOnHanlderResultCallback;
		list = new ArrayList<String>();
		for (PhotoInfo photo : mPhotoList) list.add(photo.getPhotoPath());
	}

	@Override
	public int getCount() {
		// The extra one is the add cell. For example, 3 paths give 4 cells: positions 0–2 show
		// images and position 3 shows the button.
		return list == null ? 0 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	// The cell after the last image is the "add photo" button
	public int getItemViewType(int position) {
		return position == list.size() ? TYPE_1 : TYPE_2;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder2 holder2 = null;
		int Type = getItemViewType(position);

		// Because both view-type methods are overridden, a recycled convertView always comes from
		// the same type, so the tag cast below matches the holder that was stored.
		if (convertView == null) {
			switch (Type) {
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.griditem3, null);
				holder2 = new ViewHolder2();
				holder2.id_item_image2 = (ImageView) convertView
						.findViewById(R.id.addphoto);
				convertView.setTag(holder2);
				break;
			case TYPE_2:
				convertView = View.inflate(context,
						R.layout.star_push_image_item, null);
				holder = new ViewHolder();
				holder.starpush = (ImageView) convertView
						.findViewById(R.id.starpush);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (Type) {
			case TYPE_1:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case TYPE_2:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		switch (Type) {
		case TYPE_1:
			// The listener is attached again on every bind. It reads mPhotoList and callback when
			// clicked, not when bound.
			holder2.id_item_image2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ThemeConfig theme = ThemeConfig.DEFAULT;
					FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
					cn.finalteam.galleryfinal.ImageLoader imageloader = new UILImageLoader();
					cn.finalteam.galleryfinal.PauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
					// The picker allows at most six photos, with editing and preview turned on.
					functionConfigBuilder.setMutiSelectMaxSize(6);
					functionConfigBuilder.setEnableEdit(true);
					functionConfigBuilder.setEnablePreview(true);
					functionConfigBuilder.setSelected((Collection<? extends PhotoInfo>) mPhotoList);
					FunctionConfig functionConfig = functionConfigBuilder.build();
					CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, theme)
					.setFunctionConfig(functionConfig).setPauseOnScrollListener(pauseOnScrollListener)
	                .setNoAnimcation(true).build();
	                // init runs before openGalleryMuti so the picker uses this loader, theme and
	                // pause-on-scroll setting. REQUEST_CODE_GALLERY marks the request that is sent
	                // to callback.
	                GalleryFinal.init(coreConfig);
					GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, callback);
				}
			});
			
			break;
		case TYPE_2:
			com.dalnetix.pic.ImageLoader imageLoader = com.dalnetix.pic.ImageLoader.getInstance(3, com.dalnetix.pic.ImageLoader.Type.LIFO);
			// Position can index list directly, because the only extra cell comes after the last
			// path.
			imageLoader.loadImage(this.list.get(position), holder.starpush);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * This holds the add button of griditem3; ViewHolder holds the image view of an image cell.
	 */
	class ViewHolder2 {
		ImageView id_item_image2;
	}

	class ViewHolder {
		ImageView starpush;
	}

	public void setOnPhotoSelectedListener(
			OnPhotoSelectedListener onPhotoSelectedListener) {
		this.onPhotoSelectedListener = onPhotoSelectedListener;
	}

}
