/*
 * Base fragment that creates the same helpers as BaseActivity when attached. It splits view
 * creation into three subclass steps: inflate the root, bind its views, then load data. All three
 * run from onCreateView on the calling thread.
 */
package com.dalnetix.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalnetix.CustomView.progressBar.SVProgressHUD;
import com.dalnetix.ad.ReleaseBitmap;
import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;

/**
 * Fragment 基类：onCreateView 依次调用 inflaterView、initView、initDataFromThread（都在主线程）
 */
public abstract class BaseFragment extends Fragment {
    protected UserManager userManager;
    protected ServerResources serverResources;
    protected SVProgressHUD bar;
    protected ReleaseBitmap releaseBitmapListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These fields are set in onAttach, so they are ready before onCreateView calls the
        // subclass steps.
        userManager = new UserManager(activity);
        serverResources = ServerResources.getInstance();
        bar = new SVProgressHUD(activity);
        releaseBitmapListener = new ReleaseBitmap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflaterView(inflater, container, savedInstanceState);
        // A null root skips initView, but initDataFromThread still runs, so it must not assume the
        // views were bound.
        if (root != null) {
            initView(root);
        }
        initDataFromThread();
        return root;
    }

    public abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

    public abstract void initView(View fragmentRootView);

    public abstract void initDataFromThread();

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showLog(String msg) {
        if (MyApplication.log) {
            Log.i(getClass().getSimpleName(), "" + msg);
        }
    }

    public String getResourcesString(int resId) {
        return getResources().getString(resId);
    }
}
