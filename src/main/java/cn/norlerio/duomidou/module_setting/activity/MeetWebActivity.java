/*
 * Full-screen web view for the page whose address arrives in the "url" extra, with a back text
 * that closes the screen.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;

public class MeetWebActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet_web);
        TextView ap_tv_back = (TextView) this.findViewById(R.id.ap_tv_back);
        ap_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MeetWebActivity.this.finish();
            }
        });
        initWeb();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWeb() {
        WebView meet_web = (WebView) this.findViewById(R.id.meet_web);
        WebSettings settings = meet_web.getSettings();
        // JavaScript is enabled for the loaded page; the lint warning for this is suppressed on
        // the method.
        settings.setJavaScriptEnabled(true);
        // Cached resources are used whenever present, even if expired, and the network is used
        // only on a cache miss. A page opened again may therefore show its cached copy.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String url = getIntent().getStringExtra("url");
        Log.d("lei", "url=" + url);
        meet_web.loadUrl(url);
    }
}
