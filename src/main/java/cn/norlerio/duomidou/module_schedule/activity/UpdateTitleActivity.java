/*
 * Lets the user type a title and pick start and end date-times, then hands them back to its caller
 * as string extras under "title", "starttime" and "endtime". initDialog creates two pickers whose
 * callbacks fill the two time labels through getTime. onClick opens a picker when its label is
 * tapped. On confirm it checks the title and both labels before calling setResult and finish. It
 * inflates the same layout and view ids as the add-title screen.
 */
package cn.norlerio.duomidou.module_schedule.activity;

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

/**
 * Same flow as the add screen, but it returns result code 150 to the detail screen.
 */
public class UpdateTitleActivity extends Activity implements View.OnClickListener{

    private TextView startTime,endTime;
    private Button ensureBtn;
    /**
     * Picker 1 writes to startTime and picker 2 to endTime. Each is created once and shown again
     * on every label click.
     */
    private TimePickerView timePickerView1,timePickerView2;
    private CustomEditView editView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);

        // The pickers are built before the labels are found. Their callbacks only touch startTime
        // and endTime when a time is chosen, and by then onCreate has set both fields.
        initDialog();
        startTime=(TextView) findViewById(R.id.starttime);
        endTime=(TextView) findViewById(R.id.endtime);
        ensureBtn=(Button) findViewById(R.id.btn_ensure);
        editView=(CustomEditView)findViewById(R.id.titleEt);

        ensureBtn.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        findViewById(R.id.img_contacts_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initDialog(){

        this.timePickerView1 = new TimePickerView(this, TimePickerView.Type.ALL);

        // The initial wheel position is fixed when the activity is created, not each time the
        // picker opens.
        timePickerView1.setTime(new Date());
        timePickerView1.setCyclic(false);
        timePickerView1.setCancelable(false);
        timePickerView1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTime.setText(getTime(date));
            }
        });

        this.timePickerView2 = new TimePickerView(this, TimePickerView.Type.ALL);

        timePickerView2.setTime(new Date());
        timePickerView2.setCyclic(false);
        timePickerView2.setCancelable(false);
        timePickerView2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                endTime.setText(getTime(date));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ensure:
                // This intent is not started. It only carries the bundle back to the caller
                // through setResult.
                Intent intent=new Intent(this, ScheduleDetailActivity.class);
                Bundle bundle=new Bundle();
                // Only an exactly empty title is refused. The break exits the switch, so nothing
                // is returned and the screen stays up.
                if(!editView.getText().toString().equals("")) {
                    bundle.putString("title", editView.getText().toString());
                }else{
                    ToastUtils.showToast(this,"标题不能为空");
                    break;
                }
                // Both labels must differ from their fixed initial strings, which happens only
                // after each picker has written a getTime value into them.
                if(!startTime.getText().toString().equals("开始时间")&&!endTime.getText().toString().equals("结束时间")){
                    bundle.putString("starttime",startTime.getText().toString());
                    bundle.putString("endtime",endTime.getText().toString());
                    intent.putExtras(bundle);
                    // After setResult, finish closes the screen and the caller receives the title
                    // and both times as strings.
                    setResult(150,intent);
                    finish();
                }else{
                    ToastUtils.showToast(this, "时间未输入");
                    break;
                }
                break;
            // Tapping a label only opens its picker. The label text changes only when a time is
            // selected.
            case R.id.starttime:
                timePickerView1.show();
                break;
            case R.id.endtime:
                timePickerView2.show();
                break;
            default:
                break;
        }
    }
    //格式化时间
    public static String getTime(Date date){
        // Example output: 2024-03-05 14:07:09, the form the detail screen parses for its alarm.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern has no zone field, so the text shows the time in the device's default time
        // zone.
        return format.format(date);

    }
}
