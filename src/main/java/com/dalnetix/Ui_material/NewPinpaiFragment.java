/*
 * Shows a pull-to-refresh list of brands fetched from the server. Every request asks for page 1
 * with a page size of startNum. Pulling up adds 10 to the size and fetches the whole longer list
 * again, while pulling down resets the size to 10 and drops the adapter so that a fresh one is
 * built. queryBrandAry parses "objList" into AttachBrandBeen items and either refreshes the
 * existing adapter or creates and attaches a new one, and the refresh flag tells its callbacks to
 * stop the pull indicator.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalnetix.R;
import com.dalnetix.adapter.NewBrandAdapter;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.AttachBrandBeen;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewPinpaiFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout pinpai_search;
    private PullToRefreshListView pull_refresh_list;
    private NewBrandAdapter brandAdapter;
    private List<AttachBrandBeen> attachList;
    /**
     * Set whenever a pull starts and cleared by the response or error handler that calls
     * onRefreshComplete.
     */
    private boolean refresh;
    /**
     * Used as the page size rather than as an offset: it is 10 on first load, 20 after one pull up
     * and 30 after two.
     */
    private int startNum = 10;

    public NewPinpaiFragment() {
        this.refresh = false;
    }

    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.new_pinpaifragment, container, false);
        return v;
    }

    public void initView(View fragmentRootView) {
        this.pinpai_search = (RelativeLayout) fragmentRootView.findViewById(R.id.pinpai_search);
        this.pull_refresh_list = (PullToRefreshListView) fragmentRootView.findViewById(R.id.pull_refresh_list);
        this.pinpai_search.setOnClickListener(this);
        // BOTH allows pulling from the top to reload and from the bottom to load more.
        this.pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        this.pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                NewPinpaiFragment.this.refresh = true;
                NewPinpaiFragment.this.startNum = 10;
                // With no adapter, the next response builds and attaches a new NewBrandAdapter
                // instead of refreshing the old one.
                NewPinpaiFragment.this.brandAdapter = null;
                NewPinpaiFragment.this.queryBrandAry();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                NewPinpaiFragment.this.refresh = true;
                // The larger size is requested from page 1 again, so the reply already includes
                // the earlier rows and the adapter gets the complete list.
                NewPinpaiFragment.this.startNum = NewPinpaiFragment.this.startNum + 10;
                NewPinpaiFragment.this.queryBrandAry();
            }
        });
    }

    public void initDataFromThread() {
        // Initial load uses the default size of 10, and because refresh is false no pull indicator
        // is stopped.
        this.queryBrandAry();
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.pinpai_search:
                Intent intent = new Intent(this.getActivity(), SearchPinPai.class);
                this.startActivity(intent);
            default:
        }
    }

    private void queryBrandAry() {
        RequestParams params = new RequestParams(this.serverResources.queryBrandAry());
        // The page number stays at 1, and only pageSize changes how much is loaded.
        params.addBodyParameter("currentPage", "" + 1);
        params.addBodyParameter("pageSize", "" + this.startNum);
        x.http().post(params, new Callback.CommonCallback<String>() {
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("objList");
                    NewPinpaiFragment.this.attachList = JSON.parseArray(jsonArray.toString(), AttachBrandBeen.class);
                    if (NewPinpaiFragment.this.refresh) {
                        NewPinpaiFragment.this.refresh = false;
                        NewPinpaiFragment.this.pull_refresh_list.onRefreshComplete();
                    }

                    // An existing adapter is handed the new list. On first load or after a pull
                    // down, a new adapter is created and attached instead.
                    if (NewPinpaiFragment.this.brandAdapter != null) {
                        NewPinpaiFragment.this.brandAdapter.refresh(NewPinpaiFragment.this.attachList);
                    } else {
                        NewPinpaiFragment.this.brandAdapter = new NewBrandAdapter(NewPinpaiFragment.this.getActivity(), NewPinpaiFragment.this.attachList);
                        NewPinpaiFragment.this.pull_refresh_list.setAdapter(NewPinpaiFragment.this.brandAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void onError(Throwable throwable, boolean b) {
                // A failed request still stops the indicator so the list can be pulled again, and
                // the rows already shown are kept.
                if (NewPinpaiFragment.this.refresh) {
                    NewPinpaiFragment.this.refresh = false;
                    NewPinpaiFragment.this.pull_refresh_list.onRefreshComplete();
                }
            }

            public void onCancelled(CancelledException e) {
            }

            public void onFinished() {
            }
        });
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Optional_brand");
    }

    public void onPause() {
        // Ends the analytics timing that onResume started under the same page name.
        super.onPause();
        MobclickAgent.onPageEnd("Optional_brand");
    }
}
