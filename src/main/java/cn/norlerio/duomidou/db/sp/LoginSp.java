/*
 * Persists the IM login name, password and numeric user id in a private SharedPreferences file and
 * reads them back as a SpLoginIdentity. A single lazily created instance is shared by all callers.
 * init must be called with a Context before setLoginInfo, which uses the preferences directly.
 * getLoginIdentity instead returns null when init has not run.
 */
package cn.norlerio.duomidou.db.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 保存IM登录身份（账号、密码、用户id），用于自动登录与无网络登录
 */
public class LoginSp {
    private static final String FILE_NAME = "login";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_LOGIN_ID = "loginId";
    private static LoginSp loginSp = null;
    private SharedPreferences sharedPreferences;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LoginSp instance() {
        if (loginSp == null) {
            loginSp = new LoginSp();
        }
        return loginSp;
    }

    public void init(Context ctx) {
        sharedPreferences = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setLoginInfo(String loginName, String pwd, int loginId) {
        // All three values go in one edit, and commit writes synchronously, so they are stored
        // together by the time this returns.
        sharedPreferences.edit()
                .putString(KEY_LOGIN_NAME, loginName)
                .putString(KEY_PWD, pwd)
                .putInt(KEY_LOGIN_ID, loginId)
                .commit();
    }

    /**
     * 没有登录过时返回null
     */
    public SpLoginIdentity getLoginIdentity() {
        if (sharedPreferences == null) {
            return null;
        }
        String loginName = sharedPreferences.getString(KEY_LOGIN_NAME, null);
        // An empty or absent login name counts as never logged in, whatever password or id is
        // stored.
        if (TextUtils.isEmpty(loginName)) {
            return null;
        }
        // A missing password comes back as null and a missing id as 0.
        return new SpLoginIdentity(loginName, sharedPreferences.getString(KEY_PWD, null),
                sharedPreferences.getInt(KEY_LOGIN_ID, 0));
    }

    /**
     * Immutable snapshot of the stored identity, built fresh on each getLoginIdentity call.
     */
    public static class SpLoginIdentity {
        private String loginName;
        private String pwd;
        private int loginId;

        public SpLoginIdentity(String loginName, String pwd, int loginId) {
            this.loginName = loginName;
            this.pwd = pwd;
            this.loginId = loginId;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getPwd() {
            return pwd;
        }

        public int getLoginId() {
            return loginId;
        }
    }
}
