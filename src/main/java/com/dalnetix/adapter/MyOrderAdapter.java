/*
 * Binds a list of order records to rows of an order-list screen and lets each row act on its
 * order. getView fills a recycled row through ViewHolder with the order number, a type label, one
 * product or a nested list of products, a 30-minute payment countdown, and two action buttons
 * whose text and visibility follow the order status. Button handlers open the payment, detail or
 * comment screens, or call operateOrder, which posts a cancel or a receipt to the server. Rows
 * change their local status before the reply arrives, and undoOperate rolls that status back if
 * the server refuses. getView, the listeners and undoOperate all read the same list field, so
 * replacing it goes through refresh.
 */
package com.dalnetix.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetix.CustomView.CustomDigitalClock;
import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.FinishOrderActivity;
import com.dalnetix.Ui_mine.GoodsComentActivity;
import com.dalnetix.Ui_mine.MyOrderDetailActivity;
import com.dalnetix.Ui_mine.ToPay;
import com.dalnetix.app.MyApplication;
import com.dalnetix.been.GoodsBeen;
import com.dalnetix.been.MyOrderBeen;
import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;
import com.dalnetix.util.UtilMatch;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Adapter over the caller's List of MyOrderBeen. The list reference is stored, not copied, so
 * status changes made here show up in the caller's list and changes there show up here.
 */
public class MyOrderAdapter extends BaseAdapter{

    private Context context;
    private List<MyOrderBeen> list;
    private MyOrderBeen been;
    /**
     * Goods of the row most recently bound. getView overwrites it on every call, so it only holds
     * meaning during that call.
     */
    private List<GoodsBeen> listgoods;
    /**
     * Supplies the endpoint URL that operateOrder posts to.
     */
    private ServerResources serverResources=new ServerResources();
    /**
     * Provides the login token and user id that every order operation sends.
     */
    private UserManager userManager;

    public MyOrderAdapter(Context context,List<MyOrderBeen> list){
        this.context=context;
        this.list=list;
        userManager=new UserManager(context);
    }

    /**
     * Replaces the backing list and redraws. Listeners on rows that are already bound read list at
     * click time, so after a refresh they act on whatever order now sits at their captured
     * position.
     */
    public void refresh(List<MyOrderBeen> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is passed in. Its view lookups are
        // cached in a ViewHolder stored as the view's tag and reused on later binds.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.myorder_item_new, null);
            viewHolder.myorder_layout = (RelativeLayout) convertView.findViewById(R.id.myorder_layout);
            viewHolder.myorder_head = (RelativeLayout) convertView.findViewById(R.id.myorder_head);
            viewHolder.myorder_num_shuzi = (TextView) convertView.findViewById(R.id.myorder_num_shuzi);
            viewHolder.order_species_rv= (TextView) convertView.findViewById(R.id.order_species_rv);
            viewHolder.myorder_state = (TextView) convertView.findViewById(R.id.myorder_state);
            viewHolder.myorder_good_ll = (LinearLayout) convertView.findViewById(R.id.myorder_good_ll);
            viewHolder.myorder_body = (RelativeLayout) convertView.findViewById(R.id.myorder_body);
            viewHolder.myorder_good_img = (ImageView) convertView.findViewById(R.id.myorder_good_img);
            viewHolder.myorder_good_name = (TextView) convertView.findViewById(R.id.myorder_good_name);
            viewHolder.item_money = (TextView) convertView.findViewById(R.id.item_money);
            viewHolder.item_number = (TextView) convertView.findViewById(R.id.item_number);
            viewHolder.remaintimetv = (TextView) convertView.findViewById(R.id.remaintimetv);
            viewHolder.myorder_allbody=(ListView)convertView.findViewById(R.id.myorder_allbody);
            viewHolder.counttimemaster= (LinearLayout) convertView.findViewById(R.id.counttimemaster);
            viewHolder.remainTime= (CustomDigitalClock) convertView.findViewById(R.id.remainTime);
            viewHolder.myorder_left= (TextView) convertView.findViewById(R.id.myorder_left);
            viewHolder.myorder_right= (TextView) convertView.findViewById(R.id.myorder_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Shows the line number when the order has one, otherwise the order number. The finish
        // screen and the detail screen below choose their soNo extra by the same rule.
        if(TextUtils.isEmpty(list.get(position).getSoLineNo())){
            viewHolder.myorder_num_shuzi.setText(""+list.get(position).getSoNo());
        }else{
            viewHolder.myorder_num_shuzi.setText(""+list.get(position).getSoLineNo());
        }
        // Types "3" and "2" get their own labels, and every other value gets the third label,
        // including "1", which the pay button sends to ToPay. equals is called on getOrderType, so
        // it must not be null.
        if(list.get(position).getOrderType().equals("3")){
            viewHolder.order_species_rv.setText("拍卖");
        }else if(list.get(position).getOrderType().equals("2")){
            viewHolder.order_species_rv.setText("秒杀");
        }else{
            viewHolder.order_species_rv.setText("星款");
        }
        listgoods=list.get(position).getGoods();
        // With more than one product, a nested ListView backed by ManyOrderAdapter is shown and
        // sized to all its children, because a list inside a list row does not measure its full
        // height by itself. With one or zero products, the single-product body is shown instead.
        if(listgoods.size()>1){
            viewHolder.myorder_allbody.setVisibility(View.VISIBLE);
            viewHolder.myorder_body.setVisibility(View.GONE);
            ManyOrderAdapter manyOrderAdapter=new ManyOrderAdapter(context,list.get(position).getGoods());
            viewHolder.myorder_allbody.setAdapter(manyOrderAdapter);
            UtilMatch.setListViewHeightBasedOnChildren(viewHolder.myorder_allbody);

        }else{
            viewHolder.myorder_body.setVisibility(View.VISIBLE);
            viewHolder.myorder_allbody.setVisibility(View.GONE);
            // With no products, the views are cleared and any pending image load is cancelled, so
            // a recycled row does not keep the picture or text of the order it showed before.
            if(list.get(position).getGoods().size()>0) {
                // The image address is the first product's avatar placed between a fixed prefix
                // and suffix. The price shown is the order's payable price, not the product's,
                // while the quantity comes from the first product.
                ImageLoader.getInstance().displayImage("http://img.shop-images.example/" + list.get(position).getGoods().get(0).getItemAvatar() + "@1e_1c_0o_0l_389h_389w_90q", viewHolder.myorder_good_img, MyApplication.optionUserHeadPhotoView);
                viewHolder.myorder_good_name.setText(list.get(position).getGoods().get(0).getItemName() + "");
                viewHolder.item_money.setText(list.get(position).getPayablePrice() + "");
                viewHolder.item_number.setText(list.get(position).getGoods().get(0).getQuantity() + "");
            }else{
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.myorder_good_img);
                viewHolder.myorder_good_img.setImageDrawable(null);
                viewHolder.myorder_good_name.setText("");
                viewHolder.item_money.setText("");
                viewHolder.item_number.setText("");
            }
        }
        viewHolder.remainTime.setTimeType(6);
        // The deadline is createdOn plus 30*60, multiplied by 1000, so createdOn is taken as
        // seconds and the deadline comes out in milliseconds. For example, createdOn 1000 gives
        // (1000+1800)*1000 = 2,800,000 ms.
        viewHolder.remainTime.setEndTime((Long.parseLong(list.get(position).getCreatedOn()+"")+ 30*60)*1000);
        long endTime=(Long.parseLong(list.get(position).getCreatedOn()+"")+ 30*60)*1000;
        long currentTime= System.currentTimeMillis();
        // Seconds left, truncated by integer division, so less than one whole second left counts
        // as 0 and the order is treated as expired.
        long remainTimes=(endTime-currentTime)/1000;
        // On expiry, an unpaid order (payStatus 0) still in status 1 is cancelled on the server
        // directly from the bind. It is set to status 5 at once so that the status check stops the
        // next bind from sending the cancel again. Every expired row hides its countdown.
        if(remainTimes<=0){
            if(list.get(position).getPayStatus()==0&&list.get(position).getOrderStatus()==1) {
                operateOrder(""+list.get(position).getId(),list.get(position).getType(),"1","30分钟内未支付订单");
                list.get(position).setOrderStatus(5);
                viewHolder.myorder_state.setText("已取消");
                viewHolder.remaintimetv.setText("");
                viewHolder.myorder_right.setVisibility(View.GONE);
                viewHolder.myorder_left.setVisibility(View.GONE);
            }
            viewHolder.counttimemaster.setVisibility(View.GONE);
        }else{
            viewHolder.counttimemaster.setVisibility(View.VISIBLE);
        }
        // A final copy of the holder that the anonymous listeners below can capture.
        final ViewHolder holder = viewHolder;
        // The listener is set again on every bind because rows are recycled. It cancels an unpaid
        // order, with the same check and reason as the expiry check above.
        viewHolder.remainTime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void timeEnd() {
                // Returns early once the order is paid or no longer in status 1, so a clock that
                // fires after a payment or a cancel does nothing.
                if(list.get(position).getPayStatus()!=0||list.get(position).getOrderStatus()!=1) return;
                operateOrder(""+list.get(position).getId(),list.get(position).getType(),"1","30分钟内未支付订单");
                list.get(position).setOrderStatus(5);
                holder.myorder_state.setText("已取消");
                holder.remaintimetv.setText("");
                holder.myorder_right.setVisibility(View.GONE);
                holder.myorder_left.setVisibility(View.GONE);
                holder.counttimemaster.setVisibility(View.GONE);
            }

            @Override
            public void remainFiveMinutes() {

            }
        });

        // The right button acts by status: 1 pays, 2 offers a call to customer service, 3 confirms
        // receipt and 4 opens the comment screen. Any other status does nothing, and the status
        // block below hides the button in that case.
        viewHolder.myorder_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getOrderStatus()==1){
                    Intent intent = new Intent();
                    // Type "1" goes to ToPay with the price, trade number, id, receiver, phone and
                    // an address made by joining city, district and street with no separator.
                    // Other types go to FinishOrderActivity with a soNo chosen as at the top of
                    // the bind.
                    if(list.get(position).getOrderType().equals("1")){
                        intent.setClass(context, ToPay.class);
                        intent.putExtra("totalPrice",list.get(position).getPayablePrice());
                        intent.putExtra("orderTradeNo",list.get(position).getSoNo());
                        intent.putExtra("orderid",""+list.get(position).getId());
                        intent.putExtra("name",""+list.get(position).getReceiver());
                        intent.putExtra("number",""+list.get(position).getPhoneNo());
                        intent.putExtra("address",list.get(position).getCityName()+list.get(position).getDistrictName()+list.get(position).getAddress());
                    }else{
                        intent.setClass(context, FinishOrderActivity.class);
                        if(!TextUtils.isEmpty(list.get(position).getSoLineNo())) {
                            intent.putExtra("soNo", list.get(position).getSoLineNo());
                        }else{
                            intent.putExtra("soNo", list.get(position).getSoNo());
                        }
                    }
                    context.startActivity(intent);
                }else if(list.get(position).getOrderStatus()==2){
                    //设置对话框的点击监听和内容
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(context, false,true);
                    dialog.setTitle("即将拨打客服电话:021-55501234");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            // ACTION_CALL dials straight away without a confirmation screen, and
                            // Android requires the CALL_PHONE permission for it.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:02155501234"));
                            context.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton1("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else if(list.get(position).getOrderStatus()==3){
                    //设置对话框的点击监听和内容
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(context, false,true);
                    dialog.setTitle("是否确认收货?");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // operateType "2" is the receipt operation, and no reason is sent with
                            // it because operateOrder adds cancelReason only for "1". The row
                            // moves to status 4 before the reply, and undoOperate puts it back to
                            // 3 if the request fails.
                            operateOrder(""+list.get(position).getId(),list.get(position).getType(),"2","");
                            list.get(position).setOrderStatus(4);
                            holder.myorder_state.setText("交易完成");
                            holder.myorder_right.setText("评价");
                            holder.myorder_right.setVisibility(View.VISIBLE);
                            holder.myorder_left.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton1("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else if(list.get(position).getOrderStatus()==4){
                    Intent intent = new Intent(context,GoodsComentActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the whole order record to the comment screen under the key
                    // "MyOrderbeen".
                    bundle.putSerializable("MyOrderbeen",(Serializable) list.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // In status 1 the left button asks the user to confirm a cancel. In status 3 it shows a
        // toast, and in other statuses it does nothing.
        viewHolder.myorder_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getOrderStatus()==1){
                    //设置对话框的点击监听和内容
                    final CustomerAlertDialog dialog = new CustomerAlertDialog(context, false,true);
                    dialog.setTitle("是否取消订单?");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A user cancel uses operateType "1" with its own reason and sets
                            // status 5 locally. undoOperate restores status 1 only while the order
                            // is still inside its 30 minutes.
                            operateOrder(""+list.get(position).getId(),list.get(position).getType(),"1","用户取消");
                            list.get(position).setOrderStatus(5);
                            holder.myorder_state.setText("已取消");
                            holder.myorder_right.setVisibility(View.GONE);
                            holder.myorder_left.setVisibility(View.GONE);
                            holder.counttimemaster.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButton1("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else if(list.get(position).getOrderStatus()==3){
                    Toast.makeText(context,"查看物流"+position,Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This block runs after the expiry check and overrides what that check set. An order that
        // was just cancelled there now has status 5 and falls into the last branch. Each branch
        // sets the visibility of the countdown and of both buttons, so a recycled row does not
        // keep buttons from its previous order.
        if(list.get(position).getOrderStatus()==1){
            viewHolder.myorder_state.setText("未支付");
            viewHolder.myorder_right.setText("立即支付");
            viewHolder.myorder_left.setText("取消订单");
            viewHolder.myorder_right.setVisibility(View.VISIBLE);
            viewHolder.myorder_left.setVisibility(View.VISIBLE);
            viewHolder.counttimemaster.setVisibility(View.VISIBLE);
        }else if(list.get(position).getOrderStatus()==2){
            viewHolder.myorder_state.setText("待发货");
            viewHolder.myorder_right.setText("催发货");
            viewHolder.myorder_right.setVisibility(View.VISIBLE);
            viewHolder.myorder_left.setVisibility(View.GONE);
            viewHolder.counttimemaster.setVisibility(View.GONE);
        }else if(list.get(position).getOrderStatus()==3){
            viewHolder.myorder_state.setText("待收货");
            viewHolder.myorder_right.setText("确认收货");
            viewHolder.myorder_right.setVisibility(View.VISIBLE);
            viewHolder.counttimemaster.setVisibility(View.GONE);
            // In status 3 only the confirm-receipt button stays visible.
            viewHolder.myorder_left.setVisibility(View.GONE);
        }else if(list.get(position).getOrderStatus()==4){
            // commentStatus 0 offers the comment button, and 1 shows the order as already
            // commented with no buttons.
            if(list.get(position).getCommentStatus()==0){
                viewHolder.myorder_state.setText("交易完成");
                viewHolder.myorder_right.setText("评价");
                viewHolder.myorder_right.setVisibility(View.VISIBLE);
                viewHolder.myorder_left.setVisibility(View.GONE);
            }else if(list.get(position).getCommentStatus()==1){
                viewHolder.myorder_state.setText("已评价");
                viewHolder.myorder_right.setVisibility(View.GONE);
                viewHolder.myorder_left.setVisibility(View.GONE);
            }
            viewHolder.counttimemaster.setVisibility(View.GONE);
        }else{
            viewHolder.myorder_state.setText("已取消");
            viewHolder.myorder_right.setVisibility(View.GONE);
            viewHolder.myorder_left.setVisibility(View.GONE);
            viewHolder.counttimemaster.setVisibility(View.GONE);
        }

        // Tapping the header opens the detail screen, with soNo chosen by the same
        // line-number-first rule.
        viewHolder.myorder_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context,MyOrderDetailActivity.class);
                if(!TextUtils.isEmpty(list.get(position).getSoLineNo())){
                    intent.putExtra("soNo",list.get(position).getSoLineNo());
                }else{
                    intent.putExtra("soNo",list.get(position).getSoNo());
                }

                context.startActivity(intent);
            }
        });

        // The goods area opens the same detail screen as the header, with the same soNo rule.
        viewHolder.myorder_good_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(context,MyOrderDetailActivity.class);
                if(!TextUtils.isEmpty(list.get(position).getSoLineNo())){
                    intent.putExtra("soNo",list.get(position).getSoLineNo());
                }else{
                    intent.putExtra("soNo",list.get(position).getSoNo());
                }
                context.startActivity(intent);
            }
        });


        return convertView;
    }
    /**
     * Sends an order operation without waiting for the result. Only operaType "1" adds
     * cancelReason. A refusal or error puts the row's local status back (see undoOperate).
     */
    public void operateOrder(String id,String type,String operaType,String reason){
        // Posts to the endpoint from serverResources, with the order id and type passed in by the
        // caller.
        RequestParams requestParams=new RequestParams(serverResources.operateOrder());
        requestParams.addBodyParameter("id",id);
        requestParams.addBodyParameter("type",type);
        // Only a cancel ("1") sends a reason, so the reason argument is ignored for a receipt
        // ("2").
        if(operaType.equals("1")) {
            requestParams.addBodyParameter("cancelReason",reason);
        }
        requestParams.addBodyParameter("operateType",operaType);
        // The token and user id are read at call time, which expects getLoginCenter to return the
        // logged-in user.
        requestParams.addBodyParameter("uToken",userManager.getLoginCenter().getToken());
        requestParams.addBodyParameter("uuId",userManager.getLoginCenter().getId());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try{
                    JSONObject jsonObject=new JSONObject(result);
                    // A result of 0 means success and leaves the local status alone. Any other
                    // value undoes the change and shows the server's info text. A reply that is
                    // not JSON or lacks "result" throws, lands in the catch and is undone with the
                    // generic message.
                    int results=jsonObject.getInt("result");
                    if(results!=0){
                        undoOperate(id,operaType,jsonObject.optString("info"));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    undoOperate(id,operaType,"");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error is undone with the generic message. The cancelled and
                // finished callbacks do nothing, so a cancelled request keeps the status that was
                // set before it.
                undoOperate(id,operaType,"");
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
     * Says why an operation failed and puts its row back to the status it had: 1 before a cancel,
     * 3 before a receipt. An unpaid order past its 30 minutes stays cancelled, so that its next
     * bind does not send the cancel again.
     */
    private void undoOperate(String id,String operaType,String info){
        // When info is empty, a generic retry message is shown instead.
        Toast.makeText(context, TextUtils.isEmpty(info) ? "操作失败，请重试" : info, Toast.LENGTH_SHORT).show();
        // Orders are matched by comparing their id as a string, so every entry with that id is
        // restored, duplicates included.
        for(MyOrderBeen order:list){
            // A receipt ("2") is always restored to status 3. A cancel is restored to 1 only while
            // now is before the deadline. For example, with createdOn 1000 the deadline is
            // 2,800,000 ms, so at 2,900,000 ms the order stays at 5 and its next bind does not try
            // to cancel again.
            if(id.equals(""+order.getId())&&(operaType.equals("2")
                    ||(Long.parseLong(order.getCreatedOn()+"")+30*60)*1000>System.currentTimeMillis())){
                order.setOrderStatus(operaType.equals("2")?3:1);
            }
        }
        // Redraws so the restored status and its buttons appear on screen.
        notifyDataSetChanged();
    }

    /**
     * Holds the looked-up views of one inflated row. There is one per row view, stored as its tag,
     * and getView rebinds every field of it on each call.
     */
    private static final class ViewHolder{
        private RelativeLayout myorder_layout;
        private RelativeLayout myorder_head;
        private TextView myorder_num_shuzi;
        private TextView order_species_rv;
        private TextView myorder_state;
        private LinearLayout myorder_good_ll;
        private RelativeLayout myorder_body;
        private ImageView myorder_good_img;
        private TextView myorder_good_name;
        private TextView item_money;
        private TextView item_number;
        private TextView remaintimetv;
        private ListView myorder_allbody;
        private LinearLayout counttimemaster;
        private CustomDigitalClock remainTime;
        private TextView myorder_left;
        private TextView myorder_right;

    }
}
