/*
 * Shows the signed-in user's profile and leads to editing, password change and sign-out. initViews
 * fills the fields from PersonalDao.getUserInfo and setLocation takes the place from PositionDao,
 * so the views must be looked up before either runs. The edit button forwards the photo path
 * received in the "imagePath" extra to PersonalDataActivity and closes this screen; that screen
 * opens a new detail screen after saving. The exit button asks for confirmation twice before
 * logging out through IMLoginManager and finishing. Touches outside a focused EditText hide the
 * keyboard.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.db.PositionDao;

/**
 * 个人资料
 */
public class PersonalDataDetailActivity extends BaseActivity {
    private EditText tv_name, et_gender, et_place, et_industry, et_company, et_job, et_email;
    private TextView tv_phoneNum;
    private RelativeLayout rl_password;
    /**
     * A Button, unlike the row layouts, and it starts the two-step sign-out confirmation.
     */
    private Button rl_exit;
    private PersonalDao dao;
    private PositionDao positionDao;
    private String registerTime;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = PersonalDao.getInstance(this);
        positionDao = PositionDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_personal_data_detail, null);
        setDetailView(v);
        // Kept only to forward to the edit screen; this screen neither shows nor stores the path.
        this.imagePath = getIntent().getStringExtra("imagePath");
        initViews();
        setLocation();
        setListeners();
    }

    private void setLocation() {
        CustomEntity customEntity = new CustomEntity();
        // Only the DAO result is used. When it is null, the place field keeps its layout text.
        customEntity = positionDao.getPositionInfo();
        if (customEntity != null) {
            et_place.setText(customEntity.getReserve2());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText, the keyboard is hidden before the event
        // continues to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // For every other action the window's views get the event first, with onTouchEvent as the
        // fallback.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    /**
     * Uses the same hit test as the edit screen: it returns true only for a focused EditText
     * touched outside its window bounds, with edges counted as outside. For a field at (0, 300)
     * sized 720 by 60, a tap at (360, 330) is inside and returns false, while a tap at (360, 400)
     * is below the field and returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void setListeners() {
        // Sign-out uses two dialogs built from tt_custom_dialog with the edit box hidden.
        // Confirming the first opens the second, and only confirming the second logs out.
        rl_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PersonalDataDetailActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog));
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialog_view = inflater.inflate(R.layout.tt_custom_dialog, null);
                ((EditText) dialog_view.findViewById(R.id.dialog_edit_content)).setVisibility(View.GONE);
                ((TextView) dialog_view.findViewById(R.id.dialog_title)).setText(R.string.exit_duomidou_tip);
                builder.setView(dialog_view);
                builder.setPositiveButton(getString(R.string.tt_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The second dialog reuses the same layout with a different title string.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                new ContextThemeWrapper(PersonalDataDetailActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.tt_custom_dialog, null);

                        ((EditText) v.findViewById(R.id.dialog_edit_content)).setVisibility(View.GONE);
                        ((TextView) v.findViewById(R.id.dialog_title)).setText(R.string.exit_duomidou_tip1);
                        builder.setView(v);

                        builder.setPositiveButton(getString(R.string.tt_ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The kickout flag is cleared before logOut; then this
                                        // screen finishes and the dialog is closed.
                                        IMLoginManager.instance().setKickout(false);
                                        IMLoginManager.instance().logOut();
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                        builder.setNegativeButton(getString(R.string.tt_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
                // Cancelling either dialog only dismisses it and leaves the session untouched.
                builder.setNegativeButton(getString(R.string.tt_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }
        });

        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // imagePath may be null when this screen was opened without the extra. In that
                // case the edit screen keeps the stored photo path.
                Intent intent = new Intent(PersonalDataDetailActivity.this, PersonalDataActivity.class);
                intent.putExtra("imagePath", imagePath);
                startActivity(intent);
                finish();
            }
        });

        rl_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password screen receives the displayed phone number, which comes from
                // reserve16.
                Intent intent = new Intent(PersonalDataDetailActivity.this, AmendPwdActivity.class);
                intent.putExtra("phoneNum", tv_phoneNum.getText().toString());
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews() {
        getTopBarTitleView().setText("个人资料");
        getTopBarTitleView().setVisibility(View.VISIBLE);
        // The right button reads edit here, while the edit screen labels it done. The left text
        // button only finishes the activity.
        getTopBarRightBtn().setText(R.string.edit);
        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarLeftImgBtn().setVisibility(View.GONE);
        getTopBarLeftBtn().setVisibility(View.VISIBLE);
        getTopBarLeftBtn().setText("返回");
        getTopBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getTopBarRightImgBtn().setVisibility(View.GONE);
        rl_exit = (Button) findViewById(R.id.rl_exit);
        tv_name = (EditText) findViewById(R.id.tv_name2);
        et_gender = (EditText) findViewById(R.id.tv_gender2);
        et_place = (EditText) findViewById(R.id.tv_area2);
        et_industry = (EditText) findViewById(R.id.tv_industry2);
        et_company = (EditText) findViewById(R.id.tv_current_company2);
        et_job = (EditText) findViewById(R.id.tv_current_position2);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phone2);
        et_email = (EditText) findViewById(R.id.tv_email2);

        // Unlike the edit screen, this one does not read the password or the creation time. With
        // no stored user, the fields keep their layout text.
        CustomEntity userInfo = dao.getUserInfo();

        if (userInfo != null) {
            tv_name.setText(userInfo.getReserve2());
            et_gender.setText(userInfo.getReserve4());
            et_industry.setText(userInfo.getReserve43());
            et_company.setText(userInfo.getReserve5());
            et_job.setText(userInfo.getReserve6());
            tv_phoneNum.setText(userInfo.getReserve16());
            et_email.setText(userInfo.getReserve15());
        }


        rl_password = (RelativeLayout) findViewById(R.id.rl_change_password);
    }
}
