/*
 * Shows a brand shop screen with two parts: an auto-scrolling banner pager with one dot per ad
 * image, and a two-tab fragment pager for goods and updates. onCreate calls initView first, which
 * binds the views, starts the banner and installs the two fragments, and then initviewpage, which
 * fills imageList and builds the dots. The banner's MyOnPageChangeListener reads imageList and
 * pointViews together, so the dots only follow the banner once both lists hold the same number of
 * entries. Tapping a tab header moves the fragment pager, and that pager's own listener switches
 * the underline under the header.
 */
package com.dalnetix.Ui_material;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnetix.R;
import com.dalnetix.ad.AutoScrollViewPager;
import com.dalnetix.ad.ImagePagerAdapter;
import com.dalnetix.adapter.CircleViewPagerAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.ADImageList;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one brand shop: a looping ad banner on top and goods and updates tabs below.
 */
public class PinPaiShop extends BaseActivity implements View.OnClickListener {

    /**
     * top左上角返回键
     */
    private ImageView back_image;
    private TextView shop_focus;
    private RelativeLayout shop_goods_rel,shop_dongtai_rel;
    /**
     * Tab 0 of the fragment pager, added first to listFragment.
     */
    private ShopGoodsFragment shopGodosFragment;
    /**
     * Tab 1 of the fragment pager.
     */
    private ShopDongtaiFragmnet shopDongtaiFragmnet;
    /**
     * viewpage的广告头部
     */
    private AutoScrollViewPager home_pager_ad;
    private CircleViewPagerAdapter adapter;
    private LinearLayout pointLayout;
    private AutoScrollViewPager viewPager;
    ScrollView scrollView;
    private View scroll_line1,scroll_line2;
    /**
     * Banner entries; its size sets both the number of banner pages and the number of indicator
     * dots.
     */
    private List<ADImageList> imageList = new ArrayList<ADImageList>();
    private int widthHeightBi = 2;
    private int loopTime = 6000;
    /**
     * One dot per imageList entry, in the same order, so a dot's index matches an image index.
     */
    private List<ImageView> pointViews = new ArrayList<ImageView>();
    private int width = 0;
    private ViewPager fraviewPager;
    private FragmentManager fm;
    /**
     * Page order for fraviewPager; index 0 is goods and index 1 is updates, matching the tab click
     * handler and the underline logic.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    /** 当前页面id */
    private int currentPagerId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinpai_shop);
        initView();
        initviewpage();
    }
    void initView(){
        width= userManager.getPhoneUtils().getScreenWidth(this);
        viewPager = (AutoScrollViewPager) findViewById(R.id.home_pager_ad);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.startAutoScroll(); // 开始自动播放
        viewPager.setDirection(1);
        pointLayout = (LinearLayout) findViewById(R.id.home_point_ll);
        shop_goods_rel = (RelativeLayout) findViewById(R.id.shop_goods_rel);
        shop_goods_rel.setOnClickListener(this);
        shop_dongtai_rel = (RelativeLayout) findViewById(R.id.shop_dongtai_rel);
        shop_dongtai_rel.setOnClickListener(this);
        scroll_line1 = findViewById(R.id.scroll_line1);
        scroll_line2 = findViewById(R.id.scroll_line2);
        fraviewPager = (ViewPager)findViewById( R.id.viewPager );
        fm = getFragmentManager();
        shopGodosFragment = new ShopGoodsFragment();
        shopDongtaiFragmnet = new ShopDongtaiFragmnet();
        listFragment.add(shopGodosFragment);
        listFragment.add(shopDongtaiFragmnet);
        // One adapter serves both fragments from the activity's FragmentManager.
        adapter = new CircleViewPagerAdapter(fm,listFragment);
        fraviewPager.setAdapter(adapter);
        fraviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected tab index each time the fragment pager changes page.
                currentPagerId = position;
                // Only positions 0 and 1 exist because listFragment holds two fragments; each
                // branch shows one underline and hides the other.
                if(position == 0){
                    scroll_line1.setVisibility(View.VISIBLE);
                    scroll_line2.setVisibility(View.INVISIBLE);
                }
                if(position == 1){
                    scroll_line2.setVisibility(View.VISIBLE);
                    scroll_line1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_goods_rel:
                // Selecting the page makes the pager's onPageSelected move the underline, so
                // clicks and swipes share one path.
                fraviewPager.setCurrentItem(0);
                break;
            case R.id.shop_dongtai_rel:
                fraviewPager.setCurrentItem(1);
                break;
        }
    }
    /**
     * 切换显示圆点图片
     */
    void showPoint() {
        // 加载点点
        pointLayout.removeAllViews();
        // Clearing both the layout and the list keeps pointViews the same size as imageList when
        // the dots are rebuilt.
        pointViews.clear();

        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each dot's view id equals its index in imageList.
            imageView.setId(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;
            // Every dot starts with the unselected drawable; one is switched to the selected
            // drawable only when the banner reports a page.
            imageView.setBackgroundResource(R.drawable.ad_indicator_n);

            pointLayout.addView(imageView, layoutParams);
            pointViews.add(imageView);
        }
    }
    /**
     * 透明圆点的circleviewpagr
     */
    void initviewpage() {

        ADImageList aDImageList = new ADImageList();
        aDImageList.setId("1");
        aDImageList.setImageUrl( "http://img2.imgtn.bdimg.com/it/u=1641328835,1089044217&fm=11&gp=0.jpg");
        aDImageList.setTitle("1");
        aDImageList.setType("1");
        aDImageList.setUserName("1");

        // The same ADImageList instance is added five times, giving five banner pages and five
        // dots that all show one ad.
        imageList.add(aDImageList);
        imageList.add(aDImageList);
        imageList.add(aDImageList);
        imageList.add(aDImageList);
        imageList.add(aDImageList);


        //不为空并且list里面有参数时候
        if (imageList != null && imageList.size() != 0) {
            // Infinite looping is turned on before the adapter is set; the dots are built only
            // after the banner has content.
            viewPager.setAdapter(new ImagePagerAdapter(this, imageList,
                    null).setInfiniteLoop(true));
            //圆点显示
            showPoint();
        }
    }

    void setTextColor(TextView textViews){
    }

    /**
     * Updates the banner dots so that exactly one has the selected drawable.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The size check skips updates until showPoint has built one dot per image, which
            // prevents an index out of range in pointViews.
            if (imageList != null && imageList.size() > 0
                    && pointViews.size() == imageList.size()) {
                // Maps any pager position onto an image index; with 5 images, position 12 gives 12
                // % 5 = 2, so the third dot is selected.
                int newPosition = position % imageList.size();
                for (int i = 0; i < imageList.size(); i++) {
                    if (i == newPosition) {
                        pointViews.get(newPosition).setBackgroundResource(R.drawable.ad_indicator_s);
                    } else {
                        pointViews.get(i).setBackgroundResource(R.drawable.ad_indicator_n);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
