/*
 * Shows the business-card fields read over NFC and saves them into the local card tables. onCreate
 * drops a three-character prefix from the "readResult" extra, parses the rest as JSON into six
 * string fields and shows them in the text views. The save button compares the name with the cards
 * saved under the friends seller id. With no match it writes a new card; with a match a dialog
 * offers overwrite, append or add-new. A card is a main row in custom001 plus child rows in
 * custom1002 (phone, email) and custom1003 (work address), linked by custom_id.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 将NFC读取到的信息显示在该activity……
 */
public class NfcReadCardActivityResult extends Activity {
    /**
     * Fetched in onCreate before setListeners, so each save path that runs from a click finds it
     * set.
     */
    private BusinessCardDao businessCardDao;

    /**
     * Filled by jsonToPerson; they feed both the text views and every database write, so all save
     * paths store the parsed values rather than the text shown on screen.
     */
    private String name, compName, profession, tel, email, compAdr;
    private TextView tv_compName, tv_name, tv_profession, tv_telNum, tv_email, tv_compAdr;
    private Button bt_save, bt_scale;
    private ImageView iv_girl;
    private String readResult;
    /**
     * Set by the save click when a saved card has the same name, which skips the direct save.
     * Nothing sets it back to false, so after one match a later click in this screen never takes
     * the direct-save branch.
     */
    private boolean flag = false;   // 表示是否存在响应的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView depends on this layout, since all of its findViewById lookups target ids in it.
        setContentView(R.layout.activity_qr_scan_result);

        initView();

        // The extra must be present and at least three characters long, because substring(3)
        // throws StringIndexOutOfBoundsException on shorter text.
        readResult = getIntent().getExtras().getString("readResult");
        // 去掉开头的3个字符
        readResult = readResult.substring(3);
        Log.i("TAG", "result>>>>>>>>>>>>>>>>>>>>>>>>>" + readResult);
        // Must run before the setText calls below. If parsing fails, finish() only schedules the
        // close, so onCreate still runs to its end with the fields left null.
        jsonToPerson(readResult);

        tv_name.setText(name);
        tv_compName.setText(compName);
        tv_profession.setText(profession);
        tv_telNum.setText(tel);
        tv_email.setText(email);
        tv_compAdr.setText(compAdr);

        // The DAO is used only by the save helpers, and they run from clicks after onCreate
        // returns.
        businessCardDao = BusinessCardDao.getInstance(NfcReadCardActivityResult.this);
        // 注册保存名片的上下文菜单
        registerForContextMenu(bt_save);

        setListeners();
    }

    /**
     * 初始化view的方法
     */
    public void initView() {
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

    /**
     * 将json字符串转换成person实体类的方法
     *
     * @param jsonString 待转的字符串
     */
    public void jsonToPerson(String jsonString) {
        try {
            JSONObject jo = new JSONObject(jsonString);

            // Each key is read on its own, so a missing key leaves only that field empty. Text
            // that is not JSON closes the screen.
            name = jo.optString("name");
            compName = jo.optString("compName");
            tel = jo.optString("tel");
            profession = jo.optString("profession");
            email = jo.optString("email");
            compAdr = jo.optString("compAdr");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort(this, "名片信息解析失败");
            finish();
        }
    }

    /**
     * 设置子控件监听事件的方法
     */
    public void setListeners() {
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the saved cards so the new name can be checked against each card's main
                // entity, whose reserve2 holds the name, as saveInfoToLocalDB writes it.
                List<BusinessCardModel> businessCardModelList = ContactsDao.getInstance(NfcReadCardActivityResult.this).getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                for (BusinessCardModel item : businessCardModelList) {
                    CustomEntity customEntity = item.getBusinessCardModel();
                    String name1 = customEntity.getReserve2();
                    // An exact, case-sensitive match. A dialog is built for each matching card, so
                    // two saved cards with this name produce two dialogs.
                    if (name.equals(name1)) {
                        flag = true;
                        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(NfcReadCardActivityResult.this, R.style.AlertDialogCustom))
                                .setCancelable(true)
                                .setItems(R.array.menu_save_card_info_if_name_exist, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Position 0 matches no case, and a list dialog closes on
                                        // any item click, so choosing it saves nothing.
                                        switch (which) {
                                            // Overwrite: updateDatas rewrites the existing card's
                                            // rows in place. A broadcast then tells other screens,
                                            // and the activity closes.
                                            case 1:
                                                updateDatas();
                                                CaptureActivityResult.sendCardsChangedBroadcast(NfcReadCardActivityResult.this);
                                                ToastUtils.showShort(NfcReadCardActivityResult.this, "覆盖成功");
                                                finish();
                                                break;
                                            // Append: looks up the existing card's id by name and
                                            // adds new phone, email and address rows under it. The
                                            // main row is left as it is.
                                            case 2:
                                                overlyingDatas(businessCardDao.getIdByName("custom001", name, 609));
                                                CaptureActivityResult.sendCardsChangedBroadcast(NfcReadCardActivityResult.this);
                                                ToastUtils.showShort(NfcReadCardActivityResult.this, "叠加成功");
                                                finish();
                                                break;
                                            // Add new: stores a second, separate card with the
                                            // same name under a fresh id.
                                            case 3:
                                                saveInfoToLocalDB();
                                                CaptureActivityResult.sendCardsChangedBroadcast(NfcReadCardActivityResult.this);
                                                ToastUtils.showShort(NfcReadCardActivityResult.this, "新增成功");
                                                finish();
                                        }
                                    }
                                })
                                .show();
                        alertDialog.setCanceledOnTouchOutside(true);
                    }
                }
                // The direct save is reached only when no saved card matched, so no dialog is open
                // when the activity finishes.
                if (!flag) {
                    saveInfoToLocalDB();
                    CaptureActivityResult.sendCardsChangedBroadcast(NfcReadCardActivityResult.this);
                    ToastUtils.showShort(NfcReadCardActivityResult.this, "保存成功");
                    finish();
                }
            }
        });

        // Leaves without saving anything.
        bt_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Adds child rows under an existing card id. The phone and email rows go to custom1002, each
     * holding a label in reserve1 and the value in reserve2. The address row goes to custom1003,
     * with its value in reserve4. Rows already present are kept, so each append adds another set.
     */
    private void overlyingDatas(String id) {
        CustomEntity aar_customModel = new CustomEntity();
        aar_customModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        aar_customModel.setCustom_id(id);
        aar_customModel.setReserve1("手机号码");
        aar_customModel.setReserve2(tel);
        aar_customModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        aar_customModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", aar_customModel);

        // 新增邮箱
        aar_customModel = new CustomEntity();
        aar_customModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        aar_customModel.setCustom_id(id);
        aar_customModel.setReserve1("邮箱");
        aar_customModel.setReserve2(email);
        aar_customModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        aar_customModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", aar_customModel);

        // 工作地址
        aar_customModel = new CustomEntity();
        aar_customModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        aar_customModel.setCustom_id(id);
        aar_customModel.setReserve1("工作地址");
        aar_customModel.setReserve4(compAdr);
        aar_customModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        aar_customModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1003", aar_customModel);
    }

    private void saveInfoToLocalDB() {
        CustomEntity addCustomModel = new CustomEntity();
        // A fresh GUID becomes the main row's id and the custom_id of every child row below, and
        // the background sync reuses it.
        final String id = CommonUtils.getGUID();
        addCustomModel.setId(id);
        addCustomModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // Requires the image view's drawable to be a BitmapDrawable; any other drawable type
        // throws ClassCastException here.
        Bitmap photo = ((BitmapDrawable) iv_girl.getDrawable()).getBitmap();
        new ImageLoaderUtils();
        String imgPath = "";
        final String finalImgPath;
        try {
            // If saving the image throws, the error is only logged: reserve1 stays unset, and the
            // sync below receives an empty path.
            imgPath = ImageLoaderUtils.saveFile(photo, "norlerio");
            addCustomModel.setReserve1(imgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The copy is needed because the anonymous Thread below can only capture a final or
        // effectively final local, and imgPath is assigned twice.
        finalImgPath = imgPath;
        addCustomModel.setReserve2(name);
        addCustomModel.setReserve5(compName);
        addCustomModel.setReserve6(profession);
        // The pinyin of the name is kept in reserve7 next to the name in reserve2, so both are
        // stored together on the main row.
        String pinyin = PinYin.getPinYin(name);
        addCustomModel.setReserve7(pinyin);
        addCustomModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        addCustomModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // The main row is written first; the child rows that follow point to it only through
        // custom_id, set from the same GUID.
        businessCardDao.addCustomModelWithoutCustomId("custom001", addCustomModel);

        // 新建手机号码
        addCustomModel = new CustomEntity();
        addCustomModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // The child rows use the same layout as in overlyingDatas, so overwrite and append can
        // find them by their reserve1 label.
        addCustomModel.setCustom_id(id);
        addCustomModel.setReserve1("手机号码");
        addCustomModel.setReserve2(tel);
        addCustomModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        addCustomModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", addCustomModel);

        // 新增邮箱
        addCustomModel = new CustomEntity();
        addCustomModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        addCustomModel.setCustom_id(id);
        addCustomModel.setReserve1("邮箱");
        addCustomModel.setReserve2(email);
        addCustomModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        addCustomModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", addCustomModel);

        // 工作地址
        addCustomModel = new CustomEntity();
        addCustomModel.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        addCustomModel.setCustom_id(id);
        addCustomModel.setReserve1("工作地址");
        addCustomModel.setReserve4(compAdr);
        addCustomModel.setCreated_at(DateUtils.getYearTime2(new Date()));
        addCustomModel.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1003", addCustomModel);

        // 开启一个子线程专门用来做数据同步操作……
        new Thread() {
            // Local rows are written on the UI thread before this starts, so the four sync calls
            // run after the data is already saved locally. finish() is called right after, so
            // these calls may run after the activity has closed.
            public void run() {
                super.run();

                // The four calls send the same values as the local rows, under the same id and
                // labels.
                DataSync.Custom001.syncInsert(id, finalImgPath, name, "", "",
                        compName, profession, "", "", "", "", NfcReadCardActivityResult.this);
                DataSync.Custom1002.syncInsert(id, "手机号码", tel, NfcReadCardActivityResult.this);
                DataSync.Custom1002.syncInsert(id, "邮箱", email, NfcReadCardActivityResult.this);
                DataSync.Custom1003.syncInsert(id, "工作地址", compAdr, NfcReadCardActivityResult.this);
            }
        }.start();
    }

    private void updateDatas() {
        // Finds the card by name with the same query the append path uses, and reloads it each
        // time getBusinessCardById is called below.
        String friendId = businessCardDao.getIdByName("custom001", name, 609);

        CustomEntity reserve1 = businessCardDao.getBusinessCardById(friendId + "").getBusinessCardModel();
        reserve1.setReserve2(name);
        reserve1.setReserve6(profession);
        reserve1.setReserve5(compName);
        reserve1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        reserve1.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // Rewrites only name, profession and company on the main row. The image path and the
        // pinyin in reserve7 are left unchanged.
        businessCardDao.getDB().update("custom001", businessCardDao.getBaseContentValues(reserve1), "id=?", new String[]{reserve1.getId() + ""});

        // Only rows that already exist are updated. If the card has no phone or email row, the
        // loop adds none.
        List<CustomEntity> contact = businessCardDao.getBusinessCardById(friendId + "").getContact();

        Iterator<CustomEntity> iterator = contact.iterator();
        while (iterator.hasNext()) {
            CustomEntity item = iterator.next();
            // Rows are matched by their reserve1 label. Every row carrying the label gets the new
            // value, so a card appended twice has both copies overwritten.
            if (item.getReserve1().equals("手机号码")) {
                item.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                item.setReserve2(tel);
                item.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1002", businessCardDao.getContentValues(item), "id=?", new String[]{item.getId() + ""});
            } else if (item.getReserve1().equals("邮箱")) {
                item.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                item.setReserve2(email);
                item.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1002", businessCardDao.getContentValues(item), "id=?", new String[]{item.getId() + ""});
            }
        }


        // Address rows are handled the same way, but the new value goes into reserve4 and the row
        // is written to custom1003.
        List<CustomEntity> address = businessCardDao.getBusinessCardById(friendId + "").getAddress();
        iterator = address.iterator();
        while (iterator.hasNext()) {
            CustomEntity item = iterator.next();
            if (item.getReserve1().equals("工作地址")) {
                item.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                item.setReserve4(compAdr);
                item.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1003", businessCardDao.getContentValues(item), "id=?", new String[]{item.getId() + ""});
            }
        }
    }

}
