/*
 * Sends text messages and fetches a conversation through the send and messages endpoints, using
 * one shared AsyncHttpClient. When a send gets an HTTP success it refetches the whole
 * conversation, and every fetch result goes out as a MessageEvent for that peer. Screens therefore
 * update from events, not from return values. Both calls need a logged-in user from
 * IMLoginManager.
 */
package cn.norlerio.duomidou.module_im.service.manager;

import cn.norlerio.duomidou.db.entity.MessageEntity;
import cn.norlerio.duomidou.module_im.service.event.MessageEvent;
import cn.norlerio.framework.utils.Logger;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM文本消息：POST send {from_id, to_id, content} 回答 {"code":0}；
 * POST messages {user_id, peer_id} 回答两人之间按时间排列的消息
 * {"code":0,"messages":[{"from_id","to_id","content","created"}]}。
 */
public class IMMessageManager {
    private static IMMessageManager inst = null;
    private Logger logger = Logger.getLogger(IMMessageManager.class);
    /**
     * One client shared by all requests, whereas the other managers create one per request.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized IMMessageManager instance() {
        if (inst == null) {
            inst = new IMMessageManager();
        }
        return inst;
    }

    public void sendText(final int peerId, String content) {
        RequestParams params = new RequestParams();
        // Requires a login: getLoginInfo must be non-null when this runs.
        params.put("from_id", String.valueOf(IMLoginManager.instance().getLoginInfo().getPeerId()));
        params.put("to_id", String.valueOf(peerId));
        params.put("content", content);
        client.post(IMLoginManager.getServerUrl("send"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Any HTTP success triggers the refetch, whatever the answer's code is; the sent
                // message reaches screens only through the resulting MessageEvent.
                reqMessages(peerId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed send is only logged; no event tells the sender.
                logger.e("message#send failed:%s", throwable);
            }
        });
    }

    public void reqMessages(final int peerId) {
        RequestParams params = new RequestParams();
        params.put("user_id", String.valueOf(IMLoginManager.instance().getLoginInfo().getPeerId()));
        params.put("peer_id", String.valueOf(peerId));
        client.post(IMLoginManager.getServerUrl("messages"), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONArray array = response.optJSONArray("messages");
                // Here only a missing messages array counts as failure; code is not read.
                if (array == null) {
                    logger.e("message#messages failed:%s", response);
                    return;
                }
                List<MessageEntity> messages = new ArrayList<MessageEntity>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject msg = array.optJSONObject(i);
                    // Only the sender id and the content are kept, in the server's array order;
                    // to_id and created are not read.
                    messages.add(new MessageEntity(msg.optInt("from_id"), msg.optString("content")));
                }
                // Posted even for an empty list, so a conversation with no messages still
                // refreshes.
                EventBus.getDefault().post(new MessageEvent(peerId, messages));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                logger.e("message#messages failed:%s", throwable);
            }
        });
    }
}
