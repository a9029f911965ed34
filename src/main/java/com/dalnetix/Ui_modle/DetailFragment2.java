/*
 * Shows the host AuctionDetailNewActivity's imageList as a vertical image list through
 * ImageListAdapter. The list is read in initDataFromThread, so the host must have filled it by
 * then. releaseBitmapListener is given to the adapter, and its cleanBitmapList is called in
 * onDestroy to release the bitmaps it gathered.
 */
package com.dalnetix.Ui_modle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetix.CustomView.ListViewNoScroll;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.modeladapter.ImageListAdapter;
import com.dalnetix.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment2 extends BaseFragment {
    private ListViewNoScroll imgList;
    private List<String> imageList=new ArrayList<>();

    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v=inflater.inflate(R.layout.detail_fragment2,container,false);
        return v;
    }
    @Override
    public void initView(View fragmentRootView){
        imgList= (ListViewNoScroll) fragmentRootView.findViewById(R.id.imgList);
    }
    @Override
    public void initDataFromThread(){
        imageList=((AuctionDetailNewActivity)getActivity()).imageList;
        imgList.setFocusable(false);
        imgList.setAdapter(new ImageListAdapter(getActivity(),imageList,releaseBitmapListener));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBitmapListener.cleanBitmapList();
    }
}
