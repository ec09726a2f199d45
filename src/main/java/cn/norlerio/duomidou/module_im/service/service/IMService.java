/*
 * Android service that readies the preference stores and gives IMLoginManager the application
 * Context when it is created. It hands bound clients a local binder, through which they reach the
 * manager singletons. The managers are process-wide, so the getters return the same objects as
 * direct instance() calls.
 */
package cn.norlerio.duomidou.module_im.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.norlerio.duomidou.db.sp.LoginSp;
import cn.norlerio.duomidou.db.sp.SystemConfigSp;
import cn.norlerio.duomidou.module_im.service.manager.IMContactManager;
import cn.norlerio.duomidou.module_im.service.manager.IMLoginManager;
import cn.norlerio.duomidou.module_im.service.manager.IMMessageManager;
import cn.norlerio.framework.utils.Logger;

/**
 * IM服务：登录、联系人、消息。由App启动，各界面通过IMServiceConnector绑定。
 * IM服务器的地址为SystemConfigSp的LOGINSERVER（如 http://im.example:8080/msg_server），
 * 同目录下的 users、send、messages 为其他接口，见各manager。
 */
public class IMService extends Service {
    private Logger logger = Logger.getLogger(IMService.class);
    private IMServiceBinder binder = new IMServiceBinder();

    /**
     * Local binder: clients in the same process cast it and call getService.
     */
    public class IMServiceBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        logger.i("IMService onCreate");
        super.onCreate();
        // Initialized here so the stores are ready before any bound client starts a login that
        // reads them.
        LoginSp.instance().init(getApplicationContext());
        SystemConfigSp.instance().init(getApplicationContext());
        IMLoginManager.instance().onStartIMManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // itself is not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public IMLoginManager getLoginManager() {
        return IMLoginManager.instance();
    }

    public IMContactManager getContactManager() {
        return IMContactManager.instance();
    }

    public IMMessageManager getMessageManager() {
        return IMMessageManager.instance();
    }

    public LoginSp getLoginSp() {
        return LoginSp.instance();
    }
}
