/*
 * Forwards GET and POST calls to App.http and attaches App.getHeadWithUserInfo() as headers on
 * every request. Results arrive asynchronously through the callback.
 */
package cn.norlerio.duomidou.utils;

import cn.norlerio.duomidou.base.App;
import cn.norlerio.framework.http.OkHttpClientManager;

public class HttpUtils {

  public static void postAsyn(String url, OkHttpClientManager.ResultCallback callback, String json ){
      App.http.postAsyn(App.getHeadWithUserInfo(),url,callback,json);
  }

  public static void getAsyn(String url, OkHttpClientManager.ResultCallback callback ){
      App.http.getAsyn(App.getHeadWithUserInfo(),url,callback);
  }


}
