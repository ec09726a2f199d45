/*
 * Only listens for a sound-encoded message and never replies. Recognition callbacks are posted to
 * RegHandler, which collects characters, then on the end message decrypts them with EncrypteNum,
 * shows them in a toast, stops recognition and sets mReceived. The player is set up and stopped
 * with the screen, but nothing in this class gives it anything to play. mPaused and mReceived
 * together decide whether listening restarts on resume.
 */
package cn.norlerio.duomidou.module_sinvoice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_sinvoice.utils.EncrypteNum;
import cn.norlerio.framework.base.FrameWorkBaseActivity;
import cn.norlerio.framework.utils.CommonUtils;

import com.draroro.sinvoice.SinVoiceManager;
import com.draroro.sinvoice.SinVoicePlayer;
import com.draroro.sinvoice.SinVoiceRecognition;

import java.io.UnsupportedEncodingException;

public class WaitAndWaitActivity extends FrameWorkBaseActivity implements
        SinVoicePlayer.Listener, SinVoiceRecognition.Listener
{


    /**
     * Only the length of this array, six, is used here, as the token length passed to recognition.
     */
    private static final int[] TOKENS = {32, 32, 32, 32, 32, 32};
    private static final int TOKEN_LEN = TOKENS.length;

    private static final int MSG_SET_RECG_TEXT = 1;
    private static final int MSG_RECG_START = 2;
    private static final int MSG_RECG_END = 3;
    private static final int MSG_PLAY_TEXT = 4;

    private Handler mHanlder;
    private SinVoicePlayer mSinVoicePlayer;
    private SinVoiceManager sinVoiceManager;
    private SinVoiceRecognition mRecognition;
    /**
     * Holds up to 100 received characters, and the count is reset at each recognition start.
     */
    private char[] mRecgs = new char[100];
    private int mRecgCount;

    private TextView backTV;
    private boolean mPaused;
    /**
     * This becomes true once a message has been decoded and shown, and it keeps onResume from
     * listening again.
     */
    private boolean mReceived;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sinvoice_terminal_only_receive);
        init();
    }

    public void init()
    {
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

        mHanlder = new RegHandler(this);
        // The handler is assigned before start is called so that early callbacks already have
        // somewhere to post.
        mRecognition.start(TOKEN_LEN,false);
    }

    private class RegHandler extends Handler
    {


        private WaitAndWaitActivity mAct;

        public RegHandler(WaitAndWaitActivity act)
        {
            mAct = act;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_RECG_START:
                    mAct.mRecgCount = 0;
                    break;
                case MSG_SET_RECG_TEXT:
                    char ch = (char) msg.arg1;

                    // Characters past the 100-slot buffer are silently dropped.
                    if (mAct.mRecgCount < mAct.mRecgs.length) {
                        mAct.mRecgs[mAct.mRecgCount++] = ch;
                    }
                    break;
                case MSG_RECG_END:

                    if(mAct.mRecgCount > 0)
                    {
                        // Each char is narrowed to one byte and the whole buffer is decoded as
                        // UTF-8 before decryption.
                        byte[] bytes = new byte[mAct.mRecgCount];
                        for (int i=0; i<mAct.mRecgCount; i++)
                        {
                            bytes[i] = (byte) mAct.mRecgs[i];
                        }
                        try {
                           String strReg = new String(bytes, "UTF8");
                            strReg = EncrypteNum.decrypte(strReg);  //解密
                            CommonUtils.showToast("收到消息：" + strReg, getBaseContext());
                            mRecognition.stop();
                            // An end message with no characters leaves mReceived false, so a later
                            // resume still starts listening again.
                            mReceived = true;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    @Override
    public void onSinToken(int[] token) {

    }

    @Override
    public void onSinVoiceRecognitionStart() {
        mHanlder.sendEmptyMessage(MSG_RECG_START);
    }

    @Override
    public void onSinVoiceRecognition(char ch) {
        // The char is carried in arg1 and cast back to char in handleMessage.
        mHanlder.sendMessage(mHanlder.obtainMessage(MSG_SET_RECG_TEXT, ch, 0));
    }

    @Override
    public void onSinVoiceRecognitionEnd(int result_code) {
        mHanlder.sendMessage(mHanlder.obtainMessage(MSG_RECG_END, result_code, 0));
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
        sinVoiceManager.getmWakeLock().acquire();
        // Listening stopped by a pause starts again; one stopped by a received message does not.
        if (mPaused && !mReceived) {
            mRecognition.start(TOKEN_LEN,false);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        sinVoiceManager.getmWakeLock().release();
        // Both engines are stopped on every pause, so resuming depends on onResume to start
        // listening again.
        mSinVoicePlayer.stop();
        mRecognition.stop();
        mPaused = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both engines are released on destroy after onPause has already stopped them.
        mRecognition.uninit();
        mSinVoicePlayer.uninit();
    }

}
