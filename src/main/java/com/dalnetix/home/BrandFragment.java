/*
 * Shows a grid of second-level brands. It takes the list from the host StarHomePageActivity's
 * secondBrand, so it works only inside that activity (the cast fails elsewhere). A tap opens
 * another StarHomePageActivity with type "2" and that brand's id and code. The base class's
 * releaseBitmapListener is passed to the adapter and cleared in onDestroy.
 */
package com.dalnetix.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalnetix.CustomView.NoScrollGridView;
import com.dalnetix.R;
import com.dalnetix.app.BaseFragment;
import com.dalnetix.been.SecondBrandEntity;
import com.dalnetix.home.adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.List;

/*品牌*/
public class BrandFragment extends BaseFragment {
    private List<SecondBrandEntity> brandList = new ArrayList<>();//品牌集合
    private NoScrollGridView gridView;
    private BrandAdapter brandAdapter;
    private TextView none;
    
    @Override
    public View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.brand_fragment, container, false);
        return v;
    }
    
    @Override
    public void initView(View fragmentRootView) {
        none = (TextView) fragmentRootView.findViewById(R.id.none);
        gridView = (NoScrollGridView) fragmentRootView.findViewById(R.id.brand_grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the host's secondBrand directly; it is the same list the adapter holds, so
                // position maps to the tapped cell.
                startActivity(new Intent(getActivity(), StarHomePageActivity.class).putExtra("type", "2").putExtra("brandId", ((StarHomePageActivity) getActivity()).secondBrand.get(position).getId()).putExtra("brandCode", ((StarHomePageActivity) getActivity()).secondBrand.get(position).getUserCode()));
            }
        });
    }
    
    @Override
    public void initDataFromThread() {
        // The list is shared with the host, not fetched, so any change the host makes to it is
        // what the adapter sees.
        brandList = ((StarHomePageActivity) getActivity()).secondBrand;
        gridView.setFocusable(false);
        brandAdapter = new BrandAdapter(getActivity(), brandList, releaseBitmapListener);
        gridView.setAdapter(brandAdapter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bitmap list of the listener given to the adapter once the fragment is
        // destroyed.
        releaseBitmapListener.cleanBitmapList();
    }
}
