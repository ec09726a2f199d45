/*
 * Builds a new visit record from a form and inserts it through VisitDao. onCreate inflates the
 * layout, then initView finds the widgets and wires their listeners, then initData gets the dao
 * and builds the remind-type dialog that onClick later shows. Form state lives partly in view text
 * and partly in view tags: the reminder switch, the remind type, and the contact tag that
 * onActivityResult sets when the contact picker returns. saveData copies all of it into the
 * reserve slots of a CustomEntity and closes the screen only when the insert succeeds.
 */
package cn.norlerio.duomidou.module_visit.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_reminder.activity.PositionActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersContactsActivity;
import cn.norlerio.duomidou.module_visit.adapter.VisitReminderTypeAdapter;
import cn.norlerio.duomidou.module_visit.constants.VisitConstants;
import cn.norlerio.duomidou.module_visit.db.VisitDao;
import cn.norlerio.duomidou.module_visit.model.VisitRemindTypeModel;
import cn.norlerio.duomidou.module_visit.utils.VisitRemindTypeUtils;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Date;
import java.util.List;

public class VisitDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Same string as VisitEditActivity.MODEL_ID, which that screen reads from its launch Intent to
	 * find the record to load.
	 */
	public static final String MODEL_ID = "MODEL_ID ";


	private EditText address;
	private TextView person;
	private TextView time;
	private EditText notice;
	private TextView mapInfo;
	private TextView remindType;
	private EditText remindRate;
	/**
	 * All three rows are click targets routed to this class's onClick by their view id.
	 */
	private RelativeLayout mapLayout,remindTypeRl, isRemindRl;
	private ImageView isRemind;
	/**
	 * Created in setRemindType during initData; onClick only shows it.
	 */
	private AlertDialog remindTypeDialog;
	private VisitDao dao;
	private TimePickerView pvTime;


	/**
	 * The two codes must differ, because onActivityResult tells the contact picker and the map
	 * picker apart by this value.
	 */
	private final int REQUEST_CODE_GET_CONTACT = 0;
	private final int REQUEST_CODE_GET_MAP     = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since every findViewById there depends on it.
		setDetailView(R.layout.visit_detail);
		initView();
		initData();
	}

	private void initView(){
		setTopBarTitle(R.string.visit_title_add);
		getTopBarRightBtn().setText(R.string.action_add);
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		getTopBarRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveData(); // 点击保存后插入当前数据到数据库

			}
		});
		address = (EditText) findViewById(R.id.visit_address);
		notice = (EditText) findViewById(R.id.visit_notice);
		mapInfo = (TextView) findViewById(R.id.visit_map_info);
		person = (TextView) findViewById(R.id.visit_person);
		time = (TextView) findViewById(R.id.visit_time);
		remindType = (TextView) findViewById(R.id.visit_remind_type);
		remindRate = (EditText) findViewById(R.id.visit_is_remind_rate);
		isRemindRl = (RelativeLayout) findViewById(R.id.visit_is_remind_rl);
		mapLayout = (RelativeLayout) findViewById(R.id.visit_map_layout);
		remindTypeRl = (RelativeLayout) findViewById(R.id.visit_remind_type_rl);
		remindTypeRl.setOnClickListener(this);

		isRemind = (ImageView) findViewById(R.id.visit_is_remind);
		// Both tags start with a value so that saveData's getTag().toString() has something to
		// store even if the user never touches the switch or the type dialog.
		isRemind.setTag(VisitConstants.Remindswitch.Off);
		remindType.setTag(VisitConstants.RemindType.DayBefore);

		// 时间选择器
		pvTime = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
		// The picker opens at the current moment and offers only month, day, hour and minute.
		pvTime.setTime(new Date());
		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		//时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Only this formatted string is kept; saveData stores the text as reserve2, and
				// the Date itself is discarded.
				time.setText(DateUtils.getYearTime2(date));
			}
		});
        time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pvTime.show();


			}
		});
		isRemindRl.setOnClickListener(this);
		person.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
	}

	private void initData(){
		dao = VisitDao.getInstance();
		setRemindType();
	}

	/**
	 * 保存数据
     */
	public void saveData(){
		// The person tag is only set when the contact picker returns, so it may still be null when
		// saving. The remind type tag starts as DayBefore until a dialog item is chosen.
		CustomEntity baseEntity = new CustomEntity();
		// created_at uses the same DateUtils.getYearTime2 format as the visit time chosen in the
		// picker.
		baseEntity.setCustom_id(SysConstant.UserInfo.loginId);
		baseEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
		baseEntity.setSeller_id(DBConstant.USER_SELLER_ID);
		baseEntity.setReserve1(String.valueOf(person.getTag())); // 联系人编号
		baseEntity.setReserve1(person.getText().toString());  // 联系人
		baseEntity.setReserve2(time.getText().toString());    // 提醒时间
		baseEntity.setReserve3(address.getText().toString()); // 地址
		baseEntity.setReserve4(mapInfo.getText().toString()); // 地图
		baseEntity.setReserve5(notice.getText().toString());  // 备注
		// Stores the toString form of the switch tag; VisitEditActivity later compares slot 6
		// against Remindswitch.Off.toString() to restore the switch.
		baseEntity.setReserve6(isRemind.getTag().toString()); // 提醒开关
		// Stores the type value, not the shown name; the edit screen matches slot 7 against each
		// type value's toString to get the name back.
		baseEntity.setReserve7(remindType.getTag().toString());   // 提醒类型
		baseEntity.setReserve8(remindRate.getText().toString());


		// On failure the screen stays open with the form intact, so the user can try again.
		if(dao.add(baseEntity)){
			CommonUtils.showToast(R.string.add_success, this);
			finish();

		}else{
			CommonUtils.showToast(R.string.add_failure, this);
		}
	}

	/**
	 * 拜访点击事件
     */
	@Override
	public void onClick(View v) {
		switch(v.getId()){

			case R.id.visit_person: //添加联系人
				Intent intent = new Intent();
				intent.setClass(this, RemindersContactsActivity.class);
				startActivityForResult(intent, REQUEST_CODE_GET_CONTACT);
				break;
			case R.id.visit_map_layout: //添加地址
				Intent intent2 = new Intent();
				intent2.setClass(this, PositionActivity.class);
				startActivityForResult(intent2, REQUEST_CODE_GET_MAP);
				break;
			case R.id.visit_is_remind_rl: //是否提醒
				// Only a tag equal to On turns the switch off; any other tag value, Off included,
				// turns it on.
				if(isRemind.getTag().equals(VisitConstants.Remindswitch.On)){ // 判断如果当前是否提醒是开启状态则关闭提醒
					isRemind.setTag(VisitConstants.Remindswitch.Off);
					isRemind.setImageResource(R.drawable.choose);
				}else { // 否则开启提醒
					isRemind.setTag(VisitConstants.Remindswitch.On);
					isRemind.setImageResource(R.drawable.chosed);
				}
				break;
			case R.id.visit_remind_type_rl:
				remindTypeDialog.show();
				break;
		}

	}

	/**
	 * 设置提醒类型
     */
	public void setRemindType(){
		// One list is shared by the adapter and the listener, so the index `which` of a tapped row
		// picks the same model that was shown there.
		final List<VisitRemindTypeModel> visitRemindTypeModels = VisitRemindTypeUtils.getVisitRemindTypes();
		VisitReminderTypeAdapter adapter = new VisitReminderTypeAdapter(this, visitRemindTypeModels);
		remindTypeDialog = new AlertDialog.Builder(this).setTitle("提醒类型").setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				remindType.setText(visitRemindTypeModels.get(which).getRemindTypeName());
				remindType.setTag(visitRemindTypeModels.get(which).getRemindTypeVaule());
			}
		}).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is accepted only together with its picker's result code (501 for the
		// map, 21 for contacts); any other result, such as the user backing out, leaves the fields
		// as they were.
		if(resultCode == 501 && requestCode == REQUEST_CODE_GET_MAP){ // 地址单向选择
			mapInfo.setText(data.getExtras().getString("address"));
		}else if(resultCode == 21 && requestCode == REQUEST_CODE_GET_CONTACT){ // 联系人单项选择器
			person.setText(data.getExtras().getString("player1")); // 联系人

			//设置一个ID，取数据库内ID号做唯一标识
			person.setTag(data.getExtras().getString("id")); // 联系人编号
		}
	}
}
