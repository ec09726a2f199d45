/*
 * Shows and sends text messages with one peer, whose id is taken from the session key in the
 * starting intent. Once IMServiceConnector reports the service bound, the title is set and a loop
 * starts asking the message manager for this peer's messages every three seconds. The answers
 * arrive as MessageEvent over EventBus, and each event replaces the whole list. A send goes
 * through the same manager and never touches the list, which changes only when an event arrives.
 */
package cn.norlerio.duomidou.module_im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.MessageEntity;
import cn.norlerio.duomidou.db.entity.SessionEntity;
import cn.norlerio.duomidou.db.entity.UserEntity;
import cn.norlerio.duomidou.module_im.service.event.MessageEvent;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_im.service.support.IMServiceConnector;

import de.greenrobot.event.EventBus;

/**
 * 与一个联系人的文本聊天，会话key由IMUIHelper.openChatActivity传入
 */
public class ChatActivity extends Activity {
    public static final String KEY_SESSION_KEY = "session_key";
    /**
     * Milliseconds between requests; the first request is made at once when the service connects.
     */
    private static final int REFRESH_INTERVAL = 3000;

    private int peerId;
    private IMService imService;
    private TextView tvTitle;
    private EditText etContent;
    private ArrayAdapter<String> adapter;
    /**
     * Created during field initialisation on the main thread, so the polling runnable also runs on
     * the main thread.
     */
    private Handler handler = new Handler();

    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            // imService stays null until this callback; the send button checks for that, while the
            // loop needs no check because it only starts here.
            imService = imServiceConnector.getIMService();
            UserEntity peer = imService.getContactManager().findContact(peerId);
            tvTitle.setText(peer != null ? peer.getMainName() : String.valueOf(peerId));
            refresh.run();
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    /**
     * 定时取与对方的消息
     */
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            imService.getMessageManager().reqMessages(peerId);
            // Reposting itself after each request keeps the loop going until onDestroy removes it.
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        peerId = SessionEntity.getPeerId(getIntent().getStringExtra(KEY_SESSION_KEY));
        tvTitle = (TextView) findViewById(R.id.tv_chat_title);
        etContent = (EditText) findViewById(R.id.et_chat_content);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString().trim();
                // Whitespace-only input and taps made before the service is bound are both
                // ignored.
                if (imService == null || TextUtils.isEmpty(content)) {
                    return;
                }
                imService.getMessageManager().sendText(peerId, content);
                etContent.setText("");
            }
        });
        // Registration comes before connect, and connect is what leads to the first request.
        EventBus.getDefault().register(this);
        imServiceConnector.connect(this);
    }

    public void onEventMainThread(MessageEvent event) {
        // Events for other peers are dropped, and the list is rebuilt from scratch so that
        // repeated polls don't duplicate lines.
        if (event.getPeerId() != peerId) {
            return;
        }
        adapter.clear();
        for (MessageEntity message : event.getMessages()) {
            // Any message not sent by the peer is labelled "我"; the peer's label is whatever the
            // title reads, which is the bare id if the contact was not found.
            String from = message.getFromId() == peerId ? tvTitle.getText().toString() : "我";
            adapter.add(from + "：" + message.getContent());
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback first stops the loop; without it the runnable would keep reposting
        // and calling imService after the activity is gone.
        handler.removeCallbacks(refresh);
        EventBus.getDefault().unregister(this);
        imServiceConnector.disconnect(this);
        super.onDestroy();
    }
}
