/*
 * Runs a listen-then-reply exchange over sound. SinVoice recognition callbacks are turned into
 * handler messages, and RegHandler collects the characters, decrypts them with EncrypteNum and
 * shows them in a toast. On the end message it plays the logged-in user's encrypted reserve12 as
 * tokens. When playback ends, recognition restarts, so the screen keeps alternating between
 * listening and replying. The pause and resume handlers stop and restart both engines and hold a
 * wake lock only while the screen is in the foreground.
 */
package cn.norlerio.duomidou.module_sinvoice.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_sinvoice.utils.EncrypteNum;
import cn.norlerio.framework.base.FrameWorkBaseActivity;
import cn.norlerio.framework.utils.CommonUtils;

import com.draroro.sinvoice.SinVoiceManager;
import com.draroro.sinvoice.SinVoicePlayer;
import com.draroro.sinvoice.SinVoiceRecognition;

import java.io.UnsupportedEncodingException;

public class SinvoiceReceiveAndSendActivity extends FrameWorkBaseActivity implements
        SinVoicePlayer.Listener, SinVoiceRecognition.Listener
{

    private static final String NUM_STR = "m7890";
    /**
     * TOKEN_LEN, six, is both the token length given to recognition and the length of the fallback
     * sound played when no user data is available.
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
     * Holds at most 100 received characters, and characters beyond that are dropped; mRecgCount is
     * the number stored so far.
     */
    private char[] mRecgs = new char[100];
    private int mRecgCount;

    private TextView backTV;
    private PersonalDao personalDao;
    /**
     * This is always false here, and it is passed as the second argument of every recognition
     * start in onCreate and onResume.
     */
    private boolean mIsReadFromFile;
    private boolean mPaused;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sinvoice_terminal_receive_and_send);
        personalDao = PersonalDao.getInstance(this);
        mIsReadFromFile = false;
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

        // The handler must exist before start is called, because the recognition callbacks post to
        // mHanlder as soon as data arrives.
        mHanlder = new RegHandler(this);
        mRecognition.start(TOKEN_LEN,mIsReadFromFile);
    }

    private class RegHandler extends Handler
    {

        private StringBuilder mTextBuilder = new StringBuilder();
        private SinvoiceReceiveAndSendActivity mAct;

        public RegHandler(SinvoiceReceiveAndSendActivity act)
        {
            mAct = act;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_RECG_START:
                    // The count is reset at each start so a new message overwrites the previous
                    // one from index zero.
                    mAct.mRecgCount = 0;
                    Toast.makeText(SinvoiceReceiveAndSendActivity.this,"开始接收数据啦",Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SET_RECG_TEXT:
                    char ch = (char) msg.arg1;

                    if (mAct.mRecgCount < mAct.mRecgs.length) {
                        mAct.mRecgs[mAct.mRecgCount++] = ch;
                    }
                    break;
                case MSG_RECG_END:

                    if(mAct.mRecgCount > 0)
                    {
                        // Each stored char is cut to its low byte and the bytes are decoded as
                        // UTF-8, so the received chars 'a' and 'b' become bytes 0x61 and 0x62 and
                        // then "ab" before decryption.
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
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // The reply is played on every end message, whether or not any characters were
                    // collected.
                    sendStrByVoice();
                    Toast.makeText(SinvoiceReceiveAndSendActivity.this,"接收完数据啦,已经发送",Toast.LENGTH_SHORT).show();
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
        // The char travels in arg1 as an int and is cast back to char in handleMessage.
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
        // Restarting recognition once playback finishes is what closes the listen-and-reply loop.
        mRecognition.start(TOKEN_LEN, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The wake lock is taken on each resume and released in onPause, so it is held only while
        // the screen is in the foreground.
        sinVoiceManager.getmWakeLock().acquire();
        // Recognition is restarted only after a pause, because onCreate has already started it on
        // first launch.
        if (mPaused) {
            mPaused = false;
            mRecognition.start(TOKEN_LEN, mIsReadFromFile);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        sinVoiceManager.getmWakeLock().release();
        mSinVoicePlayer.stop();
        mRecognition.stop();
        // mPaused tells onResume that both engines were stopped and listening has to start again.
        mPaused = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both engines are torn down here after being stopped in onPause, which always runs before
        // onDestroy.
        mRecognition.uninit();
        mSinVoicePlayer.uninit();
    }
    /*
    * 发送声波数据
    * */
    private void sendStrByVoice(){

        try {
            // Plays the fallback tokens if no user row matches.
            CustomEntity user = personalDao.getUserInfo();
            if (user == null) {
                mSinVoicePlayer.play(TOKENS, TOKEN_LEN, false, 2000);
                return;
            }
            // The message sent is "0m" followed by the encrypted reserve12 of the user row.
            String seller_info = "0m" + EncrypteNum.encrypte(user.getReserve12());
            byte[] bytes_str =  seller_info.getBytes("UTF8");
            if(bytes_str != null)
            {

                // The token count comes from the UTF-8 byte length, while the loop below reads
                // characters from the string itself.
                int len = bytes_str.length;
                int[] token = new int[len];
                for (int i=0; i<len; i++)
                {
                    String str="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@_~!#$%^&*,:;./\\[]{}<>|`+-=\"";
                    // Each character maps to its index in this alphabet, and -1 if absent.
                    token[i] = str.indexOf(seller_info.charAt(i));
                }
                // The player is given the token array and its length, and the false flag and the
                // value 2000 are passed the same way as in the fallback plays.
                mSinVoicePlayer.play(token, len, false, 2000);
            }
            else
            {
                mSinVoicePlayer.play(TOKENS, TOKEN_LEN, false, 2000);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


}
