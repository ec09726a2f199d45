/*
 * Signs the user in whenever an NFC tag reaches this screen. The launch intent and every later
 * intent go through sign, which posts the stored user's id to the server and writes the outcome
 * into the text view. Foreground dispatch is on only between onResume and onPause. The single-top
 * pending intent delivers a tag seen while the screen is open to onNewIntent of this instance
 * instead of starting a new one. On devices without NFC the adapter is null, and only the launch
 * intent is checked.
 */
package cn.norlerio.duomidou.module_nfc.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.framework.utils.CommonUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NFC签到: holding the phone to the sign-in NFC tag signs the user in (sign_ios, as Bluetooth_Sign
 * does). While the screen is in front it takes every tag (foreground dispatch).
 */
public class NfcToSignActivity extends BaseActivity {
    private TextView tv_nfc_sign;
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private PersonalDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = PersonalDao.getInstance(this);
        setDetailView(R.layout.activity_nfc_to_sign);
        getTopBarTitleView().setText("NFC签到");
        tv_nfc_sign = (TextView) findViewById(R.id.tv_nfc_sign);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        // A launch whose intent has no NFC action sends nothing; a launch caused by a tag dispatch
        // signs in at once.
        sign(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // Null filters and null tech lists route every tag to this activity while it is in
            // front. Dispatch may only be enabled while the activity is resumed, which is why this
            // happens in onResume.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sign(intent);
    }

    private void sign(Intent intent) {
        String action = intent.getAction();
        // Any of the three tag actions counts as a tap. The tag's contents are never read, so any
        // tag signs in, and each tap sends a fresh request.
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The server identifies the user by reserve12 of the locally stored user info.
        params.put("app_user_id", dao.getUserInfo().getReserve12());
        client.post("http://crm.host.example/app_user_record/sign_ios", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject datas = response.getJSONObject("datas");
                    // The server reports a refusal inside a normal reply. If datas holds errorId,
                    // the view shows errorMessage, or 签到失败 when that is absent; otherwise it shows
                    // 签到成功. A reply without datas throws, is logged, and leaves the text
                    // unchanged.
                    tv_nfc_sign.setText(datas.has("errorId") ? datas.optString("errorMessage", "签到失败") : "签到成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                CommonUtils.showToast("网络异常", NfcToSignActivity.this);
            }
        });
    }
}
