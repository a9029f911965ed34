/*
 * Runs LoginCenter against Robolectric's application context, whose SharedPreferences start empty
 * in each test, so both tests begin logged out and on a first start. The first test walks login
 * and logout; the second ties the first-start flag to the "guidekey" entry in "userInfoFile".
 */
package com.dalnetix.userCenter;

import android.content.Context;

import com.dalnetix.been.MineBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginCenterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionNeedsATokenLongerThanOneCharacterAndLogoutKeepsTheRememberedLogin() {
        LoginCenter center = new LoginCenter(context);
        assertFalse(center.getLoginState());
        MineBeen user = new MineBeen();
        user.setId("7");
        user.setType("2");
        user.setUsername("小明");
        // A one-character token is refused, so the state stays logged out even with a full user.
        center.LoginSuccess("x", user);
        assertFalse(center.getLoginState());
        center.LoginSuccess("tok123", user);
        center.setLoginname("13800000001");
        center.setLoginkey("pw");
        center.setCheckstate("1");
        // Marks the guide as seen, and logout must keep this mark.
        center.setGuideValue();
        assertTrue(center.getLoginState());
        assertEquals("2", center.getType());

        // Logout resets id, type and username, but keeps the remembered login name, key and check
        // state.
        center.LoginOut();
        assertFalse(center.getLoginState());
        assertEquals("0", center.getId());
        assertEquals("1", center.getType());
        assertEquals("", center.getUsername());
        assertEquals("13800000001", center.getLoginname());
        assertEquals("pw", center.getLoginkey());
        assertEquals("1", center.getCheckstate());
        assertFalse(center.getAppIsFirstStart());
    }

    @Test
    public void guideShowsOnFirstStartAndAgainAfterAVersionChange() {
        LoginCenter center = new LoginCenter(context);
        assertTrue(center.getAppIsFirstStart());
        center.setGuideValue();
        assertFalse(center.getAppIsFirstStart());
        // Storing a different guidekey value makes the center report a first start again.
        context.getSharedPreferences("userInfoFile", Context.MODE_PRIVATE).edit().putString("guidekey", "2.1.2").commit();
        assertTrue(center.getAppIsFirstStart());
    }
}
