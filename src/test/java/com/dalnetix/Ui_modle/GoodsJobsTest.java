/*
 * Drives the goods detail, cart, sponsor cart and sponsorship form screens under Robolectric
 * against an in-process backend, checking both what the screens show and what reaches the
 * backend's store. The helpers build an activity from an Intent, wait until its asynchronous load
 * fills a view, and read the next Intent an activity asked to start. Each test logs a user in
 * through AppHost where the screen depends on it, then clicks through the screen and compares
 * screen text, HUD messages, toasts and store rows. Timed closings are checked by idling the main
 * looper for the stated delay.
 */
package com.dalnetix.Ui_modle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.MyAddressActivity;
import com.dalnetix.Ui_mine.MyShopingCarActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1, H2 and H7: goods detail, adding to the carts, and the sponsorship request. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
    /**
     * Replaced in every setUp, so carts, reserves and orders written by one test are not seen by
     * the next; the assertions read and edit its store directly.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    /**
     * Points the caller's Intent at the screen class and runs the full lifecycle setup; extras
     * already on the Intent stay, so an Intent captured from another screen can be replayed as
     * sent.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The goods detail as the home list, search and banners start it. */
    private static AuctionDetail_Activity detail(String id) {
        AuctionDetail_Activity a = start(AuctionDetail_Activity.class, new Intent().putExtra("id", id));
        // The name stays empty until the goods request has answered, so once this wait returns,
        // callers can read price, stock and counts straight away.
        AppHost.waitFor(() -> text(a, R.id.name).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The progress HUD's message, "" when none is shown. */
    private static String hud(Activity a) {
        // Returns "" instead of reading a missing view, so callers can compare with equals whether
        // or not a HUD is up.
        return a.findViewById(R.id.svprogresshud_status) == null ? "" : text(a, R.id.svprogresshud_status);
    }

    /** The screen started next and these extras of it. */
    private static String started(Activity a, String... keys) {
        // Robolectric removes the Intent it returns, so each call reads a later start; if nothing
        // was started, next is null and this throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        // Short class names are relative to the package, e.g. ".Ui_modle.CommentDetailActivity";
        // each requested extra follows after a space, and a missing extra prints as "null".
        StringBuilder out = new StringBuilder(next.getComponent().getShortClassName());
        for (String key : keys) {
            out.append(' ').append(next.getExtras().get(key));
        }
        return out.toString();
    }

    @Test
    public void goodsDetailShowsTheGoodsTextLikeShareAndBrand() {
        AppHost.login("13800000001", "abc123");
        AuctionDetail_Activity a = detail("101");
        // Name, price, stock, praise count and comment count, joined by single spaces.
        assertEquals("纯棉圆领T恤 ￥129 库存量:50 12 2", text(a, R.id.name) + " " + text(a, R.id.price) + " " + text(a, R.id.stock) + " "
                + text(a, R.id.zan_count) + " " + text(a, R.id.comment_count));
        ListView attrs = a.findViewById(R.id.attrListView);
        assertEquals(3, attrs.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.home_point_ll)).getChildCount()); // one dot per image

        ViewGroup pull = a.findViewById(R.id.pull_to_refresh_list);
        ((ViewGroup) pull.getChildAt(1)).scrollTo(0, 100000);
        // Scrolls the inner list to its end, then sends one drag upward from y 600 to y 100, all
        // events sharing one timestamp; the pull at the bottom is what loads the goods' long
        // description checked below.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        AppHost.waitFor(() -> text(a, R.id.detail_text).startsWith("纯棉圆领T恤：精选用料"));

        a.findViewById(R.id.zan).performClick();
        AppHost.waitFor(() -> "你的喜欢是我最大的支持".equals(ShadowToast.getTextOfLatestToast()));
        // Praising raises the count from 12 to 13 both on screen and in the store's praise field.
        assertEquals("13", text(a, R.id.zan_count));
        assertEquals("13", Store.str(backend.store.byId("goods", "101"), "praise"));

        a.findViewById(R.id.rightBtn2).performClick(); // share: forwardGoods, the share sheet, forwardGoodsCount
        // Sharing is confirmed once the backend's transmit count for this goods reaches 1.
        AppHost.waitFor(() -> Store.num(backend.store.byId("goods", "101"), "transmit") == 1);
        // The started Intent is a chooser; the real share Intent travels inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://api.shop-app.example/#/product/"));
        a.findViewById(R.id.brandRel).performClick();
        // The brand row passes the brand id, type and name as extras to the star home page.
        assertEquals(".home.StarHomePageActivity 11 2 云杉服饰", started(a, "brandId", "type", "name"));
        a.findViewById(R.id.comment).performClick();
        assertEquals(".Ui_modle.CommentDetailActivity 101", started(a, "id"));

        // No goods with id 999 is in the store, so the detail answers as delisted.
        AuctionDetail_Activity gone = start(AuctionDetail_Activity.class, new Intent().putExtra("id", "999"));
        AppHost.waitFor(() -> gone.findViewById(R.id.svprogresshud_status) == null); // answered, the loading HUD went
        assertFalse(gone.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // delisted: closes after a second
        assertTrue(gone.isFinishing());
    }

    /** The cart badge over the cart icon (it shows the count). */
    private static String badge(Activity a) {
        return String.join(",", AppHost.texts(a.findViewById(R.id.cartCount)));
    }

    @Test
    public void aFanAddsToTheCartBuysNowAndMustLogInFirst() {
        AuctionDetail_Activity out = detail("101");
        // Logged out, the add-to-cart button is hidden and the want button sends the user to the
        // login screen instead of acting.
        assertEquals(View.GONE, out.findViewById(R.id.btn1).getVisibility());
        out.findViewById(R.id.wantBtn).performClick();
        assertEquals(".app.LoginActivity", started(out));

        AppHost.login("13800000001", "abc123");
        AuctionDetail_Activity a = detail("101");
        // Waits for the badge's first load, so that the later change to 2 comes from the add
        // itself.
        AppHost.waitFor(() -> badge(a).equals("1"));
        a.findViewById(R.id.btn1).performClick();
        AppHost.waitFor(() -> hud(a).equals("加入购物车成功") && badge(a).equals("2"));
        // A first add writes a cart row with quantity 1.
        assertEquals("1", Store.str(backend.store.find("carts", "itemId", "101"), "qty"));
        a.findViewById(R.id.btn2).performClick();
        // Buy now skips the cart: it passes goods id, the source tag and the price to the payment
        // screen.
        assertEquals(".Ui_mine.PayMoneyActivity 101 aucDetail 129", started(a, "goodsId", "where", "price"));
        a.findViewById(R.id.rightBtn1).performClick();
        assertEquals(".Ui_mine.MyShopingCarActivity 1", started(a, "type"));

        AuctionDetail_Activity notSold = detail("108"); // goods of type "1"
        notSold.findViewById(R.id.btn1).performClick();
        assertEquals("此商品暂不提供购买", hud(notSold));
        notSold.findViewById(R.id.btn2).performClick();
        // Neither button acts for this goods: no screen is started and no cart row is written.
        assertEquals(null, shadowOf(notSold).getNextStartedActivity());
        assertEquals(null, backend.store.find("carts", "itemId", "108"));
    }

    @Test
    public void aStarAddsToTheSponsorCartAndAsksForFreeSponsorship() {
        AppHost.login("13800000002", "abc123");
        AuctionDetail_Activity a = detail("104");
        AppHost.waitFor(() -> badge(a).equals("1"));
        // A logged-in star sees the sponsor-cart and free-sponsorship buttons in place of buy and
        // add-to-cart.
        assertEquals("加入赞助车 免费赞助", text(a, R.id.btn1) + " " + text(a, R.id.btn2));
        a.findViewById(R.id.btn1).performClick();
        AppHost.waitFor(() -> hud(a).equals("已加入赞助车") && badge(a).equals("2"));
        // The reserve row carries the goods' brand id, 13.
        assertEquals("13", Store.str(backend.store.find("reserves", "itemId", "104"), "brandId"));
        a.findViewById(R.id.btn2).performClick();
        // The form receives the goods id and its brand id under the lower-case key "brandid".
        assertEquals(".Ui_modle.BorrowActivity 104 13", started(a, "id", "brandid"));
        a.findViewById(R.id.rightBtn1).performClick();
        // Type 2 opens the cart screen as the sponsor cart.
        assertEquals(".Ui_mine.MyShopingCarActivity 2", started(a, "type"));

        AuctionDetail_Activity notLent = detail("103"); // goods of type "2"
        notLent.findViewById(R.id.btn1).performClick();
        assertEquals("此商品暂不提供赞助", hud(notLent));
        assertEquals(null, backend.store.find("reserves", "itemId", "103"));
    }

    /** Fills the sponsorship form: dates through the date popup, the use-site from its list. */
    private static void fill(BorrowActivity b) {
        for (int[] d : new int[][]{{R.id.startTimeRel, 5}, {R.id.endTimeRel, 8}}) {
            b.findViewById(d[0]).performClick();
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((DatePicker) pop.findViewById(R.id.date)).updateDate(2030, 0, d[1]);
            pop.findViewById(R.id.btn_complete).performClick();
        }
        b.findViewById(R.id.environmentRel).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView)).performItemClick(null, 1, 1);
    }

    @Test
    public void aSponsorshipRequestForOneGoodsOpensItsOrder() {
        AppHost.login("13800000002", "abc123");
        BorrowActivity b = start(BorrowActivity.class, new Intent().putExtra("id", "104").putExtra("brandid", "13")); // as the goods detail starts it
        // The form is ready once the user's address has loaded into the address field.
        AppHost.waitFor(() -> text(b, R.id.address).length() > 0);
        assertEquals("阿宁工作室   13800000002 上海市浦东新区世纪大道100号", text(b, R.id.name) + " " + text(b, R.id.address));
        b.findViewById(R.id.appointmentBtn).performClick();
        // With no dates chosen, the submit is refused locally with an empty-time toast.
        assertEquals("赞助时间不能为空", ShadowToast.getTextOfLatestToast());
        fill(b);
        assertEquals("2030-01-05 2030-01-08 发布会（电影、电视剧）", text(b, R.id.startTime) + " " + text(b, R.id.endTime) + " "
                + text(b, R.id.environment));

        JsonObject home = backend.store.find("addresses", "contact", "阿宁工作室");
        // Removing the address row makes the server refuse the request.
        backend.store.remove("addresses", home); // deleted on another screen: the server refuses
        b.findViewById(R.id.appointmentBtn).performClick();
        AppHost.waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must also dismiss the progress HUD, not only show the toast.
        assertEquals("", hud(b));
        // Puts the same object back, so the next submit finds the address again.
        backend.store.table("addresses").add(home);

        b.findViewById(R.id.appointmentBtn).performClick();
        AppHost.waitFor(() -> hud(b).equals("赞助申请已提交"));
        // Checked before idling: the close is posted with a delay after the success message.
        assertFalse(b.isFinishing()); // the success shows for two seconds, the screen still answering
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(b.isFinishing());
        JsonObject order = backend.store.find("reserveOrders", "useSite", "发布会（电影、电视剧）");
        // A request for a single goods opens that order's detail by its soNo.
        assertEquals(".Ui_mine.MyRentDetailActivity " + Store.str(order, "soNo"), started(b, "soNo"));
        // Order status, brand id, receiver name and the first goods' item id, joined by spaces.
        assertEquals("1 13 阿宁工作室 104", Store.str(order, "orderStatus") + " " + Store.str(order, "brandId") + " "
                + Store.str(order, "receiver") + " " + Store.str(order.getAsJsonArray("goods").get(0).getAsJsonObject(), "itemId"));
    }

    @Test
    public void aSponsorshipRequestFromTheSponsorCartMakesOneOrderPerBrand() {
        AppHost.login("13800000002", "abc123");
        // Two extra sponsor-cart rows of different brands, plus a second, non-default address used
        // later through the chooser.
        backend.store.add("reserves", "id", Store.put(new JsonObject(), "userId", "2", "itemId", "104", "brandId", "13", "qty", 1));
        backend.store.add("reserves", "id", Store.put(new JsonObject(), "userId", "2", "itemId", "105", "brandId", "11", "qty", 1));
        backend.store.add("addresses", "id", Store.put(new JsonObject(), "userId", "2", "contact", "助理", "tell", "13700000002",
                "province", "9", "provinceName", "广东", "city", "13", "cityName", "深圳市", "district", "14", "districtName", "南山区",
                "address", "科技园1号", "isDefault", false));
        MyShopingCarActivity cart = start(MyShopingCarActivity.class, new Intent().putExtra("type", "2"));
        ListView list = cart.findViewById(R.id.listView);
        AppHost.waitFor(() -> list.getChildCount() > 3);
        assertEquals("赞助车", text(cart, R.id.title));
        cart.findViewById(R.id.reserveBtn).performClick();
        // With nothing ticked, the request button only toasts and starts nothing.
        assertEquals("您还没有选中任何一样物品", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.item_upprice).performClick();
        AppHost.waitFor(() -> "更新赞助车成功~".equals(ShadowToast.getTextOfLatestToast()));
        // The raise button on the first row writes the new quantity 2 to reserve 561.
        assertEquals("2", Store.str(backend.store.byId("reserves", "561"), "qty"));
        ((ViewGroup) ((ViewGroup) list.getChildAt(2)).getChildAt(1)).getChildAt(0).performClick(); // swipe menu: 删除 105
        // The deletion is done once the reserve row is gone from the store and the list count is
        // back to 3.
        AppHost.waitFor(() -> backend.store.find("reserves", "itemId", "105") == null && list.getCount() == 3);
        // The select-all check ticks every remaining row before the request.
        cart.shoping_check.performClick();
        cart.findViewById(R.id.reserveBtn).performClick();
        Intent toBorrow = shadowOf(cart).getNextStartedActivity();
        // The form receives the ids of the ticked reserves joined by commas.
        assertEquals("561," + Store.str(backend.store.find("reserves", "itemId", "104"), "id"), toBorrow.getStringExtra("id"));

        BorrowActivity b = start(BorrowActivity.class, toBorrow);
        AppHost.waitFor(() -> text(b, R.id.address).length() > 0);
        b.findViewById(R.id.addressRel).performClick();
        Intent toPick = shadowOf(b).getNextStartedActivity();
        // The address row opens the address chooser with type "2".
        assertEquals("2", toPick.getStringExtra("type"));
        backend.store.remove("addresses", backend.store.find("addresses", "contact", "阿宁工作室")); // deleted in the chooser
        shadowOf(b).receiveResult(toPick, Activity.RESULT_CANCELED, null);
        // After a cancelled choice, the form empties its address once the address it showed is
        // gone from the store.
        AppHost.waitFor(() -> text(b, R.id.address).isEmpty());
        MyAddressActivity picker = start(MyAddressActivity.class, toPick);
        ListView rows = picker.findViewById(R.id.address_list);
        // Only the added address remains, so the chooser lists exactly one row.
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // Hands the chooser's own result code and Intent back to the form, as the system would.
        shadowOf(b).receiveResult(toPick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("助理   13700000002 深圳市南山区科技园1号", text(b, R.id.name) + " " + text(b, R.id.address));
        fill(b);
        b.findViewById(R.id.appointmentBtn).performClick();
        AppHost.waitFor(() -> hud(b).equals("赞助申请已提交"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(b.isFinishing());
        assertEquals(".Ui_mine.MyZhuJieActivity", started(b)); // two brands: two orders, so the list
        assertEquals(2, backend.store.where("reserveOrders", "receiver", "助理").size());
        // After the request, the user's sponsor cart is empty.
        assertTrue(backend.store.where("reserves", "userId", "2").isEmpty());
    }
}
