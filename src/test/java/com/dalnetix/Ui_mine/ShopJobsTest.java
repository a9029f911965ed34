/*
 * Drives the cart, address book, checkout and order payment screens with Robolectric against the
 * backend from AppHost.startBackend, checking both the views and the rows the screens write to its
 * store. Helpers add cart rows for a user, start a screen straight from an intent, fetch visible
 * list rows and poll for a toast. Each follow-up screen is started from the intent the previous
 * one queued, and results are handed back by receiveResult, so the flow between screens is
 * replayed by hand. Paying through either payment screen ends in a failure toast and leaves the
 * order unpaid, while the free-goods checkout pays at once.
 */
package com.dalnetix.Ui_mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.CustomView.wheelView.views.WheelView;
import com.dalnetix.R;
import com.dalnetix.app.PayActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H3-H6: the carts, the address book, checkout and paying an order (the billing stand-ins answer unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Assigned before every test; tests seed rows in its store and read back what the screens
     * saved.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    /** Adds cart rows of these goods for the user (to have more rows than the screen holds). */
    private void cart(String table, String user, String... items) {
        for (String item : items) {
            // Each row takes the goods row's brandId and a qty of 1.
            backend.store.add(table, "id", Store.put(new JsonObject(), "userId", user, "itemId", item, "brandId",
                    Store.str(backend.store.byId("goods", item), "brandId"), "qty", 1));
        }
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the intent at the screen class, so an intent queued by another screen
        // can be replayed here; setup() runs the lifecycle up to resumed and visible.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static View row(ListView list, int position) {
        // Does not scroll: a position that is not laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitToast(String text) {
        // Checks only the latest toast, so an earlier toast with the same text also passes.
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartTicksTotalsScrollsSelectsAllDeletesAndChecksOut() {
        AppHost.login("13800000001", "abc123");
        // Six rows added for user 1; with the seed row the cart holds 7.
        cart("carts", "1", "101", "104", "105", "106", "107", "103");
        // type "1" opens the screen as the shopping cart, as the title check confirms.
        MyShopingCarActivity cart = start(MyShopingCarActivity.class, new Intent().putExtra("type", "1"));
        ListView list = cart.findViewById(R.id.listView);
        AppHost.waitFor(() -> list.getChildCount() > 0);
        assertEquals("购物车", text(cart, R.id.title));
        assertEquals(Arrays.asList("牛津纺衬衫", "￥", "239.0", "1", "删除"), AppHost.texts(row(list, 0)));
        assertTrue(list.getCount() - 1 > list.getChildCount()); // 7 rows, fewer shown

        // Paying with nothing ticked only toasts.
        cart.findViewById(R.id.shoping_pay).performClick();
        assertEquals("您还没有选中任何一样商品", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.selectRel).performClick();
        // Raising row 0's quantity is saved to the store (qty 2 on cart row 551) and the total
        // becomes 2 × 239 = 478.0.
        row(list, 0).findViewById(R.id.item_upprice).performClick();
        waitToast("修改成功");
        assertEquals("478.0", text(cart, R.id.shoping_money));
        assertEquals(2, (int) Store.num(backend.store.byId("carts", "551"), "qty"));
        list.scrollListBy(1000); // row 0's view is recycled for a lower, unticked row
        AppHost.waitFor(() -> true);
        // After row 0's view is recycled, the total and cart.idList, holding item "102", are
        // unchanged.
        assertEquals("478.0", text(cart, R.id.shoping_money));
        assertEquals(Arrays.asList("102"), cart.idList);

        // Select all sums every row at its quantity, including the 478.0 of row 0, for 1972.0.
        cart.shoping_check.performClick(); // select all, rows off screen too
        assertEquals("1972.0", text(cart, R.id.shoping_money));
        assertEquals(7, cart.idList.size());
        // A second click unticks everything, so the total drops to 0.0 and idList empties.
        cart.shoping_check.performClick();
        assertEquals("0.0", text(cart, R.id.shoping_money));
        assertTrue(cart.idList.isEmpty());

        list.scrollListBy(-2000);
        AppHost.waitFor(() -> true);
        row(list, 1).findViewById(R.id.selectRel).performClick(); // 纯棉圆领T恤 129
        row(list, 2).findViewById(R.id.selectRel).performClick(); // 胡桃木台灯 399 (tick, then swipe it away)
        ((ViewGroup) ((ViewGroup) row(list, 2)).getChildAt(1)).getChildAt(0).performClick();
        waitToast("删除成功");
        // 7 - 1 = 6 rows remain in the store, and the list follows.
        assertEquals(6, backend.store.where("carts", "userId", "1").size());
        AppHost.waitFor(() -> list.getCount() - 1 == 6);
        cart.findViewById(R.id.shoping_pay).performClick(); // a delete clears the ticks
        assertEquals("您还没有选中任何一样商品", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.selectRel).performClick();
        row(list, 1).findViewById(R.id.selectRel).performClick();
        // Ticking rows 0 and 1 and then unticking row 0 leaves only the 129 item.
        row(list, 0).findViewById(R.id.selectRel).performClick();
        assertEquals("129.0", text(cart, R.id.shoping_money));

        row(list, 2).findViewById(R.id.selectRel).performClick(); // 水洗直筒牛仔裤 199
        // 129 + 199 = 328.0 is passed as the price.
        cart.findViewById(R.id.shoping_pay).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("cart", pay.getStringExtra("where"));
        assertEquals("328.0", pay.getStringExtra("price"));
        assertEquals(Arrays.asList("101", "105"), pay.getStringArrayListExtra("idList"));
        // cartId holds the goods ids joined by commas without a trailing one, while goodsid holds
        // the cart row ids, each followed by a comma.
        assertEquals("101,105 " + Store.str(backend.store.find("carts", "itemId", "101"), "id") + ","
                + Store.str(backend.store.find("carts", "itemId", "105"), "id") + ",", pay.getStringExtra("cartId") + " " + pay.getStringExtra("goodsid"));
    }

    @Test
    public void addressBookAddsWithTheRegionPickerEditsAndDeletes() {
        AppHost.login("13800000001", "abc123");
        ActivityController<MyAddressActivity> screen = Robolectric.buildActivity(MyAddressActivity.class).setup(); // as UserCenterNew starts it
        MyAddressActivity book = screen.get();
        ListView list = book.findViewById(R.id.address_list);
        // The book starts with the one seed address of user 1.
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("张小明", "13800000001", "北京朝阳区建国路88号"), AppHost.texts(list.getChildAt(0)));

        book.findViewById(R.id.address_add).performClick();
        // The add screen is started from the intent the book queued.
        MyAddressAddActivity add = start(MyAddressAddActivity.class, shadowOf(book).getNextStartedActivity());
        ((TextView) add.findViewById(R.id.address_set_contact)).setText("李四");
        ((TextView) add.findViewById(R.id.address_set_tel)).setText("13900000000");
        ((TextView) add.findViewById(R.id.address_set_detailadd)).setText("世纪大道1号");
        add.findViewById(R.id.function_layout).performClick();
        // Saving without a region only toasts.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.address_set_city).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        ((WheelView) regions.findViewById(R.id.address_province)).setCurrentItem(1); // 上海
        ((WheelView) regions.findViewById(R.id.address_area)).setCurrentItem(1); // 浦东新区
        regions.findViewById(R.id.sureBtn).performClick();
        // The field shows province, city and district names run together.
        assertEquals("上海上海市浦东新区", text(add, R.id.address_set_city));
        add.findViewById(R.id.function_layout).performClick();
        waitToast("添加地址成功");
        // The add screen finishes after saving.
        assertTrue(add.isFinishing());
        JsonObject added = backend.store.find("addresses", "contact", "李四");
        // Stored with province, city and district codes 5, 6 and 8 and isDefault false.
        assertEquals("5 6 8 浦东新区 false", Store.str(added, "province") + " " + Store.str(added, "city") + " "
                + Store.str(added, "district") + " " + Store.str(added, "districtName") + " " + Store.str(added, "isDefault"));

        screen.pause().resume(); // back on the list
        // Back on the list it shows two addresses.
        AppHost.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // The edit screen opens with the tapped address's fields filled in.
        MyAddressSetActivity edit = start(MyAddressSetActivity.class, shadowOf(book).getNextStartedActivity());
        assertEquals("张小明", text(edit, R.id.address_set_contact));
        assertEquals("建国路88号", text(edit, R.id.address_set_detailadd));
        ((TextView) edit.findViewById(R.id.address_set_contact)).setText("张大明");
        edit.findViewById(R.id.function_layout).performClick();
        waitToast("修改地址成功");
        JsonObject a501 = backend.store.byId("addresses", "501");
        // Only the contact changed; the phone, street, district and default flag of address 501
        // keep their values.
        assertEquals("张大明 13800000001 建国路88号 朝阳区 true", Store.str(a501, "contact") + " " + Store.str(a501, "tell") + " "
                + Store.str(a501, "address") + " " + Store.str(a501, "districtName") + " " + Store.str(a501, "isDefault"));

        // The long click on the second row, the new address, opens a confirm dialog whose positive
        // button deletes it.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        AppHost.waitFor(() -> list.getChildCount() == 1);
        assertEquals(null, backend.store.find("addresses", "contact", "李四"));
    }

    /** The order last made, its status, payment and receiver. */
    private String order(JsonObject o) {
        // Joins orderStatus, payStatus and receiver with spaces, so an unpaid order with status 1
        // and pay status 0 reads "1 0 王五".
        return Store.str(o, "orderStatus") + " " + Store.str(o, "payStatus") + " " + Store.str(o, "receiver");
    }

    @Test
    public void checkoutOfCartRowsShowsTheGoodsNeedsAnAddressAndLeavesTheOrderUnpaid() {
        AppHost.login("13800000006", "abc123"); // no address yet
        // User 6 has no cart rows before these two; their ids are read back to build goodsid the
        // way the cart does.
        cart("carts", "6", "102", "105");
        List<JsonObject> rows = backend.store.where("carts", "userId", "6");
        PayMoneyActivity pay;
        synchronized (backend.store) { // the backend answers once the screen is laid out, as on a device
            pay = start(PayMoneyActivity.class, new Intent().putExtra("cartId", "102,105").putExtra("where", "cart")
                    .putExtra("goodsid", Store.str(rows.get(0), "id") + "," + Store.str(rows.get(1), "id") + ",").putExtra("price", "438.0")
                    .putStringArrayListExtra("idList", new ArrayList<>(Arrays.asList("102", "105")))); // as the cart starts it
        }
        ListView goods = pay.findViewById(R.id.goods_list);
        // Ready once both goods rows show and the activity's list field, read by reflection, is
        // set.
        AppHost.waitFor(() -> goods.getChildCount() == 2 && ReflectionHelpers.getField(pay, "list") != null);
        assertTrue(AppHost.texts(goods).containsAll(Arrays.asList("牛津纺衬衫", "￥239", "水洗直筒牛仔裤", "￥199")));
        assertEquals("438.0", text(pay, R.id.moneySum));
        pay.findViewById(R.id.tijiaodingdan).performClick();
        // Submitting without an address only toasts.
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.chooseAddress).performClick();
        Intent toAdd = shadowOf(pay).getNextStartedActivity();
        MyAddressAddActivity add = start(MyAddressAddActivity.class, toAdd);
        assertTrue(((CheckBox) add.findViewById(R.id.address_set_check)).isChecked()); // the first one is the default
        ((TextView) add.findViewById(R.id.address_set_contact)).setText("路人甲");
        ((TextView) add.findViewById(R.id.address_set_tel)).setText("13800000006");
        ((TextView) add.findViewById(R.id.address_set_detailadd)).setText("长安街1号");
        add.findViewById(R.id.address_set_city).performClick();
        // The region picker is confirmed with its wheels left at their initial items.
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        add.findViewById(R.id.function_layout).performClick();
        waitToast("添加地址成功");
        // The add screen's result is not forwarded: the pay screen gets RESULT_CANCELED with no
        // data, yet still shows the new address, which it can only have fetched from the backend.
        shadowOf(pay).receiveResult(toAdd, Activity.RESULT_CANCELED, null);
        AppHost.waitFor(() -> text(pay, R.id.address).equals("北京市东城区长安街1号"));
        assertEquals("路人甲 13800000006", text(pay, R.id.name) + " " + text(pay, R.id.cellNum));

        pay.findViewById(R.id.company).performClick();
        pay.findViewById(R.id.wechat).performClick();
        pay.findViewById(R.id.tijiaodingdan).performClick();
        waitToast("支付失败"); // the WeChat stand-in sends nothing
        // User 6 had no orders, so the order found is the one just made.
        JsonObject made = backend.store.find("orders", "userId", "6");
        assertEquals("1 0 路人甲", order(made));
        // Stored with payablePrice 438, payType "1", invoiceHead "2" and two goods.
        assertEquals("438 1 2 2", Store.price(Store.num(made, "payablePrice")) + " " + Store.str(made, "payType") + " "
                + Store.str(made, "invoiceHead") + " " + made.getAsJsonArray("goods").size());
        // The ordered cart rows are removed even though payment failed.
        assertTrue(backend.store.where("carts", "userId", "6").isEmpty());
    }

    @Test
    public void checkoutOfFreeGoodsPaysAtOnceAndOpensTheOrders() {
        AppHost.login("13800000001", "abc123");
        // Goods 107 at price "0".
        PayMoneyActivity pay = start(PayMoneyActivity.class, new Intent().putExtra("goodsId", "107").putExtra("where", "aucDetail")
                .putExtra("price", "0")); // as the goods detail starts it
        ListView goods = pay.findViewById(R.id.goods_list);
        // Ready once the single goods row and the user's default address are filled in.
        AppHost.waitFor(() -> goods.getChildCount() == 1 && text(pay, R.id.address).length() > 0);
        assertEquals("张小明 13800000001 北京市朝阳区建国路88号", text(pay, R.id.name) + " " + text(pay, R.id.cellNum) + " "
                + text(pay, R.id.address));
        pay.findViewById(R.id.tijiaodingdan).performClick();
        AppHost.waitFor(() -> pay.isFinishing());
        // At zero price the order is paid at once: the screen finishes, opens the order list, and
        // the newest order row reads status 2, pay status 1.
        assertEquals(MyOrderActivityText.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        List<JsonObject> all = backend.store.rows("orders");
        assertEquals("2 1 张小明", order(all.get(all.size() - 1)));
    }

    @Test
    public void payingAnOrderFromTheListChangesItsAddressAndLeavesItUnpaid() {
        AppHost.login("13800000001", "abc123");
        // A second, non-default address for user 1, to be picked later.
        backend.store.add("addresses", "id", Store.put(new JsonObject(), "userId", "1", "contact", "王五", "tell", "13700000000",
                "province", "9", "provinceName", "广东", "city", "10", "cityName", "广州市", "district", "11", "districtName", "天河区",
                "address", "天河路1号", "isDefault", false));
        MyOrderActivityText orders = start(MyOrderActivityText.class, new Intent());
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_listview)).getRefreshableView();
        AppHost.waitFor(() -> list.getChildCount() > 0);
        TextView payNow = list.getChildAt(0).findViewById(R.id.myorder_right); // the newest order, 604, unpaid
        assertEquals("立即支付", payNow.getText().toString());
        payNow.performClick();
        ToPay toPay = start(ToPay.class, shadowOf(orders).getNextStartedActivity());
        // The pay screen opens with order 604's total and its current address.
        assertEquals("￥599.0 北京市朝阳区建国路88号", text(toPay, R.id.price) + " " + text(toPay, R.id.myaddress_position));

        toPay.findViewById(R.id.get_address).performClick();
        Intent toPick = shadowOf(toPay).getNextStartedActivity();
        // The picker is started from the queued intent; it finishes on a row click, and its result
        // code and intent are forwarded by hand.
        MyAddressActivity picker = start(MyAddressActivity.class, toPick);
        ListView rows = picker.findViewById(R.id.address_list);
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(toPay).receiveResult(toPick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Picking an address writes it to order 604 at once, before any payment.
        waitToast("修改地址成功");
        assertEquals("王五 13700000000 广州市天河区天河路1号", text(toPay, R.id.myaddress_name) + " "
                + text(toPay, R.id.myaddress_phonum) + " " + text(toPay, R.id.myaddress_position));
        JsonObject o604 = backend.store.byId("orders", "604");
        assertEquals("1 0 王五", order(o604));

        toPay.findViewById(R.id.pay).performClick(); // Alipay, the default
        waitToast("支付失败");
        assertEquals("1 0 王五", order(o604));
        // A failed payment leaves the order unpaid and the pay screen open.
        assertFalse(toPay.isFinishing());
    }

    /** Order 604 (unpaid) as a flash-buy order, without an address; its soNo, as the flash-buy dialog passes it. */
    private String killOrder(String address) {
        // Sets orderType and type to "2" and the given address on order 604 through Store.put,
        // then returns its soNo.
        return Store.str(Store.put(backend.store.byId("orders", "604"), "orderType", "2", "type", "2", "address", address), "soNo");
    }

    @Test
    public void payingAFlashBuyOrderNeedsAnAddressGoesToThePayScreenAndCancels() {
        AppHost.login("13800000001", "abc123");
        // The order has an empty address, so offering payment first asks for one.
        FinishOrderActivity finish = start(FinishOrderActivity.class, new Intent().putExtra("soNo", killOrder("")));
        AppHost.waitFor(() -> text(finish, R.id.orderState).equals("待支付"));
        assertEquals("599.0 " + Store.str(backend.store.byId("orders", "604"), "soNo"), text(finish, R.id.moneySum) + " " + text(finish, R.id.orderNo));
        finish.findViewById(R.id.offerBtn).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        finish.findViewById(R.id.get_address).performClick();
        Intent toPick = shadowOf(finish).getNextStartedActivity();
        // The picker is opened with type "1".
        assertEquals("1", toPick.getStringExtra("type"));
        MyAddressActivity picker = start(MyAddressActivity.class, toPick);
        ListView rows = picker.findViewById(R.id.address_list);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        shadowOf(finish).receiveResult(toPick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.waitFor(() -> Store.str(backend.store.byId("orders", "604"), "address").equals("建国路88号")); // editOrder
        // The finish screen then shows the picked address in full.
        assertEquals("北京市朝阳区建国路88号", text(finish, R.id.myaddress_position));

        finish.findViewById(R.id.offerBtn).performClick();
        Intent toPay = shadowOf(finish).getNextStartedActivity();
        // PayActivity is started from the intent the finish screen queued, and shows the same
        // 599.0.
        PayActivity pay = start(PayActivity.class, toPay);
        assertEquals("599.0", text(pay, R.id.moneySum));
        pay.findViewById(R.id.offerBtn).performClick(); // Alipay, the default
        waitToast("支付失败");
        // The failed payment leaves 604 unpaid, with the receiver of the picked address.
        assertEquals("1 0 张小明", order(backend.store.byId("orders", "604")));

        // Cancelling goes through the dialog, toasts, finishes the screen and stores the
        // user-cancel reason.
        finish.findViewById(R.id.cancleBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        waitToast("订单取消成功");
        assertTrue(finish.isFinishing());
        JsonObject o604 = backend.store.byId("orders", "604");
        assertEquals("5 用户取消", Store.str(o604, "orderStatus") + " " + Store.str(o604, "attribute4"));
    }

    @Test
    public void anUnpaidOrderIsCancelledWhenItsHalfHourRunsOutAPaidOneIsNot() {
        AppHost.login("13800000001", "abc123");
        // Order 601 is marked with the same types, so both orders open on the finish screen; 601
        // is paid.
        Store.put(backend.store.byId("orders", "601"), "orderType", "2", "type", "2");
        FinishOrderActivity paid = start(FinishOrderActivity.class, new Intent().putExtra("soNo", Store.str(backend.store.byId("orders", "601"), "soNo")));
        FinishOrderActivity unpaid = start(FinishOrderActivity.class, new Intent().putExtra("soNo", killOrder("建国路88号")));
        AppHost.waitFor(() -> text(unpaid, R.id.orderState).equals("待支付") && text(paid, R.id.orderState).equals("已支付"));
        // A paid order has no pay footer.
        assertEquals(View.GONE, paid.findViewById(R.id.payfoot).getVisibility());
        // The pattern accepts 30 or 29 minutes, as the countdown may already have ticked when it
        // is read.
        assertTrue(text(unpaid, R.id.remainTime).matches("(30|29)分\\d\\d秒"));

        // Advances the main looper's clock by 30 minutes, so the unpaid countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        AppHost.waitFor(() -> unpaid.isFinishing());
        JsonObject o604 = backend.store.byId("orders", "604");
        // Timing out sets status 5 with its own reason, distinct from the user cancel.
        assertEquals("5 超时未支付", Store.str(o604, "orderStatus") + " " + Store.str(o604, "attribute4"));
        assertEquals(View.GONE, unpaid.findViewById(R.id.payfoot).getVisibility());
        // Order 601 keeps status 2, as the timer only cancels unpaid orders.
        assertEquals("2", Store.str(backend.store.byId("orders", "601"), "orderStatus"));
    }
}
