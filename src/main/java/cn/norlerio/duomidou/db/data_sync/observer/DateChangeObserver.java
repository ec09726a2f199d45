/*
 * Uploads the rows queued in the synchronize table. registerObserver attaches a ContentObserver to
 * the SYNCHRONIZEd path. On each change it reads every queued row through the provider, parses its
 * params JSON into a RequestModel and hands the row to sendHttpToSaveData. sInFlight holds the
 * guids whose POST is still open so a row is not sent twice, and each guid leaves the set on error
 * or response. A response carrying a non-empty id asks SyncDataDao to delete that row from
 * synchronize.
 */
package cn.norlerio.duomidou.db.data_sync.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import cn.norlerio.duomidou.db.dao.SyncDataDao;
import cn.norlerio.duomidou.db.data_sync.content_provider.DataChangeProvider;
import cn.norlerio.duomidou.db.data_sync.model.RequestModel;
import cn.norlerio.duomidou.db.data_sync.model.ResultDataModel;
import cn.norlerio.duomidou.db.data_sync.model.SyncDataModel;
import cn.norlerio.duomidou.utils.HttpUtils;
import cn.norlerio.framework.http.OkHttpClientManager;
import cn.norlerio.framework.utils.NetWorkUtils;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Uri变动的最终执行类，通过Uri变动域监测到同步临时表里有东西之后触发此类
 */
public class DateChangeObserver
{

    /**
     * A synchronized set makes add a single atomic check-and-insert: it returns false when the
     * guid is already present.
     */
    private static final Set<String> sInFlight = Collections.synchronizedSet(new HashSet<String>());

    public static void registerObserver(final Context context)
    {
        // 使用Uri来指定我们需要观察的内容提供者里的数据
        Uri uri = Uri.parse("content://" + DataChangeProvider.AUTHORITY + "/"
                + DataChangeProvider.CONTENT_URI_MODULE);
        // Passing true also delivers changes on descendant URIs such as SYNCHRONIZEd/insert. new
        // Handler() binds to the calling thread's Looper, so onChange runs there and the caller
        // needs a Looper.
        context.getContentResolver()
                .registerContentObserver(uri, true, new ContentObserver(new Handler())
                {
                    @Override
                    public void onChange(boolean selfChange)
                    {
                        // One instance is reused for every row; this works because
                        // sendHttpToSaveData reads guid, url and params before it returns.
                        SyncDataModel syncDataModel = new SyncDataModel();
                        ContentResolver localContentResolver = context.getContentResolver();
                        // Reads every pending row on each change; rows whose upload is still
                        // in flight are skipped.
                        Cursor localCursor = localContentResolver.query(Uri
                                .parse("content://" + DataChangeProvider.AUTHORITY + "/" +
                                        DataChangeProvider.CONTENT_URI_QUERYALL), new String[]
                                {"guid", "url", "params"}, null, null, null);
                        String guid;
                        String url;
                        String params;
                        RequestModel requestModel;
                        while (localCursor.moveToNext())
                        {
                            int guidIndex = localCursor.getColumnIndex("guid");
                            guid = localCursor.getString(guidIndex);
                            int urlIndex = localCursor.getColumnIndex("url");
                            url = localCursor.getString(urlIndex);
                            int paramsIndex = localCursor.getColumnIndex("params");
                            params = localCursor.getString(paramsIndex);
                            requestModel = new Gson().fromJson(params, RequestModel.class);
                            syncDataModel.setGuid(guid);
                            syncDataModel.setUrl(url);
                            syncDataModel.setParams(requestModel);
                            sendHttpToSaveData(context, syncDataModel);
                        }
                        localCursor.close();
                    }
                });
    }

    /**
     * 将数据通过http方式存入云端
     */
    private static void sendHttpToSaveData(final Context context, final SyncDataModel syncDataModel)
    {
        final SyncDataDao dao = new SyncDataDao();
        final String guid = syncDataModel.getGuid();
        // Offline, the row stays in the table and its guid is not marked, so a later change sends
        // it.
        if (NetWorkUtils.isNetWorkAvalible(context))
        {
            // If guid "g1" is still being posted from an earlier change, add returns false and
            // this row is skipped.
            if (!sInFlight.add(guid))
            {
                return;
            }
            HttpUtils.postAsyn(syncDataModel.getUrl(), new OkHttpClientManager.ResultCallback<ResultDataModel>()
            {

                @Override
                public void onError(Request request, Exception e)
                {
                    // The row is not deleted, so the next change retries it.
                    sInFlight.remove(guid);
                }

                @Override
                public void onResponse(ResultDataModel response)
                {
                    // The guid is freed before the delete. The change that delete raises can then
                    // resend any row whose response lacked an id.
                    sInFlight.remove(guid);
                    // A null or empty id leaves the row in the table to be sent again.
                    if (response.getId() != null && response.getId().length() > 0)
                    {
                        // This delete goes back through the provider path and fires another
                        // onChange, which re-sends whatever is still queued and not in flight.
                        dao.deleteById(context, "synchronize", response.getId());
                    }
                }
            }, new Gson().toJson(syncDataModel.getParams()));
        }
    }

}
