/*
 * Shows a business card decoded from a scanned code and stores it in the local contact tables.
 * onCreate reads the JSON text from the launching Intent's "result" extra, and jsonToPerson copies
 * its keys into the string fields. Those fields feed both the text views and each save routine.
 * Pressing save inserts a new card at once, or, when a stored card already has the same name,
 * offers a menu to overwrite that card, append new contact rows to it, or add a separate card.
 * Each save path then broadcasts ACTION and closes the screen.
 */
package cn.norlerio.duomidou.module_pass_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.Context;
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
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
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

public class CaptureActivityResult extends BaseActivity {
    private String actResource;
    private TextView tv_compName;
    private TextView tv_name;
    private TextView tv_profession;
    private TextView tv_telNum;
    private TextView tv_email;
    private TextView tv_compAdr;
    private ImageView iv_girl;
    private Button bt_save;
    private Button bt_scale;
    /**
     * Raw JSON text taken from the launching Intent's extras.
     */
    private String result;
    /**
     * Card values filled by jsonToPerson; after a successful parse each holds an empty string when
     * its key is absent, and the view setup and all save helpers read them directly.
     */
    private String name;
    private String tel;
    private String compName;
    private String profession;
    private String email;
    private String compAdr;
    /**
     * Assigned in onCreate after the views are filled; all uses are in click handlers and the save
     * helpers, which run later.
     */
    private BusinessCardDao businessCardDao;
    /**
     * Becomes true once a save click finds a stored card with the scanned name; while it is false,
     * the click saves a new card directly.
     */
    private boolean flag = false;
    /**
     * Intent action of the card-change broadcast; a receiver must register for this exact string
     * to hear about saved cards.
     */
    public static final String ACTION = "heihei";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan_result);
        // Views must be bound before the setText calls below, or those calls would hit null
        // fields.
        initView();
        Bundle ex = getIntent().getExtras();
        result = ex.getString("result");
        Log.i("TAG", "result>>>>>>>>>>>>>>>>>>>>>>>>>" + result);
        // Example: {"name":"A","tel":"123"} gives name "A" and tel "123", and leaves the other
        // four fields as empty strings.
        jsonToPerson(result);
        tv_name.setText(name);
        tv_compName.setText(compName);
        tv_profession.setText(profession);
        tv_telNum.setText(tel);
        tv_email.setText(email);
        tv_compAdr.setText(compAdr);
        businessCardDao=BusinessCardDao.getInstance(this);
        this.registerForContextMenu(bt_save);
        setListeners();
    }
    /**
     * Binds each view this screen touches; iv_girl's drawable is read later as the card picture by
     * saveInfoToLocalDB.
     */
    public void initView(){
        tv_compName= (TextView) this.findViewById(R.id.tv_compName);
        tv_name= (TextView) this.findViewById(R.id.tv_name);
        tv_profession = (TextView) this.findViewById(R.id.tv_profession);
        tv_telNum= (TextView) this.findViewById(R.id.tv_telNum);
        tv_email= (TextView) this.findViewById(R.id.tv_email);
        tv_compAdr= (TextView) this.findViewById(R.id.tv_compAdr);
        bt_save= (Button) this.findViewById(R.id.bt_save);
        bt_scale= (Button) this.findViewById(R.id.bt_scale);
        iv_girl= (ImageView) this.findViewById(R.id.iv_girl);
    }

    /**
     * Each key is read on its own, so an absent key leaves only that field empty (a card's QR code
     * leaves out the keys whose values are null). Text that is not JSON closes the screen.
     */
    public void jsonToPerson(String result){
        try {
            // Throws JSONException when the text is not a JSON object, which leads to the catch
            // below.
            JSONObject jsonObject=new JSONObject(result);
            name=jsonObject.optString("name");
            tel=jsonObject.optString("tel");
            compName=jsonObject.optString("compName");
            profession=jsonObject.optString("profession");
            email=jsonObject.optString("email");
            compAdr=jsonObject.optString("compAdr");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort(this, "名片信息解析失败");
            finish();
        }
    }
    public void setListeners(){
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching compares the scanned name against reserve2 of each stored card.
                List<BusinessCardModel> models=ContactsDao.getInstance(CaptureActivityResult.this).getBusinessCardBySellerId(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                // The loop runs over all cards; each match sets flag and shows its own menu
                // dialog.
                for(BusinessCardModel model:models){
                    CustomEntity customEntity = model.getBusinessCardModel();
                    String dbName = customEntity.getReserve2();
                    // After a successful parse, name holds at least an empty string, so a scan
                    // without a name matches cards whose reserve2 is also empty.
                    if(name.equals(dbName)){
                        flag=true;
                        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(CaptureActivityResult.this, R.style.AlertDialogCustom))
                                .setCancelable(true)
                                .setItems(R.array.menu_save_card_info_if_name_exist, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the chosen item's position in the menu array;
                                        // only positions 1 to 3 act, and any other position,
                                        // including 0, closes the dialog without saving.
                                        switch (which) {
                                            case 1:// 修改原有名片
                                                updateDatas();
                                                ToastUtils.showShort(CaptureActivityResult.this, "覆盖成功");
                                                sendCardsChangedBroadcast(CaptureActivityResult.this);
                                                CaptureActivityResult.this.finish();
                                                break;
                                            case 2:// 叠加到原有名片
                                                // Looks up the existing card's id with the same
                                                // arguments updateDatas uses, then attaches new
                                                // contact rows to that id.
                                                String friendId = businessCardDao.getIdByName("custom001",name,609);
                                                overlyingDatas(friendId);
                                                ToastUtils.showShort(CaptureActivityResult.this, "叠加成功");
                                                sendCardsChangedBroadcast(CaptureActivityResult.this);
                                                CaptureActivityResult.this.finish();
                                                break;
                                            case 3:// 添加新名片
                                                // Adds a separate card even though the name is
                                                // already stored.
                                                saveInfoToLocalDB();
                                                ToastUtils.showShort(CaptureActivityResult.this, "新增成功");
                                                sendCardsChangedBroadcast(CaptureActivityResult.this);
                                                CaptureActivityResult.this.finish();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }).show();
                        // Tapping outside, like Back under setCancelable(true), dismisses the
                        // dialog without saving, and the screen stays open.
                        dialog.setCanceledOnTouchOutside(true);
                    }
                }
                // Reached only when no stored card matched; this path saves, notifies and closes
                // without asking.
                if(!flag){
                    saveInfoToLocalDB();
                    ToastUtils.showShort(CaptureActivityResult.this, "保存成功");
                    sendCardsChangedBroadcast(CaptureActivityResult.this);
                    CaptureActivityResult.this.finish();
                }
            }
        });
        bt_scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without writing anything or sending the broadcast.
                CaptureActivityResult.this.finish();
            }
        });
    }
    /**
     * Broadcasts ACTION with id 1 after every save path (here and in NfcReadCardActivityResult), so other
     * screens listening for it can reload.
     */
    static void sendCardsChangedBroadcast(Context context){
        Intent intent = new Intent();
        intent.putExtra("id", 1);
        intent.setAction(ACTION);
        context.sendBroadcast(intent);
    }
    /**
     * Appends a phone row and an email row to custom1002 and a work-address row to custom1003, all
     * tied to friendId through custom_id. The main card row and its existing contact rows stay as
     * they are, so the card ends up holding both the old and the new values.
     */
    private void overlyingDatas(String friendId){
        CustomEntity customEntity2 = new CustomEntity();
        customEntity2.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity2.setCustom_id(friendId);
        customEntity2.setReserve1("手机号码");
        customEntity2.setReserve2(tel);
        customEntity2.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity2.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", customEntity2);
        CustomEntity customEntity3 = new CustomEntity();
        customEntity3.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity3.setCustom_id(friendId);
        customEntity3.setReserve1("邮箱");
        customEntity3.setReserve2(email);
        customEntity3.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity3.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", customEntity3);
        CustomEntity customEntity4 = new CustomEntity();
        customEntity4.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity4.setCustom_id(friendId);
        customEntity4.setReserve1("工作地址");
        // The address text goes in reserve4, not reserve2 as in the phone and email rows;
        // updateDatas writes the address to the same column.
        customEntity4.setReserve4(compAdr);
        customEntity4.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity4.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao
                .addCustomModel("custom1003", customEntity4);
    }

    /**
     * Writes one main card row and three child rows. The GUID made here is the main row's id and
     * also the custom_id of each child row, which links the child rows to the card.
     */
    private void saveInfoToLocalDB() {
        CustomEntity customEntity1 = new CustomEntity();
        String id=CommonUtils.getGUID();
        customEntity1.setId(id);
        customEntity1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        // The picture is taken from whatever the image view currently shows.
        Bitmap bitmap=((BitmapDrawable)iv_girl.getDrawable()).getBitmap();
        ImageLoaderUtils loader=new ImageLoaderUtils();
        // If saving the image throws, the error is only printed and reserve1 stays unset, so the
        // card is still stored, just without a picture path.
        try {
            String imgPath=loader.saveFile(bitmap,"acmesoft");
            customEntity1.setReserve1(imgPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Column layout of the main row: reserve2 name, reserve5 company, reserve6 profession,
        // reserve7 pinyin of the name; the duplicate check in the save handler reads reserve2.
        customEntity1.setReserve2(name);
        customEntity1.setReserve5(compName);
        customEntity1.setReserve6(profession);
        customEntity1.setReserve7(PinYin.getPinYin(name));
        customEntity1.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity1.setUpdated_at(DateUtils.getYearTime2(new Date()));

        // The main row carries the explicit id set above and no custom_id, unlike the child rows
        // below.
        businessCardDao.addCustomModelWithoutCustomId("custom001", customEntity1);

        CustomEntity customEntity2 = new CustomEntity();
        customEntity2.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity2.setCustom_id(id);
        // Child rows keep their label in reserve1 and the value in reserve2; updateDatas matches
        // these exact labels when it overwrites them.
        customEntity2.setReserve1("手机号码");
        customEntity2.setReserve2(tel);
        customEntity2.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity2.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", customEntity2);

        CustomEntity customEntity3 = new CustomEntity();
        customEntity3.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity3.setCustom_id(id);
        customEntity3.setReserve1("邮箱");
        customEntity3.setReserve2(email);
        customEntity3.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity3.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao.addCustomModel("custom1002", customEntity3);

        CustomEntity customEntity4 = new CustomEntity();
        customEntity4.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity4.setCustom_id(id);
        customEntity4.setReserve1("工作地址");
        customEntity4.setReserve4(compAdr);
        customEntity4.setCreated_at(DateUtils.getYearTime2(new Date()));
        customEntity4.setUpdated_at(DateUtils.getYearTime2(new Date()));
        businessCardDao
                .addCustomModel("custom1003", customEntity4);
    }
    /**
     * Overwrites the stored card in place: the main row keeps its id while name, profession and
     * company change, and then every phone, email and work-address child row is rewritten. Rows
     * with other labels are untouched and no rows are added, so a card that has no email row gains
     * none.
     */
    private void updateDatas() {
        String friendId = businessCardDao.getIdByName("custom001",name,609);
        Log.i("info","friendId="+friendId);
        Log.i("info","name="+name);
        // Reads the current main row, so fields not set below, such as the id used in the WHERE
        // clause, come from the stored row.
        BusinessCardModel businessCardsModel = businessCardDao.getBusinessCardById(friendId);
        CustomEntity customEntity1 = businessCardsModel.getBusinessCardModel();
        customEntity1.setReserve2(name);
        customEntity1.setReserve6(profession);
        customEntity1.setReserve5(compName);
        customEntity1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity1.setUpdated_at(DateUtils.getYearTime2(new Date()));
        // The update targets the row by its own id, so only that card's main row changes.
        businessCardDao.getDB().update("custom001",
                businessCardDao.getBaseContentValues(customEntity1),
                "id=?", new String[]{customEntity1.getId() + ""});

        // 更新名片的联系方式
        BusinessCardModel contactModel = businessCardDao.getBusinessCardById(friendId);
        List<CustomEntity> customEntity2 = contactModel.getContact();
        // Each phone row gets tel and each email row gets email; if a card has two phone rows,
        // both end up holding the same number.
        for (Iterator<CustomEntity> iterator = customEntity2.iterator(); iterator.hasNext(); ) {
            CustomEntity entity = (CustomEntity) iterator.next();
            if (entity.getReserve1().equals("手机号码")) {
                entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                entity.setReserve2(tel);
                entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1002",
                        businessCardDao.getContentValues(entity),
                        "id=?", new String[]{entity.getId() + ""});
            }else if (entity.getReserve1().equals("邮箱")) {
                entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                entity.setReserve2(email);
                entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1002",
                        businessCardDao.getContentValues(entity),
                        "id=?", new String[]{entity.getId() + ""});
            }
        }
        // 更新名片的地址
        BusinessCardModel businessCardModel3 = businessCardDao.getBusinessCardById(friendId);
        List<CustomEntity> customEntities3 = businessCardModel3.getAddress();
        // Only rows labelled as work address change; other address rows keep their values.
        for (Iterator<CustomEntity> iterator2 = customEntities3.iterator(); iterator2.hasNext(); ) {
            CustomEntity entity = (CustomEntity) iterator2.next();
            if (entity.getReserve1().equals("工作地址")) {
                entity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                entity.setReserve4(compAdr);
                entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1003",
                                businessCardDao.getContentValues(entity),
                                "id=?", new String[]{entity.getId() + ""});
            }
        }
    }


}
