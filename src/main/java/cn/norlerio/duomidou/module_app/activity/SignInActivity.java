/*
 * Shows a sign-in screen with two image buttons, each opening a different sign-in activity: one
 * for NFC and one for shake. onCreate builds the view, then wires both buttons to this activity's
 * onClick, which picks the target by the clicked view's id. initData has an empty body.
 */
package cn.norlerio.duomidou.module_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.module_nfc.activity.NfcToSignActivity;
import cn.norlerio.duomidou.module_sinvoice.activity.SinvoiceShakeAndShakeActivity;

/**
 * 功能：签到模块
 */
public class SignInActivity extends BaseActivity  implements View.OnClickListener{

    //NFC签到
    private ImageView sign_by_nfc;

    private ImageView sign_by_shake;//摇一签到

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        // The layout is set before the lookups so that findViewById can resolve the two image
        // views that get listeners below.
        setDetailView(R.layout.app_sign_in);
        sign_by_nfc = (ImageView) findViewById(R.id.sign_by_nfc);
        sign_by_shake = (ImageView) findViewById(R.id.sign_by_shake);

        sign_by_nfc.setOnClickListener(this);
        sign_by_shake.setOnClickListener(this);

        setTopBarTitle(R.string.app_sign_in);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two buttons reaches default and does nothing.
        switch (v.getId()){
            case R.id.sign_by_nfc:
                Intent intent = new Intent(this, NfcToSignActivity.class);
                startActivity(intent);
                break;
            case R.id.sign_by_shake:
                Intent intent1 = new Intent(this, SinvoiceShakeAndShakeActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
