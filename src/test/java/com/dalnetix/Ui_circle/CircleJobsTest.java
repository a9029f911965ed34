/*
 * Drives the Circle tab the way a user does and checks both the screen and the backend's store.
 * Each test gets a fresh backend from setUp, launches the launcher activity, taps the circle tab
 * and shows its activity, then taps, pulls and types on real views. Screen state is read by
 * building adapter rows, and store state by querying tables under the store's lock, because the
 * backend answers on other threads while AppHost.waitFor idles the main looper. The helpers below
 * find the pager's feed fragments by tag, fake drag gestures, answer the photo picker with
 * generated JPEGs, and add or read store rows.
 */
package com.dalnetix.Ui_circle;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.home.StarHomePageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import cn.finalteam.galleryfinal.GalleryPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1-E6: the Circle tab (StarCircleActivity), post detail, comments and publishing. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Replaced by setUp before every test, so rows a test adds never reach another test.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // startBackend stops the previous backend and clears the cached ServerResources, so
        // requests go to this one.
        backend = AppHost.startBackend();
    }

    @Test
    public void e1AllPostsPageLikeFollowAndOpenTheStarPage() {
        // Eight posts by user 5, each older than the preloaded ones (createdOn t0-100000-i), so
        // they sort last. With the 5 preloaded posts the feed holds 13: a first page of 10, then 3
        // more, the last being 旧动态7, the oldest.
        for (int i = 0; i < 8; i++) {
            addRow("posts", "_id", "userId", "5", "context", "旧动态" + i, "image", new JsonArray(), "stick", "0",
                    "praise", 0, "linkGoods", new JsonArray(), "createdOn", backend.store.t0 - 100000 - i);
        }
        Activity circle = circle();
        // The publish plus stays hidden while nobody is logged in; e5 shows it once a user is.
        assertEquals(View.INVISIBLE, circle.findViewById(R.id.circleadd).getVisibility());
        PullToRefreshListView pull = feed(circle, 0);
        ListView list = pull.getRefreshableView();
        AppHost.waitFor(() -> count(list) == 10);
        assertTrue(AppHost.texts(row(list, 0)).containsAll(List.of("星光阿宁", "新年快乐！今年也请多多关照～", "北京", "15")));
        assertTrue(AppHost.texts(row(list, 1)).contains("林一舟"));
        // A pull up at the list end asks for the next page, adding the last 3 posts.
        pull(pull, false);
        AppHost.waitFor(() -> count(list) == 13);
        assertTrue(AppHost.texts(row(list, 12)).contains("旧动态7"));
        pull(pull, false);
        // A third pull finds nothing more; the toast is the only sign, and the count stays 13.
        AppHost.waitFor(() -> "已经加载全部了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, count(list));

        // Liking while logged out opens the login screen instead of sending anything.
        row(list, 0).findViewById(R.id.star_push_love_img).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());
        AppHost.login("13800000001", "abc123");
        // Rows are rebuilt after the login so their listeners see the logged-in user.
        View first = row(list, 0);
        first.findViewById(R.id.star_push_love_img).performClick();
        // The count changes on screen at once (15 to 16); the store is checked afterwards by
        // polling.
        assertEquals("16", ((TextView) first.findViewById(R.id.star_push_love_count)).getText().toString());
        View second = row(list, 1);
        second.findViewById(R.id.star_foucs_btn).performClick();
        // Post 301 already has one praise, so this like makes two; user 1 now follows user 4, the
        // author of row 1.
        AppHost.waitFor(() -> rows("postPraises", "postId", "301").size() == 2 && follows("1", "4"));
        // Tapping again undoes both: the count goes back to 15, the praise row goes and the follow
        // is removed.
        first.findViewById(R.id.star_push_love_img).performClick();
        assertEquals("15", ((TextView) first.findViewById(R.id.star_push_love_count)).getText().toString());
        second.findViewById(R.id.star_foucs_btn).performClick();
        AppHost.waitFor(() -> rows("postPraises", "postId", "301").size() == 1 && !follows("1", "4"));

        row(list, 1).findViewById(R.id.star_push_icon).performClick();
        Intent star = shadowOf(circle).getNextStartedActivity();
        assertEquals(StarHomePageActivity.class.getName(), star.getComponent().getClassName());
        // The author's id goes in the id extra and type is "1".
        assertEquals("4", star.getStringExtra("id"));
        assertEquals("1", star.getStringExtra("type"));
    }

    @Test
    public void e2FollowedPostsNeedALoginThenShowTheFollowedStars() {
        Activity circle = circle();
        // A logged-out tap on the followed tab starts the login screen for a result, and the pager
        // stays on page 0.
        circle.findViewById(R.id.message_app_rel).performClick();
        IntentForResult login = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        ViewPager pager = (ViewPager) circle.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1); // a swipe, logged out: a pull on the followed tab ends at once
        pull(feed(circle, 1), true);
        // Read by reflection: the pull on the followed page has already ended, with no request
        // waiting.
        assertFalse((Boolean) ReflectionHelpers.getField(feed(circle, 1), "refreshing"));
        pager.setCurrentItem(0);

        AppHost.login("13800000001", "abc123");
        // Delivering the login result is what switches the pager to the followed page and loads
        // its two posts.
        shadowOf(circle).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(1, pager.getCurrentItem());
        ListView list = feed(circle, 1).getRefreshableView();
        AppHost.waitFor(() -> count(list) == 2);
        assertTrue(AppHost.texts(row(list, 0)).contains("新年快乐！今年也请多多关照～"));
        assertTrue(AppHost.texts(row(list, 1)).contains("北岸手作"));
    }

    @Test
    public void followedTabOpensAtOnceForALoggedInUserAndShowsThePlaceholderWithoutFollows() {
        // User 5 follows nobody, so the followed page is empty.
        AppHost.login("13800000005", "abc123");
        Activity circle = circle();
        circle.findViewById(R.id.message_app_rel).performClick();
        assertEquals(1, ((ViewPager) circle.findViewById(R.id.viewPager)).getCurrentItem());
        // Logged in, the tap neither starts the login screen nor anything else.
        assertNull(shadowOf(circle).getNextStartedActivity());
        // The placeholder is a sibling of the list inside the fragment's view.
        View none = ((View) feed(circle, 1).getParent()).findViewById(R.id.noDetail);
        AppHost.waitFor(() -> none.getVisibility() == View.VISIBLE);
    }

    @Test
    public void e3PostDetailPagesRepliesOpensGoodsImagesAndTheAuthorDeletes() {
        // Post 301 then has 2 + 12 = 14 replies, shown 10 to a page.
        replies301(12);
        AppHost.login("13800000001", "abc123");
        Activity circle = circle();
        ActivityController<Detail_TalkActivity> controller = detail(circle, 0);
        Detail_TalkActivity detail = controller.get();
        ListView replies = (ListView) detail.findViewById(R.id.star_push_list);
        AppHost.waitFor(() -> count(replies) == 10);
        assertEquals("星光阿宁", text(detail, R.id.star_push_name));
        // The comment count shows all 14, not just the first page.
        assertEquals("14", text(detail, R.id.star_push_pinglun_count));
        ListView goods = (ListView) detail.findViewById(R.id.star_same_good_list);
        assertEquals(2, count(goods));
        assertTrue(AppHost.texts(row(goods, 1)).contains("牛津纺衬衫"));
        // The list puts the last-added reply first, so 留言11 heads it and the two preloaded replies
        // end it; row 13 is one of them.
        assertTrue(AppHost.texts(row(replies, 0)).contains("留言11"));

        pull((PullToRefreshBase<?>) detail.findViewById(R.id.detail_talk_scrollview), false);
        AppHost.waitFor(() -> count(replies) == 14);
        assertTrue(AppHost.texts(row(replies, 13)).contains("支持！新年快乐！"));

        // Clicking goods row 1 opens the goods detail with that item's id, 102.
        goods.performItemClick(row(goods, 1), 1, 1);
        Intent item = shadowOf(detail).getNextStartedActivity();
        assertEquals(AuctionDetail_Activity.class.getName(), item.getComponent().getClassName());
        assertEquals("102", item.getStringExtra("id"));
        detail.findViewById(R.id.star_push_big_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.star_push_icon).performClick();
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        detail.findViewById(R.id.star_push_love_img).performClick();
        assertEquals("16", text(detail, R.id.star_push_love_count));
        detail.findViewById(R.id.star_foucs_btn).performClick();
        // Unlike in e1, user 1 already follows the author (user 2), so this tap unfollows.
        AppHost.waitFor(() -> rows("postPraises", "postId", "301").size() == 2 && !follows("1", "2"));

        // Now logged in as the author; pause and resume reload the detail so it shows the owner's
        // menu, whose label is "· · ·".
        AppHost.login("13800000002", "abc123");
        controller.pause().resume();
        AppHost.waitFor(() -> "· · ·".equals(text(detail, R.id.function_tv)));
        detail.findViewById(R.id.function_layout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.deleteBtn).performClick();
        // Deleting finishes the detail with RESULT_OK and removes post 301 from the store.
        AppHost.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(0, rows("posts", "_id", "301").size());
        // Passing that result back to the circle reloads its feed, 5 posts down to 4.
        shadowOf(circle).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        ListView feed = feed(circle, 0).getRefreshableView();
        AppHost.waitFor(() -> count(feed) == 4);
    }

    @Test
    public void e4CommentAfterLoginAndReplyToAReply() {
        // The fifth feed row is post 303, which has one reply.
        ActivityController<Detail_TalkActivity> controller = detail(circle(), 4);
        Detail_TalkActivity detail = controller.get();
        ListView replies = (ListView) detail.findViewById(R.id.star_push_list);
        AppHost.waitFor(() -> count(replies) == 1);

        detail.findViewById(R.id.star_push_pinglun).performClick();
        IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        AppHost.login("13800000001", "abc123");
        // Once the login result comes back, the comment screen opens by itself for post 303.
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals("303", comment.getStringExtra("postId"));
        PingLunShuoActivity write = Robolectric.buildActivity(PingLunShuoActivity.class, comment).setup().get();
        write.findViewById(R.id.function_layout).performClick();
        // Sending empty text only shows the empty_coment toast and keeps the screen open.
        assertEquals(write.getString(R.string.empty_coment), ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.push_content_et)).setText("台灯很好看");
        write.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(write::isFinishing);
        assertEquals("评论的都是真爱", ShadowToast.getTextOfLatestToast());

        // Pause and resume make the detail reload its replies; the new comment is first, under the
        // nickname of user 1.
        controller.pause().resume();
        AppHost.waitFor(() -> count(replies) == 2);
        assertTrue(AppHost.texts(row(replies, 0)).containsAll(List.of("小粉丝", "台灯很好看")));
        // Replying to the older reply, written by 路人甲, puts that name into the input hint.
        row(replies, 1).findViewById(R.id.item_master).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        PingLunShuoActivity answer = Robolectric.buildActivity(PingLunShuoActivity.class, reply).setup().get();
        assertEquals("@路人甲", ((EditText) answer.findViewById(R.id.push_content_et)).getHint().toString());
        ((EditText) answer.findViewById(R.id.push_content_et)).setText("同意");
        answer.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(answer::isFinishing);
        controller.pause().resume();
        AppHost.waitFor(() -> count(replies) == 3);
        assertTrue(AppHost.texts(row(replies, 0)).containsAll(List.of("路人甲", "同意")));
        // The reply row stores the tapped reply's id, 6, as its parentId.
        assertEquals("6", Store.str(rows("replies", "content", "同意").get(0), "parentId"));
    }

    @Test
    public void e5PublishNinePhotosAtMostWithCityFromTheCirclePlus() throws Exception {
        AppHost.login("13800000002", "abc123");
        Activity circle = circle();
        View plus = circle.findViewById(R.id.circleadd);
        assertEquals(View.VISIBLE, plus.getVisibility());
        plus.performClick();
        // The second button of the action sheet opens the gallery.
        choose(R.id.function_btn_two);
        pick(circle, photos(0, 8));
        IntentForResult open = shadowOf(circle).getNextStartedActivityForResult();
        assertEquals(2000, open.requestCode);
        // The circle opens the publish screen with request 2000 and the 8 picked paths.
        assertEquals(8, open.intent.getStringArrayListExtra("photoPath").size());
        NewPushDynamicActivity push = Robolectric.buildActivity(NewPushDynamicActivity.class, open.intent).setup().get();

        push.findViewById(R.id.addImage).performClick();
        choose(R.id.function_btn_two);
        // Two more make 10, but the screen keeps 9: one in the big image and 8 in the strip.
        pick(push, photos(8, 2));
        RecyclerStrip strip = new RecyclerStrip(push);
        assertEquals(8, strip.count());
        push.findViewById(R.id.addImage).performClick();
        // At 9 photos, adding is refused with a toast.
        assertEquals("最多只能上传9张图片~", ShadowToast.getTextOfLatestToast());

        push.findViewById(R.id.star_push_big_img).performClick();
        Intent show = shadowOf(push).getNextStartedActivity();
        ShowPicActivity pic = Robolectric.buildActivity(ShowPicActivity.class, show).setup().get();
        pic.findViewById(R.id.delete).performClick();
        // Deleting the photo being viewed returns the 8 that remain.
        assertEquals(8, shadowOf(pic).getResultIntent().getStringArrayListExtra("photo").size());
        shadowOf(push).receiveResult(show, Activity.RESULT_OK, shadowOf(pic).getResultIntent());
        // After the deletion the strip shows 7 photos and the big image one.
        assertEquals(7, strip.count());

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        org.robolectric.shadows.ShadowLocationManager location = shadowOf(push.getSystemService(LocationManager.class));
        // The network provider is enabled and given a fix, so the city button fills in the
        // coordinates at once.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        location.simulateLocation(here);
        push.findViewById(R.id.addcity).performClick();
        String city = text(push, R.id.city);
        assertEquals("纬度:39.9\n经度:116.4", city);

        ((EditText) push.findViewById(R.id.pushdynamic_et)).setText("今天的排练");
        push.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(push::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(push).getResultCode());
        JsonObject post = rows("posts", "context", "今天的排练").get(0);
        // Eight images are uploaded; each stored path starts with post/.
        assertEquals(8, post.getAsJsonArray("image").size());
        assertTrue(post.getAsJsonArray("image").get(0).getAsString().startsWith("post/"));
        assertEquals(city, Store.str(post, "city"));

        ListView feed = feed(circle, 0).getRefreshableView();
        // The circle feed first shows the 5 preloaded posts; it reloads only when the publish
        // result is delivered, and the new post appears as the second row.
        AppHost.waitFor(() -> count(feed) == 5);
        shadowOf(circle).receiveResult(open.intent, Activity.RESULT_OK, null);
        AppHost.waitFor(() -> count(feed) == 6);
        assertTrue(AppHost.texts(row(feed, 1)).containsAll(List.of("星光阿宁", "今天的排练", city)));
    }

    @Test
    public void e6OlderPublishScreenShowsTheAddCellPicksAndSends() throws Exception {
        AppHost.login("13800000003", "abc123");
        PushDynamicActivity push = Robolectric.buildActivity(PushDynamicActivity.class).setup().get();
        GridView grid = (GridView) push.findViewById(R.id.pushdynamic_img);
        // With no photos the grid has a single cell, the add button.
        assertEquals(1, count(grid));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.addphoto).performClick();
        List<File> photos = photos(0, 2);
        pick(push, photos);
        // Two picks plus the add cell make 3 cells; item 1 holds the second picked file's absolute
        // path.
        assertEquals(3, count(grid));
        assertEquals(photos.get(1).getAbsolutePath(), grid.getAdapter().getItem(1));
        ((EditText) push.findViewById(R.id.pushdynamic_et)).setText("新歌试听");
        push.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(push::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = rows("posts", "context", "新歌试听").get(0);
        // The post belongs to the logged-in user, id 3.
        assertEquals("3", Store.str(post, "userId"));
        assertEquals(2, post.getAsJsonArray("image").size());

        PushDynamicActivity textOnly = Robolectric.buildActivity(PushDynamicActivity.class).setup().get();
        ((EditText) textOnly.findViewById(R.id.pushdynamic_et)).setText("只有文字");
        textOnly.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(textOnly::isFinishing);
        // A text-only post is stored with an empty image array.
        assertEquals(0, rows("posts", "context", "只有文字").get(0).getAsJsonArray("image").size());
    }

    @Test
    public void detailPagesOnFromPageTwoAgainAfterComingBack() {
        replies301(12);
        ActivityController<Detail_TalkActivity> controller = detail(circle(), 0);
        ListView replies = (ListView) controller.get().findViewById(R.id.star_push_list);
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) controller.get().findViewById(R.id.detail_talk_scrollview);
        AppHost.waitFor(() -> count(replies) == 10);
        pull(scroll, false);
        AppHost.waitFor(() -> count(replies) == 14);
        controller.pause().resume();
        // Coming back reloads only the first page, and the next pull again adds the 4 older
        // replies, so paging starts over.
        AppHost.waitFor(() -> count(replies) == 10);
        pull(scroll, false);
        AppHost.waitFor(() -> count(replies) == 14);
    }

    // --- helpers ---

    /** The horizontal photo strip of the publish screen (it shows every photo after the first). */
    private static final class RecyclerStrip {
        /**
         * The strip under the big image on the publish screen.
         */
        private final android.support.v7.widget.RecyclerView view;

        RecyclerStrip(Activity push) {
            view = (android.support.v7.widget.RecyclerView) push.findViewById(R.id.hListImg);
        }

        int count() {
            // The adapter's count, not the visible children, so off-screen photos count too.
            return view.getAdapter().getItemCount();
        }
    }

    private Activity circle() {
        // Every call launches a new main activity, then taps its circle tab and starts that tab's
        // activity.
        Activity main = AppHost.launch(null);
        main.findViewById(R.id.main_circle_rel).performClick();
        Activity circle = AppHost.showTab(main);
        // Lets the pager create its fragment pages so feed can find them by tag.
        frame();
        return circle;
    }

    /** Taps the text of a feed row and starts the post detail as the row asks (request 2002). */
    private static ActivityController<Detail_TalkActivity> detail(Activity circle, int i) {
        ListView feed = feed(circle, 0).getRefreshableView();
        // Waits until the feed has a row i before tapping it.
        AppHost.waitFor(() -> count(feed) > i);
        row(feed, i).findViewById(R.id.star_push_conten).performClick();
        IntentForResult open = shadowOf(circle).getNextStartedActivityForResult();
        // The feed opens the detail for a result with request 2002; the controller is returned so
        // tests can pause and resume it.
        assertEquals(2002, open.requestCode);
        return Robolectric.buildActivity(Detail_TalkActivity.class, open.intent).setup();
    }

    private static void frame() {
        // Advancing the main looper's clock 50 ms also runs callbacks posted with a delay, which
        // idle alone would leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static PullToRefreshListView feed(Activity circle, int page) {
        ViewPager pager = (ViewPager) circle.findViewById(R.id.viewPager);
        // The tag is built from the pager's id and the page index; the page's fragment must exist
        // already, or f is null.
        Fragment f = circle.getFragmentManager().findFragmentByTag("pager:" + pager.getId() + ":" + page);
        return (PullToRefreshListView) f.getView().findViewById(R.id.app_listview);
    }

    private static int count(AbsListView list) {
        Adapter a = list.getAdapter();
        // A list without an adapter counts as empty, so waitFor can poll before data arrives.
        return a == null ? 0 : a.getCount();
    }

    private static View row(AbsListView list, int i) {
        // Passing no convertView builds a new row each call, so it reflects the adapter's current
        // data and listeners.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A drag on the view: down at its top (reload) or up at its end (next page). */
    private static void pull(PullToRefreshBase<?> view, boolean down) {
        View inner = view.getRefreshableView();
        // For a next-page pull the content must sit at its end: a list selects its last item,
        // other views (the detail's scroll view) scroll far down.
        if (!down && inner instanceof AbsListView) {
            ((AbsListView) inner).setSelection(((AbsListView) inner).getCount() - 1);
        } else if (!down) {
            inner.scrollTo(0, 1000000);
        }
        // Lets the selection or scroll be laid out before the gesture starts.
        frame();
        long t = SystemClock.uptimeMillis();
        // Starts at the view's centre and moves 300 px: down (+300) to reload, up (-300) for the
        // next page. For a 600 px tall view: 300, then 450 and 600 on a pull down.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = down ? 300 : -300;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down, a half move, a full move, then up where the finger stopped.
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
        }
    }

    /** Taps a button of the action sheet (SelectPopupWindow) that is showing. */
    private static void choose(int button) {
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if no sheet is showing, for example when the plus was not tapped first.
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(button).performClick();
    }

    /** Answers the system picker that the gallery stand-in opens (started by opener) with these files. */
    private static void pick(Activity opener, List<File> files) {
        // The opener has started the gallery activity; it is built here, and it in turn asks the
        // system for content.
        Intent gallery = shadowOf(opener).getNextStartedActivity();
        GalleryPickActivity picker = Robolectric.buildActivity(GalleryPickActivity.class, gallery).setup().get();
        IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // files must not be empty; the first file starts the clip and the rest are added as items.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files.get(0)));
        for (File f : files.subList(1, files.size())) {
            clip.addItem(new ClipData.Item(Uri.fromFile(f)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivering the system result is what hands the picked paths back to the opener.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, data);
    }

    /** count small JPEG files made here, numbered from first. */
    private static List<File> photos(int first, int count) throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            // Files are named by number, so photos(8, 2) makes photo8 and photo9 apart from an
            // earlier photos(0, 8).
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 16x16 bitmap is enough to be a valid JPEG.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            files.add(f);
        }
        return files;
    }

    /** n more replies (by 路人甲) on post 301, which has two. */
    private void replies301(int n) {
        for (int i = 0; i < n; i++) {
            // Each reply is by user 6 with parentId "0", dated just before t0 and older for each
            // i.
            addRow("replies", "id", "postId", "301", "userId", "6", "content", "留言" + i, "parentId", "0", "createdOn", backend.store.t0 - 9000 - i);
        }
    }

    private void addRow(String table, String idField, Object... kv) {
        // Every store access holds the store's lock, because the backend's threads read and write
        // it at the same time.
        synchronized (backend.store) {
            backend.store.add(table, idField, Store.put(new JsonObject(), kv));
        }
    }

    private List<JsonObject> rows(String table, String field, String value) {
        synchronized (backend.store) {
            return backend.store.where(table, field, value);
        }
    }

    private boolean follows(String user, String target) {
        synchronized (backend.store) {
            // The store looks up user by id and checks whether that user follows target.
            return backend.store.follows(backend.store.user(user), target);
        }
    }
}
