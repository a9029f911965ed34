/*
 * Robolectric tests of StarHomePageActivity opened as a star (type "1"), a brand ("2") or a brand
 * group ("3"), and of SignInActivity's ranking and followed-star lists. Each page is built from an
 * Intent, then frame() idles the looper briefly so its fragments attach. Tests find fragments by
 * tag or by class and read rows by asking the adapter for views directly. Every read or write the
 * test makes on backend.store holds the store's lock.
 */
package com.dalnetix.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.app.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F1-F4: star page, brand page, brand group page, star ranking with the daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StarPageJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    @Test
    public void f1StarPageShowsPostsPrivateAuctionsAndFollows() {
        // Adds a post for star 2, timed 90000 ms before the store's t0, which brings the star's
        // post list to two rows.
        addRow("posts", "_id", "userId", "2", "context", "排练日记", "image", new JsonArray(), "stick", "0", "praise", 0,
                "linkGoods", new JsonArray(), "createdOn", backend.store.t0 - 90000);
        StarHomePageActivity page = open(new Intent().putExtra("id", "2").putExtra("name", "星光阿宁").putExtra("type", "1"));
        // The intro text and the posts fragment arrive separately, so the wait covers both.
        AppHost.waitFor(() -> "歌手、演员，喜欢手作与旅行。".equals(text(page, R.id.star_intr)) && fragment(page, "fragment2") != null);
        assertEquals("+ 关注", text(page, R.id.focus));
        AbsListView posts = list(page, "fragment2", R.id.listview);
        AppHost.waitFor(() -> count(posts) == 2);
        // The added post is row 1, so the star's existing post sorts ahead of it.
        assertTrue(AppHost.texts(row(posts, 1)).contains("排练日记"));

        // The goods button shows fragment1 and hides the posts fragment.
        page.findViewById(R.id.goodsBtn).performClick();
        AbsListView items = list(page, "fragment1", R.id.goods_grid);
        AppHost.waitFor(() -> count(items) == 4);
        assertTrue(fragment(page, "fragment2").isHidden());
        assertTrue(AppHost.texts(row(items, 0)).contains("签名款帆布包"));
        // Row 3 opens the auction screen, passing the item id and the star's id as starId.
        items.performItemClick(row(items, 3), 3, 3);
        Intent item = shadowOf(page).getNextStartedActivity();
        assertEquals(AucKillDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("208", item.getStringExtra("id"));
        assertEquals("2", item.getStringExtra("starId"));

        // With no one logged in, tapping follow opens the login screen.
        page.findViewById(R.id.focus).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        AppHost.login("13800000006", "abc123");
        // After login the button toggles the follow: the label and the store's follows entry
        // change together.
        page.findViewById(R.id.focus).performClick();
        AppHost.waitFor(() -> "- 取消".equals(text(page, R.id.focus)));
        assertTrue(follows("6", "2"));
        page.findViewById(R.id.focus).performClick();
        AppHost.waitFor(() -> "+ 关注".equals(text(page, R.id.focus)));
        assertFalse(follows("6", "2"));
    }

    @Test
    public void f2BrandPageShowsGoodsPostsAndFollowsTheBrand() {
        addRow("posts", "_id", "userId", "11", "context", "衬衫上新", "image", new JsonArray(), "stick", "0", "praise", 0,
                "linkGoods", new JsonArray(), "createdOn", backend.store.t0 - 90000);
        // A brand page is keyed by brandId and brandCode rather than by a user id.
        StarHomePageActivity page = open(new Intent().putExtra("type", "2").putExtra("brandId", "11").putExtra("brandCode", "B0011"));
        AppHost.waitFor(() -> "云杉服饰".equals(text(page, R.id.star_name)) && fragment(page, "fragment1") != null);
        AbsListView goods = list(page, "fragment1", R.id.goods_grid);
        AppHost.waitFor(() -> count(goods) == 3);
        assertTrue(AppHost.texts(row(goods, 1)).contains("牛津纺衬衫"));
        goods.performItemClick(row(goods, 1), 1, 1);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(AuctionDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));

        // The circle button shows the posts fragment for the brand.
        page.findViewById(R.id.circleBtn).performClick();
        AbsListView posts = list(page, "fragment2", R.id.listview);
        AppHost.waitFor(() -> count(posts) == 2);
        assertFalse(fragment(page, "fragment2").isHidden());
        assertTrue(AppHost.texts(row(posts, 0)).contains("春季新款T恤，舒服又百搭。"));

        AppHost.login("13800000001", "abc123");
        page.findViewById(R.id.focus).performClick();
        AppHost.waitFor(() -> "- 取消".equals(text(page, R.id.focus)));
        assertTrue(follows("1", "11"));
        page.findViewById(R.id.focus).performClick();
        AppHost.waitFor(() -> "+ 关注".equals(text(page, R.id.focus)));
        assertFalse(follows("1", "11"));
    }

    @Test
    public void f3BrandGroupPageShowsItsSubBrandsAndOpensOne() {
        // A group page shows fragment3 with its sub-brands, and the goods button is relabelled as
        // the brand list.
        StarHomePageActivity page = open(new Intent().putExtra("type", "3").putExtra("brandId", "10").putExtra("brandCode", "B0010"));
        AppHost.waitFor(() -> fragment(page, "fragment3") != null && "云杉集团".equals(text(page, R.id.star_name)));
        assertEquals("品牌", text(page, R.id.goodsBtn));
        AbsListView brands = list(page, "fragment3", R.id.brand_grid);
        assertEquals(2, count(brands));
        // Tapping sub-brand row 1 opens that brand's page with type "2".
        row(brands, 1).performClick();
        Intent brand = shadowOf(page).getNextStartedActivity();
        assertEquals(StarHomePageActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("2", brand.getStringExtra("type"));
        assertEquals("12", brand.getStringExtra("brandId"));
        assertEquals("B0012", brand.getStringExtra("brandCode"));

        page.findViewById(R.id.circleBtn).performClick();
        AbsListView posts = list(page, "fragment2", R.id.listview);
        // The group's posts list holds one row that names a sub-brand.
        AppHost.waitFor(() -> count(posts) == 1);
        assertTrue(AppHost.texts(row(posts, 0)).contains("云杉服饰"));
    }

    @Test
    public void f4RankingPagesOpensAStarAndSignsInForAFollowedStar() {
        // Eight extra stars with callPoint from 10 down to 3 rank after the existing ones. This
        // gives 12 stars in all: a first page of 10 and two more on load.
        for (int i = 0; i < 8; i++) {
            addRow("users", "id", "type", "2", "userName", "新星" + i, "avatar", "avatar/n.jpg", "callPoint", String.valueOf(10 - i));
        }
        // Adds a follow from user 1 to star 3; after login the followed list has two rows.
        addRow("follows", "id", "userId", "1", "targetId", "3");
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        frame();
        // The ranking fragment is the first fragment attached to SignInActivity.
        AllStarFragment all = (AllStarFragment) signIn.getFragmentManager().getFragments().get(0);
        AbsListView stars = (AbsListView) all.getView().findViewById(R.id.starList);
        AppHost.waitFor(() -> count(stars) == 10);
        // A ranking row shows its place, the star's name and its points. The sign button stays
        // hidden in this list.
        assertTrue(AppHost.texts(row(stars, 0)).containsAll(List.of("01.", "星光阿宁", "热度：120")));
        assertEquals(View.GONE, row(stars, 0).findViewById(R.id.signBtn).getVisibility());
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) all.getView().findViewById(R.id.mPullRefreshScrollView);
        // A drag up at the bottom loads the next page, which brings the list to 12 rows.
        pull(pull);
        AppHost.waitFor(() -> count(stars) == 12);
        assertTrue(AppHost.texts(row(stars, 11)).containsAll(List.of("12.", "新星7")));
        // Row 1 is star 3, and it opens the star page with type "1".
        stars.performItemClick(row(stars, 1), 1, 1);
        Intent star = shadowOf(signIn).getNextStartedActivity();
        assertEquals("3", star.getStringExtra("id"));
        assertEquals("青禾", star.getStringExtra("name"));
        assertEquals("1", star.getStringExtra("type"));

        // The followed-stars tab needs login, so it starts LoginActivity for a result.
        signIn.findViewById(R.id.tab_two_rel).performClick();
        IntentForResult login = shadowOf(signIn).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        AppHost.login("13800000001", "abc123");
        // Returning RESULT_OK after logging in lets the tab open its list.
        shadowOf(signIn).receiveResult(login.intent, Activity.RESULT_OK, null);
        frame();
        AbsListView mine = list(signIn, MystarFragment.class, R.id.starList);
        AppHost.waitFor(() -> count(mine) == 2);
        assertTrue(all.isHidden());
        View first = row(mine, 0);
        TextView sign = (TextView) first.findViewById(R.id.signBtn);
        assertTrue(sign.isClickable());
        // Keeps the current adapter; a new adapter shows that the list has been reloaded.
        Adapter before = mine.getAdapter();
        // Signing disables the button and raises the shown points from 120 to 121 on that same row
        // before any reload.
        sign.performClick();
        assertFalse(sign.isClickable());
        assertEquals("热度：121", ((TextView) first.findViewById(R.id.attentionCount)).getText().toString());
        // After the reload the rebuilt row keeps 121 and the disabled button.
        AppHost.waitFor(() -> mine.getAdapter() != before);
        View signed = row(mine, 0);
        assertTrue(AppHost.texts(signed).contains("热度：121"));
        assertFalse(signed.findViewById(R.id.signBtn).isClickable());
        // The store now holds callPoint 121 for star 2 and one sign row for user 1.
        assertEquals("121", Store.str(rows("users", "id", "2").get(0), "callPoint"));
        assertEquals(1, rows("signs", "userId", "1").size());
    }

    // --- helpers ---

    private static StarHomePageActivity open(Intent extras) {
        // setup() runs create, start and resume before the looper is idled.
        StarHomePageActivity page = Robolectric.buildActivity(StarHomePageActivity.class, extras).setup().get();
        frame();
        return page;
    }

    private static void frame() {
        // Fifty milliseconds of main-looper time let posted work, such as fragment transactions,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static android.app.Fragment fragment(Activity page, String tag) {
        return page.getFragmentManager().findFragmentByTag(tag);
    }

    private static AbsListView list(Activity page, String tag, int id) {
        // Fails with a NullPointerException if no fragment has this tag or its view is not created
        // yet.
        return (AbsListView) fragment(page, tag).getView().findViewById(id);
    }

    private static AbsListView list(Activity host, Class<?> type, int id) {
        // Returns the list from the first attached fragment of the given class.
        for (android.app.Fragment f : host.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (AbsListView) f.getView().findViewById(id);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static int count(AbsListView list) {
        Adapter a = list.getAdapter();
        // A null adapter counts as zero, so the waits can poll before loading ends.
        return a == null ? 0 : a.getCount();
    }

    private static View row(AbsListView list, int i) {
        // Builds a new row with no convertView, not the child on screen. Clicks on it still run
        // the listeners the adapter sets.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A drag up at the end of the pull-to-refresh view (load more). */
    private static void pull(PullToRefreshBase<?> view) {
        // Scrolls to the very bottom first so that the drag up counts as a pull at the end.
        view.getRefreshableView().scrollTo(0, 1000000);
        frame();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // A down event, two moves up by 150 and 300 px, then an up event at the last position, all
        // stamped with the same time t.
        float[] ys = {y, y - 150, y - 300, y - 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
        }
    }

    private void addRow(String table, String idField, Object... kv) {
        // Takes the store's lock around the insert; rows() and follows() read under the same lock.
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
            return backend.store.follows(backend.store.user(user), target);
        }
    }
}
