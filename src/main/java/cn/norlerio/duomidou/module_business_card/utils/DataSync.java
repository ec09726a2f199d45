/*
 * Keeps business-card data in step between the app and a remote table service using form posts.
 * The download methods each ask the getExpTableInfo endpoint for every row of one numbered table
 * that has the shared seller id. Each returned row is copied into a CustomEntity and handed to
 * BusinessCardDao under that table's name. The nested Custom001, Custom1002, Custom1003 and
 * Custom1006 classes push single inserts, updates and deletes for one card to the insert, edit and
 * delete endpoints. Every request goes through SyncHttpClient, so each call blocks the calling
 * thread until its handler has run, and Android forbids that on the main thread.
 */
package cn.norlerio.duomidou.module_business_card.utils;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.Context;
import android.util.Log;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSync {
    //删除所有相关联数据信息
    public static void syncDeleteCardInfo(String customId, Context context) {
        // The card row itself is deleted by primary id. The following calls each remove all of the
        // card's rows in their table, not one entry.
        Custom001.syncDelete(customId,context);
        Custom1002.syncDelete(customId,context);
        //地址数据删除
        Custom1003.syncDelete(customId,context);
        //网址数据删除
        Custom1006.syncDelete(customId,context);
    }

    //网络下载备忘录
    public static void downloadRemindersFromServer(final BusinessCardDao dao) {
        //下载备忘录1010
        SyncHttpClient client1 = new SyncHttpClient();
        // Three blocking requests run in order: custom1010, then custom1011, then custom1012. All
        // rows of one table reach the dao before the next request is built. A failed or malformed
        // response for one table only skips that table. Existing local rows are not cleared here,
        // so what a repeated run does to rows already stored is up to addCustomModel.
        RequestParams params1 = new RequestParams();
        // app_table and app_action pick the remote table and the operation, as in every request in
        // this class. Here the operation is a read.
        params1.put("app_table", "custom1010");
        params1.put("app_action", "select");
        // Only rows whose seller_id equals this shared constant are asked for. The write methods
        // below stamp and match the same constant.
        params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // Credentials are read from App on each call, so a request built after the stored token
        // changes carries the new one.
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        // Each app_field[fieldN] names one column to return, nine here. The success handler reads
        // exactly these keys with getString, which throws JSONException for a missing key. A
        // column added or dropped here must be added or dropped in the parsing loop too.
        params1.put("app_field[field1]", "id");
        params1.put("app_field[field2]", "custom_id");
        params1.put("app_field[field3]", "reserve1");
        params1.put("app_field[field4]", "reserve2");
        params1.put("app_field[field5]", "reserve3");
        params1.put("app_field[field6]", "reserve4");
        params1.put("app_field[field7]", "reserve5");
        params1.put("app_field[field8]", "created_at");
        params1.put("app_field[field9]", "updated_at");

        Log.i("info","app_table=custom1010,seller_id=609,user_id="+App.getUser_id());

        // The post runs on this thread and calls the handler before returning. So every custom1010
        // row is already stored by the time params2 is built.
        client1.post("http://crm.example/app_user_new/getExpTableInfo", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                super.onSuccess(statusCode, headers, respo);
                Log.i("info", "下载备忘录1010=" + respo);
                try {
                    // The status field is compared as text with "200". Any other value drops the
                    // whole response silently apart from the log line above. A missing status or
                    // datas key throws and lands in the catch below.
                    if (respo.getString("status").equals("200")) {
                        JSONArray array = respo.getJSONArray("datas");
                        // An empty datas array adds nothing. Each element becomes one new
                        // CustomEntity, and the server's id is copied into it.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("id");
                            String custom_id = obj.getString("custom_id");
                            String reserve1 = obj.getString("reserve1");
                            String reserve2 = obj.getString("reserve2");
                            String reserve3 = obj.getString("reserve3");
                            String reserve4 = obj.getString("reserve4");
                            String reserve5 = obj.getString("reserve5");
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            CustomEntity customEntity1010 = new CustomEntity();
                            customEntity1010.setId(id);
                            customEntity1010.setCustom_id(custom_id);
                            customEntity1010.setReserve1(reserve1);
                            customEntity1010.setReserve2(reserve2);
                            customEntity1010.setReserve3(reserve3);
                            customEntity1010.setReserve4(reserve4);
                            customEntity1010.setReserve5(reserve5);
                            customEntity1010.setCreated_at(created_at);
                            customEntity1010.setUpdated_at(updated_at);
                            // The table name travels with the entity, so one dao method serves
                            // every numbered table. Its return value is ignored here.
                            dao.addCustomModel("custom1010", customEntity1010);
                        }
                    }
                } catch (JSONException e) {
                    // One try covers the whole loop. If row 3 of 5 lacks a key, rows 1 and 2 are
                    // already added and rows 3 to 5 are skipped, with only a stack trace printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures only reach the base handler. Nothing is logged, retried or reported to
                // the caller, and the next table is still requested.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

        //下载备忘录1011
        SyncHttpClient client2 = new SyncHttpClient();
        // The second table asks for seven columns. Compared with custom1010 it has no reserve4 or
        // reserve5, so the loop below reads only reserve1 to reserve3.
        RequestParams params2 = new RequestParams();
        params2.put("app_table", "custom1011");
        params2.put("app_action", "select");
        params2.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params2.put("user_id", App.getUser_id());
        params2.put("token", App.getToken());
        params2.put("e_token", App.getE_Token());
        params2.put("app_field[field1]", "id");
        params2.put("app_field[field2]", "custom_id");
        params2.put("app_field[field3]", "reserve1");
        params2.put("app_field[field4]", "reserve2");
        params2.put("app_field[field5]", "reserve3");
        params2.put("app_field[field6]", "created_at");
        params2.put("app_field[field7]", "updated_at");
        client2.post("http://crm.example/app_user_new/getExpTableInfo", params2, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                super.onSuccess(statusCode, headers, respo);
                Log.i("info", "下载备忘录1011=" + respo);
                try {
                    // Same text check on status as for custom1010. A failed check here does not
                    // affect custom1012.
                    if (respo.getString("status").equals("200")) {
                        JSONArray array = respo.getJSONArray("datas");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("id");
                            String custom_id = obj.getString("custom_id");
                            String reserve1 = obj.getString("reserve1");
                            String reserve2 = obj.getString("reserve2");
                            String reserve3 = obj.getString("reserve3");
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            CustomEntity customEntity1011 = new CustomEntity();
                            customEntity1011.setId(id);
                            customEntity1011.setCustom_id(custom_id);
                            customEntity1011.setReserve1(reserve1);
                            customEntity1011.setReserve2(reserve2);
                            customEntity1011.setReserve3(reserve3);
                            customEntity1011.setCreated_at(created_at);
                            customEntity1011.setUpdated_at(updated_at);
                            // These rows are stored under custom1011, so the dao receives them
                            // apart from custom1010 and custom1012 rows with the same layout.
                            dao.addCustomModel("custom1011", customEntity1011);
                        }
                    }
                } catch (JSONException e) {
                    // The partial-add rule is the same as for the first table: earlier rows stay
                    // and later ones are skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

        //下载备忘录1012
        SyncHttpClient client3 = new SyncHttpClient();
        // The third table is asked for the same seven columns as custom1011 and parsed the same
        // way.
        RequestParams params3 = new RequestParams();
        params3.put("app_table", "custom1012");
        params3.put("app_action", "select");
        params3.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params3.put("user_id", App.getUser_id());
        params3.put("token", App.getToken());
        params3.put("e_token", App.getE_Token());
        params3.put("app_field[field1]", "id");
        params3.put("app_field[field2]", "custom_id");
        params3.put("app_field[field3]", "reserve1");
        params3.put("app_field[field4]", "reserve2");
        params3.put("app_field[field5]", "reserve3");
        params3.put("app_field[field6]", "created_at");
        params3.put("app_field[field7]", "updated_at");
        // This last request also blocks. When the method returns, all three tables have either
        // been stored or failed.
        client3.post("http://crm.example/app_user_new/getExpTableInfo", params3, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                super.onSuccess(statusCode, headers, respo);
                Log.i("info", "下载备忘录1012=" + respo);
                try {
                    if (respo.getString("status").equals("200")) {
                        JSONArray array = respo.getJSONArray("datas");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("id");
                            String custom_id = obj.getString("custom_id");
                            String reserve1 = obj.getString("reserve1");
                            String reserve2 = obj.getString("reserve2");
                            String reserve3 = obj.getString("reserve3");
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            CustomEntity customEntity1012 = new CustomEntity();
                            customEntity1012.setId(id);
                            customEntity1012.setCustom_id(custom_id);
                            customEntity1012.setReserve1(reserve1);
                            customEntity1012.setReserve2(reserve2);
                            customEntity1012.setReserve3(reserve3);
                            customEntity1012.setCreated_at(created_at);
                            customEntity1012.setUpdated_at(updated_at);
                            // Stored under custom1012, which keeps the same fields as custom1011.
                            dao.addCustomModel("custom1012", customEntity1012);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
    //网络下载日程
    public static void downloadScheduleFromServer(final BusinessCardDao dao) {
        // One blocking request for custom1008 with thirteen columns: id, custom_id, reserve1 to
        // reserve9 and the two timestamps. Each must be present in every returned row, or parsing
        // stops at that row.
        SyncHttpClient client1 = new SyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("app_table", "custom1008");
        params1.put("app_action", "select");
        params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        params1.put("app_field[field1]", "id");
        params1.put("app_field[field2]", "custom_id");
        params1.put("app_field[field3]", "reserve1");
        params1.put("app_field[field4]", "reserve2");
        params1.put("app_field[field5]", "reserve3");
        params1.put("app_field[field6]", "reserve4");
        params1.put("app_field[field7]", "reserve5");
        params1.put("app_field[field8]", "reserve6");
        params1.put("app_field[field9]", "reserve7");
        params1.put("app_field[field10]", "reserve8");
        params1.put("app_field[field11]", "reserve9");
        params1.put("app_field[field12]", "created_at");
        params1.put("app_field[field13]", "updated_at");
        client1.post("http://crm.example/app_user_new/getExpTableInfo", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                super.onSuccess(statusCode, headers, respo);
                Log.i("info","下載日程1008="+respo);

                try {
                    // A non-"200" status leaves local custom1008 data untouched.
                    if (respo.getString("status").equals("200")) {
                        JSONArray array = respo.getJSONArray("datas");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("id");
                            String custom_id = obj.getString("custom_id");
                            String reserve1 = obj.getString("reserve1");
                            String reserve2 = obj.getString("reserve2");
                            String reserve3 = obj.getString("reserve3");
                            String reserve4 = obj.getString("reserve4");
                            String reserve5 = obj.getString("reserve5");
                            String reserve6 = obj.getString("reserve6");
                            String reserve7 = obj.getString("reserve7");
                            String reserve8 = obj.getString("reserve8");
                            String reserve9 = obj.getString("reserve9");
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            CustomEntity customEntity1008 = new CustomEntity();
                            customEntity1008.setId(id);
                            customEntity1008.setCustom_id(custom_id);
                            customEntity1008.setReserve1(reserve1);
                            customEntity1008.setReserve2(reserve2);
                            customEntity1008.setReserve3(reserve3);
                            customEntity1008.setReserve4(reserve4);
                            customEntity1008.setReserve5(reserve5);
                            customEntity1008.setReserve6(reserve6);
                            customEntity1008.setReserve7(reserve7);
                            customEntity1008.setReserve8(reserve8);
                            customEntity1008.setReserve9(reserve9);
                            customEntity1008.setCreated_at(created_at);
                            customEntity1008.setUpdated_at(updated_at);
                            // The dao's returned long is kept only for the log line below. Nothing
                            // checks it, so a failed add does not stop the loop.
                            long id2 = dao.addCustomModel("custom1008", customEntity1008);

                            // Logs every field of each stored row, so log output grows with the
                            // number of rows returned.
                            Log.i("info","插入日程id2="+id2+"id="+id+"//custom_id="+custom_id+"//reserve1="+reserve1+"//reserve2="+reserve2+"//reserve3="+reserve3+"//reserve4="+reserve4+"//reserve5="+reserve5+"//reserve6="+reserve6+"//reserve7="+reserve7+"//reserve8="+reserve8+"//reserve9="+reserve9);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed schedule download leaves nothing behind but the base handler's
                // handling.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    //网络下载拜访记录数据
    public static void downloadVisitFromServer(final BusinessCardDao dao) {
        // Same shape as the custom1008 download, but for custom1016: thirteen columns, one
        // blocking request, rows added one at a time.
        SyncHttpClient client1 = new SyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("app_table", "custom1016");
        params1.put("app_action", "select");
        params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        params1.put("app_field[field1]", "id");
        params1.put("app_field[field2]", "custom_id");
        params1.put("app_field[field3]", "reserve1");
        params1.put("app_field[field4]", "reserve2");
        params1.put("app_field[field5]", "reserve3");
        params1.put("app_field[field6]", "reserve4");
        params1.put("app_field[field7]", "reserve5");
        params1.put("app_field[field8]", "reserve6");
        params1.put("app_field[field9]", "reserve7");
        params1.put("app_field[field10]", "reserve8");
        params1.put("app_field[field11]", "reserve9");
        params1.put("app_field[field12]", "created_at");
        params1.put("app_field[field13]", "updated_at");
        client1.post("http://crm.example/app_user_new/getExpTableInfo", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                super.onSuccess(statusCode, headers, respo);
                Log.i("info","下載拜访记录1016="+respo);

                try {
                    // Only a "200" status lets any custom1016 row through.
                    if (respo.getString("status").equals("200")) {
                        JSONArray array = respo.getJSONArray("datas");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("id");
                            String custom_id = obj.getString("custom_id");
                            String reserve1 = obj.getString("reserve1");
                            String reserve2 = obj.getString("reserve2");
                            String reserve3 = obj.getString("reserve3");
                            String reserve4 = obj.getString("reserve4");
                            String reserve5 = obj.getString("reserve5");
                            String reserve6 = obj.getString("reserve6");
                            String reserve7 = obj.getString("reserve7");
                            String reserve8 = obj.getString("reserve8");
                            String reserve9 = obj.getString("reserve9");
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            CustomEntity customEntity1016 = new CustomEntity();
                            customEntity1016.setId(id);
                            customEntity1016.setCustom_id(custom_id);
                            customEntity1016.setReserve1(reserve1);
                            customEntity1016.setReserve2(reserve2);
                            customEntity1016.setReserve3(reserve3);
                            customEntity1016.setReserve4(reserve4);
                            customEntity1016.setReserve5(reserve5);
                            customEntity1016.setReserve6(reserve6);
                            customEntity1016.setReserve7(reserve7);
                            customEntity1016.setReserve8(reserve8);
                            customEntity1016.setReserve9(reserve9);
                            customEntity1016.setCreated_at(created_at);
                            customEntity1016.setUpdated_at(updated_at);
                            // Unlike custom1008, the dao's return value is discarded without
                            // logging.
                            dao.addCustomModel("custom1016", customEntity1016);
                        }
                    }
                } catch (JSONException e) {
                    // A missing key in any row stops the loop there; rows before it stay added.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
    //网络下载纪念日数据
    public static void downloadMemoryFromServer(final BusinessCardDao dao){
        // Reads custom1005 with twelve columns: id, custom_id, reserve1 to reserve8 and the
        // timestamps. reserve9 is neither asked for nor read, so the loop must not read it either.
        SyncHttpClient client1 = new SyncHttpClient();
        RequestParams params1 = new RequestParams();
        params1.put("app_table", "custom1005");
        params1.put("app_action", "select");
        params1.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        params1.put("user_id", App.getUser_id());
        params1.put("token", App.getToken());
        params1.put("e_token", App.getE_Token());
        params1.put("app_field[field1]", "id");
        params1.put("app_field[field2]", "custom_id");
        params1.put("app_field[field3]", "reserve1");
        params1.put("app_field[field4]", "reserve2");
        params1.put("app_field[field5]", "reserve3");
        params1.put("app_field[field6]", "reserve4");
        params1.put("app_field[field7]", "reserve5");
        params1.put("app_field[field8]", "reserve6");
        params1.put("app_field[field9]", "reserve7");
        params1.put("app_field[field10]", "reserve8");
        params1.put("app_field[field11]", "created_at");
        params1.put("app_field[field12]", "updated_at");
        client1.post("http://crm.example/app_user_new/getExpTableInfo", params1, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                super.onSuccess(statusCode, headers, respo);
                Log.i("info","下載纪念日1005="+respo);

                try {
                    // Same text check on status as the other downloads.
                    if(respo.getString("status").equals("200")){
                        JSONArray array = respo.getJSONArray("datas");
                        for(int i=0;i<array.length();i++){
                            JSONObject obj = array.getJSONObject(i);
                            String id = obj.getString("id");
                            String custom_id = obj.getString("custom_id");
                            String reserve1 = obj.getString("reserve1");
                            String reserve2 = obj.getString("reserve2");
                            String reserve3 = obj.getString("reserve3");
                            String reserve4 = obj.getString("reserve4");
                            String reserve5 = obj.getString("reserve5");
                            String reserve6 = obj.getString("reserve6");
                            String reserve7 = obj.getString("reserve7");
                            String reserve8 = obj.getString("reserve8");
                            String created_at = obj.getString("created_at");
                            String updated_at = obj.getString("updated_at");
                            CustomEntity customEntity1005 = new CustomEntity();
                            customEntity1005.setId(id);
                            customEntity1005.setCustom_id(custom_id);
                            customEntity1005.setReserve1(reserve1);
                            customEntity1005.setReserve2(reserve2);
                            customEntity1005.setReserve3(reserve3);
                            customEntity1005.setReserve4(reserve4);
                            customEntity1005.setReserve5(reserve5);
                            customEntity1005.setReserve6(reserve6);
                            customEntity1005.setReserve7(reserve7);
                            customEntity1005.setReserve8(reserve8);
                            customEntity1005.setCreated_at(created_at);
                            customEntity1005.setUpdated_at(updated_at);
                            // The return value is kept only for the log line below, as in the
                            // custom1008 download.
                            long id2 = dao.addCustomModel("custom1005", customEntity1005);

                            Log.i("info","插入纪念日id2="+id2+"id="+id+"//custom_id="+custom_id+"//reserve1="+reserve1+"//reserve2="+reserve2+"//reserve3="+reserve3+"//reserve4="+reserve4+"//reserve5="+reserve5+"//reserve6="+reserve6+"//reserve7="+reserve7+"//reserve8="+reserve8);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures are passed to the base handler only. The method returns normally, and
                // the caller cannot tell a failure from an empty result.
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }


    //custom001
    public static class Custom001 {
        /**
         * Sends a new card row to custom001 under the caller's id, so the caller picks the key
         * that child tables later use as custom_id. The arguments fill reserve1 to reserve11 in
         * this order: image path, name, English name, gender, company, job title, a pinyin form of
         * the name, nickname, birth, nongli birth and ID card number.
         */
        public static void syncInsert(String id, String imgPath, String name, String englishName, String gender, String companyName, String jobTitle, String nickName, String birth, String nongliBirth, String idCardNum, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "insert");
            params.put("app_table", "custom001");
            // The seller constant is written into the row here, so the downloads, which filter on
            // the same value, can select it.
            params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_data[id]", id);
            params.put("app_data[reserve1]", imgPath);
            params.put("app_data[reserve2]", name);
            params.put("app_data[reserve3]", englishName);
            params.put("app_data[reserve4]", gender);
            params.put("app_data[reserve5]", companyName);
            params.put("app_data[reserve6]", jobTitle);
            // reserve7 is built here from name by PinYin.getPinYin rather than passed in. So it
            // always follows the name sent in reserve2.
            params.put("app_data[reserve7]", PinYin.getPinYin(name));
            params.put("app_data[reserve8]", nickName);
            params.put("app_data[reserve9]", birth);
            params.put("app_data[reserve10]", nongliBirth);
            params.put("app_data[reserve11]", idCardNum);
            // reserve17 gets the current user id on insert. syncUpdate does not send reserve17.
            params.put("app_data[reserve17]", App.getUser_id());
            // The parameters are built first but sent only when a network is available. Offline,
            // the method returns without sending, and nothing is kept for a later retry.
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                        // The response is only logged. The caller gets no result and cannot tell
                        // whether the insert succeeded.
                        Log.i("info", "custom001插入=" + respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Deletes the custom001 row that matches both id and the seller constant. Child rows are
         * removed by the other classes' syncDelete methods, which syncDeleteCardInfo calls
         * together with this one.
         */
        public static void syncDelete(String id, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "delete");
            params.put("app_table", "custom001");
            params.put("app_where[id]", id);
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            // Without a network the delete is not sent and the server row remains.
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Overwrites reserve1 to reserve11 of the custom001 row matched on id and the seller
         * constant. The field order is the same as in syncInsert. Every column is sent on each
         * call, so callers pass the whole current card, not only the fields that changed.
         */
        public static void syncUpdate(String id, String imgPath, String etName, String etEnglishName, String gender, String etCompanyName, String etJobTitle, String etNickName, String etBirth, String etNongLiBirth, String etIdCardNum, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "update");
            params.put("app_table", "custom001");
            params.put("app_where[id]", id);
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_data[reserve1]", imgPath);
            params.put("app_data[reserve2]", etName);
            params.put("app_data[reserve3]", etEnglishName);
            params.put("app_data[reserve4]", gender);
            params.put("app_data[reserve5]", etCompanyName);
            params.put("app_data[reserve6]", etJobTitle);
            // Pinyin is worked out again from the new name, so after an update reserve7 still
            // matches reserve2.
            params.put("app_data[reserve7]", PinYin.getPinYin(etName));
            params.put("app_data[reserve8]", etNickName);
            params.put("app_data[reserve9]", etBirth);
            params.put("app_data[reserve10]", etNongLiBirth);
            params.put("app_data[reserve11]", etIdCardNum);
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                // Like the insert, the edit is sent only when online, and its response is not
                // checked.
                client.post("http://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }
    }

    //custom1002
    public static class Custom1002 {
        /**
         * Adds one custom1002 entry for a card, with the type in reserve1 and the content in
         * reserve2. The row id is made here by CommonUtils.getGUID() and is not returned, so the
         * caller does not learn it from this call.
         */
        public static void syncInsert(String custom_id, String type, String content, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "insert");
            // A new id is made on every call, so two calls with the same arguments send two
            // separate rows.
            params.put("app_data[id]", CommonUtils.getGUID());
            params.put("app_data[custom_id]", custom_id);
            params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_table", "custom1002");
            params.put("app_data[reserve1]", type);
            params.put("app_data[reserve2]", content);
            // The owner user id, set the same way as for custom001.
            params.put("app_data[reserve17]", App.getUser_id());

            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                        // Only logs the response; success is not reported back.
                        Log.i("info", "custom1002插入=" + respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Matches on custom_id and the seller id, not on a row id, so all of a card's custom1002
         * entries go at once. This class has no single-entry delete.
         */
        public static void syncDelete(String custom_id, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "delete");
            params.put("app_table", "custom1002");
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_where[custom_id]", custom_id);

            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Changes the type and content of one entry. The where clause names the row id, the card's
         * custom_id and the seller constant together, so all three must belong to the same row.
         * custom_id and reserve17 are not sent as data and stay as inserted.
         */
        public static void syncUpdate(String id, String custom_id, String type, String content, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "update");
            params.put("app_where[id]", id);
            params.put("app_where[custom_id]", custom_id);
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_table", "custom1002");
            params.put("app_data[reserve1]", type);
            params.put("app_data[reserve2]", content);

            // Offline, the edit is dropped without notice.
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }
    }

    //custom1003
    public static class Custom1003 {
        /**
         * Adds an entry to custom1003, which syncDeleteCardInfo's comment calls address data. The
         * type goes in reserve1 and the address in reserve4; reserve2 and reserve3 are never sent.
         * As in Custom1002, the id is made here and not returned.
         */
        public static void syncInsert(String custom_id, String type, String address, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "insert");
            params.put("app_data[id]", CommonUtils.getGUID());
            params.put("app_data[custom_id]", custom_id);
            params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_table", "custom1003");
            params.put("app_data[reserve1]", type);
            // In this table reserve4, not reserve2, holds the address, and syncUpdate below writes
            // the same column.
            params.put("app_data[reserve4]", address);
            params.put("app_data[reserve17]", App.getUser_id());

            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                        // The response is logged only, as in the other inserts.
                        Log.i("info", "custom1003插入=" + respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Deletes every custom1003 row of the card by custom_id and seller id. syncDeleteCardInfo
         * relies on this when it removes a card.
         */
        public static void syncDelete(String custom_id, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "delete");
            params.put("app_table", "custom1003");
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_where[custom_id]", custom_id);
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Updates one custom1003 entry, matched on row id, custom_id and seller id together. Only
         * reserve1 and reserve4 are sent, so other columns are not touched by this request.
         */
        public static void syncUpdate(String id, String custom_id, String type, String address, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "update");
            params.put("app_where[id]", id);
            params.put("app_where[custom_id]", custom_id);
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_table", "custom1003");
            params.put("app_data[reserve1]", type);
            // Written to reserve4, the column syncInsert uses for the address.
            params.put("app_data[reserve4]", address);
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }
    }

    //custom1006
    public static class Custom1006 {
        /**
         * Adds an entry to custom1006, which syncDeleteCardInfo's comment calls website data. The
         * type goes in reserve1 and the website text in reserve2, the same layout as custom1002.
         * The id is made here by CommonUtils.getGUID() and is not returned.
         */
        public static void syncInsert(String custom_id, String type, String etCompanyWebsite, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "insert");
            params.put("app_data[id]", CommonUtils.getGUID());
            params.put("app_data[custom_id]", custom_id);
            params.put("app_data[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_table", "custom1006");
            params.put("app_data[reserve1]", type);
            params.put("app_data[reserve2]", etCompanyWebsite);
            // The owner user id, as in the other inserts.
            params.put("app_data[reserve17]", App.getUser_id());

            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_insert", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                        // The response is logged only; the caller gets nothing back.
                        Log.i("info", "custom1006插入=" + respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Removes all of a card's custom1006 rows at once by custom_id and seller id. There is no
         * way here to delete just one website entry.
         */
        public static void syncDelete(String custom_id, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "delete");
            params.put("app_table", "custom1006");
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_where[custom_id]", custom_id);
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_delete", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }

        /**
         * Updates one custom1006 entry, matched on row id, custom_id and seller id together. Only
         * reserve1 and reserve2 are sent.
         */
        public static void syncUpdate(String id, String custom_id, String type, String etCompanyWebsite, Context context) {
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token", App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_action", "update");
            params.put("app_where[id]", id);
            params.put("app_where[custom_id]", custom_id);
            params.put("app_where[seller_id]", DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            params.put("app_table", "custom1006");
            params.put("app_data[reserve1]", type);
            params.put("app_data[reserve2]", etCompanyWebsite);
            // Sent only when a network is available. Otherwise the change stays local to the
            // caller and is not retried.
            if (NetWorkUtils.isNetWorkAvalible(context)) {
                client.post("http://crm.example/app_global_new/app_edit", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject respo) {
                        super.onSuccess(statusCode, headers, respo);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });
            }
        }
    }


}
