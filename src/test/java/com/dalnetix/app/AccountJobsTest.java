/*
 * Walks the account screens (login, register, profile completion, recommended stars, password
 * reset and third-party login) under Robolectric against an in-process backend, then checks the
 * stored user row and the LoginCenter session. Helpers type into views, click them, wait for a
 * toast and clear it, and follow the Intent one screen asked to start by building that activity
 * from it. Results passed back between screens are delivered by hand with receiveResult, replaying
 * the request Intent so the receiving screen can match it. SMS codes come from the backend's last
 * code sent to the phone.
 */
package com.dalnetix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnetix.AppHost;
import com.dalnetix.R;
import com.dalnetix.userCenter.LoginCenter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B6: login, register, profile, recommended stars, forgotten password, third-party login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Login id of an account already in the backend's store; the tests sign in with it and abc123.
     */
    private static final String FAN = "13800000001";
    private Backend backend;
    /**
     * Built in setUp after the backend starts; read after the screens act to see what they stored.
     */
    private LoginCenter session;

    @Before
    public void setUp() {
        backend = AppHost.startBackend();
        session = new LoginCenter(RuntimeEnvironment.getApplication());
    }

    /**
     * Uses an Intent with no extras, so screens that need extras are started through follow
     * instead.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Starts the activity that this one asked to start, with its Intent. */
    private static Activity follow(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * The cast to TextView also covers EditText fields, which are TextViews.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Reset after a match so that a later call waiting for the same text, as with the repeated
     * failure toasts, cannot pass on this leftover toast.
     */
    private static void toast(String text) {
        AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private JsonObject user(String phone) {
        return backend.store.find("users", "loginId", phone);
    }

    private void login(Activity screen, String phone, String pw) {
        type(screen, R.id.login_username, phone);
        type(screen, R.id.login_password, pw);
        tap(screen, R.id.login_login_btn);
    }

    @Test
    public void b1_loginStoresTheSessionAndReturnsOk() {
        LoginActivity screen = open(LoginActivity.class);
        // A ten-digit phone is refused as a bad account before any request is made.
        login(screen, "1380000000", "abc123");
        toast("请输入正确的账号");
        login(screen, FAN, "");
        toast("请输入密码");
        // A wrong password is refused by the server, and all three failures leave the session
        // logged out.
        login(screen, FAN, "abc124");
        toast("账号或密码错误");
        assertFalse(session.getLoginState());

        login(screen, FAN, "abc123");
        // On success the login screen closes itself with RESULT_OK, and the session holds the
        // token, id, type, name and login id that the backend returned.
        AppHost.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(user(FAN).get("token").getAsString(), session.getToken());
        assertEquals("1", session.getId());
        assertEquals("1", session.getType());
        assertEquals("小粉丝", session.getUsername());
        assertEquals(FAN, session.getLoginname());
    }

    @Test
    public void b2_registerWithTheSmsCodeLogsInAndSendsAFanOnToThePerfectInfoScreen() {
        AppHost.install();
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.login_register_btn);
        Activity reg = follow(login, NewRegister.class);
        String phone = "13900000021";
        type(reg, R.id.reg_phoneNumber_et, phone);
        tap(reg, R.id.reg_register_tv);
        // Registering before choosing an identity is refused with a toast.
        toast("请选择你的身份");

        tap(reg, R.id.typeRel);
        // Peeked before follow takes the Intent, so this same request Intent can be handed back
        // with the chooser's result.
        Intent choose = shadowOf(reg).peekNextStartedActivityForResult().intent;
        Activity chooser = follow(reg, com.dalnetix.Ui_mine.ChooseTypeActivity.class);
        tap(chooser, R.id.fans_type);
        shadowOf(reg).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("粉丝", ((TextView) reg.findViewById(R.id.typeTv)).getText().toString());
        // Choosing the fan identity relabels the name field as nickname.
        assertEquals("昵称", ((TextView) reg.findViewById(R.id.name)).getText().toString());

        EditText pw = (EditText) reg.findViewById(R.id.reg_pwd);
        // The eye button toggles between plain text input and a masked password; a second tap
        // masks it again.
        tap(reg, R.id.visibleBtn);
        assertEquals(InputType.TYPE_CLASS_TEXT, pw.getInputType() & InputType.TYPE_MASK_CLASS);
        assertFalse(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(reg, R.id.visibleBtn);
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);

        tap(reg, R.id.reg_getcode_rel);
        toast("验证码已发送，请注意查收...");
        TextView button = (TextView) reg.findViewById(R.id.reg_getCode);
        assertTrue(button.getText().toString().endsWith("秒后重试"));
        // Idling past the whole countdown restores the get-code label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", button.getText().toString());

        type(reg, R.id.reg_user, "小鹿");
        type(reg, R.id.reg_pwd, "abc123");
        type(reg, R.id.reg_repeatpw_et, "abc124");
        // A correct code with mismatched passwords still fails, on the password check.
        type(reg, R.id.reg_code_et, backend.lastCode(phone));
        tap(reg, R.id.reg_register_tv);
        toast("两次输入的密码不一致");
        type(reg, R.id.reg_repeatpw_et, "abc123");
        type(reg, R.id.reg_code_et, "000000");
        tap(reg, R.id.reg_register_tv);
        toast("验证码错误");

        type(reg, R.id.reg_code_et, backend.lastCode(phone));
        tap(reg, R.id.reg_register_tv);
        // Success finishes both the register and login screens and moves a fan on to the profile
        // screen, with the user stored as type 1 and the session holding its token.
        AppHost.waitFor(reg::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(PerfectInfoActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", user(phone).get("type").getAsString());
        assertEquals("小鹿", user(phone).get("userName").getAsString());
        assertEquals(user(phone).get("token").getAsString(), session.getToken());
    }

    @Test
    public void b3_perfectInfoUploadsTheCroppedAvatarAndSavesTheProfile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device's storage, where crops go
        AppHost.login(FAN, "abc123");
        PerfectInfoActivity info = open(PerfectInfoActivity.class);
        // The cell number field shows the logged-in account's login id.
        assertEquals(FAN, ((TextView) info.findViewById(R.id.cellNum)).getText().toString());
        tap(info, R.id.commitBtn);
        toast("请选择性别");

        tap(info, R.id.iconRel);
        Intent selectIntent = shadowOf(info).peekNextStartedActivityForResult().intent;
        // The avatar row asks the photo screen for a cropped image.
        assertEquals("1", selectIntent.getStringExtra("isCrop"));
        Activity select = follow(info, com.dalnetix.pic.SelectPhotoActivity.class);
        tap(select, R.id.select_gallery);
        Activity picker = follow(select, cn.finalteam.galleryfinal.GalleryPickActivity.class);
        Intent system = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        // Writes a real 400 by 300 PNG, so the crop screen has an image file to decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowOf(select).peekNextStartedActivityForResult().intent;
        com.dalnetix.picCropImage.CropImageActivity crop =
                (com.dalnetix.picCropImage.CropImageActivity) follow(select, com.dalnetix.picCropImage.CropImageActivity.class);
        com.dalnetix.picCropImage.CropImageView view = (com.dalnetix.picCropImage.CropImageView) crop.findViewById(R.id.cropImg);
        AppHost.waitFor(() -> view.getCropImage() != null);
        tap(crop, R.id.post);
        // Result code 101 is passed on unchanged at each step, from crop screen to photo screen to
        // profile screen, each hop replaying its request Intent.
        assertEquals(101, shadowOf(crop).getResultCode());
        shadowOf(select).receiveResult(cropIntent, 101, shadowOf(crop).getResultIntent());
        assertEquals(101, shadowOf(select).getResultCode());
        shadowOf(info).receiveResult(selectIntent, 101, shadowOf(select).getResultIntent());
        toast("上传成功");
        // A successful upload stores an avatar key beginning "AVATAR/" in the session.
        assertTrue(session.getAvatar().startsWith("AVATAR/"));

        info.findViewById(R.id.manCheck).performClick();
        type(info, R.id.nickName, "小鹿");
        type(info, R.id.personnal_intro, "爱逛街");
        tap(info, R.id.commitBtn);
        // Saving the profile finishes the screen, opens the recommendations and writes sex, name,
        // intro and avatar to the stored user.
        AppHost.waitFor(info::isFinishing);
        assertEquals(RecommendActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        JsonObject fan = user(FAN);
        assertEquals("1", fan.get("sex").getAsString());
        assertEquals("小鹿", fan.get("userName").getAsString());
        assertEquals("爱逛街", fan.get("intro").getAsString());
        assertEquals(session.getAvatar(), fan.get("avatar").getAsString());
        assertEquals("小鹿", session.getUsername()); // the session holds the saved profile
        assertEquals("1", session.getSex());
    }

    @Test
    public void b4_recommendedStarsAreFollowedAndSkipGoesHome() {
        AppHost.login(FAN, "abc123");
        RecommendActivity rec = open(RecommendActivity.class);
        View commit = rec.findViewById(R.id.commitBtn);
        assertFalse(commit.isClickable()); // no commit before the list has come and a star is ticked
        GridView grid = (GridView) rec.findViewById(R.id.star_grid);
        // Waits until the recommended list has loaded with its two stars.
        AppHost.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("青禾", ((TextView) grid.getChildAt(0).findViewById(R.id.star_name)).getText().toString());
        tap(rec, R.id.skipBtn);
        // Skip goes to the main screen without following anyone.
        assertEquals(MainActivity.class.getName(), shadowOf(rec).getNextStartedActivity().getComponent().getClassName());

        View first = grid.getChildAt(0).findViewById(R.id.star_img);
        first.performClick();
        first.performClick();
        // Two taps tick and untick the star, so commit stays disabled.
        assertFalse(commit.isClickable());
        first.performClick();
        grid.getChildAt(1).findViewById(R.id.star_img).performClick();
        // With stars ticked, commit becomes clickable; committing makes the stored fan follow
        // stars 3 and 4.
        assertTrue(commit.isClickable());
        commit.performClick();
        toast("欢迎你的到来~");
        assertTrue(rec.isFinishing());
        JsonObject fan = user(FAN);
        assertTrue(backend.store.follows(fan, "3") && backend.store.follows(fan, "4"));

        PerfectInfoActivity info = open(PerfectInfoActivity.class);
        tap(info, R.id.skipBtn);
        AppHost.waitFor(info::isFinishing);
        // The profile screen's skip only closes it and starts no other screen.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void b5_forgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.forgetpw);
        Activity forget = follow(login, NewForgetLoginPassWordActivity.class);
        type(forget, R.id.forget_phone, FAN);
        tap(forget, R.id.forget_getcode);
        toast("验证码已发送，请注意查收...");
        type(forget, R.id.forget_pw, "xyz789");
        type(forget, R.id.forget_repw, "xyz789");
        type(forget, R.id.forget_code, "000000");
        tap(forget, R.id.forget_commit);
        // A wrong SMS code is refused and the password stays unchanged.
        toast("验证码错误");
        type(forget, R.id.forget_code, backend.lastCode(FAN));
        tap(forget, R.id.forget_commit);
        AppHost.waitFor(forget::isFinishing);

        // After the reset, the old password is refused and the new one logs in.
        login(login, FAN, "abc123");
        toast("账号或密码错误");
        login(login, FAN, "xyz789");
        AppHost.waitFor(login::isFinishing);
        assertEquals(FAN, session.getLoginId());
    }

    @Test
    public void b6_thirdPartyLoginIsRefusedAndNothingIsStored() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.weChatLogin);
        // Each third-party button shows the same failure toast, which toast clears between the two
        // checks.
        toast("登录失败");
        tap(login, R.id.weiBoLogin);
        toast("登录失败");
        assertFalse(session.getLoginState());
        // Nothing was stored, so the session id reads "0".
        assertEquals("0", session.getId());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
