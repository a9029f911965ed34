/*
 * Keeps the signed-in user's session in the "userInfoFile" preferences. That covers a token,
 * profile fields copied from a MineBeen, a remembered login name and key, a check state, and the
 * app version last marked by the guide. Login stores the token and profile, logout removes them,
 * and registration stores only the token. Every value is kept as a string, and each getter falls
 * back to its own default when the key is absent. The string fields hold preference key names, not
 * user values.
 */
package com.dalnetix.userCenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalnetix.been.MineBeen;
import com.dalnetix.util.Constants;
import com.dalnetix.util.PhoneUtils;
import com.dalnetix.util.SharedPreferencesUtil;

public class LoginCenter {
    private Context context;
    private SharedPreferencesUtil sp;
    private Constants constants;

    /**
     * Each field below is a preference key name. Setters write this.x where a parameter shadows
     * the field.
     */
    private String loginId = "loginId";
    private String username = "username";
    private String id = "id";
    private String type = "type";
    private String avatar = "avatar";
    private String bgImage = "bgImage";
    private String token = "token";
    private String sex = "sex";
    private String freeze = "freeze";
    private String bonusPoint = "bonusPoint";
    private String balance = "balance";
    private String guidekey = "guidekey";
    private String userCode = "userCode";
    private String verify = "verify";
    private String loginname = "loginname";
    private String loginkey = "loginkey";
    private String checkstate = "checkstate";

    public LoginCenter(Context context) {
        this.context = context;
        constants = new Constants();
        sp = new SharedPreferencesUtil(context, "userInfoFile");
    }

    /**
     * The token is stored first, then the profile. setToken ignores tokens of length 0 or 1, so
     * the profile can be stored with no token and getLoginState stays false.
     */
    public void LoginSuccess(String tokenString, MineBeen user) {
        setToken(tokenString);
        setUserData(user);
    }

    /**
     * Removes the token and profile keys only. loginname, loginkey, checkstate and guidekey are
     * kept, so remembered login details and the first-start marker survive logout.
     */
    public void LoginOut() {
        removeUserData();
    }

    public void RegisterSuccess(String tokenString) {
        setToken(tokenString);
    }

    /**
     * Logged in means the stored token is longer than one character. With nothing stored, getToken
     * returns "" and this returns false.
     */
    public boolean getLoginState() {
        String token = getToken();
        if (token.length() > 1) {
            return true;
        }
        return false;
    }


    /**
     * Returns the key name "guidekey", not the version stored under it.
     */
    public String getGuidekey() {
        return guidekey;
    }

    /**
     * user must be non-null. Each value is turned into text with + "", so numbers are stored as
     * decimal text and a null getter result is stored as the text "null".
     */
    public void setUserData(MineBeen user) {
        sp.putString(bgImage, user.getBgImage() + "");
        sp.putString(loginId, user.getLoginId() + "");
        sp.putString(sex, user.getSex() + "");
        sp.putString(id, user.getId() + "");
        sp.putString(avatar, user.getAvatar() + "");
        sp.putString(type, user.getType() + "");
        sp.putString(username, user.getUsername() + "");
        sp.putString(freeze, user.getFreeze() + "");
        sp.putString(bonusPoint, user.getBonusPoint() + "");
        sp.putString(balance, user.getBalance() + "");
        sp.putString(userCode, user.getUserCode() + "");
        sp.putString(verify, user.getVerify() + "");
    }

    public void removeUserData() {
        sp.removeKey(token);
        sp.removeKey(avatar);
        sp.removeKey(loginId);
        sp.removeKey(sex);
        sp.removeKey(id);
        sp.removeKey(type);
        sp.removeKey(bgImage);
        sp.removeKey(username);
        sp.removeKey(freeze);
        sp.removeKey(bonusPoint);
        sp.removeKey(balance);
        sp.removeKey(userCode);
        sp.removeKey(verify);
    }


    /**
     * Null tokens and tokens of one character or less are ignored, and any token already stored is
     * kept. For example, "a" is dropped and "ab" is stored. This matches the length test in
     * getLoginState.
     */
    public void setToken(String string) {
        if (string == null || string.length() <= 1) {
            return;
        }
        sp.putString(token, string);
    }

    public String getToken() {
        return sp.getString(token, "");
    }

    /**
     * Records the running app version so getAppIsFirstStart returns false until the version
     * changes.
     */
    public void setGuideValue() {
        String version = new PhoneUtils().getVersion(context);
        sp.putString(guidekey, version);
    }

    /**
     * True when no version is recorded (default "0") or when the recorded one differs from the
     * running one. For example, after setGuideValue, installing another version makes this true
     * again.
     */
    public boolean getAppIsFirstStart() {
        String local = sp.getString(guidekey, "0");
        String currentVersion = new PhoneUtils().getVersion(context);
        if ("0".equals(local) || !currentVersion.equals(local)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forgets only the remembered login key. The login name stays.
     */
    public void notremember() {
        sp.removeKey(loginkey);
    }


    public String getUserCode() {
        return sp.getString(userCode, "");
    }

    public void setUserCode(String userCode) {
        sp.putString(this.userCode, userCode);
    }


    public String getCheckstate() {
        return sp.getString(checkstate, "0");
    }

    public void setCheckstate(String checkstate) {
        sp.putString(this.checkstate, checkstate);
    }


    public String getLoginname() {
        return sp.getString(loginname, "");
    }

    public void setLoginname(String usernum) {
        sp.putString(this.loginname, usernum);
    }

    public String getLoginkey() {
        return sp.getString(loginkey, "");
    }

    public void setLoginkey(String loginkey) {
        sp.putString(this.loginkey, loginkey);
    }


    public String getLoginId() {
        return sp.getString(loginId, "");
    }

    public void setLoginId(String phoneNum) {
        sp.putString(loginId, phoneNum);
    }


    public String getUsername() {
        return sp.getString(username, "");
    }

    public void setUsername(String name) {
        sp.putString(username, name);
    }


    /**
     * Defaults differ by key: "0" for id and checkstate, "1" for type and verify, and "" for the
     * rest.
     */
    public String getId() {
        return sp.getString(id, "0");
    }

    public void setId(String Id) {
        sp.putString(id, Id);
    }


    public String getType() {
        return sp.getString(type, "1");
    }

    public void setType(String userType) {
        sp.putString(type, userType);
    }

    public String getAvatar() {
        return sp.getString(avatar, "");
    }

    public void setAvatar(String avatar) {
        sp.putString(this.avatar, avatar);
    }

    public String getBgImage() {
        return sp.getString(bgImage, "");
    }

    public void setBgImage(String bgImage) {
        sp.putString(this.bgImage, bgImage);
    }

    public String getSex() {
        return sp.getString(sex, "");
    }

    public void setSex(String sex) {
        sp.putString(this.sex, sex);
    }

    public String getVerify() {
        return sp.getString(verify, "1");
    }

    public void setVerify(String verify) {
        sp.putString(this.verify, verify);
    }

    public String getFreeze() {
        return sp.getString(freeze, "");
    }

    public void setFreeze(String freeze) {
        sp.putString(this.freeze, freeze);
    }

    public String getBonusPoint() {
        return sp.getString(bonusPoint, "");
    }

    public void setBonusPoint(String bonusPoin) {
        sp.putString(bonusPoint, bonusPoin);
    }

    public String getBalance() {
        return sp.getString(balance, "");
    }

    public void setBalance(String balance) {
        this.sp.putString(this.balance, balance);
    }


    /**
     * Reads a string from the app's manifest meta-data. Returns "" for a null context, an empty
     * key, an unknown package, or no meta-data at all.
     */
    public String getAppMetaData(Context ctx, String key) {
        if (null == ctx || TextUtils.isEmpty(key)) {
            return "";
        }
        String resultData = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Bundle.getString gives null for a missing or non-string entry, and + ""
                        // turns that into the text "null".
                        resultData = applicationInfo.metaData.getString(key) + "";
                    }
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            // After this exception resultData is still "".
            e.printStackTrace();

        }
        resultData = resultData + "";
        return resultData;
    }

}
