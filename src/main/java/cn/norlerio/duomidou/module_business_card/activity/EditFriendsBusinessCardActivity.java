/*
 * Creates or edits a friend's business card. In edit mode it loads the card through
 * BusinessCardDao into the form fields and into two editable lists of phone and address rows. On
 * save it writes the basic row, the email, phone, address and website rows and the per-field
 * card-table entries to the local database, and starts a background DataSync call for each write.
 * The "type" intent extra, read once in onCreate, decides between creating and editing. List rows
 * are read back from their on-screen views by index, and stored row ids are found again by
 * matching each row's load-time number or address text in ids and addressIds. Both save paths end
 * by sending a broadcast, setting a result and finishing the activity.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.adapter.AddContactAdapter;
import cn.norlerio.duomidou.module_business_card.adapter.AddFriendAddressAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_business_card.utils.DataSync;
import cn.norlerio.duomidou.module_business_card.utils.FileCache;
import cn.norlerio.duomidou.module_business_card.utils.PatternUtils;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.ListViewHeightUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.bigkoo.pickerview.TimePickerView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener for the two add icons and its own focus listener for the text
 * fields, and dispatches on the view id in onClick and onFocusChange.
 */
public class EditFriendsBusinessCardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private Button btn_left, btn_right;
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_head;
    /**
     * Divider lines under each text field; onFocusChange turns each one pink while its field has
     * focus and back to the default colour when focus leaves.
     */
    private View lineName, lineEnglishName, lineNickName, lineBirth, lineNLBirth, lineIDCard, lineCompany, lineJob, lineEmail, lineWebsite;
    private ImageView ivBirth, ivNongLiBirth, ivAddContact, ivAddAddress;
    private EditText etName, etEnglishName, etNickName, etBirth, etNongLiBirth, etIdCardNum, etCompanyName, etJobTitle, etCompanyEmail, etCompanyWebsite, etHomePhone;
    private TextView tvMan, tvWoman;
    private Button btnMan, btnWoman;
    private RadioGroup radioGroup;
    /**
     * timePickerView1 fills etBirth and timePickerView2 fills etNongLiBirth; ivBirth and
     * ivNongLiBirth show them.
     */
    private TimePickerView timePickerView1, timePickerView2;
    private AddFriendAddressAdapter addAddressAdapter;
    private AddContactAdapter addContactAdapter;
    /**
     * Both lists are sized to their full height, so every row is a child view; the save helpers
     * read the typed text from those children and cast each one to RelativeLayout.
     */
    private ListView contactListView, addressListView;
    /**
     * Backing data of the two adapters. Each entry holds its category in reserve1. A row loaded
     * from the database also holds its stored number in reserve2 or its address in reserve4, while
     * a row added by the user has only reserve1 set.
     */
    private List<CustomEntity> addContactLists;
    private List<CustomEntity> addAddressLists;

    /**
     * Label texts read from the two gender TextViews in setViews. The checked one is stored as the
     * gender, and initCardInfo compares a stored gender with them to mark the matching button.
     */
    private String manStr, womanStr;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: camera
     * capture, gallery pick, then the crop step that both of the first two lead into.
     */
    public static final int ACTION_TAKEPHOTOS = 1;
    public static final int ACTION_ALBUM = 2;
    public static final int ACTION_ZOOM = 3;
    public static final String IMAGE_FILE_NAME = "temp_head_image.png";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private FileCache fileCache;
    /**
     * Static, so all instances share it; onCreate resets it to the FileCache directory, and the
     * camera intent and onActivityResult both build the capture file from it and picName.
     */
    private static String savePicPath;
    /**
     * Replaced with a millisecond timestamp name before each camera capture, so onActivityResult
     * reads the file that was just requested. A gallery pick keeps the previous name, and the
     * cropped image is saved under whichever name is current.
     */
    private String picName = "temp.png";
    /**
     * Value put under the "tag" extra in the result for new cards and for the
     * "modify_from_all_friendscard" edit mode.
     */
    public static final String TAG_TO_ALL_FRIEND_CARD = "tag_to_all_friend_card";

    /**
     * Stays "" until a gender button is checked or a card with a stored gender is loaded; whatever
     * it holds at save time goes into reserve4 and to DataSync.
     */
    private String gender = "";
    /**
     * The add-contact dialog shows these labels, and its onItemClick compares the chosen one
     * against the same literals that initPhoneInfo matches, so all three places must use the same
     * text.
     */
    private List<String> lists;//弹出选择方式数据列表

    /**
     * The address labels are matched in the same way by the add-address dialog and by
     * initAddressInfo.
     */
    private List<String> addressLists;// 弹出地址选择数据列表

    /****************************联系方式****************************/

    private String companyPhone, homePhone, otherPhone;

    /**
     * Like the phone fields, which initPhoneInfo fills, each holds the last loaded address of its
     * category or ""; the displayed rows come from locatoin, not from these fields.
     */
    private String homeAddress, companyAddress, otherAddress;

    /**
     * A null type means a new card. When the intent carries a type, friendId is the edited card's
     * id from the "id" extra, and the save button's behaviour and result depend on the type value.
     */
    private String type, friendId;

    /**
     * Each background DataSync thread reads this field when it runs, so it must hold the final
     * card id before any save starts; iniIntent sets it during onCreate.
     */
    private String custom001Id;

    /**
     * Does not change after onCreate. The new-card save path and the card-table helpers that write
     * new entries key their rows by it.
     */
    private String guidSaveToTable;

    /**
     * Set on each save to the path returned by ImageLoaderUtils.saveFile, or "" when saving
     * throws; it is kept in a field so the background sync thread can read it.
     */
    private String imgPath;

    /**
     * Loaded only in edit mode by initCardInfo. updateDatas reads it and updates its entities in
     * place, so it must be non-null there; the save button calls updateDatas only when type is
     * set.
     */
    private BusinessCardModel businessCardModel;

    private BusinessCardDao businessCardDao;

    /**
     * Set from the model's contact rows in updateDatas and walked there to find the email row.
     */
    private List<CustomEntity> entities2;

    private List<CustomEntity> addresses;

    /**
     * Built by initPhoneInfo with the number as key and its category as value, so a number held by
     * two stored rows keeps one entry. initAddListData turns each non-empty key into a list row.
     */
    private Map phones;
    /**
     * Same layout for addresses: the address text is the key and its category is the value.
     */
    private Map locatoin;

    /**
     * One single-entry map per stored contact row, from its number at load time to its row id.
     * Saves and deletions find rows by that old number, so when one number appears in several rows
     * every matching id is acted on.
     */
    private List<Map<String, String>> ids = new ArrayList<>();
    /**
     * Same as ids for stored address rows, keyed by the address text at load time.
     */
    private List<Map<String, String>> addressIds = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the form into the base layout; this must run before setViews, whose
        // findViewById calls look inside it.
        setTitleLayout();
        setViews();
        // The cache directory obtained here becomes savePicPath on the next line, where camera
        // captures are written.
        fileCache = new FileCache(this);
        // 设置保存图片所在路径
        savePicPath = fileCache.getCacheDir().getAbsolutePath();
        // Must run before setContactAndAddressListView, which hands the two empty lists to the
        // adapters, and before iniIntent, which fills them.
        iniLists();// 初始化所有需要弹出框的数据
        // custom001Id is the card id used in every DataSync call: a new card is stored locally
        // under the same GUID (guidSaveToTable), an edited card uses its own id (friendId).
        custom001Id = CommonUtils.getGUID();
        guidSaveToTable = custom001Id;
        // The DAO must exist before iniIntent loads the card through it.
        businessCardDao = BusinessCardDao.getInstance(this);
        registerForContextMenu(btn_right);
        // The pickers are created before setListeners, whose icon click handlers show them.
        initTimePickerView();
        // Runs after setViews, so manStr and womanStr are known when initCardInfo marks the
        // gender, and before the adapters are created, so they start with the loaded rows.
        iniIntent();
        // The adapters must exist before setListeners registers row click handlers on them.
        setContactAndAddressListView();
        setListeners();
    }

    /**
     * Binds the adapters to the shared list objects; later additions and removals change those
     * same lists and then call notifyDataSetChanged.
     */
    private void setContactAndAddressListView() {
        addContactAdapter = new AddContactAdapter(this, addContactLists);
        contactListView.setAdapter(addContactAdapter);
        // Each list sits in a ScrollView and is sized to all its rows, so that each entry keeps its
        // own row view, which saveOrUpdatePhoneInfo and saveOrUpdateAddressInfo read.
        ListViewHeightUtils.getTotalHeightofListView(contactListView);

        addAddressAdapter = new AddFriendAddressAdapter(this, addAddressLists);
        addressListView.setAdapter(addAddressAdapter);
        ListViewHeightUtils.getTotalHeightofListView(addressListView);

    }

    private void iniLists() {
        lists = new ArrayList<String>();
        lists.add("手机号码");
        lists.add("公司电话");
        lists.add("其他号码");

        // The three address categories offered when adding an address row.
        addressLists = new ArrayList<>();
        addressLists.add("工作地址");
        addressLists.add("家庭地址");
        addressLists.add("其他地址");

        addContactLists = new ArrayList<>();
        addAddressLists = new ArrayList<>();
    }

    /**
     * Builds two year-month-day pickers that start at today's date and do not wrap around. Each
     * one writes its chosen date into its field through getTime, so only the month and day reach
     * the field.
     */
    private void initTimePickerView() {
        // 阳历日期选择器
        timePickerView1 = new TimePickerView(this, TimePickerView.Type
                .YEAR_MONTH_DAY);

        timePickerView1.setTime(new Date());
        timePickerView1.setCyclic(false);
        timePickerView1.setCancelable(false);
        //时间选择后回调
        timePickerView1.setOnTimeSelectListener(new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Shows the picked date as month and day, for example "03月05日" for 5 March.
                etBirth.setText(getTime(date));
            }
        });

        // 农历日期选择器
        timePickerView2 = new TimePickerView(this, TimePickerView.Type
                .YEAR_MONTH_DAY);

        timePickerView2.setTime(new Date());
        timePickerView2.setCyclic(false);
        timePickerView2.setCancelable(false);
        //时间选择后回调
        timePickerView2.setOnTimeSelectListener(new TimePickerView
                .OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The second picker formats its date the same way as the first; no other
                // conversion is applied to the picked date.
                etNongLiBirth.setText(getTime(date));
            }
        });
    }

    /**
     * When the "type" extra is present, an existing card is edited and custom001Id switches to the
     * "id" extra before any sync runs. Without it, phones and locatoin stay null, so
     * initAddListData runs only inside the type check.
     */
    private void iniIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            if (type != null) {
                friendId = intent.getStringExtra("id");
                custom001Id = friendId;
                initCardInfo(friendId);
                initAddListData();
            }
        }
    }

    /**
     * Turns the loaded number and address maps into list rows. Each row gets a fresh GUID rather
     * than its stored row id, which is found later through ids or addressIds by the number or
     * address text. Because both maps are HashMaps, rows appear in hash order rather than database
     * order. Example: stored rows "mobile 555" and "company phone 555" share the key "555", so
     * they produce one row labelled with the category of the later stored row.
     */
    private void initAddListData() {
        Set set = phones.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator.next();
            String number = (String) mapEntry.getKey();
            String text = (String) mapEntry.getValue();

            CustomEntity customEntity = new CustomEntity();
            customEntity.setId(CommonUtils.getGUID());
            customEntity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            customEntity.setReserve1(text);
            customEntity.setReserve2(number);
            customEntity.setCustom_id(friendId);
            customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
            customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));

            // Blank stored numbers are dropped, so they get no editable row.
            if (!number.equals("")) {
                addContactLists.add(customEntity);
            }
        }

        Set set1 = locatoin.entrySet();
        Iterator iterator1 = set1.iterator();
        while (iterator1.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) iterator1.next();
            String type = (String) mapEntry.getValue();
            String address = (String) mapEntry.getKey();
            CustomEntity customEntity = new CustomEntity();
            customEntity.setId(CommonUtils.getGUID());
            customEntity.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
            customEntity.setReserve1(type);
            customEntity.setReserve4(address);
            customEntity.setCustom_id(friendId);
            customEntity.setCreated_at(DateUtils.getYearTime2(new Date()));
            customEntity.setUpdated_at(DateUtils.getYearTime2(new Date()));

            // Blank stored addresses are dropped the same way.
            if (!address.equals("")) {
                addAddressLists.add(customEntity);
            }
        }
    }

    /**
     * Reads the card's basic row and its contact, address and URL rows from the model and fills
     * the form. Every value is compared with equals, so the DAO must return "" rather than null
     * for absent fields. A blank value leaves the field as the layout defines it.
     */
    private void initCardInfo(String id) {
        businessCardModel = businessCardDao.getBusinessCardById(id);

        String url = "";

        String img = businessCardModel.getBusinessCardModel().getReserve1();// 图片
        String name = businessCardModel.getBusinessCardModel().getReserve2();// 名字
        String engName = businessCardModel.getBusinessCardModel().getReserve3();// 英文名
        String g = businessCardModel.getBusinessCardModel().getReserve4();// 性别
        String company = businessCardModel.getBusinessCardModel().getReserve5();// 公司
        String job = businessCardModel.getBusinessCardModel().getReserve6();// 职位
        String nickname = businessCardModel.getBusinessCardModel().getReserve8();// 昵称
        String birth = businessCardModel.getBusinessCardModel().getReserve9();// 生日
        String nongliBirth = businessCardModel.getBusinessCardModel().getReserve10();//农历生日
        String idCardNum = businessCardModel.getBusinessCardModel().getReserve11();// 身份证号

        // These two fill phones and locatoin, which initAddListData reads next in iniIntent, and
        // also ids and addressIds, which later saves and deletions use.
        initPhoneInfo();
        initAddressInfo();

        /******************************Url*****************************/
        List<CustomEntity> urls = businessCardModel.getUrl();
        // When several URL rows have the company-website category, the last one is shown.
        if (urls.size() > 0) {
            for (CustomEntity ce : urls) {
                if (ce.getReserve1().equals("公司网址")) {
                    url = ce.getReserve2();
                }
            }
        }
        // A null bitmap keeps the layout's default picture, and any exception is only printed.
        try {
            if (ImageLoaderUtils.loadBitmap(img) != null) {
                iv_head.setImageBitmap(ImageLoaderUtils.loadBitmap(img));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!name.equals("")) {
            etName.setText(name);
        }
        if (!engName.equals("")) {
            etEnglishName.setText(engName);
        }
        if (!g.equals("")) {
            // 保留已有性别，未重新选择时保存不会清空
            gender = g;
            // The checked button gets the women drawable for either gender, matching the radio
            // listener, where the checked button takes that drawable and the other takes men.
            if (g.equals(manStr)) {
                btnMan.setBackground(getResources().getDrawable(R.drawable.women));
            }
            if (g.equals(womanStr)) {
                btnWoman.setBackground(getResources().getDrawable(R.drawable.women));
            }
        }
        if (!company.equals("")) {
            etCompanyName.setText(company);
        }
        if (!job.equals("")) {
            etJobTitle.setText(job);
        }
        if (!nickname.equals("")) {
            etNickName.setText(nickname);
        }
        if (!birth.equals("")) {
            etBirth.setText(birth);
        }
        if (!nongliBirth.equals("")) {
            etNongLiBirth.setText(nongliBirth);
        }
        if (!idCardNum.equals("")) {
            etIdCardNum.setText(idCardNum);
        }
        if (!url.equals("")) {
            etCompanyWebsite.setText(url);
        }
    }

    /**
     * Collects the stored addresses of the three known categories and skips rows of any other
     * category. For each one, locatoin maps the text to its category and addressIds maps the same
     * text to its row id.
     */
    private void initAddressInfo() {
        List<CustomEntity> addresses1 = businessCardModel.getAddress();
        locatoin = new HashMap();
        companyAddress = "";
        homeAddress = "";
        otherAddress = "";
        if (addresses1.size() > 0) {
            for (CustomEntity ce : addresses1) {
                if (ce.getReserve1().equals("工作地址")) {
                    companyAddress = ce.getReserve4();
                    locatoin.put(companyAddress, "工作地址");
                    Map<String, String> map = new HashMap<>();
                    map.put(ce.getReserve4(), ce.getId());
                    addressIds.add(map);
                }
                if (ce.getReserve1().equals("家庭地址")) {
                    homeAddress = ce.getReserve4();
                    locatoin.put(homeAddress, "家庭地址");

                    Map<String, String> map1 = new HashMap<>();
                    map1.put(ce.getReserve4(), ce.getId());
                    addressIds.add(map1);
                }
                if (ce.getReserve1().equals("其他地址")) {
                    otherAddress = ce.getReserve4();
                    locatoin.put(otherAddress, "其他地址");

                    Map<String, String> map2 = new HashMap<>();
                    map2.put(ce.getReserve4(), ce.getId());
                    addressIds.add(map2);
                }
            }
        }
    }

    /**
     * Scans the contact rows in the same way: the three phone categories go into phones and ids,
     * while the email row is shown directly in etCompanyEmail and stays out of the list.
     */
    private void initPhoneInfo() {
        List<CustomEntity> contacts = businessCardModel.getContact();
        phones = new HashMap<>();
        String companyEmail = "";
        homePhone = "";
        companyPhone = "";
        otherPhone = "";
        if (contacts.size() > 0) {
            for (CustomEntity ce : contacts) {
                if (ce.getReserve1().equals("手机号码")) {//电话
                    homePhone = ce.getReserve2();
                    phones.put(homePhone, "手机号码");

                    Map<String, String> map = new HashMap<>();
                    map.put(ce.getReserve2(), ce.getId());
                    ids.add(map);
                }
                if (ce.getReserve1().equals("公司电话")) {
                    companyPhone = ce.getReserve2();
                    phones.put(companyPhone, "公司电话");

                    Map<String, String> map1 = new HashMap<>();
                    map1.put(ce.getReserve2(), ce.getId());
                    ids.add(map1);
                }
                if (ce.getReserve1().equals("其他号码")) {
                    otherPhone = ce.getReserve2();
                    phones.put(otherPhone, "其他号码");

                    Map<String, String> map2 = new HashMap<>();
                    map2.put(ce.getReserve2(), ce.getId());
                    ids.add(map2);
                }
                // With several email rows the last one is kept, and the field stays empty when
                // that last value is "".
                if (ce.getReserve1().equals("邮箱")) {
                    companyEmail = ce.getReserve2();
                }
            }
        }
        //设置邮箱
        if (!companyEmail.equals("")) {
            etCompanyEmail.setText(companyEmail);
        }
    }

    /**
     * Inflates the form with no parent and hands it to the base activity's setDetailView.
     */
    private void setTitleLayout() {
        //Title显示
        View v = LayoutInflater.from(this).inflate(R.layout
                .activity_edit_friends_business_card, null);
        setDetailView(v);
    }

    /**
     * Sets up the base activity's top bar as Cancel and Save with the image buttons hidden, then
     * looks up every form view. manStr and womanStr come from the layout's label text here, so
     * changing those labels changes the gender values that get stored.
     */
    private void setViews() {
        btn_left = getTopBarLeftBtn();
        btn_right = getTopBarRightBtn();
        tv_title = getTopBarTitleView();
        btn_left.setText("取消");
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setVisibility(View.VISIBLE);
        tv_title.setText("编辑名片");
        iv_left = getTopBarLeftImgBtn();
        iv_left.setVisibility(View.GONE);
        getTopBarRightImgBtn().setVisibility(View.GONE);

        lineName = findViewById(R.id.divide_line_2);
        lineEnglishName = findViewById(R.id.divide_line_3);
        lineNickName = findViewById(R.id.divide_line_nickname);
        lineBirth = findViewById(R.id.divide_line_5);
        lineNLBirth = findViewById(R.id.divide_line_6);
        lineIDCard = findViewById(R.id.divide_line_7);
        lineCompany = findViewById(R.id.divide_line_14);
        lineJob = findViewById(R.id.divide_line_15);
        lineEmail = findViewById(R.id.divide_line_16);
        lineWebsite = findViewById(R.id.divide_line_website);

        contactListView = (ListView) findViewById(R.id.listviewAddContact);
        addressListView = (ListView) findViewById(R.id.addressListview);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ivBirth = (ImageView) findViewById(R.id.iv_calendar);
        etBirth = (EditText) findViewById(R.id.et_birth_detail);
        ivNongLiBirth = (ImageView) findViewById(R.id.iv_nongli_birth);
        etNongLiBirth = (EditText) findViewById(R.id.et_nongli_birth_detail);

        iv_head = (ImageView) findViewById(R.id.top_business_card_img);

        etName = (EditText) findViewById(R.id.et_name_detail);
        etEnglishName = (EditText) findViewById(R.id.et_english_name_detail);
        etNickName = (EditText) findViewById(R.id.et_nickname_detail);
        etIdCardNum = (EditText) findViewById(R.id.et_id_card_num_detail);

        tvMan = (TextView) findViewById(R.id.tvMan);
        manStr = tvMan.getText().toString();
        tvWoman = (TextView) findViewById(R.id.tvWoman);
        womanStr = tvWoman.getText().toString();
        btnMan = (Button) findViewById(R.id.btnMan);
        btnWoman = (Button) findViewById(R.id.btnWoman);

        etCompanyName = (EditText) findViewById(R.id.et_company_detail);
        etJobTitle = (EditText) findViewById(R.id.et_job_title_detail);
        etCompanyEmail = (EditText) findViewById(R.id.et_business_email_detail);
        etCompanyWebsite = (EditText) findViewById(R.id.et_company_website_detail);

        ivAddContact = (ImageView) findViewById(R.id.iv_add_contact);
        etHomePhone = (EditText) findViewById(R.id.et_home_phone_detail);
        ivAddAddress = (ImageView) findViewById(R.id.iv_add_address);
    }

    /**
     * 检查邮箱和网址是否符合规范
     * */
    private boolean isPatternCorrect(){
        // Both checks run even after the first one fails, so both toasts can appear; blank fields
        // pass because only non-empty text is checked.
        boolean flag = true;
        if(!TextUtils.isEmpty(etCompanyEmail.getText().toString())) {
            if (!PatternUtils.isEmail(etCompanyEmail.getText().toString())) {
                ToastUtils.showLong(EditFriendsBusinessCardActivity.this, "邮箱格式不正确（如存在不合法的空格等），请重新输入");
                flag = false;
            }
        }
        if(!TextUtils.isEmpty(etCompanyWebsite.getText().toString())) {
            if (!PatternUtils.isWebsite(etCompanyWebsite.getText().toString())) {
                ToastUtils.showShort(EditFriendsBusinessCardActivity.this, "网址格式不正确，请重新输入");
                flag = false;
            }
        }
        return flag;
    }

    private void setListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Every branch requires a name and email and website values that pass isPatternCorrect.
        // With a type set, the card is updated: "modify_from_all_friendscard" returns RESULT_OK
        // with the tag constant, "modify_from_detail" returns RESULT_OK with the card id, and
        // "lei" returns result code 1 with tag "1". Any other non-null type saves nothing and does
        // not finish. Without a type, a new card is saved and returns RESULT_OK with the tag
        // constant.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != null) {
                    if (type.equals("modify_from_all_friendscard")) {
                        if (!TextUtils.isEmpty(etName.getText().toString())) {
                            if (isPatternCorrect()){
                                updateDatas();
                                Intent i = new Intent();
                                i.putExtra("tag", TAG_TO_ALL_FRIEND_CARD);
                                setResult(RESULT_OK, i);
                                finish();
                            }
                        } else {
                            CommonUtils.showToast("请录入姓名等信息后再保存", EditFriendsBusinessCardActivity.this);
                        }

                    } else if (type.equals("modify_from_detail")) {
                        if (!TextUtils.isEmpty(etName.getText().toString())) {
                            if (isPatternCorrect()){
                                updateDatas();
                                Intent i = new Intent();
                                i.putExtra("id",friendId);
                                setResult(RESULT_OK,i);
                                finish();
                            }
                        } else {
                            CommonUtils.showToast("请录入姓名等信息后再保存", EditFriendsBusinessCardActivity.this);
                        }
                    } else if (type.equals("lei")) {
                        if (!TextUtils.isEmpty(etName.getText().toString())) {
                            if (isPatternCorrect()){
                                updateDatas();
                                Intent intent = new Intent();
                                intent.putExtra("tag", "1");
                                setResult(1, intent);
                                finish();
                            }
                        } else {
                            CommonUtils.showToast("请录入姓名等信息后再保存", EditFriendsBusinessCardActivity.this);
                        }
                    }

                } else {
                    // New-card branch: setResult() runs only after saveBusinessCardInfoToLocalDB
                    // has written everything, and it finishes the activity.
                    if (!TextUtils.isEmpty(etName.getText().toString())) {
                        if (isPatternCorrect()){
                            saveBusinessCardInfoToLocalDB();
                            setResult();
                        }
                    } else {
                        ToastUtils.showShort(EditFriendsBusinessCardActivity.this, "请录入姓名等信息后再保存");
                    }
                }
                // Logged on every Save click, whichever branch ran.
                Log.i("info","gender="+gender);
            }
        });

        // Offers a camera capture or a gallery pick; both results go through startPhotoZoom before
        // the picture reaches iv_head.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置按钮的点击事件
                AlertDialog dialog = new AlertDialog.
                        Builder(EditFriendsBusinessCardActivity.this)
                        .setTitle("选项").setCancelable(true)
                        .setItems(new String[]{"拍摄照片", "选取本地"}
                                , new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        switch (which) {
                                            case 0:
                                                // The name is set before launching, so
                                                // onActivityResult can rebuild the same File from
                                                // savePicPath and picName.
                                                picName = System.currentTimeMillis() + ".png";
                                                Intent captureIntent = new Intent
                                                        (MediaStore
                                                                .ACTION_IMAGE_CAPTURE);
                                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                                        .fromFile(new File(savePicPath, picName)));
                                                startActivityForResult(captureIntent,
                                                        ACTION_TAKEPHOTOS);
                                                break;
                                            case 1:
                                                Intent albumIntent = new Intent(Intent
                                                        .ACTION_PICK, null);
                                                albumIntent.setDataAndType(MediaStore
                                                        .Images.Media.EXTERNAL_CONTENT_URI,
                                                        IMAGE_UNSPECIFIED);
                                                // The gallery pick accepts any image type, and its
                                                // result URI is cropped in onActivityResult.
                                                startActivityForResult(albumIntent, ACTION_ALBUM);
                                                break;
                                        }
                                    }
                                }
                        ).create();
                dialog.show();
            }
        });

        ivBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView1.show();
            }
        });

        ivNongLiBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerView2.show();
            }
        });

        // The checked button takes the women drawable and the other the men drawable, so the
        // drawable marks which button is selected rather than the gender. gender takes the label
        // text of the checked button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.btnMan) {
                    btnMan.setBackground(getResources().getDrawable(R.drawable.women));
                    btnWoman.setBackground(getResources().getDrawable(R.drawable.men));
                    gender = manStr;
                } else if (i == R.id.btnWoman) {
                    btnWoman.setBackground(getResources().getDrawable(R.drawable.women));
                    btnMan.setBackground(getResources().getDrawable(R.drawable.men));
                    gender = womanStr;

                }
                Log.i("info","gender="+gender);

            }
        });

        ivAddContact.setOnClickListener(this);

        ivAddAddress.setOnClickListener(this);


        /** 设置listview内控件的点击事件*/
        addContactAdapter.setOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting the tag to int requires the adapter to tag each clickable view with its
                // row position as an Integer.
                final int position = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.iv_remove_phone://移除电话（点击事件）
                        new AlertDialog.Builder(EditFriendsBusinessCardActivity.this).setTitle("是否确认删除").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, every stored row whose load-time number equals this
                                // row's reserve2 is deleted from custom1002 right away, before and
                                // regardless of any later Save. The row then leaves the list. A
                                // row added in this session has no stored number to match.
                                CustomEntity customEntity = addContactLists.get
                                        (position);
                                for (int i = 0; i < ids.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map = ids.get(i);
                                    if (map.containsKey(addContactLists.get(position).getReserve2())) {
                                        String id = map.get(addContactLists.get(position).getReserve2());
                                        businessCardDao.deleteCustomModelById("custom1002", id);
                                    }
                                }

                                // Removal is by the entity fetched earlier, so it takes out the
                                // row that was clicked.
                                addContactLists.remove(customEntity);
                                addContactAdapter.notifyDataSetChanged();
                            }
                        }).show();


                        break;
                    default:
                        break;
                }
            }
        });


        // Same flow for address rows, matching reserve4 in addressIds and deleting from
        // custom1003.
        addAddressAdapter.setOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (int) v.getTag();
                switch (v.getId()) {
                    case R.id.iv_remove_address://移除地址（点击事件）

                        new AlertDialog.Builder(EditFriendsBusinessCardActivity.this).setTitle("是否确认删除").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomEntity customEntity = addAddressLists.get
                                        (position);
                                for (int i = 0; i < addressIds.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map = addressIds.get(i);
                                    if (map.containsKey(addAddressLists.get(position).getReserve4())) {
                                        String id = map.get(addAddressLists.get(position).getReserve4());
                                        businessCardDao.deleteCustomModelById("custom1003", id);
                                    }
                                }
                                addAddressLists.remove(customEntity);
                                addAddressAdapter.notifyDataSetChanged();
                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });

        // The text fields share onFocusChange, which picks the divider to highlight by view id.
        etName.setOnFocusChangeListener(this);
        etEnglishName.setOnFocusChangeListener(this);
        etNickName.setOnFocusChangeListener(this);
        etBirth.setOnFocusChangeListener(this);
        etNongLiBirth.setOnFocusChangeListener(this);
        etIdCardNum.setOnFocusChangeListener(this);
        etCompanyName.setOnFocusChangeListener(this);
        etJobTitle.setOnFocusChangeListener(this);
        etCompanyEmail.setOnFocusChangeListener(this);
        etCompanyWebsite.setOnFocusChangeListener(this);
    }

    /**
     * Sent at the end of both save paths with action "heihei" and an int extra "id" of 1; any
     * receiver registered for this action is notified.
     */
    private void sendCardsChangedBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("id", 1);
        intent.setAction("heihei");
        sendBroadcast(intent);
    }

    /**
     * Result for a newly created card; the activity finishes right after it is set.
     */
    private void setResult() {
        Intent i = new Intent();
        i.putExtra("tag", TAG_TO_ALL_FRIEND_CARD);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Edit path, in this order: write the image and basic fields to custom001 and sync them;
     * update the card-table entries; rewrite or create the email row; update or insert phone and
     * address rows from the list views; rewrite or create the website row; broadcast. Each
     * DataSync call runs on its own new thread and reads the form texts when it runs, not when it
     * is started.
     */
    private void updateDatas(){
        final CustomEntity customEntity1 = businessCardModel.getBusinessCardModel();

        // The cast requires the head ImageView to hold a BitmapDrawable. Each save writes the
        // image to a new file named by a fresh GUID, and on IOException the card stores "" as its
        // image path.
        Bitmap bitmap = ((BitmapDrawable) iv_head.getDrawable()).getBitmap();
        ImageLoaderUtils imageLoaderUtils = new ImageLoaderUtils();
        imgPath ="";
        try {
            imgPath =  ImageLoaderUtils.saveFile(bitmap,CommonUtils.getGUID());
        } catch (IOException e) {
            e.printStackTrace();
        }

        customEntity1.setReserve1(imgPath);//图片
        customEntity1.setReserve2(etName.getText().toString());//姓名
        customEntity1.setReserve3(etEnglishName.getText().toString());//英文名字
        customEntity1.setReserve4(gender);//性别
        customEntity1.setReserve5(etCompanyName.getText().toString());//公司
        customEntity1.setReserve6(etJobTitle.getText().toString());//职位
        // reserve7 holds the name in pinyin, which the "姓名拼音" card-table entry mirrors.
        customEntity1.setReserve7(PinYin.getPinYin(etName.getText().toString()));
        customEntity1.setReserve8(etNickName.getText().toString());//昵称
        customEntity1.setReserve9(etBirth.getText().toString());
        customEntity1.setReserve10(etNongLiBirth.getText().toString());
        customEntity1.setReserve11(etIdCardNum.getText().toString());
        customEntity1.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
        customEntity1.setUpdated_at(DateUtils.getYearTime2(new Date()));

        // Updates the basic row by its id, using the DAO's base content values built from the
        // entity just filled.
        businessCardDao.getDB().update("custom001",businessCardDao.getBaseContentValues(customEntity1),"id=?", new String[]{customEntity1.getId()+""});

        // This thread reads the form texts and gender when it runs, so it picks up their values at
        // that moment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataSync.Custom001.syncUpdate(customEntity1.getId(),imgPath,etName.getText().toString(),etEnglishName.getText().toString(),gender,
                        etCompanyName.getText().toString(),etJobTitle.getText().toString(),etNickName.getText().toString(),etBirth.getText().toString(),
                        etNongLiBirth.getText().toString(),etIdCardNum.getText().toString(),EditFriendsBusinessCardActivity.this);
            }
        }).start();
        updateBasicInfoToCardTable(customEntity1,imgPath);
        Log.i("info","更新gender="+gender);

        // The contact rows include the phone rows, and updateContactInfoToCardTable runs for each
        // of them with the current email text, not only for the email row.
        entities2 = businessCardModel.getContact();
        // An existing email row is rewritten in place. When the card has no email row, a new one
        // is inserted instead.
        boolean hasEmailRow = false;
        for (final CustomEntity customEntity2 : entities2) {
            // reserve1 must be non-null here because equals is called on it.
            if (customEntity2.getReserve1().equals("邮箱")) {
                hasEmailRow = true;
                customEntity2.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                customEntity2.setReserve2(etCompanyEmail.getText().toString());
                customEntity2.setUpdated_at(DateUtils.getYearTime2(new Date()));
                businessCardDao.getDB().update("custom1002", businessCardDao.getContentValues
                        (customEntity2), "id=?", new
                        String[]{customEntity2.getId() + ""});
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // The email update is synced under the card id in custom001Id with the
                        // email category.
                        DataSync.Custom1002.syncUpdate(customEntity2.getId(), custom001Id, "邮箱", etCompanyEmail.getText().toString
                                        (),
                                EditFriendsBusinessCardActivity.this);
                    }
                }.start();
            }
            updateContactInfoToCardTable(customEntity2);
        }
        if (!hasEmailRow) {
            saveInfoToContactTable(friendId);
        }

        // friendId becomes the owner id of newly added phone rows; in edit mode custom001Id holds
        // the same id.
        saveOrUpdatePhoneInfo(friendId);

        addresses = businessCardModel.getAddress();
        // Address rows follow the same update-or-insert rule as phone rows.
        saveOrUpdateAddressInfo(friendId);

        List<CustomEntity> urls = businessCardModel.getUrl();
        // Each existing company-website row is rewritten with the current text. When the card has
        // no URL rows at all, a new one is inserted, even with an empty field.
        // updateUrlInfoToCardTable runs for every URL row.
        if (urls.size() > 0) {
            for (final CustomEntity customEntity4 : urls) {
                if (customEntity4.getReserve1().equals("公司网址")) {
                    customEntity4.setSeller_id(DBConstant.FRIENDS_MAIL_LIST_SELLER_ID);
                    customEntity4.setReserve2(etCompanyWebsite.getText().toString());
                    customEntity4.setUpdated_at(DateUtils.getYearTime2(new Date()));
                    businessCardDao.getDB().update("custom1006", businessCardDao.getContentValues(customEntity4), "id=?", new
                            String[]{customEntity4.getId() + ""});
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DataSync.Custom1006.syncUpdate(customEntity4.getId(), custom001Id, "公司网址", etCompanyWebsite.getText
                                            ().toString(),
                                    EditFriendsBusinessCardActivity.this);
                        }
                    }.start();
                }
                updateUrlInfoToCardTable(customEntity4);
            }
        } else {
            saveInfoToUrlTable(friendId);
        }
        sendCardsChangedBroadcast();
    }

    /**
     * New-card path: builds the basic entity, inserts it into custom001 and syncs it under
     * custom001Id, which equals guidSaveToTable here; then writes the card-table entries, inserts
     * the email row, the filled phone and address rows and the website row, and broadcasts.
     */
    private void saveBusinessCardInfoToLocalDB() {
        CustomEntity entity1 = new CustomEntity();
        Bitmap bitmap = ((BitmapDrawable) iv_head.getDrawable()).getBitmap();
        ImageLoaderUtils imageLoaderUtils = new ImageLoaderUtils();
        imgPath = "";
        try {
            imgPath = ImageLoaderUtils.saveFile(bitmap, CommonUtils.getGUID());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("info","保存gender="+gender);

        // Receives the new card id, the head view, the saved image path and the form values to
        // fill entity1.
        businessCardDao.setEntityValues(entity1, guidSaveToTable, 609, iv_head, imgPath, etName.getText().toString(),
                etEnglishName.getText().toString(), gender, etCompanyName.getText().toString(), etJobTitle
                        .getText().toString(), etNickName.getText().toString(), etBirth
                        .getText().toString(), etNongLiBirth.getText().toString(), etIdCardNum.getText()
                        .toString());
        businessCardDao.addCustomModelWithoutCustomId("custom001", entity1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Like the other sync threads, it reads the form texts when it runs.
                DataSync.Custom001.syncInsert(custom001Id, imgPath, etName.getText().toString(), etEnglishName.getText().toString(), gender, etCompanyName
                        .getText().toString(), etJobTitle.getText().toString(), etNickName.getText().toString(), etBirth.getText().toString()
                        , etNongLiBirth.getText().toString(), etIdCardNum
                                .getText().toString(), EditFriendsBusinessCardActivity.this);
            }
        }).start();
        saveFriendCardContentTable(imgPath);


        // The email row is inserted even when the field is blank, storing "".
        saveInfoToContactTable(guidSaveToTable);

        // In a new card every list row was added in this session, so all rows take the insert
        // branch and blank rows are skipped.
        saveOrUpdatePhoneInfo(guidSaveToTable);

        saveOrUpdateAddressInfo(guidSaveToTable);


        // The website row is inserted even when the field is blank.
        saveInfoToUrlTable(guidSaveToTable);
        sendCardsChangedBroadcast();
    }

    /**
     * Writes one card-table entry per field, each with a label, its value, the table the value
     * belongs to and the new card id.
     */
    private void saveFriendCardContentTable(String imgPath) {
        businessCardDao.saveFriendsInfoToCardTable("相片", imgPath, "custom001", guidSaveToTable);//图片
        businessCardDao.saveFriendsInfoToCardTable("姓名", etName.getText().toString(),
                "custom001",
                guidSaveToTable);//姓名
        businessCardDao.saveFriendsInfoToCardTable("英文名", etEnglishName.getText().toString(),
                "custom001",
                guidSaveToTable);//英文名字
        businessCardDao.saveFriendsInfoToCardTable("姓名拼音", PinYin.getPinYin(etName.getText
                ().toString()), "custom001",
                guidSaveToTable);//姓名拼音
        businessCardDao.saveFriendsInfoToCardTable("公司", etCompanyName.getText().toString(), "custom001",
                guidSaveToTable);//公司
        businessCardDao.saveFriendsInfoToCardTable("职位", etJobTitle.getText().toString(),
                "custom001",
                guidSaveToTable);//职位
        businessCardDao.saveFriendsInfoToCardTable("昵称", etNickName.getText().toString(),
                "custom001",
                guidSaveToTable);//昵称
        businessCardDao.saveFriendsInfoToCardTable("生日", etBirth.getText().toString(), "custom001",
                guidSaveToTable);//生日
        businessCardDao.saveFriendsInfoToCardTable("农历生日", etNongLiBirth.getText().toString(),
                "custom001",
                guidSaveToTable);//农历生日
        businessCardDao.saveFriendsInfoToCardTable("身份证号", etIdCardNum.getText().toString(),
                "custom001",
                guidSaveToTable);//身份证号
        businessCardDao.saveFriendsInfoToCardTable("邮箱", etCompanyEmail.getText().toString
                        ()
                , "custom1002", guidSaveToTable);
        businessCardDao.saveFriendsInfoToCardTable("公司网址", etCompanyWebsite.getText().toString
                (), "custom1006", guidSaveToTable);
    }

    private void saveFriendCardContentTableWithoutBasicInfo() {
        businessCardDao.saveFriendsInfoToCardTable("邮箱", etCompanyEmail.getText().toString
                        (),
                "custom1002", guidSaveToTable);
        businessCardDao.saveFriendsInfoToCardTable("公司网址", etCompanyWebsite.getText().toString
                (), "custom1006", guidSaveToTable);
    }

    /**
     * Edit-path counterpart of saveFriendCardContentTable: updates the basic row's card-table
     * entries, identified through customEntity, with the current texts and the new image path.
     */
    private void updateBasicInfoToCardTable(CustomEntity customEntity,String imgPath) {
        businessCardDao.updateFriendInfoToCardTable("相片", imgPath, "custom001", customEntity);//图片
        businessCardDao.updateFriendInfoToCardTable("姓名", etName.getText().toString(),
                "custom001",
                customEntity);//姓名
        businessCardDao.updateFriendInfoToCardTable("英文名", etEnglishName.getText().toString(),
                "custom001",
                customEntity);//英文名字
        businessCardDao.updateFriendInfoToCardTable("姓名拼音", PinYin.getPinYin
                        (etName.getText()
                                .toString()),
                "custom001",
                customEntity);//姓名拼音
        businessCardDao.updateFriendInfoToCardTable("公司", etCompanyName.getText().toString(), "custom001",
                customEntity);//公司
        businessCardDao.updateFriendInfoToCardTable("职位", etJobTitle.getText().toString(),
                "custom001",
                customEntity);//职位
        businessCardDao.updateFriendInfoToCardTable("昵称", etNickName.getText().toString(),
                "custom001",
                customEntity);//昵称
        businessCardDao.updateFriendInfoToCardTable("生日", etBirth.getText().toString(), "custom001",
                customEntity);//生日
        businessCardDao.updateFriendInfoToCardTable("农历生日", etNongLiBirth.getText().toString(),
                "custom001",
                customEntity);//农历生日
        businessCardDao.updateFriendInfoToCardTable("身份证号", etIdCardNum.getText().toString(),
                "custom001",
                customEntity);//身份证号
    }

    /**
     * Mirrors the current email text into the card-table entry of the given contact entity.
     */
    private void updateContactInfoToCardTable(CustomEntity customEntity) {
        businessCardDao.updateFriendInfoToCardTable("邮箱", etCompanyEmail.getText().toString
                ()
                , "custom1002", customEntity);
    }

    private void updateAddressInfoToCardTable(CustomEntity customEntity) {
    }

    /**
     * Mirrors the current website text into the card-table entry of the given URL entity.
     */
    private void updateUrlInfoToCardTable(CustomEntity customEntity) {
        businessCardDao.updateFriendInfoToCardTable("公司网址", etCompanyWebsite.getText().toString
                (), "custom1006", customEntity);
    }

    /**
     * Inserts a company-website row owned by guid and syncs it under custom001Id on a new thread.
     */
    private void saveInfoToUrlTable(String guid) {
        //存储url信息
        businessCardDao.saveToUrlTable(609, guid, "公司网址", etCompanyWebsite
                .getText().toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataSync.Custom1006.syncInsert(custom001Id, "公司网址", etCompanyWebsite.getText
                        ().toString(), EditFriendsBusinessCardActivity.this);
            }
        }).start();
    }

    private void saveOrUpdatePhoneInfo(String guid) {
        // Walks the visible child rows of the ListView, not the adapter data, so index i ties row
        // i to addContactLists.get(i) only while every row is on screen and in order, which is
        // why the list is sized to all its rows. The RelativeLayout cast requires the
        // adapter's row root to be a RelativeLayout.
        for (int i = 0; i < contactListView.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) contactListView.getChildAt(i);
            // Each row view must contain an EditText with this id; its text, not the entity, holds
            // what the user typed.
            final EditText editText = (EditText) relativeLayout.findViewById(R.id.et_home_phone_detail);//手机号
            // A non-empty reserve2 marks a row loaded from the database: its id is found in ids by
            // the load-time number, and the row is updated with the current text. Example: a row
            // loaded as "555", with ids holding {"555": "rowA"} and edited to "556", updates rowA
            // to "556". The loop does not stop at the first match, so every id stored under "555"
            // is updated.
            if (addContactLists.get(i).getReserve2() != null && !addContactLists.get(i).getReserve2().equals("")) {
                //更新
                for (int j = 0; j < ids.size(); j++) {
                    Map<String, String> map = new HashMap<>();
                    map = ids.get(j);
                    if (map.containsKey(addContactLists.get(i).getReserve2())) {
                        final String id = map.get(addContactLists.get(i).getReserve2());
                        businessCardDao.updateFriendPhoneToTable(addContactLists.get(i), editText, id);
                        // Copied into a final local for the thread, which reads editText only when
                        // it runs.
                        final String type = addContactLists.get(i).getReserve1();
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                DataSync.Custom1002.syncUpdate(id, custom001Id, type, editText.getText().toString(),
                                        EditFriendsBusinessCardActivity.this);
                            }
                        }.start();
                    }
                }

            } else {
                //保存
                if (!editText.getText().toString().equals("")) {
                    businessCardDao.saveToContactTable(609, guid, addContactLists.get(i).getReserve1(), editText
                            .getText().toString());
                    final String type = addContactLists.get(i).getReserve1();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DataSync.Custom1002.syncInsert(custom001Id, type, editText.getText().toString(),
                                    EditFriendsBusinessCardActivity.this);
                        }
                    }.start();
                }
            }
        }
    }


    private void saveOrUpdateAddressInfo(String guid) {
        // Same pairing of visible rows with addAddressLists by index as saveOrUpdatePhoneInfo, so
        // this list is sized to all its rows too. Each row root must be a RelativeLayout.
        for (int i = 0; i < addressListView.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) addressListView.getChildAt(i);
            // Each address row view must contain an EditText with this id.
            final EditText editText = (EditText) relativeLayout.findViewById(R.id.et_address);//地址
            // Same rule as for phones, keyed on reserve4: a loaded row is updated through
            // addressIds by its load-time text, and a new row is inserted when its text is
            // non-empty.
            if (addAddressLists.get(i).getReserve4() != null && !addAddressLists.get(i).getReserve4().equals("")) {
                //更新
                for (int j = 0; j < addressIds.size(); j++) {
                    Map<String, String> map = new HashMap<>();
                    map = addressIds.get(j);
                    if (map.containsKey(addAddressLists.get(i).getReserve4())) {
                        final String id = map.get(addAddressLists.get(i).getReserve4());
                        final String type = addAddressLists.get(i).getReserve1();
                        businessCardDao.updateFriendAddressToTable(addAddressLists.get(i), editText, id);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                DataSync.Custom1003.syncUpdate(id, custom001Id, type, editText.getText().toString(),
                                        EditFriendsBusinessCardActivity.this);
                            }
                        }.start();
                    }
                }

            } else {
                //保存
                if (!editText.getText().toString().equals("")) {
                    businessCardDao.saveToAddressTable(609, guid, addAddressLists.get(i).getReserve1(), editText
                            .getText().toString());
                    final String type = addAddressLists.get(i).getReserve1();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DataSync.Custom1003.syncInsert(custom001Id, type, editText.getText().toString(),
                                    EditFriendsBusinessCardActivity.this);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * Inserts an email row owned by guid with the current text, which may be "", and syncs it
     * under custom001Id.
     */
    private void saveInfoToContactTable(String guid) {
        //存储邮箱信息
        businessCardDao.saveToContactTable(609, guid, "邮箱", etCompanyEmail.getText().toString());

        new Thread(new Runnable() {
            @Override
            public void run() {
                DataSync.Custom1002.syncInsert(custom001Id, "邮箱", etCompanyEmail.getText().toString(),
                        EditFriendsBusinessCardActivity.this);
            }
        }).start();
    }

    /**
     * 生日选择
     */
    public static String getTime(Date date) {
        // Only month and day are kept, in the default locale; for example 5 March formats as
        // "03月05日" and the year is lost.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(date);

    }


    /**
     * resultCode is not read. A camera request goes straight to cropping the capture file. A
     * gallery or crop request with no Intent returns before the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTION_TAKEPHOTOS:
                //相机得到图片
                File picture = new File(savePicPath,
                        picName);
                // The camera picture is taken from the file named when the capture was launched,
                // not from data.
                startPhotoZoom(Uri.fromFile(picture));
                break;
            case ACTION_ALBUM:
                //相册得到图片
                if (data == null)
                    return;
                startPhotoZoom(data.getData());
                break;
            case ACTION_ZOOM:
                if (data == null)
                    return;
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The crop result carries the bitmap in the "data" extra because
                    // startPhotoZoom asks for return-data.
                    Bitmap photo = extras.getParcelable("data");
                    iv_head.setImageBitmap(photo);
                    try {
                        // Saved under the current picName, which is the last camera name or the
                        // initial "temp.png" when only the gallery was used; any exception is
                        // ignored.
                        fileCache.saveFile(photo, picName);
                    } catch (Exception e) {

                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests a square crop scaled to 300 by 300 pixels, returned inside the result Intent for
     * the ACTION_ZOOM case.
     */
    public void startPhotoZoom(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP", null);
        cropIntent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, ACTION_ZOOM);
    }

    /**
     * Each add icon opens a dialog listing its categories; the chosen label is passed to
     * selectContact or selectAddress, which appends an empty row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_contact://添加联系方式
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                final ListView listView = new ListView(this);
                listView.setBackgroundColor(Color.WHITE);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android
                        .R.layout.simple_list_item_1, lists);
                listView.setAdapter(adapter);
                dialog.setTitle("请选择何种联系方式");
                dialog.setView(listView);
                dialog.show();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the three known labels add a row; the dialog is dismissed either
                        // way.
                        if (lists.get(position).equals("手机号码")) {
                            selectContact("手机号码");

                        } else if (lists.get(position).equals("公司电话")) {
                            selectContact("公司电话");

                        } else if (lists.get(position).equals("其他号码")) {
                            selectContact("其他号码");

                        }
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_add_address:// 添加地址
                final AlertDialog dialog1 = new AlertDialog
                        .Builder(this).create();
                final ListView listView1 = new ListView(this);
                listView1.setBackgroundColor(Color.WHITE);
                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
                        android.R.layout.simple_list_item_1, addressLists);
                listView1.setAdapter(adapter1);
                dialog1.setTitle("请选择地址类型");
                dialog1.setView(listView1);
                dialog1.show();
                listView1.setOnItemClickListener(new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        if (addressLists.get(position).equals("工作地址")) {
                            selectAddress("工作地址");
                        } else if (addressLists.get(position).equals("家庭地址")) {
                            selectAddress("家庭地址");
                        } else if (addressLists.get(position).equals("其他地址")) {
                            selectAddress("其他地址");
                        }
                        dialog1.dismiss();
                    }
                });
                break;
        }

    }

    /**
     * Appends a row with only its category set. reserve2 stays unset, so saveOrUpdatePhoneInfo
     * treats it as new.
     */
    private void selectContact(String contact) {
        CustomEntity customEntity = new CustomEntity();
        customEntity.setReserve1(contact);
        addContactLists.add(customEntity);
        addContactAdapter.notifyDataSetChanged();
        // Resizing after the data change lets the list grow to include the new row, whose view the
        // save helpers read.
        ListViewHeightUtils.getTotalHeightofListView(contactListView);
    }

    private void selectAddress(String address) {
        CustomEntity customEntity = new CustomEntity();
        customEntity.setReserve1(address);
        addAddressLists.add(customEntity);
        addAddressAdapter.notifyDataSetChanged();
        // Resized for the same reason as the contact list.
        ListViewHeightUtils.getTotalHeightofListView(addressListView);
    }

    /**
     * The focused field's divider turns pink and goes back to the default colour on blur; ids not
     * listed leave every divider unchanged.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_name_detail:
                if (hasFocus) {
                    lineName.setBackgroundResource(R.color
                            .pink_fragment_bk_color);
                } else {
                    lineName.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_english_name_detail:
                if (hasFocus) {
                    lineEnglishName.setBackgroundResource(R.color
                            .pink_fragment_bk_color);
                } else {
                    lineEnglishName.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_nickname_detail:
                if (hasFocus) {
                    lineNickName.setBackgroundResource(R.color.pink_fragment_bk_color);
                } else {
                    lineNickName.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_birth_detail:
                if (hasFocus) {
                    lineBirth.setBackgroundResource(R.color.pink_fragment_bk_color);
                } else {
                    lineBirth.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_nongli_birth_detail:
                if (hasFocus) {
                    lineNLBirth.setBackgroundResource(R.color.pink_fragment_bk_color);
                } else {
                    lineNLBirth.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_id_card_num_detail:
                if (hasFocus) {
                    lineIDCard.setBackgroundResource(R.color.pink_fragment_bk_color);
                } else {
                    lineIDCard.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_company_detail:
                if (hasFocus) {
                    lineCompany.setBackgroundResource(R.color
                            .pink_fragment_bk_color);
                } else {
                    lineCompany.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_job_title_detail:
                if (hasFocus) {
                    lineJob.setBackgroundResource(R.color
                            .pink_fragment_bk_color);
                } else {
                    lineJob.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_business_email_detail:
                if (hasFocus) {
                    lineEmail.setBackgroundResource(R.color
                            .pink_fragment_bk_color);
                } else {
                    lineEmail.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;
            case R.id.et_company_website_detail:
                if (hasFocus) {
                    lineWebsite.setBackgroundResource(R.color
                            .pink_fragment_bk_color);
                } else {
                    lineWebsite.setBackgroundResource(R.color
                            .default_fragment_bk_color);
                }
                break;

        }
    }
}
