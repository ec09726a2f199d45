/*
 * Builds the user's personal page: name, avatar, record counts, a weather header and rows that
 * open other screens. onCreateView inflates the layout only once and caches it in curView, and
 * initRes finds the views and wires the click listeners. getdata then fills the views from the
 * local DAOs, and it runs again on every resume. After the view exists, locate geocodes the device
 * position to a city, and requestData fetches the weather on a worker thread. The inner handler
 * carries weather, avatar and error results back to the views. An avatar change goes camera or
 * gallery, then crop, then onActivityResult, which saves, uploads and rewrites database rows.
 * Share results come back through handleMessage(Message) via UIHandler.
 */
package cn.norlerio.duomidou.module_setting.fragment;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.entity.UserEntity;
import cn.norlerio.duomidou.module_business_card.activity.NewNoticeActivity;
import cn.norlerio.duomidou.module_business_card.activity.UAllBusinessCardsActivity;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_business_card.utils.FileCache;
import cn.norlerio.duomidou.module_credit_card.activity.CreditCardListActivity;
import cn.norlerio.duomidou.module_file_manger.activity.ChatFileActivity;
import cn.norlerio.duomidou.module_im.activity.GroupActivity;
import cn.norlerio.duomidou.module_im.service.event.UserInfoEvent;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_im.service.support.IMServiceConnector;
import cn.norlerio.duomidou.module_im.widget.IMBaseImageView;
import cn.norlerio.duomidou.module_memory.activity.MemoryForMyActivity;
import cn.norlerio.duomidou.module_pass_card.activity.NfcPassCardActivity;
import cn.norlerio.duomidou.module_reminder.activity.UserRemindersListForMyActivity;
import cn.norlerio.duomidou.module_reminder.model.LocationBean;
import cn.norlerio.duomidou.module_reminder.utils.BaiduMapUtilByRacer;
import cn.norlerio.duomidou.module_restaurant_record.activity.RestaurantListActivity;
import cn.norlerio.duomidou.module_schedule.activity.ScheduleForMyActivity;
import cn.norlerio.duomidou.module_setting.activity.CheckRecordListActivity;
import cn.norlerio.duomidou.module_setting.activity.MeetingRecordListActivity;
import cn.norlerio.duomidou.module_setting.activity.MyCodeActivity;
import cn.norlerio.duomidou.module_setting.activity.WeatherActivity;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.db.PositionDao;
import cn.norlerio.duomidou.module_setting.utils.PhotoUtils;
import cn.norlerio.duomidou.module_travel.activity.TravelListActivity;
import cn.norlerio.duomidou.module_update.utils.UpdateDetection;
import cn.norlerio.duomidou.module_vehicle_record.activity.VerhicleListActivity;
import cn.norlerio.duomidou.module_visit.activity.UserVisitListActivity;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.duomidou.utils.ImageLoaderUtils;
import cn.norlerio.duomidou.utils.pinyin.PinYin;
import cn.norlerio.framework.utils.Base64Utils;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.baidu.mapapi.search.core.PoiInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.mob.tools.utils.UIHandler;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Discription: 我的类
 */
public class MyNewFragment extends Fragment implements OnClickListener,PlatformActionListener, Handler.Callback{
    /**
     * Message codes for the share flow, handled by this fragment's own Handler.Callback; they are
     * separate from the codes used by the inner handler field.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
    private RelativeLayout checkRL, meetingRL;
    private RelativeLayout rl_my_car;
    private RelativeLayout rl_work_world;
    private RelativeLayout rl_distribution;
    private RelativeLayout rl_my_card;
    private RelativeLayout rl_my_food;
    private RelativeLayout rl_my_file;
    private RelativeLayout rl_credit_card;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_share;
    private RelativeLayout rl_update;
    /**
     * MIME wildcard used as the type of the gallery pick intent, so any image type can be chosen.
     */
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PhotoRequestCode = 11;
    public static final int LocationRequestCode = 33;
    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, and both the
     * camera path and the gallery path end in ACTION_ZOOM.
     */
    public static final int ACTION_TAKEPHOTOS = 1;
    public static final int ACTION_ALBUM = 2;
    public static final int ACTION_ZOOM = 3;
    /**
     * Passed under the "Type" extra when the business card list is opened from the card row.
     */
    public static final String TYPE_FROM_SCAN_CODE = "type_from_scan_code";
    private List<CustomEntity> customEntities = new ArrayList<>();
    /**
     * Survives onCreateView calls, so the layout is inflated and wired only the first time; later
     * calls reuse it.
     */
    private View curView = null; // 缓存Fragment view
    private ImageView code_iv;
    private RelativeLayout code_ll;
    private PersonalDao personalDao;
    private PositionDao positionDao;
    private CustomDao dao;
    /**
     * Static, and reset from the FileCache directory on each onCreateView; the camera writes into
     * it and the crop step reads the same file back.
     */
    private static String savePicPath;    // 保存图片路径
    /**
     * Replaced with the current millis plus ".png" each time the camera is chosen; the gallery
     * path keeps the previous value. It is also the name used for the fileCache save and the
     * upload.
     */
    private String picName = "temp.png";// 图片名称
    private UpdateDetection updateDetection;
    /**
     * Handler code for showing an avatar bitmap; it shares the value 2 with ACTION_ALBUM, but the
     * two are dispatched in different places and never mix.
     */
    private static final int GET_PHOTO = 2;
    private static final int HANDLER_CHANGEPOSITIONINFO = 0x01;
    private LinearLayout ll_reminder;
    private RelativeLayout ll_travel;
    private LinearLayout myVisit;
    public static final String TYPE_FROM_DIMINGPIAN_ACTIVITY = "TYPE_FROM_DIMINGPIAN_ACTIVITY";
    public static final String TYPE_FROM_PASSCARD_ACTIVITY = "TYPE_FROM_PASSCARD_ACTIVITY";
    private TextView reminder_count, schedule_count, visit_count, memory_count;
    private View contentView;
    private IMBaseImageView iv_my;
    private BusinessCardDao businessCardDao;
    private Bitmap photo = null;
    private LinearLayout ll_memory;

    private String city;
    private String province;
    /**
     * Pinyin of the city name, written by requestData and read both by its worker thread and by
     * the weather header click, which passes it as the "city" extra.
     */
    String msg;
    private String position;
    private TextView windTV;
    private TextView cityTV;
    private TextView weatherTV;
    private TextView rangeTV;
    private TextView nowTmp;
    private ImageView weatherIV;
    private String[] array;
    private LinearLayout weatherLL;
    private LinearLayout titleLL;
    /**
     * Sent by the avatar worker thread after the card row is updated, so the avatar is reloaded on
     * the main thread.
     */
    private static final int UPDATE_PHOTO = 5;
    private LocationBean mLocationBean;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment. Codes:
     * 1 position text, 2 avatar bitmap, 3 weather error toast, 4 weather fields, 5 reload the
     * avatar from the card row. Some callers call handleMessage directly instead of sending, and
     * that runs synchronously on the caller's thread.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CHANGEPOSITIONINFO:

                    String position = (String) msg.obj;
                    break;
                //从相册获取图片返回值处理
                case GET_PHOTO:
                    Bitmap userbitmap = (Bitmap) msg.obj;
                    // Bitmaps passed to this case are converted with PhotoUtils.toBitmap using
                    // argument 2 before being shown in the avatar view.
                    userbitmap= PhotoUtils.toBitmap(getActivity(), userbitmap, 2);
                    iv_my.setImageBitmap(userbitmap);
                    break;
                //天气返回处理
                case 3:
                    ToastUtils.showToast(getActivity(), (String) msg.obj);
                    break;
                //天气返回处理
                case 4:
                    // Index layout matches weather_data in requestData: city, condition, min, max,
                    // current temperature, wind; e.g. min "12" and max "20" show as "12-20°".
                    array = (String[]) msg.obj;
                    cityTV.setText(array[0]);
                    weatherTV.setText(array[1]);
                    rangeTV.setText(array[2] + "-" + array[3] + "°");
                    nowTmp.setText(array[4] + "°");
                    windTV.setText(array[5]);
                    // The first condition is an exact match and the cloud check is a substring
                    // match, so any condition text holding that character gets the cloud
                    // background. Text matching none of the branches leaves the previous
                    // background in place.
                    if (array[1].equals("晴")) {
                        // 加载晴天图片
                        titleLL.setBackgroundResource(R.drawable.sunny_bg);
                    } else if (array[1].contains("云")) {
                        // 加载云图片
                        titleLL.setBackgroundResource(R.drawable.duoyun);
                    } else if (array[1].equals("小雨")) {
                        // 加载小雨图片
                        titleLL.setBackgroundResource(R.drawable.xiaoyu);
                    } else if (array[1].equals("中雨")) {
                        // 加载中雨图片
                        titleLL.setBackgroundResource(R.drawable.zhongyu);
                    } else if (array[1].equals("大雨")) {
                        // 加载大雨图片
                        titleLL.setBackgroundResource(R.drawable.dayu);
                    } else if (array[1].equals("阵雨")) {
                        // 加载阵雨图片
                        titleLL.setBackgroundResource(R.drawable.zhenyu);
                    } else if (array[1].equals("雷阵雨")) {
                        // 加载雷雨图片
                        titleLL.setBackgroundResource(R.drawable.leizhenyu);
                    } else if (array[1].equals("暴雨")) {
                        // 加载暴雨图片
                        titleLL.setBackgroundResource(R.drawable.baoyu);
                    } else if (array[1].equals("大暴雨")) {
                        // 加载大暴雨图片
                        titleLL.setBackgroundResource(R.drawable.dabaoyu);
                    } else if (array[1].contains("阴")) {
                        // 加载阴图片
                        titleLL.setBackgroundResource(R.drawable.yintian);
                    }
                    break;
                case UPDATE_PHOTO:
                    try {
                        // Reads reserve1, the stored avatar image path, from the custom001 row for
                        // USER_SELLER_ID. The avatar worker thread writes that row before it posts
                        // this code; if loadBitmap throws, the error is only logged and the avatar
                        // stays as it was.
                        String reserve1 = businessCardDao.getCustomModelBySellerId("custom001", DBConstant.USER_SELLER_ID).getReserve1();
                        Bitmap bitmap = ImageLoaderUtils.loadBitmap(reserve1);
                        iv_my.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    /**
     * Initialises the profile section only when the view is already inflated and the contact data
     * is ready; otherwise a later USER_INFO_OK event reaches init through onEventMainThread.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onIMServiceConnected() {
            if (curView == null) {
                return;
            }
            IMService imService = imServiceConnector.getIMService();
            if (imService == null) {
                return;
            }
            if (!imService.getContactManager().isUserDataReady()) {
                logger.i("detail#contact data are not ready");
            } else {
                MyNewFragment.this.init(imService);
            }
        }
    };
    private TextView tv_name;
    private TextView tv_job;
    private TextView location;
    private LinearLayout ll_location;
    private FileCache fileCache;
    /**
     * Listens for the "cn.norlerio.mynew" broadcast; it is registered in onCreateView and
     * unregistered in onDestroyView.
     */
    MyReciver myReciver = new MyReciver();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.norlerio.mynew");
        // Registered on every onCreateView and unregistered on every onDestroyView, so the two
        // calls stay paired even though the view itself is reused.
        getActivity().registerReceiver(myReciver, intentFilter);
        fileCache = new FileCache(getActivity());
        savePicPath = fileCache.getCacheDir().getAbsolutePath();
        // 校验服务是否已连接，如果没有连接通知其进行连接
        imServiceConnector.connect(getActivity());
        businessCardDao = BusinessCardDao.getInstance(getActivity());
        personalDao = PersonalDao.getInstance(getActivity());
        positionDao = PositionDao.getInstance(getActivity());
        if (curView != null) {
            // A cached view may still be attached to the container from the previous creation, and
            // a view with a parent cannot be added again, so it is detached first.
            if (curView.getParent() != null) {
                ((ViewGroup) curView.getParent()).removeView(curView);
            }
        } else {
            // EventBus registration happens only on the first inflate and is matched by the
            // unregister in onDestroy.
            EventBus.getDefault().register(this);
            curView = inflater.inflate(R.layout.fragment_my_new, container, false);
            dao = CustomDao.getInstance(getActivity());
            updateDetection = new UpdateDetection(getActivity());
            // Must run before getdata, because getdata writes to views that initRes looks up.
            initRes();
            CustomEntity entity = personalDao.getUserInfo();
            // reserve1 holds the local avatar file path, and an empty value means no avatar is
            // stored. decodeFile returns null for a missing or unreadable file, and then nothing
            // is shown.
            if (entity != null && !entity.getReserve1().equals("")) {
                Bitmap bitmap = BitmapFactory.decodeFile(entity.getReserve1());
                if (bitmap != null) {
                    photo= PhotoUtils.toBitmap(getActivity(), bitmap, 2);
                    Message msg = new Message();
                    msg.obj = photo;
                    msg.what = GET_PHOTO;
                    // Called directly rather than through sendMessage, so the avatar is set before
                    // onCreateView returns.
                    handler.handleMessage(msg);
                }
            }
            getdata();
        }
        return curView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts location here, once the view exists, because the chain ends by writing to the
        // weather views.
        locate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the name, avatar and counts each time the page returns to the foreground,
        // picking up changes made in the screens opened from it.
        getdata();
    }

    private void requestData() {
        // Drops the last character of the city before the pinyin conversion; e.g. "北京市" becomes
        // "北京". An empty or null city sends an empty city parameter.
        String station=TextUtils.isEmpty(city) ? "" : (city.substring(0,city.length()-1));
        if (TextUtils.isEmpty(station)){
            msg="";
        }else {
            msg= PinYin.getPinYin(city.substring(0,city.length()-1));
        }
        // SyncHttpClient blocks the thread it runs on, so the request gets its own thread; its
        // callbacks run there too, which is why results go to the views through handler.
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                SyncHttpClient client=new SyncHttpClient();
                RequestParams params=new RequestParams();
                params.put("city", msg);
                client.post("http://service.example/index.php/app_common/getWeather", params,new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            String code = response.getString("code");
                            String status = response.getString("status");
                            // Weather is shown only when both code and status are "200"; status
                            // "500" sends the server's errorMessage as a toast. Any other
                            // combination, or a JSONException, leaves the header unchanged.
                            if (code.equals("200") && status.equals("200")) {
                                Log.e("==========>>>>天气预报开始", response.toString());
                                JSONObject jsonObject = response.getJSONObject("datas");
                                String city = jsonObject.getString("city");
                                String cond=jsonObject.getJSONObject("now").getString("cond");
                                String tmp = jsonObject.getJSONObject("now").getString("tmp");
                                String wind = jsonObject.getJSONObject("now").getString("wind");
                                String min = jsonObject.getJSONObject("now").getString("min");
                                String max = jsonObject.getJSONObject("now").getString("max");

                                // Order must match the indices read by handler case 4.
                                String[] weather_data={city,cond,min,max,tmp,wind};
                                Message message = Message.obtain();
                                message.what = 4;
                                message.obj = weather_data;
                                handler.sendMessage(message);

                            }else if(status.equals("500")){
                                JSONObject object = response.getJSONObject("datas");
                                String error = object.getString("errorMessage");
                                Message message = Message.obtain();
                                message.what = 3;
                                message.obj = error;
                                handler.sendMessage(message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
        thread.start();
    }
    private void locate() {
        // Only a successful fix matters; failures and progress callbacks do nothing, so the
        // weather header keeps its layout defaults.
        BaiduMapUtilByRacer.locateByBaiduMap(getActivity(), 2000, new BaiduMapUtilByRacer.LocateListener() {
            @Override
            public void onLocating() {
            }

            @Override
            public void onLocateFailed() {
            }

            @Override
            public void onLocateSucceed(LocationBean location) {
                mLocationBean = location;
                showLocation(mLocationBean);
            }
        });
    }
    private void showLocation(LocationBean ll) {
        // Reverse-geocodes the fix. On success it keeps a clone of the returned bean and its city,
        // then requests the weather, so every successful geocode triggers one weather request.
        BaiduMapUtilByRacer.getPoisByGeoCode(ll.latitude, ll.longitude, new BaiduMapUtilByRacer.GeoCodePoiListener() {
            @Override
            public void onGetSucceed(LocationBean location, List<PoiInfo> pois) {
                mLocationBean = (LocationBean) location.clone();
                city = mLocationBean.getCity();
                Log.e("==========>>>>>city", String.valueOf(city));
                requestData();
            }

            @Override
            public void onGetFailed() {

            }
        });
    }
    /**
     * Reads the user record twice, once for the name in reserve2 and once for the avatar path in
     * reserve1. It sends the position text in reserve2 to handler, and then refreshes the counts.
     * It requires initRes to have run.
     */
    public void getdata() {
        CustomEntity entity = personalDao.getUserInfo();
        if (entity != null) {
            tv_name.setText(entity.getReserve2());
        }
        CustomEntity positionEntity = positionDao.getPositionInfo();
        if (positionEntity != null){
            Message msg = new Message();
            msg.obj = positionEntity.getReserve2();
            msg.what = HANDLER_CHANGEPOSITIONINFO;
            handler.sendMessage(msg);
        }
        CustomEntity userEntity = personalDao.getUserInfo();
        if (userEntity != null && !userEntity.getReserve1().equals("")) {
            Bitmap bitmap = BitmapFactory.decodeFile(userEntity.getReserve1());
            if (bitmap != null) {
                photo=PhotoUtils.toBitmap(getActivity(), bitmap, 2);
                Message msg = new Message();
                msg.obj = photo;
                msg.what = GET_PHOTO;
                handler.handleMessage(msg);
            }
        }
        showCounts();
    }

    /**
     * 只显示记忆等的记录数
     */
    public void showCounts() {
        // Each count is the string returned by CustomDao for that table name, shown as it is.
        reminder_count.setText(dao.getCountByTableName("custom1010"));
        schedule_count.setText(dao.getCountByTableName("custom1008"));
        visit_count.setText(dao.getCountByTableName("custom1016"));
        memory_count.setText(dao.getCountByTableName("custom1005"));
    }

    /**
     * 实始化控件
     */
    private void initRes() {
        windTV = (TextView) curView.findViewById(R.id.tv_wind);
        weatherLL = (LinearLayout) curView.findViewById(R.id.title_weather);
        weatherLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), WeatherActivity.class);
                intent.putExtra("city",msg);
                startActivity(intent);
            }
        });
        // Same id as weatherLL, so titleLL is the same view, and the weather background is set on
        // the clickable header.
        titleLL=(LinearLayout) curView.findViewById(R.id.title_weather);
        cityTV = (TextView) curView.findViewById(R.id.tv_city);
        weatherTV = (TextView) curView.findViewById(R.id.tv_weather);
        weatherIV = (ImageView) curView.findViewById(R.id.iv_weather);
        rangeTV = (TextView) curView.findViewById(R.id.tv_range);
        nowTmp=(TextView) curView.findViewById(R.id.tv_nowtmp);
        ll_memory = (LinearLayout) curView.findViewById(R.id.memory_layout);
        memory_count = (TextView) curView.findViewById(R.id.memory_count);
        visit_count = (TextView) curView.findViewById(R.id.visit_count);
        myVisit = (LinearLayout) curView.findViewById(R.id.my_visit);
        myVisit.setOnClickListener(this);
        tv_name = ((TextView) curView.findViewById(R.id.name));
        rl_my_card = (RelativeLayout) curView.findViewById(R.id.rl_my_card);
        rl_update = (RelativeLayout) curView.findViewById(R.id.rl_update);
        rl_setting = (RelativeLayout) curView.findViewById(R.id.rl_setting);
        rl_share = (RelativeLayout) curView.findViewById(R.id.rl_share);
        code_iv = ((ImageView) curView.findViewById(R.id.code));
        code_ll = (RelativeLayout) curView.findViewById(R.id.rl_code);
        // The code row and the code image both open MyCodeActivity and add the "address" extra
        // only when position info exists.
        code_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent codeIntent = new Intent(getActivity(), MyCodeActivity.class);
                CustomEntity positionEntity = positionDao.getPositionInfo();
                if (positionEntity != null) {
                    codeIntent.putExtra("address", positionEntity.getReserve2());
                }
                startActivity(codeIntent);
            }
        });

        contentView = curView.findViewById(R.id.content);

        iv_my = (IMBaseImageView) curView.findViewById(R.id.iv_my);
        reminder_count = (TextView) curView.findViewById(R.id.reminder_count);
        ll_reminder = (LinearLayout) curView.findViewById(R.id.reminder_layout);
        ll_reminder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The reminder, schedule and memory rows all need the stored user record; with
                // none stored, the click does nothing. Otherwise they pass its reserve2 as "name"
                // and its id as "id".
                CustomEntity entity = personalDao.getUserInfo();
                if (entity == null) {
                    return;
                }
                String name = entity.getReserve2();
                String id = entity.getId();
                Intent intent = new Intent(getActivity(), UserRemindersListForMyActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("id", id);
                startActivity(intent);

            }
        });
        /**  电子名片  */
        rl_my_card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UAllBusinessCardsActivity.class);
                intent.putExtra("Type", MyNewFragment.TYPE_FROM_SCAN_CODE);
                startActivity(intent);
            }
        });
        schedule_count = (TextView) curView.findViewById(R.id.scheldule_count);

        meetingRL = (RelativeLayout) curView.findViewById(R.id.rl_meeting);
        meetingRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MeetingRecordListActivity.class);
                startActivity(intent);
            }
        });
        curView.findViewById(R.id.schedule_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomEntity entity = personalDao.getUserInfo();
                if (entity == null) {
                    return;
                }
                String name = entity.getReserve2();
                String id = entity.getId();
                Intent intent = new Intent(getActivity(), ScheduleForMyActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("id", id);
                startActivity(intent);


            }
        });

        /**系统设置 ***/
        rl_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), NewNoticeActivity.class);
                startActivity(intent);
            }
        });
        // Content stays hidden until init runs, either on IM service connect with contact data
        // ready or on a USER_INFO_OK event.
        hideContent();

        rl_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare();
            }
        });

        ll_memory.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomEntity entity = personalDao.getUserInfo();
                if (entity == null) {
                    return;
                }
                String name = entity.getReserve2();
                String id = entity.getId();
                Intent intent = new Intent(getActivity(), MemoryForMyActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                startActivity(intent);

            }
        });
        code_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent codeIntent = new Intent(getActivity(), MyCodeActivity.class);
                CustomEntity positionEntity = positionDao.getPositionInfo();
                if (positionEntity != null) {
                    codeIntent.putExtra("address", positionEntity.getReserve2());
                }
                startActivity(codeIntent);
            }
        });
        iv_my.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item index 0 takes a photo with the camera and index 1 picks one from the
                // gallery; both return to onActivityResult.
                new AlertDialog.Builder(getActivity()).setTitle("选项").setCancelable(true).setItems(new String[]{"拍摄照片", "选取本地"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // A fresh name per capture keeps earlier captures from being
                                // overwritten. EXTRA_OUTPUT makes the camera write the full image
                                // to that file, which the ACTION_TAKEPHOTOS case then reads by the
                                // same path.
                                picName = System.currentTimeMillis() + ".png";
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(savePicPath, picName)));
                                startActivityForResult(intent, ACTION_TAKEPHOTOS);
                                break;
                            case 1:
                                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                                intent1.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                                startActivityForResult(intent1, ACTION_ALBUM);
                                break;
                        }
                    }
                }).create().show();
            }
        });
        rl_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update check runs off the main thread. When checkUpdateInfo returns true,
                // the no_update dialog is shown on this thread, which is why it prepares a Looper
                // and blocks in Looper.loop until dismissal quits it. IO and XML parse errors are
                // only logged.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (updateDetection.checkUpdateInfo()){
                                Looper.prepare();
                                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                                dialog.show();
                                dialog.getWindow().setContentView(R.layout.no_update);
                                dialog.setCanceledOnTouchOutside(true);
                                final Looper looper = Looper.myLooper();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        looper.quit();
                                    }
                                });
                                Looper.loop();
                            }else {
                                updateDetection.showNoticeDialog();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (XmlPullParserException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        /** 考勤、行程、车辆、餐厅、信用卡、文件、工作圈（群组）、分销（传名片）：每行打开各自的页面 */
        checkRL = (RelativeLayout) curView.findViewById(R.id.rl_check);
        ll_travel = (RelativeLayout) curView.findViewById(R.id.ll_travel);
        rl_my_car = (RelativeLayout) curView.findViewById(R.id.rl_my_car);
        rl_my_food = (RelativeLayout) curView.findViewById(R.id.rl_my_food);
        rl_credit_card = (RelativeLayout) curView.findViewById(R.id.rl_credit_card);
        rl_my_file = (RelativeLayout) curView.findViewById(R.id.rl_my_file);
        rl_work_world = (RelativeLayout) curView.findViewById(R.id.rl_work_world);
        rl_distribution = (RelativeLayout) curView.findViewById(R.id.rl_distribution);
        // rows and screens are parallel arrays: rows[i] opens screens[i]. A new row needs an entry
        // at the same index in both, and screens must be at least as long as rows.
        View[] rows = {checkRL, ll_travel, rl_my_car, rl_my_food, rl_credit_card, rl_my_file, rl_work_world, rl_distribution};
        Class<?>[] screens = {CheckRecordListActivity.class, TravelListActivity.class, VerhicleListActivity.class,
                RestaurantListActivity.class, CreditCardListActivity.class, ChatFileActivity.class, GroupActivity.class,
                NfcPassCardActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Copied into a final local so each listener captures its own screen class rather than
            // the loop index.
            final Class<?> screen = screens[i];
            rows[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), screen));
                }
            });
        }
    }

    /**
     * 隐藏内容
     */
    private void hideContent() {
        // The null check covers a layout without R.id.content, where findViewById returns null.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示内容
     */
    private void showContent() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the connect and EventBus registration made in onCreateView; the fragment's
        // lifetime, not its view's, bounds them.
        imServiceConnector.disconnect(getActivity());
        EventBus.getDefault().unregister(this);
    }


    private String imagePath = null;

    /**
     * EventBus delivers this on the main thread because of the method name, so init may touch
     * views; event values other than USER_INFO_OK are ignored.
     */
    public void onEventMainThread(UserInfoEvent event) {
        switch (event) {
            case USER_INFO_OK:
                init(imServiceConnector.getIMService());
                break;
        }
    }

    /**
     * Always shows the content area. The profile click is attached only when the service and login
     * info exist, and it passes imagePath, which stays null until an avatar crop completes in this
     * fragment instance.
     */
    private void init(IMService imService) {
        showContent();
        if (imService != null) {
            // 更新自己的布局
            final UserEntity loginContact = imService.getLoginManager().getLoginInfo();
            if (loginContact != null) {
                LinearLayout userContainer = (LinearLayout) curView.findViewById(R.id.fl_container);
                userContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IMUIHelper.openMyProfileActivity(getActivity(), loginContact.getPeerId(), imagePath);

                    }
                });
            }
        }
    }

    /**
     * 删除文件夹下的文件
     * @param dir 路径
     */
    private void deleteFilesByDirectory(File dir) {
        // Returns silently for a null, missing or non-directory argument. It deletes only direct
        // children and ignores their results, so non-empty subdirectories stay.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the visit row registers this fragment as its listener, so it is the only id handled
        // here.
        switch (v.getId()) {
            case R.id.my_visit:
                CustomEntity entity = personalDao.getUserInfo();
                if (entity == null) {
                    break;
                }
                String name = entity.getReserve2();
                String id = entity.getId();
                Intent intent = new Intent(getActivity(), UserVisitListActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("id ", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {

        // Asks the crop activity for a 1:1 crop scaled to 300 by 300, and return-data makes it
        // return the bitmap in the "data" extra that the ACTION_ZOOM case reads.
        Intent intent = new Intent("com.android.camera.action.CROP", null);
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, ACTION_ZOOM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera and gallery cases both feed startPhotoZoom. The zoom case saves, uploads and
        // persists the result; a null intent in the album or zoom case returns early and skips
        // super.
        switch (requestCode) {
            case ACTION_TAKEPHOTOS:
                // The camera result intent is not used, because the image was written to the
                // EXTRA_OUTPUT file built from the same path and name.
                File picture = new File(savePicPath, picName);
                startPhotoZoom(Uri.fromFile(picture));
                break;

            case ACTION_ALBUM:
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());

                break;

            case ACTION_ZOOM:
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped bitmap is shown at once, then sent through the GET_PHOTO path,
                    // which converts it and replaces it. The fileCache save under picName swallows
                    // any exception.
                    photo = extras.getParcelable("data");  //更新裁剪后的头像
                    iv_my.setImageBitmap(photo);
                    Message msg = new Message();
                    msg.obj = photo;
                    msg.what = GET_PHOTO;
                    handler.handleMessage(msg);
                    try {
                        fileCache.saveFile(photo, picName);
                    } catch (Exception e) {
                    }
                }
                // Read back from the view after the GET_PHOTO conversion, so the file saved under
                // a new GUID name holds the converted image. Its path goes to imagePath for the
                // database rows and the profile screen.
                Bitmap bitmap=((BitmapDrawable)iv_my.getDrawable()).getBitmap();
                ImageLoaderUtils imageUtil = new ImageLoaderUtils();
                try {
                    String s = CommonUtils.getGUID();
                    imagePath = imageUtil.saveFile(bitmap, s);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Uploads the photo field, which still holds the raw cropped bitmap, under
                // picName.
                sendData(picName);


                // Database work runs on its own thread. It copies profile fields from the stored
                // user record onto the user's custom001 card row, sets reserve1 to the new image
                // path and updated_at to now, then updates matching custom1034 rows.
                new Thread() {
                    @Override
                    public void run() {
                        CustomEntity entity = businessCardDao.getCustomModelBySellerId("custom001", DBConstant.USER_SELLER_ID);
                        entity.setSeller_id(DBConstant.USER_SELLER_ID);
                        entity.setReserve1(imagePath);
                        entity.setReserve2(personalDao.getUserInfo().getReserve2());
                        entity.setReserve4(personalDao.getUserInfo().getReserve4());
                        entity.setReserve5(personalDao.getUserInfo().getReserve5());
                        entity.setReserve6(personalDao.getUserInfo().getReserve6());
                        entity.setReserve7(personalDao.getUserInfo().getReserve7());
                        entity.setReserve12(personalDao.getUserInfo().getReserve12());
                        entity.setReserve13(personalDao.getUserInfo().getReserve13());
                        entity.setReserve15(personalDao.getUserInfo().getReserve15());
                        entity.setReserve16(personalDao.getUserInfo().getReserve16());
                        entity.setReserve19(personalDao.getUserInfo().getReserve19());
                        entity.setReserve20(personalDao.getUserInfo().getReserve20());
                        entity.setReserve43(personalDao.getUserInfo().getReserve43());
                        entity.setCreated_at(personalDao.getUserInfo().getCreated_at());
                        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
                        // Updates the row by its id; update holds the number of rows changed.
                        long update = dao.getDB().update("custom001", dao.getBaseContentValues(entity), " id =?", new String[]{entity.getId()});
                        // Sent only after the row update, so the handler's reload reads the new
                        // reserve1.
                        handler.sendEmptyMessage(UPDATE_PHOTO);
                        long update2 = 0;
                        // Only rows whose reserve1 is "头像" are updated with the new path; update2
                        // keeps the result of the last such update, or 0 when none match.
                        List<CustomEntity> lists = businessCardDao.getListByReserve4("custom1034", App.getCustom1033Id());
                        if (lists.size() > 0) {
                            for (CustomEntity customEntity : lists) {
                                if (customEntity.getReserve1().equals("头像")) {
                                    String db_key = "头像";
                                    update2 = businessCardDao.updateUserInfoToCardTable(db_key, imagePath, customEntity);
                                }
                            }
                        }
                        Log.i("info", "update=" + update + "update2=" + update2);
                    }
                }.start();

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 用户上传图字符串切割文件名
    private String split(String imagePath) {
        // Returns the text after the last "/"; e.g. "a/b/c.png" gives "c.png". With no slash it
        // returns the whole string, and for "a/b/" split drops the trailing empty entry, giving
        // "b".
        String[] strings = imagePath.split("/");
        String s = strings[strings.length - 1];
        return s;
    }

    /**
     * Compresses the photo to PNG, where the quality value has no effect, and sends it
     * Base64-encoded with the login id and tokens. It is skipped entirely without a network, and
     * only a failure produces feedback, a toast about the image size.
     */
    private void sendData(String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (NetWorkUtils.isNetWorkAvalible(getActivity())) {
            AsyncHttpClient ahc = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("user_id", SysConstant.UserInfo.loginId);
            params.put("token", SysConstant.UserInfo.token);
            params.put("e_token", SysConstant.UserInfo.e_token);
            params.put("app_file_name", fileName);
            params.put("app_file", Base64Utils.getenBASE64inCodec(baos.toByteArray()));
            params.put("client", "android");
            ahc.post("http://service.example/app_user_avatar/app_user_avatar_upd", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    CommonUtils.showToast("请选择1M以下的图片作为头像", getActivity());

                }
            });
        }
    }


    @Override
    public void onCancel(Platform platform, int i) {
        // Share callbacks may arrive off the main thread, so results go through UIHandler to
        // handleMessage(Message) on this fragment.
        if (i == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A completed share sends no message, so the SHARE_SUCCESS branch is not reached from
        // here.
        if (i == Platform.ACTION_SHARE) {
            if (platform.getName().equals("ShortMessage")) {
                // 短信不发送Toast
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_SHARE) {

            // Only a missing Wechat client sets a text; for other errors obj stays null and
            // handleMessage shows nothing.
            Message msg = new Message();
            msg.what = SHARE_ERROR;
            if (throwable instanceof WechatClientNotExistException) {
                msg.obj = getString(R.string.share_failure)
                        + ","
                        + getString(R.string.share_failure_wechat_not_exist);
            }
            UIHandler.sendMessage(msg, this);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case SHARE_SUCCESS:
                CommonUtils.showToast(R.string.share_success, getActivity());
                break;
            case SHARE_CANCEL:
                CommonUtils.showToast(R.string.share_cancel, getActivity());
                break;
            case SHARE_ERROR:
                if (message.obj != null) {
                    CommonUtils.showToast(message.obj.toString(), getActivity());
                }

                break;
        }
        return false;
    }

    private void toShare() {
        String url = "http://www.vendor.example/";
        String tiltle = getString(R.string.share_title);
        // The share_text resource is used as a format string, with "您的朋友，" filled into its
        // placeholder.
        String text = String.format(getString(R.string.share_text), "您的朋友，");
        String imagePath = getIcoLuncherPath(getActivity());
        showShare(tiltle, text, url, imagePath);
    }

    private String getIcoLuncherPath(Context context) {
        // Writes the launcher icon as a PNG to the external storage root on the first call and
        // reuses the file afterwards. The path is returned even when writing failed, which is only
        // logged.
        String icoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_icon.png";
        File file = new File(icoPath);
        if (!file.exists()) {
            Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return icoPath;
    }


    private void showShare(String title, final String text, final String url, final String imagePath) {
        // Hides the moments and favorite targets from the share list, and registers this fragment
        // for the share result callbacks.
        ShareSDK.initSDK(getActivity());
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        oks.setUrl(url);
        oks.setCallback(this);
        oks.addHiddenPlatform(WechatMoments.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.setImagePath(imagePath);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For the three Wechat platforms the image is kept. Others drop the image and get
                // the url appended directly to the text; e.g. "abc" becomes "abc" followed by the
                // url with no separator.
                if (platform.getName().equals(WechatFavorite.NAME) ||
                        platform.getName().equals(WechatMoments.NAME) ||
                        platform.getName().equals(Wechat.NAME)) {
                    paramsToShare.setImagePath(imagePath);
                } else {
                    paramsToShare.setImagePath(null);
                    paramsToShare.setText(text + url);
                }
            }
        });
        oks.show(getActivity());
    }

    class MyReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Shows the "mynew" string extra as the displayed name.
           String name= intent.getStringExtra("mynew");
           tv_name.setText(name);

        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in onCreateView; since curView is kept, the next onCreateView
        // registers the receiver again.
        getActivity().unregisterReceiver(myReciver);
    }
}
