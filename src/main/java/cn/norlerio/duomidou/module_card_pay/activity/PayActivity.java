/*
 * Lets the user pay by sound: a long press on the send button vibrates the phone and posts
 * SENSOR_SHAKE to the main-thread handler, which raises media volume to maximum, plays the
 * encrypted stored number as sound tokens and stops recognition. Recognition callbacks arrive as
 * listener calls and are forwarded as messages to RegHandler, which collects characters into
 * mRecgs and, at the end, accepts only a 14-character string starting with "0pabc" and hands it to
 * sendHttp to build request parameters. The wake lock is held from onResume to onPause, where
 * player and recognizer are also stopped; both are released in onDestroy.
 */
package cn.norlerio.duomidou.module_card_pay.activity;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_sinvoice.utils.EncrypteNum;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.draroro.sinvoice.LogHelper;
import com.draroro.sinvoice.SinVoicePlayer;
import com.draroro.sinvoice.SinVoiceRecognition;
import com.draroro.sinvoice.SinvoiceBaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 音波支付页面
 * 
 */
public class PayActivity extends SinvoiceBaseActivity implements
		SinVoiceRecognition.Listener, SinVoicePlayer.Listener {
	// log的TAG
	private static final String TAG = "SignMeetingActivtityyxx";
	// 识别消息 接收到字符
	private static final int MSG_SET_RECG_TEXT = 1;
	// 识别开始
	private static final int MSG_RECG_START = 2;
	// 识别结束
	private static final int MSG_RECG_END = 3;
	// 播放文字
	private static final int MSG_PLAY_TEXT = 4;
	// 已识别的字符数
	public int mRecgCount;
	// 收到的识别字符列表
	public char mRecgs[] = new char[100];
	// 音波识别核心类
	private SinVoiceRecognition mRecognition;
	// 音波识别类库播放核心类
	private SinVoicePlayer mSinVoicePlayer;

	private boolean mIsReadFromFile;

	private String mSdcardPath;

	/**
	 * RegHandler created in onCreate on the main thread, so every read and write of mRecgs and
	 * mRecgCount happens inside its handleMessage.
	 */
	private Handler mHanlder;

	/**
	 * Acquired in onResume and released in onPause, so each visible period holds exactly one
	 * acquire.
	 */
	private PowerManager.WakeLock mWakeLock;

	// 默认播放的token
	private static final int[] TOKENS = new int[] { 32, 32, 32, 32, 32, 32 };

	// 播放token长度
	private static final int TOKEN_LEN = TOKENS.length;
	// 播放token字符串
	private static final String TOKENS_str = "Beeba20141";
	// 长按发送的消息
	private static final int SENSOR_SHAKE = 10;
	SensorManager sensorManager;
	Vibrator vibrator;
	private TextView backTV;
	private TextView titleTV;
	private int count = 0;// 点击次数
	private long firstClick = 0;
	private long lastClick = 0;

	private PersonalDao personalDao;

	/**
	 * Bound to the main looper because it is built during activity construction; it only reacts to
	 * SENSOR_SHAKE from the long-press listener.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SENSOR_SHAKE:
				// Playback is started before recognition is stopped, so the phone does not keep
				// listening while it is sending.
				sendStrByVoice();
				mRecognition.stop();
				Toast.makeText(PayActivity.this, "请求支付中，请稍后。。。", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};
	private Button send;

	/**
	 * Builds the payload "0p" plus the encrypted reserve12 value and turns each character into its
	 * index in the alphabet string, e.g. '0' becomes 0 and 'p' becomes 25 (digits take 0 to 9, 'a'
	 * starts at 10); a character absent from the alphabet gets -1.
	 */
	private void sendStrByVoice() {
		// 最大音量
		AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Flag 0 sets the music stream to its maximum without showing the system volume UI.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				maxVolume, 0);

		try {
			Log.i("xue", personalDao.getUserInfo().getReserve12() + "");
			// 加密本地存储的号码
			String idNum = personalDao.getUserInfo()
					.getReserve12();
			String idNum2 = EncrypteNum.encrypte(idNum);

			// The "0p" prefix matches the start of the "0pabc" check that RegHandler applies to
			// received strings.
			String sendNum = "0p" + idNum2;
			// 把字符串转二进制
			byte[] b = (sendNum).getBytes("UTF8");
			if (b != null) {
				int[] mTokens = new int[b.length];

				for (int i = 0; i < b.length; i++) {
					personalDao.getUserInfo()
							.getReserve12();
					// token为待发送字符串中每个字符在字母表中的下标
					mTokens[i] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\""
							.indexOf(sendNum.charAt(i));
				}

				mSinVoicePlayer.play(mTokens, b.length, false, 2000);
			} else {
				mSinVoicePlayer.play(TOKENS, TOKEN_LEN, false, 2000);
			}

		} catch (UnsupportedEncodingException e1) {
			// On an encoding failure the trace is printed and nothing is played.
			e1.printStackTrace();
		}

	};

	/**
	 * setContentView must come before initTitle and findViewById calls, which read views from that
	 * layout; both sound objects get this activity as listener, so their callbacks land in the
	 * methods below.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 当屏幕灭掉的时候，处理也在运行
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initTitle();
		personalDao = PersonalDao.getInstance(this);
		sensorManager = (SensorManager) this
				.getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

		// While held, the screen stays on at dim brightness; the lock is tagged with TAG.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
		// 启动音波识别
		mRecognition = new SinVoiceRecognition();
		mRecognition.init(this);
		mRecognition.setListener(this);

		// 识别消息处理
		mHanlder = new RegHandler(this);

		// 启动音波播放
		mSinVoicePlayer = new SinVoicePlayer();
		mSinVoicePlayer.init(this);
		mSinVoicePlayer.setListener(this);

		send = (Button) findViewById(R.id.btn_send);

		send.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// 使手机震动
				vibrator.vibrate(200);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				// Sending a message rather than calling sendStrByVoice directly runs playback
				// after the listener has returned.
				handler.sendMessage(msg);
				// Returning false leaves the long press unconsumed, so the button may still
				// process a normal click when released.
				return false;
			}
		});

	}

	/**
	 * 清空扫描按钮的点击次数
	 */
	private void clear() {
		// Resets all three click-tracking fields together so the next sequence starts from zero.
		count = 0;
		firstClick = 0;
		lastClick = 0;
	}

	/**
	 * 初始化title
	 */
	private void initTitle() {
		titleTV = (TextView) findViewById(R.id.ap_tv_title);
		titleTV.setText("抖抖付");
		backTV = (TextView) findViewById(R.id.ap_tv_back);
		backTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PayActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		mWakeLock.acquire();
	}

	@Override
	public void onPause() {
		super.onPause();

		mWakeLock.release();

		// Stopping both here keeps sound playing and listening only while the page is in front.
		mSinVoicePlayer.stop();
		mRecognition.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// uninit runs only after onPause has stopped both objects.
		mRecognition.uninit();
		mSinVoicePlayer.uninit();
	}

	@Override
	public void onSinVoicePlayStart() {

	}

	@Override
	public void onSinVoicePlayEnd() {

	}

	@Override
	public void onSinToken(int[] tokens) {

	}

	/**
	 * 音波识别结果处理，组装请求参数
	 * 
	 * @param sinvoiceStr
	 *            音波数据
	 */
	private void sendHttp(String sinvoiceStr) {
		// Runs only when CommonUtils.isMobile rejects the string; it then stops listening and
		// fills the parameters with the client flag, the received string and the logged-in user
		// id.
		if (!CommonUtils.isMobile(sinvoiceStr)) {
			mRecognition.stop(); // 关闭音波识别
			Map<String, String> params = new HashMap<String, String>();
			params.put("is_client", "1");
			params.put("server_device_no", sinvoiceStr);// 音波
			params.put("user_id_sign", SysConstant.UserInfo.loginId);// 用户id

		}

	}

	@Override
	public void onSinVoiceRecognitionStart() {
		// 开始识别
		mHanlder.sendEmptyMessage(MSG_RECG_START);
	}

	/**
	 * The character is packed into arg1 as an int and cast back to char in RegHandler.
	 */
	@Override
	public void onSinVoiceRecognition(char ch) {
		// 识别结果
		mHanlder.sendMessage(mHanlder.obtainMessage(MSG_SET_RECG_TEXT,
				(int) ch, 0));
	}

	/**
	 * The result code travels in arg1 and is only logged when handled.
	 */
	@Override
	public void onSinVoiceRecognitionEnd(int result) {
		// 识别结束
		mHanlder.sendMessage(mHanlder.obtainMessage(MSG_RECG_END, result, 0));
	}

	private class RegHandler extends Handler {
		private PayActivity mAct;

		private StringBuilder mTextBuilder = new StringBuilder();

		public RegHandler(PayActivity act) {
			mAct = act;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_RECG_TEXT:
				// Characters after the 100th are dropped, because the store below only runs while
				// the count is under the array length.
				char recgStr = (char) msg.arg1;
				// 接受识别的字符
				if (mAct.mRecgCount < mAct.mRecgs.length) {
					mAct.mRecgs[mAct.mRecgCount++] = recgStr;
				}
				break;

			case MSG_RECG_END:
				LogHelper.d(TAG, "recognition end gIsError:" + msg.arg1);
				if (mAct.mRecgCount > 0) {
					byte[] bytes = new byte[mAct.mRecgCount];
					for (int i = 0; i < mAct.mRecgCount; i++) {
						// Each char is cut to its low 8 bits, so ASCII characters survive the
						// UTF-8 decode below unchanged.
						bytes[i] = (byte) mAct.mRecgs[i];
					}

					try {

						String strReg = new String(bytes, "UTF8");

						// For "0pabc123456789" (14 chars) panduan is "0pabc" and sendHttp is
						// called; for "0pab" the whole string is compared, fails, and a retry
						// toast is shown.
						String panduan = strReg.length() >= 5 ? strReg.substring(0, 5) : strReg;
						if (strReg.length() == 14 && panduan.equals("0pabc")) {
							// 音波支付
							sendHttp(strReg);
						} else {
							// 识别内容无效
							ToastUtils.show(PayActivity.this , "请重新支付！", Toast.LENGTH_LONG);
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}

				break;

			case MSG_RECG_START:

				// Resetting the count starts each session fresh; old entries in mRecgs stay but
				// only the first mRecgCount are read.
				mAct.mRecgCount = 0;
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

}
