/*
 * Drives the material tab and the screens it leads to through Robolectric, against a backend set
 * up before each test: category browsing, keyword, result and category searches, the brand list
 * and brand search, brand intros, the brand grid and the brand shop. Each test seeds rows into the
 * backend store, then opens a screen, either through the launcher and material() or directly with
 * Robolectric.buildActivity. It acts by clicks, by pull() calling the pull-to-refresh listener
 * reflectively, and by reaching into popup windows held in screen fields. Results are checked by
 * polling with AppHost.waitFor until grid or list counts reach the expected page sizes, by reading
 * view texts, and by taking the next started intent with started() and checking its target and
 * extras.
 */
package com.dalnetix.Ui_material;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.google.gson.JsonObject;
import com.dalnetix.home.StarHomePageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {

    /**
     * Set in setUp; tests add rows to its store tables before opening the screen that loads them,
     * and the failure test stops it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Reassigned before every test, and every test adds its own rows only after this call.
        backend = AppHost.startBackend();
    }

    /**
     * Reaches the material tab as a user does: it launches the main activity with no intent, taps
     * the material entry and takes the activity the tab host shows. It returns only once the
     * category list exists and has an adapter, so callers can read its rows at once. Seeded rows
     * must be in the store before this call to appear in that first load.
     */
    private Activity material() {
        Activity main = AppHost.launch(null);
        main.findViewById(R.id.main_material_rel).performClick();
        Activity material = AppHost.showTab(main);
        AppHost.waitFor(() -> material.findViewById(R.id.material_fenlei) != null
                && ((ListView) material.findViewById(R.id.material_fenlei)).getAdapter() != null);
        return material;
    }

    /**
     * Takes the next activity start recorded by the shadow and fails unless it targets the given
     * class. Because the start is taken off the queue, two calls in a row check two successive
     * starts, and a call with nothing started fails on the null intent.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Clicks the row at this position, passing the child view at the same index and the position
     * as id. It then runs the main looper so work the click posted has finished before the caller
     * asserts. Child index matches adapter position only while the list is at its top.
     */
    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** n goods titled name-tag-i, priced 10*i, in the category, from the brands (id, tag) in turn. */
    private void addGoods(int n, String name, String category, String... brandTags) {
        // Each good gets the distinct id name+i and numbers that grow with i: price 10*i, sales i
        // and creation order i, while the standard price stays 2000.
        for (int i = 1; i <= n; i++) {
            // brandTags holds pairs, so half its length is the number of brands, b is the index of
            // the chosen id and the tag sits at b+1. With three brands, i=1 gives 1%3=1 and b=2,
            // the second brand; i=3 gives b=0, the first. With one brand, every good goes to it.
            int b = 2 * (i % (brandTags.length / 2));
            backend.store.table("goods").add(Store.put(new JsonObject(), "_id", name + i, "title", name + "-" + brandTags[b + 1] + "-" + i,
                    "brandId", brandTags[b], "category", category, "sellingPrice", String.valueOf(10 * i), "standardPrice", "2000",
                    "salesNum", i, "praise", "0", "recommend", "0", "image1", "goods/x.jpg", "createdOn", i));
        }
    }

    /** A brand whose name starts with a digit: the backend lists it under "#", first; the app sorts "#" last. */
    private void addDigitBrand() {
        // Brand 99 comes first in the pairs that d3 and d4 pass to addGoods, so goods whose index
        // divides by the brand count belong to it.
        backend.store.table("users").add(Store.put(new JsonObject(), "id", "99", "type", "3", "userName", "3D工坊",
                "userCode", "B0099", "firstLetter", "#", "parentId", "", "avatar", "avatar/u99.jpg"));
    }

    /**
     * The library types are used raw, hence the suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    private static void pull(View view, boolean down) {
        PullToRefreshBase ptr = (PullToRefreshBase) view;
        // Reads the two-way listener that the pull-to-refresh view keeps in a private field and
        // calls it directly, in place of a drag gesture; the screen must have set that listener
        // first.
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(ptr, "listener2");
        // In these tests a pull down brings the count back to the first page, and a pull up adds
        // the next page.
        if (down) {
            listener.onPullDownToRefresh(ptr);
        } else {
            listener.onPullUpToRefresh(ptr);
        }
    }

    /** The view with this id in the popup window that the screen keeps in the field. */
    private static View popup(Activity screen, String field, int id) {
        // The popup is read reflectively from the named field, so the screen must already have
        // built it, usually on the click that opens it. The id is looked up in the popup's content
        // view, not in the activity.
        return ((PopupWindow) ReflectionHelpers.getField(screen, field)).getContentView().findViewById(id);
    }

    /**
     * Returns -1 while the grid has no adapter, so a waitFor on a page size stays false until the
     * first load sets one, instead of failing on null.
     */
    private static int count(Activity screen) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.search_goods_grid);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /**
     * Each goods cell contributes its title followed by its price, written as ￥ and the amount, so
     * there are two entries per good.
     */
    private static List<String> shown(Activity screen) {
        return AppHost.texts(screen.findViewById(R.id.search_goods_grid));
    }

    @Test
    public void d1CategoriesOpenSecondAndThirdLevelsAndTheCategoryGoods() {
        // Both categories go under parent 60 before the tab loads. They follow the existing
        // entries 上装 and 下装, and the fourth entry wraps onto a second row of the expanded item.
        for (String[] c : new String[][]{{"66", "外套"}, {"67", "配饰"}}) {
            backend.store.table("categories").add(Store.put(new JsonObject(), "id", c[0], "parentId", "60", "name", c[1]));
        }
        Activity material = material();
        ListView list = (ListView) material.findViewById(R.id.material_fenlei);
        // Each first-level category contributes a Chinese name and an English label.
        assertEquals(Arrays.asList("服饰", "CLOTHING", "家居", "HOME", "数码", "DIGITAL"), AppHost.texts(list));
        // Tapping the first category expands it in place, so its second-level rows are read from
        // inside that list item.
        tap(list, 0);
        ListView rows = (ListView) list.getChildAt(0).findViewById(R.id.material_show_foot);
        assertEquals(Arrays.asList("上装", "下装", "外套"), AppHost.texts(rows.getChildAt(0).findViewById(R.id.hlist)));
        assertEquals(Arrays.asList("配饰"), AppHost.texts(rows.getChildAt(1).findViewById(R.id.hlist)));
        // Choosing the first second-level entry fills that row's third-level grid. A click on the
        // grid's second cell must start the category search with the cell's name and its category
        // id.
        tap((AdapterView<?>) rows.getChildAt(0).findViewById(R.id.hlist), 0);
        ViewGroup grid = (ViewGroup) rows.getChildAt(0).findViewById(R.id.grid_kind);
        assertEquals(Arrays.asList("T恤", "衬衫"), AppHost.texts(grid));
        grid.getChildAt(1).performClick();
        Intent search = started(material, SearchCategoryDetail.class);
        assertEquals(Arrays.asList("衬衫", "63"), Arrays.asList(search.getStringExtra("searchTitle"), search.getStringExtra("searchCategory")));
    }

    @Test
    public void d2SearchAllPagesAndSendsTheKeyword() {
        // Twelve goods in category 62, all under brand 11 because only one pair is given. Together
        // with goods already in the store, the search grid holds 20 in all, 18 of them on the
        // first page.
        addGoods(12, "联名款", "62", "11", "云杉");
        Activity material = material();
        material.findViewById(R.id.material_fenlei_search).performClick();
        // SearchAll is built from the very intent the tab started, so any extras it carries reach
        // the screen.
        SearchAll all = Robolectric.buildActivity(SearchAll.class, started(material, SearchAll.class)).setup().get();
        AppHost.waitFor(() -> count(all) == 18);
        View ptr = all.findViewById(R.id.mPullRefreshScrollView);
        // The pull up loads the remaining 2 to make 20. A second pull up finds nothing more and
        // only toasts, and a pull down resets the grid to the first 18.
        pull(ptr, false);
        AppHost.waitFor(() -> count(all) == 20);
        pull(ptr, false);
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        pull(ptr, true);
        AppHost.waitFor(() -> count(all) == 18);
        AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.search_goods_grid);
        // The first cell opens the detail screen with the good's id as extra "id"; 106 is a good
        // already in the store, since addGoods ids read name plus index.
        tap(grid, 0);
        assertEquals("106", started(all, com.dalnetix.Ui_modle.AuctionDetail_Activity.class).getStringExtra("id"));

        EditText key = (EditText) all.findViewById(R.id.search_ed);
        // A keyword of spaces only must toast and start nothing, while the padded " 耳机 " must
        // reach the result screen trimmed.
        key.setText("  ");
        all.findViewById(R.id.search_img).performClick();
        assertEquals("您的搜索内容为空，星星无法帮您找到", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(all).getNextStartedActivity());
        key.setText(" 耳机 ");
        all.findViewById(R.id.search_img).performClick();
        assertEquals("耳机", started(all, SearchDetail.class).getStringExtra("searchTitle"));
    }

    @Test
    public void d3SearchResultsSortFilterByBrandAndPriceFromPageOne() {
        // The brands are 99, 13 and 11 in turn. Good i goes to 北岸 (13) when i%3==1, so of the 25
        // goods 北岸 holds 1, 4, …, 25, nine in all, and 云杉 holds those with i%3==2.
        addDigitBrand();
        addGoods(25, "联名款", "62", "99", "3D", "13", "北岸", "11", "云杉");
        // Opened directly with only a keyword, which the title bar must show.
        SearchDetail search = Robolectric.buildActivity(SearchDetail.class, new Intent().putExtra("searchTitle", "联名款")).setup().get();
        assertEquals("联名款", ((TextView) search.findViewById(R.id.title)).getText().toString());
        // All 25 goods match the keyword; the first page shows 22 and a pull up adds the last 3.
        AppHost.waitFor(() -> count(search) == 22);
        pull(search.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> count(search) == 25);
        search.findViewById(R.id.search_condition_pinpai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView brands = (ListView) popup(search, "brandPop", R.id.allbrand_list);
        // Brands are grouped under their first letter, with brand 99's "#" group last.
        assertEquals(Arrays.asList("B", "北岸手作", "Y", "云杉服饰", "#", "3D工坊"), AppHost.texts(brands));
        ((PopupWindow) ReflectionHelpers.getField(search, "brandPop")).dismiss();

        search.findViewById(R.id.search_condition_hot).performClick();
        // Choosing ascending hot order reloads from page one, so the count falls back to 22, with
        // 北岸 good 1 at ￥10 first.
        popup(search, "reduPop", R.id.search_up).performClick();
        AppHost.waitFor(() -> count(search) == 22);
        assertEquals(Arrays.asList("联名款-北岸-1", "￥10"), shown(search).subList(0, 2));

        search.findViewById(R.id.search_condition_pinpai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each brand row carries its letter header, so row 0 is 北岸手作. Filtering by it reloads from
        // page one and leaves its nine goods on one page.
        tap(brands, 0);
        AppHost.waitFor(() -> count(search) == 9);
        // Every entry must be either a price or a 北岸 title; on failure the message lists them.
        assertTrue(shown(search).toString(), shown(search).stream().allMatch(t -> t.startsWith("￥") || t.contains("北岸")));

        // With the brand filter still on, 北岸 goods 10, 13, 16 and 19 cost between 100 and 200,
        // while good 20 at 200 belongs to 云杉. The lower bound is included, since good 10 at ￥100
        // is shown, and the goods are listed from 19 down to 10.
        search.findViewById(R.id.search_condition_price).performClick();
        ((EditText) popup(search, "qujianpop", R.id.qujian_small)).setText("100");
        ((EditText) popup(search, "qujianpop", R.id.qujian_big)).setText("200");
        popup(search, "qujianpop", R.id.qujian_ensure).performClick();
        AppHost.waitFor(() -> count(search) == 4);
        assertEquals(Arrays.asList("联名款-北岸-19", "￥190", "联名款-北岸-16", "￥160", "联名款-北岸-13", "￥130", "联名款-北岸-10", "￥100"), shown(search));
        // Grid positions count goods, not text entries, so position 2 is the third good, 联名款13.
        tap((AdapterView<?>) search.findViewById(R.id.search_goods_grid), 2);
        assertEquals("联名款13", started(search, com.dalnetix.Ui_modle.AuctionDetail_Activity.class).getStringExtra("id"));
    }

    @Test
    public void d4CategoryResultsFilterFromPageOneAndShowTheEmptyImage() {
        addDigitBrand();
        // Twelve goods in category 82 split between brands 99 and 13: odd i goes to 北岸 and even i
        // to 3D工坊.
        addGoods(12, "耳机套", "82", "99", "3D", "13", "北岸");
        Intent cell = new Intent().putExtra("searchTitle", "头戴耳机").putExtra("searchCategory", "82");
        SearchCategoryDetail search = Robolectric.buildActivity(SearchCategoryDetail.class, cell).setup().get();
        assertEquals("头戴耳机", ((TextView) search.findViewById(R.id.title)).getText().toString());
        // The category also holds two goods not made here, so a pull up raises 12 to 14.
        AppHost.waitFor(() -> count(search) == 12);
        pull(search.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> count(search) == 14);
        search.findViewById(R.id.search_condition_hot).performClick();
        // Descending hot order reloads page one, with the two earphones at ￥1299 and ￥599 on top.
        popup(search, "reduPop", R.id.search_down).performClick();
        AppHost.waitFor(() -> count(search) == 12);
        assertEquals(Arrays.asList("限量版头戴耳机", "￥1299", "无线头戴耳机", "￥599"), shown(search).subList(0, 4));

        search.findViewById(R.id.search_condition_pinpai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView brands = (ListView) popup(search, "brandPop", R.id.allbrand_list);
        // 橙光数码 appears through those two goods, and, as in d3, the "#" group comes last.
        assertEquals(Arrays.asList("B", "北岸手作", "C", "橙光数码", "#", "3D工坊"), AppHost.texts(brands));
        // Row 1 is 橙光数码, so its two goods are all that remain.
        tap(brands, 1);
        AppHost.waitFor(() -> count(search) == 2);
        assertEquals(Arrays.asList("限量版头戴耳机", "￥1299", "无线头戴耳机", "￥599"), shown(search));

        // The 橙光数码 filter is kept, so no good lies between 1 and 100, even though 北岸 goods at ￥10
        // to ￥90 would. The screen then shows the empty image and hides the grid.
        search.findViewById(R.id.search_condition_price).performClick();
        ((EditText) popup(search, "qujianpop", R.id.qujian_small)).setText("1");
        ((EditText) popup(search, "qujianpop", R.id.qujian_big)).setText("100");
        popup(search, "qujianpop", R.id.qujian_ensure).performClick();
        AppHost.waitFor(() -> search.findViewById(R.id.noOrder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_goods_grid).getVisibility());
    }

    /**
     * Makes a sub-brand when parent names its group, or a top-level brand when parent is empty.
     * Each gets the letter P, a name of 品牌 plus id and a code of B plus id.
     */
    private void addBrand(String id, String parent) {
        backend.store.table("users").add(Store.put(new JsonObject(), "id", id, "type", "3", "userName", "品牌" + id,
                "userCode", "B" + id, "firstLetter", "P", "parentId", parent, "avatar", "avatar/u" + id + ".jpg"));
    }

    /**
     * The tall screen qualifier lets many rows be laid out at once, so getChildAt reaches rows and
     * sub-brand cells that a normal height might not create.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void d5BrandsShowSubBrandsMoreOrLessOpenBrandPagesAndPullForMore() {
        // Eleven sub-brands, 20 to 30, go under group 10, and nine top-level brands, 40 to 48, are
        // added.
        for (int i = 20; i < 31; i++) {
            addBrand("" + i, "10");
        }
        for (int i = 40; i < 49; i++) {
            addBrand("" + i, "");
        }
        Activity material = material();
        material.findViewById(R.id.message_app_rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) material.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        // The first page holds 10 list entries.
        assertEquals(10, list.getAdapter().getCount());
        View group = list.getChildAt(0);
        AdapterView<?> subs = (AdapterView<?>) group.findViewById(R.id.brand_grid);
        TextView more = (TextView) group.findViewById(R.id.brand_more);
        assertEquals(Arrays.asList("云杉集团", "云杉旗下的服饰与家居品牌。"), AppHost.texts(group).subList(0, 2));
        // With the two sub-brands group 10 already had, the eleven added make 13. The grid shows
        // 10 until "more" is tapped, then all 13, and it collapses back to 10.
        assertEquals(10, subs.getAdapter().getCount());
        assertEquals("查看更多品牌", more.getText().toString());
        more.performClick();
        assertEquals(13, subs.getAdapter().getCount());
        assertEquals("收起", more.getText().toString());
        more.performClick();
        assertEquals(10, subs.getAdapter().getCount());
        // The second row, brand 13, shows no attached sub-brand block.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.brand_attach).getVisibility());

        Activity host = material;
        // Tapping the group header opens the brand page with type 3 and the group's id and code. A
        // plain brand row or a sub-brand cell opens it with type 2.
        group.performClick();
        Intent page = started(host, StarHomePageActivity.class);
        assertEquals(Arrays.asList("3", "10", "B0010"), Arrays.asList(page.getStringExtra("type"), page.getStringExtra("brandId"), page.getStringExtra("brandCode")));
        list.getChildAt(1).performClick();
        page = started(host, StarHomePageActivity.class);
        assertEquals(Arrays.asList("2", "13", "B0013"), Arrays.asList(page.getStringExtra("type"), page.getStringExtra("brandId"), page.getStringExtra("brandCode")));
        // Runs the looper before the sub-brand click so work posted by the earlier clicks has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        subs.getChildAt(0).performClick();
        page = started(host, StarHomePageActivity.class);
        assertEquals(Arrays.asList("2", "11", "B0011"), Arrays.asList(page.getStringExtra("type"), page.getStringExtra("brandId"), page.getStringExtra("brandCode")));

        View ptr = material.findViewById(R.id.pull_refresh_list);
        // A pull up adds a page to make 12 entries, and a pull down reloads the first page of 10.
        pull(ptr, false);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
        pull(ptr, true);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void d6BrandSearchNarrowsByNameOrPinyinInitialsAndOpensTheBrand() {
        // 3D工坊 joins the brands already in the store, and the search list shows it under "#",
        // after every other group.
        addDigitBrand();
        Activity material = material();
        material.findViewById(R.id.message_app_rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        material.findViewById(R.id.pinpai_search).performClick();
        SearchPinPai search = Robolectric.buildActivity(SearchPinPai.class, started(material, SearchPinPai.class)).setup().get();
        ListView list = (ListView) search.findViewById(R.id.pinpai_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Runs the looper once more after the adapter appears so rows are laid out before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("B", "北岸手作", "C", "橙光数码", "Y", "云杉集团", "云杉服饰", "云杉家居", "#", "3D工坊"), AppHost.texts(list));
        // A header appears only where the letter changes and rides on the brand row, so position 5
        // is 3D工坊, id 99.
        tap(list, 5);
        assertEquals("99", started(search, StarHomePageActivity.class).getStringExtra("brandId"));

        EditText key = (EditText) search.findViewById(R.id.search_ed);
        // Each text change refilters once the looper runs. "ba" leaves only 北岸手作, and text with no
        // match shows the empty view.
        key.setText("ba");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("B", "北岸手作"), AppHost.texts(list));
        key.setText("xyz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.pinpai_none).getVisibility());
        key.setText("云杉");
        shadowOf(Looper.getMainLooper()).idle();
        // A name fragment keeps all three 云杉 brands under one header and hides the empty view;
        // position 1 is 云杉服饰, id 11.
        assertEquals(Arrays.asList("Y", "云杉集团", "云杉服饰", "云杉家居"), AppHost.texts(list));
        assertEquals(View.GONE, search.findViewById(R.id.pinpai_none).getVisibility());
        tap(list, 1);
        Intent page = started(search, StarHomePageActivity.class);
        assertEquals(Arrays.asList("2", "11", "B0011"), Arrays.asList(page.getStringExtra("type"), page.getStringExtra("brandId"), page.getStringExtra("brandCode")));
    }

    @Test
    public void d7BrandIntroFromTheStarAndBrandPagesShowsNameAndIntro() {
        // A star page is opened by id with type 1, and a brand page by brand id and code with type
        // 2. Each must pass its own avatar to the intro screen and show the matching name and
        // intro there.
        Intent[] pages = {new Intent().putExtra("id", "2").putExtra("type", "1"),
                new Intent().putExtra("brandId", "13").putExtra("brandCode", "B0013").putExtra("type", "2")};
        String[][] shown = {{"星光阿宁", "歌手、演员，喜欢手作与旅行。"}, {"北岸手作", "木作与皮具手工坊。"}};
        for (int i = 0; i < 2; i++) {
            StarHomePageActivity page = Robolectric.buildActivity(StarHomePageActivity.class, pages[i]).setup().get();
            TextView name = (TextView) page.findViewById(R.id.star_name);
            // The name is filled from the backend, so the test waits for it before opening the
            // intro.
            AppHost.waitFor(() -> name.getText().length() > 0);
            page.findViewById(R.id.allTxt).performClick();
            Intent intro = started(page, BrandIntroDetailActivity.class);
            assertTrue(intro.getStringExtra("Brand_avater").endsWith(i == 0 ? "avatar/u2.jpg" : "avatar/u13.jpg"));
            BrandIntroDetailActivity detail = Robolectric.buildActivity(BrandIntroDetailActivity.class, intro).setup().get();
            assertEquals(shown[i][0], ((TextView) detail.findViewById(R.id.brand_name)).getText().toString());
            assertEquals(shown[i][1], ((TextView) detail.findViewById(R.id.brand_intro_content)).getText().toString());
            // The back control must finish the intro screen.
            detail.findViewById(R.id.cancle_back).performClick();
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void d8BrandGridPagesAndBrandShopSwitchesTabs() {
        // Twelve top-level brands, 40 to 51, join the existing ones. The grid shows 15 on its
        // first page and 17 after a pull up, after which another pull only toasts.
        for (int i = 40; i < 52; i++) {
            addBrand("" + i, "");
        }
        PinPaiActivity grid = Robolectric.buildActivity(PinPaiActivity.class).setup().get();
        AdapterView<?> logos = ((PullToRefreshGridView) grid.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        AppHost.waitFor(() -> logos.getAdapter() != null && logos.getAdapter().getCount() == 15);
        assertEquals("品牌", ((TextView) grid.findViewById(R.id.title)).getText().toString());
        View ptr = grid.findViewById(R.id.pull_refresh_grid);
        pull(ptr, false);
        AppHost.waitFor(() -> logos.getAdapter().getCount() == 17);
        pull(ptr, false);
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        // The second logo is brand 11, and it opens its page with type 2.
        logos.getChildAt(1).performClick();
        Intent page = started(grid, StarHomePageActivity.class);
        assertEquals(Arrays.asList("2", "11"), Arrays.asList(page.getStringExtra("type"), page.getStringExtra("brandId")));
        grid.findViewById(R.id.pinpai_search).performClick();
        started(grid, SearchPinPai.class);

        PinPaiShop shop = Robolectric.buildActivity(PinPaiShop.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shop pager shows five page dots. Tapping the news tab moves to page 1 and swaps
        // which underline is visible, and tapping goods returns to page 0.
        assertEquals(5, ((ViewGroup) shop.findViewById(R.id.home_point_ll)).getChildCount());
        ViewPager tabs = (ViewPager) shop.findViewById(R.id.viewPager);
        shop.findViewById(R.id.shop_dongtai_rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.scroll_line2).getVisibility());
        assertEquals(View.INVISIBLE, shop.findViewById(R.id.scroll_line1).getVisibility());
        // The news page has no posts here and shows its empty text.
        assertTrue(AppHost.texts(tabs).contains("暂无动态"));
        shop.findViewById(R.id.shop_goods_rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.scroll_line1).getVisibility());
    }

    @Test
    public void searchScreensToastWhenTheServerFails() {
        // With the backend stopped, each screen shows its own failure toast. Each wait follows
        // that screen's setup, because only the latest toast is read.
        backend.stop();
        Robolectric.buildActivity(SearchAll.class).setup();
        AppHost.waitFor(() -> "服务器错误，请稍后重试~".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(SearchDetail.class, new Intent().putExtra("searchTitle", "耳机")).setup();
        AppHost.waitFor(() -> "暂无相关信息".equals(ShadowToast.getTextOfLatestToast()));
        Intent cell = new Intent().putExtra("searchTitle", "头戴耳机").putExtra("searchCategory", "82");
        Robolectric.buildActivity(SearchCategoryDetail.class, cell).setup();
        AppHost.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
