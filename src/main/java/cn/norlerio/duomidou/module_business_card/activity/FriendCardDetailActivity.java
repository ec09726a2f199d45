/*
 * Shows one saved friend business card, chosen by the "id" intent extra, and links from it to
 * related records, calls, messages, chat and card sharing. onCreate loads the card from
 * BusinessCardDao into the views and splits its contacts and addresses into two maps, which are
 * then turned into rows for two list views. Two background threads post the card's numbers to the
 * server with SyncHttpClient: one resolves the friend's IM user id into currentUserId, the other
 * decides, through the handler, whether the chat icon is active. The IM service connector waits
 * for the id thread before it looks up the IM contact, so chat can open only after that lookup and
 * the service connection have both finished. onResume refreshes the module counts, and a result
 * from the edit screen reloads the card and refreshes the same list instances in place.
 */
package cn.norlerio.duomidou.module_business_card.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.base.BaseActivity;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.entity.MessageEntity;
import cn.norlerio.duomidou.db.entity.PeerEntity;
import cn.norlerio.duomidou.db.entity.SessionEntity;
import cn.norlerio.duomidou.db.entity.UserEntity;
import cn.norlerio.duomidou.module_business_card.adapter.CardDetailAddressAdapter;
import cn.norlerio.duomidou.module_business_card.adapter.CardDetailContactAdapter;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.model.BusinessCardModel;
import cn.norlerio.duomidou.module_business_card.utils.DataSync;
import cn.norlerio.duomidou.module_business_card.utils.PatternUtils;
import cn.norlerio.duomidou.module_im.activity.CallCodeActivity;
import cn.norlerio.duomidou.module_im.activity.SmsActivity;
import cn.norlerio.duomidou.module_im.db.dao.ContactsDao;
import cn.norlerio.duomidou.module_im.service.event.UserInfoEvent;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_im.service.support.IMServiceConnector;
import cn.norlerio.duomidou.module_im.utils.GetCountDateUtils;
import cn.norlerio.duomidou.module_im.utils.GetDateUtils;
import cn.norlerio.duomidou.module_memory.activity.MemoryActivity;
import cn.norlerio.duomidou.module_pass_card.activity.PassCardActivity;
import cn.norlerio.duomidou.module_reminder.activity.PositionActivity;
import cn.norlerio.duomidou.module_reminder.activity.RemindersListActivity;
import cn.norlerio.duomidou.module_restaurant_record.activity.FriendsRestaurantListActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleActivity;
import cn.norlerio.duomidou.module_travel.activity.TravelListActivity;
import cn.norlerio.duomidou.module_vehicle_record.activity.FriendsVerhicleListActivity;
import cn.norlerio.duomidou.module_visit.activity.VisitListActivity;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.PhoneUtils;
import cn.norlerio.framework.utils.ToastUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xclcharts.common.DensityUtil;

/**
 * 营业卡详情界面
 */
public class FriendCardDetailActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLL;
    private Button btnChat;
    private PopupWindow popupWindow;
    private ImageView addIV, ivHead, ivEmail;
    private View line;
    private ListView contactListview;
    private ListView addressListview;
    private TextView tvNameDetail;
    private RelativeLayout emailRL;
    private RelativeLayout instantChatRL;
    private RelativeLayout MessageRL;
    private RelativeLayout PhoneRL;
    private RelativeLayout emailRecoderRL;
    private RelativeLayout companyNameRL;
    private RelativeLayout jobTitleRL;
    private RelativeLayout websiteRL;

    /**
     * Card id taken from the launching intent. Every DAO query, count, delete and outgoing intent
     * here uses it, so it must be set before setViews and initCardInfo run.
     */
    private String id;
    private SessionEntity sessionEntity;
    private MessageEntity messageEntity;
    private UserEntity userEntity;
    private PeerEntity peerEntity;
    /**
     * Assigned at the end of setViews. showCounts and the card-sharing code depend on it, so they
     * must not run before setViews.
     */
    private ContactsDao contactDao;

    private TextView
            instantChatCount,
            messageCount,
            phoneCount,
            emailCount,
            commonFriendsCount;

    private TextView
            tvName,
            tvNickName,
            tvBirth,
            tvNongliBirth,
            tvIdCardNum,
            tvEmail,
            tvJobTitle,
            tvCompanyName,
            tvWebsite,
            tvFirstContact,
            tvLastContact,
            timeNoContact, tvEnglishName, tvPinyinName;
    private BusinessCardDao businessCardDao;
    private RelativeLayout nameRL, nickNameRL, englishNameRL, pinyinNameRL;
    private BusinessCardModel businessCardModel;

    private RelativeLayout
            birthRL,
            nongliBirthRL,
            idCardNumRL;

    private int currentUserId;//当前聊天对象 userID
    private Thread aThread;//线程
    private IMService imService;
    private UserEntity currentUser;
    private IMServiceConnector imServiceConnector;
    /**
     * Mobile numbers and other numbers from the card. Rebuilt by each initCardInfo call and read
     * by the id-lookup thread, which sends them as an indexed array.
     */
    private List<String> tel;

    /**
     * Value of the "type" extra sent to the edit screen, telling it the edit was opened from this
     * detail view.
     */
    public static final String MODIFY_FROM_DETAIL = "modify_from_detail";
    /**
     * Request code for the edit screen; onActivityResult reloads the card only for this code with
     * RESULT_OK.
     */
    public static final int REQUEST_FROM_DETAIL = 1;
    /**
     * Placeholder text shown when there is no contact time. initCardInfo also compares the stored
     * last-contact value against it.
     */
    public static final String NO_CONTACT = "未联系";

    /**
     * Part of the public interface; this class does not read it.
     */
    public static final int TAG_TO_ALL_CARD_DETAIL = 2;
    /**
     * Message codes for the handler, not View visibility values: VISIBLE means the friend was
     * confirmed and chat is enabled, GONE means it was not. View constants are always written with
     * the View prefix here, so there is no clash.
     */
    public static final int VISIBLE = 3;
    public static final int GONE = 4;
    /**
     * Result of the friend check in isChatRLVisible. It is written inside the HTTP callback and
     * read on the same background thread right after the synchronous post returns. It keeps its
     * previous value, false at start, when the request fails or is skipped.
     */
    private boolean flag;
    private RelativeLayout carRL;
    private RelativeLayout scheduleRL;
    private RelativeLayout resturantRL;
    private RelativeLayout mapRL;
    private Button scheduleCount;
    private Button reminderCount;
    private Button visitCount;
    private Button memorialCount;
    private TextView routeCount;
    private TextView carCount;
    private TextView restaurantCount;
    private LinearLayout ivReminder;
    private LinearLayout inSchedule;
    private LinearLayout ivVisit;
    private LinearLayout ivMemorial;

    /**
     * Row data for the two list adapters. The same instances are handed to the adapters once and
     * later cleared and refilled, so they must never be reassigned.
     */
    private List<CustomEntity> contactLists;
    private List<CustomEntity> addressLists;
    /**
     * Contact map built by initCardInfo in two shapes. Mobile numbers go in as index -> number,
     * for example "0" -> first mobile. Landlines and other numbers go in as number -> type label.
     * Email is not stored here.
     */
    private HashMap<String, String> contactHashMap;
    /**
     * Address map in the form address -> type label. Two addresses with the same text collapse
     * into one entry.
     */
    private HashMap<String, String> addressHashMap;
    private Button ivBack;
    private Button deleteBtn;
    private Button deliverCardBtn;
    private ImageView tvRight;
    private CardDetailContactAdapter contactAdapter;
    private CardDetailAddressAdapter addressAdapter;
      private ImageView iv_instant;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_card_detail);
        iv_instant = (ImageView) findViewById(R.id.iv_instant);
        // Empty hook, kept in the startup sequence.
        setTitleLayout();
        businessCardDao = BusinessCardDao.getInstance(this);
        // Must run before asyncDownload and setViews, because both use id: the table checks and
        // the friend-check thread started in setViews.
        initIntent();
        // Runs before any view lookup; it only starts background tasks and writes a preference.
        asyncDownload();
        // Finds the views and starts the friend-check thread. initCardInfo below writes into these
        // views, so this call must come first.
        setViews();
        contactLists = new ArrayList<CustomEntity>();
        addressLists = new ArrayList<CustomEntity>();
        // Fills the views, builds contactHashMap and addressHashMap, and starts aThread.
        // initListviews reads those maps, and the IM connector joins aThread, so both must come
        // after this call.
        initCardInfo(id);

        initListviews();
        // Connecting after initCardInfo guarantees aThread exists when onIMServiceConnected runs.
        imServiceConnector = new IMConnectService();
        imServiceConnector.connect(FriendCardDetailActivity.this);
        // A RESULT_OK result is set up front, so the caller sees success (and refreshes its list)
        // even when the user leaves with the system back key.
        Intent intent=new Intent();
        // The "tag" extra matches the one backLL sends, so both ways out of the screen give the
        // caller the same result.
        intent.putExtra("tag", "tag_to_all_friend_card");
        this.setResult(RESULT_OK,intent);
        if (addressLists.size() > 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.GONE);
        }
        //监听
        setListeners();
    }

    /**
     * 首次进入时下载数据
     */
    private void asyncDownload() {
        Log.i("info","App.getIsFirst()"+App.getIsFirst());
        // Runs only while the App first-run flag is set. Each of the four tables is checked for
        // rows belonging to this card, and a download task starts only for a table that has none.
        if (App.getIsFirst()==true){
            if(businessCardDao.getListByCustomeId("custom1010", this.id).size()<=0){
                new AsyncDownloadRemindersTask().execute();
            }
            if(businessCardDao.getListByCustomeId("custom1008", this.id).size()<=0){
                new AsyncDownloadSchedulesTask().execute();
            }
            if(businessCardDao.getListByCustomeId("custom1016", this.id).size()<=0){
                new AsyncDownloadVisitsTask().execute();
            }
            if(businessCardDao.getListByCustomeId("custom1005",this.id).size()<=0){
                new AsyncDownloadMemoriesTask().execute();
            }
            // The first-run preference is written as soon as the tasks are started, not when they
            // finish. A download that fails is therefore not retried on the next visit by this
            // path.
            SharedPreferences sharedPreferences=getSharedPreferences("isFirst",MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putBoolean("isFirstIn",false);
            editor.commit();
            Log.i("info","进来没");
        }
    }

    /**
     * Turns the two maps into list rows. Because HashMap has no defined order, the row order can
     * differ from the order of the card's own contacts.
     */
    private void initListviews() {
        String phone;
        String type;
        // The value decides the shape of each entry. A type label means key = number. Anything
        // else is a mobile entry whose value is the number. Example: {"0"->"138…", "8888"->"公司电话"}
        // gives rows (手机号码, 138…) and (公司电话, 8888).
        Set<Map.Entry<String, String>> entrySet = contactHashMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            phone = entry.getKey();
            type = entry.getValue();//类型：手机号码、公司电话、邮箱
            // Entries with an empty number are skipped, so blank contact fields give no row.
            if (type.equals("邮箱") || type.equals("公司电话") || type.equals("其他号码")) {
                if (!phone.equals("")) {
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setReserve1(type);//类型
                    customEntity.setReserve2(phone);//号码
                    contactLists.add(customEntity);
                }
            } else {
                // Mobile entry: the key is only an index, so the number is taken from the value
                // and the row is labeled as a mobile number.
                if (!type.equals("")) {
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setReserve1("手机号码");//类型
                    customEntity.setReserve2(type);//号码
                    contactLists.add(customEntity);
                }
            }
        }
        //联系方式listview
        contactAdapter = new CardDetailContactAdapter(this, contactLists);
        // Adapter clicks are wired later in setListeners, which needs this adapter to exist.
        contactListview.setAdapter(contactAdapter);
        //地址listview
        Set<Map.Entry<String, String>> entrySet1 = addressHashMap.entrySet();
        // Address rows store the address text in reserve4 and its type label in reserve1. Empty
        // addresses are skipped.
        Iterator<Map.Entry<String, String>> iterator1 = entrySet1.iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, String> entry = iterator1.next();
            String address = entry.getKey();
            String type1 = entry.getValue();
            if (!address.equals("")) {
                CustomEntity customEntity = new CustomEntity();
                customEntity.setReserve1(type1);//类型
                customEntity.setReserve4(address);//地址
                addressLists.add(customEntity);
            }
        }
        //地址listview
        addressAdapter = new CardDetailAddressAdapter(this, addressLists);
        addressListview.setAdapter(addressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again when returning from the module screens, so the counts
        // reflect records added or removed there.
        showCounts();
    }

    /**
     * 主卡片模块个数显示
     */
    public void showCounts() {
        // The phone count comes from ContactsDao for this card. Because onResume runs after
        // onCreate, this text replaces the count set from the card record in initCardInfo.
        String sum = contactDao.getSum("custom1014", businessCardModel.getBusinessCardModel().getId()) + "";
        phoneCount.setText("(" + sum + ")");
        String name = businessCardModel.getBusinessCardModel().getReserve2();
        // Shows the stored first and last contact times as they are, replacing the texts
        // initCardInfo chose.
        tvFirstContact.setText(businessCardModel.getBusinessCardModel().getReserve34());
        tvLastContact.setText(businessCardModel.getBusinessCardModel().getReserve35());
        // These four counts are looked up by the card's name, while the three below are looked up
        // by card id in their tables.
        reminderCount.setText(businessCardDao.getRemindCount(name));
        scheduleCount.setText(businessCardDao.getScheduleCount(name));
        visitCount.setText(businessCardDao.getVisitCount(name));
        memorialCount.setText(businessCardDao.getMemoryCount(name));
        routeCount.setText("(" + businessCardDao.getCountByTableName("custom1027", id) + ")");
        carCount.setText("(" + businessCardDao.getCountByTableName("custom1032", id) + ")");
        restaurantCount.setText("(" + businessCardDao.getCountByTableName("custom1031", id) + ")");
    }

    /**
     * Reads only the "id" extra. A missing extra leaves id null, and the later lookups receive
     * null.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
    }

    public void setTitleLayout() {
    }

    /**
     * Filled by initCardInfo and read later by onClick: phone gates the SMS entry, and website and
     * companyName feed the browser and web-search intents.
     */
    private String phone = "";
    private String phoneRecoders = "";
    private String instantChatRecorders = "";
    private String messageRecoders = "";
    private String website = "";
    private String companyName = "";

    /**
     * Reloads the card for the given id and refreshes every detail view. It rebuilds tel and both
     * maps and starts a new id-lookup thread, so each call (onCreate and edit results) runs one
     * network request. Every stored text field is expected to be non-null, since they are compared
     * with equals.
     */
    private void initCardInfo(String id) {
        String imgPath;
        String email = "";
        String name;
        String englishName;
        String pinyinName;
        String nickName;
        String birth;
        String nongliBirth;
        String idCardNum;
        String telephone;
        String landline;
        String jobTitle;
        String timeToNoContact;
        String commonFriends;
        String lastContactTime;
        String timeFirstChat;
        String timeLastChat;
        // Created fresh on each call, so numbers from a previous load are not posted again.
        tel = new ArrayList<>();
        // Fetched once here. The module click handlers fetch the card again so they pick up a name
        // changed by an edit.
        businessCardModel = businessCardDao.getBusinessCardById(id);
        imgPath = businessCardModel.getBusinessCardModel().getReserve1();
        name = businessCardModel.getBusinessCardModel().getReserve2();
        englishName = businessCardModel.getBusinessCardModel().getReserve3();
        pinyinName = businessCardModel.getBusinessCardModel().getReserve7();
        nickName = businessCardModel.getBusinessCardModel().getReserve8();
        birth = businessCardModel.getBusinessCardModel().getReserve9();
        nongliBirth = businessCardModel.getBusinessCardModel().getReserve10();
        idCardNum = businessCardModel.getBusinessCardModel().getReserve11();
        jobTitle = businessCardModel.getBusinessCardModel().getReserve6();
        companyName = businessCardModel.getBusinessCardModel().getReserve5();
        phoneRecoders = businessCardModel.getBusinessCardModel().getReserve27();
        messageRecoders = businessCardModel.getBusinessCardModel().getReserve31();
        instantChatRecorders = businessCardModel.getBusinessCardModel().getReserve46();
        commonFriends = businessCardModel.getBusinessCardModel().getReserve37();
        lastContactTime = businessCardModel.getBusinessCardModel().getReserve35();
        // An empty value or the placeholder is kept as is. Any other value is a time that
        // GetCountDateUtils turns into a day count, stored as text for the display branch below.
        if (lastContactTime.equals(NO_CONTACT) || TextUtils.isEmpty(lastContactTime)) {
            timeToNoContact = lastContactTime;
        } else {
            GetCountDateUtils getCountDateUtils = new GetCountDateUtils(lastContactTime);
            int count = getCountDateUtils.getCount();
            timeToNoContact = count + "";
        }
        // For a mobile number, the phone field ends up holding the last mobile number in the list.
        // Each mobile is added to tel and to the map under the next index.
        List<CustomEntity> contacts = businessCardModel.getContact();
        Log.i("contact1", contacts.size() + "");
        contactHashMap = new HashMap<>();
        int size = 0;
        if (contacts.size() > 0) {
            for (CustomEntity contact : contacts) {
                // The four type checks are independent ifs, so a contact whose type matches none
                // of them is ignored.
                if (contact.getReserve1().equals("手机号码")) {
                    phone = contact.getReserve2();
                    tel.add(phone);//上传服务器
                    contactHashMap.put(size + "", phone);
                    size = size + 1;
                }
                if (contact.getReserve1().equals("公司电话")) {
                    landline = contact.getReserve2();
                    contactHashMap.put(landline, "公司电话");
                }
                // Only the last email in the list is kept; it is shown in its own row instead of
                // the contact list.
                if (contact.getReserve1().equals("邮箱")) {
                    email = contact.getReserve2();
                }
                // Other numbers are posted to the server like mobiles but stored keyed by number,
                // like landlines.
                if (contact.getReserve1().equals("其他号码")) {
                    telephone = contact.getReserve2();
                    tel.add(telephone);//上传服务器
                    contactHashMap.put(telephone, "其他号码");
                }
            }
        }
        // Looks up the friend's IM user id from the card's numbers. SyncHttpClient blocks, so this
        // must stay off the main thread. The callback runs before run() returns, which lets join()
        // in onIMServiceConnected see currentUserId.
        aThread = new Thread() {
            @Override
            public void run() {
                super.run();
                SyncHttpClient client = new SyncHttpClient();
                RequestParams params = new RequestParams();
                // Numbers are sent as indexed fields; for example, two numbers give phone_arr[0]
                // and phone_arr[1].
                for (int i = 0; i < tel.size(); i++) {
                    params.put("phone_arr[" + i + "]", tel.get(i));
                    Log.i("info", "phone_arr[+i+]=" + "phone_arr[" + i + "]");
                }
                params.put("user_id", App.getUser_id());
                params.put("token", App.getToken());
                params.put("e_token", App.getE_Token());
                Log.i("info", "UrlConstant.Info.GET_TEAMTALK_USERID=" + "https://crm.example/app_user_team_talk/get_imuser_id");
                client.post("https://crm.example/app_user_team_talk/get_imuser_id", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.i("info", "线程内response=" + response);
                        try {
                            // Only status "200" sets the id. Any other status, a failure or a JSON
                            // error leaves currentUserId unchanged, 0 when nothing was found
                            // before.
                            if (response.getString("status").equals("200")) {
                                JSONObject jsonObject = response.getJSONObject("datas");
                                currentUserId = Integer.parseInt(jsonObject.getString("id"));
                                Log.i("info", "线程内currentUserId=" + currentUserId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        aThread.start();
        // Only the three known address types are stored; any other type is dropped.
        List<CustomEntity> addresses = businessCardModel.getAddress();
        addressHashMap = new HashMap<>();
        if (addresses.size() > 0) {
            for (CustomEntity loc : addresses) {
                if (loc.getReserve1().equals("工作地址")) {
                    String workAddress = loc.getReserve4();
                    addressHashMap.put(workAddress, "工作地址");
                }
                if (loc.getReserve1().equals("家庭地址")) {
                    String houseAddress = loc.getReserve4();
                    addressHashMap.put(houseAddress, "家庭地址");
                }
                if (loc.getReserve1().equals("其他地址")) {
                    String otherAddress = loc.getReserve4();
                    addressHashMap.put(otherAddress, "其他地址");
                }
            }
        }
        // Only a "公司网址" entry sets website, and the last such entry wins. The field is not cleared
        // first, so a reload with no such entry keeps the earlier value.
        List<CustomEntity> urls = businessCardModel.getUrl();
        if (urls.size() > 0) {
            for (CustomEntity url : urls) {
                if (url.getReserve1().equals("公司网址")) {
                    website = url.getReserve2();
                }
            }
        }
        // Empty, "0" and "null" all mean there is no picture, and the default head image is shown.
        // A load error is logged and leaves the view as it was.
        if (imgPath.equals("") || imgPath.equals("0") || imgPath.equals("null")) {
            ivHead.setImageResource(R.drawable.head_user);
        } else {
            try {
                ivHead.setImageBitmap(ImageLoaderUtils.loadBitmap(imgPath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (nickName.equals("")) {
            nameRL.setVisibility(View.GONE);
        }
        //最近联系时间
        if (!TextUtils.isEmpty(timeToNoContact)) {
            // The placeholder is shown as is. Any other value must be a number, since it is parsed
            // before the branches.
            if (timeToNoContact.equals(NO_CONTACT)) {
                timeNoContact.setText(NO_CONTACT);
            } else {
                // Both values are compared as plain ints. Example: today 5 and a day count of 2
                // give count 3, which selects "三".
                int today = GetDateUtils.getWeek();//当前日期
                int timeTemp = Integer.parseInt(timeToNoContact);//天数
                // A day count of 0 shows lastContactTime from index 11 onward, so that string must
                // have at least 11 characters.
                if (timeToNoContact.equals("0")) {
                    timeNoContact.setText("最近联系：" + lastContactTime.substring(11, lastContactTime.length()));
                } else if (today > timeTemp) {
                    long count = today - timeTemp;
                    String mWay = "";
                    // Only differences of 1 to 6 map to a numeral. Any other difference leaves the
                    // suffix without a numeral.
                    if (count == 1) {
                        mWay = "一";
                    } else if (count == 2) {
                        mWay = "二";
                    } else if (count == 3) {
                        mWay = "三";
                    } else if (count == 4) {
                        mWay = "四";
                    } else if (count == 5) {
                        mWay = "五";
                    } else if (count == 6) {
                        mWay = "六";
                    }
                    timeNoContact.setText("最近联系：" + lastContactTime + "/星期" + mWay);
                } else {
                    // When the day count is not smaller than today, the stored time is shown with
                    // no weekday suffix.
                    timeNoContact.setText("最近联系: " + lastContactTime);
                }
            }
        }
        // Each count text is set only when the stored value is non-empty; otherwise the layout's
        // own text stays.
        if (!instantChatRecorders.equals("")) {
            instantChatCount.setText(instantChatRecorders);
        }
        if (!messageRecoders.equals("")) {
            messageCount.setText("(" + messageRecoders + ")");
        }
        // Set here from the card record, but replaced by showCounts in onResume.
        if (!phoneRecoders.equals("")) {
            phoneCount.setText("(" + phoneRecoders + ")");
        }
        if (!commonFriends.equals("")) {
            commonFriendsCount.setText(commonFriends);
        }
        tvName.setText(name);
        //英文名
        if (!englishName.equals("")) {
            englishNameRL.setVisibility(View.VISIBLE);
            tvEnglishName.setText(englishName);
        } else {
            englishNameRL.setVisibility(View.GONE);
        }
        //拼音名
        if (!pinyinName.equals("")) {
            pinyinNameRL.setVisibility(View.VISIBLE);
            tvPinyinName.setText(pinyinName);
        } else {
            pinyinNameRL.setVisibility(View.GONE);
        }
        //name
        if (!nickName.equals("")) {
            tvNameDetail.setVisibility(View.VISIBLE);
            tvNameDetail.setText(nickName);
            nickNameRL.setVisibility(View.VISIBLE);
            tvNickName.setText(nickName);
        } else {
            nickNameRL.setVisibility(View.GONE);
            tvNameDetail.setVisibility(View.GONE);
        }
        if (!birth.equals("")) {
            birthRL.setVisibility(View.VISIBLE);
            tvBirth.setText(birth);
        } else {
            birthRL.setVisibility(View.GONE);
        }

        if (!nongliBirth.equals("")) {
            nongliBirthRL.setVisibility(View.VISIBLE);
            tvNongliBirth.setText(nongliBirth);
        } else {
            nongliBirthRL.setVisibility(View.GONE);
        }
        if (!idCardNum.equals("")) {
            idCardNumRL.setVisibility(View.VISIBLE);
            tvIdCardNum.setText(idCardNum);
        } else {
            idCardNumRL.setVisibility(View.GONE);
        }
        if (!email.equals("")) {
            emailRL.setVisibility(View.VISIBLE);
            tvEmail.setText(email);
        } else {
            emailRL.setVisibility(View.GONE);
        }
        if (!companyName.equals("")) {
            companyNameRL.setVisibility(View.VISIBLE);
            tvCompanyName.setText(companyName);
        } else {
            companyNameRL.setVisibility(View.GONE);
        }

        if (!jobTitle.equals("")) {
            jobTitleRL.setVisibility(View.VISIBLE);
            tvJobTitle.setText(jobTitle);
        } else {
            jobTitleRL.setVisibility(View.GONE);
        }
        //company website
        if (!website.equals("")) {
            websiteRL.setVisibility(View.VISIBLE);
            tvWebsite.setText(website);
        } else {
            websiteRL.setVisibility(View.GONE);
        }

        //first charttime
        timeFirstChat = businessCardModel.getBusinessCardModel().getReserve34();
        // With no first-contact time, the placeholder is shown.
        if (!timeFirstChat.equals("")) {
            tvFirstContact.setText(timeFirstChat);
        } else {
            tvFirstContact.setText(NO_CONTACT);
        }
        //last charttime
        timeLastChat = businessCardModel.getBusinessCardModel().getReserve35();
        if (!timeLastChat.equals("")) {
            tvLastContact.setText(timeLastChat);
        } else if (timeFirstChat.equals("") || !timeLastChat.equals("")) {
            tvLastContact.setText(NO_CONTACT);
        } else if (!timeFirstChat.equals("") && timeLastChat.equals("")) {
            tvLastContact.setText(timeFirstChat);
        }
    }

    /**
     * 点击菜单后传递好友名片信息
     */
    private void deliverCardsInfo() {
        // Opens the edit screen for this card. The result comes back to onActivityResult under
        // REQUEST_FROM_DETAIL with the card id.
        Intent intent = new Intent(this, EditFriendsBusinessCardActivity.class);
        intent.putExtra("type", MODIFY_FROM_DETAIL);
        intent.putExtra("id", id);
        startActivityForResult(intent, REQUEST_FROM_DETAIL);
    }

    /**
     * Binds every view field and starts the friend check. initCardInfo, initListviews and
     * setListeners all depend on the fields set here.
     */
    private void setViews() {
        contactListview = (ListView) findViewById(R.id.contact_listview);
        addressListview = (ListView) findViewById(R.id.addressListView);

        reminderCount = (Button) findViewById(R.id.btn_reminder);
        scheduleCount = (Button) findViewById(R.id.btn_schedule);
        visitCount = (Button) findViewById(R.id.btn_visit);
        memorialCount = (Button) findViewById(R.id.btn_memorial);
        routeCount = (TextView) findViewById(R.id.tv_schedule_recoder_counts);
        carCount = (TextView) findViewById(R.id.tv_car_recoder_counts);
        restaurantCount = (TextView) findViewById(R.id.tv_restaurant_record_counts);

        backLL = (LinearLayout) findViewById(R.id.back_ll);
        btnChat = (Button)findViewById(R.id. chatWithHimBTN);
        // The friend check does blocking network I/O, so it runs on its own thread. Its outcome
        // reaches the UI only through the handler message.
        new Thread(){
            @Override
            public void run() {
                super.run();
                if(isChatRLVisible()){
                    handler.sendEmptyMessage(VISIBLE);
                }else{
                    handler.sendEmptyMessage(GONE);
                }
            }
        }.start();
        // The back control returns the same RESULT_OK and tag that onCreate already set, then
        // closes the screen.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tag", "tag_to_all_friend_card");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //add
        addIV = (ImageView) findViewById(R.id.add_iv);
        // The "+" icon opens the edit, delete and share menu anchored below it.
        addIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopupWindow(v);
            }
        });

        ivHead = (ImageView) findViewById(R.id.iv_head);
        nameRL = (RelativeLayout) findViewById(R.id.nameRL);
        tvJobTitle = (TextView) findViewById(R.id.tv_job_title_detail);
        ivEmail = (ImageView) findViewById(R.id.iv_card_business_email);
        line = findViewById(R.id.divide_line_50);

        tvNameDetail = (TextView) findViewById(R.id.tv_name_beside_head);
        englishNameRL = (RelativeLayout) findViewById(R.id.englishNameRL);
        nickNameRL = (RelativeLayout) findViewById(R.id.nickNameRL);
        pinyinNameRL = (RelativeLayout) findViewById(R.id.pinyinNameRL);

        birthRL = (RelativeLayout) findViewById(R.id.birthRL);
        nongliBirthRL = (RelativeLayout) findViewById(R.id.nonglibirthRL);
        idCardNumRL = (RelativeLayout) findViewById(R.id.id_card_RL);
        emailRL = (RelativeLayout) findViewById(R.id.inner_sl_business_email);
        instantChatRL = (RelativeLayout) findViewById(R.id.instant_chat_recoder);
        MessageRL = (RelativeLayout) findViewById(R.id.message_recoder);
        PhoneRL = (RelativeLayout) findViewById(R.id.phone_recoder);
        emailRecoderRL = (RelativeLayout) findViewById(R.id.email_recorder);
        companyNameRL = (RelativeLayout) findViewById(R.id.companyRL);
        jobTitleRL = (RelativeLayout) findViewById(R.id.jobRL);
        websiteRL = (RelativeLayout) findViewById(R.id.webSiteRL);

        timeNoContact = (TextView) findViewById(R.id.tv_no_contact);

        tvName = (TextView) findViewById(R.id.tv_name_detail);
        tvEnglishName = (TextView) findViewById(R.id.tv_english_name_detail);
        tvPinyinName = (TextView) findViewById(R.id.tv_pinyin_name_detail);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name_detail);
        tvBirth = (TextView) findViewById(R.id.tv_birth_detail);
        tvNongliBirth = (TextView) findViewById(R.id.tv_nongli_birth_detail);
        tvIdCardNum = (TextView) findViewById(R.id.tv_id_card_detail);
        tvEmail = (TextView) findViewById(R.id.tv_business_email_detail);
        tvJobTitle = (TextView) findViewById(R.id.tv_job_detail);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_detail);
        tvWebsite = (TextView) findViewById(R.id.tv_webSite_detail);
        instantChatCount = (TextView) findViewById(R.id.tv_count1);
        messageCount = (TextView) findViewById(R.id.tv_count2);
        phoneCount = (TextView) findViewById(R.id.tv_count3);
        emailCount = (TextView) findViewById(R.id.tv_count4);
        commonFriendsCount = (TextView) findViewById(R.id.tv_commom_friends_counts);
        tvLastContact = (TextView) findViewById(R.id.tv_latestContact_detail);
        tvFirstContact = (TextView) findViewById(R.id.tv_firstContact_detail);

        ivReminder = (LinearLayout) findViewById(R.id.iv_reminder);
        inSchedule = (LinearLayout) findViewById(R.id.iv_schedule);
        ivVisit = (LinearLayout) findViewById(R.id.iv_visit);
        ivMemorial = (LinearLayout) findViewById(R.id.iv_memorial);
        carRL = (RelativeLayout) findViewById(R.id.carRL);
        scheduleRL = (RelativeLayout) findViewById(R.id.scheduleRL);
        resturantRL = (RelativeLayout) findViewById(R.id.resturantRL);
        mapRL = (RelativeLayout) findViewById(R.id.mapRL);

        // Set last; showCounts and the share flow use it.
        contactDao = ContactsDao.getInstance(this);
    }
    /**
     * Called on a background thread only. It takes the first mobile number on the card and asks
     * the server whether that number belongs to a friend of the current user. Because the post is
     * synchronous, flag is final when it is returned.
     */
    private boolean isChatRLVisible() {
        List<CustomEntity> contacts = businessCardDao.getBusinessCardById( id).getContact();
        String contactType = "";
        String phone = "";
        // Stops at the first mobile number. When there is none, both type and number are sent as
        // empty strings.
        for(CustomEntity entity:contacts){
            if(entity.getReserve1().equals("手机号码")){
                contactType=entity.getReserve1();
                phone=entity.getReserve2();
                break;
            }
        }
            SyncHttpClient client = new SyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", App.getUser_id());
            params.put("token",App.getToken());
            params.put("e_token", App.getE_Token());
            params.put("app_my_num", App.get_UserPhone());
            params.put("app_connect_type", contactType);
            params.put("app_friend_num", phone);
            // Without a network the request is skipped and the previous flag value is returned.
            if (NetWorkUtils.isNetWorkAvalible(this)){
                client.post("https://crm.example/app_user_new/GetFriendInfo", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.i("info", "getFriendInfo=" + response);
                        try {
                            Log.i("info", "response.getString(datas)=" + response.getString("datas"));
                            // Only the exact string "true" in "datas" enables chat; any other
                            // value clears the flag.
                            if (response.getString("datas").equals("true")) {
                                flag = true;
                                Log.i("info", "网络请求1=" + flag);
                            } else {
                                flag = false;
                                Log.i("info", "网络请求2=" + flag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request only logs; flag keeps its earlier value.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Log.i("info", "执行没2=responseString=" + responseString + "//throwable=" + throwable);
                    }
                });
            }

        return flag;
    }
    /**
     * Created on the main thread, so its messages run there and may touch views. It receives the
     * friend-check result and the deferred onIMServiceConnected call.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The chat icon and its click action are set per result. btnChat is hidden in both
                // cases, so the icon is the only way into chat from this screen.
                case VISIBLE:
                    btnChat.setVisibility(View.GONE);
                    iv_instant.setImageResource(R.drawable.weixin_detail);
                    iv_instant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // currentUser is set in onIMServiceConnected(). A click before the
                            // service has connected, or after findContact returned null, does nothing.
                            if (currentUser != null) {
                                IMUIHelper.openChatActivity(FriendCardDetailActivity.this, currentUser.getSessionKey());
                                finish();
                            }
                        }
                    });
                    break;
                // A non-friend gets a dimmed icon whose click only shows a toast.
                case GONE:
                    btnChat.setVisibility(View.GONE);
                    iv_instant.setImageResource(R.drawable.weixin_detail_no);
                    iv_instant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Toast.makeText(FriendCardDetailActivity.this, "不是您的抖抖好友！", Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 各模块监听
     */
    private void setListeners() {
        //打电话
        contactAdapter.setOnClickListner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores each row's position in the clicked view's tag; that position
                // indexes contactLists.
                int position = (int) v.getTag();
                switch (v.getId()) {
                    // The landline-icon branch sends an SMS to the row's number; the phone-icon
                    // branch places a call.
                    case R.id.iv_card_fixedtel:
                        PhoneUtils.sendSms(FriendCardDetailActivity.this, contactLists.get(position).getReserve2());
                        break;
                    case R.id.iv_card_tel:
                        PhoneUtils.callPhone(contactLists.get(position).getReserve2(), FriendCardDetailActivity.this);

                }
            }
        });
        // Uses the email text currently shown, so it follows the latest loaded card.
        ivEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailStr = tvEmail.getText().toString();
                PhoneUtils.sendEmail(FriendCardDetailActivity.this, new String[]{emailStr}, null, null, "", "");
            }
        });
        // Each module entry reloads the card so the name passed along reflects any edit made since
        // this screen opened.
        ivReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                businessCardModel = businessCardDao.getBusinessCardById(id);
                String name = businessCardModel.getBusinessCardModel().getReserve2();
                intent.putExtra("name", name);
                intent.putExtra("customId", id);
                intent.setClass(FriendCardDetailActivity.this, RemindersListActivity.class);
                startActivity(intent);
            }
        });
        inSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                businessCardModel = businessCardDao.getBusinessCardById(id);
                String name = businessCardModel.getBusinessCardModel().getReserve2();
                intent.putExtra("name", name);
                intent.putExtra("customId", id);
                intent.setClass(FriendCardDetailActivity.this, ScheduleActivity.class);
                startActivity(intent);
            }
        });
        ivVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                businessCardModel = businessCardDao.getBusinessCardById(id);
                String name = businessCardModel.getBusinessCardModel().getReserve2();
                intent.putExtra("name", name);
                intent.setClass(FriendCardDetailActivity.this, VisitListActivity.class);
                // The extra key is "CUSTOM_ID " with a trailing space; the receiving screen must
                // read exactly this key.
                intent.putExtra("CUSTOM_ID ", id);
                startActivity(intent);
            }
        });
        ivMemorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                businessCardModel = businessCardDao.getBusinessCardById(id);
                String name = businessCardModel.getBusinessCardModel().getReserve2();
                intent.putExtra("name", name);
                intent.setClass(FriendCardDetailActivity.this, MemoryActivity.class);
                intent.putExtra("CUSTOM_ID ", id);
                startActivity(intent);
            }
        });
        // These four list screens open without any card id or name.
        carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendCardDetailActivity.this, FriendsVerhicleListActivity.class));
            }
        });
        scheduleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendCardDetailActivity.this, TravelListActivity.class));
            }
        });
        resturantRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendCardDetailActivity.this, FriendsRestaurantListActivity.class));
            }
        });
        mapRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FriendCardDetailActivity.this, PositionActivity.class));
            }
        });
        //聊天
        btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Needs currentUser set by onIMServiceConnected; the handler keeps this button
                // hidden.
                IMUIHelper.openChatActivity(FriendCardDetailActivity.this, currentUser.getSessionKey());
                finish();
            }
        });
        //company website
        tvWebsite.setOnClickListener(this);
        //company name
        tvCompanyName.setOnClickListener(this);
        // These record rows, together with the company name and website, are handled by this
        // activity's onClick.
        instantChatRL.setOnClickListener(this);

        MessageRL.setOnClickListener(this);
        PhoneRL.setOnClickListener(this);
        emailRecoderRL.setOnClickListener(this);
    }

    /**
     * Event callback for user-info updates. It looks the contact up again by the resolved IM id;
     * other events are ignored.
     */
    public void onEventMainThread(UserInfoEvent event) {
        Log.i("info", "Event:" + event);
        switch (event) {
            case USER_INFO_UPDATE:
                UserEntity updateUser = imService.getContactManager().findContact(currentUserId);
                if (updateUser != null && currentUser.equals(updateUser)) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Links the IM service to this screen. Because it waits for the id lookup, currentUser is set
     * only after the service has connected and the lookup thread has ended.
     */
    class IMConnectService extends IMServiceConnector {

        @Override
        public void onIMServiceConnected() {
            logger.d("detail#onIMServiceConnected");
            imService = imServiceConnector.getIMService();
            if (imService == null) {
                logger.e("detail#imService is null");
            } else {
                // This branch runs on the main thread, so it must not block on the network thread.
                // It hands the wait to a helper thread and returns.
                if (aThread.isAlive()) {
                    // The id lookup is still waiting on the network: wait for it off the main
                    // thread and come back here on the main thread once it has ended.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                aThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Posting through the main-thread handler makes the second call run on
                            // the UI thread, where aThread is no longer alive.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onIMServiceConnected();
                                }
                            });
                        }
                    }.start();
                    return;
                }
                try {
                    // The id lookup has ended by now, so join() returns at once.
                    aThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // An id still at 0 after the lookup means it failed: there is no chat contact.
                if (currentUserId == 0) {
                    logger.e("detail#intent params error!!");
                    return;
                }
                Log.i("info", "currentUserId=" + currentUserId);
                // A null result leaves currentUser null, and the chat icon then does nothing when
                // clicked.
                currentUser = imService.getContactManager().findContact(currentUserId);
                if (currentUser != null) {
                }
                // Asks the contact manager to fetch fresh details for this single user id.
                ArrayList<Integer> userIds = new ArrayList<Integer>(1);
                userIds.add(currentUserId);
                imService.getContactManager().reqGetDetaillUsers(userIds);
            }
        }

        /**
         * No state is reset on disconnect; currentUser keeps its last value.
         */
        @Override
        public void onServiceDisconnected() {
        }
    }

    /**
     * Each of these four tasks runs one DataSync download in the background and has no UI
     * callback. Results reach the screen only through the DAO counts read in showCounts.
     */
    class AsyncDownloadRemindersTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DataSync.downloadRemindersFromServer(businessCardDao);
            return null;
        }
    }

    class AsyncDownloadSchedulesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DataSync.downloadScheduleFromServer(businessCardDao);
            return null;
        }
    }

    class AsyncDownloadVisitsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DataSync.downloadVisitFromServer(businessCardDao);
            return null;
        }
    }

    class AsyncDownloadMemoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            DataSync.downloadMemoryFromServer(businessCardDao);
            return null;
        }
    }

    /**
     * 选择号码和地址后传递名片信息
     */
    public void deliverCardsInfo(Intent intent, CustomEntity businessCardModel) {
        // The parameter shadows the field of the same name and is the stored card entity. Its
        // fields and numbers fill the share intent, and email is always sent empty.
        String name = businessCardModel.getReserve2();
        String companyName = businessCardModel.getReserve5();
        String jobTitle = businessCardModel.getReserve6();
        // Numbers come from ContactsDao, not from the maps built in initCardInfo.
        final List<String> call = contactDao.getAllContact(contactDao.getPhoneById(businessCardModel.getId()));
        // An empty list gives an empty telephone. For example, a card with one number passes that
        // number directly.
        final String telephone = call.isEmpty() ? "" : call.get(0);
        final List<String> addresses = contactDao.getAllAddress(businessCardModel.getId());
        // Zero or one number needs no choice. In this path the address extra is added only when an
        // address exists.
        if (call.size() <= 1) {
            intent.putExtra("id", businessCardModel.getId());
            intent.putExtra("name", name);
            intent.putExtra("companyName", companyName);
            intent.putExtra("jobTitle", jobTitle);
            intent.putExtra("telephone", telephone);
            intent.putExtra("email", "");
            if (addresses.size() > 0) {
                intent.putExtra("address", addresses.get(0));
            }
            startActivity(intent);
        } else {
            // With two or more numbers, the user first picks a number from a dialog. A second
            // dialog then asks for an address when the card has any; otherwise the address is sent
            // empty.
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            ListView listView = new ListView(this);
            listView.setBackgroundColor(Color.WHITE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, call);
            listView.setAdapter(adapter);

            dialog.setTitle("请选择生成二维码的号码");
            dialog.setView(listView);
            dialog.show();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String telephone = call.get(i);
                    // Addresses are queried again when the number is chosen, so this list matches
                    // the card at that moment.
                    final List<String> addresses = contactDao.getAllAddress(businessCardModel.getId());
                    dialog.dismiss();
                    if (addresses.size() > 0) {
                        final AlertDialog dialog = new AlertDialog.Builder(FriendCardDetailActivity.this).create();
                        ListView listView = new ListView(FriendCardDetailActivity.this);
                        listView.setBackgroundColor(Color.WHITE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(FriendCardDetailActivity.this, android.R.layout.simple_list_item_1, addresses);
                        listView.setAdapter(adapter);
                        dialog.setTitle("请选择生成二维码的地址");
                        dialog.setView(listView);
                        dialog.show();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The chosen number and address index into the same lists the
                                // dialogs showed, so i is always in range.
                                intent.putExtra("id", businessCardModel.getId());
                                intent.putExtra("name", name);
                                intent.putExtra("companyName", companyName);
                                intent.putExtra("jobTitle", jobTitle);
                                intent.putExtra("telephone", telephone);
                                intent.putExtra("email", "");
                                intent.putExtra("address", addresses.get(i));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        intent.putExtra("id", businessCardModel.getId());
                        intent.putExtra("name", name);
                        intent.putExtra("companyName", companyName);
                        intent.putExtra("jobTitle", jobTitle);
                        intent.putExtra("telephone", telephone);
                        intent.putExtra("email", "");
                        intent.putExtra("address", "");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit screen reloads; a cancelled edit leaves the screen as it
        // was.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_FROM_DETAIL://接收编辑界面的intent
                    // The edit screen must return the card id in data. initCardInfo then rebuilds
                    // the maps and refreshLists refreshes the rows.
                    id = data.getStringExtra("id");
                    initCardInfo(id);
                    refereshListviews();
                    break;
            }
        }
    }

    /**
     * Same conversion as initListviews, but it clears and refills the lists already held by the
     * adapters and then notifies them, so no new adapter is created.
     */
    private void refereshListviews() {
        String phone;
        String type;
        Set<Map.Entry<String, String>> entrySet = contactHashMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        contactLists.clear();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            phone = entry.getKey();
            type = entry.getValue();//类型：手机号码、公司电话、邮箱
            if (type.equals("邮箱") || type.equals("公司电话") || type.equals("其他号码")) {
                if (!phone.equals("")) {
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setReserve1(type);//类型
                    customEntity.setReserve2(phone);//号码
                    contactLists.add(customEntity);
                }
            } else {
                if (!type.equals("")) {
                    CustomEntity customEntity = new CustomEntity();
                    customEntity.setReserve1("手机号码");//类型
                    customEntity.setReserve2(type);//号码
                    contactLists.add(customEntity);
                }

            }
        }
        contactAdapter.notifyDataSetChanged();
        //地址listview
        Set<Map.Entry<String, String>> entrySet1 = addressHashMap.entrySet();
        addressLists.clear();
        Iterator<Map.Entry<String, String>> iterator1 = entrySet1.iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, String> entry = iterator1.next();
            String address = entry.getKey();
            String type1 = entry.getValue();

            if (!address.equals("")) {
                CustomEntity customEntity = new CustomEntity();
                customEntity.setReserve1(type1);//类型
                customEntity.setReserve4(address);//地址
                addressLists.add(customEntity);
            }
        }
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * 按钮点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Handles the rows registered in setListeners; other ids fall through.
        switch (view.getId()) {
            // Starts a web search for the company name loaded by initCardInfo.
            case R.id.tv_company_detail:
                Intent intent2 = new Intent();
                intent2.setAction(Intent.ACTION_WEB_SEARCH);
                intent2.putExtra(SearchManager.QUERY, companyName);
                startActivity(intent2);
                break;
            case R.id.tv_webSite_detail://公司主页

                Uri uri;
                StringBuffer http = new StringBuffer("http://");
                if (PatternUtils.isContain(website, "http://") || PatternUtils.isContain(website, "https://")
                        || PatternUtils.isContain(website, "ftp://") || PatternUtils.isContain(website, "mms://")) {
                    uri = Uri.parse(website);
                } else {
                    uri = Uri.parse(http.append(website).toString());
                }
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent1);
                break;

            case R.id.message_recoder://发短信
                // SMS opens only when initCardInfo found at least one mobile number. The id sent
                // is re-read from the launching intent.
                if (!TextUtils.isEmpty(phone)) {
                    id = getIntent().getStringExtra("id");
                    startActivity(new Intent(FriendCardDetailActivity.this, SmsActivity.class).putExtra("id", id));
                } else {
                    ToastUtils.showLong(this, "请先完善电话信息");
                }
                break;
            case R.id.phone_recoder://打电话
                // Opens the call screen for this card.
                startActivity(new Intent(FriendCardDetailActivity.this, CallCodeActivity.class).putExtra("id", id));
                break;
            case R.id.email_recorder:
                // Same action as the email icon: it sends to the displayed address.
                String emailStr = tvEmail.getText().toString();
                PhoneUtils.sendEmail(this, new String[]{emailStr}, null, null, "", "");
                break;
        }
    }

    /**
     * 点击菜单
     */
    public void setPopupWindow(View parentView) {
        // Builds a new popup with three actions each time the "+" icon is tapped. Each action
        // closes it through the popupWindow field.
        View view = LayoutInflater.from(this).inflate(R.layout.menu_popuwindow_card, null);
        TextView edit = (TextView) view.findViewById(R.id.edit);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView pass = (TextView) view.findViewById(R.id.pass);

        //编辑事件
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the edit screen for a result lets onActivityResult reload the card
                // afterwards.
                deliverCardsInfo();
                popupWindow.dismiss();
            }
        });
        //删除事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before deleting. Cancel only closes the dialog.
                new AlertDialog.Builder(FriendCardDetailActivity.this)
                        .setTitle("选项").setCancelable(true)
                        .setMessage("是否确认删除该信息")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The local delete happens right away. The server delete runs on
                                // its own thread, so the screen closes without waiting for it.
                                businessCardDao.deleteCardDetail(id);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        DataSync.syncDeleteCardInfo(id, FriendCardDetailActivity.this);
                                    }
                                }.start();
                                Intent intent = new Intent();
                                intent.putExtra("id", 1);
                                // Broadcasts the deletion under this action with extra id set to
                                // 1, so other screens can react before this one finishes.
                                intent.setAction("heihei");
                                sendBroadcast(intent);
                                FriendCardDetailActivity.this.finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
                // The popup closes as soon as the dialog opens, whichever choice is then made.
                popupWindow.dismiss();
            }
        });
        //传递事件
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendCardDetailActivity.this, PassCardActivity.class);
                // Shares the card entity currently loaded, so an edit that onActivityResult has
                // loaded is included.
                deliverCardsInfo(intent, businessCardModel.getBusinessCardModel());
                popupWindow.dismiss();
            }
        });
        // Width and height are given in dp and converted to pixels. The horizontal offset below is
        // in dp, but the 5 is raw pixels.
        popupWindow = new PopupWindow(view, DensityUtil.dip2px(this, 110), DensityUtil.dip2px(this, 145));
        // Setting a background together with outside touch lets a tap outside close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parentView, DensityUtil.dip2px(this, -70), 5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the IM service binding made in onCreate.
        imServiceConnector.disconnect(this);
    }
}
