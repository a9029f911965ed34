/*
 * Drives the order and sponsorship screens with Robolectric against the backend that
 * AppHost.startBackend returns, checking both what the screens show and what they write back to
 * its store. Each test seeds or edits store rows, logs in, opens a screen, then clicks views and
 * polls with AppHost.waitFor until the store or the views reflect the change, since the screens
 * answer asynchronously. Shared helpers add orders built from a seed order, fetch a list row after
 * scrolling it into view, read a TextView's text and replay a pull-up drag that loads the next
 * page. The assertions depend on the seed rows and on page sizes, so changing either shifts row
 * positions and counts.
 */
package com.dalnetix.Ui_mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.been.MyOrderBeen;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;
import backend.Store;

import static com.dalnetix.Ui_mine.MineJobsTest.mineTab;
import static com.dalnetix.Ui_mine.MineJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Assigned before every test; tests read and write its store directly, both to seed data and
     * to check what the screens sent.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    /** A copy of seed order 601 (the fan's) under a new id, with this status, pay status and creation time. */
    private JsonObject order(String id, int status, int payStatus, long createdOn) {
        // Only id, soNo, orderStatus, payStatus and createdOn are overridden; soNo is built from
        // the id, so id "503" gives "SO503", which keeps detail lookups by soNo distinct.
        JsonObject o = Store.with(backend.store.byId("orders", "601"), "id", id, "soNo", "SO" + id, "orderStatus", status,
                "payStatus", payStatus, "createdOn", createdOn);
        // The row is put in the orders table so the list and detail screens can fetch it; the same
        // object is returned, so a test can watch its fields change later.
        backend.store.table("orders").add(o);
        return o;
    }

    /** The row view at position, scrolled into view. */
    static View row(ListView list, int position) {
        // setSelection only requests a layout; idling the main looper runs it, so the child views
        // exist before getChildAt.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible position, so position 5 with first visible 3
        // is child 2; a row still off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View row, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or a NullPointerException
        // if the row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A drag up from the end of the list, as a user pulls up to load more. */
    static void pullUp(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // Scrolls a full height at a time until the list cannot move further down, so the drag
        // below starts at the real end of the list, where a pull up counts.
        AppHost.waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return !list.canScrollVertically(1);
        });
        // One timestamp serves as both down time and event time for every event.
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 300, 100};
        // Four events at x=10: down at y=400, moves to 300 and 100, then up at 100 (Math.min makes
        // index 3 reuse ys[2]), a 300-pixel upward drag.
        for (int i = 0; i < 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 10, ys[Math.min(i, 2)], 0));
        }
    }

    /** A pull up past the last page: the app says so and ends the pull at once, asking for no further page. */
    static void pullPastTheEnd(PullToRefreshListView view, String toast) {
        pullUp(view);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Read by reflection; false right after the gesture shows no load was started.
        assertFalse((Boolean) ReflectionHelpers.getField(view, "refreshing"));
    }

    @Test
    public void i4MyOrdersPageCancelConfirmPayReviewAndOpen() {
        // Nine orders 501 to 509, status 2 and pay status 1, created 86400 seconds before
        // backend.store.t0; with this user's seed orders the list totals 13, a first page of 10
        // and three more after a pull up.
        for (int i = 1; i <= 9; i++) {
            order("50" + i, 2, 1, backend.store.t0 - 86400);
        }
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_order).performClick();
        MyOrderActivityText orders = next(mine, MyOrderActivityText.class);
        PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.order_listview);
        ListView list = pull.getRefreshableView();
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Read by reflection, since the activity exposes no getter for it; it is expected to read
        // "1".
        TextView badge = ReflectionHelpers.getField(orders, "badgeView");
        AppHost.waitFor(badge::isShown);
        assertEquals("1", badge.getText().toString());
        pullUp(pull);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(View.GONE, orders.findViewById(R.id.noOrder).getVisibility());
        // With all 13 loaded, another pull up only toasts, and the count and empty-state view stay
        // unchanged.
        pullPastTheEnd(pull, "已加载全部订单");
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(View.GONE, orders.findViewById(R.id.noOrder).getVisibility());

        // Row 0 is order 604, unpaid: its right button starts ToPay with the id and the 599.0
        // total, its left button cancels once the dialog's positive button is pressed.
        View unpaid = row(list, 0);
        assertEquals("未支付", text(unpaid, R.id.myorder_state));
        assertTrue(unpaid.findViewById(R.id.counttimemaster).isShown());
        unpaid.findViewById(R.id.myorder_right).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ToPay.class.getName(), pay.getComponent().getClassName());
        assertEquals("604", pay.getStringExtra("orderid"));
        assertEquals(599.0, pay.getDoubleExtra("totalPrice", 0), 0);
        unpaid.findViewById(R.id.myorder_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        JsonObject cancelled = backend.store.byId("orders", "604");
        // The cancel reaches the store asynchronously, so the test polls for orderStatus "5"; the
        // same row view then shows the cancelled state.
        AppHost.waitFor(() -> Store.str(cancelled, "orderStatus").equals("5"));
        assertEquals("用户取消", Store.str(cancelled, "attribute4"));
        assertEquals("已取消", text(unpaid, R.id.myorder_state));

        // Row 1 is order 603; its right button opens the review screen with the order bean as a
        // serializable extra.
        row(list, 1).findViewById(R.id.myorder_right).performClick();
        Intent review = shadowOf(orders).getNextStartedActivity();
        assertEquals(GoodsComentActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(603, ((MyOrderBeen) review.getSerializableExtra("MyOrderbeen")).getId());

        View shipped = row(list, 2);
        assertEquals("待收货", text(shipped, R.id.myorder_state));
        // Receipt of 602 is tried twice: first with status 5 set behind the screen, which is
        // refused with a toast and leaves the row as it was, then with status 3, which the server
        // turns into 4.
        JsonObject received = backend.store.byId("orders", "602");
        received.addProperty("orderStatus", 5); // closed on the server meanwhile: the receipt is refused
        shipped.findViewById(R.id.myorder_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        AppHost.waitFor(() -> "当前订单状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待收货", text(row(list, 2), R.id.myorder_state));
        received.addProperty("orderStatus", 3);
        shipped = row(list, 2);
        shipped.findViewById(R.id.myorder_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        AppHost.waitFor(() -> Store.str(backend.store.byId("orders", "602"), "orderStatus").equals("4"));
        assertEquals("交易完成", text(shipped, R.id.myorder_state));

        // Row 3 is order 601; tapping its head opens the detail keyed by soNo rather than by id.
        row(list, 3).findViewById(R.id.myorder_head).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Store.str(backend.store.byId("orders", "601"), "soNo"), detail.getStringExtra("soNo"));

        orders.findViewById(R.id.function_layout).performClick();
        // Only the type extra of the started intent is checked here, not its target class.
        assertEquals("1", shadowOf(orders).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void orderCountdownEndCancelsTheUnpaidOrderOnly() {
        // created, in seconds, is 1800 - 120 = 1680 seconds ago, so a 30-minute limit has 120
        // seconds left; the 130 seconds idled below pass it by 10.
        long created = System.currentTimeMillis() / 1000 - 1800 + 120;
        // Both orders share the creation time and differ only in payment: 9002 is status 2 with
        // pay status 1, 9001 is status 1 with pay status 0.
        JsonObject paid = order("9002", 2, 1, created), unpaid = order("9001", 1, 0, created);
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_order).performClick();
        MyOrderActivityText orders = next(mine, MyOrderActivityText.class);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_listview)).getRefreshableView();
        // Six rows: the two new orders and this user's four seed orders.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // row() lays out the list once; the second row is then taken as the next child without
        // scrolling again.
        View paidRow = row(list, 0), unpaidRow = list.getChildAt(1);
        // Advances the main looper's clock by 130 seconds, so the row countdowns reach zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        AppHost.waitFor(() -> Store.str(unpaid, "orderStatus").equals("5"));
        // The timeout cancel stores its own reason in attribute4, unlike the user cancel in the
        // other tests.
        assertEquals("30分钟内未支付订单", Store.str(unpaid, "attribute4"));
        assertEquals("已取消", text(unpaidRow, R.id.myorder_state));
        assertEquals("待发货", text(paidRow, R.id.myorder_state));
        assertEquals("2", Store.str(paid, "orderStatus"));
    }

    /** The order detail as MyOrderAdapter opens it (soNo), once it shows the order. */
    private MyOrderDetailActivity detail(String id) {
        // The soNo extra is the only input, matching how the list opens the detail.
        Intent intent = new Intent().putExtra("soNo", Store.str(backend.store.byId("orders", id), "soNo"));
        MyOrderDetailActivity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so it counts as ready once its state text is non-empty.
        AppHost.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.myorder_state).length() > 0);
        return detail;
    }

    @Test
    public void i5OrderDetailShowsEachStatusAndCancelsConfirmsPaysAndReviews() {
        AppHost.login("13800000001", "abc123");
        // Order 602 awaits receipt: it shows the pay type, the tracking number with its courier
        // and two goods, and its single action confirms receipt, which finishes the screen and
        // sets status 4.
        MyOrderDetailActivity shipped = detail("602");
        View screen = shipped.getWindow().getDecorView();
        assertEquals("待收货", text(screen, R.id.myorder_state));
        assertEquals("微信", text(screen, R.id.myorder_paystyle));
        assertEquals("SD1234567890(顺达快递)", text(screen, R.id.myorder_mail_num));
        assertEquals(2, ((ListView) shipped.findViewById(R.id.myorder_manygood)).getAdapter().getCount());
        assertEquals("确认收货", text(screen, R.id.function_single));
        shipped.findViewById(R.id.function_single).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        AppHost.waitFor(shipped::isFinishing);
        assertEquals("4", Store.str(backend.store.byId("orders", "602"), "orderStatus"));

        // Order 604 is unpaid: the positive foot button starts ToPay, the negative one cancels
        // after the dialog and records the user-cancel reason.
        MyOrderDetailActivity unpaid = detail("604");
        assertEquals("待支付", text(unpaid.getWindow().getDecorView(), R.id.myorder_state));
        unpaid.findViewById(R.id.function_foot_positive).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(ToPay.class.getName(), pay.getComponent().getClassName());
        assertEquals("604", pay.getStringExtra("orderid"));
        unpaid.findViewById(R.id.function_negative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        AppHost.waitFor(unpaid::isFinishing);
        assertEquals("用户取消", Store.str(backend.store.byId("orders", "604"), "attribute4"));

        // Order 603 is complete: the body opens goods 104, and the single action opens the review
        // screen.
        MyOrderDetailActivity done = detail("603");
        assertEquals("交易完成", text(done.getWindow().getDecorView(), R.id.myorder_state));
        done.findViewById(R.id.myorder_body).performClick();
        Intent goods = shadowOf(done).getNextStartedActivity();
        assertEquals("104", goods.getStringExtra("id"));
        done.findViewById(R.id.function_single).performClick();
        // peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity; the
        // reference kept here is later passed to MineJobsTest.answer.
        Intent toReview = shadowOf(done).peekNextStartedActivity();
        GoodsComentActivity review = next(done, GoodsComentActivity.class);
        review.findViewById(R.id.function_layout).performClick();
        // An empty review is refused with a toast before anything is sent.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) review.findViewById(R.id.coment_content)).setText("台灯很好看");
        review.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(review::isFinishing);
        // The saved review is stored under item 104, and order 603 gets commentStatus "1".
        assertEquals("台灯很好看", Store.str(backend.store.find("comments", "itemId", "104"), "content"));
        assertEquals("1", Store.str(backend.store.byId("orders", "603"), "commentStatus"));
        MineJobsTest.answer(done, toReview, review);
        // Once the review's result is answered back to the detail, its foot bar is hidden.
        assertEquals(View.GONE, done.findViewById(R.id.function_foot).getVisibility());
    }

    @Test
    public void i6SponsorshipsPageAndDetailCancelsAndConfirmsReceipt() {
        for (int i = 0; i < 10; i++) {
            // Ten rows built from sponsorship 651, ids 640 to 649 with soNo RO640 to RO649; with
            // this user's seed rows the list fills a page of 10 and reaches 12 after a pull up.
            backend.store.table("reserveOrders").add(Store.with(backend.store.byId("reserveOrders", "651"), "id", "64" + i, "soNo", "RO64" + i));
        }
        // A second user, whose mine tab shows the rent entry.
        AppHost.login("13800000002", "abc123");
        Activity mine = mineTab();
        assertTrue(mine.findViewById(R.id.mine_rent).isShown());
        mine.findViewById(R.id.mine_rent).performClick();
        MyZhuJieActivity rents = next(mine, MyZhuJieActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) rents.findViewById(R.id.rent_listview);
        ListView list = pull.getRefreshableView();
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        TextView badge = ReflectionHelpers.getField(rents, "badgeView");
        AppHost.waitFor(badge::isShown);
        assertEquals("1", badge.getText().toString());
        pullUp(pull);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
        pullPastTheEnd(pull, "已经加载全部");
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.GONE, rents.findViewById(R.id.noOrder).getVisibility());

        // Row 0 is sponsorship 652, awaiting receipt; row 1 is 651, awaiting confirmation.
        View shipped = row(list, 0), waiting = row(list, 1);
        assertEquals("待收货", text(shipped, R.id.rent_state));
        assertEquals("待确认", text(waiting, R.id.rent_state));
        shipped.performClick();
        MyRentDetailActivity detail = next(rents, MyRentDetailActivity.class);
        TextView action = (TextView) detail.findViewById(R.id.function_single);
        AppHost.waitFor(() -> action.getText().toString().equals("确认收货"));
        // Confirming receipt here takes no dialog; the store and the detail's state text are then
        // polled for status 4.
        action.performClick();
        AppHost.waitFor(() -> Store.str(backend.store.byId("reserveOrders", "652"), "orderStatus").equals("4"));
        AppHost.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.myrent_state).equals("交易完成"));

        waiting.performClick();
        MyRentDetailActivity cancel = next(rents, MyRentDetailActivity.class);
        TextView cancelAction = (TextView) cancel.findViewById(R.id.function_single);
        AppHost.waitFor(() -> cancelAction.getText().toString().equals("取消赞助"));
        // Cancelling does go through the dialog, then finishes the screen and stores the cancel
        // reason on 651.
        cancelAction.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        AppHost.waitFor(cancel::isFinishing);
        assertEquals("用户取消了赞助订单", Store.str(backend.store.byId("reserveOrders", "651"), "cancelReason"));
    }
}
