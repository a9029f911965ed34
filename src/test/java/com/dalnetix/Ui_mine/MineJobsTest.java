/*
 * Exercises the Mine tab and the screens it opens through Robolectric, against a backend set up
 * before each test: the login gate, background and avatar changes through gallery pick and crop,
 * name and sex edits, settings with password, phone and logout, follows, messages, paging, and
 * screens built directly. Screens are chained by hand: next() builds the activity another screen
 * started from that very intent. answer() and loginThrough() pass a finished screen's result code
 * and intent back to the screen that started it. Checks read both the UI and the backend store,
 * for example that user 1's row holds the new avatar and that LoginCenter reports the same value.
 * The static main holds the launcher activity, which i3 reads to see the current tab after logout.
 */
package com.dalnetix.Ui_mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.PhotoViewActivity;
import com.dalnetix.been.MyBrandBeen;
import com.dalnetix.pic.SelectPhotoActivity;
import com.dalnetix.picCropImage.CropImageActivity;
import com.dalnetix.userCenter.LoginCenter;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.finalteam.galleryfinal.GalleryPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Set before each test; tests seed its store tables and read user rows back from it.
     */
    private Backend backend;
    /**
     * Holds the launcher from the last mineTab call or direct launch, so a test can inspect its
     * tab host later.
     */
    static Activity main;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    /** The Mine tab as the user reaches it: the launcher, a tap on the tab. */
    static Activity mineTab() {
        // Stored in main so tests can later read the launcher's tab host.
        main = AppHost.launch(null);
        main.findViewById(R.id.main_mine_rel).performClick();
        // Returns the activity the tab host shows after the Mine entry is tapped.
        return AppHost.showTab(main);
    }

    /**
     * Takes the next start recorded for from and fails unless it targets type. It then builds that
     * activity from the very intent through create, start and resume, so extras set by the first
     * screen reach it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the system picker that the gallery stand-in starts with an image file made here. */
    static void pickPhoto(Activity host) throws Exception {
        // The host must have started the gallery screen, which in turn must ask the system for
        // content. That request is answered with RESULT_OK and a file Uri of a freshly written
        // image.
        Activity pick = next(host, GalleryPickActivity.class);
        Intent picker = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
    }

    static File photo() throws Exception {
        // Written to the app cache under a fixed name, so each call replaces the previous image.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90; the try block closes the stream
            // before the file is returned.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return image;
    }

    /** Logs in on the LoginActivity that from started, and hands its answer back to from. */
    static void loginThrough(Activity from, String phone) {
        // The start is taken without a class check and built as a LoginActivity from the same
        // intent, so receiveResult can match it to from's request.
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("abc123");
        // The password is fixed at abc123, so phone must name an account with that password.
        login.findViewById(R.id.login_login_btn).performClick();
        // The result code and intent are read only after the login screen finishes.
        AppHost.waitFor(login::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void i1MineAsksForLoginThenShowsNameAndPointsAndChangesTheBackground() throws Exception {
        // Before login, the tab's login prompt becomes visible, the background image only toasts,
        // and the follows entry first opens login and then, once the result is back, the follows
        // screen.
        Activity mine = mineTab();
        AppHost.waitFor(() -> mine.findViewById(R.id.user_login_master).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.mine_backimg).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.mine_foucs).performClick();
        loginThrough(mine, "13800000001");
        assertEquals(MyFoucsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // The tab is resumed by hand after the login result, and only then are the name and points
        // awaited and the login prompt expected to be gone.
        new Instrumentation().callActivityOnResume(mine);
        TextView name = (TextView) mine.findViewById(R.id.mine_name);
        AppHost.waitFor(() -> name.isShown() && name.getText().length() > 0);
        assertEquals("小粉丝", name.getText().toString());
        // Points are shown as a decimal, so 10 appears as "10.0".
        assertEquals("10.0", ((TextView) mine.findViewById(R.id.huoyuedu)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.user_login_master).getVisibility());

        mine.findViewById(R.id.mine_backimg).performClick();
        // The picture popup lives in a field; its first button starts the gallery, which pickPhoto
        // answers.
        PopupWindow popup = ReflectionHelpers.getField(mine, "selectPopupWindow");
        popup.getContentView().findViewById(R.id.function_btn_one).performClick();
        pickPhoto(mine);
        // The row for user 1 is polled until bgImage carries the BGIMAGE/ prefix and equals the
        // value LoginCenter reports.
        JsonObject fan = backend.store.user("1");
        AppHost.waitFor(() -> Store.str(fan, "bgImage").startsWith("BGIMAGE/")
                && Store.str(fan, "bgImage").equals(new LoginCenter(mine).getBgImage()));
    }

    /** Hands the answer of a finished screen back to the screen that started it. */
    static void answer(Activity from, Intent request, Activity done) {
        // Fails unless the finished screen is finishing, then delivers its result code and intent
        // to from under the request that started it.
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void i2ProfileChangesAvatarNameAndSex() throws Exception {
        // External storage is reported as mounted before the avatar flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_account).performClick();
        UserCenterNew center = next(mine, UserCenterNew.class);
        TextView name = (TextView) center.findViewById(R.id.account_text), sex = (TextView) center.findViewById(R.id.uc_sex_tv);
        assertEquals("小粉丝", name.getText().toString());
        assertEquals("女", sex.getText().toString());
        JsonObject fan = backend.store.user("1");

        // The avatar flow chains four screens: the profile, photo select with crop requested as
        // "1", the gallery pick, and the crop.
        center.findViewById(R.id.uc_touxiang_rel).performClick();
        // Peeking leaves the start queued for next() and keeps the intent to use as the request
        // when the result is answered back.
        Intent toSelect = shadowOf(center).peekNextStartedActivity();
        assertEquals("1", toSelect.getStringExtra("isCrop"));
        SelectPhotoActivity select = next(center, SelectPhotoActivity.class);
        select.findViewById(R.id.select_gallery).performClick();
        pickPhoto(select);
        Intent toCrop = shadowOf(select).peekNextStartedActivity();
        CropImageActivity crop = next(select, CropImageActivity.class);
        View cropView = crop.findViewById(R.id.cropImg);
        AppHost.waitFor(() -> ReflectionHelpers.getField(cropView, "drawable") != null);
        crop.findViewById(R.id.post).performClick();
        // Posting the crop must write a non-empty file and return its path as "path".
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("path")).length() > 0);
        // Results go back innermost first, from crop to select and then from select to the
        // profile. The row's avatar must then become AVATAR/-prefixed and match LoginCenter.
        answer(select, toCrop, crop);
        answer(center, toSelect, select);
        AppHost.waitFor(() -> Store.str(fan, "avatar").startsWith("AVATAR/")
                && Store.str(fan, "avatar").equals(new LoginCenter(center).getAvatar()));

        center.findViewById(R.id.touxiang_image).performClick();
        Intent viewer = shadowOf(center).peekNextStartedActivity();
        // The viewer receives the avatar under an empty extra key.
        assertEquals(Store.str(fan, "avatar"), viewer.getStringExtra(""));
        next(center, PhotoViewActivity.class);

        center.findViewById(R.id.account_name).performClick();
        Intent toName = shadowOf(center).peekNextStartedActivity();
        Name nameScreen = next(center, Name.class);
        EditText field = (EditText) nameScreen.findViewById(R.id.name_edittext);
        // A name containing a space is refused with the nametip toast. Without the space the
        // screen finishes, and both the profile and the store show the new name.
        field.setText("星 迷");
        nameScreen.findViewById(R.id.function_layout).performClick();
        assertEquals(nameScreen.getString(R.string.nametip), ShadowToast.getTextOfLatestToast());
        field.setText("星迷");
        nameScreen.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(nameScreen::isFinishing);
        answer(center, toName, nameScreen);
        assertEquals("星迷", name.getText().toString());
        assertEquals("星迷", Store.str(fan, "userName"));

        center.findViewById(R.id.uc_xingbie_rel).performClick();
        Intent toSex = shadowOf(center).peekNextStartedActivity();
        Sex sexScreen = next(center, Sex.class);
        // Choosing male shows 男 and stores "1", and the avatar set earlier survives this second
        // save.
        sexScreen.findViewById(R.id.sex_nan).performClick();
        sexScreen.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(sexScreen::isFinishing);
        answer(center, toSex, sexScreen);
        assertEquals("男", sex.getText().toString());
        assertEquals("1", Store.str(fan, "sex"));
        assertTrue(Store.str(fan, "avatar").startsWith("AVATAR/"));

        center.findViewById(R.id.uc_address_rel).performClick();
        // The address row must start MyAddressActivity.
        assertEquals(MyAddressActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    static String dialogTitle() {
        // Returns the title of the latest dialog when it is a CustomerAlertDialog, and ""
        // otherwise, including when no dialog exists yet. That lets waitFor poll it before any
        // dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CustomerAlertDialog ? ((TextView) dialog.findViewById(R.id.customer_alert_title)).getText().toString() : "";
    }

    @Test
    public void i3SettingsShowPhoneAndVersionChangePasswordAndPhoneAndLogOut() {
        Activity mine = mineTab();
        // Settings needs login: the tap starts the login screen, and the settings screen is
        // started after its result returns.
        mine.findViewById(R.id.mine_setting).performClick();
        loginThrough(mine, "13800000001");
        PersonerSeting settings = next(mine, PersonerSeting.class);
        // The phone is shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.uc_phoneNumber_tv)).getText().toString());
        assertEquals("2.1.3", ((TextView) settings.findViewById(R.id.version_code)).getText().toString());
        settings.findViewById(R.id.uc_version_rel).performClick();
        // The version check answers with a dialog whose title starts with the up-to-date message.
        AppHost.waitFor(() -> dialogTitle().startsWith("当前已是最新版本"));
        JsonObject fan = backend.store.user("1");

        // A wrong old password gives the not_fit toast and leaves the screen open; the right one
        // finishes it and stores abc456.
        settings.findViewById(R.id.uc_password_rel).performClick();
        ChangePassWord password = next(settings, ChangePassWord.class);
        ((TextView) password.findViewById(R.id.pw_old)).setText("abc999");
        ((TextView) password.findViewById(R.id.pw_new)).setText("abc456");
        ((TextView) password.findViewById(R.id.ensure_pw)).setText("abc456");
        password.findViewById(R.id.commitBtn).performClick();
        assertEquals(password.getString(R.string.not_fit), ShadowToast.getTextOfLatestToast());
        ((TextView) password.findViewById(R.id.pw_old)).setText("abc123");
        password.findViewById(R.id.commitBtn).performClick();
        AppHost.waitFor(password::isFinishing);
        assertEquals("abc456", Store.str(fan, "password"));

        settings.findViewById(R.id.exit_rel).performClick();
        // Cancelling the logout dialog keeps the user logged in.
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_negative).performClick();
        assertTrue(new LoginCenter(settings).getLoginState());

        // Requests a code for the new number and reads it from the backend, then first gives a
        // wrong old phone, which only toasts.
        settings.findViewById(R.id.uc_phoneNumber_rl).performClick();
        ChangePhone phone = next(settings, ChangePhone.class);
        ((TextView) phone.findViewById(R.id.new_phone_num)).setText("13800000099");
        phone.findViewById(R.id.reg_getCode).performClick();
        AppHost.waitFor(() -> backend.lastCode("13800000099") != null);
        ((TextView) phone.findViewById(R.id.vcode_edit)).setText(backend.lastCode("13800000099"));
        ((TextView) phone.findViewById(R.id.oldphone_edit)).setText("13800000002");
        phone.findViewById(R.id.commitBtn).performClick();
        assertEquals("您输入的旧手机号不正确哦", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.findViewById(R.id.oldphone_edit)).setText("13800000001");
        // With the right old phone the screen finishes, starts login, moves loginId to the new
        // number and logs the user out.
        phone.findViewById(R.id.commitBtn).performClick();
        AppHost.waitFor(phone::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000099", Store.str(fan, "loginId"));
        assertTrue(!new LoginCenter(settings).getLoginState());

        // Logging in with the new phone and the changed password shows that both changes reached
        // the backend.
        AppHost.login("13800000099", "abc456");
        assertTrue(new LoginCenter(settings).getLoginState());
        settings.findViewById(R.id.exit_rel).performClick();
        // Confirming logout finishes settings, logs the user out and leaves the launcher on its
        // home tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(!new LoginCenter(settings).getLoginState());
        assertEquals("home", ((TabActivity) main).getTabHost().getCurrentTabTag());
    }

    @Test
    public void i7MyFollowsListStarsAndBrandsOpensAndUnfollows() {
        // User 1 is made to follow users 3 and 14.
        for (String id : new String[]{"3", "14"}) {
            backend.store.table("follows").add(Store.put(new JsonObject(), "userId", "1", "targetId", id));
        }
        backend.store.user("3").addProperty("avatar", ""); // a star registered without a photo
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_foucs).performClick();
        MyFoucsActivity follows = next(mine, MyFoucsActivity.class);
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.foucs_list)).getRefreshableView();
        // The stars tab lists two entries. Row 1's name is checked against the store row for the
        // id its click sends, with type 1.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        View star = OrderJobsTest.row(list, 1);
        String name = OrderJobsTest.text(star, R.id.foucs_name);
        star.performClick();
        Intent page = shadowOf(follows).getNextStartedActivity();
        String starId = page.getStringExtra("id");
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(name, Store.str(backend.store.user(starId), "userName"));
        // Unfollowing removes the row from the list at once; the store is then polled until the
        // follow is gone.
        star.findViewById(R.id.foucs_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        AppHost.waitFor(() -> !backend.store.follows(backend.store.user("1"), starId));

        follows.findViewById(R.id.tab_two_rel).performClick();
        // The brands tab reloads the same list view, and the wait also checks the item type so
        // stale star items are not counted.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0) instanceof MyBrandBeen);
        // Row 0 is brand 13, whose page opens with type 2. After unfollowing, the store is awaited
        // first and then the list must hold one entry.
        View brand = OrderJobsTest.row(list, 0);
        assertEquals(Store.str(backend.store.user("13"), "userName"), OrderJobsTest.text(brand, R.id.foucs_name));
        brand.performClick();
        page = shadowOf(follows).getNextStartedActivity();
        assertEquals("13", page.getStringExtra("brandId"));
        assertEquals("2", page.getStringExtra("type"));
        brand.findViewById(R.id.foucs_btn).performClick();
        AppHost.waitFor(() -> !backend.store.follows(backend.store.user("1"), "13"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void i8MyMessagesListOpenAndDelete() {
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_message).performClick();
        MyMessageActivity messages = next(mine, MyMessageActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
        // Three messages load, with 秒杀提醒 first; clicking it shows its title and text in an alert.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
        View first = OrderJobsTest.row(list, 0);
        assertEquals("秒杀提醒", OrderJobsTest.text(first, R.id.message_title));
        list.performItemClick(first, 0, 0);
        AppHost.waitFor(() -> "秒杀提醒".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您关注的星光阿宁的秒杀活动正在进行中。", shadowOf(dialog).getMessage().toString());
        // The negative button deletes the message: the list drops to two, a toast confirms, and
        // pushMsgs row 902 is gone.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.store.byId("pushMsgs", "902"));
    }

    @Test
    public void i9MyStarLoadsThePartialLastPage() {
        // Adds 18 copies of post 302 with ids "400" to "4017", all by user 2. The star page then
        // shows 15 on its first page, reaches 20 after a pull up, and only toasts on the next
        // pull.
        for (int i = 0; i < 18; i++) {
            backend.store.table("posts").add(Store.with(backend.store.byId("posts", "302"), "_id", "40" + i, "userId", "2"));
        }
        AppHost.login("13800000001", "abc123");
        MyStarActivity stars = Robolectric.buildActivity(MyStarActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) stars.findViewById(R.id.app_listview);
        AppHost.waitFor(() -> pull.getRefreshableView().getAdapter() != null && pull.getRefreshableView().getAdapter().getCount() == 15);
        OrderJobsTest.pullUp(pull);
        AppHost.waitFor(() -> pull.getRefreshableView().getAdapter().getCount() == 20);
        OrderJobsTest.pullUp(pull);
        assertEquals("已加载全部了!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void i9ScreensStartedDirectly() throws Exception {
        // With this follow of 14 added, the brand list shows two entries.
        backend.store.table("follows").add(Store.put(new JsonObject(), "userId", "1", "targetId", "14"));
        // The launcher is started and stored in main before logging in.
        main = AppHost.launch(null);
        AppHost.login("13800000001", "abc123");
        MyPinPaiActivity brands = Robolectric.buildActivity(MyPinPaiActivity.class).setup().get();
        ListView brandList = (ListView) brands.findViewById(R.id.pinpailist);
        AppHost.waitFor(() -> brandList.getAdapter() != null);
        assertEquals(2, brandList.getAdapter().getCount());

        AccountBill bill = Robolectric.buildActivity(AccountBill.class).setup().get();
        bill.findViewById(R.id.mybill_head).performClick();
        PopupWindow picker = ReflectionHelpers.getField(bill, "mPop_time");
        assertTrue(picker.isShowing());
        DatePicker date = (DatePicker) picker.getContentView().findViewById(R.id.jyjl_date);
        // The month is zero-based, so 2 is March and the bill shows "3".
        date.updateDate(2024, 2, 15);
        // The pickers sit two levels down in the DatePicker, with day third; its column allows 31
        // but is hidden, leaving year and month.
        ViewGroup columns = (ViewGroup) ((ViewGroup) date.getChildAt(0)).getChildAt(0);
        assertEquals(31, ((NumberPicker) columns.getChildAt(2)).getMaxValue());
        assertEquals(View.GONE, columns.getChildAt(2).getVisibility());
        picker.getContentView().findViewById(R.id.btn_jyjl_complete).performClick();
        assertEquals("2024", ((TextView) bill.findViewById(R.id.mybill_year)).getText().toString());
        assertEquals("3", ((TextView) bill.findViewById(R.id.mybill_mouth)).getText().toString());

        Activity advice = Robolectric.buildActivity(MyAdviceActivity.class).setup().get();
        // Submitting the advice screen must finish it.
        advice.findViewById(R.id.message_commit).performClick();
        assertTrue(advice.isFinishing());
        // Each of the two screens must show its title and close on back.
        for (Class<? extends Activity> type : Arrays.asList(MyDongTaiActivity.class, MyPrivateActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains(type == MyDongTaiActivity.class ? "我的动态" : "我的私拍"));
            screen.findViewById(R.id.back_layout).performClick();
            assertTrue(screen.isFinishing());
        }
        // MyZhiShu only has to build without throwing.
        Robolectric.buildActivity(MyZhiShuActivity.class).setup();

        // The city list for province 上海, region 5, is opened. The first city opens its districts,
        // and choosing the second district returns result code 22. The city screen then passes on
        // the joined name and district id 8 and finishes.
        Intent toCity = new Intent().putExtra("province_name", "上海").putExtra("province_regionId", "5");
        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.listview);
        AppHost.waitFor(() -> cities.getAdapter() != null);
        cities.performItemClick(OrderJobsTest.row(cities, 0), 0, 0);
        Intent toCounty = shadowOf(city).peekNextStartedActivity();
        CounyActivity county = next(city, CounyActivity.class);
        ListView districts = (ListView) county.findViewById(R.id.listview);
        AppHost.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 2);
        districts.performItemClick(OrderJobsTest.row(districts, 1), 1, 1);
        assertEquals(22, shadowOf(county).getResultCode());
        answer(city, toCounty, county);
        Intent region = shadowOf(city).getResultIntent();
        assertEquals("上海上海市浦东新区", region.getStringExtra("name"));
        assertEquals("8", region.getStringExtra("couny_regionId"));
        assertTrue(city.isFinishing());

        // The account screen shows the masked phone; confirming its appcompat logout dialog
        // finishes the screen and logs the user out.
        UserCenter account = Robolectric.buildActivity(UserCenter.class).setup().get();
        assertEquals("138****0001", ((TextView) account.findViewById(R.id.uc_phoneNumber_tv)).getText().toString());
        account.findViewById(R.id.exit_rel).performClick();
        android.support.v7.app.AlertDialog logout = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(account::isFinishing);
        assertTrue(!new LoginCenter(account).getLoginState());

        // The crop screen receives a file URI string of the image. Once the image is loaded, back
        // must finish it with RESULT_CANCELED.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra(CropImageActivity.PATH, "file://" + photo().getAbsolutePath())).setup().get();
        AppHost.waitFor(() -> ReflectionHelpers.getField(crop.findViewById(R.id.cropImg), "drawable") != null);
        crop.findViewById(R.id.back_imgbtn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
