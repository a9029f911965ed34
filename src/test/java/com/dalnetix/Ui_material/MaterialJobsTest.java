package com.dalnetix.Ui_material;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    private Activity material() {
        Activity main = AppHost.launch(null);
        main.findViewById(R.id.main_material_rel).performClick();
        Activity material = AppHost.showTab(main);
        AppHost.waitFor(() -> material.findViewById(R.id.material_fenlei) != null
                && ((ListView) material.findViewById(R.id.material_fenlei)).getAdapter() != null);
        return material;
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** n goods titled name-tag-i, priced 10*i, in the category, from the brands (id, tag) in turn. */
    private void addGoods(int n, String name, String category, String... brandTags) {
        for (int i = 1; i <= n; i++) {
            int b = 2 * (i % (brandTags.length / 2));
            backend.store.table("goods").add(Store.put(new JsonObject(), "_id", name + i, "title", name + "-" + brandTags[b + 1] + "-" + i,
                    "brandId", brandTags[b], "category", category, "sellingPrice", String.valueOf(10 * i), "standardPrice", "2000",
                    "salesNum", i, "praise", "0", "recommend", "0", "image1", "goods/x.jpg", "createdOn", i));
        }
    }

    /** A brand whose name starts with a digit: the backend lists it under "#", first; the app sorts "#" last. */
    private void addDigitBrand() {
        backend.store.table("users").add(Store.put(new JsonObject(), "id", "99", "type", "3", "userName", "3D工坊",
                "userCode", "B0099", "firstLetter", "#", "parentId", "", "avatar", "avatar/u99.jpg"));
    }

    @SuppressWarnings("unchecked")
    private static void pull(View view, boolean down) {
        PullToRefreshBase ptr = (PullToRefreshBase) view;
        PullToRefreshBase.OnRefreshListener2 listener = ReflectionHelpers.getField(ptr, "listener2");
        if (down) {
            listener.onPullDownToRefresh(ptr);
        } else {
            listener.onPullUpToRefresh(ptr);
        }
    }

    /** The view with this id in the popup window that the screen keeps in the field. */
    private static View popup(Activity screen, String field, int id) {
        return ((PopupWindow) ReflectionHelpers.getField(screen, field)).getContentView().findViewById(id);
    }

    private static int count(Activity screen) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.search_goods_grid);
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    private static List<String> shown(Activity screen) {
        return AppHost.texts(screen.findViewById(R.id.search_goods_grid));
    }

    @Test
    public void d1CategoriesOpenSecondAndThirdLevelsAndTheCategoryGoods() {
        for (String[] c : new String[][]{{"66", "外套"}, {"67", "配饰"}}) {
            backend.store.table("categories").add(Store.put(new JsonObject(), "id", c[0], "parentId", "60", "name", c[1]));
        }
        Activity material = material();
        ListView list = (ListView) material.findViewById(R.id.material_fenlei);
        assertEquals(Arrays.asList("服饰", "CLOTHING", "家居", "HOME", "数码", "DIGITAL"), AppHost.texts(list));
        tap(list, 0);
        ListView rows = (ListView) list.getChildAt(0).findViewById(R.id.material_show_foot);
        assertEquals(Arrays.asList("上装", "下装", "外套"), AppHost.texts(rows.getChildAt(0).findViewById(R.id.hlist)));
        assertEquals(Arrays.asList("配饰"), AppHost.texts(rows.getChildAt(1).findViewById(R.id.hlist)));
        tap((AdapterView<?>) rows.getChildAt(0).findViewById(R.id.hlist), 0);
        ViewGroup grid = (ViewGroup) rows.getChildAt(0).findViewById(R.id.grid_kind);
        assertEquals(Arrays.asList("T恤", "衬衫"), AppHost.texts(grid));
        grid.getChildAt(1).performClick();
        Intent search = started(material, SearchCategoryDetail.class);
        assertEquals(Arrays.asList("衬衫", "63"), Arrays.asList(search.getStringExtra("searchTitle"), search.getStringExtra("searchCategory")));
    }

    @Test
    public void d2SearchAllPagesAndSendsTheKeyword() {
        addGoods(12, "联名款", "62", "11", "云杉");
        Activity material = material();
        material.findViewById(R.id.material_fenlei_search).performClick();
        SearchAll all = Robolectric.buildActivity(SearchAll.class, started(material, SearchAll.class)).setup().get();
        AppHost.waitFor(() -> count(all) == 18);
        View ptr = all.findViewById(R.id.mPullRefreshScrollView);
        pull(ptr, false);
        AppHost.waitFor(() -> count(all) == 20);
        pull(ptr, false);
        assertEquals("数据已全部加载", ShadowToast.getTextOfLatestToast());
        pull(ptr, true);
        AppHost.waitFor(() -> count(all) == 18);
        AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.search_goods_grid);
        tap(grid, 0);
        assertEquals("106", started(all, com.dalnetix.Ui_modle.AuctionDetail_Activity.class).getStringExtra("id"));

        EditText key = (EditText) all.findViewById(R.id.search_ed);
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
        addDigitBrand();
        addGoods(25, "联名款", "62", "99", "3D", "13", "北岸", "11", "云杉");
        SearchDetail search = Robolectric.buildActivity(SearchDetail.class, new Intent().putExtra("searchTitle", "联名款")).setup().get();
        assertEquals("联名款", ((TextView) search.findViewById(R.id.title)).getText().toString());
        AppHost.waitFor(() -> count(search) == 22);
        pull(search.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> count(search) == 25);
        search.findViewById(R.id.search_condition_pinpai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView brands = (ListView) popup(search, "brandPop", R.id.allbrand_list);
        assertEquals(Arrays.asList("B", "北岸手作", "Y", "云杉服饰", "#", "3D工坊"), AppHost.texts(brands));
        ((PopupWindow) ReflectionHelpers.getField(search, "brandPop")).dismiss();

        search.findViewById(R.id.search_condition_hot).performClick();
        popup(search, "reduPop", R.id.search_up).performClick();
        AppHost.waitFor(() -> count(search) == 22);
        assertEquals(Arrays.asList("联名款-北岸-1", "￥10"), shown(search).subList(0, 2));

        search.findViewById(R.id.search_condition_pinpai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(brands, 0);
        AppHost.waitFor(() -> count(search) == 9);
        assertTrue(shown(search).toString(), shown(search).stream().allMatch(t -> t.startsWith("￥") || t.contains("北岸")));

        search.findViewById(R.id.search_condition_price).performClick();
        ((EditText) popup(search, "qujianpop", R.id.qujian_small)).setText("100");
        ((EditText) popup(search, "qujianpop", R.id.qujian_big)).setText("200");
        popup(search, "qujianpop", R.id.qujian_ensure).performClick();
        AppHost.waitFor(() -> count(search) == 4);
        assertEquals(Arrays.asList("联名款-北岸-19", "￥190", "联名款-北岸-16", "￥160", "联名款-北岸-13", "￥130", "联名款-北岸-10", "￥100"), shown(search));
        tap((AdapterView<?>) search.findViewById(R.id.search_goods_grid), 2);
        assertEquals("联名款13", started(search, com.dalnetix.Ui_modle.AuctionDetail_Activity.class).getStringExtra("id"));
    }

    @Test
    public void d4CategoryResultsFilterFromPageOneAndShowTheEmptyImage() {
        addDigitBrand();
        addGoods(12, "耳机套", "82", "99", "3D", "13", "北岸");
        Intent cell = new Intent().putExtra("searchTitle", "头戴耳机").putExtra("searchCategory", "82");
        SearchCategoryDetail search = Robolectric.buildActivity(SearchCategoryDetail.class, cell).setup().get();
        assertEquals("头戴耳机", ((TextView) search.findViewById(R.id.title)).getText().toString());
        AppHost.waitFor(() -> count(search) == 12);
        pull(search.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> count(search) == 14);
        search.findViewById(R.id.search_condition_hot).performClick();
        popup(search, "reduPop", R.id.search_down).performClick();
        AppHost.waitFor(() -> count(search) == 12);
        assertEquals(Arrays.asList("限量版头戴耳机", "￥1299", "无线头戴耳机", "￥599"), shown(search).subList(0, 4));

        search.findViewById(R.id.search_condition_pinpai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView brands = (ListView) popup(search, "brandPop", R.id.allbrand_list);
        assertEquals(Arrays.asList("B", "北岸手作", "C", "橙光数码", "#", "3D工坊"), AppHost.texts(brands));
        tap(brands, 1);
        AppHost.waitFor(() -> count(search) == 2);
        assertEquals(Arrays.asList("限量版头戴耳机", "￥1299", "无线头戴耳机", "￥599"), shown(search));

        search.findViewById(R.id.search_condition_price).performClick();
        ((EditText) popup(search, "qujianpop", R.id.qujian_small)).setText("1");
        ((EditText) popup(search, "qujianpop", R.id.qujian_big)).setText("100");
        popup(search, "qujianpop", R.id.qujian_ensure).performClick();
        AppHost.waitFor(() -> search.findViewById(R.id.noOrder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.search_goods_grid).getVisibility());
    }
}
