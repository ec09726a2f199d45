/*
 * Shows one business card's details. onCreate inflates the layout, binds the views, reads the card
 * id from the launching Intent, loads the card model and its custom1034 label/value rows, and
 * fills the profile fields, the contact and address lists and the contact statistics. Four tabs
 * (instant chat, message, phone, email) share the statistic labels and the type field, and type
 * decides what the check-more link opens. The top-right popup and the bottom buttons edit, delete
 * or hand over the card. An edit comes back through onActivityResult, which reloads the rows and
 * refills the same lists in place, and onResume refreshes the three record counts each time the
 * screen returns.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_business_card.adapter.CardDetailAddressAdapter;
import cn.norlerio.duomidou.module_business_card.adapter.UserCardDetailContactAdapter;
import cn.norlerio.duomidou.module_business_card.constants.CheckMoreConstants;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_business_card.utils.DateUtils;
import cn.norlerio.duomidou.module_business_card.utils.PatternUtils;
import cn.norlerio.duomidou.module_im.activity.CallCodeActivity;
import cn.norlerio.duomidou.module_im.widget.IMBaseImageView;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.duomidou.module_reminder.activity.PositionActivity;
import cn.norlerio.duomidou.module_restaurant_record.activity.RestaurantListActivity;
import cn.norlerio.duomidou.module_travel.activity.TravelListActivity;
import cn.norlerio.duomidou.module_vehicle_record.activity.VerhicleListActivity;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.PhoneUtils;
import cn.norlerio.framework.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xclcharts.common.DensityUtil;

/**
 * Also serves as the click listener for the company-name and website text views; the onClick at
 * the end switches on the view id.
 */
public class UserCardDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for opening the edit screen; onActivityResult reloads the card only for this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_FROM_DETAIL = 1;
    /**
     * Sent as the "type" extra when the edit screen is opened for this card.
     */
    public static final String MODIFY_FROM_DETAIL = "modify_from_detail";
    /**
     * Same value as the "tag" extra that the back and delete actions return, though those places
     * write the literal string.
     */
    public static final String TAG_TO_ALL_USER_CARD = "tag_to_all_user_card";
    // 头部标题
    private TextView tvTitle;
    //行程记录
    private RelativeLayout scheduleRL;
    private TextView routeCount;
    //车辆记录
    private RelativeLayout carRL;
    private TextView carCount;
    //餐厅记录
    private RelativeLayout resturantRL;
    private TextView restaurantCount;
    //地图
    private RelativeLayout mapRL;

    //个人隐私
    private RelativeLayout privacyRL;

    //公告通知
    private RelativeLayout notifyRL;
    //返回按钮
    private Button ivBack;
    //删除按钮
    private Button deleteBtn;
    //转交按钮
    private Button deliverCardBtn;
    // 右上角添加按钮
    private ImageView tvRight;
    // 头像
    private ImageView ivHead;
    // 心内语按钮
    private Button reminderCount;
    // 日程按钮
    private Button scheduleCount;
    // 拜访按钮
    private Button visitCount;
    // 纪念日按钮
    private Button memorialCount;
    // 职位
    private TextView tvJobTitle;
    // 短信标志
    private ImageView ivMessage;
    // 电话标志
    private ImageView ivCallPhone;
    // 邮箱标志
    private ImageView ivEmail;

    private ImageView ivLandline;

    private ListView contactListview;

    private ListView addressListview;
    // 联系人适配器
    private UserCardDetailContactAdapter contactAdapter;

    private CardDetailAddressAdapter addressAdapter;

    /**
     * Row data for the contact adapter, built from contactHashMap: each entity carries the label
     * in reserve1 and the number in reserve2. Refreshes clear and refill this same list object
     * instead of replacing it.
     */
    private List<CustomEntity> contactLists;
    /**
     * Row data for the address adapter, with the label in reserve1 and the address text in
     * reserve4.
     */
    private List<CustomEntity> addressLists;

    // 纪念日标志
    private ImageView ivMemorial;
    // 拜访标志
    private ImageView ivVisit;
    // 日程标志
    private ImageView inSchedule;
    // 心内语标志
    private ImageView ivReminder;

    // 名字作为头部
    private TextView tvTopNickName;
    //头像
    private IMBaseImageView ivPortrait;
    private TextView tvGender;
    //上次联系时间
    private TextView timeNoContact;

    private TextView tvName;
    private TextView tvEnglishName;
    private TextView tvPinyinName;
    private TextView tvNickName;
    private TextView tvBirth;
    private TextView tvNongliBirth;
    private TextView tvIdCardNum;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvCompanyName;
    private TextView tvWebsite;

    private RelativeLayout instantChatRL;
    private RelativeLayout messageRexoderRL;
    private RelativeLayout phoneCallRL;
    private RelativeLayout emailRexoderRL;

    //即时聊天统计
    private TextView instantCount;
    //短消息
    private TextView messageCount;
    private TextView phoneCount;
    private TextView emailCount;


    //统计
    private TextView tvStatistic;
    //上次联系时间
    private TextView tvLastContact;
    //首次联系时间
    private TextView tvFirstContact;

    //查看更多
    private TextView tvCheckMore;
    //请求类型
    private CheckMoreConstants.CheckMoreType type = CheckMoreConstants.CheckMoreType.TYPE_INSTANT_CHAT_CHECK_MORE;

    /**
     * Per-channel contact counts shown in the tab labels and the statistic line; initCardInfo
     * resets all three to empty, and an empty count shows as "0次" (or "未联系" on the phone tab).
     */
    private String messageRecorder = "";
    private String phoneRecorder = "";
    private String instantChatRecorder = "";
    //箭头
    private ImageView ivArrowInstantChat;
    private ImageView ivArrowMessage;
    private ImageView ivArrowPhone;
    private ImageView ivArrowEmail;

    private RelativeLayout jobTitleRL;
    private RelativeLayout englishNameRL;
    private RelativeLayout pinyinNameRL;
    private RelativeLayout nickNameRL;
    private RelativeLayout birthRL;
    private RelativeLayout nongliBirthRL;
    private RelativeLayout companyRL;
    private RelativeLayout idCardNumRL;
    private RelativeLayout websiteRL;
    private RelativeLayout phoneRL;
    private RelativeLayout landlineRL;
    private RelativeLayout emailRL;
    private RelativeLayout houseAddressRL;
    private RelativeLayout workAddressRL;
    private RelativeLayout otherAddressRL;
    private RelativeLayout otherAddressRL2;
    private RelativeLayout otherAddressRL3;
    private RelativeLayout otherPhone1RL;
    private RelativeLayout otherPhone2RL;
    private RelativeLayout otherPhone3RL;
    private RelativeLayout otherPhone4RL;
    private TextView tvName1;
    private TextView tvLandline;
    private TextView tvHouseAddress;
    private TextView tvWorkAddress;
    private TextView tvOtherAddress;
    private TextView tvOtherAddress2;
    private TextView tvOtherAddress3;
    private TextView tvOtherPhone1;
    private TextView tvOtherPhone2;
    private TextView tvOtherPhone3;
    private TextView tvOtherPhone4;
    private ImageView ivOtherPhone1;
    private ImageView ivOtherPhone2;
    private ImageView ivOtherPhone3;
    private ImageView ivOtherPhone4;

    /**
     * Card loaded by id in initIntent; the tab handlers read first and last contact times from its
     * inner model's reserve41 to reserve47 values, so it must be loaded before initInstantChatInfo
     * runs.
     */
    private BusinessCardModel businessCardModel;

    /**
     * Address text mapped to its label (工作地址, 家庭地址, 其他地址). Keyed by the text, so two labels
     * holding the same address collapse into one entry with the label put last, and HashMap
     * iteration means list order need not follow row order.
     */
    private HashMap<String , String> addressHashMap;
    /**
     * Phone number mapped to its label, with the same keying rules as addressHashMap.
     */
    private HashMap<String , String> contactHashMap;
    /**
     * Rebuilt on every tap of the top-right icon.
     */
    private PopupWindow  popupWindow;
    private BusinessCardDao businessCardDao;
    /**
     * 从上一页面传递过来的当前卡片id
     */
    private String id = "";

    /**
     * Set by initCardInfo and read by onClick when the company name or website is tapped.
     */
    private String companyName = "";

    private String website = "";


    /**
     * The order matters: views must be bound before initIntent fills them; initCardInfo (called
     * from initIntent) builds the maps that initListviews reads; businessCardModel must exist
     * before initInstantChatInfo reads its times; and setListeners must follow initListviews,
     * since it only hooks the contact adapter once that adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleLayout();
        setViews();
        businessCardDao = BusinessCardDao.getInstance(this);
        contactLists = new ArrayList<>();
        addressLists = new ArrayList<>();
        initIntent();
        initInstantChatInfo();
        initListviews();
        setListeners();
    }

    /**
     * Turns the two maps into adapter rows on first load. Because initCardInfo always assigns
     * fresh maps before anything else, both adapters exist after this runs, which
     * refereshListviews relies on.
     */
    private void initListviews() {
        if (contactHashMap != null ) {

            Set<Map.Entry<String,String>> contactEntries = contactHashMap.entrySet();
            Iterator<Map.Entry<String,String>> contactIterator = contactEntries.iterator();
            while (contactIterator.hasNext()) {
                Map.Entry<String,String> entry = contactIterator.next();
                String phone = entry.getKey();
                String type = entry.getValue();

                // A label saved with no value lands under the "" key and is skipped here, so it
                // produces no list row.
                if (!phone.equals("")) {
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setReserve1(type);
                    customEntity.setReserve2(phone);
                    contactLists.add(customEntity);
                }
            }
            contactAdapter = new UserCardDetailContactAdapter(this, contactLists);
            contactListview.setAdapter(contactAdapter);

        }

        if (addressHashMap != null) {

            Set<Map.Entry<String,String>> addressEntries = addressHashMap.entrySet();
            Iterator<Map.Entry<String,String>> addressIterator = addressEntries.iterator();
            while (addressIterator.hasNext()) {
                Map.Entry<String, String> entry = addressIterator.next();
                String address = entry.getKey();
                String type = entry.getValue();
                if (!address.equals("")) {
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setReserve1(type);
                    customEntity.setReserve4(address);
                    addressLists.add(customEntity);
                }
            }
            addressAdapter = new CardDetailAddressAdapter(this, addressLists);
            addressListview.setAdapter(addressAdapter);
        }
    }


    /**
     * Recounts on every resume, so the counts reflect changes made in the list screens opened from
     * this one.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showCounts();
    }

    /**
     * custom1027 feeds the route row, custom1032 the car row and custom1031 the restaurant row;
     * each count is wrapped in parentheses, so a count of 3 shows as "(3)".
     */
    public void showCounts() {

        //显示行程记录
        String countByTableName1 = businessCardDao.getCountByTableName("custom1027");
        //显示车辆记录
        String countCar = "(" + businessCardDao.getCountByTableName("custom1032")
                + ")";
        //餐厅记录
        String countRestaurant = "(" + businessCardDao.getCountByTableName("custom1031")
                +")";

        routeCount.setText("("+countByTableName1+")");

        carCount.setText(countCar);

        restaurantCount.setText(countRestaurant);

    }

    /**
     * 初始化请求Intent ，id
     */
    private void initIntent(){
        // The "id" extra selects both the card model and its custom1034 rows, and the later
        // deletes, hand-over and edit all reuse it.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        businessCardModel = businessCardDao.getBusinessCardById(id);

        initCardInfo(id);

    }

    /**
     * 为标题栏设定resid
     */
    public void setTitleLayout() {
        // The whole detail layout is inflated and handed to the base class, which must happen
        // before setViews looks up any view by id.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_user_card_detail, null);
        setDetailView(v);
    }

    /**
     * 绑定控件
     */
    private void setViews() {

        // The left top-bar button becomes a text button reading "返回" with its image variant
        // hidden; its click returns a result in setListeners.
        ivBack = getTopBarLeftBtn();
        ivBack.setText("返回");
        ivBack.setVisibility(View.VISIBLE);
        getTopBarLeftImgBtn().setVisibility(View.GONE);

        tvTitle = getTopBarTitleView();
        getTopBarRightImgBtn().setVisibility(View.GONE);

        ivPortrait = (IMBaseImageView) findViewById(R.id.user_portrait);

        tvGender = (TextView) findViewById(R.id.sex);

        // The right image button, hidden two lines above, is shown again here with the add icon
        // and opens the popup menu.
        tvRight = getTopBarRightImgBtn();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setImageResource(R.drawable.add_ico);

        ivHead = (ImageView) findViewById(R.id.iv_head);


        // tvJobTitle is assigned again further down to tv_job_detail; that later lookup is the
        // view initCardInfo writes to.
        tvJobTitle = (TextView) findViewById(R.id.tv_job_title_detail);

        // These ids are the same ones the contact adapter's click handler switches on to choose
        // SMS or call.
        ivMessage = (ImageView) findViewById(R.id.iv_card_fixedtel);
        ivCallPhone = (ImageView) findViewById(R.id.iv_card_tel);
        ivEmail = (ImageView) findViewById(R.id.iv_card_business_email);

        contactListview = (ListView) findViewById(R.id.contact_listview);
        addressListview = (ListView) findViewById(R.id.addressListView);


        reminderCount = (Button) findViewById(R.id.btn_reminder);
        scheduleCount = (Button) findViewById(R.id.btn_schedule);
        visitCount = (Button) findViewById(R.id.btn_visit);

        memorialCount = (Button) findViewById(R.id.btn_memorial);
        // 这是行程记录右边的统计条数
        routeCount = (TextView) findViewById(R.id.tv_schedule_recoder_counts);

        carCount = (TextView) findViewById(R.id.tv_car_recoder_counts);

        restaurantCount = (TextView) findViewById(R.id.tv_restaurant_record_counts);

        //删除以及转交按钮
        deleteBtn = (Button) findViewById(R.id.business_card_del);
        deliverCardBtn = (Button) findViewById(R.id.business_card_deliver);


        tvTopNickName = (TextView) findViewById(R.id.tv_name_beside_head);


        englishNameRL = (RelativeLayout) findViewById(R.id.englishNameRL);
        nickNameRL = (RelativeLayout) findViewById(R.id.nickNameRL);
        pinyinNameRL = (RelativeLayout) findViewById(R.id.pinyinNameRL);
        birthRL = (RelativeLayout) findViewById(R.id.birthRL);
        nongliBirthRL = (RelativeLayout) findViewById(R.id.nonglibirthRL);
        idCardNumRL = (RelativeLayout) findViewById(R.id.id_card_RL);
        phoneRL = (RelativeLayout) findViewById(R.id.inner_sl_phone_tel);
        emailRL = (RelativeLayout) findViewById(R.id.inner_sl_business_email);
        jobTitleRL = (RelativeLayout) findViewById(R.id.jobRL);
        companyRL = (RelativeLayout) findViewById(R.id.companyRL);
        websiteRL = (RelativeLayout) findViewById(R.id.webSiteRL);

        timeNoContact = (TextView) findViewById(R.id.tv_no_contact);
        tvName = (TextView) findViewById(R.id.tv_name_detail);
        tvEnglishName = (TextView) findViewById(R.id.tv_english_name_detail);
        tvPinyinName = (TextView) findViewById(R.id.tv_pinyin_name_detail);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name_detail);
        tvBirth = (TextView) findViewById(R.id.tv_birth_detail);
        tvNongliBirth = (TextView) findViewById(R.id.tv_nongli_birth_detail);
        tvIdCardNum = (TextView) findViewById(R.id.tv_id_card_detail);
        tvPhone = (TextView) findViewById(R.id.tv_tel_detail);
        tvEmail = (TextView) findViewById(R.id.tv_business_email_detail);
        tvJobTitle = (TextView) findViewById(R.id.tv_job_detail);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_detail);
        tvWebsite = (TextView) findViewById(R.id.tv_webSite_detail);


        // The four tab count labels, in tab order: instant chat, message, phone, email.
        instantCount = (TextView) findViewById(R.id.tv_count1);
        messageCount = (TextView) findViewById(R.id.tv_count2);
        phoneCount = (TextView) findViewById(R.id.tv_count3);
        emailCount = (TextView) findViewById(R.id.tv_count4);


        // Shared by all tabs: each tab handler rewrites these three labels for its own channel.
        tvStatistic = (TextView) findViewById(R.id.tv_tongji_detail);
        tvLastContact = (TextView) findViewById(R.id.tv_latestContact_detail);
        tvFirstContact = (TextView) findViewById(R.id.tv_firstContact_detail);

        ivReminder = (ImageView) findViewById(R.id.iv_reminder);
        inSchedule = (ImageView) findViewById(R.id.iv_schedule);
        ivVisit = (ImageView) findViewById(R.id.iv_visit);
        ivMemorial = (ImageView) findViewById(R.id.iv_memorial);

        carRL = (RelativeLayout)findViewById(R.id.carRL);
        scheduleRL = (RelativeLayout)findViewById(R.id.scheduleRL);
        resturantRL = (RelativeLayout)findViewById(R.id.resturantRL);
        mapRL = (RelativeLayout)findViewById(R.id.mapRL);

        privacyRL = (RelativeLayout) findViewById(R.id.privacyRL);//个人隐私

        notifyRL = (RelativeLayout) findViewById(R.id.notifyRL);//公告通知

        instantChatRL = (RelativeLayout) findViewById(R.id.instant_chat_recoder);
        messageRexoderRL = (RelativeLayout) findViewById(R.id.message_recoder);
        phoneCallRL = (RelativeLayout) findViewById(R.id.phone_recoder);
        emailRexoderRL = (RelativeLayout) findViewById(R.id.email_recorder);

        // Exactly one arrow is visible at a time, marking the tab whose figures the shared labels
        // currently show.
        ivArrowInstantChat = (ImageView) findViewById(R.id.arrow_instant_chat);
        ivArrowMessage = (ImageView) findViewById(R.id.arrow_message);
        ivArrowPhone = (ImageView) findViewById(R.id.arrow_phone);
        ivArrowEmail = (ImageView) findViewById(R.id.arrow_email);

        //查看更多
        tvCheckMore = (TextView) findViewById(R.id.tv_check_more);

    }




    /**
     * 添加侦听器
     */
    private void setListeners() {

        // Returns RESULT_OK with the tag extra so the caller can refresh its card list; both
        // delete actions return the same extra.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tag", "tag_to_all_user_card");
                setResult(RESULT_OK,intent);
                finish();
            }
        });


        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 右上角图标的侦听器
                setPopupWindow(v);
            }
        });

        // The adapter puts the row position in each icon's tag, and that position indexes
        // contactLists, the list the adapter was built with.
        if (contactAdapter != null) {
            contactAdapter.setOnClickListner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();

                    switch (v.getId()) {
                        // iv_card_fixedtel sends an SMS and iv_card_tel places a call, both to the
                        // number held in reserve2 of the tapped row.
                        case R.id.iv_card_fixedtel:
                            PhoneUtils.sendSms(UserCardDetailActivity.this, contactLists.get(position).getReserve2());
                            break;
                        case R.id.iv_card_tel:
                            PhoneUtils.callPhone(contactLists.get(position).getReserve2(), UserCardDetailActivity.this);
                            break;
                    }
                }
            });
        }

        // The car, route, restaurant and map rows open their screens without passing the card id.
        carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //车辆
                startActivity(new Intent(UserCardDetailActivity.this, VerhicleListActivity.class));
            }
        });

        scheduleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //行程
                startActivity(new Intent(UserCardDetailActivity.this, TravelListActivity.class));
            }
        });

        resturantRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //餐饮记录
                startActivity(new Intent(UserCardDetailActivity.this, RestaurantListActivity.class));
            }
        });

        mapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //地图
                startActivity(new Intent(UserCardDetailActivity.this, PositionActivity.class));
            }
        });

        privacyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserCardDetailActivity.this, PrivacyActivity.class));
            }
        });

        notifyRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UserCardDetailActivity.this, NewNoticeActivity.class));
            }
        });


        //即时聊天再点击
        instantChatRL.setOnClickListener(new View.OnClickListener() {
            // Re-running initInstantChatInfo switches the arrow, the type and the shared labels
            // back to the instant-chat channel.
            @Override
            public void onClick(View view) {

                initInstantChatInfo();

            }
        });

        //短信
        messageRexoderRL.setOnClickListener(new View.OnClickListener() {
            // Message tab: the count comes from messageRecorder, first contact from reserve41 and
            // last from reserve42. The last-contact line falls back in order: time since
            // reserve42, else time since reserve41 when only the first time exists, else "未联系".
            // For example, reserve41 set and reserve42 empty shows the time since the first
            // message followed by "前".
            @Override
            public void onClick(View view) {
                ivArrowInstantChat.setVisibility(View.GONE);
                ivArrowMessage.setVisibility(View.VISIBLE);
                ivArrowPhone.setVisibility(View.GONE);
                ivArrowEmail.setVisibility(View.GONE);
                type = CheckMoreConstants.CheckMoreType.TYPE_MESSAGE_CHECK_MORE;

                if (!messageRecorder.equals("")) {
                    tvStatistic.setText(messageRecorder + "次");
                } else {
                    tvStatistic.setText("0次");
                }
                // equals is called directly on these reserve values, so they must be non-null
                // strings.
                String timeFirstMessage = businessCardModel.getBusinessCardModel().getReserve41();
                if (!timeFirstMessage.equals("")) {
                    tvFirstContact.setText(timeFirstMessage);
                } else {
                    tvFirstContact.setText("未联系");
                }

                String timeLastMessage = businessCardModel.getBusinessCardModel().getReserve42();
                if (!timeLastMessage.equals("")) {

                    // stringToDate parses the stored text and getTimeNoContact turns the date into
                    // an elapsed-time string, to which "前" is appended.
                    tvLastContact.setText(DateUtils.getTimeNoContact(DateUtils.stringToDate(timeLastMessage)) + "前");
                } else if (!timeFirstMessage.equals("") && timeLastMessage.equals("")) {

                    tvLastContact.setText(DateUtils.getTimeNoContact(DateUtils.stringToDate(timeFirstMessage)) + "前");

                }else {
                    tvLastContact.setText("未联系");
                }

            }
        });

        //电话呼叫
        phoneCallRL.setOnClickListener(new View.OnClickListener() {
            // Phone tab: reserve43 and reserve44 with the same last-contact fallback as the
            // message tab; unlike the other tabs, an empty count shows "未联系" rather than "0次".
            @Override
            public void onClick(View view) {
                ivArrowInstantChat.setVisibility(View.GONE);
                ivArrowMessage.setVisibility(View.GONE);
                ivArrowPhone.setVisibility(View.VISIBLE);
                ivArrowEmail.setVisibility(View.GONE);
                type = CheckMoreConstants.CheckMoreType.TYPE_PHONE_CHECK_MORE;
                if (!phoneRecorder.equals("")) {
                    tvStatistic.setText(phoneRecorder + "次");
                } else {
                    tvStatistic.setText("未联系");
                }

                String timeFirstPhone = businessCardModel.getBusinessCardModel().getReserve43();
                if (!timeFirstPhone.equals("")) {
                    tvFirstContact.setText(timeFirstPhone);
                } else {
                    tvFirstContact.setText("未联系");
                }

                String timeLastPhone = businessCardModel.getBusinessCardModel().getReserve44();

                if (!timeLastPhone.equals("")) {

                    tvLastContact.setText(DateUtils.getTimeNoContact(DateUtils.stringToDate(timeLastPhone)) + "前");

                } else if (!timeFirstPhone.equals("") && timeLastPhone.equals("")) {

                    tvLastContact.setText(DateUtils.getTimeNoContact(DateUtils.stringToDate(timeFirstPhone)) + "前");

                } else {

                    tvLastContact.setText("未联系");
                }

            }
        });

        //邮箱
        emailRexoderRL.setOnClickListener(new View.OnClickListener() {
            // Email tab only moves the arrow and sets type; the statistic and contact-time labels
            // keep what the previously selected tab wrote.
            @Override
            public void onClick(View view) {
                ivArrowInstantChat.setVisibility(View.GONE);
                ivArrowMessage.setVisibility(View.GONE);
                ivArrowPhone.setVisibility(View.GONE);
                ivArrowEmail.setVisibility(View.VISIBLE);
                type = CheckMoreConstants.CheckMoreType.TYPE_EMAIL_CHECK_MORE;
            }
        });

        //查看更多
        tvCheckMore.setOnClickListener(new View.OnClickListener() {
            // Dispatches on the last selected tab: instant chat only shows a toast, phone opens
            // CallCodeActivity, message opens an SMS to the mobile number in tvPhone (a long toast
            // asks for one when it is empty), and any other type, which here can only be email,
            // opens a mail composer addressed to tvEmail's text.
            @Override
            public void onClick(View view) {

                if (type == CheckMoreConstants.CheckMoreType.TYPE_INSTANT_CHAT_CHECK_MORE) {
                    ToastUtils.showShort(UserCardDetailActivity.this, "该模块正在玩命儿开发中");
                } else if (type == CheckMoreConstants.CheckMoreType.TYPE_PHONE_CHECK_MORE) {
                    startActivity(new Intent(UserCardDetailActivity.this, CallCodeActivity.class));
                } else if (type == CheckMoreConstants.CheckMoreType.TYPE_MESSAGE_CHECK_MORE) {
                    if (!TextUtils.isEmpty(tvPhone.getText().toString())) {
                        PhoneUtils.sendSms(UserCardDetailActivity.this, tvPhone.getText().toString());
                    }else {
                        ToastUtils.showLong(UserCardDetailActivity.this, "请先完善电话信息");
                    }
                } else {
                    String emailStr = tvEmail.getText().toString();
                    PhoneUtils.sendEmail(UserCardDetailActivity.this, new String[]{emailStr},null,null,"","");
                }
            }
        });


        // This button deletes the custom1033 card row and its custom1034 rows (linked by reserve4),
        // as the popup menu's delete does. Both return the same tag as the back button.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until the positive button is pressed; the negative button
                // only dismisses the dialog.
                new AlertDialog.Builder(UserCardDetailActivity.this).setTitle("选项")
                        .setCancelable(true)
                        .setMessage("是否确认删除该信息")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The card row is removed first, then its custom1034 rows,
                                        // and only then is the result set and the screen closed.
                                        businessCardDao.deleteCustomModelById("custom1033", id);
                                        businessCardDao.deleteCustomModel("custom1034", id);
                                        Intent intent = new Intent();
                                        intent.putExtra("tag" , "tag_to_all_user_card");
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });


        //转交
        deliverCardBtn.setOnClickListener(new View.OnClickListener() {
            // Hand-over: deliverCardsInfo(intent) fills the Intent with the card's summary extras
            // before PassCardActivity starts.
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(UserCardDetailActivity.this , PassCardActivity.class);
                deliverCardsInfo(intent);
                startActivity(intent);
            }
        });

        // Both text views route to this activity's onClick, which switches on the view id.
        tvWebsite.setOnClickListener(this);
        tvCompanyName.setOnClickListener(this);
    }

    /**
     *给出popupWindow控件
     * 右上角图片的点击
     */
    public void setPopupWindow( View v){

        // Each call inflates a new content view and builds a new PopupWindow; its three items edit
        // the card for a result, delete it after confirmation, or hand it over.
        View contentView = LayoutInflater.from(this).inflate(R.layout.menu_popuwindow_card, null);
        TextView edit = (TextView) contentView.findViewById(R.id.edit);
        TextView delete = (TextView) contentView.findViewById(R.id.delete);
        TextView pass = (TextView) contentView.findViewById(R.id.pass);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//编辑
                // The no-argument overload opens the edit screen for a result; the overload taking
                // an Intent only adds hand-over extras.
                deliverCardsInfo();

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation, deletes and returned result as the deleteBtn handler, written
                // out a second time here.
                new AlertDialog.Builder(UserCardDetailActivity.this).setTitle("选项")
                        .setCancelable(true)
                        .setMessage("是否确认删除该信息")
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        businessCardDao.deleteCustomModelById("custom1033", id);
                                        businessCardDao.deleteCustomModel("custom1034", id);
                                        Intent intent = new Intent();
                                        intent.putExtra("tag" , "tag_to_all_user_card");
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//转交

                Intent intent = new Intent(UserCardDetailActivity.this , PassCardActivity.class);
                deliverCardsInfo(intent);
                startActivity(intent);

            }
        });

        // Fixed size of 110 by 145 dp, converted to pixels for the current screen density.
        popupWindow = new PopupWindow(contentView,
                DensityUtil.dip2px(this, 110), DensityUtil.dip2px(this, 145));
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the tapped icon, shifted 70 dp to the left and 5 pixels down.
        popupWindow.showAsDropDown(v,DensityUtil.dip2px(this, -70),5);
    }


    /**
     * Selects the instant-chat tab: shows its arrow, sets type so check-more shows the toast, and
     * fills the shared labels from instantChatRecorder, reserve46 (first) and reserve47 (last),
     * with the same last-contact fallback as the message tab. It reads businessCardModel, so
     * initIntent must run first.
     */
    public void initInstantChatInfo() {
        ivArrowInstantChat.setVisibility(View.VISIBLE);
        ivArrowMessage.setVisibility(View.GONE);
        ivArrowPhone.setVisibility(View.GONE);
        ivArrowEmail.setVisibility(View.GONE);
        type = CheckMoreConstants.CheckMoreType.TYPE_INSTANT_CHAT_CHECK_MORE;

        if (!instantChatRecorder.equals("")) {
            tvStatistic.setText(instantChatRecorder + "次");
        } else {
            tvStatistic.setText("0次");
        }

        String timeFirstChat = businessCardModel.getBusinessCardModel().getReserve46();

        if (!timeFirstChat.equals("")) {
            tvFirstContact.setText(timeFirstChat);
        } else {
            tvFirstContact.setText("未联系");
        }
        String timeLastChat = businessCardModel.getBusinessCardModel().getReserve47();

        if (!timeLastChat.equals("")) {

            tvLastContact.setText(DateUtils.getTimeNoContact(DateUtils.stringToDate(timeLastChat)) + "前");
        } else if (!timeFirstChat.equals("") && timeLastChat.equals("")) {

            tvLastContact.setText(DateUtils.getTimeNoContact(DateUtils.stringToDate(timeFirstChat)) + "前");
        } else {

            tvLastContact.setText("未联系");
        }
    }

    /**
     *  信息转交
     */
    public void deliverCardsInfo(Intent intent) {
        // An own card keeps its fields in custom1034, one row per label.
        String name = "";
        // These locals shadow the companyName field, so building the extras never changes what
        // onClick searches for.
        String companyName = "";
        String jobTitle = "";
        String telephone = "";
        String email = "";
        String address = "";
        // Rows are read in stored order and a later non-empty row wins: telephone takes the last
        // non-empty of 手机号码 and 公司电话, address the last non-empty of the three address labels.
        // Example: 手机号码 "138", then 工作地址 "A", then 家庭地址 "B" gives telephone "138" and address "B".
        for (CustomEntity entity : businessCardDao.getCustom1034(id)) {
            // The edit screen keeps a row for every label, empty ones too: an empty row must not
            // replace a filled one (公司电话 after 手机号码, 其他地址 after 工作地址).
            if (TextUtils.isEmpty(entity.getReserve2())) {
                continue;
            }
            if (entity.getReserve1().equals("姓名")) {
                name = entity.getReserve2();
            }
            if (entity.getReserve1().equals("公司")) {
                companyName = entity.getReserve2();
            }
            if (entity.getReserve1().equals("职位")) {
                jobTitle = entity.getReserve2();
            }
            if (entity.getReserve1().equals("手机号码")) {
                telephone = entity.getReserve2();
            }
            if (entity.getReserve1().equals("公司电话")) {
                telephone = entity.getReserve2();
            }
            if (entity.getReserve1().equals("邮箱")) {
                email = entity.getReserve2();
            }
            if (entity.getReserve1().equals("工作地址")) {
                address = entity.getReserve2();
            }
            if (entity.getReserve1().equals("家庭地址")) {
                address = entity.getReserve2();
            }
            if (entity.getReserve1().equals("其他地址")) {
                address = entity.getReserve2();
            }
        }

        // The receiver gets seven string extras; any field with no non-empty row goes as an empty
        // string.
        intent.putExtra("id", id);
        intent.putExtra("name" , name);
        intent.putExtra("companyName" , companyName);
        intent.putExtra("jobTitle" , jobTitle);
        intent.putExtra("telephone" , telephone);
        intent.putExtra("email" , email);
        intent.putExtra("address" , address);
    }

    //初始化控件
    private void initCardInfo(String id){
        // Every custom1034 row of the card is matched on its reserve1 label to keep the reserve2
        // value. A later row with the same label overwrites an earlier one, empty values included,
        // unlike deliverCardsInfo, which skips empty rows.
        List<CustomEntity> cardContents = businessCardDao.getCustom1034(id);
        String imgPath = "";
        String name = "";
        String englishName = "";
        String gender = "";
        String nickName = "";
        String birth = "";
        String nongliBirth = "";
        String idCardNum = "";
        String jobTitle = "";
        String phone2 = "";
        String phone3 = "";
        String otherPhone = "";
        String workAddress = "";
        String houseAddress = "";
        String otherAddress = "";

        // These fields are reset because the method runs again after an edit. companyName and
        // website feed the tap handlers in onClick.
        companyName = "";
        website = "";
        phoneRecorder = "";
        messageRecorder = "";
        instantChatRecorder = "";

        String lastContactTime = "";
        String email = "";
        // Fresh maps on every run, so a reload after an edit drops numbers and addresses removed
        // in the editor; refereshListviews then rebuilds the lists from these maps.
        addressHashMap = new HashMap<>();
        contactHashMap = new HashMap<>();

        // With a null row list the maps stay empty and none of the views below are touched.
        if (cardContents != null) {

            if (cardContents.size() > 0) {
                for (CustomEntity entity: cardContents) {

                    if (entity.getReserve1().equals("头像")) {
                        imgPath = entity.getReserve2();

                    }
                    if (entity.getReserve1().equals("姓名")) {
                        name = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("英文名")) {
                        englishName = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("性别")) {
                        gender = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("昵称")) {
                        nickName = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("生日")) {
                        birth = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("农历生日")) {
                        nongliBirth = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("身份证号")) {
                        idCardNum = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("职位")) {
                        jobTitle = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("公司")) {
                        companyName = entity.getReserve2();
                    }
                    if (entity.getReserve1().equals("手机号码")) {
                        phone2 = entity.getReserve2();
                        // The number is the map key, so the same number saved under two labels
                        // keeps only the label put last.
                        contactHashMap.put(phone2,"手机号码");

                    }
                    if (entity.getReserve1().equals("公司电话")) {
                        phone3 = entity.getReserve2();
                        contactHashMap.put(phone3,"公司电话");

                    }
                    if (entity.getReserve1().equals("邮箱")) {
                        email = entity.getReserve2();

                    }
                    if (entity.getReserve1().equals("其他号码")) {
                        otherPhone = entity.getReserve2();
                        contactHashMap.put(otherPhone,"其他号码");

                    }
                    if (entity.getReserve1().equals("工作地址")) {
                        workAddress = entity.getReserve2();
                        addressHashMap.put(workAddress, "工作地址");

                    }
                    if (entity.getReserve1().equals("家庭地址")) {
                        houseAddress = entity.getReserve2();
                        addressHashMap.put(houseAddress, "家庭地址");

                    }
                    if (entity.getReserve1().equals("其他地址")) {
                        otherAddress = entity.getReserve2();
                        addressHashMap.put(otherAddress, "其他地址");
                    }
                    if (entity.getReserve1().equals("公司网址")) {
                        website = entity.getReserve2();
                    }

                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat();
            String timeToNoContact = "";
            try {
                Date dateLastContact = sdf.parse(lastContactTime);
                timeToNoContact = DateUtils.getTimeNoContact(dateLastContact);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Any failure while loading the portrait is caught and printed, so the rest of the
            // card still fills; an empty path shows the default head.
            try{
                if (!imgPath.equals("") && (imgPath != null)){
                    ivPortrait.setImageBitmap(ImageLoaderUtils.loadBitmap(imgPath));
                }else{
                    ivPortrait.setImageResource(R.drawable.default_head);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Count labels are written only when a count is present; otherwise they keep their
            // current text.
            if (!instantChatRecorder.equals("")) {
                instantCount.setText(instantChatRecorder);
            }
            if (!phoneRecorder.equals("")) {
                phoneCount.setText(phoneRecorder);
            }
            if (!messageRecorder.equals("")){
                messageCount.setText(messageRecorder);
            }
            // The name also becomes the top-bar title.
            tvName.setText(name);
            tvTitle.setText(name);

            // gender is null only when the row's reserve2 was null; the label is then cleared.
            if (gender != null) {
                tvGender.setText(gender);
            }else{
                tvGender.setText("");
            }
            if (!timeToNoContact.equals("")) {
                timeNoContact.setText(timeToNoContact);
            }
            // Each optional row is shown only for a non-empty value and hidden otherwise, so a
            // field cleared in the editor disappears when this method reruns.
            if (!englishName.equals("")) {
                englishNameRL.setVisibility(View.VISIBLE);
                tvEnglishName.setText(englishName);
            }else{
                englishNameRL.setVisibility(View.GONE);
            }

            // The pinyin row is always shown, converted from the name even when the name is empty.
            pinyinNameRL.setVisibility(View.VISIBLE);
            tvPinyinName.setText(PinYin.getPinYin(name));

            if (!nickName.equals("")) {
                nickNameRL.setVisibility(View.VISIBLE);
                tvNickName.setText(nickName);
            }else{
                nickNameRL.setVisibility(View.GONE);
            }
            if (!birth.equals("")) {
                birthRL.setVisibility(View.VISIBLE);
                tvBirth.setText(birth);
            }else{
                birthRL.setVisibility(View.GONE);
            }
            if (!nongliBirth.equals("")) {
                nongliBirthRL.setVisibility(View.VISIBLE);
                tvNongliBirth.setText(nongliBirth);
            }else{
                nongliBirthRL.setVisibility(View.GONE);
            }
            if (!idCardNum.equals("")) {
                idCardNumRL.setVisibility(View.VISIBLE);
                tvIdCardNum.setText(idCardNum);
            }else {
                idCardNumRL.setVisibility(View.GONE);
            }

            if (!email.equals("")) {
                emailRL.setVisibility(View.VISIBLE);
                tvEmail.setText(email);
            }else {
                emailRL.setVisibility(View.GONE);
            }
            // Only the 手机号码 value goes into tvPhone, and the message check-more sends its SMS to
            // this text.
            tvPhone.setText(phone2);
            if (!jobTitle.equals("")) {
                jobTitleRL.setVisibility(View.VISIBLE);
                tvJobTitle.setText(jobTitle);
            }else{
                jobTitleRL.setVisibility(View.GONE);
            }
            if (!companyName.equals("")) {
                companyRL.setVisibility(View.VISIBLE);
                tvCompanyName.setText(companyName);
            }else{
                companyRL.setVisibility(View.GONE);
            }
            if (!website.equals("")) {
                websiteRL.setVisibility(View.VISIBLE);
                tvWebsite.setText(website);
            }else{
                websiteRL.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 跳转到编辑界面
     */
    private void deliverCardsInfo(){
        // Opens the editor for this card under REQUEST_FROM_DETAIL; onActivityResult reloads the
        // card when the editor returns RESULT_OK.
        Intent intent = new Intent(this, EditUserBusinessCardActivity.class);
        intent.putExtra("type", MODIFY_FROM_DETAIL);
        intent.putExtra("id" , id);
        startActivityForResult(intent,REQUEST_FROM_DETAIL);
    }



    /**
     * Only a RESULT_OK for REQUEST_FROM_DETAIL reloads. The id is taken from the returned data, so
     * the editor must send back an "id" extra; initCardInfo rebuilds the maps and fields before
     * refereshListviews turns the maps into rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {//editCard
            switch (requestCode) {
                case REQUEST_FROM_DETAIL:
                    id = data.getStringExtra("id");
                    initCardInfo(id);
                    refereshListviews();
                    break;
            }
        }
    }

    /**
     * Clears and refills the same list objects the adapters were built with, using the same
     * empty-key filter as initListviews, then notifies each adapter. Both adapters must exist,
     * which initListviews ensures on first load.
     */
    private void refereshListviews() {

        Set<Map.Entry<String,String>> contactEntries = contactHashMap.entrySet();
        Iterator<Map.Entry<String,String>> contactIterator = contactEntries.iterator();
        contactLists.clear();
        while (contactIterator.hasNext()) {
            Map.Entry<String,String> entry = contactIterator.next();
            String phone = entry.getKey();
            String type = entry.getValue();

            if (!phone.equals("")) {
                CustomEntity customEntity = new CustomEntity();
                customEntity.setReserve1(type);
                customEntity.setReserve2(phone);
                contactLists.add(customEntity);
            }
        }
        contactAdapter.notifyDataSetChanged();

        Set<Map.Entry<String,String>> addressEntries = addressHashMap.entrySet();
        Iterator<Map.Entry<String,String>> addressIterator = addressEntries.iterator();
        addressLists.clear();
        while (addressIterator.hasNext()) {
            Map.Entry<String, String> entry = addressIterator.next();
            String address = entry.getKey();
            String type = entry.getValue();
            if (!address.equals("")) {
                CustomEntity customEntity = new CustomEntity();
                customEntity.setReserve1(type);
                customEntity.setReserve4(address);
                addressLists.add(customEntity);
            }
        }
        addressAdapter.notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_company_detail:

                //网页搜索公司名称
                Intent intent = new Intent();
                // Hands the stored company name to the system web-search action as its "query"
                // extra.
                intent.setAction("android.intent.action.WEB_SEARCH");
                intent.putExtra("query", companyName);
                startActivity(intent);

                break;
            case R.id.tv_webSite_detail:
                StringBuffer http = new StringBuffer();
                http.append("http://");
                Uri uri;
                if (PatternUtils.isContain(website, "http://")
                        || PatternUtils.isContain(website,"https://")
                        || PatternUtils.isContain(website, "ftp://")
                        ||PatternUtils.isContain(website, "mms://")) {
                     uri = Uri.parse(website);
                } else {
                    uri = Uri.parse(http.append(website).toString());
                }

                // The resulting URI is opened with the VIEW action.
                Intent intent1 = new Intent("android.intent.action.VIEW",uri);
                startActivity(intent1);
                break;
            default: break;
        }
    }
}
