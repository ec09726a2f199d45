/*
 * Logs phone calls to the app's call table and shows a draggable caller overlay window. An
 * outgoing-call broadcast stores the number, prepares a record thread for numbers that contactsDao
 * knows, and shows the overlay. Any other broadcast registers a call-state listener, which writes
 * ringing, off-hook and idle flags to shared preferences. When the call goes idle,
 * insertNoReceiver uses those flags to pick which record to write. On ringing, a worker thread
 * runs a blacklist query, and the handler then either ends the call or shows the overlay after a
 * delay. Static fields carry the number, window, context and pending record between separate
 * onReceive calls and listener callbacks.
 */
package cn.norlerio.duomidou.module_communication.receiver;

import cn.norlerio.duomidou.config.DBConstant;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.model.CallCodeBean;
import cn.norlerio.duomidou.model.ContactBean;
import cn.norlerio.duomidou.module_business_card.activity.EditFriendsBusinessCardActivity;
import cn.norlerio.duomidou.module_communication.common.ConstantsConfig;
import cn.norlerio.duomidou.module_communication.utils.PhoneUtils;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_im.utils.TimeToString;
import cn.norlerio.duomidou.module_reminder.activity.RemindersAddActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersAddForFriendActivity;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.framework.utils.DateUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 来电和去电的广播接收者
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {
    /**
     * Number of the current call. The outgoing branch and the ringing callback write it. The
     * record threads, both lookups and the overlay text for unknown callers read it.
     */
    private static String phoneNumber;
    /**
     * Non-null only while the overlay is attached; closeMyWindow sets it back to null.
     */
    private static View view;// 窗体布局
    private static WindowManager wm;// 窗体管理者
    /**
     * Result of the latest queryForPhoneNum, which also assigns this field; it is passed into
     * getWindowDialog.
     */
    private ContactBean contactBean;
    /**
     * Raw screen coordinates of the previous touch event. They are reset after every move, so each
     * move applies only the distance since the last event.
     */
    private int startX;
    private int startY;
    /**
     * Screen size, read when the overlay is built; it is used to keep the dragged window on
     * screen.
     */
    private int winWidth;
    private int winHeight;
    /**
     * The "config" preferences file, which holds the overlay's last position under lastX and
     * lastY.
     */
    private SharedPreferences mPref;
    private static boolean flag = true;
    private static Context mContext;// 上下文
    private static String phtoneTime;// 日期
    public static String TAG = "lei";// tag
    public static boolean answer = true;// 是否接听电话
    private static long callingStartTime;// 通话开始时间
    private static long callEndTime;// 通话结束时间
    private static File audioFile = null;// 录音文件

    private static String callState = "";// 通话状态
    /**
     * Stays null when contactsDao has no id for the outgoing number, so nothing is logged for that
     * call.
     */
    private static Thread outgoingCallRecord;// 去电记录，挂断后保存

    public static long callStartTime;// 通话开始时间

    private ContentResolver resolver;
    private ZimiDao zimiDao;
    private static ContactBean curContactBean = null;// 当前联系人的联系数据
    int i = 0;
    // Read nowhere. Not taken from App.customDao here: a receiver declared in the manifest can be
    // built before App.onCreate has set it.
    SQLiteDatabase db;
    /**
     * Fetched again on every onReceive, together with resolver, mPref and zimiDao, before any
     * branch uses them.
     */
    private ContactsDao contactsDao;
    /**
     * Last formatted duration written by a record thread; each logging path copies it into its own
     * bean.
     */
    private String durationTime;
    private Boolean black = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // mContext is static and is overwritten by every broadcast, so the handler, overlay and
        // insertAllCode use the context of the latest broadcast.
        mContext = context;
        resolver = context.getContentResolver();
        contactsDao = ContactsDao.getInstance(mContext);
        mPref = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        zimiDao = new ZimiDao(mContext);

        // Every action other than NEW_OUTGOING_CALL goes to the else branch and registers the
        // call-state listener.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {// 判断去电
            phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            // Only numbers for which contactsDao returns a non-empty id get a record thread, but
            // the overlay below is shown either way.
            if (!TextUtils.isEmpty(contactsDao.getIdByPhoneNum(phoneNumber))) {
                // Built but not started here. The call-log duration it reads exists only once the
                // call ends, so the listener's idle case starts it through insertNoReceiver.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String name = contactsDao.getNameByPhoneNum(phoneNumber);
                        // The type code in reserve3 is "2" on this path, "1" on the
                        // answered-incoming path and "3" on the ringing-without-answer path.
                        CallCodeBean callLogBean = new CallCodeBean();
                        // This reads the duration of the newest system call-log entry for this
                        // number. The "limit 1" is appended through the sort clause. It runs once
                        // the call has ended (insertNoReceiver), when the call is logged.
                        Cursor cursor = resolver.query(
                                CallLog.Calls.CONTENT_URI,
                                new String[]{CallLog.Calls.DURATION}, "number=?",
                                new String[]{phoneNumber},
                                "date desc limit 1");
                        // If the call log has no row for the number, reserve8 stays unset. The
                        // unanswered path instead stores "00:00".
                        if (cursor.moveToFirst()) {
                            //将通话秒数转为时间
                            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                            durationTime = TimeToString.secToTime(duration);
                            callLogBean.setReserve8(durationTime);
                        }
                        cursor.close();
                        // The stored id is not the contact id itself but the value getCustom_id
                        // maps it to. insertAllCode later writes it to reserve1 and counts by it.
                        callLogBean.setId(contactsDao.getCustom_id(contactsDao
                                .getIdByPhoneNum(phoneNumber)));
                        callLogBean.setReserve4(phoneNumber);
                        callLogBean.setName(name);
                        if (TextUtils.isEmpty(name)) {
                            callLogBean.setName(phoneNumber);
                        }
                        callLogBean.setReserve3("2");
                        // The timestamp is taken when the thread runs, so for this path it is the
                        // hang-up time, not the dial time.
                        callLogBean.setCreate_at(DateUtils.getYearTime2(new Date()));
                        insertAllCode(callLogBean);
                    }
                });
                // Replaces any earlier thread that was never started.
                outgoingCallRecord = thread;
            }

            // Posted to the field handler, which runs the contact lookup on its looper and then
            // waits 1000 ms before building the window.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    contactBean = queryForPhoneNum(phoneNumber);
                    // This local Handler hides the field of the same name and binds to the looper
                    // running this runnable.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindowDialog(mContext, contactBean);
                        }
                    }, 1000);
                }
            });
            Log.d(TAG, "去电的号码是:" + phoneNumber);
        } else {// 判断来电
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // From here on, call-state changes reach the listener. It does the incoming-call work
            // and also starts the outgoing record at hang-up.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        }
    }


    /**
     * The three flags are read from shared preferences and describe the whole call. They are set
     * as each state is seen, and cleared when a record is stored or when the call goes idle.
     */
    public void insertNoReceiver(boolean isRinging, boolean isOffhook, boolean isIdle) {

        //响铃 对方拒接 呼叫方：对方已拒接
        if (isRinging && !isOffhook && isIdle) {
            // Ringing, then idle, with no off-hook: an incoming call that was never answered. For
            // example, flags (true, false, true) store type "3" with duration "00:00" and no
            // call-log query.
            if (!TextUtils.isEmpty(contactsDao.getIdByPhoneNum(phoneNumber))) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String name = contactsDao.getNameByPhoneNum(phoneNumber);
                        CallCodeBean callLogBean = new CallCodeBean();
                        callLogBean.setId(contactsDao.getCustom_id(contactsDao
                                .getIdByPhoneNum(phoneNumber)));
                        callLogBean.setReserve4(phoneNumber);
                        callLogBean.setName(name);
                        if (TextUtils.isEmpty(name)) {
                            callLogBean.setName(phoneNumber);
                        }
                        callLogBean.setReserve3("3");
                        callLogBean.setReserve8("00:00");
                        callLogBean.setCreate_at(DateUtils.getYearTime2(new Date()));
                        insertAllCode(callLogBean);
                    }
                });
                thread.start();
            }
        }

        //去电 通话结束：挂断后保存去电记录
        if (!isRinging && isOffhook && isIdle && outgoingCallRecord != null) {
            outgoingCallRecord.start();
            outgoingCallRecord = null;
        }

        //响铃 接听 通话结束：呼叫方，挂断
        if (isRinging && isOffhook && isIdle) {
            if (!TextUtils.isEmpty(contactsDao.getIdByPhoneNum(phoneNumber))) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String name = contactsDao.getNameByPhoneNum(phoneNumber);
                        CallCodeBean callLogBean = new CallCodeBean();
                        callLogBean.setId(contactsDao.getCustom_id(contactsDao
                                .getIdByPhoneNum(phoneNumber)));
                        callLogBean.setReserve4(phoneNumber);
                        callLogBean.setName(name);
                        if (TextUtils.isEmpty(name)) {
                            callLogBean.setName(phoneNumber);
                        }
                        // Same newest-entry duration query as the outgoing path, read after
                        // hang-up so the entry exists.
                        Cursor cursor = resolver.query(
                                CallLog.Calls.CONTENT_URI,
                                new String[]{CallLog.Calls.DURATION}, "number=?",
                                new String[]{phoneNumber},
                                "date desc limit 1");
                        if (cursor.moveToFirst()) {
                            //将通话秒数转为时间
                            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
                            durationTime = TimeToString.secToTime(duration);
                            callLogBean.setReserve8(durationTime);
                        }
                        cursor.close();
                        callLogBean.setReserve3("1");
                        callLogBean.setCreate_at(DateUtils.getYearTime2(new Date()));
                        insertAllCode(callLogBean);
                    }
                });
                thread.start();
            }
        }
    }

    /**
     * 获得当前系统时间
     */
    public String getCurrentTime() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy年MM月dd日    HH:mm:ss     ");
        java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Each state stores its own flag before acting. The idle case then reads all three back, so
     * the flags build up over one call's whole sequence of states.
     */
    PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 电话挂断
                    // Stored before the read-back below, so isIdle is true whenever
                    // insertNoReceiver is called from here, and only isRinging and isOffhook
                    // choose the branch.
                    App.sharedPreferences.edit().putBoolean("isIdle", true).commit();
                    if (audioFile != null) {

                    }
                    // Re-enables the overlay so that the next ringing call can schedule it again.
                    ConstantsConfig.isDisplay = true;
                    Log.d(TAG, "来电被挂断:" + incomingNumber);
                    // Does nothing when no overlay is attached.
                    closeMyWindow();

                    boolean isRinging = App.sharedPreferences.getBoolean("isRinging", false);
                    boolean isOffhook = App.sharedPreferences.getBoolean("isOffhook", false);
                    boolean isIdle = App.sharedPreferences.getBoolean("isIdle", false);
                    insertNoReceiver(isRinging, isOffhook, isIdle);
                    // Cleared after every idle state, whether or not a record was written, so the
                    // next call starts from all-false flags.
                    App.sharedPreferences.edit().putBoolean("isRinging", false)
                            .putBoolean("isOffhook", false).putBoolean("isIdle", false).commit();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 来电 电话状态：电话响铃
                    App.sharedPreferences.edit().putBoolean("isRinging", true).commit();

                    Log.d(TAG, "响铃显示的号码是:" + incomingNumber);
                    // Assigned to the static field so the handler's delayed lookup and the overlay
                    // use this caller's number.
                    PhoneBroadcastReceiver.phoneNumber = incomingNumber;
                    // A number starting with "+" loses its first three characters. For example,
                    // "+12345678901" becomes "345678901". This changes only the static number, not
                    // incomingNumber; the blacklist is checked with the stripped number.
                    if (phoneNumber.contains("+")) {
                        phoneNumber = phoneNumber.substring(3,
                                phoneNumber.length());
                    }

                    // 黑名单
                    // 首先是查询该号码是否在黑名单中，如果在，挂断；
                    // 不在，则执行弹窗方法。
                    queryFromBlackList(phoneNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
                    // After a ringing state, this makes the (true, true, true) answered-call
                    // branch at hang-up. After an outgoing dial, it makes the (false, true, true)
                    // branch.
                    App.sharedPreferences.edit().putBoolean("isOffhook", true).commit();
                    answer = true;
                    recordCall();
                    break;
                default:
                    break;
            }
        }
    };

    public void recordCall() {
        if (audioFile != null) {

        }
    }

    /**
     * 创建弹窗并显示
     *
     * @param context
     * @param contactBean
     */
    public void getWindowDialog(final Context context, final ContactBean contactBean) {
        ImageLoader.getInstance();

        view = LayoutInflater.from(context).inflate(
                R.layout.reg_last1, null);
        final TextView tvName = (TextView) view.findViewById(R.id.tv_gender);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_city);
        ImageView ivHeadImg = (ImageView) view.findViewById(R.id.iv_girl);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView reminder = (TextView) view.findViewById(R.id.btn_reminder);
        TextView contact = (TextView) view.findViewById(R.id.btn_contacts);
        // 监听关闭按钮的点击事件 移除窗体
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMyWindow();
            }
        });
        // A known contact hides the contacts button and shows the contact's name and number
        // instead.
        if (contactBean != null) {
            contact.setVisibility(View.GONE);
            tvName.setText(contactBean.getDesplayName());
            tvPhone.setText(contactBean.getPhoneNum());
            // 当头像为null时，给它设置默认头像；否则，设置网络头像
            ivHeadImg.setImageResource(R.drawable.default_head);
            // Only the literal string "null" selects the default image directly. Any other value,
            // including the "" that queryForPhoneNum sets, goes to loadBitmap, and an IOException
            // leaves the default image set just above.
            if (contactBean.getHeadImageUrl().equals("null")) {
                ivHeadImg.setImageResource(R.drawable.default_head);
                Log.d(TAG, "null");
            } else {
                try {
                    ivHeadImg.setImageBitmap(ImageLoaderUtils
                            .loadBitmap(contactBean.getHeadImageUrl()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no matching contact, both text views show the bare number.
            tvName.setText(phoneNumber);
            tvPhone.setText(phoneNumber);
        }
        Button btnGone = (Button) view.findViewById(R.id.bt_gone);
        btnGone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ends the call and then closes the overlay after 500 ms. The idle callback also
                // calls closeMyWindow, and whichever runs second does nothing.
                PhoneUtils.endCall(mContext);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PhoneBroadcastReceiver.this.closeMyWindow();
                    }
                }, 500);

            }
        });

        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMyWindow();
                Intent intent = new Intent();
                // Needed because the receiver's context is not an Activity, and starting an
                // activity from such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "未知" is the name queryForPhoneNum sets when column 0 is empty, and it leads to
                // the friend reminder screen. An unknown number shows the number itself, so it
                // goes to RemindersAddActivity with no name extra.
                if (tvName.getText().toString().equals("未知")) {
                    intent.setClass(context, RemindersAddForFriendActivity.class);
                    context.startActivity(intent);
                } else {
                    if (contactBean != null && !contactBean.getDesplayName().equals("")) {
                        //发信号给Activity表示接收到 直接进入创建界面
                        intent.putExtra("name", contactBean.getDesplayName());
                    }
                    intent.setClass(context, RemindersAddActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMyWindow();
                Intent intent = new Intent(context,
                        EditFriendsBusinessCardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // 初始化窗体对象
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();// 配置窗体的属性

        // 获取当前窗口的宽和高
        winWidth = wm.getDefaultDisplay().getWidth();
        winHeight = wm.getDefaultDisplay().getHeight();

        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        // 此类型的窗口可以覆盖在别的应用界面的上面
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // 不获取焦点，窗体之外的触摸事件交给后面的窗口
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 吐司类型的窗体
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 窗体的宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置窗体显示的位置为左上角
        params.gravity = Gravity.TOP | Gravity.LEFT;
        /* 透明度值 */
        params.alpha = 1f;
        // 读取以前弹窗显示的位置，如果没有，则显示在(0，0)的位置
        int lastX = mPref.getInt("lastX", 0);
        int lastY = mPref.getInt("lastY", 0);
        params.x = lastX;
        params.y = lastY;
        // From here until closeMyWindow, the view and window-manager fields describe the attached
        // window.
        wm.addView(view, params);   // 将view作为一个窗体添加到wm管理器上

        view.setOnTouchListener(new View.OnTouchListener() {// 监听弹窗的触摸事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 根据event区分触摸动作是按下、移动还是抬起
                switch (event.getAction()) {
                    // 当手指触摸到弹窗的时候，MotionEvent.ACTION_DOWN被触发
                    case MotionEvent.ACTION_DOWN:
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;

                    // 当手指在弹窗上面移动的时候，MotionEvent.ACTION_MOVE被触发
                    case MotionEvent.ACTION_MOVE:
                        // 获取新的坐标
                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();

                        // 控件左右上下距离屏幕的距离增长了多少
                        int dX = endX - startX;
                        int dY = endY - startY;

                        // 更新浮窗位置
                        params.x += dX;
                        params.y += dY;
                        // Clamps to the screen. With winWidth 1080 and a MATCH_PARENT view 1080
                        // wide, the upper bound is 1080 - 1080 = 0, so a horizontal drag always
                        // ends at x 0.
                        if (params.x < 0) {
                            params.x = 0;
                        }

                        if (params.y < 0) {
                            params.y = 0;
                        }

                        if (params.x > winWidth - view.getWidth()) {
                            params.x = winWidth - view.getWidth();
                        }

                        if (params.y > winHeight - view.getHeight()) {
                            params.y = winHeight - view.getHeight();
                        }

                        wm.updateViewLayout(view, params);  // 更新整个窗体

                        // 重新记录出起始坐标位置
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        break;

                    // The position is saved only when the finger lifts, so the next overlay opens
                    // where this one was left.
                    case MotionEvent.ACTION_UP:
                        SharedPreferences.Editor edit = mPref.edit();
                        edit.putInt("lastX", params.x);
                        edit.putInt("lastY", params.y);
                        edit.commit();
                        break;
                    default:
                        break;
                }
                // 返回true，触摸事件就会被处理完成，到此为止，反之事件继续传递
                return true;
            }
        });
    }

    /**
     * 移除窗体对象
     */
    public void closeMyWindow() {
        // Because the fields are cleared, a second call (for example, from both the end-call
        // button and the idle state) does nothing.
        if (wm != null) {
            wm.removeView(view);
            wm = null;
            view = null;
            flag = true;
        }
    }

    // 根据联系人号码查询联系人信息
    public ContactBean queryForPhoneNum(String phoneNum) {
        // Single quotes in the number are doubled before it goes into the SQL. For example, 12'3
        // becomes '12''3'. A null number is written as the text null between quotes.
        String sql = "select * from CUSTOM001,CUSTOM1002 where CUSTOM001.seller_id=609"
                + " and CUSTOM1002.seller_id=609"
                + " and CUSTOM001.id=CUSTOM1002.custom_id and CUSTOM1002.reserve2='"
                + (phoneNum == null ? null : phoneNum.replace("'", "''")) + "'";
        Cursor cursor = zimiDao.query(sql, null);
        Log.i(TAG, "cursor" + cursor.getCount());
        // With no rows, the contactBean field is cleared and null is returned.
        if (cursor.getCount() > 0) {
            contactBean = new ContactBean();
            cursor.moveToFirst();
            String name = "未知";
            String headImg = "";
            // If column 0 is empty, the name stays "未知" and the head image stays "".
            // getWindowDialog and the reminder button both react to these values.
            if (!TextUtils.isEmpty(cursor.getString(0))) {
                name = cursor.getString(3);
                headImg = cursor.getString(2);
            }
            contactBean.setDesplayName(name);
            // Sets the static phoneNumber rather than the parameter; both callers shown pass that
            // same field.
            contactBean.setPhoneNum(phoneNumber);
            contactBean.setHeadImageUrl(headImg);
            Log.i(TAG, "headImg=" + headImg);
        } else {
            contactBean = null;
        }
        return contactBean;
    }

    /**
     * 从黑名单中查询号码是否存在
     *
     * @param phoneNum :来电号码
     */
    private void queryFromBlackList(final String phoneNum) {
        // Links the number's row in CUSTOM1002 to CUSTOM1042 through reserve4 and custom_id, using
        // fixed seller_id values. The string is built on the caller's thread and only run on the
        // new thread.
        final String sql = "select * from CUSTOM1042,CUSTOM1002 where CUSTOM1042.seller_id=608"
                + " and CUSTOM1002.seller_id=609"
                + " and CUSTOM1042.reserve4=CUSTOM1002.custom_id and CUSTOM1002.reserve2='"
                + (phoneNum == null ? null : phoneNum.replace("'", "''")) + "'";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = zimiDao.query(sql, null);
                //号码在黑名单中则挂断，否则弹出弹窗
                if (cursor.getCount() > 0) {
                    handler.sendEmptyMessage(1);

                } else {
                    handler.sendEmptyMessage(2);
                }
                cursor.close();
            }
        }).start();

    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * created this receiver. Messages from the blacklist thread are therefore handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A blacklisted caller gets no overlay; the call is just ended.
                    PhoneUtils.endCall(mContext);
                    //黑名单
                    break;
                case 2:// 弹出弹窗
                    //不在黑名单中，弹出弹窗
                    if (ConstantsConfig.isDisplay) {
                        // The contact lookup and window creation run 2000 ms later on this
                        // handler's looper.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The caller is looked up as the outgoing path does.
                                contactBean = queryForPhoneNum(phoneNumber);
                                getWindowDialog(mContext, contactBean);
                            }
                        }, 2000);
                        ConstantsConfig.isDisplay = false;
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the record threads. When contactsDao has no matching record, it adds a row, resets
     * the call flags, recounts this contact's rows and stores the zero-padded count.
     */
    public void insertAllCode(CallCodeBean bean) {
        // Records that already exist are skipped entirely. No flag reset, count update or
        // broadcast happens here.
        boolean success = contactsDao.isExist(bean);
        if (!success) {

            // The same id goes into reserve1 and is used for the count and the update below.
            String id = bean.getId();
            CustomEntity entity = new CustomEntity();
            entity.setCustom_id(SysConstant.UserInfo.loginId);
            entity.setSeller_id(DBConstant.USER_SELLER_ID);
            entity.setReserve1(id);
            entity.setReserve3(bean.getReserve3());
            entity.setReserve4(bean.getReserve4());
            entity.setReserve8(bean.getReserve8());
            entity.setCreated_at(bean.getCreate_at());
            // Only a positive result from addCustomModel counts as a successful insert.
            long i = contactsDao.addCustomModel("custom1014", entity);

            boolean isSuccess = false;
            if (i > 0) {
                isSuccess = true;
                // The call-state flags are also reset after a successful insert, ready for the
                // next call.
                App.sharedPreferences.edit().putBoolean("isRinging", false).commit();
                App.sharedPreferences.edit().putBoolean("isOffhook", false).commit();
                App.sharedPreferences.edit().putBoolean("isIdle", false).commit();
            }
            if (isSuccess) {
                // Pads the count to six digits: 42 gives len 4, and "0" is inserted at positions 0
                // to 3, making "000042". A count already six or more digits long makes len zero or
                // negative, so it is left as is.
                String sum = contactsDao.getSum("custom1014", bean.getId()) + "";
                int len = 6 - sum.length();
                StringBuilder sb = new StringBuilder(sum);
                for (int j = 0; j < len; j++) {
                    sb.insert(j, "0");
                }
                sum = sb.toString();
                // The padded count and the record's timestamp are written to this contact's
                // "phone" field.
                boolean isSuccess2 = contactsDao.updateCustom001(id, "phone", sum, bean.getCreate_at());
                if (isSuccess2) {
                    //发广播给未读通话数
                    Intent intent = new Intent("heihei");
                    intent.putExtra("id", 1);
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }
}
