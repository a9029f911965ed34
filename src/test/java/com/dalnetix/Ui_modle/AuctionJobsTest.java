/*
 * Robolectric tests drive the auction and flash-buy screens against an in-process backend, and
 * check results both in the views and in the backend's store tables. Each test starts a fresh
 * backend, arranges data by editing backend.store directly, and builds the screen under test from
 * an Intent carrying id, type and starId extras. Loads are asynchronous, so steps go on only once
 * a condition given to AppHost.waitFor holds. Countdown steps move the main looper's clock forward
 * with idleFor. Gestures, dialogs and the compose screen are driven through private static helpers
 * that hold no state of their own.
 */
package com.dalnetix.Ui_modle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.FinishOrderActivity;
import com.dalnetix.adapter.FragmentListPagerAdapter;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.MainActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {
    /**
     * Reassigned before each test. Tests change its store to set up cases the screens must then
     * load, such as an outbid or a sold-out item.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Runs before every @Test, so each test gets the backend that AppHost.startBackend returns
        // at that moment.
        backend = AppHost.startBackend();
    }

    /** G1: the Welfare tab shows the running items in the carousel, upcoming and history grids, pages the upcoming one, and opens details. */
    @Test
    public void welfareTabListsRunningUpcomingAndPastItemsAndPages() {
        // Adds 11 copies of item 202, with _id "90" to "910". Each startTime is shifted by 60 + i
        // seconds, so i=0 adds 60 and i=10 adds 70; every copy has a distinct time later than the
        // original.
        for (int i = 0; i < 11; i++) { // 13 upcoming in all: more than one page of 10
            // deepCopy is needed because addProperty on the stored object itself would rewrite
            // item 202.
            JsonObject copy = backend.store.byId("items", "202").deepCopy();
            copy.addProperty("_id", "9" + i);
            copy.addProperty("startTime", copy.get("startTime").getAsLong() + 60 + i);
            backend.store.table("items").add(copy);
        }
        Activity main = AppHost.launch(null);
        main.findViewById(R.id.main_modle_rel).performClick();
        Activity modle = AppHost.showTab(main);
        ViewGroup pager = (ViewGroup) modle.findViewById(R.id.viewPager);
        ViewPager carousel = modle.findViewById(R.id.goodsImg);
        // grid() reads a fragment's view, so the pager must hold both pages before either grid is
        // touched. The condition also waits for the carousel's name to be filled.
        AppHost.waitFor(() -> pager.getChildCount() == 2 && grid(pager, 1).getAdapter() != null && grid(pager, 0).getAdapter() != null && text(modle, R.id.goods_name).length() > 0);
        List<String> top = AppHost.texts(modle.findViewById(R.id.imgRel));
        assertTrue(top.toString(), top.contains("#青禾#手写歌词原稿") && top.contains("200") && top.contains("市场价￥999"));
        GridView future = grid(pager, 0), history = grid(pager, 1);
        // The first page is capped at 10, even though 13 upcoming items exist.
        assertEquals(10, future.getAdapter().getCount());
        assertEquals(List.of("秒杀", "#青禾#演唱会同款围巾", "秒杀价：", "￥59", "市场价：￥299"), AppHost.texts(future.getAdapter().getView(0, null, future)));
        // Only the first four texts of the second history row are compared. Any later texts in
        // that row are not checked.
        assertEquals(List.of("竞拍", "#星光阿宁#纪念版吉他", "起拍价：", "￥500"), AppHost.texts(history.getAdapter().getView(1, null, history)).subList(0, 4));
        assertEquals(2, history.getAdapter().getCount());

        // Pulling up at the end loads the next page: 10 + 3 = 13 rows.
        pull(modle.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> grid(pager, 0).getAdapter().getCount() == 13);
        // The carousel adapter's identity and the pager height are kept here. They show later that
        // a reload replaced the carousel and that the tab switch resized the pager.
        Object shownPages = carousel.getAdapter();
        int upcoming = pager.getHeight();
        modle.findViewById(R.id.message_app_rel).performClick(); // 往期: the pager wraps its two items
        // The history grid has 2 items and the upcoming grid has 13, so the pager must get shorter
        // when 往期 is shown.
        AppHost.waitFor(() -> pager.getHeight() < upcoming);
        int past = pager.getHeight();
        // The pull-down reload resets grid 0 to its first page of 10.
        pull(modle.findViewById(R.id.mPullRefreshScrollView), true); // reloads the carousel and the grids, stays on 往期
        AppHost.waitFor(() -> pager.getChildCount() == 2 && grid(pager, 0).getAdapter() != null && grid(pager, 0).getAdapter().getCount() == 10 && carousel.getAdapter() != shownPages);
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        assertEquals(View.VISIBLE, modle.findViewById(R.id.scroll_line2).getVisibility());
        modle.findViewById(R.id.message_personal_rel).performClick(); // 预告
        AppHost.waitFor(() -> pager.getHeight() > past);
        pull(modle.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> grid(pager, 0).getAdapter().getCount() == 13);

        future = grid(pager, 0);
        // Position 12 is the thirteenth row, which exists only after the second-page load waited
        // for above. Its intent carries id "207".
        future.performItemClick(future, 12, 0);
        Intent detail = shadowOf(modle).getNextStartedActivity();
        assertEquals(AucKillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("207", detail.getStringExtra("id"));
        assertEquals("AUCTION", detail.getStringExtra("type"));
        assertEquals("4", detail.getStringExtra("starId"));
        carousel.getChildAt(0).performClick();
        detail = shadowOf(modle).getNextStartedActivity();
        assertEquals("206", detail.getStringExtra("id"));
        assertEquals("AUCTION", detail.getStringExtra("type"));
        // Changing the carousel page updates goods_name and also the item that a tap on imgRel
        // opens.
        carousel.setCurrentItem(1); // the next page: its name, tapped, opens its item
        assertEquals("#林一舟#摄影集签名版", text(modle, R.id.goods_name));
        modle.findViewById(R.id.imgRel).performClick();
        detail = shadowOf(modle).getNextStartedActivity();
        assertEquals("204", detail.getStringExtra("id"));
        assertEquals("KILL", detail.getStringExtra("type"));
    }

    /** G2: an auction's detail (price, bids, hot comments, countdown), follow, like, its rule and a share that counts. */
    @Test
    public void detailShowsTheItemAndFollowsLikesSharesAndOpensTheRule() {
        // The like and follow taps below change rows for this account; the follows check reads
        // userId "1".
        AppHost.login("13800000001", "abc123");
        AucKillDetailActivity d = detail("205", "AUCTION", "2");
        AppHost.waitFor(() -> text(d, R.id.trans).length() > 0 && d.<ListView>findViewById(R.id.hotCommentList).getAdapter() != null && text(d, R.id.clock).length() > 0);
        List<String> shown = AppHost.texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("竞拍详情", "舞台同款外套", "星光阿宁", "￥120", "活动价：￥100", "市场价：￥1999", "1人出价", "小粉丝", "好想要！", "- 取消", "9")));
        assertEquals("1", text(d, R.id.comment_count));
        String clock = text(d, R.id.clock);
        // Advancing the main looper by two minutes runs the countdown's posted updates, so the
        // clock text must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNotEquals(clock, text(d, R.id.clock));

        // The follow button starts as "- 取消" (checked above). One tap unfollows, and the store
        // must then hold no follow of target 2.
        d.findViewById(R.id.focusBtn).performClick();
        AppHost.waitFor(() -> text(d, R.id.focusBtn).equals("+ 关注"));
        assertTrue(backend.store.where("follows", "userId", "1").stream().noneMatch(f -> f.get("targetId").getAsString().equals("2")));
        d.findViewById(R.id.zan).performClick();
        // The like count goes from the shown 9 to 10, in the view and in the item's praise field.
        AppHost.waitFor(() -> text(d, R.id.zan_count).equals("10"));
        assertEquals("10", backend.store.byId("items", "205").get("praise").getAsString());
        // After one like the button is no longer clickable.
        assertFalse(d.findViewById(R.id.zan).isClickable());

        d.findViewById(R.id.share).performClick();
        // Both conditions are needed: the share is counted in transmit, and the share activity has
        // been started.
        AppHost.waitFor(() -> backend.store.byId("items", "205").get("transmit").getAsInt() == 1
                && shadowOf(d).peekNextStartedActivity() != null);
        assertTrue(sharedText(d).contains("#/activityshare/205"));

        d.findViewById(R.id.auctionRule).performClick();
        Intent ruleIntent = shadowOf(d).getNextStartedActivity();
        // The rule screen is built from the intent the detail started, so it receives the detail's
        // extras.
        RuleActivity rule = Robolectric.buildActivity(RuleActivity.class, ruleIntent).setup().get();
        AppHost.waitFor(() -> text(rule, R.id.rule_content).contains("每次出价须高于当前价"));
        assertEquals(text(d, R.id.ruleTxt), text(rule, R.id.title));
    }

    /** G3: bids by the stepper, with and without a price step; a bid at the shown price is refused; outbid, the dialog comes again. */
    @Test
    public void bidRaisesThePriceAndAnOutbidOfferOpensTheDialogAgain() {
        // The bid stored at 130 is checked against this account's userId "6".
        AppHost.login("13800000006", "abc123");
        AucKillDetailActivity d = detail("205", "AUCTION", "2");
        AppHost.waitFor(() -> text(d, R.id.trans).equals("1人出价") && text(d, R.id.clock).length() > 0); // the clock: the server's time has come, bids are open
        Dialog dialog = bidDialog(d, "￥120", "（每次加价￥10）");
        // Confirming the unchanged offer, which equals the current price, is refused with a toast
        // and makes no bid.
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals("您的出价必须高于当前价", ShadowToast.getTextOfLatestToast());
        // One tap on bt02 raises the offer by the ￥10 step, so 120 becomes 130, the price then
        // awaited.
        dialog.findViewById(R.id.bt02).performClick();
        dialog.findViewById(R.id.okBtn).performClick();
        AppHost.waitFor(() -> text(d, R.id.trans).equals("2人出价") && text(d, R.id.currentPrice).equals("￥130"));
        assertEquals("出价成功，祝你好运!", ShadowToast.getTextOfLatestToast());
        assertEquals("6", backend.store.find("bids", "price", "130").get("userId").getAsString());

        AucKillDetailActivity d2 = detail("206", "AUCTION", "3"); // no price step
        AppHost.waitFor(() -> text(d2, R.id.currentPrice).equals("￥200") && text(d2, R.id.clock).length() > 0);
        // This bid of 250 is written straight into the store. The screen still shows ￥200 while
        // the server already holds 250, which simulates being outbid.
        backend.store.table("bids").add(Store.put(new JsonObject(), "id", "499", "auctionId", "206", "userId", "1", "price", "250", "raise", "50", "createdOn", 0));
        dialog = bidDialog(d2, "￥200", "（每次加价￥10）");
        dialog.findViewById(R.id.bt02).performClick();
        // The offer of 210 is below the server's 250. It is refused, the screen reloads to ￥250,
        // and the bid dialog opens again without a tap.
        dialog.findViewById(R.id.okBtn).performClick();
        AppHost.waitFor(() -> text(d2, R.id.currentPrice).equals("￥250"));
        assertEquals("你的出价必须高出当前价", ShadowToast.getTextOfLatestToast());
        // No tap on wantBtn here, because the refusal itself reopened the dialog.
        dialog = latestBidDialog("￥250", "（每次加价￥10）");
        dialog.findViewById(R.id.bt02).performClick();
        dialog.findViewById(R.id.okBtn).performClick();
        AppHost.waitFor(() -> text(d2, R.id.currentPrice).equals("￥260"));
        // Even though item 206 has no price step, the stored raise is the 10 shown in the dialog.
        assertEquals("10", backend.store.find("bids", "price", "260").get("raise").getAsString());
    }

    /** G4: a flash buy gives an order (success dialog -> FinishOrderActivity with its soNo); none left -> fail dialog; sold out -> ended. */
    @Test
    public void flashBuyMakesAnOrderOrShowsTheFailDialogOrEnded() {
        AppHost.login("13800000001", "abc123");
        AppHost.launch(null); // the app's main screen lies under the detail
        AucKillDetailActivity d = detail("201", "KILL", "2");
        AppHost.waitFor(() -> text(d, R.id.clock).length() > 0);
        assertTrue(AppHost.texts(d.getWindow().getDecorView()).containsAll(List.of("秒杀详情", "秒杀规则", "活动价：￥99", "秒杀")));
        // The buy succeeds only if a dialog with finishBtn appears, which marks the success
        // dialog.
        d.findViewById(R.id.wantBtn).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.finishBtn) != null);
        // remainQty is read from the store to show that the buy reduced it.
        assertEquals("4", backend.store.byId("items", "201").get("remainQty").getAsString());
        // The order number is taken from the store, so the finish screen's soNo extra can be
        // compared with it.
        String soNo = backend.store.find("orders", "type", "2").get("soNo").getAsString();
        ShadowDialog.getLatestDialog().findViewById(R.id.finishBtn).performClick();
        Intent finish = shadowOf(d).getNextStartedActivity();
        assertEquals(soNo, finish.getStringExtra("soNo"));
        Activity order = Robolectric.buildActivity(FinishOrderActivity.class, finish).setup().get();
        AppHost.waitFor(() -> text(order, R.id.orderName).equals("签名款帆布包"));
        assertEquals("待支付", text(order, R.id.orderState));

        // remainQty is set in the store only, so the screen does not know the item is gone until
        // it tries to buy.
        backend.store.byId("items", "201").addProperty("remainQty", "0"); // others bought the rest
        d.findViewById(R.id.wantBtn).performClick();
        // The fail dialog is the one that has moreBtn.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.moreBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.moreBtn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // The failed buy made no second order.
        assertEquals(1, backend.store.where("orders", "type", "2").size());

        d.findViewById(R.id.share).performClick(); // a flash buy's share counts on its own endpoints
        AppHost.waitFor(() -> backend.store.byId("items", "201").get("transmit").getAsInt() == 1
                && shadowOf(d).peekNextStartedActivity() != null);
        assertTrue(sharedText(d).contains("#/activitysharekill/201"));

        // Item 204 is sold out, so its detail shows the ended tip as soon as it loads.
        AucKillDetailActivity soldOut = detail("204", "KILL", "4");
        AppHost.waitFor(() -> text(soldOut, R.id.overTip).equals("活动已结束"));
        soldOut.findViewById(R.id.wantBtn).performClick();
        // Once the tip is shown, a tap gives this toast.
        assertEquals("活动已结束哦", ShadowToast.getTextOfLatestToast());
    }

    /** G5: all bids of an auction, from its detail's bid strip, 10 a page, more by pull-up, back to 10 by pull-down. */
    @Test
    public void allBidsPageByPullUp() {
        // Adds bids "501" to "5011" for auction 205, all from user 6. Prices are 120 + 10·i, so
        // i=1 gives 130 and i=11 gives 230; with the existing bid there are 12.
        for (int i = 1; i <= 11; i++) {
            backend.store.table("bids").add(Store.put(new JsonObject(), "id", "50" + i, "auctionId", "205", "userId", "6", "price", String.valueOf(120 + 10 * i), "raise", "10", "createdOn", 0));
        }
        AucKillDetailActivity d = detail("205", "AUCTION", "2");
        AppHost.waitFor(() -> text(d, R.id.trans).equals("12人出价") && text(d, R.id.goodsName).length() > 0); // the detail too: the taps read it
        d.findViewById(R.id.transLin).performClick();
        Activity trans = Robolectric.buildActivity(TransActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) trans.findViewById(R.id.tranList)).getRefreshableView();
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("粉丝出价", text(trans, R.id.title));
        // The first row must show ￥230, the highest of the added bids.
        assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).containsAll(List.of("路人甲", "￥230")));
        // Pull-up appends the remaining 2 rows; pull-down then reloads only the first 10.
        pull(trans.findViewById(R.id.tranList), false);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
        pull(trans.findViewById(R.id.tranList), true);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 10);
    }

    /** G6: all comments of an item from its detail, paged by pull-up; a blank comment is refused, a comment and a reply are posted. */
    @Test
    public void commentsPageAndAreAnsweredOrReplied() {
        for (int i = 1; i <= 11; i++) {
            // Adds 11 top-level comments (parentId "0") on item 205, each created 1001 to 1011 ms
            // before backend.store.t0. With the existing one the count becomes 12.
            backend.store.table("comments").add(Store.put(new JsonObject(), "id", "85" + i, "itemId", "205", "type", "2", "userId", "1", "content", "第" + i + "条", "parentId", "0", "createdOn", backend.store.t0 - 1000 - i));
        }
        AppHost.login("13800000001", "abc123");
        AucKillDetailActivity d = detail("205", "AUCTION", "2");
        AppHost.waitFor(() -> text(d, R.id.comment_count).equals("12") && text(d, R.id.goodsName).length() > 0);
        d.findViewById(R.id.comment).performClick();
        // The controller is kept, not just the activity, so post() can pause and resume the list
        // to make it reload.
        ActivityController<CommentDetailActivity> c = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        ListView list = c.get().findViewById(R.id.commentList);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        pull(c.get().findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);

        c.get().findViewById(R.id.commitBtn).performClick();
        // The blank "   " is refused first; "期待开拍" is then sent from the same screen.
        post(c, "写评论…", "   ", "期待开拍");
        // The new comment lands in row 0 with its text at index 2.
        assertEquals("期待开拍", AppHost.texts(list.getAdapter().getView(0, null, list)).get(2));
        // Tapping row 1 makes the next post a reply to that comment, which is why the hint is
        // "@路人甲".
        list.performItemClick(list, 1, 0); // 路人甲's 好想要！
        post(c, "@路人甲", "一起加油");
        assertEquals("回复 路人甲：一起加油", AppHost.texts(list.getAdapter().getView(0, null, list)).get(2));
        // parentId "6" ties the reply to the comment that was tapped.
        assertEquals("6", backend.store.find("comments", "content", "一起加油").get("parentId").getAsString());
    }

    /** The flash buy waits for its start by the server's clock, counts down to it, then to the end; an end the server sees first marks it ended. */
    @Test
    public void flashBuyCountsDownToItsStartAndEndsWhenTheServerSaysSo() {
        AppHost.login("13800000001", "abc123");
        JsonObject item = backend.store.byId("items", "202");
        long now = backend.store.now();
        // The start is 600 s ahead of the server clock and the end 1200 s ahead.
        item.addProperty("startTime", now + 600);
        item.addProperty("endTime", now + 1200);
        AucKillDetailActivity d = detail("202", "KILL", "3");
        // Allows 09 or 10 minutes, since some seconds may pass between setting the start and the
        // first tick.
        AppHost.waitFor(() -> text(d, R.id.clock).matches("00时(09|10)分\\d\\d秒"));
        d.findViewById(R.id.wantBtn).performClick();
        assertEquals("不要捉急，活动尚未开始哟", ShadowToast.getTextOfLatestToast());

        // 601 s carries the screen past its start, so the clock switches to the day-based
        // countdown to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        assertTrue(text(d, R.id.clock), text(d, R.id.clock).matches("0天00时\\d\\d分\\d\\d秒"));
        item.addProperty("startTime", now); // the server's clock has come to the start as well
        String times = text(d, R.id.actTime);
        d.findViewById(R.id.wantBtn).performClick(); // bought: the success dialog, and the detail reloads (its new start shown)
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.finishBtn) != null && !text(d, R.id.actTime).equals(times));
        assertEquals(1, backend.store.where("orders", "type", "2").size());

        item.addProperty("endTime", now - 1); // ended for the server before the screen's countdown
        d.findViewById(R.id.wantBtn).performClick();
        AppHost.waitFor(() -> text(d, R.id.overTip).equals("活动已结束"));
        // The server's refusal gives this toast, and the screen marks the item ended.
        assertEquals("秒杀已结束", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.wantBtn).performClick();
        // Once ended, the screen answers a tap locally with this toast, and no order is added.
        assertEquals("活动已结束哦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.where("orders", "type", "2").size());
    }

    /** Logged out, the comment link goes to login first and, once logged in, on to the compose screen of this item. */
    @Test
    public void loggedOutCommentGoesThroughLogin() {
        AucKillDetailActivity d = detail("201", "KILL", "2");
        AppHost.waitFor(() -> text(d, R.id.comment_count).equals("1") && text(d, R.id.goodsName).length() > 0);
        // Logged out, this tap starts login for a result rather than the compose screen.
        d.findViewById(R.id.clickComment).performClick();
        ShadowActivity.IntentForResult login = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        AppHost.login("13800000001", "abc123");
        // Feeding RESULT_OK back lets the detail continue to the compose screen now that a user is
        // logged in.
        shadowOf(d).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        Intent commit = shadowOf(d).getNextStartedActivity();
        assertEquals(CommitCommentActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals("201", commit.getStringExtra("id"));
        // Item 201 is a flash buy, and its compose intent carries type "1".
        assertEquals("1", commit.getStringExtra("type"));
    }

    /** Types each text into the compose screen that the comment list opened and sends it; a blank one is refused there and then; sent, the screen closes and the list reloads. */
    private static void post(ActivityController<CommentDetailActivity> list, String hint, String... texts) {
        // The compose screen is built from the intent the comment list started, so it gets that
        // list's item and reply target.
        Activity commit = Robolectric.buildActivity(CommitCommentActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        EditText input = commit.findViewById(R.id.push_content_et);
        assertEquals(hint, input.getHint().toString());
        ListView rows = list.get().findViewById(R.id.commentList);
        // Every non-blank text is sent, but the final check expects exactly one new row. Callers
        // therefore pass at most one non-blank text.
        int before = rows.getAdapter().getCount();
        for (String text : texts) {
            input.setText(text);
            commit.findViewById(R.id.function_layout).performClick();
            if (text.trim().isEmpty()) {
                assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
            }
        }
        AppHost.waitFor(commit::isFinishing);
        // Pausing and resuming the list activity is what makes it reload and show the new row.
        list.pause().resume();
        AppHost.waitFor(() -> rows.getAdapter().getCount() == before + 1);
    }

    private static Dialog bidDialog(Activity d, String price, String step) {
        // Tapping wantBtn opens the bid dialog. The next helper checks that dialog and returns it.
        d.findViewById(R.id.wantBtn).performClick();
        return latestBidDialog(price, step);
    }

    private static Dialog latestBidDialog(String price, String step) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog is showing, has the given price and step texts, and returns it
        // so callers can tap its buttons.
        assertTrue(dialog.isShowing());
        assertEquals(price, ((TextView) dialog.findViewById(R.id.nowPrice)).getText().toString());
        assertEquals(step, ((TextView) dialog.findViewById(R.id.range)).getText().toString());
        return dialog;
    }

    /** The text handed to the share sheet that the share stand-in opened. */
    private static String sharedText(Activity a) {
        // The started activity is a chooser whose EXTRA_INTENT holds the send intent.
        // getNextStartedActivity removes it from the queue, so tests only peek before calling
        // this.
        return ((Intent) shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AucKillDetailActivity detail(String id, String type, String starId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AucKillDetailActivity.class).putExtra("id", id).putExtra("type", type).putExtra("starId", starId);
        // setup() takes the activity through create, start, resume and visible, so its loads start
        // at once.
        return Robolectric.buildActivity(AucKillDetailActivity.class, i).setup().get();
    }

    private static GridView grid(ViewGroup pager, int page) {
        // getView() is null until the page's fragment has created its view. That is why callers
        // wait for both pages before using this.
        return (GridView) ((FragmentListPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(page).getView().findViewById(R.id.goods_grid);
    }

    /** Drags the pull-to-refresh view down at its top (or up at its end) far enough to refresh. */
    private static void pull(View view, boolean down) {
        PullToRefreshBase<?> p = (PullToRefreshBase<?>) view;
        if (p.getRefreshableView() instanceof ListView) {
            ListView list = (ListView) p.getRefreshableView();
            // A list is moved to its first or last row, then the looper idles 100 ms so the new
            // position is laid out before the drag.
            list.setSelection(down ? 0 : list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } else {
            // 1 << 20 is 1048576 pixels, far past the end of any content, so the scroll lands at
            // the bottom.
            p.getRefreshableView().scrollTo(0, down ? 0 : 1 << 20);
        }
        long t = SystemClock.uptimeMillis();
        float y = p.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The offset grows over the four events: 0, then 75, then 150, then 150, each times
            // density. It is negative when pulling up, so the drag passes the refresh threshold
            // before ACTION_UP.
            float dy = (down ? 1 : -1) * 150 * p.getResources().getDisplayMetrics().density * Math.min(i, 2) / 2;
            // Events are 10 ms apart at x 10, starting from the middle of the view's height.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 10, y + dy, 0);
            p.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
