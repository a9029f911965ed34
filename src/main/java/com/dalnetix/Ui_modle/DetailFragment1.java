/*
 * Lists an auction's transaction records inside AuctionDetailNewActivity, whose "id" extra names
 * the auction. initDataFromThread loads page 1 with 10 rows through auctionTrans, which parses the
 * "objList" array with fastjson into AuctionTrans objects shown by RankListAdapter. After each
 * response it calls the host's stopRefresh when the host's refresh flag is set, which ties this
 * fragment to that activity because getActivity() is cast to it.
 */
package com.dalnetix.Ui_modle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.modeladapter.RankListAdapter;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.AuctionTrans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DetailFragment1 extends BaseFragment {

    private ListViewNoScroll imgList;
    private TextView noList;
    private List<AuctionTrans> transList=new ArrayList<>();
    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v=inflater.inflate(R.layout.detail_fragment1,container,false);
        return v;
    }
    @Override
    public void initView(View fragmentRootView){
        imgList= (ListViewNoScroll) fragmentRootView.findViewById(R.id.imgList);
        noList= (TextView) fragmentRootView.findViewById(R.id.noList);
    }
    @Override
    public void initDataFromThread(){
        auctionTrans(10);
    }

    /**
     * Always requests page 1, so the pagesize argument alone decides how many records come back.
     */
    public void auctionTrans(final int pagesize) {
        RequestParams auctParams = new RequestParams(serverResources.auctionTrans());
        auctParams.addBodyParameter("id", getActivity().getIntent().getStringExtra("id"));
        auctParams.addBodyParameter("currentPage", "1");
        auctParams.addBodyParameter("pageSize", pagesize + "");
        auctParams.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        auctParams.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(auctParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArry = jsonObject.getJSONArray("objList");
                    transList = JSON.parseArray(jsonArry.toString(), AuctionTrans.class);
                    // Keeps the list from taking focus when its adapter is set.
                    imgList.setFocusable(false);
                    if (transList.size() > 0) {
                        noList.setVisibility(View.GONE);
                        imgList.setAdapter(new RankListAdapter(getActivity(), transList));
                    } else {
                        noList.setVisibility(View.VISIBLE);
                    }
                    // The host's refresh flag decides whether this response ends a pull gesture on
                    // the host screen.
                    if(((AuctionDetailNewActivity)getActivity()).refresh){
                        ((AuctionDetailNewActivity)getActivity()).stopRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getActivity() returns null once the fragment is detached, so the check
                    // prevents reading refresh from a null host.
                    if(getActivity()!=null && ((AuctionDetailNewActivity)getActivity()).refresh){
                        ((AuctionDetailNewActivity)getActivity()).stopRefresh();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if(getActivity()!=null && ((AuctionDetailNewActivity)getActivity()).refresh){
                    ((AuctionDetailNewActivity)getActivity()).stopRefresh();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
