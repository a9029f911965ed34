/*
 * Main tabbed screen that hosts five child activities in a TabHost and a custom bottom bar whose
 * five items switch between them. The bar views and the TabHost live in static fields, so the
 * static changeTab can be called with an id from 1 to 5; it highlights the matching bar item and
 * selects the tab by tag. On creation it may show an auction result dialog chosen from intent
 * extras and, on first start, a stack of guide images. A second back press within two seconds
 * exits the app through AppManager.
 */
package com.dalnetix.app;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.R;
import com.dalnetix.dialog.AucKillDialog;
import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.AppManager;
import com.dalnetix.util.GuideUtil;
import com.dalnetix.util.StatusBarUtil;

public class MainActivity extends TabActivity implements OnClickListener{
    /**
     * Static so changeTab and its helpers can reach them without an instance; they hold the views
     * of whichever MainActivity last ran initView.
     */
    private static LinearLayout main_home_rel, main_modle_rel, main_circle_rel,main_material_rel, main_mine_rel;
    @SuppressWarnings("unused")
    private static ImageView main_home_image, main_modle_image, main_circle_image,main_material_image, main_mine_image;
    private static TextView main_home_tv, main_modle_tv, main_circle_tv,main_material_tv, main_mine_tv;
    private static TabHost tabHost;

    private GuideUtil guideUtil;
    private UserManager userManager;
    /**
     * Time of the last back press; it starts at 0, so the first press always shows the hint.
     */
    private long mExitTime = 0;
    private boolean two=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userManager=new UserManager(this);
        guideUtil=GuideUtil.getInstance();
        initView();

        // isEmpty runs first, so a missing extra never reaches equals.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isBroad"))){
            if (getIntent().getStringExtra("isBroad").equals("1")){

                // An empty broadcastSoNo means the auction failed; a non-empty one is passed to
                // the success dialog.
                if (TextUtils.isEmpty(getIntent().getStringExtra("broadcastSoNo"))){
                    AucKillDialog.failDialog(this, "对不起，竞拍未成功\n不要灰心，再接再厉~");
                }else {
                    AucKillDialog.successDialog(this, getIntent().getStringExtra("broadcastSoNo"), "恭喜你,竞拍成功\n赶紧去完善夺宝订单吧~");
                }
            }
        }

        // Each guide dialog opens on top of the one before, so they are shown in reverse: explain1
        // appears first, and dismissing it reveals explain2, then explain3.
        if (userManager.getLoginCenter().getAppIsFirstStart()){
            guideDialog(getResources().getDrawable(R.drawable.explain3));
            guideDialog(getResources().getDrawable(R.drawable.explain2));
            guideDialog(getResources().getDrawable(R.drawable.explain1));
            userManager.getLoginCenter().setGuideValue();
        }
    }

    private void initView() {
        main_home_rel = (LinearLayout) findViewById(R.id.main_home_rel);
        main_modle_rel = (LinearLayout) findViewById(R.id.main_modle_rel);
        main_circle_rel = (LinearLayout) findViewById(R.id.main_circle_rel);
        main_material_rel=(LinearLayout) findViewById(R.id.main_material_rel);
        main_mine_rel = (LinearLayout) findViewById(R.id.main_mine_rel);
        main_home_rel.setOnClickListener(this);
        main_modle_rel.setOnClickListener(this);
        main_circle_rel.setOnClickListener(this);
        main_material_rel.setOnClickListener(this);
        main_mine_rel.setOnClickListener(this);

        main_home_image = (ImageView) findViewById(R.id.main_home_image);
        main_modle_image = (ImageView) findViewById(R.id.main_modle_image);
        main_circle_image = (ImageView) findViewById(R.id.main_circle_image);
        main_material_image=(ImageView) findViewById(R.id.main_material_image);
        main_mine_image = (ImageView) findViewById(R.id.main_mine_image);

        main_home_tv = (TextView) findViewById(R.id.main_home_tv);
        main_modle_tv = (TextView) findViewById(R.id.main_modle_tv);
        main_circle_tv = (TextView) findViewById(R.id.main_circle_tv);
        main_material_tv=(TextView) findViewById(R.id.main_material_tv);
        main_mine_tv = (TextView) findViewById(R.id.main_mine_tv);

        // Tabs are added in home, material, circle, modle, mine order, but switching is done by
        // tag, so this order need not match the ids used by changeTab.
        tabHost=getTabHost();
        TabHost.TabSpec tabSpec=tabHost.newTabSpec("home").setIndicator("home");
        tabSpec.setContent(new Intent(this,HomeActivity.class));
        tabHost.addTab(tabSpec);
        TabHost.TabSpec tabSpec1=tabHost.newTabSpec("material").setIndicator("material");
        tabSpec1.setContent(new Intent(this,StarMaterialActivity.class));
        tabHost.addTab(tabSpec1);
        TabHost.TabSpec tabSpec2=tabHost.newTabSpec("circle").setIndicator("circle");
        tabSpec2.setContent(new Intent(this,StarCircleActivity.class));
        tabHost.addTab(tabSpec2);
        TabHost.TabSpec tabSpec3=tabHost.newTabSpec("modle").setIndicator("modle");
        tabSpec3.setContent(new Intent(this,ModleActivity.class));
        tabHost.addTab(tabSpec3);
        TabHost.TabSpec tabSpec4=tabHost.newTabSpec("mine").setIndicator("mine");
        tabSpec4.setContent(new Intent(this,Mine_Activity.class));
        tabHost.addTab(tabSpec4);
        // Opens on the home tab with its bar item highlighted.
        changeTab(1);
    }

    @Override
    public void onClick(View v) {
        // Bar items map to changeTab ids: home 1, modle 2, circle 3, material 4, mine 5.
        switch (v.getId()) {
            case R.id.main_home_rel:
                changeTab(1);
                break;
            case R.id.main_modle_rel:
                changeTab(2);
                break;
            case R.id.main_circle_rel:
                changeTab(3);
                break;
            case R.id.main_material_rel:
                changeTab(4);
                break;

            case R.id.main_mine_rel:
                changeTab(5);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every bar item to the base color, then lights only the one for id; an id outside 1 to
     * 5 leaves all five unlit.
     */
    private static void setBackcolor(int id) {
        main_home_rel.setBackgroundColor(Color.parseColor("#000000"));
        main_modle_rel.setBackgroundColor(Color.parseColor("#000000"));
        main_circle_rel.setBackgroundColor(Color.parseColor("#000000"));
        main_material_rel.setBackgroundColor(Color.parseColor("#000000"));
        main_mine_rel.setBackgroundColor(Color.parseColor("#000000"));

        try {
            if (id == 1) {
                main_home_rel.setBackgroundColor(Color.parseColor("#2b2b2b"));
            } else if (id == 2) {
                main_modle_rel.setBackgroundColor(Color.parseColor("#2b2b2b"));
            } else if (id == 3) {
                main_circle_rel.setBackgroundColor(Color.parseColor("#2b2b2b"));
            } else if (id == 4) {
                main_material_rel.setBackgroundColor(Color.parseColor("#2b2b2b"));
            } else if (id == 5) {
                main_mine_rel.setBackgroundColor(Color.parseColor("#2b2b2b"));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Same reset-then-highlight pattern for the bar labels, applied to the TextView passed in.
     */
    private static void setText(TextView textView) {
        main_home_tv.setTextColor(Color.parseColor("#666666"));
        main_modle_tv.setTextColor(Color.parseColor("#666666"));
        main_circle_tv.setTextColor(Color.parseColor("#666666"));
        main_material_tv.setTextColor(Color.parseColor("#666666"));
        main_mine_tv.setTextColor(Color.parseColor("#666666"));

        textView.setTextColor(Color.parseColor("#d93b3a"));
    }

    /**
     * Static entry point for switching tabs; changeTab(4), for example, highlights
     * main_material_rel and selects the "material" tab. Ids outside 1 to 5 change nothing, and
     * initView must have set the static views first.
     */
    public static void changeTab(int id) {
        if (id == 1) {
            setBackcolor(id);
            tabHost.setCurrentTabByTag("home");
        } else if (id == 2) {
            setBackcolor(2);
            tabHost.setCurrentTabByTag("modle");
        } else if (id == 3) {
            setBackcolor(3);
            tabHost.setCurrentTabByTag("circle");
        }else if(id==4){
            setBackcolor(4);
            tabHost.setCurrentTabByTag("material");
        }else if (id == 5) {
            setBackcolor(5);
            tabHost.setCurrentTabByTag("mine");
        }
    }

    protected void setStatusBar(){
        // Tints the status bar with the main_gary color.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_gary));
    }
    /**
     * The SDK check limits the translucent flags to API 19 and above, where they exist; TargetApi
     * tells lint so.
     */
    @TargetApi(19)
    private void initWindow(){
        if(Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow ().addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
        }
    }

    /**
     * Shows a drawable as a full-screen, focusable popup that closes when the image is tapped;
     * main_home_rel only supplies the window the popup attaches to.
     */
    void initPopWindow(Drawable drawable){
        LayoutInflater layoutInflater=LayoutInflater.from(this);
        View view=layoutInflater.inflate(R.layout.empty_activity,null);
        ImageView imageView=(ImageView)view.findViewById(R.id.guide);
        imageView.setBackgroundDrawable(drawable);
        final PopupWindow popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
        popupWindow.setOutsideTouchable(true);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(main_home_rel, Gravity.CENTER, 0, 0);
    }
    public void guideDialog(Drawable drawable) {
        final AlertDialog ad = new AlertDialog.Builder(this,R.style.FullWindow).create();
        // show runs before the content is set because AlertDialog installs its own layout when
        // first shown, which would otherwise replace the guide layout.
        ad.show();
        ad.setContentView(LayoutInflater.from(this).inflate(R.layout.empty_activity,null));
        ad.setCancelable(true);
        Window win = ad.getWindow();
        // This content replaces the view set just above, and the guide image is looked up inside
        // it.
        win.setContentView(R.layout.empty_activity);
        ImageView guide = (ImageView) win.findViewById(R.id.guide);
        guide.setBackgroundDrawable(drawable);
        guide.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Clears the drawable's callback so it no longer points back at the view once the
                // dialog closes.
                drawable.setCallback(null);
                ad.dismiss();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Example: a press at any time after a gap shows the hint and records its time; another
        // within 2000 ms exits through AppManager, while one 2500 ms later shows the hint again
        // and restarts the window.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(System.currentTimeMillis() - mExitTime >2000) {
                Toast.makeText(this, "再按一次退出全明星拍拍", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(getApplicationContext());
            }
            // Returning without calling super keeps the back key from the default handler, so the
            // activity is not simply finished.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

}
