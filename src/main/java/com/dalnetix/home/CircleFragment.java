/*
 * Shows circle posts for a star or a brand inside StarHomePageActivity. With host type "1" it
 * reuses the host's circleList. With any other type it posts a request for the brand's posts,
 * using the host's brand id and code and the logged-in user's id and token. initPost shows the
 * list or the empty image, then asks the host to end its pull refresh when the host's refresh flag
 * is set.
 */
package com.dalnetix.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.adapter.CircleAllStarAdapter;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.CircleAllStarBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*圈子*/
public class CircleFragment extends BaseFragment {
    public List<CircleAllStarBeen> circleList = new ArrayList<>();//所有圈子帖子
    private ListViewNoScroll listView;
    private String isFavorite = "";
    private ImageView none;
    
    
    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_allstar_new, container, false);
        return v;
    }
    
    
    @Override
    public void initView(View fragmentRootView) {
        none = (ImageView) fragmentRootView.findViewById(R.id.none);
        //圈子列表
        listView = (ListViewNoScroll) fragmentRootView.findViewById(R.id.listview);
    }
    
    
    @Override
    public void initDataFromThread() {
        isFavorite = ((StarHomePageActivity) getActivity()).isFcous;
        //获取圈子帖子
        if (((StarHomePageActivity) getActivity()).type.equals("1")) {
            circleList = ((StarHomePageActivity) getActivity()).circleList;
            initPost();
        } else {
            queryBrandPostById(10);
        }
    }
    
    private void initPost(){
        if (circleList.size() > 0) {
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.star_circle)));
            // setDividerHeight takes pixels, so rows are 20 pixels apart on any density.
            listView.setDividerHeight(20);
            listView.setFocusable(false);
            listView.setAdapter(new CircleAllStarAdapter(getActivity(), circleList, ""));
            none.setVisibility(View.GONE);
        } else {
            none.setVisibility(View.VISIBLE);
        }
        // Tells the host to end its pull refresh, with or without posts.
        if (((StarHomePageActivity) getActivity()).refresh)
            ((StarHomePageActivity) getActivity()).complete();
    }
    
    /**
     * size is the page size for page 1; initDataFromThread passes 10, and the method is public so
     * the host can ask for more.
     */
    public void queryBrandPostById(int size) {
        RequestParams params = new RequestParams(serverResources.queryBrandPostById());
        params.addBodyParameter("currentPage", "1");
        params.addBodyParameter("pageSize", "" + size);
        params.addBodyParameter("brandId", ((StarHomePageActivity) getActivity()).brandId);
        params.addBodyParameter("brandCode", ((StarHomePageActivity) getActivity()).brandCode);
        // Both userId and uuId carry the login id; getLoginCenter() must return a logged-in user
        // or this throws.
        params.addBodyParameter("userId", userManager.getLoginCenter().getId());
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId", userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject brandPost = new JSONObject(s);
                    Gson gson = new Gson();
                    circleList = gson.fromJson(brandPost.getJSONArray("objList").toString(), new TypeToken<List<CircleAllStarBeen>>() {
                    }.getType());
                    // On success the parsed list replaces circleList before it is shown.
                    initPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(Throwable throwable, boolean b) {
                // If the fragment is no longer attached, getResources() and getActivity() cannot
                // be used, so the error is dropped. Otherwise the old circleList is shown again
                // and the host's refresh still ends.
                if (!isAdded()) return;
                initPost();
            }
            
            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            
            @Override
            public void onFinished() {
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the base class's bitmap list when the fragment is destroyed.
        releaseBitmapListener.cleanBitmapList();
    }
}
