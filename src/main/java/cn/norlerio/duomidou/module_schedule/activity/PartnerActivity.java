/*
 * Collects a partner's reminder settings for a schedule and returns them to the caller as a Bundle
 * with result code 201. Three two-valued settings live in String fields that each tap flips, and
 * each flip also swaps a button background. The reminder rate comes from a list dialog, the
 * partner from a contacts picker (request 202) and the group members from a group picker (request
 * 204). The picker results arrive in onActivityResult and fill the text views. The ensure button
 * checks those views, then copies the fields and view texts into the result.
 */
package cn.norlerio.duomidou.module_schedule.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.ArrayList;

public class PartnerActivity extends Activity implements View.OnClickListener {

    /**
     * Each toggle button's background shows its state: the "chosed" drawable marks "提醒", "通知" or
     * "是", and the "choose" drawable marks the other value.
     */
    private Button back, ensure, whetherNotice, whetherNtf, whetherGroup;
    private TextView partner, group, noticeRate, noticeCount, noticeTotal;
    /**
     * These literals act as toggle flags and are also the exact values put in the result bundle,
     * so callers compare against these strings.
     */
    private String noticeState = "提醒";
    private String groupState = "否";
    private String ntfState = "通知";
    /**
     * Contact id from the picker (request 202); stays null if no contact was chosen, but the ensure
     * check blocks that case by the placeholder text.
     */
    private String id;
    private AlertDialog optDialog;
    private ArrayAdapter<String> adapter;
    /**
     * Names returned by the group picker; onActivityResult joins them into the group text view.
     */
    private ArrayList<String> datas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_partner);
        // Views are bound before the dialog is built because the dialog's item listener writes to
        // noticeRate.
        initView();
        initDialog();
    }

    /**
     * 初始化控件
     */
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
     * 点击事件的处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_contacts_back://退出当前页
                finish();
                break;
            case R.id.btn_ensure://将要传递的值put到intent中并setResult返回当前的状态
                // The partner text keeps "参与者" until the contacts picker returns, so this check
                // also makes sure a partner was picked. Both count fields must be non-empty; their
                // contents are not checked further.
                if (noticeCount.getText().toString().equals("") || noticeTotal.getText().toString().equals("") || partner.getText().toString().equals("参与者")) {
                    ToastUtils.showToast(PartnerActivity.this, "请填写完整");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("partner", partner.getText().toString());
                    bundle.putString("id", id);
                    bundle.putString("noticeState", noticeState);
                    bundle.putString("ntfState", ntfState);
                    bundle.putString("groupState", groupState);
                    // The "group" key is present only while the group toggle is "是". A group text
                    // picked earlier and then toggled off is left out of the result.
                    if (groupState.equals("是")) {
                        bundle.putString("group", group.getText().toString());
                    }
                    bundle.putString("noticeRate", noticeRate.getText().toString());
                    bundle.putString("noticeCount", noticeCount.getText().toString());
                    bundle.putString("noticeTotal", noticeTotal.getText().toString());
                    intent.putExtras(bundle);
                    // Result code 201 marks a result from this create form; PartnerDetailActivity
                    // returns 160 for the same keys.
                    setResult(201, intent);
                    finish();
                }
                break;
            case R.id.chose_button://通知内容是否提醒的判断
                // For example, the first tap moves "提醒" to "不提醒" with the "choose" background, and
                // a second tap restores "提醒" with "chosed".
                if (noticeState.equals("提醒")) {
                    whetherNotice.setBackground(getResources().getDrawable(R.drawable.choose));
                    noticeState = "不提醒";
                } else {
                    whetherNotice.setBackground(getResources().getDrawable(R.drawable.chosed));
                    noticeState = "提醒";
                }
                break;
            case R.id.notice_rate_layout://通知频率的选择
                optDialog.show();
                break;
            case R.id.partner://参与者选定
                startActivityForResult(new Intent(this, RemindersContactsActivity.class), 202);
                break;
            case R.id.chose_notification://是否通知的判断
                if (ntfState.equals("通知")) {
                    whetherNtf.setBackground(getResources().getDrawable(R.drawable.choose));
                    ntfState = "不通知";
                } else {
                    whetherNtf.setBackground(getResources().getDrawable(R.drawable.chosed));
                    ntfState = "通知";
                }
                break;
            case R.id.chose_group://群组的判断
                if (groupState.equals("否")) {
                    whetherGroup.setBackground(getResources().getDrawable(R.drawable.chosed));
                    groupState = "是";
                    // Hiding the group row does not clear groupTv, so its text comes back if the
                    // toggle is set to "是" again.
                    findViewById(R.id.group).setVisibility(View.VISIBLE);
                } else {
                    whetherGroup.setBackground(getResources().getDrawable(R.drawable.choose));
                    groupState = "否";
                    findViewById(R.id.group).setVisibility(View.GONE);
                }
                break;
            case R.id.group://群组成员的选择
                startActivityForResult(new Intent(PartnerActivity.this, ScheduleGroupActivity.class), 204);
                break;
            default:
                break;
        }
    }

    /**
     * 对话框的初始化
     */
    private void initDialog() {
        //提醒频率的选择
        adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dialog_item_rate);
        // The order of these items must match the indices 0–3 handled in the dialog listener's
        // switch.
        adapter.add("不提醒");
        adapter.add("每天提醒");
        adapter.add("每小时提醒");
        adapter.add("每10分钟提醒");
        optDialog = new AlertDialog.Builder(PartnerActivity.this).setTitle("请选择提醒频率")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This changes the activity's title as well as writing noticeRate. For
                        // example, which = 2 shows "每小时提醒" in both places.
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

    /**
     * 回调的处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pickers' success codes (21 for contacts, 22 for group) are handled. Any other
        // result leaves the fields unchanged, and data is read only in these branches.
        if (requestCode == 202 && resultCode == 21) {
            partner.setText(data.getExtras().getString("player1"));
            id = data.getExtras().getString("id");
        } else if (requestCode == 204 && resultCode == 22) {
            datas.addAll(data.getStringArrayListExtra("datas"));
            String personname = "";
            // The names are joined with a trailing space each: ["A", "B"] becomes "A B ".
            for (int i = 0; i < datas.size(); i++) {
                personname += datas.get(i) + " ";
            }
            group.setText(personname);
        }
    }
}
