/*
 * Drives the IM login. A typed login posts the credentials and reports the outcome as a
 * LoginEvent. A saved-identity login reports local success at once and then authenticates in the
 * background without further events. A successful answer sets loginInfo from the server's user,
 * saves the credentials in LoginSp and passes the user to IMContactManager to load contacts.
 * onStartIMManager must supply a Context before logOut, which uses it to start the login screen.
 */
package cn.norlerio.duomidou.module_im.service.manager;

import android.content.Context;
import android.content.Intent;

import cn.norlerio.duomidou.db.entity.UserEntity;
import cn.norlerio.duomidou.db.sp.LoginSp;
import cn.norlerio.duomidou.db.sp.SystemConfigSp;
import cn.norlerio.duomidou.module_account.activity.LoginActivity;
import cn.norlerio.duomidou.module_im.service.event.LoginEvent;
import cn.norlerio.framework.utils.Logger;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * IM登录：POST LOGINSERVER {user_name, password}，
 * 回答 {"code":0,"user":{"id","name","phone"}}，code非0时 {"code","msg"}。
 * 结果以LoginEvent发出。
 */
public class IMLoginManager {
    private static IMLoginManager inst = null;
    private Logger logger = Logger.getLogger(IMLoginManager.class);
    /**
     * The application Context given by IMService; logOut starts activities from it.
     */
    private Context ctx;
    /**
     * Null until a login succeeds or a saved identity is used, and null again after logOut;
     * IMMessageManager reads the sender id from it.
     */
    private UserEntity loginInfo;
    /**
     * Set from outside and only logged by logOut.
     */
    private boolean kickout = false;

    public static synchronized IMLoginManager instance() {
        if (inst == null) {
            inst = new IMLoginManager();
        }
        return inst;
    }

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * IM服务器上与LOGINSERVER同目录的接口地址
     */
    static String getServerUrl(String name) {
        String loginServer = SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER);
        // Keeps everything up to and including the last slash, then appends the name, e.g.
        // a/b/login with users gives a/b/users; with no slash, lastIndexOf returns -1 and the
        // result is just the name.
        return loginServer.substring(0, loginServer.lastIndexOf('/') + 1) + name;
    }

    public UserEntity getLoginInfo() {
        return loginInfo;
    }

    public void setKickout(boolean kickout) {
        this.kickout = kickout;
    }

    /**
     * 输入账号密码登录
     */
    public void login(String userName, String password) {
        logger.i("login#login -> userName:%s", userName);
        reqLogin(userName, password, false);
    }

    /**
     * 用保存的身份登录（自动登录、无网络登录）：先本地登录，再在线登录，在线的结果不再通知界面
     */
    public void login(LoginSp.SpLoginIdentity identity) {
        logger.i("login#login -> identity:%s", identity.getLoginName());
        // The saved identity is accepted without contacting the server, so the app can go on
        // offline; the online result replaces loginInfo if it succeeds.
        loginInfo = new UserEntity(identity.getLoginId(), identity.getLoginName());
        EventBus.getDefault().post(LoginEvent.LOCAL_LOGIN_SUCCESS);
        // local=true suppresses every later event, so a failed background login leaves the user
        // inside the app.
        reqLogin(identity.getLoginName(), identity.getPwd(), true);
    }

    private void reqLogin(final String userName, final String password, final boolean local) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeouts of 3 s to connect and 5 s to respond make a failed login report quickly.
        client.setConnectTimeout(3000);
        client.setResponseTimeout(5000);
        RequestParams params = new RequestParams();
        params.put("user_name", userName);
        params.put("password", password);
        String url = SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An answer without code counts as failure through the -1 default.
                if (response.optInt("code", -1) != 0) {
                    logger.e("login#auth failed:%s", response.optString("msg"));
                    if (!local) {
                        EventBus.getDefault().post(LoginEvent.LOGIN_AUTH_FAILED);
                    }
                    return;
                }
                JSONObject user = response.optJSONObject("user");
                loginInfo = new UserEntity(user.optInt("id"), user.optString("name"));
                // Saves the name and password as entered together with the server's id, which is
                // what a later saved-identity login replays.
                LoginSp.instance().setLoginInfo(userName, password, loginInfo.getPeerId());
                // Contacts are requested after every successful login, the silent one included.
                IMContactManager.instance().onLoginOk(loginInfo);
                if (!local) {
                    EventBus.getDefault().post(LoginEvent.LOGIN_OK);
                }
            }

            // Both failure overloads are handled because the handler calls one or the other
            // depending on whether the error body parsed as JSON.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                onLoginFailed(throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onLoginFailed(throwable);
            }

            private void onLoginFailed(Throwable throwable) {
                logger.e("login#failed:%s", throwable);
                if (!local) {
                    EventBus.getDefault().post(LoginEvent.LOGIN_INNER_FAILED);
                }
            }
        });
    }

    /**
     * 退出登录：清除密码（不再自动登录），回到登录界面
     */
    public void logOut() {
        logger.i("login#logOut, kickout:%s", kickout);
        LoginSp.SpLoginIdentity identity = LoginSp.instance().getLoginIdentity();
        if (identity != null) {
            // Only the password is blanked; the name and id stay stored.
            LoginSp.instance().setLoginInfo(identity.getLoginName(), "", identity.getLoginId());
        }
        loginInfo = null;
        IMContactManager.instance().reset();
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra("login_not_auto", true);
        // NEW_TASK is required because ctx is the application Context, not an Activity; CLEAR_TASK
        // drops the logged-out session's screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
}
