/*
 * Binds a list of CircleAllStarBeen posts to list rows. Each row shows the avatar, name, time,
 * text and images of a post, with comment and like counts and a follow checkbox. The follow and
 * like checkboxes change the bean and the row first, then send a POST through xUtils. When there
 * is no login token or id, they restore the checkbox from the bean and open LoginActivity instead.
 * Taps on the header or comment area open DetailTalkActivity for that post. All rows read the one
 * shared list, and refresh replaces it.
 */
package com.dalnetix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.MyRecyclerView;
import com.dalnetix.R;
import com.dalnetix.Ui_circle.DetailTalkActivity;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.CircleAllStarBeen;
import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.DateUtil;
import com.dalnetix.util.PhoneUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Circle_AllStarAdapter extends BaseAdapter {
	private List<CircleAllStarBeen> list;
	private Activity context;

	private ServerResources serverResources = new ServerResources();
	private PhoneUtils phoneUtils = new PhoneUtils();

	private UserManager userManager;

	// 分享用的数据
	private String shareTitle = "";
	private String shareText = "";
	private String shareUrl = "";
	private String shareContent = "";
	private String image = "";
	/**
	 * When empty, each row's follow checkbox follows that bean's isFavorites. Otherwise the value
	 * is parsed as an integer and applies to every row, with 0 meaning unchecked.
	 */
	private String isFoucs = "";
	private ReleaseBitmap releaseBitmapListener;

	/**
	 * This constructor leaves isFoucs empty and the bitmap listener null, so follow state comes
	 * from each post.
	 */
	public Circle_AllStarAdapter(Activity context, List<CircleAllStarBeen> list) {
		this.context = context;
		this.list = list;
		userManager = new UserManager(context);
	}

	public Circle_AllStarAdapter(Activity context, List<CircleAllStarBeen> list, String isFoucs,ReleaseBitmap releaseBitmapListener) {
		this.context = context;
		this.list = list;
		this.isFoucs = isFoucs;
		this.releaseBitmapListener=releaseBitmapListener;
		userManager = new UserManager(context);
	}

	/**
	 * 刷新
	 *
	 * @param list
	 */
	public void refresh(List<CircleAllStarBeen> list) {
		// The list is replaced by reference, and notifyDataSetChanged re-runs getView for the
		// visible rows against the new list.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row per post, so list must be non-null by the time the adapter is attached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up only when a row is inflated and kept in the tag. Recycled rows skip
		// straight to rebinding, so every view that varies by post must be reset below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.star_push_item, null);
			holder.star_push_icon = (ImageView) convertView.findViewById(R.id.star_push_icon);
			holder.star_push_new_activity = (RelativeLayout) convertView.findViewById(R.id.star_push_new_activity);
			holder.star_push_name = (TextView) convertView.findViewById(R.id.star_push_name);
			holder.star_push_time = (TextView) convertView.findViewById(R.id.star_push_time);
			holder.star_foucs_btn = (CheckBox) convertView.findViewById(R.id.star_foucs_btn);
			holder.star_push_big_img = (ImageView) convertView.findViewById(R.id.star_push_big_img);
			// The big image is made almost square: on a 1080-pixel-wide screen it is 1060 pixels
			// tall. It is set only at inflation because recycled rows keep their layout params.
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, phoneUtils.getScreenWidth(context) - 20);
			holder.star_push_big_img.setLayoutParams(layoutParams2);
			// lineilayout多图

			holder.mRecyclerView = (MyRecyclerView) convertView.findViewById(R.id.hListImg);
			// A horizontal layout manager turns the recycler into a one-line strip of thumbnails.
			LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);

			mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.mRecyclerView.setLayoutManager(mLinearLayoutManager);
			holder.star_push_content = (TextView) convertView.findViewById(R.id.star_push_content);
			holder.star_push_zhuanfa = (LinearLayout) convertView.findViewById(R.id.star_push_zhuanfa);
			holder.star_push_pinglun = (LinearLayout) convertView.findViewById(R.id.star_push_pinglun);
			holder.star_push_love = (LinearLayout) convertView.findViewById(R.id.star_push_love);
			holder.star_push_pinglun_count = (TextView) convertView.findViewById(R.id.star_push_pinglun_count);
			holder.star_push_love_count = (TextView) convertView.findViewById(R.id.star_push_love_count);
			holder.star_push_love_img = (CheckBox) convertView.findViewById(R.id.star_push_love_img);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// been is final so the listeners created below can capture it. Listeners are set again on
		// every bind because a recycled row would otherwise still act on the post it showed
		// before.
		final CircleAllStarBeen been = list.get(position);

		if (isFoucs.equals("")) {
			if (been.getIsFavorites() == 0) {
				holder.star_foucs_btn.setChecked(false);
			} else {
				holder.star_foucs_btn.setChecked(true);
			}
		} else {
			if (Integer.valueOf(isFoucs) == 0) {
				holder.star_foucs_btn.setChecked(false);
			} else {
				holder.star_foucs_btn.setChecked(true);
			}
		}

		holder.star_foucs_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user counts as logged in only when the token is non-null and non-empty and the
				// id is non-null. By the time onClick runs the CheckBox has already toggled, so
				// isChecked is the new state. That state is written to the bean before the request
				// is sent.
				if (userManager.getLoginCenter().getToken() != null && userManager.getLoginCenter().getId() != null && !userManager.getLoginCenter().getToken().equals("")) {
					if (holder.star_foucs_btn.isChecked()) {
						been.setIsFavorites(1);
						focusStar(serverResources.getFoucsstar(), been.getUserId() + "");
					} else {
						been.setIsFavorites(0);
						focusStar(serverResources.getUnfocusstar(), been.getUserId() + "");
					}
				} else {
					// For a logged-out user the toggle is undone from the bean's stored value, and
					// then the login screen opens.
					if (been.getIsFavorites() == 0) {
						holder.star_foucs_btn.setChecked(false);
					} else {
						holder.star_foucs_btn.setChecked(true);
					}
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		 // The avatar URL is the bean's avatar appended to a fixed host, followed by a fixed
		 // suffix. It is drawn with the round display options.
		 ImageLoader.getInstance(). displayImage("http://img.photo-hub.example/" + been.getAvatar() + "@1e_1c_0o_0l_165h_165w_90q", holder.star_push_icon, MyApplication.optionsRound,releaseBitmapListener);

		holder.star_push_name.setText(been.getUserName() + "");
		// createdOn holds seconds, so it is scaled to milliseconds before formatting: "1500000000"
		// becomes 1500000000000.
		holder.star_push_time.setText(DateUtil.getDateToString2(Long.valueOf(been.getCreatedOn()) * 1000));

		if (been.getContext() != null && !been.getContext().equals("")) {
			holder.star_push_content.setText(been.getContext() + "");
		} else {
			holder.star_push_content.setText("");
		}

		holder.star_push_love_count.setText(been.getPraise() + "");
		// A count of zero shows the label text instead of the number 0.
		if (list.get(position).getCommentCount() == 0) {
			holder.star_push_pinglun_count.setText("评论");
		} else {
			holder.star_push_pinglun_count.setText(list.get(position).getCommentCount() + "");
		}

		// With zero likes the checkbox is cleared whatever isPrsise says. Otherwise it is checked
		// only when isPrsise is 1.
		if (list.get(position).getPraise() == 0) {
			holder.star_push_love_count.setText("赞");
			holder.star_push_love_img.setChecked(false);
		} else {
			if (list.get(position).getIsPrsise() == 1) {
				holder.star_push_love_img.setChecked(true);
			} else {
				holder.star_push_love_img.setChecked(false);
			}
			holder.star_push_love_count.setText(list.get(position).getPraise() + "");
		}

		StarPushImageAdapter starPushImageAdapter = new StarPushImageAdapter(context, list.get(position).getImage(),releaseBitmapListener);

		// There are three layouts. When imageCount and the image list are both above 1, the first
		// image is shown large with the strip below it, and tapping a thumbnail swaps the large
		// image. When both are exactly 1, only the large image shows. Any other case hides both,
		// for example 0 images, or imageCount 2 with a list of 1. Each URL has every "thumbnail"
		// replaced by "bmiddle" to load a bigger size.
		if (list.get(position).getImageCount() > 1 && been.getImage().size() > 1) {
			String str = been.getImage().get(0);
			String picUrl = str.replace("thumbnail", "bmiddle");
			holder.star_push_big_img.setVisibility(View.VISIBLE);
			holder.mRecyclerView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(picUrl, holder.star_push_big_img, MyApplication.optionsFenLeiDes,releaseBitmapListener);
			holder.mRecyclerView.setAdapter(starPushImageAdapter);
			starPushImageAdapter.setOnItemClickLitener(new StarPushImageAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(View view, int location) {
					// location indexes the same image list that the strip adapter was given, so
					// the tapped thumbnail maps to its own larger URL.
					String str = been.getImage().get(location);
					String picUrl = str.replace("thumbnail", "bmiddle");
					ImageLoader.getInstance().displayImage(picUrl, holder.star_push_big_img, MyApplication.optionsFenLeiDes,releaseBitmapListener);
				}
			});
		} else if (list.get(position).getImageCount() == 1 && been.getImage().size() == 1) {
			String str = been.getImage().get(0);
			String picUrl = str.replace("thumbnail", "bmiddle");
			holder.star_push_big_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(picUrl, holder.star_push_big_img, MyApplication.optionsFenLeiDes,releaseBitmapListener);
			holder.mRecyclerView.setVisibility(View.GONE);
		} else {
			holder.star_push_big_img.setVisibility(View.GONE);
			holder.mRecyclerView.setVisibility(View.GONE);
		}

		// The header and the comment area share MyClick, which stores this position.
		holder.star_push_new_activity.setOnClickListener(new MyClick(position));

		holder.star_push_pinglun.setOnClickListener(new MyClick(position));

		// 赞，取消赞
		holder.star_push_love_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is changed on the spot rather than through notifyDataSetChanged.
				// Checking raises it, so 3 becomes 4 and isPrsise becomes 1. Unchecking lowers it
				// and sets isPrsise to 0. A count that falls to 0 shows "0" until the row is bound
				// again, when it switches to the label.
				if (userManager.getLoginCenter().getToken() != null && userManager.getLoginCenter().getId() != null && !userManager.getLoginCenter().getToken().equals("")) {
					// When checked, talkcanclelove is called with the praise URL. When unchecked,
					// talklove is called with the cancel-praise URL. Only the URL tells the server
					// which action is meant.
					if (holder.star_push_love_img.isChecked()) {
						talkcanclelove(serverResources.getDoPostPrsise(), "" + been.get_id(), "" + been.getUserId());

						been.setPraise(been.getPraise() + 1);
						been.setIsPrsise(1);
						holder.star_push_love_count.setText(been.getPraise() + "");
					} else {
						talklove(serverResources.getDoCancelPostPrsise(), "" + been.get_id(), "" + been.getUserId());

						been.setPraise(been.getPraise() - 1);
						been.setIsPrsise(0);
						holder.star_push_love_count.setText(been.getPraise() + "");
					}

				} else {
					// For a logged-out user the checkbox is restored from the stored isPrsise
					// before the login screen opens.
					if (list.get(position).getIsPrsise() == 1) {
						holder.star_push_love_img.setChecked(true);
					} else {
						holder.star_push_love_img.setChecked(false);
					}
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Static holder for one inflated row's views, kept as the row's tag.
	 */
	private static final class ViewHolder {
		private ImageView star_push_icon;
		private CheckBox star_push_love_img;
		private RelativeLayout star_push_new_activity;
		private TextView star_push_name;
		private TextView star_push_time;
		private CheckBox star_foucs_btn;
		private MyRecyclerView mRecyclerView;
		private ImageView star_push_big_img;
		private TextView star_push_content;
		private LinearLayout star_push_zhuanfa;
		private LinearLayout star_push_pinglun;
		private LinearLayout star_push_love;
		private TextView star_push_pinglun_count;
		private TextView star_push_love_count;
	}

	/**
	 * MyClick reads the list at click time, not at bind time, so after refresh the stored index
	 * points into the new list. Both "userId_Key" and "userId_Post" carry the post _id, and
	 * "userId_Star" carries the author's userId.
	 */
	class MyClick implements View.OnClickListener {
		int id;

		public MyClick(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, DetailTalkActivity.class);

			intent.putExtra("userId_Key", "" + list.get(id).get_id());

			intent.putExtra("userId_Post", "" + list.get(id).get_id());

			intent.putExtra("userId_Star", "" + list.get(id).getUserId());

			context.startActivity(intent);
		}
	}

	void netShare(String url, String postId) {

		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("postId", postId);
		params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
		params.addQueryStringParameter("token", userManager.getLoginCenter().getToken());
		params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
		params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onError(Throwable s, boolean b) {
				Toast.makeText(x.app(), s.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String s) {
				Log.i("ssssssssss", s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.getInt("result");
					if (code == 0) {
						String keyurl = jsonObject.getString("info");
						shareUrl = "http://api.photo-hub.example/app_api/post/index.html?key=" + keyurl;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * The post, the author and the session token and id are sent as query-string parameters. A
	 * "result" of 0 only logs "info", and the row keeps the change already made. A transport error
	 * shows its message in a long toast using the application context.
	 */
	void talklove(String url, String postId, String starId) {

		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("postId", postId);
		params.addQueryStringParameter("starId", starId);
		params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
		params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
		params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onError(Throwable s, boolean b) {
				Toast.makeText(x.app(), s.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String s) {
				Log.i("ssssssssss", s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.getInt("result");
					if (code == 0) {
						String info = jsonObject.getString("info");
						Log.e("ssssss", info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * This takes the same parameters and handles responses the same way as talklove, differing
	 * only in the URL the caller passes.
	 */
	void talkcanclelove(String url, String postId, String starId) {
		RequestParams params = new RequestParams(url);
		params.addQueryStringParameter("postId", postId);
		params.addQueryStringParameter("starId", starId);
		params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
		params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
		params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException e) {
			}

			@Override
			public void onError(Throwable s, boolean b) {
				Toast.makeText(x.app(), s.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String s) {
				Log.i("ssssssssss", s);
				try {
					JSONObject jsonObject = new JSONObject(s);
					int code = jsonObject.getInt("result");
					if (code == 0) {
						String info = jsonObject.getString("info");
						Log.e("ssssss", info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Unlike the like requests, this sends its fields as form body parameters. Only a "result" of
	 * 0 produces feedback: a short toast of the server's "info" on the activity. Errors and parse
	 * failures show nothing.
	 */
	void focusStar(String url, String starId) {

		RequestParams params = new RequestParams(url);
		params.addBodyParameter("starId", starId);
		params.addBodyParameter("userId", userManager.getLoginCenter().getId());
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException e) {

			}

			@Override
			public void onError(Throwable s, boolean b) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String s) {
				Log.e("sssss", s);
				try {
					JSONObject object = new JSONObject(s);
					int info = object.getInt("result");
					if (info == 0) {
						Toast.makeText(context, object.getString("info"), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
	}
}
