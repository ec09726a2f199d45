/*
 * Lets a registering user pick a work direction inside one industry, which arrives as the
 * serializable "industry" extra. onCreate reads that extra before setViews, which already uses it
 * for the title, and fills a grid with the industry's seven direction strings. Tapping a grid cell
 * stores its text in the static SetPwdActivity.direction and opens SetPwdActivity. The close
 * button opens SetPwdActivity without setting that field. The apply button hands only the industry
 * name to ApplyIndustryActivity. Every path finishes this screen.
 */
package cn.norlerio.duomidou.module_account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.model.Industry;
import cn.norlerio.framework.utils.ToastUtils;

/**
 * 注册账号填写可从事方向
 */
public class IndustryDetailActivity extends Activity{
	public static final int detailRequestCode=111;
	private ImageButton ib_close;
	private RadioButton rb_apply_industry;
	private GridView gv_detal;
	private View view;
	private Industry industry;
	private TextView tv_industry;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_detail);
		// This must run before setViews, which reads industry to fill tv_industry.
		industry = (Industry) getIntent().getSerializableExtra("industry");
		setViews();
		setListeners();
		// Each direction fills one grid cell using the direction_item layout; all seven getters
		// are added in a fixed order whatever their values.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this, R.layout.direction_item);
		adapter.add(industry.getDirection_one());
		adapter.add(industry.getDirection_two());
		adapter.add(industry.getDirection_three());
		adapter.add(industry.getDirection_four());
		adapter.add(industry.getDirection_five());
		adapter.add(industry.getDirection_six());
		adapter.add(industry.getDirection_seven());
		gv_detal.setAdapter(adapter);
	}

	private void setListeners() {
		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(IndustryDetailActivity.this,SetPwdActivity.class));
				finish();
			}
		});

		rb_apply_industry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IndustryDetailActivity.this, ApplyIndustryActivity.class);
				intent.putExtra("industry", industry.getIndustry());
				startActivity(intent);
				finish();
			}
		});


		gv_detal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(IndustryDetailActivity.this,SetPwdActivity.class);
				// The cast relies on direction_item inflating to a TextView, which an ArrayAdapter
				// built with only a layout resource requires for each cell.
				TextView tv = (TextView) view;
				// The choice travels through a static field rather than an intent extra, so
				// SetPwdActivity sees it even though the intent carries nothing.
				SetPwdActivity.direction = tv.getText().toString();
				startActivity(intent);
				ToastUtils.show(IndustryDetailActivity.this,SetPwdActivity.direction,Toast.LENGTH_SHORT);
				finish();
			}
		});
	}

	private void setViews() {
		ib_close = (ImageButton)findViewById(R.id.ib_close);
		rb_apply_industry = (RadioButton)findViewById(R.id.rb_apply_industry);
		gv_detal = (GridView)findViewById(R.id.gv_detail);
		tv_industry = (TextView)findViewById(R.id.tv_industry);
		tv_industry.setText(industry.getIndustry());
	}
}
