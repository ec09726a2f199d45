/*
 * Edits the partner reminder settings of an existing schedule and returns them with result code
 * 160. The caller's extras "position" and "partnerName" give the query key and the partner label.
 * initData reads matching CUSTOM1009 rows through ZimiDao and hands them to the main-thread
 * handler, which applies the first row to the toggles and text views. After that the screen works
 * like the create form: taps flip the String states, the pickers and the rate dialog fill the
 * views, and ensure packs everything into a result Bundle. The views must be bound before any
 * handler message is processed, because the handler writes to them.
 */
package cn.norlerio.duomidou.module_schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.duomidou.module_schedule.entity.PartnerDetail;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PartnerDetailActivity extends Activity implements View.OnClickListener {

    private Button back, ensure, whetherNotice, whetherNtf, whetherGroup;
    private TextView partner, group, noticeRate, noticeCount, noticeTotal;
    /**
     * The create screen's defaults until the handler fills them from the first stored row.
     */
    private String noticeState = "提醒", groupState = "否", ntfState = "通知";
    /**
     * Both values come from the launching intent's extras in onCreate, so the caller must supply
     * an extras Bundle or getExtras() returns null there.
     */
    private String position;
    private String partnerName;
    private String id;
    private AlertDialog optDialog;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> datas = new ArrayList<>();
    /**
     * Created in onCreate before either initData call, because initData queries through it
     * immediately.
     */
    private ZimiDao zimiDao;
    /**
     * Filled only inside handleMessage on the main thread; initData builds its own local list, so
     * the worker thread never touches this field.
     */
    private List<PartnerDetail> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnerdetail);
        // The DAO and the intent extras have to be ready before initData runs, since the query
        // uses both zimiDao and position.
        zimiDao = new ZimiDao(PartnerDetailActivity.this);
        position = getIntent().getExtras().getString("position");
        partnerName = getIntent().getExtras().getString("partnerName");
        initView();
        // The partner label comes from the intent, so the ensure check here does not test for a
        // placeholder.
        partner.setText(partnerName);
        // The query runs once on this worker thread and once more inline just below. Each run
        // posts its own message, so handleMessage runs twice and applies row 0 both times.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
        initData();
        initDialog();
    }

    /**
     * Loads the rows into a list of its own and posts it to the handler, which merges it into the
     * list field on the main thread.
     */
    private void initData() {
        // This local list shadows the field. It is handed over only through the message, so the
        // Cursor work and the list building stay off the shared field.
        List<PartnerDetail> list = new ArrayList<>();
        // position is the schedule's (String) id, the partner row's reserve1.
        Cursor c = zimiDao.query("select * from CUSTOM1009 where reserve1=?", new String[]{position});
        // Each matching row becomes one PartnerDetail holding reserve3–reserve9 and created_at.
        // With no matching rows the posted list is empty, and the handler keeps the defaults.
        while (c.moveToNext()) {
            PartnerDetail partnerDetail = new PartnerDetail();
            partnerDetail.setReserve3(c.getString(c.getColumnIndex("reserve3")));
            partnerDetail.setReserve4(c.getString(c.getColumnIndex("reserve4")));
            partnerDetail.setReserve5(c.getString(c.getColumnIndex("reserve5")));
            partnerDetail.setReserve6(c.getString(c.getColumnIndex("reserve6")));
            partnerDetail.setReserve7(c.getString(c.getColumnIndex("reserve7")));
            partnerDetail.setReserve8(c.getString(c.getColumnIndex("reserve8")));
            partnerDetail.setReserve9(c.getString(c.getColumnIndex("reserve9")));
            partnerDetail.setCreated_at(c.getString(c.getColumnIndex("created_at")));
            list.add(partnerDetail);
        }
        c.close();

        // what = 1 is the only code the handler acts on; obj carries the List built above.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = list;
        handler.sendMessage(message);
    }

    private void initView() {
        partner = (TextView) findViewById(R.id.partnerTv);
        group = (TextView) findViewById(R.id.groupTv);
        noticeRate = (TextView) findViewById(R.id.notice_rate);
        noticeCount = (TextView) findViewById(R.id.notice_count);
        noticeTotal = (TextView) findViewById(R.id.total_count);
        whetherGroup = (Button) findViewById(R.id.chose_group);
        whetherNotice = (Button) findViewById(R.id.chose_button);
        whetherNtf = (Button) findViewById(R.id.chose_notification);
        back = (Button) findViewById(R.id.img_contacts_back);
        ensure = (Button) findViewById(R.id.btn_ensure);
        back.setOnClickListener(this);
        ensure.setOnClickListener(this);
        whetherNtf.setOnClickListener(this);
        whetherNotice.setOnClickListener(this);
        whetherGroup.setOnClickListener(this);
        findViewById(R.id.partner).setOnClickListener(this);
        findViewById(R.id.group).setOnClickListener(this);
        findViewById(R.id.notice_rate_layout).setOnClickListener(this);
    }

    /**
     * The handler is built while the Activity is constructed on the main thread, so handleMessage
     * runs there and may touch views. Messages sent during onCreate are processed only after
     * onCreate returns, after initView has bound the views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each run posts its own list, so addAll may duplicate rows across runs; only
                    // row 0 is read.
                    list.addAll((Collection<PartnerDetail>) msg.obj);
                    // With no stored row, or a row saved without partner settings, the defaults stay.
                    if (list.isEmpty() || list.get(0).getReserve3() == null) break;
                    // The columns map onto the screen: reserve3 notice, reserve4 notification,
                    // reserve5 group flag, reserve6 group text, reserve7 rate, reserve8 count,
                    // reserve9 total. These are the same settings the ensure button returns.
                    noticeState = list.get(0).getReserve3();
                    if (noticeState.equals("提醒")) {
                        whetherNotice.setBackground(getResources().getDrawable(R.drawable.chosed));
                    } else {
                        whetherNotice.setBackground(getResources().getDrawable(R.drawable.choose));
                    }
                    ntfState = list.get(0).getReserve4();
                    if (ntfState.equals("通知")) {
                        whetherNtf.setBackground(getResources().getDrawable(R.drawable.chosed));
                    } else {
                        whetherNtf.setBackground(getResources().getDrawable(R.drawable.choose));
                    }
                    groupState = list.get(0).getReserve5();
                    // The group text is restored only when reserve5 is "是". Otherwise the group
                    // row is hidden and reserve6 is ignored.
                    if (groupState.equals("是")) {
                        whetherGroup.setBackground(getResources().getDrawable(R.drawable.chosed));
                        findViewById(R.id.group).setVisibility(View.VISIBLE);
                        group.setText(list.get(0).getReserve6());
                    } else {
                        whetherGroup.setBackground(getResources().getDrawable(R.drawable.choose));
                        findViewById(R.id.group).setVisibility(View.GONE);
                    }
                    noticeRate.setText(list.get(0).getReserve7());
                    noticeCount.setText(list.get(0).getReserve8());
                    noticeTotal.setText(list.get(0).getReserve9());
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_contacts_back:
                finish();
                break;
            case R.id.btn_ensure:
                // Only the two count fields are required here; the partner label was already
                // filled from the intent.
                if (noticeCount.getText().toString().equals("") || noticeTotal.getText().toString().equals("")) {
                    ToastUtils.showToast(PartnerDetailActivity.this, "请填写完整");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("partner", partner.getText().toString());
                    // id stays null unless a new contact is picked here; the stored contact id is
                    // never loaded.
                    bundle.putString("id", id);
                    bundle.putString("noticeState", noticeState);
                    bundle.putString("ntfState", ntfState);
                    bundle.putString("groupState", groupState);
                    // As on the create form, "group" is put in the result only while the group
                    // toggle is "是".
                    if (groupState.equals("是")) {
                        bundle.putString("group", group.getText().toString());
                    }
                    bundle.putString("noticeRate", noticeRate.getText().toString());
                    bundle.putString("noticeCount", noticeCount.getText().toString());
                    bundle.putString("noticeTotal", noticeTotal.getText().toString());
                    intent.putExtras(bundle);
                    // Result code 160 lets the caller tell an edit result apart from the create
                    // form's 201.
                    setResult(160, intent);
                    finish();
                }
                break;
            case R.id.chose_button:
                // Tapping flips between the two literals. After a load, the starting value is
                // whatever the handler read from reserve3.
                if (noticeState.equals("提醒")) {
                    whetherNotice.setBackground(getResources().getDrawable(R.drawable.choose));
                    noticeState = "不提醒";
                } else {
                    whetherNotice.setBackground(getResources().getDrawable(R.drawable.chosed));
                    noticeState = "提醒";
                }
                break;
            case R.id.notice_rate_layout:
                optDialog.show();
                break;
            case R.id.partner:
                startActivityForResult(new Intent(this, RemindersContactsActivity.class), 202);
                break;
            case R.id.chose_notification:
                if (ntfState.equals("通知")) {
                    whetherNtf.setBackground(getResources().getDrawable(R.drawable.choose));
                    ntfState = "不通知";
                } else {
                    whetherNtf.setBackground(getResources().getDrawable(R.drawable.chosed));
                    ntfState = "通知";
                }
                break;
            case R.id.chose_group:
                if (groupState.equals("否")) {
                    whetherGroup.setBackground(getResources().getDrawable(R.drawable.chosed));
                    groupState = "是";
                    // Showing the row again reveals whatever groupTv last held, either the stored
                    // reserve6 or a picker result.
                    findViewById(R.id.group).setVisibility(View.VISIBLE);
                } else {
                    whetherGroup.setBackground(getResources().getDrawable(R.drawable.choose));
                    groupState = "否";
                    findViewById(R.id.group).setVisibility(View.GONE);
                }
                break;
            case R.id.group:
                startActivityForResult(new Intent(PartnerDetailActivity.this, ScheduleGroupActivity.class), 204);
                break;
            default:
                break;
        }
    }

    private void initDialog() {
        //提醒频率的选择
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dialog_item_rate);
        // The order of these items must match the indices 0–3 in the listener's switch.
        adapter.add("不提醒");
        adapter.add("每天提醒");
        adapter.add("每小时提醒");
        adapter.add("每10分钟提醒");
        optDialog = new AlertDialog.Builder(PartnerDetailActivity.this).setTitle("请选择提醒频率")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen item also becomes the activity's title. For example, which =
                        // 3 sets both the title and noticeRate to "每10分钟提醒".
                        setTitle(adapter.getItem(which));
                        switch (which) {
                            case 0:
                                noticeRate.setText("不提醒");
                                break;
                            case 1:
                                noticeRate.setText("每天提醒");
                                break;
                            case 2:
                                noticeRate.setText("每小时提醒");
                                break;
                            case 3:
                                noticeRate.setText("每10分钟提醒");
                                break;
                        }
                    }
                })
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same picker contracts as the create form: 21 returns "player1" and "id", and 22
        // returns "datas".
        if (requestCode == 202 && resultCode == 21) {
            partner.setText(data.getExtras().getString("player1"));
            id = data.getExtras().getString("id");
        } else if (requestCode == 204 && resultCode == 22) {
            datas.addAll(data.getStringArrayListExtra("datas"));
            String personname = "";
            // The names are joined with a trailing space each: ["A", "B"] becomes "A B ", and this
            // replaces the group text loaded from reserve6.
            for (int i = 0; i < datas.size(); i++) {
                personname += datas.get(i) + " ";
            }
            group.setText(personname);
        }
    }
}
