/*
 * Keeps an in-memory map of contacts keyed by peer id. The map is filled from the users endpoint
 * after login and on demand, and each finished fetch is announced on the EventBus. IMLoginManager
 * must call onLoginOk first, so that requests carry the logged-in user's id; reset empties the
 * state on logout. HTTP callbacks write into a ConcurrentHashMap, so other threads can read
 * through findContact while a fetch is filling it.
 */
package cn.norlerio.duomidou.module_im.service.manager;

import cn.norlerio.duomidou.db.entity.UserEntity;
import cn.norlerio.duomidou.module_im.service.event.UserInfoEvent;
import cn.norlerio.framework.utils.Logger;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM联系人：POST users {user_id, ids（逗号分隔，不传则全部）}，
 * 回答 {"code":0,"users":[{"id","name","phone"}]}。
 */
public class IMContactManager {
    private static IMContactManager inst = null;
    private Logger logger = Logger.getLogger(IMContactManager.class);
    /**
     * Entries are added or overwritten by id and removed only by reset, so a later fetch replaces
     * an earlier entity for the same id.
     */
    private Map<Integer, UserEntity> userMap = new ConcurrentHashMap<Integer, UserEntity>();
    /**
     * Set only when the full fetch after login succeeds; a detail fetch never sets it.
     */
    private boolean userDataReady = false;
    private UserEntity loginUser;

    public static synchronized IMContactManager instance() {
        if (inst == null) {
            inst = new IMContactManager();
        }
        return inst;
    }

    /**
     * 登录成功后取全部联系人
     */
    void onLoginOk(UserEntity loginUser) {
        this.loginUser = loginUser;
        // Stored before the fetch, so the logged-in user can be found even if the fetch fails; a
        // successful fetch may replace this entry with the server's copy.
        userMap.put(loginUser.getPeerId(), loginUser);
        reqUsers(null, UserInfoEvent.USER_INFO_OK);
    }

    void reset() {
        userMap.clear();
        userDataReady = false;
        loginUser = null;
    }

    public boolean isUserDataReady() {
        return userDataReady;
    }

    public UserEntity findContact(int peerId) {
        return userMap.get(peerId);
    }

    public void reqGetDetaillUsers(ArrayList<Integer> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Integer id : userIds) {
            // Joins the ids with commas, e.g. [3, 7, 12] becomes "3,7,12"; duplicates are sent as
            // given.
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        reqUsers(ids.toString(), UserInfoEvent.USER_INFO_UPDATE);
    }

    private void reqUsers(String ids, final UserInfoEvent event) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Without a login the request carries user id "0".
        params.put("user_id", loginUser == null ? "0" : String.valueOf(loginUser.getPeerId()));
        if (ids != null) {
            params.put("ids", ids);
        }
        client.post(IMLoginManager.getServerUrl("users"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONArray users = response.optJSONArray("users");
                // A missing code defaults to -1 and counts as failure; no event is posted then, so
                // subscribers waiting for USER_INFO_OK get nothing.
                if (response.optInt("code", -1) != 0 || users == null) {
                    logger.e("contact#users failed:%s", response);
                    return;
                }
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.optJSONObject(i);
                    userMap.put(user.optInt("id"), new UserEntity(user.optInt("id"), user.optString("name")));
                }
                if (event == UserInfoEvent.USER_INFO_OK) {
                    userDataReady = true;
                }
                // Posted after the map and the ready flag are updated, so subscribers reading them
                // see the new data.
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Network failures are only logged; no event is posted.
                logger.e("contact#users failed:%s", throwable);
            }
        });
    }
}
