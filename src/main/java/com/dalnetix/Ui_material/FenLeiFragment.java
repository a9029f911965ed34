/*
 * Shows a list of material categories fetched from the server and lets each row's flag be toggled
 * by tapping it. initView finds the search bar and the list, installs the tap handler and starts
 * netfeileiMan. The callback of netfeileiMan parses the JSON "objList" array into FeiLeiBeen items
 * and attaches a new MaterialAdapter built from them. The search bar opens SearchAll, and onResume
 * and onPause mark the page for analytics.
 */
package com.dalnetix.Ui_material;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalnetix.R;
import com.dalnetix.adapter.MaterialAdapter;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.FeiLeiBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FenLeiFragment extends BaseFragment implements View.OnClickListener {
    List<FeiLeiBeen> list;
    private final static String ARG_Name = "ARG_Name";
    private final static String ARG_ClassId = "ARG_ClassId";
    private final static String ARG_CurrentItemId = "ARG_CurrentItemId";
    private ListView material_fenlei;
    private RelativeLayout material_fenlei_search;

    private MaterialAdapter materialAdapter;

    /**
     * Packs the three values into the arguments bundle, which the system keeps when it recreates
     * the fragment.
     */
    public static FenLeiFragment newInstance(String param1, String param2, int param3) {
        FenLeiFragment fragment = new FenLeiFragment();
        Bundle args = new Bundle();
        args.putString(ARG_Name, param1);
        args.putString(ARG_ClassId, param2);
        args.putInt(ARG_CurrentItemId, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_fenlei_material, container, false);
        return v;
    }

    @Override
    public void initView(View fragmentRootView) {
        material_fenlei_search = (RelativeLayout) fragmentRootView.findViewById(R.id.material_fenlei_search);
        material_fenlei_search.setOnClickListener(this);
        material_fenlei = (ListView) fragmentRootView.findViewById(R.id.material_fenlei);
        material_fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap inverts the Boolean stored in the adapter's map for that position and
                // then redraws the list. Taps can only reach this handler once the adapter is set,
                // and the map needs an entry for the position because the stored Boolean is
                // unboxed.
                if (materialAdapter.getMap().get(position)) {
                    materialAdapter.getMap().put(position, false);
                    materialAdapter.notifyDataSetChanged();
                } else {
                    materialAdapter.getMap().put(position, true);
                    materialAdapter.notifyDataSetChanged();
                }
            }
        });

        // The category request starts as soon as the views are found, which is why
        // initDataFromThread has nothing to load.
        netfeileiMan(serverResources.getQueryAllCategory());
    }

    /****
     * 查询 分类 数据
     *
     * @param url
     */

    void netfeileiMan(String url) {

        // The progress bar shown here is dismissed in onFinished, which the HTTP library calls
        // after success, error or cancellation alike.
        bar.showWithStatus(getResourcesString(R.string.onloading));
        RequestParams params = new RequestParams(url);
        // The topId value is fixed, so every call sends the same query.
        params.addQueryStringParameter("topId", "52");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    list = gson.fromJson(jsonObject.getJSONArray("objList").toString(), new TypeToken<List<FeiLeiBeen>>() {
                    }.getType());
                    // An empty or null result attaches no adapter, so the list stays empty.
                    if (list != null && list.size() > 0) {
                        materialAdapter = new MaterialAdapter(getActivity(), list);
                        material_fenlei.setAdapter(materialAdapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The toast is skipped once the fragment is detached, because getActivity then
                // returns null.
                if (getActivity() != null) {
                    showToast(getResourcesString(R.string.network_status));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (bar.isShowing()) {
                    bar.dismiss();
                }
            }

        });
    }

    @Override
    public void initDataFromThread() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.material_fenlei_search:
                Intent intent = new Intent(getActivity(), SearchAll.class);
                getActivity().startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics timing for the page starts here and ends in onPause under the same name, so
        // each visible period is timed.
        MobclickAgent.onPageStart("Optional_classify");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Optional_classify");
    }
}
