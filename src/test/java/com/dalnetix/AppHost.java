package com.dalnetix;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalnetix.been.MineBeen;
import com.dalnetix.userCenter.LoginCenter;
import com.dalnetix.userCenter.ServerResources;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, for the tests and the launcher: the stand-in backend in-process with the host
 * setting pointed at it, the install (the manifest's permissions granted), the launcher activity
 * resolved from the manifest, the selected tab's activity started from its TabSpec intent and put
 * into the tab content (Robolectric's TabHost shadow starts none), and waiting for answers.
 */
public final class AppHost {

    private static Backend backend;

    private AppHost() {
    }

    /** A fresh stand-in backend (fresh store) for this test; the app's next requests go to it. */
    public static Backend startBackend() {
        try {
            if (backend != null) {
                backend.stop();
            }
            backend = new Backend();
            backend.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("dalnetix.host", backend.host());
        ServerResources.serverResources = null;
        return backend;
    }

    /** Installs the app as Android would: every permission that the manifest asks for is granted. */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the MAIN/LAUNCHER activity that the manifest names, with the given extras. */
    public static Activity launch(Intent extras) {
        install();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        if (extras != null) {
            main.putExtras(extras);
        }
        return Robolectric.buildActivity(activityClass(main), main).setup().get();
    }

    /**
     * Starts the selected tab's activity from its TabSpec intent and shows it in the layout's tab
     * content (Robolectric's getTabHost is a detached TabHost that records the specs).
     */
    public static Activity showTab(Activity tabActivity) {
        TabHost host = ((TabActivity) tabActivity).getTabHost();
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        Activity child = Robolectric.buildActivity(activityClass(intent), intent).create().start().postCreate(null).resume().get();
        ReflectionHelpers.setField(Activity.class, child, "mParent", tabActivity);
        FrameLayout content = (FrameLayout) tabActivity.findViewById(android.R.id.tabcontent);
        content.removeAllViews();
        content.addView(child.getWindow().getDecorView(), new FrameLayout.LayoutParams(-1, -1));
        return child;
    }

    /**
     * Logs in as LoginActivity does after its login request: the backend's login answer goes
     * into LoginCenter.LoginSuccess.
     */
    public static void login(String phone, String password) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.host() + "/allstar_api/login").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("loginId=" + phone + "&password=" + password).getBytes(StandardCharsets.UTF_8));
            String answer = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            JSONObject json = JSON.parseObject(answer);
            new LoginCenter(RuntimeEnvironment.getApplication())
                    .LoginSuccess(json.getString("token"), JSON.parseObject(answer, MineBeen.class));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The texts that a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
