/*
 * Collects a title and a start time for a memorial day and returns them to the calling screen as a
 * result. Tapping the time field opens a date-and-time picker, which writes the chosen value into
 * that field. The confirm button checks that the title is not empty and that the time field no
 * longer shows its placeholder, then finishes with result code 140 and the extras "title" and
 * "starttime".
 */
package cn.norlerio.duomidou.module_memory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.module_im.widget.CustomEditView;
import cn.norlerio.framework.utils.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemoryTitleActivity extends Activity implements View.OnClickListener {

    private Button ensureBtn;
    private CustomEditView editView;

    private TimePickerView timePickerView1;
    private TextView startTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorytitle);
        // The picker is built before the click listeners are set, so it exists when the time field
        // is first tapped.
        initDialog();
        startTime = (TextView) findViewById(R.id.starttime);
        ensureBtn = (Button) findViewById(R.id.btn_ensure);
        editView = (CustomEditView) findViewById(R.id.titleEt);
        ensureBtn.setOnClickListener(this);
        startTime.setOnClickListener(this);
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // An empty title shows a toast and keeps the screen open.
                if (!editView.getText().toString().equals("")) {
                    bundle.putString("title", editView.getText().toString());
                    // If the field still shows the placeholder "开始时间", no time has been picked
                    // yet.
                    if (!startTime.getText().toString().equals("开始时间")) {
                        bundle.putString("starttime", startTime.getText().toString());
                        intent.putExtras(bundle);
                        // The caller's onActivityResult receives 140, not RESULT_OK.
                        setResult(140, intent);
                        finish();
                    }else{
                        ToastUtils.showToast(this,"时间未输入");
                    }


                } else {
                    ToastUtils.showToast(this, "标题不能为空");
                }
                break;
            case R.id.starttime:
                timePickerView1.show();
                break;

        }
    }

    private void initDialog() {
        // Type.ALL shows both date and time wheels, opening at the current moment; non-cyclic
        // wheels stop at their ends instead of wrapping.
        timePickerView1 = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView1.setTime(new Date());
        timePickerView1.setCyclic(false);
        timePickerView1.setCancelable(false);
        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                startTime.setText(getTime(date));
            }
        });

    }


    /**
     * Uses the 24-hour HH field, so a time picked as five past two in the afternoon becomes
     * "14:05:00".
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


}
