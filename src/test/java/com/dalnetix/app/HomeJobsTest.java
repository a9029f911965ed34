/*
 * Robolectric tests that drive the Home tab against a backend started before each test; each test
 * edits backend.store first, so the screens opened afterwards load the changed rows. home()
 * launches the app, shows the selected tab and waits until the goods list, the star strip and the
 * banner dots have all loaded. The other helpers fire pull-to-refresh callbacks without touch
 * events, take the next started Intent and check its target class, wait for a dialog that holds a
 * given view, and read the resource a background was built from. The tests then tap banners,
 * stars, goods and buttons and check the extras of the Intents that get started. They also check
 * the web page's title and Back handling, the brand list and the update dialogs.
 */
package com.dalnetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.CustomView.HorizontalListView;
import com.dalnetix.CustomView.ProgressWebView;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.PersonerSeting;
import com.dalnetix.Ui_modle.AucKillDetailActivity;
import com.dalnetix.Ui_modle.AuctionDetail_Activity;
import com.dalnetix.ad.AutoScrollViewPager;
import com.dalnetix.ad.ImagePagerAdapter;
import com.dalnetix.home.StarHomePageActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C4: the Home tab, its taps, the web page with a star's brands, the update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Set in setUp. Tests write to backend.store before calling home(), because the screens read
     * the store when they load.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Runs again before every test, so each test begins from the backend that
        // AppHost.startBackend returns.
        backend = AppHost.startBackend();
    }

    /** Home as the app starts it: the launcher, then the selected (first) tab, its goods loaded. */
    private Activity home() {
        // launch(null) adds no extras to the launch. showTab then returns the tab's own activity,
        // which is where the home views live.
        Activity home = AppHost.showTab(AppHost.launch(null));
        ListView goods = (ListView) home.findViewById(R.id.actionList);
        HorizontalListView stars = (HorizontalListView) home.findViewById(R.id.hList);
        // Loading finishes some time after launch, so the wait holds until all three are ready: a
        // non-empty goods adapter, a star strip adapter and at least one banner dot. Asserting
        // earlier would see empty views.
        AppHost.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0
                && stars.getAdapter() != null && ((ViewGroup) home.findViewById(R.id.home_point_ll)).getChildCount() > 0);
        return home;
    }

    /**
     * The listener is read from a raw field by reflection, so its generic type cannot be checked.
     */
    @SuppressWarnings("unchecked")
    private static void pull(View view, boolean down) {
        PullToRefreshBase ptr = (PullToRefreshBase) view;
        // Reads the library's private field "listener2" and calls it directly, so a refresh runs
        // without any drag. down=true triggers the pull-down handler and false the pull-up (load
        // more) handler.
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(ptr, "listener2");
        if (down) {
            listener.onPullDownToRefresh(ptr);
        } else {
            listener.onPullUpToRefresh(ptr);
        }
    }

    private static Intent started(Activity activity, Class<?> screen) {
        // Each call takes one Intent off the shadow's queue of started activities. If nothing was
        // started, the null Intent fails at getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The latest dialog once it is one with this view (the first-run guide shows dialogs too). */
    private static Dialog dialogWith(int id) {
        // The first-run guide also shows dialogs, so the wait holds until the latest dialog
        // actually contains the view with this id.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static int resId(View view) {
        // Gives the drawable resource the background was created from. This tells the selected dot
        // (ad_indicator_s) from a normal one (ad_indicator_n).
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void c1HomeShowsBannerStarsAndGoodsAndPullsByTen() {
        // Five goods rows are added on top of the store's own rows. With them, the list pages as
        // 10 rows, then 13 after one pull up, then nothing more.
        for (int i = 0; i < 5; i++) {
            backend.store.table("goods").add(Store.put(new JsonObject(), "_id", "90" + i, "title", "加款" + i, "brandId", "11",
                    "sellingPrice", "10", "standardPrice", "20", "recommend", "0", "image1", "goods/x.jpg", "createdOn", 0));
        }
        Activity home = home();
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.home_point_ll);
        AutoScrollViewPager pager = (AutoScrollViewPager) home.findViewById(R.id.home_pager_ad);
        // Seven banner entries give seven dots, and the dot for the first entry starts selected.
        assertEquals(7, dots.getChildCount());
        assertEquals(R.drawable.ad_indicator_s, resId(dots.getChildAt(0)));
        int first = pager.getCurrentItem();
        // Three seconds of main-looper time let the auto-scroll advance exactly one item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(first + 1, pager.getCurrentItem());
        // The pager item can run past the seven banners, so the dot index is the item modulo 7.
        // For example, if first is 7, dot 1 turns selected and dot 0 goes back to normal.
        assertEquals(R.drawable.ad_indicator_s, resId(dots.getChildAt((first + 1) % 7)));
        assertEquals(R.drawable.ad_indicator_n, resId(dots.getChildAt(first % 7)));
        assertEquals(Arrays.asList("星光阿宁", "青禾", "林一舟", "夏沐"), AppHost.texts(home.findViewById(R.id.hList)));

        ListView goods = (ListView) home.findViewById(R.id.actionList);
        // The first page holds ten goods.
        assertEquals(10, goods.getAdapter().getCount());
        assertTrue(AppHost.texts(goods).containsAll(Arrays.asList("新款", "无线头戴耳机", "市场价：￥899")));
        View ptr = home.findViewById(R.id.mPullRefreshScrollView);
        // A pull up loads the next page, and the count reaches 13.
        pull(ptr, false);
        AppHost.waitFor(() -> goods.getAdapter().getCount() == 13);
        // A second pull up finds no more rows, so it only shows the toast.
        pull(ptr, false);
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        // A pull down reloads from the first page, and the list drops back to ten rows.
        pull(ptr, true);
        AppHost.waitFor(() -> goods.getAdapter().getCount() == 10);
    }

    @Test
    public void c2HomeTapsOpenTheirScreens() {
        backend.store.user("5").addProperty("skipAddr", "www.example.com/star/5");
        Activity home = home();
        AutoScrollViewPager pager = (AutoScrollViewPager) home.findViewById(R.id.home_pager_ad);
        ImagePagerAdapter banner = (ImagePagerAdapter) pager.getAdapter();
        // The expected screen for each banner entry, from 0 to 6.
        Class<?>[] screens = {AuctionDetail_Activity.class, AucKillDetailActivity.class, AucKillDetailActivity.class,
                StarHomePageActivity.class, StarHomePageActivity.class, WebActivity.class, WebActivity.class};
        Intent[] opened = new Intent[7];
        for (int i = 0; i < 7; i++) {
            // Asks for positions 7 to 13. The test expects position i + 7 to open the same screen
            // as banner entry i.
            banner.getView(i + 7, null, pager).performClick();
            opened[i] = started(home, screens[i]);
        }
        assertEquals("101", opened[0].getStringExtra("id"));
        assertEquals(Arrays.asList("201", "KILL", "2"), Arrays.asList(opened[1].getStringExtra("id"), opened[1].getStringExtra("type"), opened[1].getStringExtra("starId")));
        assertEquals(Arrays.asList("205", "AUCTION"), Arrays.asList(opened[2].getStringExtra("id"), opened[2].getStringExtra("type")));
        // Opens the star page with type "1", keyed by the star's id and name.
        assertEquals(Arrays.asList("2", "星光阿宁", "1"), Arrays.asList(opened[3].getStringExtra("id"), opened[3].getStringExtra("name"), opened[3].getStringExtra("type")));
        // Opens the brand page with type "2", keyed by brandId and brandCode.
        assertEquals(Arrays.asList("13", "B0013", "2"), Arrays.asList(opened[4].getStringExtra("brandId"), opened[4].getStringExtra("brandCode"), opened[4].getStringExtra("type")));
        assertEquals(Arrays.asList("www.example.com/activity/spring", "春季活动"), Arrays.asList(opened[5].getStringExtra("url"), opened[5].getStringExtra("name")));
        assertEquals("http://www.example.com/help", opened[6].getStringExtra("url"));

        HorizontalListView stars = (HorizontalListView) home.findViewById(R.id.hList);
        // The first star opens the star page itself with type "1".
        stars.performItemClick(stars.getChildAt(0), 0, 0);
        Intent star = started(home, StarHomePageActivity.class);
        assertEquals(Arrays.asList("2", "星光阿宁", "1"), Arrays.asList(star.getStringExtra("id"), star.getStringExtra("name"), star.getStringExtra("type")));
        // The third star opens a web page instead, with isExp "1" and its starId. The fourth star
        // (below) opens one with isExp "0".
        stars.performItemClick(stars.getChildAt(2), 2, 2);
        Intent web = started(home, WebActivity.class);
        assertEquals(Arrays.asList("www.example.com/star/4", "明星用户", "1", "4"), Arrays.asList(web.getStringExtra("url"),
                web.getStringExtra("name"), web.getStringExtra("isExp"), web.getStringExtra("starId")));
        stars.performItemClick(stars.getChildAt(3), 3, 3);
        assertEquals("0", started(home, WebActivity.class).getStringExtra("isExp"));

        ListView goods = (ListView) home.findViewById(R.id.actionList);
        // Row 1 of the goods list opens the goods detail for id 104.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals("104", started(home, AuctionDetail_Activity.class).getStringExtra("id"));
        // The all button opens a web page with isExp "0".
        home.findViewById(R.id.allBtn).performClick();
        Intent all = started(home, WebActivity.class);
        assertEquals(Arrays.asList("http://www.celebhub.example/star/", "全部明星用户", "0"),
                Arrays.asList(all.getStringExtra("url"), all.getStringExtra("name"), all.getStringExtra("isExp")));
    }

    @Test
    public void c3WebPageStepsBackAndListsTheStarsBrands() {
        // Gives user 2, the first star, a skipAddr. Tapping that star now opens WebActivity, where
        // in c2 it opened the star page.
        backend.store.user("2").addProperty("skipAddr", "www.example.com/star/2");
        Activity home = home();
        HorizontalListView stars = (HorizontalListView) home.findViewById(R.id.hList);
        stars.performItemClick(stars.getChildAt(0), 0, 0);
        // Robolectric does not run a started activity by itself, so the captured Intent is used to
        // build and set up a WebActivity.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started(home, WebActivity.class)).setup().get();
        ProgressWebView view = (ProgressWebView) web.findViewById(R.id.p_webView);
        TextView title = (TextView) web.findViewById(R.id.title);
        assertEquals("http://www.example.com/star/2", shadowOf(view).getLastLoadedUrl());
        assertEquals("明星用户", title.getText().toString());
        // A title reported by the page replaces the name from the Intent in the title bar.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "星光阿宁的主页");
        assertEquals("星光阿宁的主页", title.getText().toString());
        assertFalse(web.bar.isShowing());
        shadowOf(view).setCanGoBack(true); // a link followed inside the page
        // While the page has history, Back calls goBack once and the activity stays open.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        // With no history, Back finishes the activity.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());

        // On this star's page the right-hand text offers the brand list.
        TextView brandTv = (TextView) web.findViewById(R.id.right_text);
        assertEquals("品牌", brandTv.getText().toString());
        brandTv.performClick();
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class, started(web, BrandActivity.class)).setup().get();
        ListView list = (ListView) brands.findViewById(R.id.brand_list);
        // Waits for the adapter to be set, then idles the looper so queued main-thread work runs
        // before the row texts are read.
        AppHost.waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("云杉集团", "云杉旗下的服饰与家居品牌。", "云杉服饰", "简约日常服饰。", "云杉家居", "温暖的家居小物。"),
                AppHost.texts(list));
        // Child 1 is a row that opens the brand page with type "2" for brand 11.
        list.getChildAt(1).performClick();
        Intent brand = started(brands, StarHomePageActivity.class);
        assertEquals(Arrays.asList("11", "B0011", "2"), Arrays.asList(brand.getStringExtra("brandId"), brand.getStringExtra("brandCode"), brand.getStringExtra("type")));

        home.findViewById(R.id.allBtn).performClick();
        WebActivity all = Robolectric.buildActivity(WebActivity.class, started(home, WebActivity.class)).setup().get();
        // The all-stars page has an empty right-hand text, so it offers no brand list.
        assertEquals("", ((TextView) all.findViewById(R.id.right_text)).getText().toString());
        // A BrandActivity built for user "5" ends up showing the brand_none view.
        BrandActivity none = Robolectric.buildActivity(BrandActivity.class, new Intent().putExtra("id", "5")).setup().get();
        AppHost.waitFor(() -> none.findViewById(R.id.brand_none).getVisibility() == View.VISIBLE);
    }

    @Test
    public void c4UpdateCheckOffersANewVersionAndSettingsSaysLatest() {
        // The first versions row is edited in place. Each later Store.put changes what the next
        // update check reads.
        JsonObject version = backend.store.rows("versions").get(0);
        // A higher version with flg "1" gives the forced dialog: it shows the notes and hides the
        // "later" option.
        Store.put(version, "versionNum", "2.2.0", "flg", "1", "download", "apk/allstar-2.2.0.apk");
        Activity home = home();
        Dialog forced = dialogWith(R.id.dialog_content_tv);
        assertEquals("1. 优化浏览体验\n2. 修复已知问题", ((TextView) forced.findViewById(R.id.dialog_content_tv)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.update_later_tv).getVisibility());
        // Update now starts ACTION_VIEW on the download path with the image host prepended, and
        // closes the dialog.
        forced.findViewById(R.id.update_now_tv).performClick();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://img.photo-cdn.example/apk/allstar-2.2.0.apk", download.getDataString());
        assertFalse(forced.isShowing());

        // With flg "0" the update is optional, and the "later" button closes the dialog.
        Store.put(version, "flg", "0");
        // Clears the latest dialog so dialogWith cannot match the one from the previous round.
        ShadowDialog.reset();
        // Launching again runs the update check again.
        home();
        Dialog later = dialogWith(R.id.update_later_tv);
        later.findViewById(R.id.update_later_tv).performClick();
        assertFalse(later.isShowing());

        // Sets the server version equal to the app's own, so the check from settings reports that
        // the app is already up to date.
        Store.put(version, "versionNum", "2.1.3");
        ShadowDialog.reset();
        AppHost.login("13800000001", "abc123");
        PersonerSeting settings = Robolectric.buildActivity(PersonerSeting.class).setup().get();
        settings.findViewById(R.id.uc_version_rel).performClick();
        assertEquals("当前已是最新版本,当前版本号：\n2.1.3",
                ((TextView) dialogWith(R.id.customer_alert_title).findViewById(R.id.customer_alert_title)).getText().toString());
    }

    @Test
    public void homeHidesAnEmptyStarStripAndACaseLibraryPageKeepsItsName() {
        // Turns every type "2" user into type "1", which leaves the star strip with no entries.
        for (JsonObject star : backend.store.where("users", "type", "2")) {
            star.addProperty("type", "1");
        }
        // home() is not used here because it waits for a star adapter and for goods. This wait
        // covers only the strip container going GONE.
        Activity home = AppHost.showTab(AppHost.launch(null));
        AppHost.waitFor(() -> home.findViewById(R.id.starLin).getVisibility() == View.GONE);

        // Opened with this name, the page keeps the name as its title even after the page reports
        // a different one.
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "www.example.com/cases").putExtra("name", "品牌案例库")).setup().get();
        ProgressWebView view = (ProgressWebView) web.findViewById(R.id.p_webView);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "案例列表");
        assertEquals("品牌案例库", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertFalse(web.bar.isShowing());
    }
}
