package com.dalnetix.Ui_modle;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    /** G1: the Welfare tab shows the running items in the carousel, upcoming and history grids, pages the upcoming one, and opens details. */
    @Test
    public void welfareTabListsRunningUpcomingAndPastItemsAndPages() {
        for (int i = 0; i < 11; i++) { // 13 upcoming in all: more than one page of 10
            JsonObject copy = backend.store.byId("items", "202").deepCopy();
            copy.addProperty("_id", "9" + i);
            copy.addProperty("startTime", copy.get("startTime").getAsLong() + 60 + i);
            backend.store.table("items").add(copy);
        }
        Activity main = AppHost.launch(null);
        main.findViewById(R.id.main_modle_rel).performClick();
        Activity modle = AppHost.showTab(main);
        ViewGroup pager = (ViewGroup) modle.findViewById(R.id.viewPager);
        AppHost.waitFor(() -> pager.getChildCount() == 2 && grid(pager, 1).getAdapter() != null && grid(pager, 0).getAdapter() != null);
        List<String> top = AppHost.texts(modle.findViewById(R.id.imgRel));
        assertTrue(top.toString(), top.contains("#青禾#手写歌词原稿") && top.contains("200") && top.contains("市场价￥999"));
        GridView future = grid(pager, 0), history = grid(pager, 1);
        assertEquals(10, future.getAdapter().getCount());
        assertEquals(List.of("秒杀", "#青禾#演唱会同款围巾", "秒杀价：", "￥59", "市场价：￥299"), AppHost.texts(future.getAdapter().getView(0, null, future)));
        assertEquals(List.of("竞拍", "#星光阿宁#纪念版吉他", "起拍价：", "￥500"), AppHost.texts(history.getAdapter().getView(1, null, history)).subList(0, 4));
        assertEquals(2, history.getAdapter().getCount());

        pull(modle.findViewById(R.id.mPullRefreshScrollView), false);
        AppHost.waitFor(() -> grid(pager, 0).getAdapter().getCount() == 13);

        future = grid(pager, 0);
        future.performItemClick(future, 12, 0);
        Intent detail = shadowOf(modle).getNextStartedActivity();
        assertEquals(AucKillDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("207", detail.getStringExtra("id"));
        assertEquals("AUCTION", detail.getStringExtra("type"));
        assertEquals("4", detail.getStringExtra("starId"));
        modle.findViewById(R.id.imgRel).performClick();
        detail = shadowOf(modle).getNextStartedActivity();
        assertEquals("206", detail.getStringExtra("id"));
        assertEquals("3", detail.getStringExtra("starId"));
    }

    private static GridView grid(ViewGroup pager, int page) {
        return (GridView) pager.getChildAt(page).findViewById(R.id.goods_grid);
    }

    /** Drags the pull-to-refresh view down at its top (or up at its end) far enough to refresh. */
    private static void pull(View view, boolean down) {
        PullToRefreshBase<?> p = (PullToRefreshBase<?>) view;
        p.getRefreshableView().scrollTo(0, down ? 0 : 1 << 20);
        long t = SystemClock.uptimeMillis();
        float y = p.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float dy = (down ? 1 : -1) * 150 * p.getResources().getDisplayMetrics().density * Math.min(i, 2) / 2;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 10, y + dy, 0);
            p.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
