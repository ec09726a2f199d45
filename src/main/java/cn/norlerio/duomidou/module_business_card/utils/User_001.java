/*
 * Mirrors the basic-information table custom001 on the server through three blocking calls. insert
 * creates a row under an id chosen by the caller, update rewrites the row matched by id and seller
 * id, and delete removes that row. Each call builds its parameters from the session user id and
 * tokens in App plus the seller id, posts through SyncHttpClient, and only logs the reply. Profile
 * fields travel in the generic columns reserve1 to reserve11, so insert and update must keep the
 * same mapping.
 */
package cn.norlerio.duomidou.module_business_card.utils;

import cn.norlerio.duomidou.config.DBConstant;
import android.util.Log;

import cn.norlerio.duomidou.base.App;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class User_001 {

    /**
     * @函数名 insert
     * @功能描述 存一条信息至基本信息表
     */
    public static void insert(final String id, String imgPath, String etName,
                              String etEnglishName, String PinYin, String etCompanyName,
                              String etJobTitle,
                              String etNickName, String etBirth,
                              String etNongLiBirth,
                              String etIdCardNum) {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_table", "custom001");

        params.put("app_data[seller_id]", DBConstant.USER_SELLER_ID);

        // The caller supplies the id inside app_data, so the row is created under that id and not
        // under one assigned by the server.
        params.put("app_data[id]", id);
        params.put("app_action", "insert");

        // Mapping: reserve1 avatar path, 2 name, 3 English name, 4 pinyin, 5 company, 6 job title,
        // 8 nickname, 9 birthday, 10 lunar birthday, 11 ID card number; reserve7 is never sent.
        params.put("app_data[reserve1]", imgPath);  //图片路径
        params.put("app_data[reserve2]", etName);
        params.put("app_data[reserve3]", etEnglishName);
        params.put("app_data[reserve4]", PinYin);
        params.put("app_data[reserve5]", etCompanyName);
        params.put("app_data[reserve6]", etJobTitle);
        params.put("app_data[reserve8]", etNickName);
        params.put("app_data[reserve9]", etBirth);
        params.put("app_data[reserve10]", etNongLiBirth);
        params.put("app_data[reserve11]", etIdCardNum);
        // post returns only after a handler has run on this thread. The failure handler logs just
        // the word failed, with no status or body.
        client.post("http://crm.cardapp.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("cardsync", response + "");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.d("cardsync", "failed");
            }
        });

    }

    /**
     * @函数名 delete
     * @功能描述 删除表中一条信息
     */
    public static void delete(final String id) {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_action", "delete");
        params.put("app_table", "custom001");
        // The row to delete is selected through app_where by both id and seller id.
        params.put("app_where[id]", id);
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);

        client.post("http://crm.cardapp.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("cardsync", response + "");
            }

            // Failures go only to the base handler and are not logged, so an unsuccessful delete
            // is silent here.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * @函数名 update
     * @功能描述 更新基本信息表中的一条信息
     */
    public static void update(final String id, String imgPath, String etName,
                              String etEnglishName, String PinYin, String etCompanyName,
                              String etJobTitle,
                              String etNickName, String etBirth,
                              String etNongLiBirth,
                              String etIdCardNum) {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("user_id", App.getUser_id());
        params.put("token", App.getToken());
        params.put("e_token", App.getE_Token());
        params.put("app_table", "custom001");
        // Unlike insert, the id goes into app_where to pick the row, and app_data carries only the
        // new column values.
        params.put("app_where[id]", id);
        params.put("app_action", "update");
        params.put("app_where[seller_id]", DBConstant.USER_SELLER_ID);

        // Same column mapping as insert; change the two together.
        params.put("app_data[reserve1]", imgPath);  //图片路径
        params.put("app_data[reserve2]", etName);
        params.put("app_data[reserve3]", etEnglishName);
        params.put("app_data[reserve4]", PinYin);
        params.put("app_data[reserve5]", etCompanyName);
        params.put("app_data[reserve6]", etJobTitle);
        params.put("app_data[reserve8]", etNickName);
        params.put("app_data[reserve9]", etBirth);
        params.put("app_data[reserve10]", etNongLiBirth);
        params.put("app_data[reserve11]", etIdCardNum);
        client.post("http://crm.cardapp.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("cardsync", response + "");
            }

            // As in delete, a failed edit is not logged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);


            }
        });
    }

}
