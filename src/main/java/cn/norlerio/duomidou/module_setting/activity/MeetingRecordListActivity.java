/*
 * Lists the user's meeting records and opens a record's sign page when its row is tapped. onCreate
 * first wires the header and builds the empty list, adapter and dao. It then starts a worker
 * thread that posts the user's mobile number with a blocking HTTP client. The client's callback
 * runs on that same thread, parses the reply and passes entries or the error text to the
 * main-thread handler under the codes 2 and 3. The handler appends the entries and installs the
 * item click listener, which sends the record's URL to MeetWebActivity.
 */
package cn.norlerio.duomidou.module_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norlerio.duomidou.R;
import cn.norlerio.duomidou.db.entity.CustomEntity;
import cn.norlerio.duomidou.module_im.activity.MeetingSignActivity;
import cn.norlerio.duomidou.module_setting.adapter.RecordListAdapter;
import cn.norlerio.duomidou.module_setting.db.PersonalDao;
import cn.norlerio.framework.utils.ToastUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingRecordListActivity extends Activity {
  private ListView meetingLV;

  private RecordListAdapter adapter;
  private PersonalDao personalDao;
  public List<CustomEntity> mList;
  /**
   * Reused as the loop variable while parsing. Each iteration assigns a new entity, so the list
   * items are distinct objects.
   */
  private CustomEntity customEntity;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meeting_list);
    // findViews must run first, because the request thread reads personalDao and the handler fills
    // mList and the adapter, and all three are created there.
    findViews();
    request();
  }

  private void request() {
    // The blocking client and its callback both run on this thread, so the callback only builds
    // data and hands it to the handler.
    Thread thread = new Thread(new Runnable() {
      @Override public void run() {
        SyncHttpClient asyncHttpClient = new SyncHttpClient();
        String url = "http://crm.app.example/app_terminal/ActListMeeting";
        RequestParams params = new RequestParams();
        // 传值给服务器
        params.put("userMobile", personalDao.getUserInfo().getReserve12());
        asyncHttpClient.post(url, params, new JsonHttpResponseHandler() {
          @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d("lei", "" + response);
            try {
              String code = response.getString("code");
              String status = response.getString("status");
              if (code.equals("200") && status.equals("200")) {
                JSONArray jsonArray = response.getJSONArray("datas");
                // 存list
                ArrayList<CustomEntity> mList = new ArrayList<CustomEntity>();
                // The local mList declared just above hides the field of the same name. The field
                // is filled later by the handler on the main thread.
                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                  customEntity = new CustomEntity();

                  customEntity.setReserve1(jsonObject.getString("actTitle"));
                  customEntity.setReserve2(jsonObject.getString("signAt"));
                  customEntity.setReserve3(jsonObject.getString("week"));
                  // The signUrl kept in reserve4 is the page a tap on this row later opens.
                  customEntity.setReserve4(jsonObject.getString("signUrl"));
                  mList.add(customEntity);
                }
                Message message = Message.obtain();
                message.what = 2;
                message.obj = mList;
                handler.sendMessage(message);
              } else if (status.equals("500")) {
                JSONObject obj = response.getJSONObject("datas");
                String error = obj.getString("errorMessage");
                Message message = Message.obtain();
                message.what = 3;
                message.obj = error;
                handler.sendMessage(message);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
          }
        });
      }
    });
    thread.start();
  }

  private void findViews() {
    TextView back = (TextView) this.findViewById(R.id.ap_tv_back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MeetingRecordListActivity.this.finish();
      }
    });
    TextView check = (TextView) this.findViewById(R.id.ap_tv_check);
    check.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(MeetingRecordListActivity.this, MeetingSignActivity.class);
        startActivity(intent);
      }
    });
    personalDao = PersonalDao.getInstance(this);
    meetingLV = (ListView) findViewById(R.id.meeting_list);
    mList=new ArrayList<CustomEntity>();
    adapter = new RecordListAdapter(this, mList);
    meetingLV.setAdapter(adapter);
  }

  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 2:
          List<CustomEntity> list = new ArrayList<CustomEntity>();
          list = (ArrayList<CustomEntity>) msg.obj;
          // Entries are appended to the list, not swapped in for it.
          mList.addAll(list);
          adapter.notifyDataSetChanged();
          // The listener is set only after data arrives, so taps before then do nothing. It reads
          // reserve4 by row position from mList; for example, tapping the third row opens
          // mList.get(2)'s signUrl in MeetWebActivity.
          meetingLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              String url=mList.get(position).getReserve4();
              Intent intent=new Intent();
              intent.putExtra("url", url);
              Log.d("lei",url);
              intent.setClass(MeetingRecordListActivity.this, MeetWebActivity.class);
              startActivity(intent);
            }
          });
          break;
        // The server's error text is shown as a toast, and the list is left as it was.
        case 3:
          String error = (String) msg.obj;
          ToastUtils.showToast(MeetingRecordListActivity.this, error);

          break;

        default:
          break;
      }
    }
  };
}
