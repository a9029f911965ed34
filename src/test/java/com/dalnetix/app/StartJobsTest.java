/*
 * Robolectric tests of the app's start: the launcher with its three first-run guide dialogs, the
 * five bottom items, the double-Back exit and the dialogs shown when the launch Intent carries an
 * auction result. The backend is started before each test. secondRun marks the guide as seen, so
 * every test after a1 launches without the guide dialogs. ITEMS lists the bottom items in the same
 * order as the tab tags checked in a2.
 */
package com.dalnetix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.Ui_mine.FinishOrderActivity;
import com.dalnetix.userCenter.LoginCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1-A4: the start, the five tabs, the double-Back exit and the auction result dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Bottom item ids, in the order home, modle, circle, material, mine.
     */
    private static final int[] ITEMS = {R.id.main_home_rel, R.id.main_modle_rel, R.id.main_circle_rel, R.id.main_material_rel, R.id.main_mine_rel};

    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    private static void secondRun() {
        // Stores the guide flag through LoginCenter, so the next launch shows no guide.
        new LoginCenter(RuntimeEnvironment.getApplication()).setGuideValue();
    }

    private static int color(Activity main, int id) {
        // Assumes each bottom item's background is a ColorDrawable; any other background fails the
        // cast.
        return ((ColorDrawable) main.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void a1_launcherShowsTheGuideOnceAndTheHomeTabShowsBannerAndGoods() {
        Activity main = AppHost.launch(null);
        assertTrue(main instanceof MainActivity);
        for (int id : ITEMS) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals("home", ((MainActivity) main).getTabHost().getCurrentTabTag());

        // Shown dialogs are listed in the order they were shown. The last one shown carries
        // explain1 and sits on top, so the loop closes them from index 2 down to 0.
        List<Dialog> guides = ShadowDialog.getShownDialogs();
        assertEquals(3, guides.size());
        int[] images = {R.drawable.explain1, R.drawable.explain2, R.drawable.explain3};
        for (int i = 0; i < 3; i++) {
            Dialog top = guides.get(2 - i);
            View guide = top.findViewById(R.id.guide);
            assertEquals(images[i], shadowOf(guide.getBackground()).getCreatedFromResId());
            // Tapping the guide image closes its dialog, which uncovers the next one.
            guide.performClick();
            assertFalse(top.isShowing());
        }

        Activity home = AppHost.showTab(main);
        ListView goods = (ListView) home.findViewById(R.id.actionList);
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.home_point_ll);
        AppHost.waitFor(() -> goods.getAdapter() != null && dots.getChildCount() > 0);
        assertEquals(7, dots.getChildCount());
        // The store's default goods fill eight rows.
        assertEquals(8, goods.getAdapter().getCount());
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("无线头戴耳机"));

        // A second launch shows no new guide dialog, so the count stays at 3.
        AppHost.launch(null);
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void a2_eachBottomItemSelectsItsTabAndMarksTheItem() {
        secondRun();
        MainActivity main = (MainActivity) AppHost.launch(null);
        String[] tags = {"home", "modle", "circle", "material", "mine"};
        // Going from the last item to the first, every click changes the selection. Home, already
        // selected at launch, is reached last.
        for (int i = ITEMS.length - 1; i >= 0; i--) {
            main.findViewById(ITEMS[i]).performClick();
            assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
            for (int id : ITEMS) {
                // Only the selected item's background is 0xff2b2b2b; all the other items are
                // 0xff000000.
                assertEquals(id == ITEMS[i] ? 0xff2b2b2b : 0xff000000, color(main, id));
            }
        }
    }

    @Test
    @Config(instrumentedPackages = "com.dalnetix.app") // the app's clock follows the looper
    public void a3_backTwiceWithinTwoSecondsFinishesEveryActivity() {
        secondRun();
        Activity main = AppHost.launch(null);
        Activity home = AppHost.showTab(main);
        main.findViewById(R.id.main_mine_rel).performClick();
        Activity mine = AppHost.showTab(main);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the clock starts near 0
        // The first Back only shows the exit toast.
        main.dispatchKeyEvent(back);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        // Three more seconds pass the two-second window, so this Back again only shows the toast
        // and finishes nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Clears the toast so the next check sees a fresh one.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(home.isFinishing());

        // One second is inside the window, so this Back finishes both the home and the mine tab
        // activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.dispatchKeyEvent(back);
        // the tab's activity; Android then finishes its host through mParent (Robolectric's finish does not)
        assertTrue(home.isFinishing());
        assertTrue(mine.isFinishing());
    }

    @Test
    public void a4_auctionResultOpensTheSuccessOrTheFailDialog() throws Exception {
        secondRun();
        // isBroad "1" with a broadcastSoNo gives the success dialog. Without the number the fail
        // dialog appears instead.
        Intent won = new Intent().putExtra("isBroad", "1").putExtra("broadcastSoNo", "SO1001");
        Activity main = AppHost.launch(won);
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(success.getWindow().getDecorView()).contains("恭喜你,竞拍成功\n赶紧去完善夺宝订单吧~"));
        // The finish button closes the dialog and opens FinishOrderActivity, carrying the number
        // as soNo.
        success.findViewById(R.id.finishBtn).performClick();
        assertFalse(success.isShowing());
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(FinishOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SO1001", order.getStringExtra("soNo"));

        Activity main2 = AppHost.launch(new Intent().putExtra("isBroad", "1"));
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(fail.getWindow().getDecorView()).contains("对不起，竞拍未成功\n不要灰心，再接再厉~"));
        // The "more" button starts MainActivity.
        fail.findViewById(R.id.moreBtn).performClick();
        Intent home = shadowOf(main2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // one MainActivity: the "go home" start reaches the running instance, now on the modle tab
        ActivityInfo info = main2.getPackageManager().getActivityInfo(home.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertEquals("modle", ((MainActivity) main2).getTabHost().getCurrentTabTag());

        // With isBroad "0" no new dialog appears, so the fail dialog is still the latest one.
        AppHost.launch(new Intent().putExtra("isBroad", "0"));
        assertEquals(fail, ShadowDialog.getLatestDialog());
    }
}
