/*
 * A fragment whose three hooks are all empty: inflaterView returns null, so it supplies no view,
 * and initView and initDataFromThread do nothing.
 */
package com.dalnetix.Ui_material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetix.app.BaseFragment;

public class ShopGoodsFragment extends BaseFragment {

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return null;
    }

    @Override
    public void initView(View fragmentRootView) {

    }

    @Override
    public void initDataFromThread() {

    }

}
