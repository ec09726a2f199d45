/*
 * Shows one saved credit card read-only and hands off to editing. onCreate loads the custom1007
 * row whose id came in the intent, and initViews copies its reserve fields into the same view ids
 * the add screen uses. The top-bar button opens CreditCardEditActivity with the same id and closes
 * this screen.
 */
package cn.norlerio.duomidou.module_credit_card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_credit_card.db.CreditDao;

public class CreditCardDetailActivity extends BaseActivity {
    private TextView tv_time;
    private TextView et_bank;
    private TextView et_card;
    private TextView notice_count;
    private TextView notice_now;
    private Button noticeBtn;
    private CustomEntity entity1;
    private CreditDao dao;
    /**
     * Id of the custom1007 row to show, taken from the "id" intent extra.
     */
    private String id;
    private String notice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = CreditDao.getInstance(this);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_credit_card_detail, null);
        setDetailView(v);
        id = getIntent().getStringExtra("id");
        // Loaded before initViews because every view there is filled from entity1.
        entity1 = getdata();

        initViews();
    }


    private void initViews() {

        getTopBarLeftImgBtn().setImageResource(R.drawable.back);
        getTopBarTitleView().setText(R.string.credit_card);
        getTopBarRightBtn().setText("编辑");

        getTopBarRightBtn().setVisibility(View.VISIBLE);
        getTopBarRightImgBtn().setVisibility(View.GONE);


        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(entity1.getReserve4());

        et_bank = (TextView) findViewById(R.id.et_credit_bank);
        et_bank.setText(entity1.getReserve1());

        et_card = (TextView) findViewById(R.id.et_card_number);
        et_card.setText(entity1.getReserve2());

        notice_count = (TextView) findViewById(R.id.notice_count);
        notice_count.setText(entity1.getReserve6());

        notice_now = (TextView) findViewById(R.id.total_count);
        notice_now.setText(entity1.getReserve7());

        noticeBtn = (Button) findViewById(R.id.chose_button);
        // reserve5 holds the notice state. "正常" gets the chosen image and any other value gets the
        // other one, matching the images the add screen shows for each state.
        notice = entity1.getReserve5();

        if (notice.equals("正常")) {
            noticeBtn.setBackgroundResource(R.drawable.chosed);
        } else {
            noticeBtn.setBackgroundResource(R.drawable.choose);
        }


        getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreditCardDetailActivity.this, CreditCardEditActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                // finish removes this screen, so going back from the editor does not return here.
                finish();


            }
        });
    }

    private CustomEntity getdata() {
        // Appending an empty string turns a missing id into the text "null" rather than passing
        // null to the lookup.
        CustomEntity customEntity = dao.getCustomModelById("custom1007", id + "");
        return customEntity;

    }

}
