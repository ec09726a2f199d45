/*
 * Downloads a JSON version description, keeps its name, url and desc in fields, and compares its
 * versionCode with the installed package's. checkUpdateInfo does blocking network I/O and must
 * finish before showNoticeDialog, which reads the fields it filled. The dialog is posted to the
 * main thread, and its update button opens the url through an ACTION_VIEW intent.
 */
package cn.norlerio.duomidou.module_update.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.norlerio.duomidou.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检测新版本：服务器上的版本说明 {versionCode, versionName, url, desc} 与本应用的版本号比较
 */
public class UpdateDetection {
    private static final String UPDATE_URL = "http://crm.example/app_update/version.json";
    private Context mContext;
    private String versionName;
    private String url;
    private String desc;

    public UpdateDetection(Context context) {
        this.mContext = context;
    }

    /**
     * 在子线程里调用；true 表示已是最新版本
     */
    public boolean checkUpdateInfo() throws IOException, XmlPullParserException {
        HttpURLConnection conn = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
        // Connecting and reading each give up after 5 seconds with an IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() != 200) {
                // Any non-200 status is thrown rather than read as "no update", so callers can
                // tell a failed check from an up-to-date app.
                throw new IOException("版本信息获取失败：" + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // The whole body is read into memory before parsing and then decoded as UTF-8.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            JSONObject info = new JSONObject(out.toString("UTF-8"));
            versionName = info.optString("versionName");
            url = info.optString("url");
            desc = info.optString("desc");
            // Remote 5 and local 4 give false, meaning an update exists; remote 4 and local 4 give
            // true. A missing or non-numeric versionCode throws JSONException, which becomes
            // IOException below. Missing name, url or desc become empty strings.
            return info.getInt("versionCode") <= getVersionCode();
        } catch (JSONException e) {
            throw new IOException("版本信息格式错误", e);
        } finally {
            // Runs on success and on every error path.
            conn.disconnect();
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any positive remote code reports an
            // update.
            return 0;
        }
    }

    /**
     * 发现新版本时提醒用户更新；可在子线程调用，对话框在主线程弹出
     */
    public void showNoticeDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // versionName and desc are still null if no checkUpdateInfo call has succeeded
                // before this one.
                builder.setTitle(mContext.getString(R.string.soft_update_title) + " " + versionName);
                builder.setMessage(desc);
                builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The url from the last check is handed to whatever app handles
                        // ACTION_VIEW for it.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
                builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }
}
