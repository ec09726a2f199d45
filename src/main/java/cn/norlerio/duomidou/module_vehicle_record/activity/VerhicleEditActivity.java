/*
 * Edits one vehicle record row of table custom1032, chosen by the "id" string extra. onCreate
 * loads the row through CustomDao, initViews copies its six reserve fields and two timestamps into
 * the form, and the top-bar done button rebuilds an entity from the form, writes it back with an
 * SQL update on that id, then closes the screen. Two date pickers fill the timestamp views, and
 * the title row opens VerhicleEditTopActivity, whose result is shown back here. A touch outside
 * the focused text box hides the keyboard.
 */
package cn.norlerio.duomidou.module_vehicle_record.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class VerhicleEditActivity extends BaseActivity {
	private TextView time1, time2, tv_title;
	private TextView tv_add_time,tv_update_time;
	CustomDao dao = CustomDao.getInstance(App.getApplication());
	private CustomEntity entity1;
	private EditText et_verhicle,et_last_time_of_maintenance, et_mileage_between_services,
			 et_next_time_maintenance,et_next_time_mileage,et_maintenance_site;
	private EditText et_city, et_explain, et_restaurant, et_restaurant_place;
	private ImageView iv_restaurant_place_photo;
	private RelativeLayout rl_title_1;
	private Button Top_Rbt;
	private String id;
	TimePickerView pvTime1,pvTime2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_verhicle_record_add, null);
		setDetailView(view);
		// Read before getdata because the query keys on it; a missing extra leaves null, which id
		// + "" turns into the text "null".
		id = getIntent().getStringExtra("id");
		entity1 = getdata();

		initViews();
		setListeners();
		// The pickers are built after setListeners attaches the click handlers; this works because
		// the handlers only reach pvTime1 and pvTime2 when tapped, after onCreate has returned.
		pvTime1 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime1.setTime(new Date());
		pvTime1.setCyclic(false);
		pvTime1.setCancelable(true);

		// 时间选择后回调
		pvTime1.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				tv_add_time.setText(getTime(date));
			}
		});
		pvTime2 = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		pvTime2.setTime(new Date());
		pvTime2.setCyclic(false);
		pvTime2.setCancelable(true);

		// 时间选择后回调
		pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				tv_update_time.setText(getTime(date));
			}
		});

	}

	private CustomEntity getdata() {
		CustomEntity customEntity = dao.getCustomModelById("custom1032",
				id + "");
		return customEntity;
	}

	private void initViews() {
		getTopBarTitleView().setText("修改");
		getTopBarRightImgBtn().setVisibility(View.GONE);
		getTopBarRightBtn().setText("完成");
		getTopBarRightBtn().setVisibility(View.VISIBLE);
		Top_Rbt = getTopBarRightBtn();
		et_verhicle = (EditText) findViewById(R.id.et_verhicle);
		// Reserve1 through Reserve6 map to the six text boxes in this order, the same order
		// updateDta writes them back in.
		et_verhicle.setText(entity1.getReserve1());
		et_last_time_of_maintenance = (EditText) findViewById(R.id.et_last_time_of_maintenance);
		et_last_time_of_maintenance.setText(entity1.getReserve2());
		et_mileage_between_services = (EditText) findViewById(R.id.et_mileage_between_services);
		et_mileage_between_services.setText(entity1.getReserve3());
		et_next_time_maintenance = (EditText) findViewById(R.id.et_next_time_maintenance);
		et_next_time_maintenance.setText(entity1.getReserve4());
		et_next_time_mileage = (EditText) findViewById(R.id.et_next_time_mileage);
		et_next_time_mileage.setText(entity1.getReserve5());
		et_maintenance_site = (EditText) findViewById(R.id.et_maintenance_site);
		et_maintenance_site.setText(entity1.getReserve6());
		tv_add_time = (TextView) findViewById(R.id.tv_add_time);
		// The timestamp views show the stored text as is; a picker choice replaces it with
		// getTime's format, and updateDta saves whatever text is shown.
		tv_add_time.setText(entity1.getCreated_at());
		tv_update_time = (TextView) findViewById(R.id.tv_update_time);
		tv_update_time.setText(entity1.getUpdated_at());
		rl_title_1 = (RelativeLayout) findViewById(R.id.rl_title_1);
		tv_title = (TextView) findViewById(R.id.tv_travel_title);
		time1 = (TextView) findViewById(R.id.tv_start_time);
		time2 = (TextView) findViewById(R.id.tv_end_time);

		// Saving runs synchronously before finish, so when the list screen resumes and reloads it
		// already sees the updated row.
		Top_Rbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				updateDta();
				VerhicleEditActivity.this.finish();

			}
		});

	}

	/**
	 * Builds a fresh entity instead of changing entity1, so the content values come only from the
	 * form and the login constants; the row to overwrite is picked by the id extra in the WHERE
	 * clause.
	 */
	private void updateDta() {
		CustomEntity custom = new CustomEntity();
		custom.setCustom_id(SysConstant.UserInfo.loginId);
		custom.setSeller_id(DBConstant.USER_SELLER_ID);

		custom.setReserve1(et_verhicle.getText().toString());
		custom.setReserve2(et_last_time_of_maintenance.getText().toString());
		custom.setReserve3(et_mileage_between_services.getText().toString());
		custom.setReserve4(et_next_time_maintenance.getText().toString());
		custom.setReserve5(et_next_time_mileage.getText().toString());
		custom.setReserve6(et_maintenance_site.getText().toString());
		custom.setCreated_at(tv_add_time.getText().toString());
		custom.setUpdated_at(tv_update_time.getText().toString());

		// One "?" placeholder takes the one argument; if no row has that id, nothing is changed.
		dao.getDB().update("custom1032", dao.getContentValues(custom),
				" id =?", new String[] { id + "" });
	}

	private void setListeners() {
		rl_title_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Request code 32 is what onActivityResult checks to route the title screen's
				// answer.
				startActivityForResult(new Intent(VerhicleEditActivity.this, VerhicleEditTopActivity.class), TitleRequestCode);
			}
		});
		tv_add_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pvTime1.show();
				
			}
		});
		tv_update_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pvTime2.show();
				
			}
		});
		
	}

	public static String getTime(Date date) {
		// Yields a zero-padded four-digit year, two-digit month and two-digit day, each followed
		// by the literal unit character in the pattern; a new formatter is made for each call.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Both the request and the result code must match; a result without TitleResultCode, such
		// as a cancel, leaves the views untouched.
		if (requestCode == StyleRequestCode && resultCode == StyleResultCode) {
			style = data.getStringExtra("chooseStyle");
		} else if (requestCode == TitleRequestCode
				&& resultCode == TitleResultCode) {
			// time1, time2 and tv_title are filled only here, from the strings the title screen
			// put in its result.
			tv_title.setText(data.getStringExtra("title"));
			time1.setText(data.getStringExtra("time1"));
			time2.setText(data.getStringExtra("time2"));

		}

	}

	public static final int StyleRequestCode = 31;
	public static final int StyleResultCode = 71;
	private String style;
	public static final int TitleRequestCode = 32;
	public static final int TitleResultCode = 72;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a finger-down touch is checked for hiding the keyboard; it is still passed to super
		// afterwards so the tapped view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies strictly outside
	 * its rectangle in window coordinates. Example: a box at left 100, top 200, 300 wide and 50
	 * high spans x 100 to 400 and y 200 to 250; a touch at (50, 220) returns true, one at (150,
	 * 220) returns false, and one exactly at x = 100 counts as outside because the comparisons are
	 * strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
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
		// A null focus or a focus that is not an EditText never hides the keyboard.
		return false;
	}
}
