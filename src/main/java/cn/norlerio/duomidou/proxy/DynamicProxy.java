/*
 * Intercepts calls on a wrapped object and, for data-changing calls, records a sync request in a
 * content provider before forwarding the call unchanged. A method counts as add, delete or update
 * if its name contains that word, checked in that order. Such methods are expected to take the
 * table name first and, second, the entity, or for delete the id string. Other methods pass
 * straight through, and the target's return value is handed back as is.
 */
package cn.norlerio.duomidou.proxy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import cn.norlerio.duomidou.db.data_sync.model.RequestModel;
import cn.norlerio.duomidou.db.data_sync.model.SyncDataModel;
import cn.norlerio.duomidou.db.entity.CustomEntity;

import com.google.gson.Gson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DynamicProxy implements InvocationHandler {

    private Object object;
    private Context context;

    public DynamicProxy(Context context, Object object) {
        this.context = context;
        this.object = object;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        SyncDataModel syncModel = new SyncDataModel();
        RequestModel requestModel = new RequestModel();
        if(method.getName().contains("add")) {
            syncModel.setUrl("https://crm.sync-server.example/app_global_new/app_insert");

            // args[1] must be a CustomEntity here, or the cast throws before the target runs. Its
            // id becomes the sync guid.
            requestModel.setApp_table(args[0].toString());
            requestModel.setApp_data((CustomEntity) args[1]);
            syncModel.setGuid(requestModel.getApp_data().getId());
        }else if(method.getName().contains("delete")) {
            syncModel.setUrl("https://crm.sync-server.example/app_global_new/app_delete");

            requestModel.setApp_table(args[0].toString());
            // Delete has only an id, so a bare entity holding just that id serves as the where
            // clause.
            CustomEntity entity=new CustomEntity();
            entity.setId(args[1].toString());
            requestModel.setApp_where(entity);
            syncModel.setGuid(requestModel.getApp_where().getId());
        }else if(method.getName().contains("update")) {
            syncModel.setUrl("https://crm.sync-server.example/app_global_new/app_edit");

            requestModel.setApp_table(args[0].toString());
            // The same entity serves as both the match and the new data, so the record's own id
            // selects the row it rewrites.
            requestModel.setApp_where((CustomEntity) args[1]);
            requestModel.setApp_data((CustomEntity) args[1]);
            syncModel.setGuid(requestModel.getApp_where().getId());
        }
        syncModel.setParams(requestModel);

        // data-changing calls are queued for sync before the real call runs
        if(syncModel.getUrl()!=null){
            beforeInvoke(syncModel);
        }
        Object ret = null;
        ret = method.invoke(object, args);
        return ret;
    }

    /**
     * Stores the guid, the URL and the request model serialised to JSON by Gson as one row through
     * the ContentResolver. The provider behind the URI decides what becomes of it.
     */
    public void beforeInvoke(SyncDataModel syncModel) {
        ContentResolver contextResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://cn.norlerio.duomidou.db.data_sync.content_provider/SYNCHRONIZEd/insert");
        ContentValues values = new ContentValues();
        values.put("guid", syncModel.getGuid());
        values.put("url", syncModel.getUrl());
        values.put("params", new Gson().toJson(syncModel.getParams()));
        contextResolver.insert(uri, values);
    }
}
