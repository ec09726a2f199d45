/*
 * Builds a form with one label and one EditText per entry in LABELS, pre-filling it from the
 * card's custom1034 rows when an id is given. Saving first creates a custom1033 card when there is
 * no id. It then updates the existing custom1034 row for each label, or inserts one into the table
 * listed in TABLES. Server upload runs afterwards on a background thread, and the result intent
 * carries the card id, which is newly generated for a new card.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.utils.UpUserData;
import cn.norlerio.duomidou.module_business_card.utils.User_001;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.CommonUtils;

import java.util.List;

/**
 * 编辑我的名片：名片内容存在custom1034中（reserve1字段名，reserve2值，reserve3所属表，reserve4名片id）。
 * 带"id"时编辑该名片（UserCardDetailActivity传入type、id），不带时新建一张名片(custom1033)。
 * 保存后返回RESULT_OK，带名片"id"。
 */
public class EditUserBusinessCardActivity extends Activity {
    public static final String TAG_TO_ALL_USER_CARD = "tag_to_all_user_card";
    /** 名片上可编辑的字段 */
    private static final String[] LABELS = {"姓名", "英文名", "昵称", "性别", "生日", "农历生日", "身份证号",
            "公司", "职位", "手机号码", "公司电话", "其他号码", "邮箱", "公司网址", "工作地址", "家庭地址", "其他地址"};
    /** 每个字段所属的表 */
    private static final String[] TABLES = {"custom001", "custom001", "custom001", "custom001", "custom001",
            "custom001", "custom001", "custom001", "custom001", "custom1002", "custom1002", "custom1002",
            "custom1002", "custom1006", "custom1003", "custom1003", "custom1003"};

    /**
     * Null for a new card until save generates one; after that it names the card reported back to
     * the caller.
     */
    private String id;
    /**
     * Indexed in step with LABELS and TABLES, so index 0 is the name and index 9 the mobile
     * number; the two arrays must keep the same length and order because save pairs them by index.
     */
    private EditText[] editTexts = new EditText[LABELS.length];
    private BusinessCardDao businessCardDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_business_card);
        businessCardDao = BusinessCardDao.getInstance(this);
        id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_title)).setText(id == null ? "新建名片" : "编辑名片");
        LinearLayout fields = (LinearLayout) findViewById(R.id.ll_user_card_fields);
        // Views are created in code in LABELS order, so each EditText's index matches its label.
        for (int i = 0; i < LABELS.length; i++) {
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            fields.addView(label);
            editTexts[i] = new EditText(this);
            editTexts[i].setHint("请输入" + LABELS[i]);
            fields.addView(editTexts[i]);
        }
        if (id != null) {
            for (CustomEntity entity : businessCardDao.getCustom1034(id)) {
                // Rows whose reserve1 is not in LABELS, such as the avatar row, get -1 and are
                // skipped.
                int index = indexOf(entity.getReserve1());
                if (index >= 0) {
                    editTexts[index].setText(entity.getReserve2());
                }
            }
        }
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name field at index 0 is required; every other field may be saved
                // empty.
                if (TextUtils.isEmpty(text(0))) {
                    CommonUtils.showToast("请录入姓名等信息后再保存", EditUserBusinessCardActivity.this);
                    return;
                }
                save();
                Intent intent = new Intent();
                // After save this is the generated id for a new card, so the caller can find the
                // card just created.
                intent.putExtra("id", id);
                intent.putExtra("tag", TAG_TO_ALL_USER_CARD);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Linear search that returns -1 for unknown labels so callers can skip them.
     */
    private int indexOf(String label) {
        for (int i = 0; i < LABELS.length; i++) {
            if (LABELS[i].equals(label)) {
                return i;
            }
        }
        return -1;
    }

    private String text(int index) {
        return editTexts[index].getText().toString();
    }

    /**
     * 新建时先存custom1033；已有的字段更新，没有的字段新增；再把名片同步到服务器
     */
    private void save() {
        // isNew is captured before id is assigned, so the background thread still knows the card
        // was new.
        final boolean isNew = id == null;
        final String loginId = SysConstant.UserInfo.loginId;
        if (isNew) {
            id = CommonUtils.getGUID();
            // The card row is written before its field rows, which refer to the same id.
            businessCardDao.saveUserInfoToCustom1033(id, loginId);
        }
        List<CustomEntity> rows = businessCardDao.getCustom1034(id);
        String imgPath = "";
        // The avatar path is not editable here; it is read only to pass to User_001.update below.
        for (CustomEntity row : rows) {
            if ("头像".equals(row.getReserve1())) {
                imgPath = row.getReserve2();
            }
        }
        for (int i = 0; i < LABELS.length; i++) {
            CustomEntity row = null;
            // If several rows share a label, the last one found is the one updated.
            for (CustomEntity entity : rows) {
                if (LABELS[i].equals(entity.getReserve1())) {
                    row = entity;
                }
            }
            if (row != null) {
                row.setSeller_id(DBConstant.USER_SELLER_ID);
                // Empty fields are still written, so clearing a box stores an empty value rather
                // than removing the row.
                businessCardDao.updateUserInfoToCardTable(LABELS[i], text(i), row);
            } else {
                businessCardDao.saveUserInfoToCardTable(LABELS[i], text(i), TABLES[i], loginId, id);
            }
        }
        final String cardId = id;
        final String img = imgPath;
        // Texts are copied into an array on the UI thread so the background thread never reads the
        // views.
        final String[] values = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            values[i] = text(i);
        }
        // The upload is started and not awaited, so the caller gets the result and this screen
        // finishes right away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new card uploads only its custom1033 record. An edited card uploads only when
                // it is the default card, passing values by index: 0 name, 1 English name, pinyin
                // of the name, 7 company, 8 position, 2 nickname, 4 birthday, 5 lunar birthday and
                // 6 ID number. Edits to other cards start no upload here.
                if (isNew) {
                    UpUserData.insert_1033(cardId, loginId);
                } else if (cardId.equals(App.getCustom1033Id())) {
                    // 默认名片即用户本人的基本信息
                    User_001.update(loginId, img, values[0], values[1], PinYin.getPinYin(values[0]),
                            values[7], values[8], values[2], values[4], values[5], values[6]);
                }
            }
        }).start();
    }
}
