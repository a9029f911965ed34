/*
 * Fetches upcoming auction goods and shows them in a non-scrolling grid, and a tap on a cell opens
 * that item's detail screen. initView attaches the click listener before initDataFromThread sends
 * the first request. The response swaps in a fresh goodsList and a new adapter together, keeping
 * tap positions aligned with what is drawn. When the request finishes, any pull-to-refresh in
 * progress on the hosting ModleActivity is completed.
 */
package com.dalnetix.Ui_modle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalnetix.CustomView.NoScrollGridViews;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.modeladapter.GoodsGridAdapter;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.app.ModleActivity;
import com.dalnetix.been.GoodsFuture;
import com.dalnetix.userCenter.ServerResources;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModleYuGaoFragment extends BaseFragment{

	/**
	 * Takes the ServerResources singleton directly, and within this class this field hides any
	 * serverResources inherited from BaseFragment.
	 */
	private ServerResources serverResources = ServerResources.getInstance();
	private Context context;
	private List<GoodsFuture> goodsList = new ArrayList<GoodsFuture>();
	private NoScrollGridViews gridView;

	@Override
	public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.goods_item, container, false);
		return view;
	}
	
	 @Override
	 public void initView(View fragmentRootView) {
		gridView = (NoScrollGridViews) fragmentRootView.findViewById(R.id.goods_grid);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//友盟事件
				MobclickAgent.onEvent(getActivity(),"welfare_details");
				// Reads the item at the tapped position from goodsList, which matches the
				// adapter's list because both are set in the same onSuccess.
				startActivity(new Intent(getActivity(), AucKillDetailActivity.class)
				.putExtra("id", goodsList.get(position).get_id()).putExtra("type", goodsList.get(position).getType())
				.putExtra("starId", goodsList.get(position).getUserId()));
			}
		});
	}
	@Override
	public void initDataFromThread() {
		futureStarCircleAuction(10);
	}
	/**
	 * The page number is fixed at 1 and only the size varies, so each call re-fetches the list
	 * from its beginning.
	 */
	public void futureStarCircleAuction(int pagesize) {
		RequestParams params = new RequestParams(serverResources.getFutureStarCircleAuction());
		params.addBodyParameter("currentPage",""+1);
		params.addBodyParameter("pageSize",""+pagesize);
		params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
		params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {
				// Clears the activity's refresh flag before completing the spinner, so a later
				// request's onFinished does not complete it again.
				if (getActivity() != null && ((ModleActivity) getActivity()).refresh) {
					((ModleActivity) getActivity()).refresh = false;
					((ModleActivity) getActivity()).mPullRefreshScrollView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					// Reads the "future" object, where the history fragment reads "history"; a
					// missing key throws and is caught below, and the grid keeps its old contents.
					JSONObject future = obj.getJSONObject("future");
					goodsList = new Gson().fromJson(future.getJSONArray("objList").toString(), new TypeToken<List<GoodsFuture>>() {
					}.getType());
					gridView.setFocusable(false);
					gridView.setAdapter(new GoodsGridAdapter(getActivity(), goodsList, 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
