/*
 * Runs a screen that waits for a pass card by two routes: an NFC tag read through foreground
 * dispatch, or a sound-encoded message picked up by SinVoice recognition. Recognition callbacks
 * are turned into messages for RegHandler. RegHandler gathers the received characters between the
 * start and end events, then checks and decrypts them. It hands the decoded value to a worker
 * thread, whose HTTP reply opens the result screen. The NFC route opens a different result screen
 * with the tag's first record. Recognition starts in init and again on every onResume after the
 * first, and stops in onPause; the wake lock is taken and released in the same pair.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_sinvoice.utils.EncrypteNum;
import cn.norlerio.framework.base.FrameWorkBaseActivity;
import cn.norlerio.framework.utils.CommonUtils;

import com.draroro.sinvoice.SinVoiceManager;
import com.draroro.sinvoice.SinVoicePlayer;
import com.draroro.sinvoice.SinVoiceRecognition;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class NfcReadCardActivity extends FrameWorkBaseActivity implements SinVoicePlayer.Listener, SinVoiceRecognition.Listener {
	/**
	 * Six tokens, so TOKEN_LEN is 6; that length is passed to every mRecognition.start, and the
	 * array itself is the fallback for playback.
	 */
	private static final int[] TOKENS = new int[]{0x20, 0x20, 0x20, 0x20, 0x20, 0x20};
	/**
	 * Buffer for recognized characters, filled by RegHandler up to its 100 slots; mRecgCount is
	 * the fill level and is reset on each recognition start.
	 */
	private char[] mRecgs = new char[100];
	private static final int MSG_SET_RECG_TEXT = 1;
	private static final int MSG_RECG_START = 2;
	private static final int MSG_RECG_END = 3;
	private static final int MSG_PLAY_TEXT = 4;
	private int mRecgCount;
	private Handler mHanlder;
	private static final int TOKEN_LEN = TOKENS.length;
	private SinVoicePlayer mSinVoicePlayer;
	ImageView iv_nfc;
	private TextView backTV;
	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] mFilters;
	private String[][] mTechLists;
	private IntentFilter ndef;
	private String mobile;
	private String name;
	private String phoneNum;
	private String email;
	private String compName;
	private String profession;
	private String compAdr;
	private String jsonresult;
	private String readResult = "";   //存放读取的值

	public static final int RESQUEST_OK = 1;
	public static final int RESQUEST_NO = 2;
	private PersonalDao personalDao;
	private SinVoiceManager sinVoiceManager;
	/**
	 * Lets the first onResume skip starting recognition, since init has already started it.
	 */
	private boolean isFirst = true;

	private SinVoiceRecognition mRecognition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc_read);
		init();
	}

	public void init(){
		backTV = (TextView) findViewById(R.id.ap_tv_back);
		backTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sinVoiceManager = new SinVoiceManager(this);
		mSinVoicePlayer = sinVoiceManager.getmSinVoicePlayer();
		mRecognition = sinVoiceManager.getmRecognition();

		mSinVoicePlayer.setListener(this);
		mRecognition.setListener(this);

		// Built here, in onCreate on the main thread, so its handleMessage runs on the UI thread
		// and can show toasts.
		mHanlder = new RegHandler(this);
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// FLAG_ACTIVITY_SINGLE_TOP makes a tag relaunch this same activity, so the tag arrives
		// through onNewIntent.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

		mRecognition.start(TOKEN_LEN,false);
	}

	@Override
	public void onSinToken(int[] tokens) {

	}

	@Override
	public void onSinVoiceRecognitionStart() {
		mHanlder.sendEmptyMessage(MSG_RECG_START);
	}

	@Override
	public void onSinVoiceRecognition(char ch) {
		// Message fields carry only ints, so the char goes in arg1 and RegHandler casts it back.
		mHanlder.sendMessage(mHanlder.obtainMessage(MSG_SET_RECG_TEXT, (int) ch, 0));
	}

	@Override
	public void onSinVoiceRecognitionEnd(int result) {
		mHanlder.sendMessage(mHanlder.obtainMessage(MSG_RECG_END, result, 0));
	}

	@Override
	public void onSinVoicePlayStart() {

	}

	@Override
	public void onSinVoicePlayEnd() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the release in onPause, so the lock is held only while the screen is in
		// front.
		sinVoiceManager.getmWakeLock().acquire();
		if (nfcAdapter != null) {
			// nfcAdapter is null on devices without NFC, which skips dispatch; mFilters and
			// mTechLists are never assigned, so both are passed as null.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, mFilters, mTechLists);
		}
		if (isFirst) {
			isFirst = false;
		} else {
			mRecognition.start(TOKEN_LEN,false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A tag's NDEF text record: its payload (status byte and language code first) goes to the result screen.
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		if (messages != null) {
			// Only the first record of the first message is read.
			readResult = new String(((NdefMessage) messages[0]).getRecords()[0].getPayload(), Charset.forName("UTF-8"));
			startActivity(new Intent(this, NfcReadCardActivityResult.class).putExtra("readResult", readResult));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		sinVoiceManager.getmWakeLock().release();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}

		// Playback and recognition stop while paused; onResume starts recognition again.
		mSinVoicePlayer.stop();
		mRecognition.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mRecognition.uninit();
		mSinVoicePlayer.uninit();

	}


	/**
	 * Encrypts the stored reserve12 value, prefixes "0m", and plays each character as its index in
	 * the token alphabet. For example, '0' becomes 0 and 'm' becomes 22 (digits take 0–9, so 'a'
	 * is 10). A character outside the alphabet becomes -1.
	 */
	private void sendStrByVoice(){
		try {
			Log.i("xue",personalDao.getUserInfo().getReserve12()+"");

			String reserves = personalDao.getUserInfo().getReserve12();
			reserves = EncrypteNum.encrypte(reserves);
			reserves = "0m"+reserves;
			Log.i("xue",reserves+"");

			byte[] bytes = reserves.getBytes("UTF8");
			if (null != bytes) {
				int[] tokens = new int[bytes.length];
				for(int i=0;i<tokens.length;i++) {
					// map each character to its index in the sound token alphabet
					tokens[i] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\"".indexOf(
							reserves.charAt(i));
					Log.i("xue",tokens[i]+"");
				}
				mSinVoicePlayer.play(tokens, tokens.length, false, 2000);
			} else {
				mSinVoicePlayer.play(TOKENS, TOKEN_LEN, false, 2000);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Shown even when the encoding step threw.
		Toast.makeText(this, "数据请求已发出，请稍等", Toast.LENGTH_SHORT).show();
	}

	private void send(String string) {
		// SyncHttpClient blocks the calling thread, so send is run from the worker thread started
		// in RegHandler. UI work in the callbacks therefore goes through runOnUiThread or handler.
		SyncHttpClient client = new SyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("app_user_mobile",string);
		client.post("https://crm.example/app_user_new/get_info_by_mobile",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					// The code is compared as a string. On "200" the datas object is passed on as
					// JSON text and this screen closes; any other code posts message 2.
					if(response.getString("code").equals("200")){
						JSONObject datas = response.getJSONObject("datas");

						Intent intent = new Intent(NfcReadCardActivity.this,SinvoicePassCardResultActivity.class);
						intent.putExtra("datas",datas.toString());
						startActivity(intent);
						finish();

					}else{
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonUtils.showToast("网络返回失败了", getBaseContext());
					}
				});
			}
		});
	}

	/**
	 * Message 2 shows the lookup-failed toast. Message 1 restarts recognition after a 1000 ms
	 * delay.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 2:
					Toast.makeText(NfcReadCardActivity.this,"获取用户信息失败！",Toast.LENGTH_SHORT).show();
					break;
				case 1:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mRecognition.start(TOKEN_LEN,false);
						}
					}, 1000);
					Log.i("info","1234");
					break;
			}
		}
	};

	/**
	 * Builds a JSON object with the keys name, tel, compName, email, profession and compAdr. A
	 * null field other than name is written as "". For a null name, org.json's put drops the key
	 * instead. The text is also kept in jsonresult; if a JSONException is thrown, the result is
	 * "".
	 */
	public String personToJson(person personInfo){
		jsonresult = "";
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("name",personInfo.getName());
			if(personInfo.getTel() != null){
				jsonObj.put("tel",personInfo.getTel());
			}else {
				jsonObj.put("tel","");
			}

			if(personInfo.getCompName() != null){
				jsonObj.put("compName",personInfo.getCompName());
			}else{
				jsonObj.put("compName","");
			}

			if(personInfo.getEmail() != null){
				jsonObj.put("email",personInfo.getEmail());
			}else{
				jsonObj.put("email","");
			}

			if(personInfo.getProfession() != null){
				jsonObj.put("profession",personInfo.getProfession());
			}else{
				jsonObj.put("profession","");
			}

			if(personInfo.getCompAdr() != null){
				jsonObj.put("compAdr",personInfo.getCompAdr());
			}else{
				jsonObj.put("compAdr","");
			}

			jsonresult = jsonObj.toString();
			Log.i("tag","message------------>"+jsonresult);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.i("tag","jsonresult:"+jsonresult);
		return jsonresult;
	}

	/**
	 * Plain holder for the contact fields that personToJson reads.
	 */
	class person{
		private String name;
		private String tel;
		private String compName;
		private String profession;
		private String email;
		private String compAdr;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getCompName() {
			return compName;
		}

		public void setCompName(String compName) {
			this.compName = compName;
		}

		public String getProfession() {
			return profession;
		}

		public void setProfession(String profession) {
			this.profession = profession;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getCompAdr() {
			return compAdr;
		}

		public void setCompAdr(String compAdr) {
			this.compAdr = compAdr;
		}
	}

	private class RegHandler extends Handler {
		private NfcReadCardActivity mAct;

		public RegHandler(NfcReadCardActivity act) {
			mAct = act;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Characters past the 100th are dropped, not wrapped.
				case MSG_SET_RECG_TEXT:
					char ch = (char) msg.arg1;
					if (mRecgCount < mRecgs.length) {
						mRecgs[mRecgCount] = ch;
						++mRecgCount;
					}
					break;
				case MSG_RECG_START:
					mRecgCount = 0;
					break;
				case MSG_RECG_END:
					if(mRecgCount > 0) {
						// Each char is narrowed to its low 8 bits before the bytes are decoded as
						// UTF-8.
						byte[] mRecgBytes1 = new byte[mRecgCount];
						for(int i = 0; i<mRecgCount; i++){
							mRecgBytes1[i] = (byte)mRecgs[i];
						}
						try {
							String mRecgString = new String(mRecgBytes1, "UTF-8");
							// Decryption runs before the format check, so it also runs on messages
							// that are then rejected.
							String mRecgString4 = EncrypteNum.decrypte(mRecgString);
							// Takes the first five characters, or the whole string if it is
							// shorter. The message is accepted only when it is exactly 14
							// characters and starts with "0mabc"; for example, a 10-character
							// string goes to the invalid-data toast.
							String str = mRecgString.length() >= 5 ? mRecgString.substring(0,5) : mRecgString;
							if(mRecgString.length() == 14 && str.equals("0mabc")){
								CommonUtils.showToast("收到消息：" + mRecgString4, getBaseContext());

								//开启子线程发送请求
								mRecognition.stop();
								final String mRecgString5 = mRecgString4;
								// The request must run off the UI thread because send blocks until
								// the reply arrives.
								Thread thread = new Thread(new Runnable() {
									@Override
									public void run() {
										send(mRecgString5);
									}
								});
								thread.start();
							}else{
								Toast.makeText(NfcReadCardActivity.this,"数据不合法！",Toast.LENGTH_LONG).show();
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
			}
			// The base Handler is called after the switch for every message, including unknown
			// ones.
			super.handleMessage(msg);
		}
	}
}
