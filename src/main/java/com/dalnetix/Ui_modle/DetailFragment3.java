/*
 * Shows up to three name and value attribute pairs from the host AuctionDetailNewActivity's
 * goodsDetails, read in initDataFromThread after the host has loaded it. Only the first three
 * attributes are shown, and rows past the list's size keep their layout defaults; with two
 * attributes, rows 1 and 2 are filled and row 3 is untouched. An empty list shows the noDetail
 * label instead.
 */
package com.dalnetix.Ui_modle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.GoodsAttrs;

import java.util.List;

public class DetailFragment3 extends BaseFragment {
    private TextView name1,name2,name3,value1,value2,value3,noDetail;
    private List<GoodsAttrs> attrs;
    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v=inflater.inflate(R.layout.detail_fragment3, container, false);
        return v;
    }
    @Override
    public void initView(View fragmentRootView){
        name1= (TextView) fragmentRootView.findViewById(R.id.name1);
        name2= (TextView) fragmentRootView.findViewById(R.id.name2);
        name3= (TextView) fragmentRootView.findViewById(R.id.name3);
        value1= (TextView) fragmentRootView.findViewById(R.id.value1);
        value2= (TextView) fragmentRootView.findViewById(R.id.value2);
        value3= (TextView) fragmentRootView.findViewById(R.id.value3);
        noDetail= (TextView) fragmentRootView.findViewById(R.id.noDetail);
    }

    @Override
    public void initDataFromThread(){
        attrs=((AuctionDetailNewActivity)getActivity()).goodsDetails.getAttrs();
        if(attrs.size()>0){
            noDetail.setVisibility(View.GONE);
            // A full-width colon is appended to each name.
            name1.setText(attrs.get(0).getName()+"：");
            if(attrs.size()>1) name2.setText(attrs.get(1).getName()+"：");
            if(attrs.size()>2) name3.setText(attrs.get(2).getName()+"：");
            value1.setText(attrs.get(0).getValue());
            if(attrs.size()>1) value2.setText(attrs.get(1).getValue());
            if(attrs.size()>2) value3.setText(attrs.get(2).getValue());
        }else{
            noDetail.setVisibility(View.VISIBLE);
        }
    }
}
