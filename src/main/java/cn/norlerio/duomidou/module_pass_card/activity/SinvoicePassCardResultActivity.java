/*
 * Shows a business card decoded from a scanned QR code and saves it into local card tables.
 * onCreate reads a JSON string from the intent extra "datas", jsonToPerson copies its values into
 * the string fields, and those fields fill the text views. The save button compares the scanned
 * name with stored cards: with no match it inserts a new card, and with a match a dialog offers
 * overwrite, append or add-new. Every completed save path writes to the database, sends a
 * broadcast with ACTION and finishes the activity.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_business_card.utils.DataSync;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 处理二维码扫描后得到的名片信息
 */
public class SinvoicePassCardResultActivity extends Activity {
	private String result;
	private String name = "";
	private String profession = "";
	private String compName = "";
	private String compAdr = "";
	private String tel = "";
	private String email = "";
	private TextView tv_name;
	private TextView tv_telNum;
	private TextView tv_email;
	private TextView tv_profession;
	private TextView tv_compName;
	private TextView tv_compAdr;
	private TextView tv_homeAdr;
	/**
	 * Set to true once any stored card's name matches the scanned name. It is never cleared, so
	 * while it stays true a click saves only through the dialog choices.
	 */
	private boolean flag = false;
	private Button bt_scale,bt_save;
	private BusinessCardDao businessCardDao;
	private ImageView iv_girl;
	/**
	 * Action string of the broadcast sent after each save; a receiver must register for exactly
	 * this value to hear about card changes.
	 */
	public final static String ACTION = "heihei";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan_result);
		// Must run before the setText calls below, which would otherwise act on null view fields.
		initView();
		//得到扫描結果
		result = getIntent().getExtras().getString("datas");
		Log.i("TAG","result>>>>>>>>>>>>>>>>>>>>>>>>>"+result);
		//解析json
		jsonToPerson(result);
		tv_name.setText(name);
		tv_compName.setText(compName);
		tv_profession.setText(profession);
		tv_telNum.setText(tel);
		tv_email.setText(email);
		tv_compAdr.setText(compAdr);
		businessCardDao = BusinessCardDao.getInstance(SinvoicePassCardResultActivity.this);
		registerForContextMenu(bt_save);
		setListeners();
	}


	public void initView(){
		tv_compName = (TextView) findViewById(R.id.tv_compName);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_profession = (TextView) findViewById(R.id.tv_profession);
		tv_telNum = (TextView) findViewById(R.id.tv_telNum);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_compAdr = (TextView) findViewById(R.id.tv_compAdr);

		bt_save = (Button) findViewById(R.id.bt_save);
		bt_scale = (Button) findViewById(R.id.bt_scale);

		iv_girl = (ImageView) findViewById(R.id.iv_girl);
	}

	//将Json格式转换为名片信息
	public void jsonToPerson(String result) {
		try {
			// Every key is required. If the first missing key throws, that field and every field
			// after it stay empty, and the screen then shows empty text.
			JSONObject jsonObject = new JSONObject(result);
			name = jsonObject.getString("app_user_name");
			tel = jsonObject.getString("app_user_mobile");
			compName = jsonObject.getString("app_user_company");
			profession = jsonObject.getString("app_user_job");
			email = jsonObject.getString("app_user_email");
			compAdr = jsonObject.getString("app_user_companyAddress");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	public void setListeners(){
		bt_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Loads all cards stored under the friends seller id; each card's main row keeps
				// the person's name in reserve2, the column saveInfoToLocalDB writes the name
				// into.
				List<BusinessCardModel> businessCardInfo = ContactsDao.getInstance(SinvoicePassCardResultActivity.this).getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				for (BusinessCardModel node : businessCardInfo) {
					String name2 = node.getBusinessCardModel().getReserve2();
					// Every card whose name matches opens its own dialog, so several same-named
					// cards stack several dialogs. name is empty if the JSON failed to parse.
					if(name.equals(name2)) {
						// Marks the match before the dialog is shown, so the direct save below is
						// skipped and saving waits for the user's choice.
						flag = true;
						AlertDialog alertDialog = new AlertDialog.Builder(
								new ContextThemeWrapper(SinvoicePassCardResultActivity.this, R.style.AlertDialogCustom))
								.setCancelable(true)
								.setItems(R.array.menu_save_card_info_if_name_exist,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Items are matched by index: 1 overwrites, 2
												// appends and 3 adds a new card. Index 0 has no
												// case, so picking it only closes the dialog and
												// nothing is saved.
												switch (which) {
													// 覆盖
													case 1:
														updateDatas();
														ToastUtils.showShort(SinvoicePassCardResultActivity.this,
																"覆盖成功");
														sendCardsChangedBroadcast();
														finish();
														break;
													// 叠加
													case 2:
														// Looks the card id up again by name instead of
														// taking it from node; the new contact rows are
														// attached to the id this lookup returns.
														String friendId = businessCardDao.getIdByName("custom001",name,609);
														overlyingDatas(friendId);
														ToastUtils.showShort(SinvoicePassCardResultActivity.this,
																"叠加成功");
														sendCardsChangedBroadcast();
														finish();
														break;
													// 新增
													case 3:
														saveInfoToLocalDB();
														ToastUtils.showShort(SinvoicePassCardResultActivity.this,
																"新增成功");
														sendCardsChangedBroadcast();
														finish();
														break;

												}
											}
										})
								.show();
						alertDialog.setCanceledOnTouchOutside(true);
					}
				}
				// Reached straight after the loop; true only when no stored name matched on this
				// or any earlier click.
				if(!flag){
				    saveInfoToLocalDB();
					ToastUtils.showShort(SinvoicePassCardResultActivity.this, "保存成功");
					sendCardsChangedBroadcast();
					finish();

				}
			}
		});
		bt_scale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendCardsChangedBroadcast() {
		// 将action设置为自定义的一个名称
		Intent intent = new Intent();
		// 将数据传输出去
		intent.putExtra("id", 1);
		intent.setAction(ACTION);
		sendBroadcast(intent);
	}
	/**
	 * Appends rather than replaces: adds new phone, email and work-address rows to the existing
	 * card friendId and leaves its old rows in place, so the card ends up with two entries per
	 * label.
	 */
	private void overlyingDatas(String friendId) {
		CustomEntity c1 = new CustomEntity();
		c1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		c1.setCustom_id(friendId);
		c1.setReserve1("手机号码");
		c1.setReserve2(tel);
		c1.setCreated_at(DateUtils.getYearTime2(new Date()));
		c1.setUpdated_at(DateUtils.getYearTime2(new Date()));
		// Phone and email rows share table custom1002, holding the label in reserve1 and the value
		// in reserve2; the address row goes to custom1003 with its value in reserve4.
		businessCardDao.addCustomModel("custom1002", c1);

		CustomEntity c2 = new CustomEntity();
		c2.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		c2.setCustom_id(friendId);
		c2.setReserve1("邮箱");
		c2.setReserve2(email);
		c2.setCreated_at(DateUtils.getYearTime2(new Date()));
		c2.setUpdated_at(DateUtils.getYearTime2(new Date()));
		businessCardDao.addCustomModel("custom1002", c2);

		CustomEntity c3 = new CustomEntity();
		c3.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		c3.setCustom_id(friendId);
		c3.setReserve1("工作地址");
		c3.setReserve4(compAdr);
		c3.setCreated_at(DateUtils.getYearTime2(new Date()));
		c3.setUpdated_at(DateUtils.getYearTime2(new Date()));
		businessCardDao.addCustomModel("custom1003",c3);
	}
	private void saveInfoToLocalDB() {
		final CustomEntity c = new CustomEntity();
		// This one GUID is the main row's id and the custom_id of all three child rows, which is
		// how the contact and address rows are tied to the card.
		final String guid = CommonUtils.getGUID();
		c.setId(guid);
		c.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		// Takes the picture shown in iv_girl as the card image and writes it to a file below.
		Bitmap bitmap=((BitmapDrawable)iv_girl.getDrawable()).getBitmap();
		new ImageLoaderUtils();
		String imgPath = "";
		// If saving the file throws, imgPath stays empty, reserve1 is left unset on the main row
		// and the empty path is passed to the sync.
		try {
			imgPath = ImageLoaderUtils.saveFile(bitmap, "norlerio");
			c.setReserve1(imgPath);
		} catch (Exception e) {
			e.printStackTrace();

		}
		c.setReserve2(name);
		c.setReserve5(compName);
		c.setReserve6(profession);
		// Stores the pinyin form of the name next to the name itself.
		c.setReserve7(PinYin.getPinYin(name));
		c.setCreated_at(DateUtils.getYearTime2(new Date()));
		c.setUpdated_at(DateUtils.getYearTime2(new Date()));
		// The main row is written without a custom_id; only the child rows below carry one.
		businessCardDao.addCustomModelWithoutCustomId("custom001", c);

		CustomEntity c1 = new CustomEntity();
		c1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		c1.setCustom_id(guid);
		c1.setReserve1("手机号码");
		c1.setReserve2(tel);
		c1.setCreated_at(DateUtils.getYearTime2(new Date()));
		c1.setUpdated_at(DateUtils.getYearTime2(new Date()));
		businessCardDao.addCustomModel("custom1002", c1);

		CustomEntity c2 = new CustomEntity();
		c2.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		c2.setCustom_id(guid);
		c2.setReserve1("邮箱");
		c2.setReserve2(email);
		c2.setCreated_at(DateUtils.getYearTime2(new Date()));
		c2.setUpdated_at(DateUtils.getYearTime2(new Date()));
		businessCardDao.addCustomModel("custom1002",c2);

		CustomEntity c3 = new CustomEntity();
		c3.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		c3.setCustom_id(guid);
		c3.setReserve1("工作地址");
		c3.setReserve4(compAdr);
		c3.setCreated_at(DateUtils.getYearTime2(new Date()));
		c3.setUpdated_at(DateUtils.getYearTime2(new Date()));
		businessCardDao.addCustomModel("custom1003",c3);
		final String finalImgPath = imgPath;
		// Local inserts above finish on the calling thread first; the background thread then sends
		// the same card, phone, email and address values through DataSync. It reads name, tel and
		// the other fields when it runs.
		new Thread(){
			@Override
			public void run() {
				super.run();
				DataSync.Custom001.syncInsert(guid, finalImgPath,name,"","",compName, profession, "","", "","",SinvoicePassCardResultActivity.this);
				DataSync.Custom1002.syncInsert(guid, "手机号码", tel, SinvoicePassCardResultActivity.this);
				DataSync.Custom1002.syncInsert(guid, "邮箱", email, SinvoicePassCardResultActivity.this);
				DataSync.Custom1003.syncInsert(guid, "工作地址", compAdr, SinvoicePassCardResultActivity.this);
			}
		}.start();
	}

	private void updateDatas(){
		// Finds the stored card by the scanned name, so the row updated is one whose name already
		// equals name; the name write below keeps that value.
		String friendId = businessCardDao.getIdByName("custom001", name,609);
		Log.i("info", "friendId=" + friendId);
		Log.i("info", "name=" + name);
		CustomEntity entity = businessCardDao.getBusinessCardById(friendId).getBusinessCardModel();
		entity.setReserve2(name);
		entity.setReserve6(profession);
		entity.setReserve5(compName);
		entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
		entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
		// Overwrites only the main row's name, company, job, seller id and timestamp; the stored
		// image path in reserve1 is untouched, and this method makes no DataSync call.
		businessCardDao.getDB().update("custom001", businessCardDao.getBaseContentValues(entity), "id=?", new String[] { "" + entity.getId() });

		//修改更新联系方式数据
		List<CustomEntity> contactInfos = businessCardDao.getBusinessCardById(friendId).getContact();
		// Only rows labelled phone or email are rewritten, each by its own id. If a label has no
		// row, no row is added, so a card without an email row keeps none.
		for (CustomEntity node : contactInfos) {
			if (node.getReserve1().equals("手机号码")) {
				node.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				node.setReserve2(tel);
				node.setUpdated_at(DateUtils.getYearTime2(new Date()));
				businessCardDao.getDB().update("custom1002", businessCardDao.getContentValues(node), "id=?", new String[] { "" + node.getId() });
			}else if(node.getReserve1().equals("邮箱")){
				node.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				node.setReserve2(email);
				node.setUpdated_at(DateUtils.getYearTime2(new Date()));
				businessCardDao.getDB().update("custom1002", businessCardDao.getContentValues(node), "id=?", new String[] { "" + node.getId() });
			}
		}
		//修改更新公司地址数据
		List<CustomEntity> addressInfos = businessCardDao.getBusinessCardById(friendId).getAddress();
		for (CustomEntity node : addressInfos) {
			if (node.getReserve1().equals("工作地址")) {
				node.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
				node.setReserve4(compAdr);
				node.setUpdated_at(DateUtils.getYearTime2(new Date()));
				businessCardDao.getDB().update("custom1003", businessCardDao.getContentValues(node), "id=?", new String[] { "" + node.getId() });
			}
		}
	}
}
