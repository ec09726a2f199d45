/*
 * Opens a full-screen WebView page for the stored user. The page address carries the user's id and
 * Reserve12 value as the user_id and join_user_id query parameters, both read from PersonalDao.
 */
package cn.norlerio.duomidou.module_bluetooth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;

public class WebService extends Activity {
    
    private WebView webView;
    private PersonalDao dao;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	dao = PersonalDao.getInstance(this);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dao.getUserInfo().getReserve12();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bluetooth_sign_webview);
        webView = (WebView) findViewById(R.id.wv_oauth);
        // The query string is built from getId and getReserve12 of the stored user record, joined
        // to URL by plain string concatenation.
        webView.loadUrl(URL+"?user_id="+dao.getUserInfo().getId()+"&join_user_id="+dao.getUserInfo().getReserve12());
        webView.getSettings().setJavaScriptEnabled(true);
    }
    private static final String URL = "http://crm.host.example/wap/tmpl/activity_find.html";
}
