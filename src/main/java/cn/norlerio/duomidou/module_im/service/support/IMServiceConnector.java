/*
 * Binds one screen to IMService. connect binds with auto-create, the connection callback caches
 * the service and calls onIMServiceConnected, and disconnect unbinds. getIMService stays null
 * until the first callback, so subclasses use it from onIMServiceConnected onward.
 */
package cn.norlerio.duomidou.module_im.service.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.norlerio.duomidou.module_im.service.service.IMService;
import cn.norlerio.framework.utils.Logger;

/**
 * 绑定IMService，连接成功后回调onIMServiceConnected
 */
public abstract class IMServiceConnector {
    protected Logger logger = Logger.getLogger(IMServiceConnector.class);
    private IMService imService;

    private ServiceConnection imServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logger.d("im#onService(imService)Connected");
            // The first service obtained is kept; a later reconnect reuses it and still fires
            // onIMServiceConnected.
            if (imService == null) {
                imService = ((IMService.IMServiceBinder) service).getService();
            }
            onIMServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // imService is not cleared here, so getIMService keeps returning the old instance
            // after a disconnect.
            IMServiceConnector.this.onServiceDisconnected();
        }
    };

    public IMService getIMService() {
        return imService;
    }

    public boolean connect(Context ctx) {
        Intent intent = new Intent(ctx, IMService.class);
        // Returns false when the system cannot bind, and then no connection callback arrives.
        return ctx.bindService(intent, imServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect(Context ctx) {
        try {
            ctx.unbindService(imServiceConnection);
        } catch (IllegalArgumentException e) {
            // unbindService throws IllegalArgumentException if this connection is not bound, e.g.
            // after a failed connect or a second disconnect; it is logged and ignored.
            logger.w("im#unbind failed:%s", e.getMessage());
        }
    }

    public abstract void onIMServiceConnected();

    public abstract void onServiceDisconnected();
}
