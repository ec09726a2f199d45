/*
 * Base screen that links the title search box to SearchActivity and, on every creation, opens a
 * push connection on a worker thread. linkSocket sends the login line from toJson, then reads one
 * JSON reply per line and passes notify replies as message 12 to the main-thread handler, which
 * posts a notification opening MeetingSignActivity. onDestroy closes the socket, making the
 * blocked read fail and ending the loop.
 */
package cn.norlerio.duomidou.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.duomidou.module_im.activity.SearchActivity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.framework.base.FrameWorkBaseActivity;
import cn.norlerio.framework.widget.SearchEditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class BaseActivity extends FrameWorkBaseActivity {
	private SearchEditText title_search;
	/**
	 * Written by the worker thread and read by onDestroy on the main thread, hence volatile.
	 */
	private volatile Socket socket;
	private PersonalDao personalDao;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personalDao = PersonalDao.getInstance(this);
		// Runs right after super.onCreate, so R.id.title_search must already be in the content
		// view; otherwise title_search is null and setOnClickListener throws.
		setTitleSearch();

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					linkSocket(toJson());
				} catch (IOException e) {
					// A failed connect or write only prints the trace; nothing retries.
					e.printStackTrace();
				}
			}
		}).start();
		
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void setTitleSearch() {
		title_search = (SearchEditText) findViewById(R.id.title_search);
		title_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaseActivity.this, SearchActivity.class));
			}
		});
	}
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
				// Wait 1000 ms, vibrate 200 ms, pause 1000 ms; FLAG_INSISTENT repeats the alert
				// until the user opens or cancels it.
				notification.vibrate = new long[]{1000, 200, 1000};
				Intent intent=new Intent(BaseActivity.this,MeetingSignActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(BaseActivity.this, 0,
						intent, 0);
				notification.setLatestEventInfo(BaseActivity.this, "抖抖消息通知",
						(String)msg.obj, contentIntent);
				// Id 0 makes each new notice replace the last one.
				notificationManager1.notify(0, notification);
				break;

			default:
				break;
			}
		}
	};
	private void linkSocket(String msg) throws UnknownHostException, IOException {
		socket = new Socket("crm.push-server.example", 8282); 
		OutputStream outputStream = socket.getOutputStream();
		BufferedReader sReader=new BufferedReader(new InputStreamReader(socket.getInputStream()));
		// 消息必须以回车换行结尾
		String message = msg + "\r\n";
		outputStream.write(message.getBytes());
		outputStream.flush();
		// The first reply answers the login and is skipped. flag turns true only once a line
		// parses, so if that reply lacks "code" or "status" the next line is taken as the login
		// answer.
		Boolean flag=false;
		while (true) {
			try {
				String line = sReader.readLine();
				// 连接已关闭
				if (line == null) {
					break;
				}
				// Bad JSON or a missing key falls to the generic catch and loses only that line.
				// An IOException, such as the one from onDestroy closing the socket, ends the
				// loop.
				JSONObject jsonObject = new JSONObject(line);
				String code = jsonObject.getString("code");
				String status = jsonObject.getString("status");
				if (flag) {
					String serverCode = jsonObject.getString("serverCode");
					if (code.equals("200") && status.equals("200") &&  serverCode.equals("mobileMsgNotify")) {
						Message message2 = Message.obtain();
						message2.what = 12;
						JSONObject jsonObject3 = jsonObject
								.getJSONObject("datas");
						String actResource = jsonObject3
								.getString("msg");
						message2.obj=actResource;
						handler.sendMessage(message2);
					}
				}
				flag=true;

			} catch (IOException e) {
				e.printStackTrace();
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Produces {"clientCode":"login","datas":{"userMobile":...}}; if reading the user info throws,
	 * it returns "" and the server gets a bare line ending.
	 */
	public String toJson() {
		String jsonresult = "";
		JSONObject object = new JSONObject();
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("clientCode", "login");
			object.put("userMobile", personalDao.getUserInfo().getReserve12());
			jsonObj.put("datas", object);
			jsonresult = jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonresult;
	}
}
