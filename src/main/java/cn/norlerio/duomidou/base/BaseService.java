/*
 * Started service that keeps a push connection alive. onCreate and every onStart launch a thread
 * that runs linkSocket, which sends the login line from toJson and turns later notify replies into
 * notifications through the main-thread handler. Since onStartCommand's default also calls
 * onStart, the first start after creation already runs two links. Links share the socket field and
 * destroyed flag under this object's lock. Each new link registers as latest and closes its
 * predecessor after its first reply, and onDestroy marks the service destroyed and closes the
 * latest link.
 */
package cn.norlerio.duomidou.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class BaseService extends Service {
    private MyBinder myBinder=new MyBinder();
    private Socket socket;
    /**
     * Guarded by this object's lock; once true, a link that connects later closes itself instead
     * of registering.
     */
    private boolean destroyed;
    private PersonalDao personalDao;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding gets no binder; the service is driven only by start calls.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        personalDao = PersonalDao.getInstance(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    linkSocket(toJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shares the lock with linkSocket's registration. A link either registers first and is
        // closed here, or sees destroyed and closes itself.
        synchronized (this) {
            destroyed = true;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                socket = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    linkSocket(toJson());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void linkSocket(String msg) throws UnknownHostException, IOException {
        // Each link (onCreate's and every onStart's thread) keeps its own socket: a shared field let
        // two threads write and read on one socket, and a notice went to the reader that skips it.
        Socket socket = new Socket("crm.push-server.example", 8282);
        OutputStream outputStream = socket.getOutputStream();
        BufferedReader sReader=new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // 消息必须以回车换行结尾
        String message = msg + "\r\n";
        outputStream.write(message.getBytes());
        outputStream.flush();
        // The field only tracks the latest link; the older one is closed once this one has its
        // login answer, so no notice falls between the two.
        Socket older;
        // Trace: link A holds the field when link B connects. B stores A in older and itself in
        // the field, then closes A after reading its first line. A's blocked readLine then fails
        // with an IOException that ends A's loop.
        synchronized (this) {
            if (destroyed) {
                socket.close();
                return;
            }
            older = this.socket;
            this.socket = socket;
        }
        // The first line is the login reply and is not turned into a notice.
        Boolean flag=false;
        while (true) {
            try {
                String line = sReader.readLine();
                // 连接已关闭
                if (line == null) {
                    break;
                }
                JSONObject jsonObject = new JSONObject(line);
                String code = jsonObject.getString("code");
                String status = jsonObject.getString("status");
                if (flag) {
                    String serverCode = jsonObject.getString("serverCode");
                    if (code.equals("200") && status.equals("200") && serverCode.equals("mobileMsgNotify")) {
                        Message message2 = Message.obtain();
                        message2.what = 12;
                        JSONObject jsonObject3 = jsonObject
                                .getJSONObject("datas");
                        String actResource = jsonObject3
                                .getString("msg");
                        message2.obj = actResource;
                        handler.sendMessage(message2);
                    }
                }
                flag = true;
                // Reached only after a line parsed; if the first replies are bad JSON, the older
                // link stays open until one parses.
                if (older != null) {
                    older.close();
                    older = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // If the stream ended or failed before any line parsed, the older link is still open, so
        // it is closed here.
        if (older != null) {
            older.close();
        }
    }

    public String toJson() {
        String jsonresult = "";
        JSONObject object = new JSONObject();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("clientCode", "login");
            // Any failure here, such as getUserInfo throwing, leaves "" and the server gets only
            // the line ending.
            object.put("userMobile", personalDao.getUserInfo().getReserve12());
            jsonObj.put("datas", object);
            jsonresult = jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonresult;
    }
    /**
     * Created with the service object on the main thread, so handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12:
                    NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification(R.drawable.logo,
                            "tickerText", System.currentTimeMillis());

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.flags |= Notification.FLAG_INSISTENT;
                    notification.vibrate = new long[]{1000, 200, 1000};
                    Intent intent=new Intent(BaseService.this,MeetingSignActivity.class);
                    PendingIntent contentIntent = PendingIntent.getActivity(BaseService.this, 0,
                            intent, 0);
                    notification.setLatestEventInfo(BaseService.this, "抖抖消息通知",
                            (String)msg.obj, contentIntent);
                    // Same id 0 as BaseActivity's notice, so one from either replaces the other.
                    notificationManager1.notify(0, notification);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Gives holders direct access to this service instance.
     */
    public class MyBinder extends Binder {
        public BaseService  getService(){
            return BaseService.this;
        }
    }
}
