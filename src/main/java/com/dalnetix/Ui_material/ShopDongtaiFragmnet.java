package com.dalnetix.Ui_material;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetix.R;
import com.dalnetix.app.BaseFragment;

/**
 * PinPaiShop's second tab (shop news), in the shape of its sibling ShopGoodsFragment. PinPaiShop
 * passes no brand, so there is nothing to load and the tab shows its empty text.
 */
public class ShopDongtaiFragmnet extends BaseFragment {

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_shop_dongtai, container, false);
    }

    @Override
    public void initView(View fragmentRootView) {

    }

    @Override
    public void initDataFromThread() {

    }

}
