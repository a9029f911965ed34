/*
 * Shows either the shopping cart or the reserve cart (赞助车) in one swipeable list, chosen by the
 * "type" intent extra: "1" is the shopping cart and any other value the reserve cart. On each
 * onResume the total, idList and select-all box are reset and the matching list endpoint is posted
 * to; objList is parsed with Gson into list and bound through a new AppAdapter. A swipe delete
 * fires the matching delete request and removes the row locally at once, and a failed delete
 * reloads the list from the server. The pay or reserve button joins idList into a comma-separated
 * id string and starts PayMoneyActivity or BorrowActivity; quantity edits go through editShopcart
 * or editReserveCart, which only toast the outcome.
 */
package com.dalnetix.Ui_mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetix.CustomView.SwipeView.SwipeMenu;
import com.dalnetix.CustomView.SwipeView.SwipeMenuCreator;
import com.dalnetix.CustomView.SwipeView.SwipeMenuItem;
import com.dalnetix.CustomView.SwipeView.SwipeMenuListView;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.BorrowActivity;
import com.dalnetix.adapter.AppAdapter;
import com.dalnetix.app.BaseActivity;
import com.dalnetix.been.ShopingCarBeen;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyShopingCarActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout shoping_pay;
    private TextView title;
    private RelativeLayout back_layout;
    private AppAdapter adapter;     //商品列表适配器
    private SwipeMenuListView mListView;    //商品列表
    /**
     * Cart rows in display order; swipe positions index into it. Each successful load replaces
     * this object wholesale, and the adapter is rebuilt around the new one.
     */
    private List<ShopingCarBeen> list=new ArrayList<ShopingCarBeen>();
    private ShopingCarBeen been =new ShopingCarBeen();
    /**
     * Select-all box; the state it holds after a click is copied into every row's selection flag.
     */
    public CheckBox shoping_check;
    private TextView shoping_money;  //总价
    private String allMoney="0";
    private int checkNum=0;
    /**
     * Ids of the selected entries, joined with commas for checkout or borrowing. This file only
     * reads, clears or prunes it and never adds to it.
     */
    public ArrayList<String> idList=new ArrayList<>();
    /**
     * Set by a swipe delete just before its request starts; netdelect sends id to the server and
     * prunes itemId from idList when the answer arrives.
     */
    private String id,itemId;

    /**
     * "1" selects the shopping cart; any other value selects the reserve cart. It picks the
     * footer, title, delete endpoint, load endpoint and analytics page name.
     */
    public String type="1";
    private TextView reserveBtn;
    /**
     * init makes just one of these visible, according to type; the other keeps its layout
     * visibility.
     */
    private LinearLayout shopcar_foot,reservecar_foot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshopingcar);
        // init only wires views and handlers; the data is loaded in onResume, which runs after
        // onCreate.
        init();

    }

    void  init(){
        // Read first because the footer, title and delete handler below all branch on it.
        type=getIntent().getStringExtra("type");

        mListView=(SwipeMenuListView)findViewById(R.id.listView);
        shoping_pay=(RelativeLayout)findViewById(R.id.shoping_pay);
        shoping_pay.setOnClickListener(this);
        back_layout=(RelativeLayout)findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        title=(TextView)findViewById(R.id.title);
        reserveBtn = (TextView)findViewById(R.id.reserveBtn);
        reserveBtn.setOnClickListener(this);
        shopcar_foot = (LinearLayout) findViewById(R.id.shopcar_foot);
        reservecar_foot = (LinearLayout) findViewById(R.id.reservecar_foot);

        if(type.equals("1")){
            shopcar_foot.setVisibility(View.VISIBLE);
            title.setText(getResourcesString(R.string.shoppingcar));
        }else{
            reservecar_foot.setVisibility(View.VISIBLE);
            title.setText(getResourcesString(R.string.reservecar));
        }


        shoping_check=(CheckBox)findViewById(R.id.shoping_check);
        shoping_money=(TextView)findViewById(R.id.shoping_money);


        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.star_circle)));// 设置ListView项目间空白的drawable资源
        mListView.setDividerHeight(10); //通过该方法设置item间的空间大小，单位是像素
        mListView.setFooterDividersEnabled(false);  //去掉 布局后面的分割线
        // An extra footer view sits after the cart rows, and the divider is not drawn for it.
        mListView.addFooterView(View.inflate(MyShopingCarActivity.this,R.layout.left_move,null));

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem=new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(255,0,0)));
                // Width is given in dp and converted with dp2px so the button keeps the same
                // physical size, e.g. 80 dp at density 2.0 becomes 160 px.
                openItem.setWidth(dp2px(80));
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        // step 2. listener item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The ids are copied into fields because the delete callbacks read id and itemId
                // later, after the row has already been removed from list.
                id=""+list.get(position).getId();
                itemId=""+list.get(position).getItemId();
                bar.showWithStatus("正在删除..");
                // The request runs asynchronously, so the row below is removed locally before the
                // server answers; a failed delete reloads the list to bring it back.
                if(type.equals("1")){
                    netdelect(serverResources.getDeleteShopcart());
                }else{
                    netdelectReserve(serverResources.deleteReserveCart());
                }

                // With select-all on, setMoney gets the position before the removal so it still
                // refers to the deleted row. Otherwise every selection flag and the money are
                // reset and the total shows 0 before the row is dropped.
                if(shoping_check.isChecked()){
                    adapter.setMoney(position);
                    list.remove(position);
                    adapter.refresh(list,false);
                }else{
                    adapter.initDate();// 数据集初始化
                    adapter.clearMoney();
                    setAllMoney("0");
                    list.remove(position);
                    adapter.refresh(list,true);
                }
            }
        });

        // set MenuStateChangeListener
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });

        // isChecked() here already holds the state after the click. Every row's flag is forced to
        // match it, so a partial selection is overwritten either way, and the total and idList are
        // summed from the flags. With an empty list nothing changes.
        shoping_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list.size()>0){
                    if(!shoping_check.isChecked()){//全部选中状态为非选中的时候，有可能是一部分选中

                        for (int i=0;i<list.size();i++){
                            adapter.getIsSelected().put(i,false);
                        }
                    }else{      //全部选中
                        for (int i=0;i<list.size();i++){
                            adapter.getIsSelected().put(i,true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    adapter.sumSelected();
                }




            }
        });

        SparseBooleanArray checkedArray = mListView.getCheckedItemPositions();
        for (int i = 0; i < checkedArray.size(); i++) {
            if (checkedArray.valueAt(i)) {
                //选中状态
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.reserveBtn:   //赞助车
                // Both buttons read only idList, so nothing selected means a toast and no
                // navigation.
                if(idList.size()==0){
                    showToast("您还没有选中任何一样物品");
                }else{
                    String id="";
                    // Joins the ids with commas, and the last one gets none: ["12","15","20"]
                    // becomes "12,15,20".
                    for(int i=0;i<idList.size();i++){
                        if(i== Integer.valueOf(idList.size()-1)){
                            id=id+idList.get(i);
                        }else{
                            id=id+idList.get(i)+",";

                        }
                    }
                    Intent intent =new Intent(MyShopingCarActivity.this,BorrowActivity.class);
                    intent.putExtra("id",id);
                    // On return, onResume reloads the list and clears the selection.
                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.shoping_pay:
                if(idList.size()==0){
                    showToast("您还没有选中任何一样商品");
                    // The shown total is reset to 0.00 when nothing is selected.
                    shoping_money.setText("0.00");
                }else{
                    String id="";
                    for(int i=0;i<idList.size();i++){
                        if(i== Integer.valueOf(idList.size()-1)){
                            id=id+idList.get(i);
                        }else{
                            id=id+idList.get(i)+",";

                        }
                    }
                    // Built from the adapter's row flags rather than from idList, and every id
                    // gets a trailing comma: rows 0 and 2 selected with ids 7 and 9 give "7,9,".
                    String goodsid="";
                    for (int i=0;i<list.size();i++){
                        if(adapter.getIsSelected().get(i)){
                            goodsid=goodsid+list.get(i).getId()+",";
                        }
                    }
                    Intent intent =new Intent(MyShopingCarActivity.this,PayMoneyActivity.class);
                    intent.putExtra("cartId",id);
                    intent.putExtra("where","cart");
                    intent.putExtra("goodsid",goodsid);
                    // The price passed on is the total text currently shown, whatever the adapter
                    // last wrote there.
                    intent.putExtra("price",shoping_money.getText().toString());
                    intent.putStringArrayListExtra("idList",idList);
                    startActivity(intent);
                }
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     *刷新总价
     *@param allMoney
     */
    public void setAllMoney(String allMoney){
        // Only updates the label; the value passed in is shown as given.
        shoping_money.setText(allMoney);
    }

    /**
     * Loads the shopping cart list. Only page 1 with up to 100 entries is requested, and the login
     * id is sent as both userId and uuId.
     */
    void netshopingcar( String url){
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("currentPage","1");
        params.addQueryStringParameter("pageSize","100");
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonobj=new JSONObject(s);
                    int result=jsonobj.getInt("result");
                    // Result 0 means success; any other code shows the server's info text and
                    // leaves the current list and adapter in place.
                    if(result==0){
                        Gson gson=new Gson();
                         // Replaces list and binds a new adapter, so any selection flags held by
                         // the old adapter are dropped.
                         list=gson.fromJson(jsonobj.getJSONArray("objList").toString(), new TypeToken<List<ShopingCarBeen>>() {
                        }.getType());
                        adapter=new AppAdapter(MyShopingCarActivity.this,list);
                        mListView.setAdapter(adapter);
                    }else{
                        showToast(jsonobj.getString("info"));
                    }


                }catch (JSONException e){
                    // A malformed reply is only logged; the list stays as it was and no toast
                    // appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failure leaves the previous list on screen.
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * The same paging, parameters and parsing as netshopingcar, sent to the reserve list URL; its
     * result fills the same list and adapter.
     */
    void netReserveCar(String url){
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("currentPage","1");
        params.addQueryStringParameter("pageSize","100");
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("userId", userManager.getLoginCenter().getId());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonobj=new JSONObject(s);
                    int result=jsonobj.getInt("result");
                    if(result==0){

                        Gson gson=new Gson();
                        list=gson.fromJson(jsonobj.getJSONArray("objList").toString(), new TypeToken<List<ShopingCarBeen>>() {
                        }.getType());
                        adapter=new AppAdapter(MyShopingCarActivity.this,list);
                        mListView.setAdapter(adapter);

                    }else{
                        showToast(jsonobj.getString("info"));
                    }


                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The same reset and load as onResume, used after a failed delete to restore the locally
     * removed row and clear the selection.
     */
    private void reloadShopcart(){
        setAllMoney("0");
        idList.clear();
        shoping_check.setChecked(false);
        if(type.equals("1")){
            netshopingcar(serverResources.getShopcartlist());
        }else{
            netReserveCar(serverResources.getMyreserve());
        }
    }

    /**
     * Deletes the row whose id the swipe handler stored, sent as shopcartId.
     */
    void netdelect(String url){
        RequestParams params=new RequestParams(url);
        params.addQueryStringParameter("shopcartId",id);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("shopingcar",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int result=jsonObject.getInt("result");
                    // Pruning happens only when the server answers result 0. A failed delete
                    // reloads the cart, which restores the row and clears the selection.
                    if(result==0){
                        // The value taken out of idList is itemId, not the row id sent to the
                        // server.
                        if(idList.contains(itemId)){
                            idList.remove(itemId);
                        }
                    }else{
                        reloadShopcart();
                    }

                    // The progress bar shown by the swipe handler is dismissed in both branches,
                    // then the server's info text is shown either way.
                    if(bar.isShowing()){
                        bar.dismiss();
                    }
                    showToast(""+jsonObject.getString("info"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Dismissed before the toast and reload, so the bar never outlives the request.
                if(bar.isShowing()){
                    bar.dismiss();
                }
                showToast("删除失败，请检查网络");
                // Reloading puts back the row that was already removed from the list.
                reloadShopcart();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    void netdelectReserve(String url){
        RequestParams params=new RequestParams(url);
        // The reserve delete sends reserveId instead of shopcartId.
        params.addQueryStringParameter("reserveId",id);
        params.addQueryStringParameter("uToken", userManager.getLoginCenter().getToken());
        params.addQueryStringParameter("uuId", userManager.getLoginCenter().getId());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("shopingcar",s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int result=jsonObject.getInt("result");
                    // On success a fixed message is shown; on a nonzero result the server's info
                    // is shown and the list is reloaded.
                    if(result==0){
                        if(bar.isShowing()){
                            bar.dismiss();
                        }
                        showToast("更新赞助车成功~");
                    }else{
                        if(bar.isShowing()){
                            bar.dismiss();
                        }
                        showToast(""+jsonObject.getString("info"));
                        reloadShopcart();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if(bar.isShowing()){
                    bar.dismiss();
                }
                showToast("删除失败，请检查网络");
                // Restores the locally removed row, as in netdelect.
                reloadShopcart();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 修改购物车
     *
     */
    public void editShopcart(final int qty, int id) {
        // Sends the new quantity for one shopping cart row as body parameters, unlike the query
        // parameters used elsewhere here. The reply's info text is toasted as it is, and network
        // errors show nothing.
        RequestParams params = new RequestParams(serverResources.editShopcart());
        params.addBodyParameter("shopcartId", "" + id);
        params.addBodyParameter("qty", "" + qty);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getString("info").contains("成功")){
                        showToast(object.getString("info"));
                    }else{
                        showToast(object.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 修改赞助车
     *
     */
    public void editReserveCart(final int qty, int id) {
        // Success is judged by whether the reply's info text contains "成功"; both outcomes and
        // network errors show fixed messages instead of the server text.
        RequestParams params = new RequestParams(serverResources.doEditReserveCart());
        params.addBodyParameter("reserveId", "" + id);
        params.addBodyParameter("qty", "" + qty);
        params.addBodyParameter("uToken", userManager.getLoginCenter().getToken());
        params.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getString("info").contains("成功")){
                        showToast("更新赞助车成功~");
                    }else{
                        showToast("更新赞助车失败~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("更新赞助车失败~");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    private int dp2px(int dp) {
        // The cast truncates toward zero, e.g. 80 dp at density 2.625 gives 210 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page name chosen here matches the one in onPause, since type does not change after
        // init.
        if (type.equals("1")) {
            MobclickAgent.onPageStart("shopping_cart");
        }else{
            MobclickAgent.onPageStart("Sponsored_cart");
        }

        //每次切换页面，刷新一下金额
        setAllMoney("0");
        // The selection and total are cleared before the reload so they start empty along with the
        // fresh list and new adapter, including after returning from payment or borrowing.
        idList.clear();
        shoping_check.setChecked(false);
        if(type.equals("1")){
            netshopingcar(serverResources.getShopcartlist());
        }else{
            netReserveCar(serverResources.getMyreserve());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume under the same name.
        if (type.equals("1")) {
            MobclickAgent.onPageEnd("shopping_cart");
        }else{
            MobclickAgent.onPageEnd("Sponsored_cart");
        }
    }
}
