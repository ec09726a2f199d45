/*
 * Runs the login screen. On creation it restores cached identifiers from preferences, binds the IM
 * service, registers on the event bus, and shows either a splash for automatic login or the input
 * form. A manual login first posts the phone and password over HTTP. On success it stores tokens
 * in preferences and static fields, writes the user's profile, position, contact and address rows
 * through the DAOs, and then starts the IM login in attemptLogin. On HTTP failure it checks a
 * stored phone and MD5 hash and can replay the saved IM identity. The IM result comes back as a
 * LoginEvent, which either opens MainActivity or shows an error toast.
 */
package cn.norlerio.duomidou.module_account.activity;

import cn.norlerio.duomidou.config.DBConstant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norlerio.duomidou.Data;
import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.base.App;
import cn.norlerio.duomidou.config.SysConstant;
import cn.norlerio.duomidou.db.dao.CustomDao;
import cn.norlerio.duomidou.db.data_sync.utils.ProxyUtils;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.db.sp.LoginSp;
import cn.norlerio.duomidou.db.sp.SystemConfigSp;
import cn.norlerio.duomidou.module_account.utils.MD5;
import cn.norlerio.duomidou.module_business_card.db.BusinessCardDao;
import cn.norlerio.duomidou.module_im.activity.MainActivity;
import cn.norlerio.duomidou.module_im.service.event.LoginEvent;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.duomidou.module_im.service.support.IMServiceConnector;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.duomidou.module_setting.db.PositionDao;
import cn.norlerio.duomidou.utils.IMUIHelper;
import cn.norlerio.framework.utils.CommonUtils;
import cn.norlerio.framework.utils.DateUtils;
import cn.norlerio.framework.utils.Logger;
import cn.norlerio.framework.utils.NetWorkUtils;
import cn.norlerio.framework.utils.image.ImageFileDownload;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面,
 */
public class LoginActivity extends Activity {
    /**
     * The four SAVE_ codes are the msg.what values that sendData puts into its messages. The
     * handler below switches on the literals 1 to 4 rather than on these names, so changing a
     * value here needs the same change there.
     */
    public static final int SAVE_CONTACT = 1;
    public static final int SAVE_ADDRESS = 2;
    public static final int SAVE_DATA = 3;
    public static final int SAVE_POSITION = 4;
    /**
     * Clear icons: tapping del_name empties the name field and tapping del_pwd empties the
     * password field.
     */
    ImageView del_name,del_pwd;
    // UI references.
    private EditText mNameView;
    private EditText mPasswordView;
    private View mLoginStatusView;
    /**
     * Only attemptLogin fills loginName and mPassword, from the inputs, and it trims them just
     * before the IM login.
     */
    private String loginName;
    private String mPassword;
    /**
     * 是否已经登陆成功
     */
    private boolean loginSuccess = false;

    /**
     * Stays null until onIMServiceConnected assigns it. The callers handleGotLoginIdentity and
     * attemptLogin check for null before use.
     */
    private IMService imService;

    /**
     * Created while the activity is constructed, so runnables posted to it run on the main thread
     * that owns the views.
     */
    private Handler uiHandler = new Handler();

    private Logger logger = Logger.getLogger(LoginActivity.class);

    /**
     * Filled from a successful login response in sendData, then copied into the "first_login"
     * preferences and the SysConstant.UserInfo fields.
     */
    public String user_id;
    public String token;
    public String e_token;
    private CustomDao customDao;
    private BusinessCardDao businessCardDao;
    private PersonalDao dao;
    private PositionDao dao1;
    private InputMethodManager intputManager;
    /**
     * A fresh GUID each time onCreate runs. saveData uses it as the id of the custom1033 row and
     * as the link value for every card row, and stores it under "transfer_custom1033Id".
     */
    public String custom1033Id;
    private ImageFileDownload imageFileDownload;
    /**
     * splash app icon and soft name
     * login input view
     */
    private View splashPage;
    private View loginPage;

    /**
     * Read by onIMServiceConnected to decide on automatic login. It keeps the default true until
     * initAutoLogin replaces it with shouldAutoLogin at the end of onCreate.
     */
    private boolean autoLogin = true;

    private Boolean  isFrist=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intputManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        logger.d("login#onCreate");
        setContentView(R.layout.activity_login);
        imageFileDownload=ImageFileDownload.getInstance();
        businessCardDao=BusinessCardDao.getInstance(this);
        custom1033Id= CommonUtils.getGUID();
          // Writes isFirstIn=false to "first_pref" every time this screen is created, whatever the
          // outcome of the login.
          SharedPreferences preferences =getSharedPreferences("first_pref",
                MODE_PRIVATE);
        SharedPreferences.Editor edit
                = preferences.edit();
        edit.putBoolean("isFirstIn",
                false);
        edit.commit();

        SharedPreferences sp1=getSharedPreferences("first_login", Context.MODE_PRIVATE);

        // Restores the ids that an earlier successful sendData saved. When nothing was saved yet,
        // as on a first install, each field gets the default "0".
        SysConstant.UserInfo.loginId=sp1.getString("user_id","0");
        SysConstant.UserInfo.token=sp1.getString("token","0");
        SysConstant.UserInfo.e_token=sp1.getString("e_token","0");

        SystemConfigSp.instance().init(getApplicationContext());
        // Seeds the login server address only when the config is empty, so a value stored earlier
        // is kept.
        if (TextUtils.isEmpty(SystemConfigSp.instance().getStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER))) {
            SystemConfigSp.instance().setStrConfig(SystemConfigSp.SysCfgDimension.LOGINSERVER, "http://im.example:8080/msg_server");
        }
        // 开启IMService
        imServiceConnector.connect(this);
        // Needed for onEventMainThread to receive LoginEvent. onDestroy undoes it.
        EventBus.getDefault().register(this);

        // A non-empty "phone" extra, for example from a registration screen, prefills the name
        // field.
        String phone = getIntent().getStringExtra("phone");

        del_name= (ImageView) findViewById(R.id.del_name);
        del_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNameView.setText("");
            }
        });

        del_pwd= (ImageView) findViewById(R.id.del_pwd);
        del_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPasswordView.setText("");
            }
        });
        mNameView = (EditText) findViewById(R.id.name);
        if (phone != null && !(phone.equals(""))){
            mNameView.setText(phone);
        }
        mPasswordView = (EditText) findViewById(R.id.password);

        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Starts Login when the action id is the R.id.login IME action or IME_NULL, as
                // sent by an enter key. Returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    Login();
                    return true;
                }
                return false;
            }
        });

        mLoginStatusView = findViewById(R.id.login_status);
        splashPage = findViewById(R.id.splash_page);
        // Hidden here, then set again by initAutoLogin a few lines later, which makes the final
        // choice between splash and form.
        splashPage.setVisibility(View.GONE);
        loginPage = findViewById(R.id.login_page);
        findViewById(R.id.sign_in_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Login();
                    }
                });
        initAutoLogin();
    }

    /**
     * Shows the input form and hides the splash. It is used when no stored identity with a
     * password exists, when automatic login is off, or when loading the identity throws.
     */
    private void handleNoLoginIdentity() {
        splashPage.setVisibility(View.GONE);
        loginPage.setVisibility(View.VISIBLE);
    }

    private void initAutoLogin() {
        logger.i("login#initAutoLogin");
        autoLogin = shouldAutoLogin();
        // The splash and the form are mutually exclusive: automatic login shows only the splash,
        // and a manual start shows only the form.
        splashPage.setVisibility(autoLogin ? View.VISIBLE : View.GONE);
        loginPage.setVisibility(autoLogin ? View.GONE : View.VISIBLE);

        loginPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the form hides the soft keyboard for both fields. Returning false
                // lets the touch reach the other handlers.
                if(mPasswordView!=null){intputManager.hideSoftInputFromWindow(mPasswordView.getWindowToken(), 0);
                    Log.i("info", "////////////////////////mPasswordView=" +mPasswordView.getWindowToken());
                }
                if(mNameView!=null){
                    intputManager.hideSoftInputFromWindow(mNameView.getWindowToken(),0);
                    Log.i("info", "////////////////////////mNameView=" +mNameView.getWindowToken());
                }
                return false;
            }
        });

        if (autoLogin) {
            // The splash animation plays only on the automatic path. If loading it fails, the
            // failure is logged and the splash stays static.
            Animation splashAnimation = AnimationUtils.loadAnimation(this, R.anim.login_splash);
            if (splashAnimation == null) {
                logger.e("login#loadAnimation login_splash failed");
            } else {
                splashPage.startAnimation(splashAnimation);
            }
        }
    }

    /**
     * Waits 1000 ms on uiHandler, then runs the IM login with the stored identity. If the service
     * or its login manager is unavailable at that moment, it shows a failure toast and returns
     * without switching to the form.
     */
    private void handleGotLoginIdentity(final LoginSp.SpLoginIdentity loginIdentity) {
        logger.i("login#handleGotLoginIdentity");

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logger.d("login#start auto login");
                if (null == imService || null == imService.getLoginManager()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                imService.getLoginManager().login(loginIdentity);
                /**
                 * 获取customDao实例
                 */
                App.customDao =ProxyUtils.proxy(getBaseContext(), CustomDao.getInstance(getBaseContext()));
            }
        }, 1000);
    }

    /**
     * IMService连接成功
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            logger.d("login#onIMServiceConnected");
            imService = imServiceConnector.getIMService();
            try {
                if (null != imService) {
                    IMLoginManager loginManager = imService.getLoginManager();
                    LoginSp loginSp = imService.getLoginSp();
                    if (null != loginManager && null != loginSp) {
                        LoginSp.SpLoginIdentity loginIdentity = loginSp.getLoginIdentity();
                        if (null != loginIdentity) {
                            mNameView.setText(loginIdentity.getLoginName());
                            if (!TextUtils.isEmpty(loginIdentity.getPwd())) {
                                mPasswordView.setText(loginIdentity.getPwd());
                                if (autoLogin) {
                                    handleGotLoginIdentity(loginIdentity);
                                    return;
                                }
                            }

                        }
                    }
                }

                handleNoLoginIdentity();
            } catch (Exception e) {
                logger.w("loadIdentity failed");
                handleNoLoginIdentity();
            }
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    /**
     * 判断是否是自动登录
     */
    private boolean shouldAutoLogin() {
        // Returns false only when the intent carries "login_not_auto" set to true. A missing
        // intent or a missing extra means automatic login.
        Intent intent = getIntent();
        if (intent != null) {

            boolean notAutoLogin = intent.getBooleanExtra("login_not_auto", false);
            logger.d("login#notAutoLogin:%s", notAutoLogin);
            if (notAutoLogin) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate by unbinding the service and unregistering from EventBus, then drops
        // the page view references.
        super.onDestroy();
        imServiceConnector.disconnect(this);

        // remove allback
        EventBus.getDefault().unregister(this);

        splashPage = null;
        loginPage = null;
    }
    /**
     * Shows or hides the login_status progress view. The failure branches of both HTTP calls and
     * onLoginFailure hide it again.
     */
    private void showProgress(boolean show) {
        if (show) {
            mLoginStatusView.setVisibility(View.VISIBLE);
        } else {
            mLoginStatusView.setVisibility(View.GONE);
        }
    }
    /**
     * 登录时候的验证工作
     */
    private void Login() {
        // Checks the raw text without trimming, so a field holding only spaces passes here.
        // Data.setlogstatus(false) is called before sendData starts the request.
        if (mNameView.getText().toString().equals("") || (mPasswordView.getText().toString().equals(""))) {
            CommonUtils.showToast("账号或密码为空", this);
        } else {
            showProgress(true);
            Data.setlogstatus(false);
            sendData();
        }
    }

    private void savePosition(String province1, String city1,String id) {
        // Writes a custom1023 row through dao1 with city in Reserve3 and province in Reserve4.
        // dao1 is assigned only in sendData's success branch, just before the handler calls this
        // method.
        CustomEntity entity = new CustomEntity();
        entity.setCustom_id(id);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1(DateUtils.getYearTime2(new Date()));
        entity.setReserve2("");
        entity.setReserve3(city1);
        entity.setReserve4(province1);
        entity.setReserve5("");
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        dao1.addCustomModel("custom1023", entity);
    }

    //存储用户的联系方式
    private void saveCotact(String phone, String id) {
        // Writes a custom1002 contact row that labels Reserve1 and puts the phone in Reserve2.
        // customDao must already be set by sendData's success branch.
        CustomEntity entity = new CustomEntity();
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setCustom_id(id);
        entity.setReserve1("手机号码");
        entity.setReserve2(phone);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        customDao.addCustomModel("custom1002", entity);

    }

    private void saveAddress(String province, String city,String id) {
        // Writes a custom1003 address row with province in Reserve2 and city in Reserve3, leaving
        // the other reserve fields empty.
        CustomEntity entity = new CustomEntity();
        entity.setCustom_id(id);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        entity.setReserve1("");
        entity.setReserve2(province);
        entity.setReserve3(city);
        entity.setReserve4("");
        entity.setReserve5("");
        entity.setReserve6("");
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        customDao.addCustomModel("custom1003", entity);
    }

    /**
     * 保存用户信息
     */
    private void saveData(String name, String id, String imagePath, String phoneNumber, String province, String city) {
        // Reads the phone and password again from the input fields at call time rather than from
        // the parameters. The password is stored only as its MD5 hex digest, in Reserve13 and
        // Reserve20.
        String phone = mNameView.getText().toString();
        String pwd = MD5.hexdigest(mPasswordView.getText().toString());
        CustomEntity entity = new CustomEntity();
        entity.setId(id);
        entity.setSeller_id(DBConstant.USER_SELLER_ID);
        if (imagePath != null && !imagePath.equals("")) {
            entity.setReserve1(imagePath);
        }
        entity.setReserve2(name);
        entity.setReserve12(phone);
        entity.setReserve13(pwd);
        entity.setReserve16(phone);
        entity.setReserve19(phone);
        entity.setReserve20(pwd);
        entity.setCreated_at(DateUtils.getYearTime2(new Date()));
        entity.setUpdated_at(DateUtils.getYearTime2(new Date()));
        /**
         * 往数据库保存用户信息数据
         */
        dao.addCustomModelWithoutCustomId("custom001", entity);

        //存储登录信息到数据库
        boolean b=customDao.queryExists("custom1034", DBConstant.USER_SELLER_ID);
        // Seeds the card data only when customDao finds no custom1034 row for this seller. It then
        // inserts a custom1033 row keyed by custom1033Id and saves that id to preferences. Each
        // card row gets a label, a value, a source table, the user id and the GUID. Only the
        // password hash, name, province, city and phone get real values; the others start empty.
        if (!b){
            CustomEntity entity1 = new CustomEntity();
            entity1.setId(custom1033Id);
            entity1.setCustom_id(id);
            entity1.setSeller_id(DBConstant.USER_SELLER_ID);
            entity1.setCreated_at(DateUtils.getYearTime2(new Date()));
            entity1.setUpdated_at(DateUtils.getYearTime2(new Date()));
            customDao.addCustomModel("custom1033",entity1);

            SharedPreferences sharedPreferences=getSharedPreferences("transfer_custom1033Id", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("custom1033Id",custom1033Id);
            editor.commit();
            businessCardDao.saveUserInfoToCardTable("密码", pwd, "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("姓名", name, "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("省", province, "custom1023", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("城市", city, "custom1023", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("头像", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("英文名", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("昵称", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("生日", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("农历生日", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("身份证号", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("性别", "", "custom001",id, custom1033Id);
            businessCardDao.saveUserInfoToCardTable("公司", "", "custom001", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("职位", "", "custom001", id,custom1033Id);

            businessCardDao.saveUserInfoToCardTable("公司网址", "", "custom1006", id,custom1033Id);

            businessCardDao.saveUserInfoToCardTable("邮箱", "", "custom1002", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("手机号码", phoneNumber, "custom1002",id, custom1033Id);
            businessCardDao.saveUserInfoToCardTable("公司电话", "", "custom1002", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("其他号码", "", "custom1002", id,custom1033Id);

            businessCardDao.saveUserInfoToCardTable("家庭地址", "", "custom1003", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("工作地址", "", "custom1003", id,custom1033Id);
            businessCardDao.saveUserInfoToCardTable("其他地址", "", "custom1003", id,custom1033Id);


        }
    }

    /**
     * The register button opens Reg2Activity and keeps this screen. The find-password button opens
     * FindPwd1Activity and finishes this one.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register1:
                Intent intent = new Intent(this,
                        Reg2Activity.class);
                startActivity(intent);
                break;

            case R.id.btn_findpwd:
                startActivity(new Intent(this, FindPwd1Activity.class));
                finish();
            default:
                break;
        }
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver events on the main thread.
     * LOGIN_OK and LOCAL_LOGIN_SUCCESS both count as success. LOGIN_INNER_FAILED is reported only
     * while loginSuccess is false, and other events are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        Log.i("info", "============>>>"+event);
        switch (event) {
            case LOGIN_OK:
            case LOCAL_LOGIN_SUCCESS:
                onLoginSuccess(event);
                break;

            case LOGIN_AUTH_FAILED:
                onLoginFailure(event);
                break;

            case LOGIN_INNER_FAILED:
                if (!loginSuccess) {
                    onLoginFailure(event);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 登录成功后进入主界面
     */
    private void onLoginSuccess(LoginEvent event) {
        // Starts MainActivity. It neither finishes this activity nor hides the progress view. The
        // error-tip lookup only feeds the log lines.
        logger.i("login#onLoginSuccess");

        logger.e("login#onLoginError -> errorCode:%s", event.name());
        String errorTip = getString(IMUIHelper.getLoginErrorTip(event));

        Log.i("info", "======" + errorTip+"   "+event.name());
        logger.e("login# Intent");

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }


    private void onLoginFailure(LoginEvent event) {
        // Resets loginSuccess, maps the event to a string resource through IMUIHelper, shows it as
        // a toast and hides the progress view.
        loginSuccess = false;
        logger.e("login#onLoginError -> errorCode:%s", event.name());
        String errorTip = getString(IMUIHelper.getLoginErrorTip(event));
        logger.d("login#errorTip:%s", errorTip);

        Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();
        Log.i("info", "======" + errorTip );
        showProgress(false);
    }

    /**
     * 输入框的验证
     */
    public void attemptLogin() {
        //get user input info
        loginName = mNameView.getText().toString();
        mPassword = mPasswordView.getText().toString();

        // Both checks always run. If both fields are empty, two toasts appear and focus ends on
        // the name field, because the name check comes last and overwrites focusView.
        boolean cancel = false;
        View focusView = null;


        //check password valid
        if (TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, getString(R.string.error_pwd_required),
                    Toast.LENGTH_SHORT).show();
            focusView = mPasswordView;
            cancel = true;
        }

        //check name valid
        if (TextUtils.isEmpty(loginName)) {
            Toast.makeText(this, getString(R.string.error_name_required),
                    Toast.LENGTH_SHORT).show();
            focusView = mNameView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            showProgress(true);
            // The IM login starts only if the service is bound. If it is not, the progress view
            // stays visible and no event will come. The values are trimmed only at this point.
            if (null != imService) {
                loginName = loginName.trim();
                mPassword = mPassword.trim();
                imService.getLoginManager().login(loginName, mPassword);

            }
        }

    }
    /**
     * Sends the typed phone, the plain password and the device UUID. The connect timeout is 3 s
     * and the response timeout 5 s; a timeout or an HTTP error leads to onFailure and the offline
     * check.
     */
    private void sendData() {
        final String name = mNameView.getText().toString();
        final String password = mPasswordView.getText().toString();
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(3000);
        client.setResponseTimeout(5000);
        RequestParams params = new RequestParams();
        params.put("app_user_mobile", name);
        params.put("app_user_password", password);
        params.put("app_device_no", App.getUuid());
        client.post("https://crm.example/app_user_new/app_user_login", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // The response must hold a "datas" object. An "errorId" key inside it marks a
                    // rejected login, whose "errorMessage" is shown as a toast. A JSONException is
                    // only printed.
                    JSONObject obj1 = response.getJSONObject("datas");
                    Log.i("登录", obj1.toString());
                    boolean exist = obj1.has("errorId");
                    if (!exist) {
                        //保存登录成功时用户登录的账号
                        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                        // Records the phone that logged in successfully under "dbname" in the
                        // "config" preferences.
                        sp.edit().putString("dbname", name).commit();
                        //添加到数据库保存相关数据
                        dao = PersonalDao.getInstance(getBaseContext());
                        dao1 = PositionDao.getInstance(getBaseContext());
                        //获取customdao实例
                        customDao=new CustomDao();

                        String name1 = obj1.getString("app_user_name");
                        Log.i("info", "name1=" + name1);
                        user_id = obj1.getString("app_user_id");
                        token = obj1.getString("token");
                        e_token = obj1.getString("e_token");

                        String province = obj1.getString("region");
                        String city = obj1.getString("city");
                        // Persists the ids and tokens so that the next onCreate can restore them
                        // into SysConstant.UserInfo.
                        SharedPreferences sp1=getSharedPreferences("first_login", MODE_PRIVATE);
                        SharedPreferences.Editor editor=sp1.edit();
                        editor.putString("user_id",user_id);
                        editor.putString("token",token);
                        editor.putString("e_token",e_token);
                        editor.putString("user_phone",name);
                        editor.commit();


                        Log.i("info", "user_id=" + user_id);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", name);
                        bundle.putString("name1", name1);
                        bundle.putString("id", user_id);
                        bundle.putString("province", province);
                        bundle.putString("city", city);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("province", province);
                        bundle1.putString("city", city);
                        bundle1.putString("id", user_id);
                        // getHead returns the local avatar path at once while its request runs in
                        // the background, so imagePath names a file that may not exist yet.
                        path = getHead(token, e_token, user_id, name);
                        bundle.putString("imagePath", path);

                        Message msg = new Message();
                        msg.what = SAVE_DATA;
                        msg.setData(bundle);
                        // Calling handleMessage directly runs each save at once, inside this
                        // callback, in the order data, position, contact, address. This happens
                        // before App.customDao and the SysConstant fields are set below.
                        handler.handleMessage(msg);
                        Message msg3 = new Message();
                        msg3.what = SAVE_POSITION;
                        msg3.setData(bundle1);
                        handler.handleMessage(msg3);

                        Message msg1 = new Message();
                        msg1.what = SAVE_CONTACT;
                        msg1.setData(bundle);
                        handler.handleMessage(msg1);

                        Message msg2 = new Message();
                        msg2.setData(bundle1);
                        msg2.what = SAVE_ADDRESS;
                        handler.handleMessage(msg2);

                        /**
                         * 获取customdao实例
                         */
                        App.customDao =ProxyUtils.proxy(getBaseContext(), CustomDao.getInstance(getBaseContext()));

                        SysConstant.UserInfo.loginId=user_id;
                        SysConstant.UserInfo.token=token;
                        SysConstant.UserInfo.e_token=e_token;

                        //存储无网络登录时的手机号和密码
                        SharedPreferences no_sp = getSharedPreferences("nonetwork", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor21 = no_sp.edit();
                        editor21.putString("phone", name);
                        editor21.putString("password", MD5.hexdigest(password));
                        Log.i("SetUserInfoActivity","注册成功记录的手机号码"+name);
                        editor21.commit();
                        // The IM login starts only after every save and preference write above is
                        // done.
                        attemptLogin();
                    } else {
                        CommonUtils.showToast( obj1.getString("errorMessage"),LoginActivity.this);
                        showProgress(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Falls back to an offline login. If a stored phone and hash exist and both match
                // the typed phone and the hash of the typed password, it waits 3000 ms, shows a
                // toast and replays the LoginSp identity in the IM manager. A mismatch shows a
                // credentials error. Nothing stored shows a network error.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                SharedPreferences no_sp = getSharedPreferences("nonetwork", Context.MODE_PRIVATE);
                String new_password = MD5.hexdigest(password);
                String old_phone = no_sp.getString("phone", "");
                String old_password = no_sp.getString("password", "");
                Log.i("LoginActivity", "old_phone" + old_phone);
                Log.i("LoginActivity", "name" + name);
                if (old_phone != "" && old_password != "") {
                    if (old_phone.equals(name) && old_password.equals(new_password)) {
                        final LoginSp.SpLoginIdentity identity = LoginSp.instance().getLoginIdentity();
                        // If no saved identity exists, nothing further happens and the progress
                        // view stays as it was.
                        if (identity != null) {
                            Log.i("LoginActivity", "identityName" + identity.getLoginName());
                            Log.i("LoginActivity", "identityId" + identity.getLoginId());
                            showProgress(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast("本地登录成功", LoginActivity.this);
                                    imService.getLoginManager().login(identity);
                                }
                            }, 3000);

                        }
                    } else {
                        CommonUtils.showToast("账号或者密码错误", LoginActivity.this);
                        showProgress(false);
                    }
                } else {
                    CommonUtils.showToast("网络异常", LoginActivity.this);
                    showProgress(false);
                }

            }
        });
    }

    /**
     * Creates the directory if it is missing. mkdir makes only the last path segment, so the
     * parent must already exist.
     */
    public static void isExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * Dispatches on the literal codes 1 to 4, which match the SAVE_ constants, and unpacks the
     * bundle keys that sendData sets. Case 3 passes "name1" as the display name and "name", the
     * typed phone, as the phone number.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    Bundle bundle=msg.getData();
                    String phone=bundle.getString("name");
                    String id=bundle.getString("id");
                    Log.i("info1","name="+phone);
                    saveCotact(phone,id);
                    break;
                case 2:

                    Bundle bundle1=msg.getData();
                    String province=bundle1.getString("province");
                    String city=bundle1.getString("city");
                    String id1=bundle1.getString("id");
                    saveAddress(province,city,id1);
                    break;
                case 3:
                    Bundle bundle2=msg.getData();
                    String name1=bundle2.getString("name1");
                    Log.e("========>>name1",name1);
                    String phoneNumber=bundle2.getString("name");
                    bundle2.getString("id");
                    String imagePath=bundle2.getString("imagePath");
                    String province1=bundle2.getString("province");
                    String city1=bundle2.getString("city");
                    Log.i("info2","name1="+name1);
                    saveData(name1, bundle2.getString("id"),imagePath,phoneNumber,province1,city1);
                    break;
                case 4:
                    Bundle bundle3=msg.getData();
                    String province2=bundle3.getString("province");
                    String city2=bundle3.getString("city");
                    String id3=bundle3.getString("id");
                    savePosition(province2,city2,id3);
                    break;
            }
        }
    };

    /**
     * Requests the avatar with the user id and the tokens. A successful reply without errorId
     * stores its "url" and downloads the image on a new thread into the photo directory, using the
     * phone as the file name. It always returns the photo directory plus "/" plus the phone; for a
     * phone of 123 that is "<photoDir>/123".
     */
    private String getHead(final String token, final String e_token, String user_id, final String phone) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(3000);
        client.setResponseTimeout(5000);
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("token", token);
        params.put("e_token", e_token);
        // Without a network it shows a toast and hides the progress view, but still returns the
        // path below.
        if (NetWorkUtils.isNetWorkAvalible(this)) {
            client.post("https://crm.example/app_user_avatar/app_user_avatar", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    JSONObject obj1 = null;
                    try {
                        obj1 = response.getJSONObject("datas");
                        Log.i("info", "------" + obj1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    boolean exist = obj1.has("errorId");
                    if (!exist) {
                        try {
                            url = obj1.getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Downloads on a separate thread, off the callback thread, reading the url
                        // field that the reply above just set.
                        new Thread(){
                            @Override
                            public void run()  {
                                try {
                                    Log.i("info","______"+url);
                                    imageFileDownload.saveImageFile(url, SysConstant.Photo.getphotoPath(LoginActivity.this),phone);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    CommonUtils.showToast("暂时无法登陆，请检测网络", LoginActivity.this);
                    showProgress(false);
                }
            });
        } else {
            CommonUtils.showToast("网络异常", this);
            showProgress(false);
        }
        // The request is asynchronous, so the url logged here is still the value from an earlier
        // reply, or null.
        Log.i("info","______"+url);
        return SysConstant.Photo.getphotoPath(this) + "/" + phone;
    }
    /**
     * Written by the avatar reply in getHead and read by the download thread.
     */
    private String url = null;
    private Bitmap bitmap = null;
    /**
     * Holds the avatar path that getHead returned for the last successful login.
     */
    private String path = null;
}
