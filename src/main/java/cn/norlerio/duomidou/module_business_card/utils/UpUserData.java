/*
 * Sends card records to the backend's insert endpoint in two ways. insert_1033 adds one row to
 * table custom1033 that links a card id to a custom id, and sends the session user id and tokens
 * from App plus the seller id. muti_insert_1034 posts a whole batch as one JSON form field. Both
 * block the calling thread until the server replies, so neither may run on the main thread.
 */
package cn.norlerio.duomidou.module_business_card.utils;

import cn.norlerio.duomidou.config.DBConstant;
import android.util.Log;

import cn.norlerio.duomidou.base.App;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpUserData {

    /**
     * @函数名 insert_1033
     * @功能描述 新名片情况下，基本信息表中添加一条关联信息
     */
    public static void insert_1033(final String id, String custom_id) {
            // SyncHttpClient delivers the response on this same thread before post returns. Only
            // success is logged, so a failed insert leaves no trace.
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_table", "custom1033");
            params.put("app_action", "insert");
            params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);
            params.put("app_data[custom_id]", custom_id);
            params.put("app_data[id]", id);
            client.post("http://crm.cardapp.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("cardsync", "1033表新增"+response);
                }
            });
    }

    /**
     * @函数名 muti_insert_1034
     * @功能描述 以json形式提交一批新增数据
     */
    public static void muti_insert_1034(JSONObject jsonObject) throws IOException, JSONException {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://crm.cardapp.example/app_global_new/app_insert");
        List<NameValuePair> pairs = new ArrayList<>();
        // No credentials are added here; the server receives only what jsonObject holds,
        // serialised whole under the single field json.
        pairs.add(new BasicNameValuePair("json", jsonObject.toString()));
        HttpEntity reqEntity = new UrlEncodedFormEntity(
                pairs, "utf-8");
        post.setEntity(reqEntity);
        // execute blocks, and an IOException reaches the caller. The whole reply body is read into
        // a string and then logged.
        HttpResponse resp = client.execute(post);
        String json2 = EntityUtils.toString(resp.getEntity());
        Log.i("info", "json2=" + jsonObject.toString());
        Log.i("info", "后台返回值=" + json2);
    }
}
