/*
 * Runs the notification settings screen inside BaseActivity's top bar. Each toggle keeps its state
 * as a label string in a field, and every tap flips that label and the button's background
 * drawable. In the code shown, the state is neither stored nor sent anywhere. The main notice
 * switch also hides or shows the close_notice panel. One row opens NoDisturbActivity, another runs
 * an update check on a worker thread, and the exit button leads through two confirmation dialogs
 * before it logs out of IM and finishes.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.module_update.utils.UpdateDetection;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class NewNoticeActivity extends BaseActivity {
    private RelativeLayout updata;
    private Button btn_exit;
    private TextView opened;
    private LinearLayout close_notice;
    private ImageView function_notice;
    private UpdateDetection updateDetection;
    private Button detail_btn;
    private Button sound_btn;
    private Button shake_btn;
    private Button update_btn;
    /**
     * These five strings double as toggle flags. Each listener compares its field against the
     * field's initial literal, so the first tap always takes the first branch and the second tap
     * restores the initial text.
     */
    private String notice = "已开启";
    private String detail = "开启详情";
    private String sound = "开启声音";
    private String shake = "开启振动";
    private String update = "开启更新";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDetailView(R.layout.activity_new_notice);
        // Created before setListeners because the update row's click handler calls into it from a
        // worker thread.
        updateDetection = new UpdateDetection(NewNoticeActivity.this);
        initViews();
        setListeners();
    }

    /*
    *初始化控件
     */
    private void initViews() {
        // The top bar's left image button is hidden, and a text button labelled as "back" takes
        // its place and finishes the activity.
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getTopBarTitleView().setText(R.string.new_notice);
        getTopBarRightImgBtn().setVisibility(View.GONE);
        opened = (TextView) findViewById(R.id.opened);
        close_notice = (LinearLayout) findViewById(R.id.close_notice);
        function_notice = (ImageView) findViewById(R.id.function_notice);
        detail_btn = (Button) findViewById(R.id.notice_detail_btn);
        sound_btn = (Button) findViewById(R.id.sound_btn);
        shake_btn = (Button) findViewById(R.id.shake_btn);
        update_btn = (Button) findViewById(R.id.life_update_btn);
        updata = (RelativeLayout) findViewById(R.id.update);
        btn_exit = (Button) findViewById(R.id.btn_exit);
    }

    /*
    *为控件添加监听器
     */
    private void setListeners() {
        function_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewNoticeActivity.this, NoDisturbActivity.class);
                startActivity(intent);
            }
        });
        getTopBarLeftImgBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        opened.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // In the open state a tap switches to closed, sets the closed string and hides
                // close_notice. The next tap sets the open string and shows the panel again.
                if(notice.equals("已开启")){
                    notice="已关闭";
                    opened.setText(R.string.closed);
                    close_notice.setVisibility(View.GONE);
                }else{
                    notice="已开启";
                    opened.setText(R.string.opened);
                    close_notice.setVisibility(View.VISIBLE);
                }
            }
        });
        detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap sets the choose drawable and moves the label to its second value.
                // The next tap restores the label and sets chosed. The sound, shake and update
                // buttons below follow the same two-state pattern, each with its own field.
                if(detail.equals("开启详情")){
                    detail_btn.setBackgroundResource(R.drawable.choose);
                    detail="关闭详情";
                }else{
                    detail="开启详情";
                    detail_btn.setBackgroundResource(R.drawable.chosed);
                }
            }
        });
        sound_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sound.equals("开启声音")){
                    sound_btn.setBackgroundResource(R.drawable.choose);
                    sound="关闭声音";
                }else{
                    sound="开启声音";
                    sound_btn.setBackgroundResource(R.drawable.chosed);
                }
            }
        });
        shake_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shake.equals("开启振动")){
                    shake_btn.setBackgroundResource(R.drawable.choose);
                    shake="关闭振动";
                }else{
                    shake="开启振动";
                    shake_btn.setBackgroundResource(R.drawable.chosed);
                }
            }
        });
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(update.equals("开启更新")){
                    update_btn.setBackgroundResource(R.drawable.choose);
                    update="关闭更新";
                }else{
                    update="开启更新";
                    update_btn.setBackgroundResource(R.drawable.chosed);
                }
            }
        });
        updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkUpdateInfo declares IOException and XmlPullParserException, so the check
                // does I/O and XML parsing. Running it on a new thread keeps that work off the
                // main thread.
                new Thread(){

                    @Override
                    public void run() {
                        try {
                            // A true result shows a dialog built from the no_update layout. A
                            // false result hands off to UpdateDetection.showNoticeDialog.
                            if (updateDetection.checkUpdateInfo()) {
                                // A new thread has no Looper, and creating and showing a dialog
                                // needs one. Looper.prepare attaches one to this thread, and
                                // Looper.loop then blocks here to run the dialog's messages.
                                Looper.prepare();
                                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(NewNoticeActivity.this).create();
                                alertDialog.show();
                                alertDialog.getWindow().setContentView(R.layout.no_update);
                                alertDialog.setCanceledOnTouchOutside(true);
                                final Looper looper = Looper.myLooper();
                                // Dismissal quits this thread's looper, including a touch outside,
                                // which is enabled above. That lets Looper.loop return and the
                                // thread end; without it the thread would stay blocked in loop.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        looper.quit();
                                    }
                                });
                                Looper.loop();
                            }else{
                                updateDetection.showNoticeDialog();		//发现新版本时，弹出对话框，提醒用户进行更新操作
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit asks twice. This first dialog reuses tt_custom_dialog with its edit field
                // hidden and exit_duomidou_tip as the title. Its OK only opens the second dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(NewNoticeActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                LayoutInflater factory = (LayoutInflater)NewNoticeActivity. this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialog_view = factory.inflate(R.layout.tt_custom_dialog, null);
                EditText dialog_edit_content = (EditText) dialog_view.findViewById(R.id.dialog_edit_content);
                dialog_edit_content.setVisibility(View.GONE);
                TextView dialog_title = (TextView) dialog_view.findViewById(R.id.dialog_title);
                dialog_title.setText(R.string.exit_duomidou_tip);
                builder.setView(dialog_view);
                builder.setPositiveButton(getString(R.string.tt_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A new view is inflated for the second dialog because the first
                                // dialog's view already has a parent, and a view can be attached
                                // to only one.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(NewNoticeActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                                LayoutInflater factory = (LayoutInflater)NewNoticeActivity. this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View dialog_view = factory.inflate(R.layout.tt_custom_dialog, null);
                                EditText dialog_edit_content = (EditText) dialog_view.findViewById(R.id.dialog_edit_content);
                                dialog_edit_content.setVisibility(View.GONE);
                                TextView dialog_title = (TextView) dialog_view.findViewById(R.id.dialog_title);
                                dialog_title.setText(R.string.exit_duomidou_tip1);
                                builder.setView(dialog_view);
                                builder.setPositiveButton(getString(R.string.tt_ok),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only this second OK logs out. It clears the
                                                // kick-out flag, logs out through IMLoginManager,
                                                // then finishes this screen and closes the dialog.
                                                IMLoginManager.instance().setKickout(false);
                                                IMLoginManager.instance().logOut();
                                                NewNoticeActivity.this.finish();
                                                dialog.dismiss();
                                            }
                                        });
                                builder.setNegativeButton(getString(R.string.tt_cancel),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.show();
                            }
                        });
                // Cancel on the first dialog just closes it and changes nothing.
                builder.setNegativeButton(getString(R.string.tt_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
    }
}
