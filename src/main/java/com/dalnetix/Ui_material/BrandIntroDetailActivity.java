/*
 * Shows a brand's avatar, name and introduction text, all passed in through the launching Intent.
 * onCreate inflates the layout, lets ButterKnife fill the annotated fields, reads the three extras
 * and then calls initData to render them, while the back view closes the screen.
 */
package com.dalnetix.Ui_material;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnetix.R;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.app.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BrandIntroDetailActivity extends BaseActivity {

    private ImageView picture;
    private RelativeLayout blurtool;
    private String avater;
    private String brandname;
    private String brandintro;
    @Bind(R.id.brand_head_icon)
    ImageView brandHeadIcon;
    @Bind(R.id.brand_name)
    TextView brandName;
    @Bind(R.id.brand_intro_content)
    TextView brandIntroContent;
    @Bind(R.id.cancle_back)
    TextView cancleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brandintrodetail);
        // Binding has to come after setContentView, since the lookups search the inflated layout,
        // and before initData, which writes into the bound views.
        ButterKnife.bind(this);
        avater = getIntent().getStringExtra("Brand_avater");
        brandname = getIntent().getStringExtra("Brand_name");
        brandintro = getIntent().getStringExtra("Brand_intro");
        initData();
    }

    @OnClick(R.id.cancle_back)
    public void onClick() {
        finish();
    }

    protected void initData() {
        ImageLoader.getInstance().displayImage(avater, brandHeadIcon, MyApplication.optionsRound);
        // Concatenating with an empty string turns a missing extra into the literal text "null"
        // rather than passing null to setText.
        brandName.setText("" + brandname);
        brandIntroContent.setText("" + brandintro);
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
