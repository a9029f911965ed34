/*
 * Shows a grid of items on a page hosted by StarHomePageActivity, and the host's type field picks
 * the data source: "1" loads private auctions for the host's starId, and any other value loads
 * brand goods for its brandCode and brandId. Every onResume refetches the first page of 10 items.
 * Each successful response replaces the matching list field, then either builds a GoodsAdapter in
 * mode 0 or 1 or shows the empty image. The host's refresh flag and pull-to-refresh view are
 * shared state: the callbacks clear the flag and end the refresh. Item clicks read the list chosen
 * by the same type check, so they line up with the adapter built from that list.
 */
package com.dalnetix.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.PrivateAuction;
import com.dalnetix.been.UserGoods;
import com.dalnetix.home.adapter.GoodsAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GoodsFragment  extends BaseFragment {
    private NoScrollGridView gridView;
    private ImageView none;
    /**
     * Holds the result for host type "1" only, and each successful response replaces it rather
     * than appending.
     */
    private List<PrivateAuction> privateList=new ArrayList<PrivateAuction>();
    /**
     * Holds the result for every host type other than "1", and is replaced the same way.
     */
    private List<UserGoods> goodslist=new ArrayList<UserGoods>();

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.goods_fragment, container, false);
        return v;
    }
    @Override
    public void initView(View fragmentRootView) {
        none=fragmentRootView.findViewById(R.id.none);
        gridView=fragmentRootView.findViewById(R.id.goods_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, because both
                // branches use the same type test. The auction's id, its type and its userId (sent
                // as starId) go to the detail screen.
                if (((StarHomePageActivity)getActivity()).type.equals("1")){
                    startActivity(new Intent(getActivity(), AucKillDetailActivity.class).putExtra("id",privateList.get(position).get_id()).putExtra("type",privateList.get(position).getType()).putExtra("starId",privateList.get(position).getUserId()));
            }else {
                    // Only the goods id is passed on in this branch.
                    startActivity(new Intent(getActivity(), AuctionDetail_Activity.class).putExtra("id",goodslist.get(position).get_id()));
            }
        }
    });
    }

    /**
     * Left empty: loading happens in onResume through initData, so the data is refetched every
     * time the fragment becomes visible.
     */
    @Override
    public void initDataFromThread() {

    }
    /**
     * 刷新
     */
    private void initData() {
        // The type is compared as a string, so any value other than "1", including an empty one,
        // takes the brand branch. A null type throws a NullPointerException.
        if (((StarHomePageActivity)getActivity()).type.equals("1")){
            starPrivateAuction(10);
        }else {
            getPinpaimail(10);
        }
    }
    /**
     * 明星私拍列表
     */
    public void starPrivateAuction(int size) {
        // currentPage is always "1", so more items can only come from a larger pageSize. For
        // example, size 10 is sent as "10".
        RequestParams params = new RequestParams(serverResources.starPrivateAuction());
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize",""+size);
        params.addBodyParameter("starId",((StarHomePageActivity)getActivity()).starId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // If objList is missing or the JSON is malformed, an exception jumps to the
                    // catch. The previous list and the grid then stay as they were.
                    privateList = new Gson().fromJson(object.getJSONArray("objList").toString(), new TypeToken<List<PrivateAuction>>() {}.getType());
                    // The refresh is ended here before the grid is rebuilt. Clearing the flag
                    // keeps onFinished from calling onRefreshComplete a second time.
                    if (((StarHomePageActivity)getActivity()).refresh) {
                        ((StarHomePageActivity)getActivity()).refresh = false;
                        ((StarHomePageActivity)getActivity()).mPullRefreshScrollView.onRefreshComplete();
                    }
                    gridView.setFocusable(false);
                    if (privateList.size()>0){
                        none.setVisibility(View.GONE);
                        // Mode 0 makes GoodsAdapter read privateList, so the goods list argument
                        // can be null. The bitmap listener comes from BaseFragment and is cleaned
                        // in onDestroy.
                        gridView.setAdapter(new GoodsAdapter(getActivity(),privateList,null,0,releaseBitmapListener));
                    }else {
                        none.setVisibility(View.VISIBLE);
                        // Clearing the adapter removes items left from an earlier response when
                        // the new list is empty.
                        gridView.setAdapter(null);
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the screen keeps its previous state.
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so a pending
                // pull-to-refresh is ended even when the request fails.
                if (((StarHomePageActivity)getActivity()).refresh) {
                    ((StarHomePageActivity)getActivity()).refresh = false;
                    ((StarHomePageActivity)getActivity()).mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }
    /**
     * 品牌商商品列表
     */
    public void getPinpaimail(int size) {
        RequestParams params = new RequestParams(serverResources.getPinpaimail());
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize",""+size);
        // The brand's code and id come from the host activity, and the type comes from the
        // logged-in user.
        params.addBodyParameter("userCode",((StarHomePageActivity)getActivity()).brandCode);
        params.addBodyParameter("type",userManager.getLoginCenter().getType());
        params.addBodyParameter("userId",((StarHomePageActivity)getActivity()).brandId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // Same replace-on-success rule as the auction list, and a parse failure leaves
                    // goodslist unchanged.
                    goodslist = new Gson().fromJson(object.getJSONArray("objList").toString(), new TypeToken<List<UserGoods>>() {}.getType());
                    if (((StarHomePageActivity)getActivity()).refresh) {
                        ((StarHomePageActivity)getActivity()).refresh = false;
                        ((StarHomePageActivity)getActivity()).mPullRefreshScrollView.onRefreshComplete();
                    }
                    gridView.setFocusable(false);
                    if (goodslist.size()>0){
                        none.setVisibility(View.GONE);
                        // Mode 1 makes GoodsAdapter read goodslist, so the auction list argument
                        // is null.
                        gridView.setAdapter(new GoodsAdapter(getActivity(),null,goodslist,1,releaseBitmapListener));
                    }else {
                        none.setVisibility(View.VISIBLE);
                        gridView.setAdapter(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onFinished() {
                if (((StarHomePageActivity)getActivity()).refresh) {
                    ((StarHomePageActivity)getActivity()).refresh = false;
                    ((StarHomePageActivity)getActivity()).mPullRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail screen reloads the grid.
        initData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bitmaps tracked by the shared listener that each adapter was given.
        releaseBitmapListener.cleanBitmapList();
    }
}
