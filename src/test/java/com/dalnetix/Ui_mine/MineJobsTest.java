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
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.CustomView.CustomerAlertDialog;
import com.dalnetix.R;
import com.dalnetix.app.LoginActivity;
import com.dalnetix.app.PhotoViewActivity;
import com.dalnetix.pic.SelectPhotoActivity;
import com.dalnetix.picCropImage.CropImageActivity;
import com.dalnetix.been.MyBrandBeen;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private Backend backend;
    static Activity main;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
    }

    /** The Mine tab as the user reaches it: the launcher, a tap on the tab. */
    static Activity mineTab() {
        main = AppHost.launch(null);
        main.findViewById(R.id.main_mine_rel).performClick();
        return AppHost.showTab(main);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the system picker that the gallery stand-in starts with an image file made here. */
    static void pickPhoto(Activity host) throws Exception {
        Activity pick = next(host, GalleryPickActivity.class);
        Intent picker = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Logs in on the LoginActivity that from started, and hands its answer back to from. */
    static void loginThrough(Activity from, String phone) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.login_username)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_login_btn).performClick();
        AppHost.waitFor(login::isFinishing);
        shadowOf(from).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void i1MineAsksForLoginThenShowsNameAndPointsAndChangesTheBackground() throws Exception {
        Activity mine = mineTab();
        AppHost.waitFor(() -> mine.findViewById(R.id.user_login_master).getVisibility() == View.VISIBLE);
        mine.findViewById(R.id.mine_backimg).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.mine_foucs).performClick();
        loginThrough(mine, "13800000001");
        assertEquals(MyFoucsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        new Instrumentation().callActivityOnResume(mine);
        TextView name = (TextView) mine.findViewById(R.id.mine_name);
        AppHost.waitFor(() -> name.isShown() && name.getText().length() > 0);
        assertEquals("小粉丝", name.getText().toString());
        assertEquals("10.0", ((TextView) mine.findViewById(R.id.huoyuedu)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.user_login_master).getVisibility());

        mine.findViewById(R.id.mine_backimg).performClick();
        PopupWindow popup = ReflectionHelpers.getField(mine, "selectPopupWindow");
        popup.getContentView().findViewById(R.id.function_btn_one).performClick();
        pickPhoto(mine);
        JsonObject fan = backend.store.user("1");
        AppHost.waitFor(() -> Store.str(fan, "bgImage").startsWith("BGIMAGE/"));
        assertEquals(Store.str(fan, "bgImage"), new LoginCenter(mine).getBgImage());
    }

    /** Hands the answer of a finished screen back to the screen that started it. */
    static void answer(Activity from, Intent request, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void i2ProfileChangesAvatarNameAndSex() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_account).performClick();
        UserCenterNew center = next(mine, UserCenterNew.class);
        TextView name = (TextView) center.findViewById(R.id.account_text), sex = (TextView) center.findViewById(R.id.uc_sex_tv);
        assertEquals("小粉丝", name.getText().toString());
        assertEquals("女", sex.getText().toString());
        JsonObject fan = backend.store.user("1");

        center.findViewById(R.id.uc_touxiang_rel).performClick();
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
        assertTrue(new File(shadowOf(crop).getResultIntent().getStringExtra("path")).length() > 0);
        answer(select, toCrop, crop);
        answer(center, toSelect, select);
        AppHost.waitFor(() -> Store.str(fan, "avatar").startsWith("AVATAR/"));
        assertEquals(Store.str(fan, "avatar"), new LoginCenter(center).getAvatar());

        center.findViewById(R.id.touxiang_image).performClick();
        Intent viewer = shadowOf(center).peekNextStartedActivity();
        assertEquals(Store.str(fan, "avatar"), viewer.getStringExtra(""));
        next(center, PhotoViewActivity.class);

        center.findViewById(R.id.account_name).performClick();
        Intent toName = shadowOf(center).peekNextStartedActivity();
        Name nameScreen = next(center, Name.class);
        EditText field = (EditText) nameScreen.findViewById(R.id.name_edittext);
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
        sexScreen.findViewById(R.id.sex_nan).performClick();
        sexScreen.findViewById(R.id.function_layout).performClick();
        AppHost.waitFor(sexScreen::isFinishing);
        answer(center, toSex, sexScreen);
        assertEquals("男", sex.getText().toString());
        assertEquals("1", Store.str(fan, "sex"));
        assertTrue(Store.str(fan, "avatar").startsWith("AVATAR/"));

        center.findViewById(R.id.uc_address_rel).performClick();
        assertEquals(MyAddressActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CustomerAlertDialog ? ((TextView) dialog.findViewById(R.id.customer_alert_title)).getText().toString() : "";
    }

    @Test
    public void i3SettingsShowPhoneAndVersionChangePasswordAndPhoneAndLogOut() {
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_setting).performClick();
        loginThrough(mine, "13800000001");
        PersonerSeting settings = next(mine, PersonerSeting.class);
        assertEquals("138****0001", ((TextView) settings.findViewById(R.id.uc_phoneNumber_tv)).getText().toString());
        assertEquals("2.1.3", ((TextView) settings.findViewById(R.id.version_code)).getText().toString());
        settings.findViewById(R.id.uc_version_rel).performClick();
        AppHost.waitFor(() -> dialogTitle().startsWith("当前已是最新版本"));
        JsonObject fan = backend.store.user("1");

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
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_negative).performClick();
        assertTrue(new LoginCenter(settings).getLoginState());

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
        phone.findViewById(R.id.commitBtn).performClick();
        AppHost.waitFor(phone::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000099", Store.str(fan, "loginId"));
        assertTrue(!new LoginCenter(settings).getLoginState());

        AppHost.login("13800000099", "abc456");
        assertTrue(new LoginCenter(settings).getLoginState());
        settings.findViewById(R.id.exit_rel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customer_alert_positive).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(!new LoginCenter(settings).getLoginState());
        assertEquals("home", ((TabActivity) main).getTabHost().getCurrentTabTag());
    }

    @Test
    public void i7MyFollowsListStarsAndBrandsOpensAndUnfollows() {
        for (String id : new String[]{"3", "14"}) {
            backend.store.table("follows").add(Store.put(new JsonObject(), "userId", "1", "targetId", id));
        }
        AppHost.login("13800000001", "abc123");
        Activity mine = mineTab();
        mine.findViewById(R.id.mine_foucs).performClick();
        MyFoucsActivity follows = next(mine, MyFoucsActivity.class);
        ListView list = ((PullToRefreshListView) follows.findViewById(R.id.foucs_list)).getRefreshableView();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        View star = OrderJobsTest.row(list, 1);
        String name = OrderJobsTest.text(star, R.id.foucs_name);
        star.performClick();
        Intent page = shadowOf(follows).getNextStartedActivity();
        String starId = page.getStringExtra("id");
        assertEquals("1", page.getStringExtra("type"));
        assertEquals(name, Store.str(backend.store.user(starId), "userName"));
        star.findViewById(R.id.foucs_btn).performClick();
        assertEquals(1, list.getAdapter().getCount());
        AppHost.waitFor(() -> !backend.store.follows(backend.store.user("1"), starId));

        follows.findViewById(R.id.tab_two_rel).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2 && list.getAdapter().getItem(0) instanceof MyBrandBeen);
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
        AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
        View first = OrderJobsTest.row(list, 0);
        assertEquals("秒杀提醒", OrderJobsTest.text(first, R.id.message_title));
        list.performItemClick(first, 0, 0);
        AppHost.waitFor(() -> "秒杀提醒".equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您关注的星光阿宁的秒杀活动正在进行中。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.store.byId("pushMsgs", "902"));
    }
}
