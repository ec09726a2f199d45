/*
 * Lets the logged-in user write a friend-zone post with a title, content and optional photos, and
 * stores it locally. Picking photos opens PhotoSelectorActivity. onActivityResult records the
 * photo count and the space-separated paths and shows thumbnails. On send, one row goes into
 * custom1028. If photos were picked, a second row in custom1029 links the paths to the post
 * through its GUID. The activity then returns RESULT_OK and finishes. photoNumber and imagePath
 * carry state from the photo result to the send click.
 */
package cn.norlerio.duomidou.module_friends_zone.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.zimidao.ZimiDao;
import cn.norlerio.duomidou.module_friends_zone.adapter.SendTrendsAdapter;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.util.Date;
import java.util.List;

public class SendTrendsActivity extends Activity implements View.OnClickListener{

	/**
	 * Request code that onActivityResult checks to recognise the photo picker's result.
	 */
	static public final int REQUESTPHOTO = 110;
	
	private EditText titleEt, contentEt;
	private GridView gridView;
	private SendTrendsAdapter adapter;
	/**
	 * photoNumber stays 0 until photos are picked and decides whether the custom1029 row is
	 * written.
	 */
	private int trendsId, photoNumber = 0;
	/**
	 * imagePath holds the latest space-separated selection; id holds the GUID of the post being
	 * sent.
	 */
	private String imagePath = "", id;
	private ZimiDao zimiDao;
	private CustomDao customDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendtrads);
		zimiDao = new ZimiDao(this);
		customDao = CustomDao.getInstance(this);
		initView();
	}
	
	private void initView(){
		contentEt = (EditText) findViewById(R.id.content);
		titleEt = (EditText) findViewById(R.id.title);
		gridView = (GridView) findViewById(R.id.gridview);
		findViewById(R.id.add_photo_layout).setOnClickListener(this);
		findViewById(R.id.img_contacts_back).setOnClickListener(this);
		findViewById(R.id.btn_send_trends).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_contacts_back:
			finish();
			break;
		case R.id.btn_send_trends:
			// Both fields must be non-empty; otherwise the click does nothing and shows no
			// message.
			if(!titleEt.getText().toString().equals("") && !contentEt.getText().toString().equals("")){
				CustomEntity customEntity = new CustomEntity();
				// This GUID is both the post's id and the key that the photo row stores in
				// reserve1.
				id = CommonUtils.getGUID();
				customEntity.setId(id);
				customEntity.setCustom_id(SysConstant.UserInfo.loginId);
				customEntity.setSeller_id(DBConstant.USER_SELLER_ID);
				customEntity.setReserve1(titleEt.getText().toString());
				customEntity.setReserve2(contentEt.getText().toString());
				// reserve3 and reserve4 start as "0"; reserve5 holds the photo count as text, so 3
				// photos give "3".
				customEntity.setReserve3(0+"");
				customEntity.setReserve4(0+"");
				customEntity.setReserve5(photoNumber+"");
				customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
				customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));
				// A return value of 0 or more counts as success. On a lower value nothing else
				// runs and the screen stays open.
				if(customDao.addCustomModel("custom1028", customEntity) >= 0){
					ToastUtils.showToast(this, "发表成功");
					// Same as photoNumber != 0.
					if(!"0".equals(photoNumber+"")){
						CustomEntity customEntity1 = new CustomEntity();
						
						customEntity1.setCustom_id(SysConstant.UserInfo.loginId);
						customEntity1.setSeller_id(DBConstant.USER_SELLER_ID);
						customEntity1.setReserve1(id);
						Log.i("send", id);
						// All selected paths go into this one field.
						customEntity1.setReserve2(imagePath);
						customEntity1.setCreated_at(DateUtils.getYearTime2(new Date()));
						customEntity1.setUpdated_at(DateUtils.getYearTime2(new Date()));
						customDao.addCustomModel("custom1029", customEntity1);
					} 
					Intent intent2 = new Intent();
					// RESULT_OK tells the caller that a post was saved.
					this.setResult(RESULT_OK,intent2);
					this.finish();
				}
			}
			break;
		case R.id.add_photo_layout:
			Intent intent = new Intent(SendTrendsActivity.this, PhotoSelectorActivity.class);
			// The result comes back in onActivityResult tagged with REQUESTPHOTO.
			startActivityForResult(intent, REQUESTPHOTO);
			break;
		}
	}
	
	/**
	 * Returns the id of the last matching row. If no row matches, it returns trendsId unchanged: 0
	 * at first, or the value from an earlier call.
	 */
	private int queryId(String customId,String title, String content){
		String sql = "select * from CUSTOM1028 where custom_id="+DatabaseUtils.sqlEscapeString(String.valueOf(customId))
				+" and reserve1="+DatabaseUtils.sqlEscapeString(String.valueOf(title))
				+" and reserve2="+DatabaseUtils.sqlEscapeString(String.valueOf(content));
		Cursor cursor = zimiDao.query(sql, null);
		while (cursor.moveToNext()) {
			trendsId=cursor.getInt(cursor.getColumnIndex("id"));
		}
		return trendsId;
	}
	
	

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTPHOTO && resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
			// A null list gives 0, and an empty list also sets the count to 0.
			photoNumber = photos != null ? photos.size() : 0;
			// An empty selection leaves the previous adapter and imagePath in place, but
			// photoNumber is now 0, so no custom1029 row is written.
			if (photos != null && !photos.isEmpty()) {
				adapter = new SendTrendsAdapter(SendTrendsActivity.this, photos,
						com.photoselector.util.CommonUtils.getWidthPixels(SendTrendsActivity.this));
				gridView.setAdapter(adapter);
				// space-separated paths of the current selection
				imagePath = "";
				// The string is rebuilt from "" each time, so a new selection replaces the old
				// one; a.jpg and b.jpg give "a.jpg b.jpg " with a trailing space.
				for (int i = 0; i < photos.size(); i++) {
					imagePath = imagePath + photos.get(i).getOriginalPath() + " ";
				}
			}
		}
	}
	
}
